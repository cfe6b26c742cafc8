package com.evtato.musicleting.risk.bean;

/**
 * One risk rule, or the flags read from the device. In a rule a flag of 1 means the check is on;
 * in the device's bean it means the condition was found: ts developer settings, xj emulator, vp
 * VPN, ip and sb (not read on the device), ns no SIM, cd charging, cl stay awake, rt root, py Wi-Fi
 * proxy.
 */
public class RiskBean {
    public int adOpenFlag;
    public int ts;
    public int xj;
    public int vp;
    public int ip;
    public int sb;
    public int ns;
    public int cd;
    public int cl;
    public int rt;
    public int py;
    public String bm;

    /**
     * Ads are off when this rule turns them off, or when a check it has on finds its condition in
     * the device's flags.
     */
    public boolean isAdOpenWithLocal(RiskBean local) {
        if (adOpenFlag == 0) {
            return false;
        }
        if (local == null) {
            return true;
        }
        int[] checks = {ts, xj, vp, ip, sb, ns, cd, cl, rt, py};
        int[] found = {local.ts, local.xj, local.vp, local.ip, local.sb, local.ns, local.cd, local.cl, local.rt, local.py};
        for (int i = 0; i < checks.length; i++) {
            if (checks[i] == 1 && found[i] == 1) {
                return false;
            }
        }
        return true;
    }
}
