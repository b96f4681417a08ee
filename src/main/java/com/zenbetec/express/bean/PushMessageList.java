/*
 * Holds push messages in a list; getPushMessages returns that live list, not a copy.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

public class PushMessageList extends Entity {

    private ArrayList<PushMessage> pushMessageslist = new ArrayList<PushMessage>();

    public ArrayList<PushMessage> getPushMessages() {
        return pushMessageslist;
    }
}
