package ads.sdk.core;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the ad service (stubs/): it initialises nothing and never has an ad ready, so the
 * app's screens always take their no-ad path.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void initialize(Application application) {
    }

    public static boolean isInterstitialReady(Application application) {
        return false;
    }

    public static void showInterstitial() {
    }

    public static boolean shouldShowExitAd(Application application) {
        return false;
    }

    public static void showExitAd(Activity activity) {
    }
}
