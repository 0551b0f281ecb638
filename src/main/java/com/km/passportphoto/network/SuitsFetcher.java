/*
 * Downloads a JSON list of suit images on an AsyncTask, parses it into a SuitsResponse and hands
 * it to a SuitsListener. fetch starts a SuitsTask, whose doInBackground checks connectivity and
 * reads the body. onPostExecute then chooses onNoConnection, onFailure or handleResponse;
 * handleResponse parses the text, saves the result through ObjectStore and calls onSuccess. The
 * listener is an outer-instance field that each task constructor and handleResponse overwrite, so
 * overlapping fetches on one SuitsFetcher report to the latest listener.
 */
package com.km.passportphoto.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.km.passportphoto.utils.ObjectStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuitsFetcher {

    public static String suitsUrl =  "https://cdn3.photoapp.example/suits/suits.json";
    private static final String TAG = "a";
    private SuitsListener listener;
    private ProgressDialog progressDialog;

    /**
     * Reads images only when the top-level key base exists; otherwise it returns an empty
     * SuitsResponse. Any exception, such as malformed JSON or a missing images array, is
     * swallowed, and whatever was set so far is returned.
     */
    public static SuitsResponse parseSuits(String suits) {

        SuitsResponse allSuits = new SuitsResponse();
        try {
            JSONObject json = new JSONObject(suits);
            if (json.has("base")) {
                JSONArray imagesJson = json.getJSONArray("images");
                SuitImage[] images = new SuitImage[imagesJson.length()];
                for (int i = 0; i < imagesJson.length(); i++) {
                    JSONObject suitImageJson = imagesJson.getJSONObject(i);
                    SuitImage image = new SuitImage();

                    if (suitImageJson.has("icon")) {
                        image.setIcon(suitImageJson.getString("icon"));
                    }
                    if (suitImageJson.has("image")) {
                        image.setImage(suitImageJson.getString("image"));
                    }
                    // base is set inside the loop, so {"base":"x","images":[]} yields base null
                    // and an empty images array.
                    allSuits.setBase(json.getString("base"));
                    images[i] = image;
                }
                // Reached only if every entry parsed; an exception partway through leaves images
                // null even when base is already set.
                allSuits.setImages(images);
            }
        } catch (Exception ignored) {

        }
        return allSuits;
    }

    public void fetch(Context context, SuitsListener listener, String contentJson, String url) {
        SuitsFetcher.SuitsTask suitsTask = new SuitsFetcher.SuitsTask(context, listener);
        suitsTask.execute(url);
    }

    public interface SuitsListener {
        void onNoConnection();

        void onSuccess(SuitsResponse suitsResponse);

        void onFailure();
    }

    public class SuitsTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private boolean connected;

        public SuitsTask(Context context, SuitsListener listener) {
            this.context = context;
            // Writes the outer field, replacing any listener set earlier on the same SuitsFetcher.
            SuitsFetcher.this.listener = listener;
        }

        private boolean isNetworkAvailable()
        {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Checked on the background thread and kept in a field so onPostExecute can tell
            // "offline" from "request failed".
            connected = isNetworkAvailable();
            if(connected) {
                HttpsURLConnection urlConnection = null;
                try {
                    URL url;
                    url = new URL(strings[0]);
                    urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setReadTimeout(95000);
                    urlConnection.setConnectTimeout(95000);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("X-Environment",
                            "android");
                    urlConnection.setRequestProperty("User-Agent",
                            System.getProperty("http.agent"));
                    urlConnection.setSSLSocketFactory((SSLSocketFactory)(SSLSocketFactory.getDefault
                            ()));
                    urlConnection.connect();
                    InputStream in = new BufferedInputStream(
                            urlConnection.getInputStream(),
                            8192);
                    byte[] buff = new byte[1024];
                    int len;
                    long total = 0;
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    // The cap is tested before each chunk is appended, so a body of exactly
                    // 1,048,576 bytes is kept. Once that total is reached, any further chunk makes
                    // the result "", which parseSuits turns into an empty SuitsResponse passed to
                    // onSuccess.
                    while ((len = in.read(buff)) != -1) {
                        // responses of 1 MB or more are discarded
                        if (total >= 1024 * 1024)
                            return "";
                        total += len;
                        text.write(buff, 0, len);
                    }
                    in.close();
                    return text.toString();
                } catch (Exception e) {
                    // A null result makes onPostExecute report the failure.
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                }
                // Null when offline or when any step above threw; for example, a status of 400 or
                // above makes getInputStream throw.
                return null;

        }
        /**
         * AsyncTask runs this on the main thread, so every listener callback below runs there too.
         */
        @Override
        protected void onPostExecute(String s) {
            if(progressDialog!=null){
                progressDialog.dismiss();

            }
            if (s == null) {
                if (connected) {
                    listener.onFailure();
                } else {
                    listener.onNoConnection();
                }
            } else {
                handleResponse(context, listener, s);
            }
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException before the download starts.
            progressDialog = new ProgressDialog((Activity) context);

        }
    }



    public void handleResponse(Context context, SuitsListener listener, String suitsJson) {

        // A direct call also replaces the shared listener with the one passed here.
        this.listener = listener;
        SuitsResponse result = parseSuits(suitsJson);
        // Saved even when parsing produced an empty result, and always before onSuccess is called.
        ObjectStore.saveSerializable(context, result, ObjectStore.dataFileName);
        SuitsFetcher.this.listener.onSuccess(result);

    }
}
