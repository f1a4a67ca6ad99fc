/*
 * Checks the validation messages of the login, register, reset and binding forms, and the
 * forced-offline path, using AccountJobsTest's helpers. Each form is filled one field at a time,
 * and every submit expects the next message, which pins the order in which a screen checks its
 * fields. Server failures come from answerCalls, which replaces the answer for one API path until
 * the test ends.
 */
package com.telmenia.mark.zxbcoldchain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telmenia.mark.zxbcoldchain.ui.activity.BindWxLoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ForgetpwdActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.NewAllOrderActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.RegisterActivity;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telmenia.mark.zxbcoldchain.AccountJobsTest.click;
import static com.telmenia.mark.zxbcoldchain.AccountJobsTest.fillLogin;
import static com.telmenia.mark.zxbcoldchain.AccountJobsTest.toast;
import static com.telmenia.mark.zxbcoldchain.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks of the account forms with their messages, and the refused token renewal. */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void loginFormMessages() {
        LoginActivity login = start(LoginActivity.class);
        // Each row holds account, password, agree flag as "1" or "0", and the expected toast. The
        // same screen is reused, with each row overwriting all three inputs.
        String[][] cases = {
                {"", CUSTOMER_PWD, "1", "请输入账号"},
                {CUSTOMER, "", "1", "请输入密码"},
                {CUSTOMER, "12345", "1", "密码应大于6位"},
                {CUSTOMER, CUSTOMER_PWD, "0", "请同意用户协议！"}};
        for (String[] c : cases) {
            fillLogin(login, c[0], c[1], "1".equals(c[2]));
            click(login, R.id.btn_login);
            assertEquals(c[3], toast());
        }
        // a wrong pair goes to the server, which answers with its own message
        fillLogin(login, CUSTOMER, "wrong-password", true);
        click(login, R.id.btn_login);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        // A refused login starts no screen and stores no key.
        assertNull(next(login));
        assertEquals("", SPUtils.get(context, "key", ""));
    }

    @Test
    public void registerChecksInFieldOrder() throws ReflectiveOperationException {
        RegisterActivity reg = start(RegisterActivity.class);
        click(reg, R.id.tv_code);
        assertEquals("请先输入手机号", toast());
        submit(reg, "请输入用户昵称");
        type(reg, R.id.et_user_name, "王五");
        submit(reg, "请输入手机号");
        type(reg, R.id.et_old_word, "13900001111");
        submit(reg, "请输入验证码");
        type(reg, R.id.et_code, "000000");
        submit(reg, "请输入密码");
        type(reg, R.id.et_new_word, "12345");
        // Five characters are refused and six are accepted.
        submit(reg, "密码应大于6位");
        type(reg, R.id.et_new_word, "123456");
        submit(reg, "请输入确认密码");
        // the screen leaves the comparison and the code to the server and shows its answer
        type(reg, R.id.et_new_word_confirm, "1234567");
        submit(reg, "两次密码输入不一致");
        type(reg, R.id.et_new_word_confirm, "123456");
        // With matching passwords the request reaches the server, which rejects the made-up code.
        submit(reg, "验证码错误");
        // A body that is not JSON ends in the same network message as a failed call.
        answerCalls("get_reg", "<html>502</html>"); // an answer that is no JSON
        submit(reg, "网络异常");
        assertFalse(reg.isFinishing());
        // a second tap on the back arrow before the screen is gone
        click(reg, R.id.return_iv);
        // click idles the looper between taps, so ButterKnife's debounce lets both taps through.
        // The screen must finish without failing on the repeat.
        click(reg, R.id.return_iv);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void resetPasswordChecks() throws ReflectiveOperationException {
        ForgetpwdActivity reset = start(ForgetpwdActivity.class);
        // Ten digits are refused before any code is requested.
        type(reset, R.id.et_old_word, "1380013800");
        click(reset, R.id.tv_code);
        assertEquals("请先填写手机号", toast());
        type(reset, R.id.et_old_word, "");
        submit(reset, "请输入手机号");
        type(reset, R.id.et_old_word, OPERATOR);
        submit(reset, "请输入验证码");
        type(reset, R.id.et_code, "000000");
        submit(reset, "请输入密码");
        type(reset, R.id.et_new_word, "newpass1");
        submit(reset, "请输入确认密码");
        type(reset, R.id.et_new_word_confirm, "newpass1");
        submit(reset, "验证码错误");
        // A body without a success flag is also reported as the network message.
        answerCalls("foget_pwd", "{}"); // an answer without success
        submit(reset, "网络异常");
        assertFalse(reset.isFinishing());
        loginAs(OPERATOR, OPERATOR_PWD);
    }

    @Test
    public void bindPhoneChecks() throws ReflectiveOperationException {
        SPUtils.put(context, "openid", "oWX-guest-0001");
        BindWxLoginActivity bind = start(BindWxLoginActivity.class);
        submit(bind, "请输入手机号");
        type(bind, R.id.et_old_word, OPERATOR);
        submit(bind, "请输入验证码");
        type(bind, R.id.et_code, "000000");
        submit(bind, "验证码错误");
        // Success without data must show the server's info, neither opening a screen nor closing
        // this one.
        answerCalls("bind_wx_phone", "{\"success\":true,\"info\":\"没有账号\"}"); // success without data
        submit(bind, "没有账号");
        assertNull(next(bind));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void renewalRefusedForSessionElsewhereForcesOffline() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // A later login from another device takes the session, so the order screen's token renewal
        // is refused.
        deviceLogin(CUSTOMER, CUSTOMER_PWD, "other-device", true);
        NewAllOrderActivity orders = start(NewAllOrderActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("被迫下线，请重新登录", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next(orders).getComponent().getClassName());
        assertTrue(orders.isFinishing());
        // Confirming the dialog also clears the stored key.
        assertEquals("", SPUtils.get(context, "key", ""));
    }

    /** Taps the form's submit button and waits for the given message. */
    private static void submit(Activity form, String message) {
        // Resetting toasts stops an equal message from an earlier step satisfying the wait.
        ShadowToast.reset();
        click(form, R.id.btn_binding);
        waitFor(() -> message.equals(toast()));
    }
}
