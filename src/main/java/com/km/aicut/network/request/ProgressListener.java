/*
 * Called repeatedly during one upload; each call carries a count no smaller than the last.
 */
package com.km.aicut.network.request;

/**
 * Upload progress: count is the number of bytes sent so far, progress the share of the whole
 * request body, 0 … 100.
 */
public interface ProgressListener {
    void onProgress(long count, int progress);
}
