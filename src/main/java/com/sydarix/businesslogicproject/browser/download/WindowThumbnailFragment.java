/*
 * Shows one thumbnail card per page of a shared page list in a ViewPager. The list comes from
 * newInstance or setWebViews, and the inner adapter reads it each time it rebuilds. refreshPages
 * asks the adapter to rebuild, but does nothing until onCreateView has made the adapter. Each card
 * gets the page's title, or its URL when the title is empty, and a half-size snapshot drawn from
 * the page as it looks at that moment.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;

import java.util.List;

/**
 * Thumbnails of the open pages: tapping one switches to it, its close button closes it.
 */
public final class WindowThumbnailFragment extends Fragment {
    Context context;
    private List<View> webViews;
    private ThumbnailPageAdapter adapter;

    public static WindowThumbnailFragment newInstance(List<View> webViews) {
        WindowThumbnailFragment fragment = new WindowThumbnailFragment();
        // Keeps the caller's list itself rather than a copy, so later changes to it show on the
        // next refreshPages.
        fragment.webViews = webViews;
        return fragment;
    }

    public final void setWebViews(List<View> webViews) {
        this.webViews = webViews;
        refreshPages();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_thumbnail_fragment, container, false);
        adapter = new ThumbnailPageAdapter(this);
        ((ViewPager) view.findViewById(R.id.thumbnail_pager)).setAdapter(adapter);
        refreshPages();
        return view;
    }

    /**
     * Rebuilds the thumbnails from the current pages.
     */
    public final void refreshPages() {
        // Before onCreateView there is no adapter yet, and the pager reads the list once it is
        // created, so skipping here loses nothing.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null for a page that is not laid out yet. Otherwise it draws the page at half scale:
     * a 1080x1920 page gives a 540x960 bitmap that holds the whole page.
     */
    private static Bitmap snapshot(View page) {
        if (page.getWidth() <= 0 || page.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() / 2, page.getHeight() / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.5f, 0.5f);
        page.draw(canvas);
        return bitmap;
    }

    public final class ThumbnailPageAdapter extends PagerAdapter {
        final WindowThumbnailFragment fragment;

        ThumbnailPageAdapter(WindowThumbnailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final int getCount() {
            return webViews == null ? 0 : webViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getItemPosition(Object object) {
            // Reporting every item as gone makes notifyDataSetChanged destroy and rebuild all
            // cards, so titles, snapshots and the positions held by the click listeners are all
            // renewed.
            return POSITION_NONE;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View item = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.window_thumbnail_item, container, false);
            View page = webViews.get(position);
            // Pages that are not WebViews get no title.
            String title = page instanceof WebView ? ((WebView) page).getTitle() : null;
            if (TextUtils.isEmpty(title) && page instanceof WebView) {
                title = ((WebView) page).getUrl();
            }
            ((TextView) item.findViewById(R.id.thumbnail_title)).setText(title);
            Bitmap bitmap = snapshot(page);
            if (bitmap != null) {
                ((ImageView) item.findViewById(R.id.thumbnail_image)).setImageBitmap(bitmap);
            }
            // Each listener keeps the position it had when the card was built, so it stays right
            // only if every change to the list is followed by refreshPages.
            item.setOnClickListener(new TabSwitchClickListener(this, position));
            item.findViewById(R.id.thumbnail_close).setOnClickListener(new TabCloseClickListener(this, position));
            // The card view itself is the key object: isViewFromObject compares it by identity and
            // destroyItem removes it.
            container.addView(item);
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
