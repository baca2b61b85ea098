/*
 * fetch looks up the advertising id on a new thread, since the lookup may not run on the main
 * thread. It only logs the outcome; nothing is returned or kept.
 */
package services;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Reads the advertising id off the main thread and logs it, or why there is none. */
public class AdvertisingIdHelper {

    public void fetch(Context context) {
        new Thread(() -> {
            try {
                Log.i("AdvertisingIdHelper", "Advertising id: " + AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
            }
            catch (Exception e) {
                Log.i("AdvertisingIdHelper", "No advertising id: " + e);
            }
        }).start();
    }
}
