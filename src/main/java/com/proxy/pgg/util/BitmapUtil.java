package com.proxy.pgg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures small enough to show and upload without running out of memory.
 */
public class BitmapUtil {

    /** Longest side, in pixels, a picked or taken photo is brought down to. */
    private static final int MAX_SIDE = 1024;

    /**
     * Decodes the photo at path, sampled down by powers of two until neither side exceeds
     * MAX_SIDE; null when it cannot be read.
     */
    public static Bitmap getSamplingImage(String path) {
        BitmapFactory.Options options = readSize(path);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return decode(path, sampleSize);
    }

    /**
     * Scales bitmap down, keeping its proportions, so neither side exceeds MAX_SIDE; a smaller one
     * is returned as it is.
     */
    public static Bitmap getSamplingImage(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Decodes the picture at path sampled down as far as it stays at least reqWidth x reqHeight
     * (for thumbnails).
     */
    public static Bitmap decodeFile(int reqWidth, int reqHeight, String path) {
        BitmapFactory.Options options = readSize(path);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return decode(path, sampleSize);
    }

    /**
     * Decodes a drawable resource into a bitmap.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    private static BitmapFactory.Options readSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static Bitmap decode(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
