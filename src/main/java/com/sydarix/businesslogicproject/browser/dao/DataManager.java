/*
 * Abstract store of UserBookmarkInfo records with insert, save, update, whole-list and per-group
 * reads, delete by id and clear-all operations. Callers reach it through getInstance, which
 * creates a NavigationDao on the first call and hands back that same object on every later call,
 * whatever context is passed then.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.content.Context;

import com.sydarix.businesslogicproject.browser.bean.UserBookmarkInfo;

import java.util.ArrayList;

/**
 * 收藏夹数据访问接口
 */
public abstract class DataManager {

    /** instance */
    private static DataManager instance;
    /** context */
    protected Context context;

    /**
     * Held per instance for subclasses, unlike the static context field in BalanceManager.
     */
    protected DataManager(Context context) {
        this.context = context;
    }

    /**
     * 获取实例
     */
    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new NavigationDao(context);
        }
        return instance;
    }

    /**
     * 插入数据到数据库
     */
    public abstract void insert(UserBookmarkInfo info);

    /**
     * 获取所有数据
     */
    public abstract ArrayList<UserBookmarkInfo> getAll();

    /**
     * 按分组获取数据
     */
    public abstract ArrayList<UserBookmarkInfo> getByGroup(int type);



    /**
     * 保存数据
     */
    public abstract void save(UserBookmarkInfo info);

    /**
     * 更新数据
     */
    public abstract void update(UserBookmarkInfo info);


    /**
     * 清除所有数据
     */
    public abstract void clearAll();


    public abstract void setState(int id);

    /**
     * 根据ID删除数据
     */
    public abstract void removeById(int id);
}
