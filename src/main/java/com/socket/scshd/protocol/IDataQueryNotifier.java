/*
 * Callback set for a slow query. The query side reads getWaitingTime, getProgressTimeUnit and
 * getQueryType to drive its wait, and calls the notify methods as it goes.
 */
package com.socket.scshd.protocol;

/**
 * Follows a query whose answer takes a while: progress every getProgressTimeUnit ms, then one
 * notifyComplete or notifyFailed within getWaitingTime ms.
 */
public interface IDataQueryNotifier {
    void notifyCommandOutputParam(CommandOutputParam outputParam);

    int getProgressTimeUnit();

    void notifyProgress(int progress, int realTime);

    void notifyComplete(Object result, int progress, int realTime);

    void notifyFailed(int progress, int realTime);

    int getWaitingTime();

    /** 9: the id of a smart lock. */
    int getQueryType();
}
