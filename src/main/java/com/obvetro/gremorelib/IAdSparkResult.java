package com.obvetro.gremorelib;

/**
 * Receives the ids that AppLog hands out after AdManager.initAdSpark. Only non-empty ids arrive.
 */
public interface IAdSparkResult {

    void onDidResult(String did);

    void onOaidResult(String oaid);
}
