/*
 * Holds a control host's connection settings: IP and domain with their ports, the control id, the
 * password and a uid. It also carries a display name and a sort order. equalsConfig compares only
 * the fields that affect the link, so a caller can decide whether an edited host needs to
 * reconnect.
 */
package com.socket.scshd.model;

public class Host extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Stays -1 until the host is stored.
     */
    private int hostID = -1;
    private String hostName;
    private String ip;
    private String domain;
    /**
     * This tablet's id at the host, as made by Tools.generateControlID and checked by
     * Tools.validateControlID.
     */
    private int controlID;
    /**
     * The IP and domain routes each keep their own port, and both start at 6178.
     */
    private int ipPort = 6178;
    private int domainPort = 6178;
    private String password;
    private String uid;
    private int orderID;

    public int getHostID() {
        return hostID;
    }

    public void setHostID(int hostID) {
        this.hostID = hostID;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getControlID() {
        return controlID;
    }

    public void setControlID(int controlID) {
        this.controlID = controlID;
    }

    public int getIpPort() {
        return ipPort;
    }

    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    public int getDomainPort() {
        return domainPort;
    }

    public void setDomainPort(int domainPort) {
        this.domainPort = domainPort;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    /**
     * True when the connection settings are the same, so an edited host needs no new link.
     */
    public boolean equalsConfig(Host other) {
        // The name, hostID and orderID are left out. Renaming a host therefore returns true, while
        // changing ipPort from 6178 to 6179 returns false.
        return other != null && same(ip, other.ip) && ipPort == other.ipPort
                && same(domain, other.domain) && domainPort == other.domainPort
                && controlID == other.controlID && same(password, other.password)
                && same(uid, other.uid);
    }

    private static boolean same(String a, String b) {
        // Two nulls count as equal, and a null never equals a set value.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return hostName;
    }
}
