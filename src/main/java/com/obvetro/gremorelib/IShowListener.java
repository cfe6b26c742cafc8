/*
 * Ad show callbacks with empty defaults; onAdShow receives the eCPM string, possibly empty.
 */
package com.obvetro.gremorelib;

public abstract class IShowListener {

    public void onAdShow(String ecpm){
    }

    public void onAdLoadEnd() {
    }

    public void onAdEnd() {
    }

    public void onAdReward() {
    }
}
