package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image loader library com.image.loader.ImageLoader (not served by any
 * registry), with the members the app calls. It shows the placeholder, fetches the URL off the
 * main thread into a file in the given cache dir (reused on later calls), decodes it and sets it
 * on the view, if the view still shows that URL; on failure the placeholder stays.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final File cacheDir;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** cacheDir: an absolute path, or one relative to the app's cache dir. */
    public static synchronized ImageLoader getInstance(Context context, String cacheDir) {
        File dir = new File(cacheDir);
        if (!dir.isAbsolute()) {
            dir = new File(context.getCacheDir(), cacheDir);
        }
        // One loader per cache dir: a new application (its own cache dir) gets its own.
        if (instance == null || !instance.cacheDir.equals(dir)) {
            if (instance != null) {
                instance.executor.shutdown();
            }
            instance = new ImageLoader(dir);
        }
        return instance;
    }

    /** The third argument's meaning cannot be told from the callers; it is not used. */
    public void displayImage(String url, ImageView view, int flag, int placeholderRes) {
        load(url, view, placeholderRes);
    }

    /** Same as {@link #displayImage}; the adapters call it for recycled cells. */
    public void loadImage(String url, ImageView view, int flag, int placeholderRes) {
        load(url, view, placeholderRes);
    }

    private void load(final String url, final ImageView view, int placeholderRes) {
        view.setTag(url);
        view.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    Bitmap fetch(String url) {
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        try {
            if (!file.exists()) {
                cacheDir.mkdirs();
                File part = new File(file.getPath() + ".part");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } finally {
                    conn.disconnect();
                }
                if (!part.renameTo(file)) {
                    return null;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                file.delete();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
