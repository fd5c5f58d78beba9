/*
 * Builds the browser title bar, which shows the page count, a title or hint, a site icon and a
 * memory-usage gauge. refreshMemory reads total memory from /proc/meminfo and subtracts
 * ActivityManager's available memory. It draws the used share as a flipped, clipped copy of a
 * progress bitmap, next to the percentage as text. A click on that percentage goes through
 * MemoryPurgeClickListener, which sets canPurge, countdown and purgeDone and posts PurgeCountdown.
 * Each countdown step sends message 1 to uiHandler and reposts itself until it stops. The hosting
 * activity must be a BrowserView, because several methods cast context to it.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public final class MemoryPurgeFragment extends Fragment implements View.OnClickListener {

    private ImageView thumbnailButton;

    private ImageView rxIcon;

    private ImageView txIcon;

    private ImageView iconView;

    /**
     * Target of the gauge image that refreshMemory redraws.
     */
    ImageView purgeProgressView;

    private TextView webTitleView;

    private TextView pageSizeView;

    private LinearLayout contentLayout;

    private LinearLayout titleLayout;

    private LinearLayout titleTextLayout;

    /**
     * Holds the usage percentage as bare digits; MemoryPurgeClickListener parses this text back
     * into countdown, so nothing else may be written here while purging is possible.
     */
    TextView memoryText;

    /**
     * Cleared by MemoryPurgeClickListener so further clicks are ignored until it is set true
     * again.
     */
    boolean canPurge = true;

    Context context;

    private int memoryPercent;

    private Resources resources;

    /**
     * Steps left in the purge countdown, decremented once per PurgeCountdown run.
     */
    int countdown;

    /**
     * Source image for the gauge, decoded once in onCreateView and copied, flipped and clipped, on
     * each refresh.
     */
    Bitmap progressBitmap;

    private Bitmap curveBitmap;

    private Bitmap ballBitmap;

    List<ActivityManager.RunningAppProcessInfo> runningProcesses;

    ActivityManager activityManager;

    private static String placeholderText = "~~~~~~~~~~~";

    /**
     * Set true when the countdown stops, whether it ran out of range or reached 0 or 100.
     */
    boolean purgeDone = false;

    /**
     * Created in onCreateView; PurgeCountdown sends message 1 to it, so it must exist before a
     * purge starts.
     */
    Handler uiHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_title_bar, null);
        context = getActivity();

        thumbnailButton = (ImageView) view.findViewById(R.id.btnThumbnail);
        thumbnailButton.setOnClickListener(this);

        rxIcon = (ImageView) view.findViewById(R.id.imgRx);
        txIcon = (ImageView) view.findViewById(R.id.imgTx);
        iconView = (ImageView) view.findViewById(R.id.icon);
        purgeProgressView = (ImageView) view.findViewById(R.id.img_purge_memory_progress);
        memoryText = (TextView) view.findViewById(R.id.text_current_memory);
        webTitleView = (TextView) view.findViewById(R.id.web_title);
        pageSizeView = (TextView) view.findViewById(R.id.page_size);
        titleLayout = (LinearLayout) view.findViewById(R.id.title);
        titleTextLayout = (LinearLayout) view.findViewById(R.id.title_text);
        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout);


        // Only titleTextLayout is null-checked; titleLayout is used directly, so the layout must
        // contain R.id.title.
        if (titleTextLayout != null) {
            titleTextLayout.setOnClickListener(this);
        }

        titleLayout.setOnClickListener(new TitleClickListener(this));

        // Set before the purge click listener is attached below, since a purge's countdown sends
        // messages to it.
        uiHandler = new PurgeHandler(this);
        
        resources = getResources();
        progressBitmap = BitmapFactory.decodeResource(resources, R.drawable.purge_memory_progress);
        curveBitmap = BitmapFactory.decodeResource(resources, R.drawable.purge_memory_progress_urve);
        ballBitmap = BitmapFactory.decodeResource(resources, R.drawable.purge_memory_bg_ball);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Needs context, purgeProgressView, memoryText and progressBitmap, all assigned above.
        refreshMemory();

        // Attached after refreshMemory has put a number in memoryText, because the click handler
        // parses that text.
        memoryText.setOnClickListener(new MemoryPurgeClickListener(this));
        ((BrowserView) context).showPageCount();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_text) {
            ((BrowserView) context).openDefaultSearch();
        } else if (v.getId() == R.id.btnThumbnail) {
            ((BrowserView) context).showWindowThumbnails();
        }
    }

    public void showProcessCount() {
        try {
            // Any exception, such as a context that is not a BrowserView or a view not yet
            // created, leaves the shown count unchanged.
            int pc = ((BrowserView) context).getWebViews().size();
            pageSizeView.setText(pc + "");
        } catch (Exception e) {
        }
    }

    public void setContentHidden(boolean hidden) {
        if (contentLayout != null) {
            if (hidden == true) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * showTitleText and showTitleHint are mirror images: this one shows the text row, hides the
     * title row and sets the fixed label icon.
     */
    public void showTitleText() {
        if (titleTextLayout != null) {
            titleTextLayout.setVisibility(View.VISIBLE);
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
        if (iconView != null) {
            iconView.setImageResource(R.drawable.net_label);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the title row instead of the text row and puts the hint into the web title field.
     */
    public void showTitleHint(String hint) {
        if (titleTextLayout != null) {
            titleTextLayout.setVisibility(View.GONE);
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        if (webTitleView != null) {
            webTitleView.setHint(hint);
        }
    }

    public void setIconBitmap(Bitmap bm) {
        if (iconView != null) {
            iconView.setImageBitmap(bm);
        }
    }

    /**
     * Example: a usage of 72 writes "72" into memoryText and shows the lower 72 percent of the
     * flipped gauge image.
     */
    public void refreshMemory() {
        memoryPercent = getMemoryUsagePercent(context);
        purgeProgressView.setImageBitmap(drawProgressBitmap(progressBitmap, memoryPercent));
        memoryText.setText(memoryPercent + "");
    }

    // Percentage of total memory (from /proc/meminfo) that is not available.
    private int getMemoryUsagePercent(Context context) {
        float used;
        int usedPercent = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            // Only the first line of /proc/meminfo is read; it must contain "MemTotal:", and its
            // figure is in kB.
            String text = br.readLine();
            text = text.substring(text.indexOf("MemTotal:"));
            br.close();
            // Stripping every non-digit leaves only the figure, so "MemTotal:  2048000 kB" gives
            // 2048000.
            long total = Integer.parseInt(text.replaceAll("\\D+", ""));
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // availMem is in bytes, so dividing by 1024 matches the kB total; total 2048000 and
            // availMem 524288000 (512000 kB) give 0.75, hence 75.
            used = (float)(total - info.availMem/1024)/total;
            usedPercent  = (int)(used*100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  usedPercent;
    }

    // Draws the bitmap upside down, clipped to the given percentage of its height.
    public static Bitmap drawProgressBitmap(Bitmap original, float percentage) {

        // The output has the source's size in ARGB_8888 and starts fully transparent.
        Bitmap output = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Rotating 180 degrees about the center turns the drawing upside down; the clip below
        // applies in rotated coordinates, so its top band lands at the bottom of the output.
        canvas.rotate(-180, original.getWidth() / 2, original.getHeight() / 2);

        // Example: height 200 and percentage 30 keep rotated rows 0 to 60, which are the bottom 60
        // pixels on screen; 0 draws nothing and 100 draws the whole flipped image.
        canvas.clipRect(0, 0, original.getWidth(), (original.getHeight() * percentage) / 100.0f);
        canvas.drawBitmap(original, 0, 0, paint);

        return output;
    }

    /**
     * Posted on memoryText, so each step runs on the UI thread.
     */
    final class PurgeCountdown implements Runnable {
        @Override
        public void run() {
            --countdown;
            // Example: a start of 0 becomes -1 and ends the countdown without a message; a start
            // of 3 sends three messages.
            if ((countdown < 0) || (countdown > 100)) {
                purgeDone = true;
                return;
            }
            uiHandler.sendEmptyMessage(1);
            // Stops at exactly 0 or 100; otherwise it reposts at once, so steps follow each other
            // on the message queue without a delay.
            if ((countdown != 100) && (countdown != 0)) {
                memoryText.post(this);
            } else {
                purgeDone = true;
            }
        }
    }

    /**
     * Static bridge to the private getAppCategory for other code in this package.
     */
    static int appCategoryOf(MemoryPurgeFragment fragment, String packageName) {
        return fragment.getAppCategory(packageName);
    }

    // 6 for system or updated system apps, 1 for other apps, 0 if the package is not installed.
    private int getAppCategory(String packageName) {
        int category = 0;
        try {
            PackageInfo appInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            int flag = appInfo.applicationInfo.flags;
            return ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) ||
                    ((flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ? 0x6 : 0x1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return category;
        }
    }

}
