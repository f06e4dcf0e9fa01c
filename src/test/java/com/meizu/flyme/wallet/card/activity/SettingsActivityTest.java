/*
 * Robolectric tests of the settings screen reached the way a person reaches it through the
 * `Person` helpers: start the app, open the mine tab and tap its settings row. Every page is a
 * fragment inside one `SettingsActivity`, so tests tell pages apart by the title bar text. Back
 * steps up one page at a time and finishes the screen from the main page. The update download
 * service is started by hand, and its progress is watched through `RxBus` under
 * `DownLoadAPKService.TAG` and through notification id 6. Pages opened in the browser screen are
 * checked by the URL its `WebView` loaded last.
 */
package com.meizu.flyme.wallet.card.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.service.DownLoadAPKService;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen from the mine tab's settings row: its pages, the update, the about pages,
 * privacy management, general settings and the old wallet functions.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The application context, used for system services, explicit intents and the package manager.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();

    /**
     * Each test gets a started `LocalServer` and a fresh process before it builds its screens.
     */
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
    }

    @Test
    public void pagesOpenFromTheirRowsAndBackLeadsToTheMainPage() throws Exception {
        SettingsActivity settings = Person.settings();
        assertEquals("设置", title(settings));

        Person.tap(settings, "通用设置");
        assertEquals("通用设置", title(settings));
        Person.tap(settings, "广告设置");
        assertEquals("广告设置", title(settings));
        settings.onBackPressed();
        assertEquals("通用设置", title(settings));
        Person.back(settings);
        assertEquals("设置", title(settings));
        assertTrue(Person.texts(settings).contains("检查更新"));
        Person.tap(settings, "关于");
        assertEquals("关于", title(settings));
        Person.back(settings);
        assertEquals("设置", title(settings));
        assertFalse(settings.isFinishing());

        // On the main page, back finishes the screen instead of changing the page.
        Person.back(settings);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anUpdateIsDownloadedWithProgressThenOfferedForInstall() throws Exception {
        SettingsActivity settings = Person.settings();

        Person.tap(settings, "检查更新");
        assertTrue(LocalServer.await(() -> Person.find(settings, "发现新版本") != null));
        assertTrue(Person.texts(settings).contains("版本号：(v1.1.0)"));
        Person.tap(settings, "立即更新");
        // The button must be gone once tapped, so a second tap cannot start a second download.
        assertNull(Person.find(settings, "立即更新"));
        Intent download = LocalServer.startedService();
        assertEquals(DownLoadAPKService.class.getName(), download.getComponent().getClassName());

        // the notification as it is each time the download's progress is told to the app
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        Observable<Integer> progress = RxBus.getInstance().register(DownLoadAPKService.TAG);
        progress.subscribe(percent -> shown.add(String.valueOf(
                Shadows.shadowOf(notifications).getNotification(6).extras.getCharSequence(Notification.EXTRA_TEXT))));

        // the system runs the service
        Robolectric.buildIntentService(DownLoadAPKService.class, download).create().startCommand(0, 1);
        // A one-element array lets the lambda keep the intent; `Person.started` pops an intent on
        // each call, so the wait repeats until the install intent appears.
        Intent[] install = new Intent[1];
        assertTrue(LocalServer.await(() -> (install[0] = Person.started()) != null));
        // Removes this test's subscriber from the shared bus.
        RxBus.getInstance().unregister(DownLoadAPKService.TAG, progress);
        assertFalse(shown.isEmpty());
        assertTrue(shown.toString(), shown.stream().allMatch(text -> text.matches("下载中\\d+%")));
        // After a finished download, notification 6 is cancelled.
        assertNull(Shadows.shadowOf(notifications).getNotification(6));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.obrinex.fraud.fileprovider/download/wallet_1.1.0.apk", install[0].getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/wallet_1.1.0.apk");
        // The file must exceed 256 × 1024 = 262144 bytes, so a real download was written, not an
        // empty file.
        assertTrue(apk.toString(), apk.length() > 256 * 1024);
    }

    @Test
    public void anUpdateDownloadedBeforeIsOfferedForInstallAtOnce() throws Exception {
        // An empty file with the update's name is enough for the app to offer install at once;
        // `createNewFile` returns true only when the file did not already exist.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/wallet_1.1.0.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        SettingsActivity settings = Person.settings();

        Person.tap(settings, "检查更新");
        assertTrue(LocalServer.await(() -> Person.find(settings, "立刻安装") != null));
        Person.tap(settings, "立刻安装");

        // No download service is started when the file is already there.
        assertNull(LocalServer.startedService());
        assertEquals("content://com.obrinex.fraud.fileprovider/download/wallet_1.1.0.apk", Person.started().getData().toString());
    }

    @Test
    public void aFailedDownloadEndsItsNotificationWithoutInstall() throws Exception {
        // `LocalServer.start()` yields the server's base address, and this path is expected to
        // fail to download.
        DownLoadAPKService.start(mApp, LocalServer.start() + "/download/wallet_0.9.apk", "wallet_0.9.apk");
        Intent download = LocalServer.startedService();
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

        Robolectric.buildIntentService(DownLoadAPKService.class, download).create().startCommand(0, 1);
        // The progress notification is expected right after the start command.
        assertNotNull(Shadows.shadowOf(notifications).getNotification(6));

        assertTrue(LocalServer.await(() -> Shadows.shadowOf(notifications).getNotification(6) == null));
        assertNull(Person.started());
        // A failed download must leave no partial file behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/wallet_0.9.apk").exists());
    }

    @Test
    public void theCreditServicesWayInOpensTheResetPageAndItsBackLeavesSettings() throws Exception {
        Accounts.signUp();
        Intent intent = new Intent(mApp, SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_FRAGMENT_ID, R.id.settingsResetTransactionFragment)
                .putExtra(SettingsActivity.EXTRA_FINISH_WHEN_BACK, true);
        SettingsActivity reset = (SettingsActivity) LocalServer.start(intent);
        assertEquals("重置交易密码", title(reset));
        Person.back(reset);
        assertTrue(reset.isFinishing());

        SettingsActivity page = (SettingsActivity) LocalServer.start(new Intent(mApp, SettingsActivity.class)
                .putExtra("page", "setTransactionPassword"));
        assertEquals("重置交易密码", title(page));
        Person.back(page);
        assertEquals("设置", title(page));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndThePolicy() throws Exception {
        SettingsActivity settings = Person.settings();

        Person.tap(settings, "关于");
        assertEquals("关于", title(settings));
        assertTrue(Person.texts(settings).contains("1.0"));
        Person.tap(settings, "用户协议");
        assertEquals(DZUtils.USER_AGREEMENT, shownPage());
        Person.tap(settings, "隐私政策");
        assertEquals(DZUtils.PRIVACY_AGREEMENT, shownPage());
    }

    @Test
    public void privacyManagementShowsPermissionsAndLeadsToTheSystemSettingsAndTheReminders() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Accounts.signUp();
        SettingsActivity settings = Person.settings();
        Person.tap(settings, "账号与安全");

        Person.tap(settings, "隐私管理");
        assertEquals("隐私管理", title(settings));
        assertEquals("去设置", rightText(settings, "使用相机"));
        assertEquals("已开启", rightText(settings, "读取通讯录"));
        Person.tap(settings, "使用相机");
        // A row whose permission is off leads to this app's details page in system settings,
        // identified by a `package:` URI.
        Intent system = Person.started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals(Uri.fromParts("package", mApp.getPackageName(), null), system.getData());
        // The link is found by the span that covers 《了解详情》 within the row's text.
        Person.tapLink(settings, "用于拍摄头像。《了解详情》", "《了解详情》");
        assertEquals("使用相机", title(settings));
        assertTrue(Person.texts(settings).contains("相机权限用于拍摄头像。"));
        Person.tapLink(settings, "如需了解更多，请查看《隐私政策》", "《隐私政策》");
        assertEquals(DZUtils.PRIVACY_AGREEMENT, shownPage());
    }

    @Test
    public void generalSettingsKeepTheNotificationAndAdSwitches() throws Exception {
        SettingsActivity settings = Person.settings();
        Person.tap(settings, "通用设置");
        Switch notification = Person.toggle(settings, "通知栏防骗入口");
        assertTrue(notification.isChecked());

        notification.performClick();
        assertFalse(SPUtils.isOpenSettingNotifySwitch());
        Person.tap(settings, "广告设置");
        Switch ads = Person.toggle(settings, "个性化广告推荐");
        assertTrue(ads.isChecked());
        ads.performClick();
        // Leaving and reopening 广告设置 shows that the ad switch kept its unchecked state.
        settings.onBackPressed();
        Person.tap(settings, "广告设置");
        assertFalse(Person.toggle(settings, "个性化广告推荐").isChecked());
        // Two backs return from 广告设置 through 通用设置 to the main page.
        settings.onBackPressed();
        settings.onBackPressed();
        Person.tap(settings, "通用设置");
        notification = Person.toggle(settings, "通知栏防骗入口");
        assertFalse(notification.isChecked());
        notification.performClick();
        assertTrue(SPUtils.isOpenSettingNotifySwitch());
    }

    @Test
    public void oldFunctionsOfAPhoneWithTheSystemAccountLeadToTheWalletPages() throws Exception {
        Shadows.shadowOf(AccountManager.get(mApp)).addAuthenticator(AccountAssist.ACCOUNT_TYPE);
        Shadows.shadowOf(AccountManager.get(mApp)).addAccount(new Account("flyme", AccountAssist.ACCOUNT_TYPE));
        SettingsActivity settings = Person.settings();

        Person.tap(settings, "其他功能");
        assertEquals("其他功能", title(settings));
        Person.tap(settings, "理财");
        Activity financial = Person.next();
        assertTrue(financial instanceof WalletTabActivity);
        // `WalletTabActivity`, once running, starts the financial tab link itself; this reads that
        // second intent.
        assertEquals(Uri.parse("wallet://com.haosheng.wallet/tab?tabName=Financial"), Person.started().getData());
        Person.tap(settings, "贷款");
        Intent loans = Person.started();
        assertEquals(Uri.parse("wallet://com.haosheng.wallet/tab?tabName=Loans"), loans.getData());
        // The loans link resolves to `MainActivity`.
        assertEquals(MainActivity.class.getName(), loans.resolveActivity(mApp.getPackageManager()).getClassName());
        Person.tap(settings, "我的保单");
        assertEquals("https://res.wallet.example/resources/jr/flyme7/html/mine/policy.html", shownPage());
        Person.tap(settings, "我的银行卡");
        assertEquals("https://res.wallet.example/resources/jr/flyme7/html/mine/card_list.html", shownPage());
    }

    @Test
    public void oldFunctionsAreHiddenOnOtherPhones() throws Exception {
        SettingsActivity settings = Person.settings();

        assertNull(Person.find(settings, "其他功能"));
    }

    @Test
    public void beforeSigningInAccountPagesAskToSignIn() throws Exception {
        SettingsActivity settings = Person.settings();

        Person.tap(settings, "账号与安全");
        assertEquals("设置", title(settings));
        assertTrue(Person.texts(settings).contains("请先登录"));
        Person.tap(settings, "登录/注册");
        assertEquals(LoginActivity.class.getName(), Person.started().getComponent().getClassName());
        Person.tap(settings, "个人信息");
        assertTrue(Person.texts(settings).contains("请先登录"));
        Person.tap(settings, "Cancel");
        assertNull(Person.started());
    }

    /**
     * Every settings page sets its name in this title bar view.
     */
    private static String title(SettingsActivity settings) {
        return ((TextView) settings.findViewById(R.id.app_title)).getText().toString();
    }

    /**
     * The right-hand text sits in the same row view as the title.
     */
    private static String rightText(Activity activity, String title) {
        View row = (View) Person.find(activity, title).getParent();
        return ((TextView) row.findViewById(R.id.tv_right_text)).getText().toString();
    }

    /** the web page the app opened last, as its browser screen loads it */
    private static String shownPage() throws Exception {
        // Pops and starts the last started screen, which must be the browser screen.
        Activity browser = Person.next();
        assertTrue(browser instanceof WebViewActivity);
        WebView web = browser.findViewById(R.id.web_view);
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }
}
