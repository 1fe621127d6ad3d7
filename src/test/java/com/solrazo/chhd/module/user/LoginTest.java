/*
 * Drives the login screen end to end against the stub server, and each test reaches it from
 * WelcomeActivity through AppTest's startApp. The successful paths, by SMS code and by password,
 * go through loginAndFollow. That helper taps login, checks that Home was the screen started,
 * builds that Home and waits for the doctor's greeting. The failing paths check a toast and that
 * Login neither finishes nor starts another screen. Results are read from the screens and from
 * shared state: the server's tables and codes, BaseApplication's token and user, and the IM
 * account and token kept by DemoCache, the NIM SDK and Preferences.
 */
package com.solrazo.chhd.module.user;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.p.lib.app.BaseApplication;
import com.p.lib.im.preference.Preferences;
import com.p.lib.im.session.DemoCache;
import com.solrazo.chhd.module.home.ui.activitys.HomeActivity;
import com.solrazo.chhd.module.user.ui.activitys.LoginActivity;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void smsCodeLoginSignsInAndOpensHome() {
        final LoginActivity login = startApp(LoginActivity.class).get();
        type(login, R.id.et_phone, "13800000001");
        final TextView getCode = login.findViewById(R.id.txt_get_sms_code);
        getCode.performClick();
        // The label turns into the countdown once the code request has been answered.
        waitUntil(() -> getCode.getText().toString().equals("已发送(60s)"));
        String code = server().smsCode("13800000001");
        assertEquals(6, code.length());
        assertFalse(getCode.isClickable());
        // idleFor moves Robolectric's clock. One second takes the count from 60 to 59, and the
        // further 59 seconds, 60 in all, bring back the label and make the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已发送(59s)", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(login, R.id.et_key, code);
        HomeActivity home = loginAndFollow(login);

        assertEquals("李明医生，欢迎您", text(home, R.id.tv_title));
        // The code is gone from the server after the sign-in, unlike in the bad-number test, where
        // it stays unused.
        assertNull(server().smsCode("13800000001"));
        assertEquals("1", BaseApplication.getCurrentUser().getId());
        assertEquals("doc1", DemoCache.getAccount());
        assertEquals("doc1", NIMClient.getService(AuthService.class).getAccount());
        assertEquals("doc1", Preferences.getUserAccount());
        assertEquals("doc1-im-token", Preferences.getUserToken());
    }

    @Test
    public void passwordLoginAfterTheSwitchOpensHome() {
        LoginActivity login = startApp(LoginActivity.class).get();
        // tv_cut switches to password login: the password field shows, the code row hides, and the
        // switch now offers code login.
        login.findViewById(R.id.tv_cut).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_psd).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_key).getVisibility());
        assertEquals("验证码登录", text(login, R.id.tv_cut));
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_psd, "654321");

        HomeActivity home = loginAndFollow(login);

        assertEquals("王芳医生，欢迎您", text(home, R.id.tv_title));
        assertEquals("2", BaseApplication.getCurrentUser().getId());
        assertEquals("doc2", NIMClient.getService(AuthService.class).getAccount());
        assertEquals("doc2-im-token", Preferences.getUserToken());
    }

    @Test
    public void loginIsEnabledOnceThePhoneAndTheShownSecretAreFilledInAnyOrder() {
        LoginActivity login = startApp(LoginActivity.class).get();
        View button = login.findViewById(R.id.tv_login);
        type(login, R.id.et_key, "123456");
        assertFalse(button.isEnabled());
        type(login, R.id.et_phone, "13800000001");
        assertTrue(button.isEnabled());

        // After the switch, the code typed earlier no longer counts, and only the password field,
        // now shown, can enable the button.
        login.findViewById(R.id.tv_cut).performClick();
        assertFalse(button.isEnabled());
        type(login, R.id.et_psd, "123456");
        assertTrue(button.isEnabled());
    }

    @Test
    public void refusedImSignInIsToldAndLoginStays() {
        // The first doctor row's accToken is replaced with an empty string before the start, and
        // the login must then end in the failure toast.
        server().table("doctors").get(0).addProperty("accToken", "");
        LoginActivity login = startApp(LoginActivity.class).get();
        login.findViewById(R.id.tv_cut).performClick();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_psd, "123456");

        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void badPhoneNumberIsToastedAndNothingIsSent() {
        // A number the server takes but the app's rule refuses: the code it issued stays unused.
        String phone = "12800000001";
        server().table("doctors").get(0).addProperty("phone", phone);
        final LoginActivity login = startApp(LoginActivity.class).get();
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.txt_get_sms_code).performClick();
        // Waits for both the code on the server and the locked button, so the code request has
        // gone through before login is tapped.
        waitUntil(() -> server().smsCode(phone) != null && !login.findViewById(R.id.txt_get_sms_code).isClickable());
        String code = server().smsCode(phone);
        type(login, R.id.et_key, code);

        login.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        // The server still holds the code, so no sign-in with it went through.
        assertEquals(code, server().smsCode(phone));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        // The token starts as an empty string, and the last assertion checks that the refused
        // login leaves it so.
        BaseApplication.setToken("");
        final LoginActivity login = startApp(LoginActivity.class).get();
        login.findViewById(R.id.tv_cut).performClick();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_psd, "654321");

        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", BaseApplication.getToken());
    }

    @Test
    public void unauthorizedAnswerOnHomeBringsLoginBack() throws Exception {
        // startHome signs in straight into the server and BaseApplication, skipping the login
        // screen.
        final HomeActivity home = startHome("13800000001").get();
        waitUntil(() -> "李明医生，欢迎您".equals(text(home, R.id.tv_title)));
        server().reset(); // the server no longer knows the token

        // Opening the visit tab sends a request with the token the server no longer knows, and
        // Home must close and start LoginActivity.
        home.findViewById(R.id.ll_nav_visit).performClick();
        waitUntil(home::isFinishing);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Taps login, waits for Login to close and builds the Home it opened, its doctor loaded. */
    private static HomeActivity loginAndFollow(final LoginActivity login) {
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(login::isFinishing);
        // Robolectric records the started activity instead of launching it, so Home is built below
        // from that intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        waitUntil(() -> text(home, R.id.tv_title).endsWith("欢迎您"));
        // The sign-in must have stored a non-empty token.
        assertTrue(BaseApplication.getToken().length() > 0);
        return home;
    }

    private static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
