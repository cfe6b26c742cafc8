package com.evtato.musicleting.respository.api;

import com.evtato.musicleting.risk.bean.AdjustBean;
import com.evtato.musicleting.risk.bean.DataResponse;
import com.evtato.musicleting.risk.bean.RiskInfoConfig;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RiskConfigApi {

    @GET("risk/config")
    Call<DataResponse<RiskInfoConfig>> getRiskConfig(@QueryMap Map<String, String> query);

    /**
     * Takes the device report; it answers with the attribution result and also logs events.
     */
    @POST("risk/adjust")
    Call<DataResponse<AdjustBean>> getAdjustResult(@QueryMap Map<String, String> query, @Body RequestBody body);
}
