/*
 * Drives the account flows through real activities under Robolectric against ColdChainServer:
 * fields are typed, buttons clicked, and results read from started intents, toasts, dialogs and
 * SPUtils. Each test relies on AppTestBase resetting the server before it and waiting for
 * outstanding requests after it. The static helpers at the end are also imported by
 * AccountRulesTest.
 */
package com.telmenia.mark.zxbcoldchain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import coldchain.server.ColdChainServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telmenia.mark.zxbcoldchain.ui.activity.AboutActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BindWxLoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ForgetpwdActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.MainActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.NewAllOrderActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.RegisterActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.RuleActivity;
import com.telmenia.mark.zxbcoldchain.ui.fragment.ClientMainFragment;
import com.telmenia.mark.zxbcoldchain.ui.fragment.SellerMainFragment;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;
import com.telmenia.mark.zxbcoldchain.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and account, each through the screens that the user works. */
public class AccountJobsTest extends AppTestBase {

    /**
     * WXEntryActivity keeps its answer in static fields, which outlive a test's activities.
     * Without this reset, the next LoginActivity to resume would read the old answer.
     */
    @After
    public void forgetWeChatAnswer() {
        WXEntryActivity.resp = null;
        WXEntryActivity.code = null;
    }

    @Test
    public void passwordLoginOpensCustomerMain() {
        LoginActivity login = start(LoginActivity.class);
        fillLogin(login, CUSTOMER, CUSTOMER_PWD, true);
        click(login, R.id.btn_login);
        // awaitNext runs the main looper until the login request's answer has started the next
        // screen.
        Intent main = awaitNext(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A customer's login is stored with logintype 1. AppTestBase.loginAs mirrors this by
        // mapping userType "5" to 1 and any other type to 2.
        assertEquals(CUSTOMER, SPUtils.get(context, "account", ""));
        assertEquals(1, SPUtils.get(context, "logintype", 0));
        // Robolectric only records the started intent, so the test replays it in a new activity to
        // see the main screen.
        MainActivity home = start(MainActivity.class, main);
        assertEquals("首页", text(home, R.id.rb_tab1));
        assertEquals(View.GONE, home.findViewById(R.id.rb_tab5).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ClientMainFragment);
        // the stored session fetches the customer's two storage tasks
        waitFor(() -> adapter(home, R.id.rl_storage).getData().size() == 2);
    }

    @Test
    public void sessionOnAnotherDeviceIsTakenOverOnConfirm() {
        // The account already holds a session on another device when the app's own login arrives.
        String otherToken = deviceLogin(CUSTOMER, CUSTOMER_PWD, "other-device", true).getData().getToken();
        LoginActivity login = start(LoginActivity.class);
        fillLogin(login, CUSTOMER, CUSTOMER_PWD, true);
        click(login, R.id.btn_login);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号已在其他设备登录，是否强制登录？", shadowOf(prompt).getMessage().toString());
        // Confirming lets the login through. The key stored afterwards must differ from the other
        // device's token.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertNotEquals(otherToken, SPUtils.get(context, "key", ""));
        // the session now lives here: the other device would have to take it back
        assertEquals(4016, deviceLogin(CUSTOMER, CUSTOMER_PWD, "other-device", false).getErrCode());
    }

    @Test
    public void weChatLoginOfUnboundUserOpensBinding() {
        // A controller rather than start(), because the same screen is later paused and resumed to
        // deliver WeChat's answer.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.btn_wx_login);
        // In this environment the WeChat button ends at this toast, so the answer is then injected
        // by hand.
        assertEquals("您手机尚未安装微信，请安装后再登录", toast());
        weChatAnswers(controller, "oWX-operator-13800138000");
        // An openid with no bound account leads to the binding screen, with the openid and WeChat
        // name kept in SPUtils.
        assertEquals(BindWxLoginActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertEquals("oWX-operator-13800138000", SPUtils.get(context, "openid", ""));
        assertEquals("冷库老李", SPUtils.get(context, "wxname", ""));
    }

    @Test
    public void bindingPhoneToWeChatLoginOpensMainAsThatAccount() throws InterruptedException {
        // Prefills what the WeChat step stores, so the binding screen starts as if it had been
        // reached from login.
        SPUtils.put(context, "openid", "oWX-operator-13800138000");
        SPUtils.put(context, "wxname", "冷库老李");
        BindWxLoginActivity bind = start(BindWxLoginActivity.class);
        type(bind, R.id.et_old_word, OPERATOR);
        click(bind, R.id.tv_code);
        // The code is issued asynchronously, and smsCode stays null until the request has reached
        // the server.
        waitFor(() -> ColdChainServer.smsCode(OPERATOR) != null);
        type(bind, R.id.et_code, ColdChainServer.smsCode(OPERATOR));
        click(bind, R.id.btn_binding);
        Intent main = awaitNext(bind);
        assertTrue(bind.isFinishing());
        assertEquals(2, SPUtils.get(context, "logintype", 0));
        assertEquals(OPERATOR, SPUtils.get(context, "account", ""));
        MainActivity home = start(MainActivity.class, main);
        assertEquals("冷库", text(home, R.id.rb_tab1));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof SellerMainFragment);
        // from now on WeChat's answer logs the operator straight in by openid; the main screen's
        // requests finish first, as the new login ends their session
        awaitRequests(true);
        // Clearing SPUtils drops the session and the openid, so only the openid in WeChat's next
        // answer can log the operator in.
        SPUtils.clear(context);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        weChatAnswers(controller, "oWX-operator-13800138000");
        assertEquals(MainActivity.class.getName(), awaitNext(controller.get()).getComponent().getClassName());
        // The operator is stored as logintype 2.
        assertEquals(2, SPUtils.get(context, "logintype", 0));
    }

    @Test
    public void registeredAccountCanLogIn() {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.et_old_word, "13900001111");
        click(reg, R.id.tv_code);
        // Waiting for the sent toast makes sure the code exists before smsCode is read a few lines
        // down.
        waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.et_user_name, "王五");
        type(reg, R.id.et_code, ColdChainServer.smsCode("13900001111"));
        type(reg, R.id.et_new_word, "secret66");
        type(reg, R.id.et_new_word_confirm, "secret66");
        click(reg, R.id.btn_binding);
        // The screen closes itself on success. loginAs then proves the new account works, failing
        // the test with the server's message otherwise.
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        loginAs("13900001111", "secret66");
        assertEquals(1, SPUtils.get(context, "logintype", 0));
    }

    @Test
    public void resetPasswordChangesItOnTheServer() {
        ForgetpwdActivity reset = start(ForgetpwdActivity.class);
        type(reset, R.id.et_old_word, OPERATOR);
        click(reset, R.id.tv_code);
        waitFor(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.et_code, ColdChainServer.smsCode(OPERATOR));
        type(reset, R.id.et_new_word, "newpass1");
        type(reset, R.id.et_new_word_confirm, "newpass1");
        click(reset, R.id.btn_binding);
        waitFor(reset::isFinishing);
        // The old password is now refused with error 4001.
        assertEquals(4001, deviceLogin(OPERATOR, OPERATOR_PWD, "d", true).getErrCode());
        loginAs(OPERATOR, "newpass1");
    }

    @Test
    public void staleTokenIsRenewedAndTheRequestRepeated() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // An unknown token makes the app renew the session. The list still fills with two orders
        // and the screen stays open, which shows the request was repeated with the new key.
        SPUtils.put(context, "key", "stale-token");
        NewAllOrderActivity orders = start(NewAllOrderActivity.class);
        waitFor(() -> adapter(orders, R.id.rl_storage).getData().size() == 2);
        assertNotEquals("stale-token", SPUtils.get(context, "key", ""));
        assertFalse(orders.isFinishing());
    }

    @Test
    public void agreementsAboutAndWebPage() {
        String[] titles = {"用户协议", "服务协议", "退款协议", "关于我们"};
        String[] contents = {"用户服务协议", "增值服务协议", "退款协议", "冷链仓储与监测服务平台"};
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.service_agreement);
        Intent rule = next(login);
        // rule starts as the intent the agreement link sent, for type 1. Each round then builds
        // the next type's intent, so types 1 to 4 are checked in order against index type - 1 of
        // both arrays.
        for (int type = 1; type <= 4; type++) {
            RuleActivity screen = start(RuleActivity.class, rule);
            assertEquals(titles[type - 1], text(screen, R.id.title_tv));
            // The page text arrives over HTTP and is shown through loadDataWithBaseURL, so the
            // test waits until such data has been loaded.
            waitFor(() -> loaded(screen, R.id.wv_rule) != null);
            assertTrue(loaded(screen, R.id.wv_rule).contains(contents[type - 1]));
            rule = new Intent(context, RuleActivity.class).putExtra("type", type + 1);
        }
        AboutActivity about = start(AboutActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.textView2));
        waitFor(() -> loaded(about, R.id.wv_rule) != null);
        assertTrue(loaded(about, R.id.wv_rule).contains("冷链仓储与监测服务平台"));
        // login is still usable, since clicking on an activity that started another only records
        // one more intent.
        click(login, R.id.tv_userxiyi);
        Activity page = start(MyWebViewActivity2.class, next(login));
        assertEquals("https://app-host.example/sportsinformation/yinsi.html",
                shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    // ---- helpers

    /** WeChat's callback screen receives a granted login for the openid; the login screen resumes. */
    static void weChatAnswers(ActivityController<LoginActivity> login, String openid) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code comes from ColdChainServer for this openid, so the app's exchange of the code
        // leads to that WeChat user.
        resp.code = ColdChainServer.wxAuthCode(openid);
        // Only create() runs. onResp is called directly, skipping the SDK, and stores the granted
        // answer in WXEntryActivity's static fields.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        // Pausing and resuming the login screen makes it read the stored answer, as it would when
        // returning from WeChat.
        login.pause().resume();
    }

    /** The text of the latest toast, also of one with its own view (utilcode's ToastUtils). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A plain toast reports its text. When that is null but a toast exists, the text is read
        // from the message view of its own layout.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void fillLogin(Activity login, String account, String pwd, boolean agree) {
        type(login, R.id.et_user_name, account);
        type(login, R.id.et_pass_word, pwd);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox)).setChecked(agree);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so validation toasts and dialogs are
        // in place when click returns. Network answers still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static BaseQuickAdapter<?, ?> adapter(Activity a, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    static String loaded(Activity a, int id) {
        android.webkit.WebView web = a.findViewById(id);
        // Null until HTML has been passed to loadDataWithBaseURL; pages opened with loadUrl do not
        // count here.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static Intent awaitNext(Activity a) {
        // The one-element array lets the lambda hand the intent out. getNextStartedActivity
        // consumes each intent, so it must be kept on the call that first returns it.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }
}
