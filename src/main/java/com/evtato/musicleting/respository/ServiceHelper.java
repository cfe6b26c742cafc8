package com.evtato.musicleting.respository;

import android.os.Handler;
import android.os.Looper;

import com.evtato.musicleting.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceHelper {
    private static Retrofit sRetrofit;

    public static synchronized <T> T getService(Class<T> service) {
        if (sRetrofit == null) {
            // Callbacks arrive on the main thread, as on Android.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return sRetrofit.create(service);
    }
}
