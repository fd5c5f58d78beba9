package com.sydarix.businesslogicproject.browser.application;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.image.loader.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OutScratchImgTest {
    @Test
    public void load() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("/work/main/src/main/res/drawable/app_icon.png"));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> { ex.sendResponseHeaders(200, png.length); ex.getResponseBody().write(png); ex.close(); });
        s.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView v = new ImageView(a);
        ImageLoader l = ImageLoader.getInstance(a, "sydarix_browser/cache");
        l.displayImage("http://127.0.0.1:" + s.getAddress().getPort() + "/x.png", v, 1, com.sydarix.businesslogicproject.browser.R.drawable.chinamobile);
        Object ph = v.getDrawable();
        for (int i = 0; i < 30 && v.getDrawable() == ph; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
        System.out.println("PH " + ph + " DRAWABLE " + v.getDrawable() + " files " + java.util.Arrays.toString(new File(a.getCacheDir(), "sydarix_browser/cache").list()));
        s.stop(0);
    }
}
