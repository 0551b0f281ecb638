/*
 * Sends a one-off form POST in the background and passes what comes back to a callback on the main
 * thread. doInBackground builds a URL-encoded body from the package name, country code, language,
 * device model and SDK level and posts it to urls[0]. A 2xx status and the UTF-8 body are wrapped
 * in a FaceResult; any other status or any exception gives null. onPostExecute forwards that
 * value, null included, to the callback when one was given.
 */
package com.km.passportphoto.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.km.aicut.network.model.FaceResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Registers a first-time user: posts the app, device and country to the URL it is executed with,
 * and hands the server's answer to the callback on the main thread, or null when the post fails
 * or the server answers with an error.
 */
public class FirstTimeUserTask extends AsyncTask<String, Void, FaceResult> {

    public interface FirstTimeUserCallback {
        void onResult(FaceResult result);
    }

    private final Context context;
    private final FirstTimeUserCallback callback;

    public FirstTimeUserTask(Context context, FirstTimeUserCallback callback) {
        // The application context is kept, so a task that outlives an activity holds no reference
        // to that activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected FaceResult doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Each value is URL-encoded, so a model such as "Pixel 7" is sent as "Pixel+7" and an
            // '&' cannot split the form; the SDK level is an int and needs no encoding.
            String form = "package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                    + "&country=" + URLEncoder.encode(CountryPrefs.getCountryCode(context), "UTF-8")
                    + "&language=" + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8")
                    + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
                    + "&sdk=" + Build.VERSION.SDK_INT;
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            // Closing the stream finishes the body; getResponseCode below then waits for the
            // server's answer.
            out.close();

            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 gives 2 and is read, while 301 or 500
            // return null without reading a body.
            if (code / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded once, after all reads, so a multi-byte character split across
            // two 4096-byte reads stays whole.
            return new FaceResult(code, body.toString("UTF-8"));
        } catch (Exception e) {
            // Offline or unreachable: the registration is simply not made.
            return null;
        } finally {
            // This runs on every path, including the early null return and exceptions, so the
            // connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(FaceResult result) {
        // A null callback is allowed; the task then only makes the post.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
