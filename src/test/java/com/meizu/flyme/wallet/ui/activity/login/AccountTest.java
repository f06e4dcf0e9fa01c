/*
 * Drives the account screens with Robolectric, starting from the launcher or from
 * LoginActivity.start, against the server that LocalServer runs. The tests cover password and SMS
 * sign-in, registration, phone binding, password reset, sign-out and session expiry, and they
 * check that bad input is refused. setUp tees System.out into mServerLog so awaitCode and
 * codesSent can read the verification codes the server prints. The UI helpers (tap, type, click,
 * texts, follow) idle the main looper after acting, so work the app posts has run before anything
 * is asserted. call posts straight to the server's API, using the app's own parameter building and
 * encoding, to create accounts or to query server state.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.SettingsActivity;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.ToutiaoUtil;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs from the app's start, against the replacement server: log in (password, SMS
 * code), register, bind a phone, find the password, log out, and the session check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The plain password given to every account that registerEarlier creates. The API call sends
     * its MD5 digest, while the screens' password fields are typed with it as it is.
     */
    private static final String PASSWORD = "safe2020pw";
    /**
     * Matches one server log line per code sent: group 1 is the phone, group 2 is the one-digit
     * code type and group 3 is the six-digit code. For example, "SMS to 13900010001 (type 1):
     * verification code 123456" yields 13900010001, 1 and 123456.
     */
    private static final Pattern SMS = Pattern.compile("SMS to (\\d+) \\(type (\\d)\\): verification code (\\d{6})");

    private final Application mApp = RuntimeEnvironment.getApplication();
    private PrintStream mOut;
    /**
     * Collects everything printed to System.out since setUp for the whole test. awaitCode and
     * codesSent rescan it from the start on every call, so codes printed earlier stay visible to
     * later lookups.
     */
    private final ByteArrayOutputStream mServerLog = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
        ClickDelayUtils.reset();
        // the SMS codes the server prints, read as the phone's owner reads the message
        mOut = System.out;
        // The console stream comes first in the tee, so output still reaches the console;
        // autoflush pushes each println through to mServerLog promptly.
        System.setOut(new PrintStream(new TeeStream(mOut, mServerLog), true));
    }

    @After
    public void tearDown() {
        // Puts back the console stream saved in setUp; without this, the next test would keep
        // writing into this test's log.
        System.setOut(mOut);
    }

    // ---- the jobs

    @Test
    public void logsInWithPhoneAndPasswordFromTheMineTab() throws Exception {
        String phone = newPhone();
        registerEarlier(phone);
        Activity login = loginScreen();
        // no one-key login and no system account here: only the app's own forms are offered
        assertEquals(View.GONE, login.findViewById(R.id.gp_other_login).getVisibility());

        // Clicks the view whose whole text equals the label, or its nearest clickable parent, to
        // switch the screen to the password form.
        click(login, "密码登录");
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_psw, PASSWORD);
        // Returns once the screens started by the tap reach a MainActivity.
        Activity main = tapAndFollow(login, R.id.btn_login, a -> a instanceof MainActivity);

        assertTrue(login.isFinishing());
        assertTrue(SPUtils.isLogin(mApp));
        // the account card shows the account
        mainTab(main);
        // The card names the account by the last four digits of the phone. For 13912340005,
        // substring(7) is "0005", so the card must show "用户0005".
        assertTrue(texts(main).toString(), texts(main).contains("用户" + phone.substring(7)));
    }

    @Test
    public void logsInWithAnSmsCode() throws Exception {
        String phone = newPhone();
        registerEarlier(phone);
        Activity login = loginScreen();

        type(login, R.id.ed_phone, phone);
        tap(login, R.id.tv_send_code);
        // Type 5 is the type this page's send button requests. awaitCode matches on type, so the
        // type-1 code printed for the same phone by registerEarlier is not picked up.
        String code = awaitCode(phone, 5);
        type(login, R.id.ed_phone_code, code);
        Activity main = tapAndFollow(login, R.id.btn_login, a -> a instanceof MainActivity);

        assertTrue(main instanceof MainActivity);
        assertTrue(SPUtils.isLogin(mApp));
    }

    @Test
    public void registersANewPhone() throws Exception {
        String phone = newPhone();
        // The register link on the sign-in screen must lead to a RegistActivity.
        Activity regist = follow(tap(loginScreen(), R.id.tv_register), a -> a instanceof RegistActivity);

        type(regist, R.id.ed_regist_phone, phone);
        tap(regist, R.id.btn_regist_next);
        // a new number: the code is sent by itself and the code page is shown
        String code = awaitCode(phone, 1);
        assertTrue(texts(regist).toString(), texts(regist).contains("验证码已发送至" + phone));
        type(regist, R.id.ed_phone_code, code);
        type(regist, R.id.ed_psw, PASSWORD);
        Activity main = tapAndFollow(regist, R.id.btn_regist, a -> a instanceof MainActivity);

        assertTrue(main instanceof MainActivity);
        assertEquals(phone, SPUtils.getPhone(mApp));
        assertTrue(SPUtils.isLogin(mApp));
    }

    @Test
    public void aRegisteredNumberOnTheRegisterPageSignsInWithItsPassword() throws Exception {
        String phone = newPhone();
        registerEarlier(phone);
        Activity regist = follow(tap(loginScreenDirectly(), R.id.tv_register), a -> a instanceof RegistActivity);
        // Counts the codes already printed, including the one registerEarlier caused, so the final
        // assertion sees only codes sent by this page.
        int sent = codesSent();

        type(regist, R.id.ed_regist_phone, phone);
        tap(regist, R.id.btn_regist_next);
        // For a known number, the page shows a password field rather than a code page; waiting
        // until it is shown lets the server's reply be handled first.
        LocalServer.await(() -> regist.findViewById(R.id.ed_login_psw).isShown());
        type(regist, R.id.ed_login_psw, PASSWORD);
        Activity main = tapAndFollow(regist, R.id.btn_login, a -> a instanceof MainActivity);

        assertTrue(main instanceof MainActivity);
        assertTrue(SPUtils.isLogin(mApp));
        // no code is sent to a number that is already registered
        assertEquals(sent, codesSent());
    }

    @Test
    public void bindsAPhone() throws Exception {
        String phone = newPhone();
        mainTab();
        // opened for a system account without a phone (MineFragment, LoginActivity)
        BindPhoneActivity.start(mApp);
        // Takes the intent that BindPhoneActivity.start queued on the application and brings that
        // screen up.
        Activity bind = LocalServer.start(Shadows.shadowOf(mApp).getNextStartedActivity());
        assertTrue(texts(bind).contains("绑定手机号"));

        type(bind, R.id.ed_phone, phone);
        tap(bind, R.id.tv_send_code);
        // Binding uses the type-1 code sent to the typed number.
        type(bind, R.id.ed_phone_code, awaitCode(phone, 1));
        Activity main = tapAndFollow(bind, R.id.btn_login, a -> a instanceof MainActivity);

        assertTrue(main instanceof MainActivity);
        assertEquals(phone, SPUtils.getPhone(mApp));
    }

    /** a space typed after "13" on the bind-phone page is dropped and the field keeps "13" */
    @Test
    public void aSpaceTypedEarlyInTheBindPhoneNumberIsDropped() throws Exception {
        mainTab();
        BindPhoneActivity.start(mApp);
        Activity bind = LocalServer.start(Shadows.shadowOf(mApp).getNextStartedActivity());

        type(bind, R.id.ed_phone, "13");
        TextView field = bind.findViewById(R.id.ed_phone);
        // append goes through the field's text watchers as typing would, and idling runs any edits
        // they post before the check.
        field.append(" ");
        ShadowLooper.idleMainLooper();

        assertEquals("13", field.getText().toString());
    }

    /**
     * a system account without a phone: its bind-phone page, left for the sign-in form and come
     * back to with back, sends a code and counts down
     */
    @Test
    public void theBindPhonePageComeBackToSendsACodeAndCountsDown() throws Exception {
        String phone = newPhone();
        // The authenticator type is registered first, then one account of that type with no phone
        // number attached.
        Shadows.shadowOf(AccountManager.get(mApp)).addAuthenticator(AccountAssist.ACCOUNT_TYPE);
        Shadows.shadowOf(AccountManager.get(mApp)).addAccount(new Account("flyme", AccountAssist.ACCOUNT_TYPE));
        SPUtils.setCanUseNetwork(mApp, true);
        LoginActivity.start(mApp);
        Activity login = LocalServer.start(nextStarted());
        // the system account's sign-in page: the user signs in
        Intent signIn = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, null);
        assertTrue(LocalServer.await(() -> texts(login).contains("绑定手机号")));

        // The back arrow on the bind page leads to the password form; the system back press then
        // returns to the bind page.
        tap(login, R.id.app_back);
        assertTrue(texts(login).contains("密码登录"));
        login.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(login).contains("绑定手机号"));
        type(login, R.id.ed_phone, phone);
        tap(login, R.id.tv_send_code);
        awaitCode(phone, 1);

        TextView send = login.findViewById(R.id.tv_send_code);
        // The send button's label ends in "秒" while the countdown runs. If the wait fails, the
        // last toast text is the assertion message.
        assertTrue(toast(), LocalServer.await(() -> send.getText().toString().endsWith("秒")));
        assertFalse(send.isEnabled());
    }

    @Test
    public void findsThePasswordBySms() throws Exception {
        String phone = newPhone();
        registerEarlier(phone);
        Activity find = follow(tap(loginScreen(), R.id.tv_find_psw), a -> a instanceof SMSFindPswActivity);

        type(find, R.id.ed_phone, phone);
        tap(find, R.id.tv_send_code);
        type(find, R.id.ed_phone_code, awaitCode(phone, 2));
        type(find, R.id.ed_psw, "newpass2021");
        tap(find, R.id.btn_login);
        // The page finishes after a successful reset; the wait lets the server reply arrive before
        // the asserts run.
        LocalServer.await(find::isFinishing);

        assertTrue(find.isFinishing());
        assertEquals("密码已重置", toast());
        // Signing in through the API with the MD5 of the new password must now give status 1000,
        // the same status registerEarlier expects from its calls.
        assertEquals("1000", call("/api/user/login", "&phone=" + phone + "&password=" + ToutiaoUtil.getMD5("newpass2021")));
    }

    @Test
    public void findPasswordOffersSmsAndFace() throws Exception {
        Activity find = follow(tap(loginScreen(), R.id.tv_find_psw), a -> a instanceof SMSFindPswActivity);

        tap(find, R.id.tv_select_type);
        assertTrue(texts(find).toString(), texts(find).contains("人脸识别重置"));
        click(find, "短信验证重置");
        // Choosing SMS starts another SMSFindPswActivity; only its intent's class is checked, and
        // that screen is not brought up.
        assertEquals(SMSFindPswActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(find, "人脸识别重置");
        Activity face = LocalServer.start(nextStarted());
        assertTrue(face instanceof FaceFindPswActivity);

        type(face, R.id.ed_phone, newPhone());
        tap(face, R.id.btn_login);
        // With only a phone entered, the face page answers the tap with this toast.
        assertEquals("找回", toast());
    }

    @Test
    public void logsOutFromTheAccountSettings() throws Exception {
        String phone = newPhone();
        Activity main = logIn(phone);
        // Read while signed in, so the server can be asked about this user's session after
        // sign-out.
        String userId = SPUtils.getUserId(mApp);

        click(mainTab(main), "设置中心");
        Activity settings = follow(main, a -> a instanceof SettingsActivity);
        click(settings, "账号与安全");
        // The sign-out button exists only once the account page has loaded.
        LocalServer.await(() -> settings.findViewById(R.id.btn_exit_login) != null);
        tap(settings, R.id.btn_exit_login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("退出登录"));
        // Confirms the sign-out dialog with its OK button.
        dialog.findViewById(R.id.btn_ok).performClick();

        assertFalse(SPUtils.isLogin(mApp));
        // Repeats the session check through LocalServer.await until the server gives status 1206
        // for this user id.
        assertTrue(LocalServer.await(() -> "1206".equals(call("/api/user/checkLoginValid", "&userId=" + userId))));
        // The screen started after sign-out, on its mine tab, offers the sign-in card again.
        Activity signedOut = mainTab(LocalServer.start(nextStarted()));
        assertTrue(texts(signedOut).contains("登录/注册"));
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() throws Exception {
        // signed in on an earlier run: the server no longer knows the session
        SPUtils.setUserId(mApp, "99999");
        // With a user id, token and phone set straight into preferences, the app behaves as signed
        // in while the server holds no such session.
        SPUtils.setToken(mApp, "0123456789abcdef");
        SPUtils.setPhone(mApp, newPhone());
        mainTab();

        // The dialog follows the server's answer to the session check, so the test waits until one
        // is showing.
        assertTrue(LocalServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("登录信息已失效，请重新登录"));
        // Taps the dialog's go-to-login label, which must clear the session and start
        // LoginActivity.
        click(dialog.getWindow().getDecorView(), "去登录");

        assertFalse(SPUtils.isLogin(mApp));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = LocalServer.start(next);
        assertTrue(texts(login).contains("密码登录"));
    }

    @Test
    public void aCreditPageTapWhileSignedOutSignsInAndComesBack() throws Exception {
        String phone = newPhone();
        registerEarlier(phone);
        Activity main = mainTab();
        CardBaseBean credit = new CardBaseBean();
        // A card with click type 4 and the credit URL; the next asserts show that a tap on it
        // while signed out asks for sign-in first.
        credit.setClickType(4);
        credit.setClickUrl("smy://credit/home");

        CardClickUtils.click(main, credit, false, false);
        assertEquals("请先登录", toast());
        Activity login = follow(main, a -> a instanceof LoginActivity && texts(a).contains("密码登录"));
        click(login, "密码登录");
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_psw, PASSWORD);
        tap(login, R.id.btn_login);

        // the union login into the credit SDK fails (no merchant keys here): the app goes on
        // signed in, without it, and back to the screen the tap was on
        assertTrue(LocalServer.await(login::isFinishing));
        assertTrue(SPUtils.isLogin(mApp));
        assertFalse(Constant.UNIONLOGIN);
        // No further screen is started once the login screen closes, so the app lands back on the
        // main screen that was underneath.
        assertNull(Shadows.shadowOf(mApp).getNextStartedActivity());
    }

    // ---- what goes wrong

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        String phone = newPhone();
        registerEarlier(phone);
        Activity login = loginScreenDirectly();

        click(login, "密码登录");
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_psw, "wrong2020pw");
        tap(login, R.id.btn_login);
        // Waits until the login button is enabled again before reading the toast and the login
        // state.
        LocalServer.await(() -> login.findViewById(R.id.btn_login).isEnabled());

        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.isLogin(mApp));
    }

    @Test
    public void anEmptyPhoneFieldSendsNothing() throws Exception {
        Activity login = loginScreenDirectly();

        tap(login, R.id.tv_send_code);

        assertEquals("请输入手机号", toast());
        assertTrue(login.findViewById(R.id.tv_send_code).isEnabled());
        // codesSent counts every SMS line printed since setUp, so zero means the server printed no
        // code during this test.
        assertEquals(0, codesSent());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String phone = newPhone();
        registerEarlier(phone);
        Activity login = loginScreenDirectly();

        type(login, R.id.ed_phone, phone);
        tap(login, R.id.tv_send_code);
        String code = awaitCode(phone, 5);
        // Types a code that differs from the real one: 000000, or 111111 if the real code happens
        // to be 000000.
        type(login, R.id.ed_phone_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btn_login);
        LocalServer.await(() -> login.findViewById(R.id.btn_login).isEnabled());

        assertEquals("验证码错误", toast());
        assertFalse(SPUtils.isLogin(mApp));
    }

    // ---- the app, as a person uses it

    /** the main screen from the launcher, on the mine tab */
    private Activity mainTab() throws Exception {
        // Set before launching, as every entry helper here does.
        SPUtils.setCanUseNetwork(mApp, true);
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        // Follows the screens the launch intent starts until a MainActivity shows the mine tab's
        // label.
        Activity main = LocalServer.follow(LocalServer.start(launch), true,
                a -> a instanceof MainActivity && texts(a).contains("我的"));
        return mainTab(main);
    }

    private Activity mainTab(Activity main) throws Exception {
        click(main, "我的");
        // The settings entry appearing marks the mine tab as loaded.
        LocalServer.await(() -> texts(main).contains("设置中心"));
        return main;
    }

    /** the mine tab's account card, tapped while signed out */
    private Activity loginScreen() throws Exception {
        Activity main = mainTab();
        click(main, "登录/注册");
        // Tapping the sign-in card must lead to a LoginActivity that shows the password-login
        // label.
        return follow(main, a -> a instanceof LoginActivity && texts(a).contains("密码登录"));
    }

    /** the sign-in screen as the app opens it (LoginActivity.start) */
    private Activity loginScreenDirectly() throws Exception {
        SPUtils.setCanUseNetwork(mApp, true);
        LoginActivity.start(mApp);
        // The started LoginActivity is followed until some screen shows the password-login label.
        return follow(LocalServer.start(nextStarted()), a -> texts(a).contains("密码登录"));
    }

    /** signs in with the password form, from the start */
    private Activity logIn(String phone) throws Exception {
        registerEarlier(phone);
        Activity login = loginScreen();
        click(login, "密码登录");
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_psw, PASSWORD);
        return tapAndFollow(login, R.id.btn_login, a -> a instanceof MainActivity);
    }

    private Activity follow(Activity from, Predicate<Activity> done) throws Exception {
        return LocalServer.follow(from, true, done);
    }

    private Activity tapAndFollow(Activity activity, int id, Predicate<Activity> done) throws Exception {
        tap(activity, id);
        return follow(activity, done);
    }

    /** a person's pause before tapping: the screens' double-tap guards let the tap through */
    private static void pause() {
        // Moves the main looper's clock on by 3 seconds and runs the work due in that time, so a
        // time-based double-tap guard treats the next tap as a new one.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private static Activity tap(Activity activity, int id) {
        pause();
        View view = activity.findViewById(id);
        // The message is the id's resource name, so a missing view fails naming, for example,
        // btn_login rather than with a bare null.
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        // Focus comes first, so listeners that react to a focused field see the text arrive as if
        // it were typed.
        field.requestFocus();
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity activity, String text) {
        pause();
        click(activity.getWindow().getDecorView(), text);
        ShadowLooper.idleMainLooper();
    }

    private static void click(View view, String text) {
        // Searches the tree depth first and clicks every TextView whose whole text matches, not
        // only the first; visibility is not checked here.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // Climbs to the nearest ancestor with a click listener, since a label often sits
            // inside a clickable row; if there is none up to the root, the label itself is
            // clicked.
            while (target != null && !target.hasOnClickListeners()) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            (target == null ? view : target).performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE contributes nothing and neither do its children, so only
        // visible text is collected; EditText is a TextView, so field contents are included.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** the text of the last toast (the app's toasts are a TextView) */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has shown; otherwise the toast's view is cast to TextView and its
        // text is read.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the next intent off the application's queue of started activities, so each intent
        // can be read only once.
        Intent next = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    // ---- the server side

    private static int sPhones;

    /** a number no test has used on this server */
    private static String newPhone() {
        // Builds 11 digits: "139", then four digits of the microsecond clock, then four of a
        // counter. For a clock ending in 4321 on the fifth call, the result is 13943210005. The
        // counter keeps numbers within one run distinct, and the clock part varies between runs.
        return String.format("139%04d%04d", (System.nanoTime() / 1000) % 10000, ++sPhones);
    }

    /** the last code the server sent to phone for the code type */
    private String awaitCode(String phone, int type) throws InterruptedException {
        // A one-slot array, because the lambda below can only capture effectively final locals.
        String[] code = new String[1];
        assertTrue("no code sent to " + phone, LocalServer.await(() -> {
            Matcher m = SMS.matcher(mServerLog.toString());
            // Keeps the last match for this phone and type, so a newer code replaces an older one
            // on every poll.
            while (m.find()) {
                if (m.group(1).equals(phone) && m.group(2).equals(String.valueOf(type))) {
                    code[0] = m.group(3);
                }
            }
            // LocalServer.await polls this; the assertion fails when await returns false.
            return code[0] != null;
        }));
        return code[0];
    }

    private int codesSent() {
        int n = 0;
        // Counts every SMS line in the log, whatever its phone or type.
        for (Matcher m = SMS.matcher(mServerLog.toString()); m.find(); n++) {
        }
        return n;
    }

    /** an account made earlier (another install), with PASSWORD */
    private void registerEarlier(String phone) throws Exception {
        // Registers through the API rather than the screens, so the app under test holds no
        // session for the number. The code is requested with type 1 and read back from the log.
        assertEquals("1000", call("/api/user/sendVerificationCode", "&phone=" + phone + "&type=1"));
        assertEquals("1000", call("/api/user/register", "&phone=" + phone + "&registerWay=1&code="
                + awaitCode(phone, 1) + "&password=" + ToutiaoUtil.getMD5(PASSWORD)));
    }

    /** a call of the app's API with the app's parameters and encoding; the reply's status */
    private String call(String path, String params) {
        try {
            // Starts from the app's default parameter string and appends the caller's params,
            // which is why callers begin theirs with "&".
            StringBuilder sb = BasePresenter.getDefaultBuild(mApp).append(params);
            // getKey turns the full parameter string into the encoded value that is sent as the
            // form field "data".
            String data = new BasePresenter<Object>(mApp, null).getKey(sb);
            // LocalServer.start() supplies the server's base address, and path is appended to it.
            HttpURLConnection c = (HttpURLConnection) new URL(LocalServer.start() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Pulls resp_status out of the JSON reply. If it is absent, the whole reply is
                // returned, so a failing assertEquals shows what came back.
                Matcher m = Pattern.compile("\"resp_status\":\"(\\d+)\"").matcher(reply);
                return m.find() ? m.group(1) : reply;
            }
        } catch (IOException e) {
            // Rethrown as AssertionError so callers fail the test without declaring IOException.
            throw new AssertionError(e);
        }
    }

    /** writes to both streams */
    private static final class TeeStream extends OutputStream {
        /**
         * Each write goes to mA, the console in setUp, and then to mB, the log.
         */
        private final OutputStream mA;
        private final OutputStream mB;

        TeeStream(OutputStream a, OutputStream b) {
            mA = a;
            mB = b;
        }

        /**
         * Synchronized so that concurrent writes reach both streams whole and in the same order.
         */
        @Override
        public synchronized void write(int b) throws IOException {
            mA.write(b);
            mB.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws IOException {
            mA.write(b, off, len);
            mB.write(b, off, len);
        }
    }
}
