package com.evtato.musicleting.risk.oaid;

public interface IOaidListener {
    /**
     * Gets the id, or "" when the device has none; it may arrive on any thread.
     */
    void onGetResult(String oaid);
}
