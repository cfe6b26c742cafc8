/*
 * Stand-in for the AppLog analytics and attribution SDK (not rebuilt here): only the members the
 * ad library calls. It makes a device id once, keeps it in its own preferences, and reports it and
 * the device OAID (from the MSA stand-in) to the observers on the main looper.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssId);

    void onRemoteIdGet(boolean isFirst, String oldDid, String did, String oldIid, String iid, String oldSsid, String ssid);

    void onRemoteConfigGet(boolean isFirst, JSONObject config);

    void onRemoteAbConfigGet(boolean isFirst, JSONObject abConfig);

    void onAbVidsChange(String vids, String extraVersions);
}
