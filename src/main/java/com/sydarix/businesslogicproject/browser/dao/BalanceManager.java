/*
 * Abstract source of balance information looked up by a promotion-type string, shared as one
 * instance: getInstance creates a PromotionDao on its first call and returns that same object
 * afterwards, whatever context later calls pass.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.Context;

import com.sydarix.businesslogicproject.browser.bean.NewActivityInfo;

public abstract class BalanceManager {



    private static BalanceManager instance;
    /**
     * Static, so it holds the context of the most recently constructed instance and every subclass
     * reads that one value.
     */
    protected static Context appContext;

    protected BalanceManager(Context applicationContext) {
        appContext = applicationContext;
    }

    public static BalanceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PromotionDao(context);
        }
        return instance;
    }
    public abstract NewActivityInfo getBalanceInfo(String promotionType);
}
