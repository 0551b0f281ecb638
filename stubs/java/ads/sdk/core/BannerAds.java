package ads.sdk.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service's banner (stubs/): no banner is ever served, so the slot stays empty.
 */
public final class BannerAds {
    private BannerAds() {
    }

    public static void loadBanner(Activity activity, ViewGroup layout, int type) {
    }
}
