package com.telmenia.mark.zxbcoldchain.util;

/**
 * An EventBus event: type 1 payment finished, 3 unread count changed.
 */
public class EventData {
    private int type;

    public EventData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
