/*
 * Loads images from URLs into views: both public loaders ignore the context and hand off to one
 * loader that downloads and decodes on a new thread per call, then sets the bitmap on the view's
 * own thread.
 */
package com.draletor.tea.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImgLoadUtils {
    public static void loadBanner(Context context, String url, ImageView imageView) {
        load(url, imageView);
    }

    public static void loadGoodsCover(Context context, String url, ImageView imageView) {
        load(url, imageView);
    }

    /** Loads the image on a background thread; a recycled view keeps only the image of its last URL. */
    private static void load(final String url, final ImageView imageView) {
        // The tag records the latest URL asked for this view, so a download that finishes after
        // the view was given another URL is dropped by the check below.
        imageView.setTag(url);
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged, and the view keeps whatever it showed.
                    LogUtils.e("ImgLoadUtils", url + ": " + e);
                }
            }
        }.start();
    }
}
