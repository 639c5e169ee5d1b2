/*
 * Lazily creates one shared xUtils DbUtils bound to the ybb_message.db database and hands it out
 * through a static singleton. getInstance must run before getYbbDbUtils can be reached.
 */
package com.garteno.ybb.db.control;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 消息数据库 (ybb_message.db) 的访问入口
 */
public class YbbDbUtils {
    private static String DB_NAME = "ybb_message.db";
    private static int DB_VERSION = 1;

    public static YbbDbUtils instance;
    private static DbUtils mDbUtils;
    private Context mContext;

    private YbbDbUtils(Context context) {
        this.mContext = context;
        DbUtils.DaoConfig conf = new DbUtils.DaoConfig(context);
        conf.setDbName(DB_NAME);
        mDbUtils = DbUtils.create(conf);
    }

    /**
     * YbbDbUtils 单例
     */
    public static YbbDbUtils getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's Context is kept; contexts passed to later getInstance calls
            // are ignored.
            instance = new YbbDbUtils(context);
        }

        return instance;
    }

    public DbUtils getYbbDbUtils() {
        return mDbUtils;
    }
}
