package com.evtato.musicleting.risk.event;

/**
 * Names of the events RiskManager reports to the backend.
 */
public class TrackEvents {
    public static final String app_start = "app_start";
    public static final String ad_open = "ad_open";
    public static final String oaid_get_success = "oaid_get_success";
    public static final String adjust_get_success = "adjust_get_success";
    public static final String privacy_has_scroll = "privacy_has_scroll";
    public static final String privacy_scroll_end = "privacy_scroll_end";
}
