/*
 * Result of AdManager.init: isEnable true means already started; isSuccess is the outcome.
 */
package com.obvetro.gremorelib;

public interface IAdListener {

    void initComplete(boolean isEnable, boolean isSuccess);
}
