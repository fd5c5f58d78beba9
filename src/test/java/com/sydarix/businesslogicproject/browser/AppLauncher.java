package com.sydarix.businesslogicproject.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sydarix.businesslogicproject.browser.download.BrowserFragment;
import com.sydarix.portalstub.PortalStubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does (the Application from the manifest, then the activity that
 * the MAIN/LAUNCHER filter names), with the portal stand-in running, and looks at the result. Used
 * by the start runner AppStart and the main-screen tests.
 */
public final class AppLauncher {
    private static HttpServer pages;

    /** The app's DB and bookmark singletons outlive a test; each test starts on a fresh database. */
    public static void resetSingletons() throws Exception {
        String[][] fields = { { "com.sydarix.businesslogicproject.browser.db.DatabaseHelper", "instance", "database" },
                { "com.sydarix.businesslogicproject.browser.dao.BrowserDatabaseHelper", "instance", "database" },
                { "com.sydarix.businesslogicproject.browser.dao.DataManager", "instance" },
                { "com.sydarix.businesslogicproject.browser.dao.HistoryDao", "instance", "context" },
                { "com.sydarix.businesslogicproject.browser.dao.HotWordDao", "instance", "context" },
                { "com.sydarix.businesslogicproject.browser.store.HistoryManager", "instance" },
                { "com.sydarix.businesslogicproject.browser.store.BookmarkManager", "instance" },
                { "com.sydarix.businesslogicproject.browser.dao.DownloadMissionDao", "instance" },
                { "com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager", "instance" } };
        for (String[] f : fields) {
            for (int i = 1; i < f.length; i++) {
                Field field = Class.forName(f[0]).getDeclaredField(f[i]);
                field.setAccessible(true);
                if (field.get(null) instanceof AutoCloseable) {
                    ((AutoCloseable) field.get(null)).close();
                }
                field.set(null, null);
            }
        }
    }

    /** Starts the portal stand-in and points the app at it; fresh database singletons. */
    public static void startPortal() throws Exception {
        resetSingletons();
        System.setProperty("portal.url", PortalStubServer.start(0));
    }

    public static void stopPortal() {
        PortalStubServer.stop();
        System.clearProperty("portal.url");
        if (pages != null) {
            pages.stop(0);
            pages = null;
        }
    }

    /** Serves /NAME.html pages with the title NAME on 127.0.0.1 and returns the base URL. */
    public static String startPageServer() throws Exception {
        if (pages == null) {
            pages = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            pages.createContext("/", exchange -> {
                String name = exchange.getRequestURI().getPath().replaceAll("^/|\\.html$", "");
                byte[] body = ("<html><head><title>" + name + "</title></head><body><h1>" + name
                        + "</h1></body></html>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            pages.start();
        }
        return "http://127.0.0.1:" + pages.getAddress().getPort() + "/";
    }

    /** Resolves the launcher activity from the manifest and starts it, with url as the data. */
    @SuppressWarnings("unchecked")
    public static Activity launch(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        ActivityInfo info = found.get(0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity, 3000, () -> activity.findViewById(R.id.title_container) != null
                && ((ViewGroup) activity.findViewById(R.id.frameLayout)).getChildCount() > 0);
        return activity;
    }

    /** Starts the app on url with the portal stand-in running, lets the page load, and returns its browser. */
    public static BrowserFragment launchPage(String url) throws Exception {
        startPortal();
        Activity activity = launch(url);
        BrowserFragment browser = (BrowserFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout);
        finishLoad((WebView) browser.webViews.get(0));
        return browser;
    }

    /** Runs the main looper while background threads work, until done holds and for a while after. */
    public static void settle(Activity activity, long afterMillis, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.call()) {
            idle(100);
        }
        long quiet = System.currentTimeMillis() + afterMillis;
        while (System.currentTimeMillis() < quiet) {
            idle(100);
        }
        layout(activity);
    }

    /** Lets background threads run, then runs the main looper's tasks for that much time. */
    public static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Measures and lays out the window at the screen size. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a PNG of the window. */
    public static void screenshot(Activity activity, File out) throws Exception {
        layout(activity);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** The texts shown on screen, in view order; an empty edit field gives its hint in brackets. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                texts.add(text.getText().toString());
            } else if (!TextUtils.isEmpty(text.getHint())) {
                texts.add(view instanceof EditText ? "[" + text.getHint() + "]" : text.getHint().toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Every web view in the window's view tree and in the given list. */
    public static List<WebView> webViews(View root) {
        List<WebView> found = new ArrayList<>();
        findWebViews(root, found);
        return found;
    }

    private static void findWebViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWebViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Plays the web engine's part, which Robolectric's WebView leaves out: fetches the page the web
     * view was told to load, then reports the page load and its title to the app's clients
     * (Robolectric's WebView gives the URL as its title).
     * Returns the title.
     */
    public static String finishLoad(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String title = null;
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(body.toString("UTF-8"));
            if (m.find()) {
                title = m.group(1);
            }
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        if (title != null) {
            shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }
}
