/*
 * Robolectric tests that drive the profile tab of the main screen and the screens it opens:
 * payout-account binding, password and nickname changes, order lists, refunds, logout, the Alipay
 * environment switch, screens started only from the manifest, and the update download. Each test
 * logs in first, then seeds SharedPreferences through SPUtils before building an activity, because
 * the screens read those values when they are created or resumed. The helpers at the end tap views
 * and drain the main looper, read the latest toast or a field's text, and call the API through a
 * callback that `api` turns into a blocking wait for parsed JSON. Server answers arrive
 * asynchronously, so results that depend on them are checked through waitFor rather than asserted
 * at once.
 */
package com.telmenia.mark.zxbcoldchain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.EnvUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmenia.mark.zxbcoldchain.bean.OrderBean;
import com.telmenia.mark.zxbcoldchain.downapk.DownApkActivity;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.NetValue;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.ui.activity.AboutActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.AllOrderActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BindControllerActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BindPayAccountAcitivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BindWidgetActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BindWxAliAccountActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ChangePwdActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.CtlDetailActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.MainActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.NewAllOrderActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.OrderActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.PersonalInfoActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.RefundActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ReletActivity;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine, and the other screens the app holds. */
public class MineJobsTest extends AppTestBase {

    // ---- profile

    @Test
    public void profileShowsNameAvatarAndBindingState() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        SPUtils.put(context, "userName", "张三"); // as LoginActivity stores the login answer
        SPUtils.put(context, "wxheader", redImage());
        // The Alipay account is bound through the API before MainActivity is built, so the profile
        // tab finds it bound on its first load; only Alipay is bound, which is why the WeChat
        // label below must still read unbound.
        assertTrue(api(cb -> ApiUtil.getInstance(context).bind_ali_account("ali@zhang.cn", cb)).getBooleanValue("success"));
        View mine = mine(main().get());
        waitFor(() -> "已绑定".equals(text(mine, R.id.tv_b_ali)));
        assertEquals("未绑定", text(mine, R.id.tv_b_wx));
        assertEquals("张三", text(mine, R.id.tv_name));
        assertEquals("ali@zhang.cn", SPUtils.get(context, "alicode", ""));
        ImageView avatar = mine.findViewById(R.id.iv_header);
        // The avatar comes from the file path stored under wxheader; sampling pixel (1,1) of the
        // 8x8 all-red bitmap proves that this file was decoded, not a default drawable.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(1, 1) == Color.RED);
    }

    /** A small red PNG file, as the avatar address that the WeChat login stores. */
    private String redImage() {
        // Writes into the app cache so the path is readable by the image loader under test; the
        // file is overwritten on each call.
        File file = new File(context.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is rethrown as an AssertionError so the test fails at this point
            // instead of later with a missing avatar.
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    // ---- payout accounts

    @Test
    public void bindWeChatPayoutAccount() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        ActivityController<MainActivity> main = main();
        View mine = mine(main.get());
        click(mine, R.id.ll_xw);
        // Starts the bind screen from the intent that the profile tap launched, so the title and
        // mode come from whatever extras the tab put on it.
        BindWxAliAccountActivity bind = start(BindWxAliAccountActivity.class, next(main.get()));
        assertEquals("微信账号绑定", text(bind, R.id.title_tv));
        setText(bind, R.id.et_account_val, "wx_zhang");
        click(bind, R.id.btn_apply);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        // Pausing and resuming makes the profile tab reload its binding state; the `mine` view
        // captured before the tap is read again, so it must stay the same fragment view.
        main.pause().resume();
        waitFor(() -> "已绑定".equals(text(mine, R.id.tv_b_wx)));
        assertEquals("wx_zhang", SPUtils.get(context, "wxcode", ""));
        assertEquals("未绑定", text(mine, R.id.tv_b_ali));
    }

    @Test
    public void alipayModePrefillsSavedCodeAndRejectsEmptyAccount() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // Seeded before the main screen is built so the Alipay mode of the bind screen can prefill
        // the saved code.
        SPUtils.put(context, "alicode", "ali@old.cn");
        ActivityController<MainActivity> main = main();
        click(mine(main.get()), R.id.ll_ali);
        BindWxAliAccountActivity bind = start(BindWxAliAccountActivity.class, next(main.get()));
        assertEquals("支付宝账号绑定", text(bind, R.id.title_tv));
        assertEquals("ali@old.cn", text(bind, R.id.et_account_val));
        // Clearing the prefilled code must be rejected locally, with a toast and no request, so
        // the screen stays open.
        setText(bind, R.id.et_account_val, "");
        click(bind, R.id.btn_apply);
        assertEquals("请输入有效账号", toast());
        assertFalse(bind.isFinishing());
    }

    // ---- change password

    @Test
    public void changePassword() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        ActivityController<MainActivity> main = main();
        click(mine(main.get()), R.id.ll_ctl);
        ChangePwdActivity pwd = start(ChangePwdActivity.class, next(main.get()));
        fillPwd(pwd, CUSTOMER_PWD, "newpass1", "newpass1");
        waitFor(pwd::isFinishing);
        assertEquals("修改成功", toast());
        // Logging in again with the new password is what proves the server accepted the change.
        loginAs(CUSTOMER, "newpass1");
    }

    @Test
    public void changePasswordChecksEachFieldInOrder() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        ChangePwdActivity pwd = start(ChangePwdActivity.class);
        // Each row holds old, new and confirm values plus the expected toast; every row fixes the
        // fields before it, so the first failing check wins. For example, "12345" has 5
        // characters, which is below the 6-character minimum, and "123456" against "1234567" fails
        // only the match check.
        String[][] steps = {
                {"", "", "", "请输入原密码"},
                {"old", "", "", "请输入新密码"},
                {"old", "12345", "", "新密码不能小于6位"},
                {"old", "123456", "", "请输入确认密码"},
                {"old", "123456", "1234567", "两次密码输入不一致"}};
        for (String[] s : steps) {
            fillPwd(pwd, s[0], s[1], s[2]);
            assertEquals(s[3], toast());
        }
        // A wrong old password passes every local check, so the rejection comes from the server
        // and has to be awaited.
        fillPwd(pwd, "wrongold", "123456", "123456");
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(pwd.isFinishing());
    }

    // ---- personal info

    @Test
    public void personalInfoSavesNickname() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        SPUtils.put(context, "userName", "张三");
        SPUtils.put(context, "deptName", "鲜达果蔬贸易公司");
        ActivityController<MainActivity> main = main();
        View mine = mine(main.get());
        click(mine, R.id.ll_setting);
        PersonalInfoActivity info = start(PersonalInfoActivity.class, next(main.get()));
        assertEquals("张三", text(info, R.id.et_nickname));
        assertEquals("鲜达果蔬贸易公司", text(info, R.id.et_jidi));
        assertEquals(CUSTOMER, text(info, R.id.et_phone));
        // An empty nickname is refused before any request is sent.
        setText(info, R.id.et_nickname, "");
        click(info, R.id.btn_opt);
        assertEquals("请输入有效的用户昵称", toast());
        setText(info, R.id.et_nickname, "张三丰");
        click(info, R.id.btn_opt);
        waitFor(() -> "修改成功".equals(toast()));
        // The profile tab rereads the stored name on resume, which shows the new nickname was
        // saved locally as well as on the server.
        main.pause().resume();
        assertEquals("张三丰", text(mine, R.id.tv_name));
    }

    // ---- orders

    @Test
    public void ordersByStatusTabAndAllOrders() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // The account already has two orders; this adds one unpaid order, making three in all.
        String unpaid = alarmOrder();
        ActivityController<MainActivity> main = main();
        View mine = mine(main.get());
        click(mine, R.id.btn_waitpay);
        AllOrderActivity all = start(AllOrderActivity.class, next(main.get()));
        ViewPager pager = all.findViewById(R.id.vp_tab_ftl);
        // Tapping the waiting-for-payment button opens the order pager on page 2.
        assertEquals(2, pager.getCurrentItem());
        // Page 2 must list only the new unpaid order and page 3 the two existing ones, the first
        // of which is completed.
        waitFor(() -> orders(tab(all, 2)).size() == 1 && orders(tab(all, 3)).size() == 2);
        assertEquals(unpaid, orders(tab(all, 2)).get(0).getOrderId());
        assertEquals("已完成", orders(tab(all, 3)).get(0).getStatusName());

        click(mine, R.id.ll_order);
        NewAllOrderActivity every = start(NewAllOrderActivity.class, next(main.get()));
        waitFor(() -> orders(every.findViewById(R.id.rl_storage)).size() == 3);
    }

    @Test
    public void orderTabKeepsItsStatusWhenRecreated() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        alarmOrder();
        // The page is chosen by the "id" extra; recreate tears the activity down and rebuilds it
        // from the same intent, and both pages must still load.
        ActivityController<AllOrderActivity> c = Robolectric.buildActivity(AllOrderActivity.class,
                new Intent(context, AllOrderActivity.class).putExtra("id", 2)).setup();
        c.recreate();
        waitFor(() -> orders(tab(c.get(), 2)).size() == 1 && orders(tab(c.get(), 3)).size() == 2);
    }

    // ---- refund

    @Test
    public void refundMovesOrderToRefunding() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        ActivityController<NewAllOrderActivity> list = Robolectric.buildActivity(NewAllOrderActivity.class,
                new Intent(context, NewAllOrderActivity.class)).setup();
        RecyclerView rows = list.get().findViewById(R.id.rl_storage);
        waitFor(() -> orders(rows).size() == 2);
        // Without an added order the list holds the two existing orders, with O1 at index 1.
        assertEquals("O1", orders(rows).get(1).getOrderId());
        // row() lays the list out first, since a view holder does not exist until layout has run.
        click(row(rows, 1), R.id.btn_refund);
        RefundActivity refund = start(RefundActivity.class, next(list.get()));
        waitFor(() -> "190.00元".equals(text(refund, R.id.tv_refund_num)));
        click(refund, R.id.ll_pay_type);
        // Item 1 of the method dialog is Alipay; the chosen name is shown in tv_start_time and the
        // account is typed into tv_end_time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("支付宝", text(refund, R.id.tv_start_time));
        setText(refund, R.id.tv_end_time, "ali@zhang.cn");
        click(refund, R.id.cb_agree);
        click(refund, R.id.btn_apply);
        waitFor(refund::isFinishing);
        assertEquals("申请成功", toast());
        // Resuming reloads the list, so the status of O1 changes only after the refund request has
        // been stored.
        list.pause().resume();
        waitFor(() -> "退款中".equals(orders(rows).get(1).getStatusName()));
    }

    @Test
    public void refundWaitsForTheAgreement() throws InterruptedException {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        SPUtils.put(context, "wxcode", "wx_zhang");
        // The intent carries a row holding only an orderId, so this screen works from that id
        // alone.
        RefundActivity refund = start(RefundActivity.class, refundIntent("O1"));
        click(refund, R.id.ll_pay_type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CustomerOrderJobsTest.touch(refund.findViewById(R.id.btn_apply));
        // With the agreement box unchecked, the apply tap must leave the screen open once all
        // pending requests have been handled.
        awaitRequests(true);
        assertFalse(refund.isFinishing());
        click(refund, R.id.cb_agree);
        CustomerOrderJobsTest.touch(refund.findViewById(R.id.btn_apply));
        waitFor(refund::isFinishing);
    }

    @Test
    public void refundChecksMethodThenAccountAndRefusesUnpaidOrder() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        SPUtils.put(context, "wxcode", "wx_zhang");
        RefundActivity refund = start(RefundActivity.class, refundIntent("O1"));
        // Applying with no method chosen is refused first; the account check runs only after a
        // method is picked.
        click(refund, R.id.btn_apply);
        assertEquals("请选择退款支付方式", toast());
        click(refund, R.id.ll_pay_type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Picking WeChat (item 0) prefills the account from the stored wxcode.
        assertEquals("wx_zhang", text(refund, R.id.tv_end_time));
        setText(refund, R.id.tv_end_time, "");
        click(refund, R.id.btn_apply);
        assertEquals("请填写退款账号", toast());

        String unpaid = alarmOrder();
        start(RefundActivity.class, refundIntent(unpaid));
        // The unpaid order is refused once its details arrive, so this toast is awaited rather
        // than read at once.
        waitFor(() -> "此订单不可发起退款".equals(toast()));
    }

    // ---- log out

    @Test
    public void logoutTellsServerClearsPreferencesButIsFirst() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // isFirst is set to 0 so that reading it with default 1 after logout shows whether it
        // survived.
        SPUtils.put(context, "isFirst", 0);
        // The session token is kept so it can be put back after logout and tested against the
        // server.
        String token = (String) SPUtils.get(context, "key", "");
        MainActivity main = main().get();
        click(mine(main), R.id.btn_drop_out);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout must clear the stored token and account.
        assertEquals("", SPUtils.get(context, "key", ""));
        assertEquals("", SPUtils.get(context, "account", ""));
        assertEquals(0, SPUtils.get(context, "isFirst", 1));
        SPUtils.put(context, "key", token);
        // Restoring the old token locally and getting 401 from the server shows logout also ended
        // the session on the server side.
        waitFor(() -> api(cb -> ApiUtil.getInstance(context).get_wxali_param(cb)).getIntValue("errCode") == 401);
    }

    // ---- Alipay environment

    @Test
    public void radioButtonsSwitchAlipayEnvironment() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        View mine = mine(main().get());
        // Each radio row switches the Alipay SDK between sandbox and normal mode at once, with no
        // request.
        click(mine, R.id.rl_shahe);
        assertTrue(EnvUtils.isSandBox());
        click(mine, R.id.rl_common);
        assertFalse(EnvUtils.isSandBox());
    }

    // ---- screens started by Android from the manifest

    @Test
    public void unlinkedScreensOpenOnTheirLayouts() {
        // Each entry pairs an activity with the layout it is expected to show.
        Object[][] screens = {
                {BindControllerActivity.class, R.layout.activity_bind_device},
                {BindWidgetActivity.class, R.layout.activity_bind_widget},
                {BindPayAccountAcitivity.class, R.layout.activity_bind_payaccount},
                {ReletActivity.class, R.layout.activity_relet},
                {OrderActivity.class, R.layout.activity_notify},
                {CtlDetailActivity.class, R.layout.activity_clt_detail},
                {AboutActivity.class, R.layout.activity_about}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) s[0];
            Intent intent = new Intent(context, cls);
            // resolveActivity returning non-null shows the activity is declared in the manifest.
            assertNotNull(cls.getName(), context.getPackageManager().resolveActivity(intent, 0));
            Activity activity = start(cls, intent);
            List<Integer> ids = new ArrayList<>();
            // The layout is inflated separately, without a parent, only to gather the ids it
            // declares.
            collectIds(LayoutInflater.from(activity).inflate((Integer) s[1], null), ids);
            // An empty id list would let the loop below pass vacuously, so at least one id is
            // required.
            assertFalse(ids.isEmpty());
            for (int id : ids) {
                // Every id from the layout must be found in the started activity, which shows that
                // it set that layout as its content.
                assertNotNull(cls.getSimpleName() + " " + activity.getResources().getResourceEntryName(id), activity.findViewById(id));
            }
        }
    }

    @Test
    public void orderScreenShowsFivePlaceholderRows() {
        RecyclerView rv = start(OrderActivity.class).findViewById(R.id.rl_storage);
        // The list holds five placeholder rows, the last of which still shows a zero total.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("0.00元", ((TextView) row(rv, 4).findViewById(R.id.tv_m_total)).getText().toString());
    }

    // ---- update download

    @Test
    public void updateDownloadOpensInstaller() {
        // The download address is derived from the API base by swapping its "/api/" part, so
        // "…/api/" becomes "…/download/app.apk".
        String url = NetValue.getApiUrl(context).replace("/api/", "/download/app.apk");
        DownApkActivity down = start(DownApkActivity.class, new Intent(context, DownApkActivity.class).putExtra("url", url));
        // The installer is started only after the download finishes, so this waits for the started
        // intent to appear.
        waitFor(() -> shadowOf(down).peekNextStartedActivity() != null);
        Intent install = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file saved under cache/apk/update.apk must have the length checked here, 14 bytes.
        assertEquals(14, new File(new File(down.getCacheDir(), "apk"), "update.apk").length());
    }

    // ---- helpers

    private ActivityController<MainActivity> main() {
        // setup() runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
    }

    /** The profile tab's view, after tapping it in the bottom bar. */
    private static View mine(MainActivity main) {
        // The fourth bottom-bar button shows the fragment tagged "tab3".
        click(main, R.id.rb_tab4);
        return main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** Taps a view; ButterKnife ignores a tap until the one before it has been let through. */
    static void click(Object owner, int id) {
        // Works for an activity or a view; idling the main looper runs the work the click posted
        // before the caller checks its effect.
        View v = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((View) owner).findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Idling first lets a toast that is posted but not yet shown become the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static JSONObject api(Consumer<CallBackUtil.CallBackString> call) {
        // The callback writes into a one-element array so the anonymous class can set a value that
        // the waiting code reads.
        final String[] answer = new String[1];
        call.accept(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call c, Exception e) {
                // A failure is turned into JSON with success false and the exception text in info,
                // so callers always get an object to parse.
                answer[0] = "{\"success\":false,\"info\":\"" + e + "\"}";
            }

            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        // Polls until either callback has run; the result is then parsed with fastjson.
        waitFor(() -> answer[0] != null);
        return JSON.parseObject(answer[0]);
    }

    /** An unpaid alarm service order of task T1, ordered through the API. */
    private String alarmOrder() {
        // Orders one month of the alarm service for task T1 and returns the new orderId from the
        // data object.
        JSONObject o = api(cb -> ApiUtil.getInstance(context).add_order_alarm("T1", "[{\"months\":1}]", cb));
        return o.getJSONObject("data").getString("orderId");
    }

    private Intent refundIntent(String orderId) {
        // Gson builds a row bean holding only the orderId, which is passed to RefundActivity under
        // "data".
        OrderBean.DataBean.RowsBean row = new Gson().fromJson("{\"orderId\":\"" + orderId + "\"}", OrderBean.DataBean.RowsBean.class);
        return new Intent(context, RefundActivity.class).putExtra("data", row);
    }

    private static void fillPwd(Activity a, String old, String pwd, String confirm) {
        setText(a, R.id.et_old_word, old);
        setText(a, R.id.et_new_word, pwd);
        setText(a, R.id.et_new_word_confirm, confirm);
        click(a, R.id.btn_binding);
    }

    private static Fragment tab(AllOrderActivity a, int position) {
        // The pager keeps its pages under tags of the form "android:switcher:" plus the pager id,
        // a colon and the page position.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tab_ftl + ":" + position);
    }

    @SuppressWarnings("unchecked")
    private static List<OrderBean.DataBean.RowsBean> orders(Object owner) {
        // Takes either a page fragment, whose rl_storage list is looked up, or the list view
        // itself.
        View v = owner instanceof Fragment ? ((Fragment) owner).getView().findViewById(R.id.rl_storage) : (View) owner;
        return ((BaseQuickAdapter<OrderBean.DataBean.RowsBean, ?>) ((RecyclerView) v).getAdapter()).getData();
    }

    static View row(RecyclerView rv, int position) {
        // Measuring at exactly 1080 by 5000 and laying out makes the RecyclerView bind its rows;
        // without this step findViewHolderForAdapterPosition returns null, and 5000 pixels of
        // height leave room for all five placeholder rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Object owner, int id) {
        View v = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((View) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Sets the text directly without idling the looper; the click that follows idles it.
     */
    static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Walks the tree depth-first, parent before children, skipping views that have no id.
     */
    private static void collectIds(View v, List<Integer> ids) {
        if (v.getId() != View.NO_ID) {
            ids.add(v.getId());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIds(((ViewGroup) v).getChildAt(i), ids);
            }
        }
    }
}
