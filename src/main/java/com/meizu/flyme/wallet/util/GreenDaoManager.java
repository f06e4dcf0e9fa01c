package com.meizu.flyme.wallet.util;

import android.content.Context;

import com.anye.greendao.gen.DaoMaster;
import com.anye.greendao.gen.DaoSession;
import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * The app's database (signed-in users). Opened on first use with the application context.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "wallet.db";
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

    /**
     * The session, or null while there is no application context to open the database with.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            Context context = InitApp.getAppContext();
            if (context == null) {
                return null;
            }
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
