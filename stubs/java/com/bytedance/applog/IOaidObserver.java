/*
 * Stand-in for the AppLog analytics and attribution SDK (not rebuilt here): only the members the
 * ad library calls. It makes a device id once, keeps it in its own preferences, and reports it and
 * the device OAID (from the MSA stand-in) to the observers on the main looper.
 */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
