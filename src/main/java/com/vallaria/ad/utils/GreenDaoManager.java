package com.vallaria.ad.utils;

import android.content.Context;

import com.vallaria.ad.gen.DaoMaster;
import com.vallaria.ad.gen.DaoSession;

/**
 * The ad module's database (ad config cache). getDaoSession is null until init has run.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "yoyo_ad.db";
    private static volatile GreenDaoManager sInstance;
    private DaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new GreenDaoManager();
                }
            }
        }
        return sInstance;
    }

    /** opens the database once; later calls do nothing */
    public synchronized void init(Context context) {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
