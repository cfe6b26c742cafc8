package com.evtato.musicleting.risk.bean;

/**
 * The body of every report to the backend: the device report, ad show logs, track events and
 * feedback.
 */
public class ReportDeviceBean {
    public String eventName;
    public String sceneName;
    public String android_id;
    public String bd_did;
    public String oaid;
    public String ssid;
    public String imei;
    public long createTime;
    public String devType;
    public String osVer;
    public String info1;
    public RiskBean info3;

    public ReportDeviceBean() {
    }

    public ReportDeviceBean(String eventName) {
        this.eventName = eventName;
    }

    public ReportDeviceBean(String eventName, String sceneName) {
        this.eventName = eventName;
        this.sceneName = sceneName;
    }
}
