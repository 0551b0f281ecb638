/*
 * Configures the app-wide image loader singleton when the process starts, before any screen can
 * ask it for an image. Default display options (loading placeholder, memory and disk caching,
 * exact scaling) are built first and handed to the configuration, which is then passed to init.
 */
package com.km.passportphoto;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ApplicationController extends MultiDexApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        String cacheDir = "UniversalImageLoader/Cache";

        StorageUtils.getOwnCacheDirectory(getApplicationContext(), cacheDir);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Built first because the finished options are passed into the configuration through
        // defaultDisplayImageOptions() below.
        DisplayImageOptions defaultOptions = builder
                .showImageOnLoading(R.drawable.ic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Five loader threads are used, and the in-memory LRU cache is capped at 10 * 1024 * 1024
        // = 10,485,760 bytes. denyCacheImageMultipleSizesInMemory keeps only one decoded size per
        // image in memory.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions);

        // init runs here in the Application's onCreate, so ImageLoader.getInstance() calls made
        // later from the activities find it already configured.
        imageLoader.init(config.build());
    }
}
