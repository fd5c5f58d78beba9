package com.sydarix.businesslogicproject.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric as Android would, with the portal stand-in running.
 * System properties: url (optional) is sent as the launching intent's data; out (default
 * target/start.png) is where the PNG of the window goes. Prints the texts on screen and the page
 * each web view loads. Not named *Test, so the normal test run leaves it out:
 * mvn -B -ntp test -Dtest=AppStart [-Durl=http://...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Before
    public void setUp() throws Exception {
        AppLauncher.startPortal();
    }

    @After
    public void tearDown() {
        AppLauncher.stopPortal();
    }

    @Test
    public void start() throws Exception {
        String url = System.getProperty("url");
        Activity activity = AppLauncher.launch(url);
        if (!TextUtils.isEmpty(url)) {
            for (WebView webView : AppLauncher.webViews(activity.getWindow().getDecorView())) {
                String loaded = shadowOf(webView).getLastLoadedUrl();
                System.out.println("web view loads: " + loaded);
                try {
                    System.out.println("page title: " + AppLauncher.finishLoad(webView));
                } catch (IOException e) {
                    System.out.println("page not fetched: " + e);
                }
            }
        }
        AppLauncher.settle(activity, 1000, () -> true);
        File out = new File(System.getProperty("out", "target/start.png"));
        AppLauncher.screenshot(activity, out);
        System.out.println("screen: " + out.getAbsolutePath());
        System.out.println("texts on screen:");
        for (String text : AppLauncher.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
