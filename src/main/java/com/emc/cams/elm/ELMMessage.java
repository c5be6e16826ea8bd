package com.emc.cams.elm;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ELM Message class.
 */
public class ELMMessage {

    /**
     * Message type.
     */
    public static final int EXP_ERROR = 1;
    /**
     * Distinct codes from 1 to 10 used as msgType values.
     */
    public static final int EXP_WARNING = 2;
    public static final int HB_LOSS = 3;
    public static final int LIC_VALID = 4;
    public static final int LIC_INVALID = 5;
    public static final int LIC_PENDING = 6;
    public static final int FILTER_NO_INSTANCE = 7;
    public static final int LIC_EXPIRED = 8;
    public static final int LIC_NOTFOUND = 9;
    public static final int LIC_FILES_NOTFOUND = 10;
    /**
     * Messge type.
     */
    private int msgType;
    /**
     * Message.
     */
    private String message;

    /**
     * Get message type.
     * 
     * @return The message type.
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * Get the message.
     * 
     * @return The message. 
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set the message type.
     * 
     * @param mType The message type to set.
     */
    void setMsgType(int mType) {
        msgType = mType;
    }

    /**
     * Set the message.
     * 
     * @param msg The message to set.
     */
    void setMessage(String msg) {
        message = msg;
    }

    private ArrayList list = new ArrayList();
    /**
     * Observers are updated in the order they were added. A client added twice is updated twice,
     * and removeObserver drops only its first occurrence.
     */
    private ArrayList<ELMClient> observers = new ArrayList<ELMClient>();

    /**
     * Add observer.
     * 
     * @param ob The observer.
     * @throws NullPointerException 
     */
    void addObserver(ELMClient ob) throws NullPointerException {
        observers.add(ob);
    }

    /**
     * Remove observer.
     * 
     * @param ob The observer.
     */
    void removeObserver(ELMClient ob) {
        observers.remove(ob);
    }

    /**
     * Notify observers.
     */
    void notifyObservers() {
        Iterator<ELMClient> i = observers.iterator();
        while (i.hasNext()) {
            ELMClient o = i.next();
            // Every observer receives this same message object. An exception from update stops the
            // rest from being notified.
            o.update(this);
        }
    }
}
