/*
 * Receives each setUseAdExp call's message and ad switch from AdManager.
 */
package com.obvetro.gremorelib;

public interface IAdjustListener {
    void adjustResult(String msg,boolean useAdExp);
}
