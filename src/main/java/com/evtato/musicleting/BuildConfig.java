package com.evtato.musicleting;

public final class BuildConfig {
    /**
     * End of the review period (2028-01-01 00:00 UTC+8). Until then the built-in config starts in
     * review mode.
     */
    public static final long expireTime = 1830268800000L;
    /**
     * The app's backend. It points at this machine, where the backend stand-in of stubs/ listens.
     */
    public static final String BASE_URL = "http://127.0.0.1:18920/";
}
