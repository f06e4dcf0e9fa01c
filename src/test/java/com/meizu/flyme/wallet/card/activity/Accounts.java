package com.meizu.flyme.wallet.card.activity;

import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.common.presenter.UserInfoPresenter;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.uber.autodispose.AutoDisposeConverter;
import com.umeng.umverify.model.UMTokenRet;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertTrue;

/**
 * A person with an account of the replacement server, signed in on this phone: registered with
 * a code texted to a new phone number, through the app's own sign-up (LoginPresenter), which
 * keeps the session as every way of signing in does.
 */
final class Accounts {
    static final String PASSWORD = "abc12345";
    private static final AtomicLong sNextPhone = new AtomicLong(13800000000L + (System.nanoTime() % 1000) * 10000);

    private Accounts() {
    }

    /** signs up with a new phone number and returns it */
    static String signUp() throws Exception {
        Sms.listen();
        String phone = String.valueOf(sNextPhone.incrementAndGet());
        LoginPresenter presenter = new LoginPresenter(RuntimeEnvironment.getApplication(), new Quiet());
        presenter.sendVerificationCode(phone, LoginPresenter.SENDCODE_REGIST);
        presenter.register(phone, Sms.code(phone, LoginPresenter.SENDCODE_REGIST), PASSWORD, LoginPresenter.REGIST_PSW);
        assertTrue("not signed in", LocalServer.await(() -> SPUtils.isLogin(RuntimeEnvironment.getApplication())));
        return phone;
    }

    /** whether the server lets phone sign in with password (the app's password login) */
    static boolean canSignIn(String phone, String password) throws Exception {
        return signIn(phone, password) != null;
    }

    /** the account the server signs phone in to with password, or null when it refuses */
    static UserInfo signIn(String phone, String password) throws Exception {
        Quiet view = new Quiet();
        new LoginPresenter(RuntimeEnvironment.getApplication(), view).login(1, phone, "", null, password);
        assertTrue(LocalServer.await(() -> view.signedIn != null));
        return view.account;
    }

    /** the status the server refuses a nickname change of the stored session with, or null */
    static String renameRefusal(String nickName) throws Exception {
        String[] result = new String[1];
        boolean[] done = new boolean[1];
        new UserInfoPresenter(RuntimeEnvironment.getApplication(), new UserInfoContract.View() {
            @Override public <X> AutoDisposeConverter<X> bindAutoDispose() { return LocalServer.unbound(); }
            @Override public void onSuccess(int type, String content) { done[0] = true; }
            @Override public void onFailed(int type, String errorCode) { result[0] = errorCode; done[0] = true; }
        }).changeNikeName(nickName);
        assertTrue(LocalServer.await(() -> done[0]));
        return result[0];
    }

    /** a presenter view that only lives as long as the test */
    private static class Quiet implements LoginContract.View {
        Boolean signedIn;
        UserInfo account;

        @Override public <X> AutoDisposeConverter<X> bindAutoDispose() { return LocalServer.unbound(); }
        @Override public void questResult(boolean success, String type, Object data, String msg) { }
        @Override public void getMzAccountUsedResult(boolean success, boolean isUsed, String msg) { }
        @Override public void getPhoneUsedResult(boolean success, boolean isUsed, String msg) { }
        @Override public void loginResult(boolean success, String type, UserInfo userInfo, String msg) {
            // the union login that follows a sign-in answers here too
            if (signedIn == null) {
                signedIn = success;
                account = success ? userInfo : null;
            }
        }
        @Override public void registerResult(boolean success, String type, UserInfo userInfo, String msg) { }
        @Override public void sendCodeResult(boolean success, String msg) { }
        @Override public void getUmVerifyStatus(boolean success, UMTokenRet ret, String msg, String logMsg) { }
        @Override public void queryUserInfoResult(boolean success, UserInfo userInfo, String msg) { }
    }
}
