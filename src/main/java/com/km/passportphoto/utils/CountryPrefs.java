/*
 * Reads and writes country choices as strings in one preferences file. Every getter defaults to an
 * empty string, and getCountryCode falls back to the SIM country when nothing is stored, without
 * saving it. The setters use commit, which writes synchronously and blocks the caller until the
 * disk write ends.
 */
package com.km.passportphoto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.km.passportphoto.R;

/**
 * The country choices, kept in the private preferences file named after the app_name string.
 */
public class CountryPrefs {
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_PASSPORT_COUNTRY = "passport_country";
    private static final String KEY_PRIMARY_COUNTRY = "primary_country";
    private static final String KEY_SECONDARY_COUNTRY = "secondary_country";

    private static SharedPreferences prefs(Context context) {
        // The file name comes from the app_name string, so changing or translating that string
        // points to a different file with none of the stored values.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * The stored country code, else the SIM's country ("" when there is neither).
     */
    public static String getCountryCode(Context context) {
        String code = prefs(context).getString(KEY_COUNTRY_CODE, "");
        // An empty value means nothing is stored yet; the fallback is read on each call and never
        // written back.
        if (code.length() == 0) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimCountryIso answers a lowercase ISO country code, or an empty string when no
            // SIM is present.
            if (tm != null && tm.getSimCountryIso() != null) {
                code = tm.getSimCountryIso();
            }
        }
        return code;
    }

    /**
     * Empty until a passport country is stored.
     */
    public static String getPassportCountry(Context context) {
        return prefs(context).getString(KEY_PASSPORT_COUNTRY, "");
    }

    /**
     * Never null: "" until a country is picked from the full list.
     */
    public static String getPrimaryCountry(Context context) {
        return prefs(context).getString(KEY_PRIMARY_COUNTRY, "");
    }

    public static void setPrimaryCountry(Context context, String country) {
        // commit blocks until the value is on disk, unlike apply.
        prefs(context).edit().putString(KEY_PRIMARY_COUNTRY, country).commit();
    }

    /**
     * Never null: "" until a second distinct country is picked.
     */
    public static String getSecondaryCountry(Context context) {
        return prefs(context).getString(KEY_SECONDARY_COUNTRY, "");
    }

    public static void setSecondaryCountry(Context context, String country) {
        prefs(context).edit().putString(KEY_SECONDARY_COUNTRY, country).commit();
    }
}
