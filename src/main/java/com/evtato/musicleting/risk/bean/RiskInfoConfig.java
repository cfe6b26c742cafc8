package com.evtato.musicleting.risk.bean;

/**
 * The risk config: a rule for organic and one for promotion devices, review mode and whether the
 * app's logs are sent (adLog 1).
 */
public class RiskInfoConfig {
    public RiskBean organic;
    public RiskBean promotion;
    public int reviewMode;
    public int adLog;
    public String versionName;
}
