// Stand-in for xUtils 2 BitmapUtils (com.lidroid, not served): a small working replacement. display()
// loads the image at the URL (http/https, or a local file path) off the main thread and puts it into
// the view on the main thread (an ImageView's image, else the view's background); a(Drawable) sets the
// image shown while loading. Nothing is cached, so a refreshed captcha URL is fetched again.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final int TIMEOUT_MILLIS = 15000;
    private static final ExecutorService loader = Executors.newFixedThreadPool(3);
    /** The URL each view last asked for, so that a late result for an older URL is dropped. */
    private static final Map<View, String> pending = new WeakHashMap<View, String>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Drawable loadingImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The image shown while an image loads (xUtils' configDefaultLoadingImage).
     */
    public BitmapUtils a(Drawable drawable) {
        this.loadingImage = drawable;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        if (container == null) {
            return;
        }
        synchronized (pending) {
            pending.put(container, uri);
        }
        if (loadingImage != null) {
            put(container, loadingImage);
        }
        if (uri == null || uri.length() == 0) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            if (!uri.equals(pending.get(container))) {
                                return;
                            }
                            pending.remove(container);
                        }
                        put(container, new BitmapDrawable(context.getResources(), bitmap));
                    }
                });
            }
        });
    }

    private static void put(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private static Bitmap load(String uri) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "load " + uri + ": HTTP " + connection.getResponseCode());
                    return null;
                }
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(uri);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Log.w(TAG, "load " + uri + ": not an image");
            }
            return bitmap;
        } catch (IOException e) {
            Log.w(TAG, "load " + uri + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w(TAG, "close " + uri + ": " + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
