/*
 * Load callbacks with empty defaults, so subclasses override only what they need.
 */
package com.obvetro.gremorelib;

public abstract class ILoadListener {

    public void onLoadSuccess() {
    }

    public void onLoadFail() {
    }
}
