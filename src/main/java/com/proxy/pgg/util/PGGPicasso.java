package com.proxy.pgg.util;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * The app's one Picasso, for user and member photos, with caches that can be emptied when a photo
 * changes under the same URL.
 */
public class PGGPicasso {
    private static final String TAG = PGGPicasso.class.getSimpleName();

    /** Folder and size of the HTTP cache Picasso's URL-connection downloader installs. */
    private static final String HTTP_CACHE_DIR = "picasso-cache";
    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    private static Picasso picasso;
    private static LruCache memoryCache;
    private static Context appContext;

    public static synchronized Picasso getInstance(Context context) {
        if (picasso == null) {
            appContext = context.getApplicationContext();
            memoryCache = new LruCache(appContext);
            picasso = new Picasso.Builder(appContext).memoryCache(memoryCache).build();
        }
        return picasso;
    }

    /**
     * Drops the decoded photos kept in memory.
     */
    public static synchronized void clearCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    /**
     * Deletes the downloaded photos kept on disk and starts an empty HTTP cache.
     */
    public static synchronized void clearHttpCache() {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        try {
            if (cache != null) {
                cache.delete();
            }
            if (appContext != null) {
                HttpResponseCache.install(new File(appContext.getCacheDir(), HTTP_CACHE_DIR), HTTP_CACHE_SIZE);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "clearHttpCache: " + e.getMessage());
        }
    }
}
