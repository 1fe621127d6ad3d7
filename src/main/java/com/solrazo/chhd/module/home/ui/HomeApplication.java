/*
 * Application subclass that adds no startup work of its own beyond the base class and keeps a
 * search history as a string list stored through SharedPreferencesHelper under the "searchRecord"
 * key; adding, reading and clearing all use that same key.
 */
package com.solrazo.chhd.module.home.ui;

import com.p.lib.app.BaseApplication;
import com.p.lib.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeApplication extends BaseApplication {
    public static final String ACTION_PUSH_DATA = "base_action_push_data";
    public static final String ACTION_PUSH_DRUG_DATA = "base_action_push_drug_data";
    public static final String ACTION_UPDATE_HEAD = "action_update_head";

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * 设置搜索记录
     */
    public static void addSearchRecord(String searchContent) {
        List<String> searchRecord = SharedPreferencesHelper.getList("searchRecord");
        // Appends with no duplicate check, so searching the same text twice stores it twice.
        searchRecord.add(searchContent);
        SharedPreferencesHelper.SavaList("searchRecord", searchRecord);
    }

    /**
     * 获取搜索记录
     */
    public static List<String> getSearchRecord() {
        return SharedPreferencesHelper.getList("searchRecord");
    }

    /**
     * 清空搜索记录
     */
    public static void deleteSearchRecord() {
        // Clears by saving an empty list under the key rather than removing the key.
        SharedPreferencesHelper.SavaList("searchRecord", new ArrayList<>());
    }


}
