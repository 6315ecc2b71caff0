/*
 * Has no state; each subclass declares its own serialVersionUID of 1.
 */
package com.socket.scshd.model;

import java.io.Serializable;

/**
 * Base of every stored model: models travel in Intents and Bundles and are deep-copied through
 * serialization.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
