package com.evtato.musicleting.risk.bean;

/**
 * The backend's attribution answer. activation_type is organic or promotion once the device is
 * tracked, anything else while it is not; adOpenFlag 0 marks a device that gets no ads.
 */
public class AdjustBean {
    public String activation_type;
    public String utmSource;
    public int adOpenFlag;

    @Override
    public String toString() {
        return "AdjustBean{activation_type=" + activation_type + ", utmSource=" + utmSource + ", adOpenFlag=" + adOpenFlag + "}";
    }
}
