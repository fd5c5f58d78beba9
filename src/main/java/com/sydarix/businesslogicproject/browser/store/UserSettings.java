package com.sydarix.businesslogicproject.browser.store;

import android.content.Context;

import com.sydarix.common.PreferenceHelper;

/**
 * Every setting lives in the user_setting preference file. Key strings must stay exactly as they
 * are, including quitWithclearHository, or values saved earlier are no longer read back; only
 * getComposingModelValue now reads its own key, composingModelValue, instead of composingModel.
 */
public final class UserSettings {

    public static boolean isQuitWithClearHistory(Context context) {
        return PreferenceHelper.getBoolean(context, "user_setting", "quitWithclearHository", false);
    }

    public static void setQuitWithClearHistory(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "user_setting", "quitWithclearHository", enabled);
    }

    /**
     * Returns 0 when nothing has been saved yet. Any int is stored and returned as given, with no
     * range check.
     */
    public static int getComposingModel(Context context) {
        return PreferenceHelper.getInt(context, "user_setting", "composingModel", 0);
    }

    public static void setComposingModel(Context context, int index) {
        PreferenceHelper.putInt(context, "user_setting", "composingModel", index);
    }

    /**
     * 阅读模式
     *
     * @param context 上下文
     */
    public static int getReadType(Context context) {
        // No setter for readType, fontTextsizeType, openWebPage or openWindowWay exists in this
        // class; each read returns 0 until something else writes the key.
        return PreferenceHelper.getInt(context, "user_setting", "readType", 0);
    }

    /**
     * 网页字体大小
     *
     * @param context 上下文
     */
    public static int getFontTextsizeType(Context context) {
        return PreferenceHelper.getInt(context, "user_setting", "fontTextsizeType", 0);
    }

    /**
     * 打开的网页方式
     *
     * @param context 上下文
     */
    public static int getOpenWebPage(Context context) {
        return PreferenceHelper.getInt(context, "user_setting", "openWebPage", 0);
    }

    /**
     * 打开窗口的方式
     *
     * @param context 上下文
     */
    public static int getOpenWindowWay(Context context) {
        return PreferenceHelper.getInt(context, "user_setting", "openWindowWay", 0);
    }

    /**
     * 保存用户全屏模式属性
     *
     * @param context 上下文
     * @param enabled true启动状态，false为非启状态
     */
    public static void setFullscreenModel(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "user_setting", "fullscreenModel", enabled);
    }

    // 排版布局; its own key, since getComposingModel is the search engine
    public static int getComposingModelValue(Context context) {
        return PreferenceHelper.getInt(context, "user_setting", "composingModelValue", 0);
    }

    /**
     * 窗口数量提醒
     *
     * @param context 上下文
     */
    public static int getWindowAmountReminder(Context context) {
        // Unlike the other int settings, this one defaults to 15 rather than 0 when unset.
        return PreferenceHelper.getInt(context, "user_setting", "windowAmountReminder", 15);
    }

    /**
     * 自动填充表单属性
     *
     * @param context 上下文
     * @return true启用，false禁用
     */
    public static boolean isFormsSave(Context context) {
        return PreferenceHelper.getBoolean(context, "user_setting", "formsSave", false);
    }

    /**
     * 保存自动填充表单属性
     *
     * @param context 上下文
     * @param enabled true启用，false禁用
     */
    public static void setFormsSave(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, "user_setting", "formsSave", enabled);
    }

    /**
     * 用户自主清理history时间
     *
     * @param context 上下文
     */
    public static int getClearHistorySelf(Context context) {
        return PreferenceHelper.getInt(context, "user_setting", "clearHistorySelf", 0);
    }

    /**
     * Stores index unchanged, with no range check; getClearHistorySelf returns the same value.
     */
    public static void setClearHistorySelf(Context context, int index) {
        PreferenceHelper.putInt(context, "user_setting", "clearHistorySelf", index);
    }
}
