/*
 * Checks RiskBean.isAdOpenWithLocal for a rule with adOpenFlag and vp at 1. A fresh device opens
 * ads, and setting the device's rt keeps them open. Setting its vp closes them, and a rule with
 * adOpenFlag 0 closes them even for a fresh device.
 */
package com.evtato.musicleting.risk.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RiskBeanTest {

    @Test
    public void adsFollowTheRuleAndTheDeviceFlags() {
        RiskBean rule = new RiskBean();
        rule.adOpenFlag = 1;
        rule.vp = 1;
        RiskBean device = new RiskBean();
        assertTrue("flag checked and clear", rule.isAdOpenWithLocal(device));
        device.rt = 1;
        assertTrue("flag set but not checked", rule.isAdOpenWithLocal(device));
        device.vp = 1;
        assertFalse("flag checked and set", rule.isAdOpenWithLocal(device));
        rule.adOpenFlag = 0;
        assertFalse("rule turns ads off", rule.isAdOpenWithLocal(new RiskBean()));
    }
}
