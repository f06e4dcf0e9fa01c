/*
 * Robolectric tests that drive the settings screen's account-and-security section as a signed-in
 * user against LocalServer. Each test starts from a fresh process state and a newly signed-up
 * phone number, opens the section, taps items by their text, and checks screens, toasts and the
 * server's later answers. After a password change, the new login password works and the old one is
 * refused. Logging out clears the stored login, and the server refuses the old session. Resetting
 * the transaction password first asks for real-name information, and only then does its form send
 * a code and check the ID number.
 */
package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account and security, signed in: the login password, logging out, the transaction password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private String mPhone;

    @Before
    public void setUp() throws Exception {
        // signUp registers against the server and waits for the stored login, so it runs after the
        // server is up and the process state is reset. mPhone keeps the number for the later
        // checks of the masked and texted values.
        LocalServer.start();
        LocalServer.freshProcess();
        mPhone = Accounts.signUp();
    }

    private SettingsActivity accountSecurity() throws Exception {
        SettingsActivity settings = Person.settings();
        Person.tap(settings, "账号与安全");
        // The title confirms that the tap switched this same settings activity to the section.
        assertEquals("账号与安全", ((TextView) settings.findViewById(R.id.app_title)).getText().toString());
        return settings;
    }

    @Test
    public void theLoginPasswordIsChangedWithATextedCode() throws Exception {
        SettingsActivity settings = accountSecurity();

        Person.tap(settings, "修改登录密码");
        Activity change = Person.next();
        assertTrue(change instanceof SMSFindPswActivity);
        assertTrue(Person.texts(change).contains("修改登录密码"));
        assertTrue(Person.texts(change).contains(mPhone));
        Person.tap(change, "获取验证码");
        // Waits until the send-code button counts down in seconds, which shows the code request
        // went through, before reading the texted code for the find-password purpose.
        assertTrue(Person.waitFor(() -> counting(change, R.id.tv_send_code)));
        Person.type(change, R.id.ed_phone_code, Sms.code(mPhone, LoginPresenter.SENDCODE_FIND_PSW));
        Person.type(change, R.id.ed_psw, "new2pass9");
        Person.tap(change, "确定");
        assertTrue(LocalServer.await(change::isFinishing));

        assertEquals("密码已重置", Person.toast());
        // Success is checked on the server: the new password signs in and the sign-up PASSWORD no
        // longer does.
        assertTrue(Accounts.canSignIn(mPhone, "new2pass9"));
        assertFalse(Accounts.canSignIn(mPhone, Accounts.PASSWORD));
    }

    @Test
    public void loggingOutEndsTheSessionAndReturnsToTheMainScreen() throws Exception {
        SettingsActivity settings = accountSecurity();
        String userId = SPUtils.getUserId(settings);
        String token = SPUtils.getToken(settings);

        Person.tap(settings, "退出登录");
        assertTrue(Person.texts(settings).contains("退出后将无法使用账号相关功能，确定退出登录吗？"));
        Person.tap(settings, "OK");

        assertTrue(settings.isFinishing());
        assertFalse(SPUtils.isLogin(settings));
        Intent main = Person.started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the server takes the old session no more
        SPUtils.setUserId(settings, userId);
        SPUtils.setToken(settings, token);
        // With the old user id and token stored again, this rename runs on the ended session, and
        // the server answers it with status 1206.
        assertEquals("1206", Accounts.renameRefusal("someone"));
    }

    @Test
    public void resettingTheTransactionPasswordFirstAsksForTheVerifiedName() throws Exception {
        SettingsActivity settings = accountSecurity();
        Person.creditSdkStarted();

        Person.tap(settings, "重置交易密码");
        // The assertion message carries the screen texts and the last toast, so a failure shows
        // what appeared instead of the question.
        assertTrue(Person.texts(settings) + " " + Person.toast(),
                LocalServer.await(() -> Person.texts(settings).contains("重置交易密码前，请先完善实名信息")));
        // the credit service has no page to complete it with: the question stays
        Person.tap(settings, "去完善");
        assertTrue(Person.texts(settings).contains("重置交易密码前，请先完善实名信息"));
        Person.tap(settings, "取消");

        assertEquals("账号与安全", ((TextView) settings.findViewById(R.id.app_title)).getText().toString());
    }

    @Test
    public void theTransactionFormSendsTheCodeToTheAccountPhoneAndTakesTheIdOnItsOwnKeypad() throws Exception {
        SettingsActivity settings = accountSecurity();
        Person.creditSdkStarted();
        Person.tap(settings, "重置交易密码");
        assertTrue(Person.texts(settings) + " " + Person.toast(),
                LocalServer.await(() -> Person.texts(settings).contains("重置交易密码前，请先完善实名信息")));
        // the form under the question
        ShadowDialog.getLatestDialog().dismiss();
        // An 11-digit number is shown as its first three and last four digits around four stars,
        // so 13800012345 shows as 138****2345.
        assertTrue(Person.texts(settings).contains(mPhone.substring(0, 3) + "****" + mPhone.substring(7)));

        Person.tap(settings, "获取验证码");
        assertTrue(Person.waitFor(() -> counting(settings, R.id.tv_get_verification_code)));
        String code = Sms.code(mPhone, LoginPresenter.SENDCODE_RESET_PSW);
        Person.type(settings, R.id.et_input_verification_code, code);
        Person.type(settings, R.id.et_input_new_pwd, "802613");
        settings.findViewById(R.id.et_identity_card).requestFocus();
        View keypad = keypad(settings);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // Seventeen characters are refused with a toast before any request. The eighteen-character
        // number below passes the length check and reaches the server.
        Person.type(settings, R.id.et_identity_card, "11010519491231002");
        Person.tap(settings, "确定");
        assertEquals("请输入18位身份证号", Person.toast());
        Person.type(settings, R.id.et_identity_card, "11010519491231002X");
        Person.tap(settings, "确定");

        // the credit service has not verified this person
        assertTrue(LocalServer.await(() -> "身份证号与实名信息不符".equals(Person.toast())));
        // The confirm button is left enabled after the server's refusal.
        assertTrue(settings.findViewById(R.id.btn_ok).isEnabled());
    }

    /** the code was sent: its button counts the seconds until another may be asked for */
    private static boolean counting(Activity activity, int button) {
        return ((TextView) activity.findViewById(button)).getText().toString().endsWith("秒");
    }

    /** the ID-card keypad the form put into the screen */
    private static View keypad(Activity activity) {
        // Searches only the direct children of the content view, where the form adds its
        // KeyboardView. A keypad nested deeper is not found, and the test fails.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof KeyboardView) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no keypad");
    }
}
