/*
 * Sends a photo file to the cut-out endpoint and returns the response bytes through Volley
 * listeners. send reads the whole file into memory, UploadRequest wraps it in a single-part
 * multipart body, and a RequestQueue made for that one upload carries it over ProgressStack.
 * ProgressStack counts bytes as the body is written, but only for an UploadRequest that has a
 * progress listener; any other request gets the plain HurlStack stream.
 */
package com.km.aicut.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.km.aicut.network.request.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Uploads a photo to the background-removal server as a multipart POST and hands back the
 * answer's bytes (a PNG whose alpha marks the foreground).
 */
public class ImageRequestSender {

    public static String removeBackgroundUrl = "https://ai.photoapp.example/cutout";

    /**
     * The file is read and the request queued at once; the listeners are called on the main
     * thread. Each upload has its own queue, stopped when its request finishes.
     */
    public static void send(Context context, Response.ErrorListener errorListener, Response.Listener<byte[]> listener, ProgressListener progressListener, String filePath) throws IOException {
        // The file is read before any queue exists, so a read failure throws to the caller and no
        // listener is ever called.
        UploadRequest request = new UploadRequest(readFile(filePath), new File(filePath).getName(), listener, errorListener, progressListener);
        final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new ProgressStack()));
        // Registered before the request is added, so even a fast request's finish is heard; Volley
        // reports the finish after success, error or cancellation alike, so the queue's threads
        // always stop.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> finished) {
                queue.stop();
            }
        });
        queue.start();
        queue.add(request);
    }

    /**
     * Reads in 8 KB blocks until the end of the stream, so the whole file sits in memory and its
     * size bounds the upload's memory use. The input is closed in finally even when a read throws.
     */
    private static byte[] readFile(String filePath) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(filePath);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    static class UploadRequest extends Request<byte[]> {
        /**
         * Computed once when the class loads, so every upload in the process uses the same
         * boundary, and getBodyContentType must name the same one the body uses.
         */
        private static final String BOUNDARY = "----aicut" + Long.toHexString(System.nanoTime());
        private final byte[] body;
        private final Response.Listener<byte[]> listener;
        final ProgressListener progressListener;

        UploadRequest(byte[] image, String fileName, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, ProgressListener progressListener) throws IOException {
            super(Method.POST, removeBackgroundUrl, errorListener);
            this.listener = listener;
            this.progressListener = progressListener;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Body layout: opening delimiter, part headers naming the form field image and the
            // file, a blank line, the raw bytes, then the closing delimiter ending in "--". The
            // length is the two framing strings plus the image, so it is never zero, even for an
            // empty file.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
            out.write(image);
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            body = out.toByteArray();
            // The server needs time to cut the photo out; a second try would upload it again.
            setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
            setShouldCache(false);
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // The bytes are handed on as they arrived; nothing here checks that they form an
            // image.
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            // Runs on the main thread, where Volley delivers responses.
            listener.onResponse(response);
        }
    }

    /**
     * Streams the body with its length known and counts the bytes as they go out.
     */
    static class ProgressStack extends HurlStack {
        @Override
        protected OutputStream createOutputStream(Request<?> request, HttpURLConnection connection, final int length) throws IOException {
            // Other requests, and uploads without a progress listener, keep the default stream.
            if (!(request instanceof UploadRequest) || ((UploadRequest) request).progressListener == null) {
                return super.createOutputStream(request, connection, length);
            }
            final ProgressListener progressListener = ((UploadRequest) request).progressListener;
            // Must be set before getOutputStream. With the length known, the connection streams
            // the body instead of buffering it whole, so the counts follow bytes actually handed
            // to the connection. The multipart framing keeps length above zero, so the percentage
            // never divides by zero.
            connection.setFixedLengthStreamingMode(length);
            return new FilterOutputStream(connection.getOutputStream()) {
                private long count;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    // Splits each write into blocks of at most 4096 bytes and reports after each
                    // one, on the thread writing the body rather than the main thread. For a
                    // 10000-byte body written at once: counts 4096, 8192 and 10000, with progress
                    // 40, 81 and 100 by integer division. count is a long, so count * 100 cannot
                    // overflow.
                    while (len > 0) {
                        int chunk = Math.min(len, 4096);
                        out.write(b, off, chunk);
                        off += chunk;
                        len -= chunk;
                        count += chunk;
                        progressListener.onProgress(count, (int) (count * 100 / length));
                    }
                }
            };
        }
    }
}
