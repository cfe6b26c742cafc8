package com.evtato.musicleting.respository;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The query parameters every request to the backend carries.
     */
    public static Map<String, String> getBaseQueryMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", AppUtils.getAppPackageName());
        map.put("versionName", AppUtils.getAppVersionName());
        map.put("ts", String.valueOf(getTimeUtcSec()));
        return map;
    }

    public static long getTimeUtcSec() {
        return System.currentTimeMillis() / 1000;
    }

    public static RequestBody getRequestObjectBody(Object object) {
        return RequestBody.create(JSON, new Gson().toJson(object));
    }
}
