/*
 * Hosts the card-sorting fragment inside the card_management layout, wires the two-button title
 * bar to a CardManagementTitleListener, and reports page start and end to MobclickAgent on each
 * resume and pause. Back press ends the screen with result code 1000 instead of the default back
 * handling.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.download.CardSortFragment;
import com.sydarix.businesslogicproject.browser.myview.TitleBarViewForTwoButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 收藏卡片管理
 */
public class CardManagementActivity extends FragmentActivity {

    private CardSortFragment cardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_management);
        // The fragment is only added on first creation. After a configuration change the fragment
        // manager restores it, so adding it again would stack a second copy, and cardFragment then
        // stays null.
        if (savedInstanceState == null) {
            cardFragment = CardSortFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.card, cardFragment).commit();
        }
        TitleBarViewForTwoButton titleBarView = (TitleBarViewForTwoButton) findViewById(R.id.relativeTitleBar);
        titleBarView.setOperationListener(new CardManagementTitleListener(this));

    }

    @Override
    public void onBackPressed() {
        setResult(1000);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CardManagementActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CardManagementActivity");
        MobclickAgent.onPause(this);
    }
}
