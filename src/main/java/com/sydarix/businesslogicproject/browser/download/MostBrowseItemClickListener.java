/*
 * Opens a most-visited entry in the browser when its grid cell is tapped outside delete mode. A
 * tap on a cell whose close icon is showing does nothing here. Otherwise a "NetMostBrowse"
 * analytics event is logged and the URL at the tapped position is passed to the hosting
 * BrowserView.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.umeng.analytics.MobclickAgent;

final class MostBrowseItemClickListener implements AdapterView.OnItemClickListener {
    final MostBrowseFragment fragment;

    MostBrowseItemClickListener(MostBrowseFragment mostBrowseFragment) {
        this.fragment = mostBrowseFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.findViewById(R.id.imageView_close).getVisibility() == View.GONE) {
            MobclickAgent.onEvent(this.fragment.getActivity(), "NetMostBrowse");
            FragmentActivity activity = this.fragment.getActivity();
            // The tap is ignored if getActivity() is null when it arrives.
            if (activity != null) {
                ((BrowserView) activity).setUrl(this.fragment.mostBrowseItems.get(position).getUrl());
            }
        }
    }
}
