/*
 * Image helpers: showNetWorkImage leaves loading into a view to Picasso, and getRemoteBitmap
 * fetches and decodes a picture synchronously for callers that need the Bitmap itself.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /** Loads an image from the network into the view, showing defaultResId until then and on failure. */
    public static void showNetWorkImage(Context context, ImageView imageView, String url, int defaultResId) {
        // A null or empty URL skips Picasso and shows the default image at once.
        if (StringUtil.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        Picasso.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    /** Downloads an image; null on failure. Call it off the main thread. */
    public static Bitmap getRemoteBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each to connect and to read, so a stalled server ends in null rather
            // than a blocked thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status but 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream itself returns null when the bytes are not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("getRemoteBitmap " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, the early null returns included.
                conn.disconnect();
            }
        }
    }
}
