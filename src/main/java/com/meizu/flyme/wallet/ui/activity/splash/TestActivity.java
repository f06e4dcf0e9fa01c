/*
 * Hosts a screen of buttons that each trigger one account, token, permission, location or
 * device-data lookup, and most report their result through the log. onClick dispatches on the view
 * id. The account paths share mAccountAssist, which exists only after init runs (from the init
 * button or a fully granted permission check) or after hasFlymeAccount creates it. Its listener
 * feeds fresh account entries into refreshAccountCache. The counter i is set by the init button
 * and carried across recreation in the saved-instance bundle under the key "test", and onDestroy
 * cancels the assist if one was made.
 */
package com.meizu.flyme.wallet.ui.activity.splash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.model.AccountBean;
import com.meizu.flyme.wallet.model.AccountInfo;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.BackgroundHandler;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.PermissionAuthorizeUtil;
import com.meizu.flyme.wallet.util.PermissionUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.obrinex.fraud.R;

import java.util.Arrays;
import java.util.List;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 0 in a fresh instance and is set to 100 by the init button; onSaveInstanceState
     * writes it and onRestoreInstanceState reads it back, so it survives recreation.
     */
    int i = 0;
    /**
     * Last entry accepted by refreshAccountCache; null until a login or token callback delivers
     * one, and reset to null when a null entry arrives.
     */
    private AccountEntry mAccountInfoCache;
    Button mBtnInit;
    Button mBtnToken;
    Button mBtnGomeizu;
    Button mBtnGetmeizu;
    Button mBtnGetBaiduLoan;
    Button mBtnOpenOldMainPage;
    /**
     * Created by init or hasFlymeAccount; getToken does nothing while it is null, and onDestroy
     * cancels it only if set.
     */
    private AccountAssist mAccountAssist;
    private final static int REQUEST_CODE_PERMISSION = 100;

    /**
     * Callbacks given to every AccountAssist this activity creates; login and token success both
     * route the current Flyme account entry into refreshAccountCache.
     */
    private AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onAccountUpdate(AccountEntry data) {
            Log.e("onAccountUpdate" + data);
        }

        @Override
        public void onAccountLogin() {
            Log.e("OnAccountLogin");
            // Reads the account directly on the callback's thread, unlike onGetTokenSuccess, which
            // moves the read onto the background handler.
            AccountEntry accountEntry = AccountAssist.getFlymeAccountInfo();
            refreshAccountCache(accountEntry);
        }

        @Override
        public void onAccountLogout() {
            Log.e("onAccountLogout");
        }

        @Override
        public boolean onLoginRequst(Intent requestIntent) {
            // Launches the login intent for result with request code 123 and returns true; a null
            // intent launches nothing and returns false.
            if (requestIntent != null) {
                startActivityForResult(requestIntent, 123);
                return true;
            }
            return false;
        }

        @Override
        public void onGetTokenSuccess(String userID) {
            Log.e("onGetTokenSuccess" + userID);
            // The account is read off the main thread, then runOnUiThread moves the cache write
            // back to the main thread.
            BackgroundHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    final AccountEntry accountEntry = AccountAssist.getFlymeAccountInfo();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAccountCache(accountEntry);
                        }
                    });
                }
            });
        }

        @Override
        public void onGetTokenError(int errorCode) {

        }
    };

    @Override
    protected void initView() {
        Log.e("SplashActivity", "initView: TestActivity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void loadData(boolean isLoadMore) {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always logs 0 on recreation as well, because onRestoreInstanceState runs after onStart,
        // later than this line.
        Log.e("onCreate " + i);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key "test" must match the one read in onRestoreInstanceState.
        outState.putInt("test", i);
        Log.e("onSaveInstanceState " + i);
        super.onSaveInstanceState(outState);


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this only when saved state exists, so the bundle is non-null here.
        i = savedInstanceState.getInt("test");
        Log.e("onRestoreInstanceState " + i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart ");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart ");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("SplashActivity", "onResume TestActivity");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause ");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop ");

    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and the click is ignored.
        switch (v.getId()) {
            case R.id.btn_open_old_main_page: {
                startActivity(new Intent(getApplicationContext(), WalletTabActivity.class));
                break;
            }
            case R.id.btn_get_location: {
                getLocation();
                break;
            }
            case R.id.btn_getmeizu: {
                // May block the click handler on a synchronous account fetch; see getAccount.
                AccountBean b = getAccount();
                if (b != null) {
                    Log.e("mz账户：>>>>" + b);
                }
                break;
            }
            case R.id.btn_gomeizu: {
                hasFlymeAccount(true, true);
                break;
            }
            case R.id.btn_token: {
                getToken();
                break;
            }
            case R.id.btn_init: {
                // Setting i before init lets a later save and restore show 100 instead of the
                // starting 0.
                i = 100;
                init();
                break;
            }
            case R.id.btn_get_permission: {
                getPermission();
                break;
            }
            case R.id.btn_get_um_device_data: {
                // The first two array entries become device_id and mac, so a non-empty array must
                // hold at least two; e.g. entries X and Y give {"device_id":"X","mac":"Y"}.
                String[] arr = DZUtils.getTestDeviceInfo(mContext);
                if (!ListUtils.isEmpty(arr)) {
                    String str = "{\"device_id\":\"".concat(arr[0]).concat("\",\"mac\":\"").concat(arr[1]).concat("\"}");
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // With no clipboard service nothing is copied and no toast appears.
                    if (cmb != null) {
                        cmb.setPrimaryClip(ClipData.newPlainText("text", str));
                        showToast("复制成功" + str);
                    }
                } else {
                    showToast("获取失败...");
                }
                break;
            }
        }
    }

    /**
     * Returns null at once unless getMzAccount finds an account. Otherwise it tries, in order, the
     * Flyme account info, then a synchronous server fetch with a 3000 ms argument (a hit is saved
     * to the local cache), then that local cache, and returns the first non-null. Both
     * AccountEntry and AccountInfo are returned as AccountBean.
     */
    private AccountBean getAccount() {
        if (AccountAssist.getMzAccount(mContext) != null) {
            AccountEntry accountEntry = AccountAssist.getFlymeAccountInfo();
            if (accountEntry != null) {
                return accountEntry;
            }
            AccountInfo accountInfo = RequestManager.getInstance(mContext).getAccountInfoSync(mContext, 3000L);
            if (accountInfo != null) {
                AccountAssist.saveLocalAccountCache(accountInfo);
                return accountInfo;
            }
            accountEntry = AccountAssist.getLocalAccountCache();
            if (accountEntry != null) {
                return accountEntry;
            }
        }
        return null;
    }

    /**
     * Logs, for each runtime permission, whether a rationale should be shown and whether it is
     * granted. If all are granted it calls init. Otherwise it logs the denied ones as a JSON array
     * and requests the whole list through PermissionUtils, whose success and failure callbacks
     * only log.
     */
    private void getPermission() {
        Arrays.asList(PermissionAuthorizeUtil.getRuntimePermissions());
        for (String s : PermissionAuthorizeUtil.getRuntimePermissions()) {
            Log.e("@@@ Check runtime permission:" + s + "--show rationale:" + ActivityCompat.shouldShowRequestPermissionRationale(this, s) + "--granted:" + PermissionUtils.getInstance().checkPermission(mContext, s));
        }
        if (PermissionAuthorizeUtil.checkRuntimePermissions(getApplicationContext())) {
            init();
        } else {
            List<String> ungrantedRuntimePermission = PermissionAuthorizeUtil.getUngrantedRuntimePermission(getApplicationContext());
            Log.e("$$$ Check runtime permission, permission denied:" + JSON.toJSONString(ungrantedRuntimePermission.toArray(new String[ungrantedRuntimePermission.size()])));
            PermissionUtils.getInstance().checkPermissions(this, PermissionAuthorizeUtil.getRuntimePermissions(), new PermissionUtils.ReadPermissionListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e("$$$ 获取权限成功");
                }

                @Override
                public void onFailed(String data) {
                    Log.e("$$$ 获取权限失败");
                }
            });
        }
    }

    /**
     * Starts an async token fetch only when an assist exists and getMzAccount finds an account;
     * the outcome arrives via onGetTokenSuccess or onGetTokenError on mAccountListener.
     */
    private void getToken() {
        if (mAccountAssist != null) {
            //账户存在
            if (AccountAssist.getMzAccount(mContext) != null) {
                mAccountAssist.getTokenAsync(false);
            }
        }
    }

    /**
     * Each call builds a new AccountAssist bound to this activity and mAccountListener, replacing
     * the reference held before.
     */
    private void init() {
        mAccountAssist = new AccountAssist(this, mAccountListener);
    }

    /**
     * Returns true when a Flyme account exists, first opening the user info screen if userInfo is
     * set. Otherwise, with getToken set, it creates the assist if needed (passing mContext) and
     * calls getToken, whose own account check still applies, then returns false.
     */
    private boolean hasFlymeAccount(boolean getToken, boolean userInfo) {
        if (AccountAssist.hasFlymeAccount(mContext)) {
            if (userInfo) {
                CompatUtils.startUserInfoActivity(mContext, "WalletMineFragment");
            }
            return true;
        }
        if (getToken) {
            if (mAccountAssist == null) {
                mAccountAssist = new AccountAssist(mContext, mAccountListener);
            }
            getToken();
        }
        return false;
    }

    /**
     * A null entry clears the cache, and an empty cache takes any entry. If the cached userId is
     * non-empty and equals the incoming one, the cache is replaced only when
     * isAccountInfoAvailable is true; any other case replaces it. E.g. cached 42 with an incoming
     * 42 lacking valid info keeps the old entry, while an incoming 43 replaces it.
     */
    private void refreshAccountCache(AccountEntry accountEntry) {
        if (accountEntry != null) {
            Log.e("refreshAccountCache 0= " + accountEntry.toString());
        }

        if (accountEntry == null) {
            mAccountInfoCache = null;
            Log.e("refreshAccountCache 1= ");
        } else if (mAccountInfoCache == null) {
            mAccountInfoCache = accountEntry;
            Log.e("refreshAccountCache 2= " + mAccountInfoCache.toString());
        } else if (!TextUtils.isEmpty(mAccountInfoCache.userId) && mAccountInfoCache.userId.equals(accountEntry.userId)) {
            Log.e("coming user is the same to cache user");
            if (accountEntry.isAccountInfoAvailable()) {
                mAccountInfoCache = accountEntry;
                Log.e("refreshAccountCache 3= " + mAccountInfoCache.toString());
            } else {
                Log.e("coming user_info is illegal, do not refresh cache.");
            }
        } else {
            mAccountInfoCache = accountEntry;
            Log.e("refreshAccountCache 4= " + mAccountInfoCache.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy ");

        // mAccountAssist stays null unless init or hasFlymeAccount ran, hence the check.
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
        }
    }

    /**
     * Logs the cached AMap location if SysUtils has one. Only when that is null does it ask
     * getAMapLocationInfoSys, and the prefix 1 or 2 in the log shows which source answered. When
     * both are null, only the null lines are logged.
     */
    private void getLocation() {
        AMapLocation cacheLocation = SysUtils.getAMapCacheLocationInfo(InitApp.getAppContext());
        Log.e(TAG, "aMapLocation = " + cacheLocation);
        if (cacheLocation != null) {
            Log.e(TAG, "1:getCity = " + cacheLocation.getCity()
                    + ", getCityCode = " + cacheLocation.getCityCode()
                    + ", Longitude = " + cacheLocation.getLongitude()
                    + ", Latitude = " + cacheLocation.getLatitude());
        } else {
            AMapLocation aMapLocation2 = SysUtils.getAMapLocationInfoSys(InitApp.getAppContext());
            Log.e(TAG, "aMapLocation2 = " + aMapLocation2);
            if (aMapLocation2 != null) {
                Log.e(TAG, "2:getCity = " + aMapLocation2.getCity()
                        + ", getCityCode = " + aMapLocation2.getCityCode()
                        + ", Longitude = " + aMapLocation2.getLongitude()
                        + ", Latitude = " + aMapLocation2.getLatitude());
            }
        }
    }
}
