/*
 * Drives the customer's ordering screens end to end under Robolectric against the in-process
 * ColdChainServer. Each test starts logged in as the customer and reaches an order screen in one
 * of two ways: through the value-added menu of a task, or directly with the task's home-list row
 * in the "data" extra. It then fills fields, ticks the agreement and reads the amount in the pay
 * popup. The helpers turn ApiUtil's callbacks into blocking calls by polling with waitFor. WeChat
 * is simulated by swapping CcApplication.api for a recording proxy and by handing PayResp objects
 * to WXPayEntryActivity. Some tests add rows to the server's private static db by reflection.
 */
package com.telmenia.mark.zxbcoldchain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import coldchain.server.ColdChainServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.ui.activity.AddMeasureActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ColdCtlActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ConsultActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.MainActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.NotifyActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.PayedServiceActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.SetAlarmActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.TempCtlActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ValueAddActivity;
import com.telmenia.mark.zxbcoldchain.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.Consumer;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer: value-added orders, paying, purchased services, devices, measurement, notifications. */
public class CustomerOrderJobsTest extends AppTestBase {

    @Before
    public void login() {
        // Runs before every test, so every screen and every direct API call below goes out under
        // the customer's session.
        loginAs(CUSTOMER, CUSTOMER_PWD);
    }

    @Test
    public void consultOrderFromValueAddMenu() {
        // The menu's ask button yields the intent that starts ConsultActivity with T1's row. The
        // amount field is prefilled from that row, and the total arrives later from the server.
        ConsultActivity a = start(ConsultActivity.class, fromValueAdd("T1", R.id.btn_ask));
        assertEquals("12.5", text(a, R.id.et_amount));
        // waitText polls because the price comes from a network answer after the screen has
        // started.
        waitText(a, R.id.tv_total_amount, "合计：20.00元");
        type(a, R.id.et_volume, "300");
        type(a, R.id.et_note, "苹果冷藏温度？");
        click(a, R.id.cb_agree);
        click(a, R.id.btn_apply);
        assertEquals("20.00元", payAmount());
    }

    @Test
    public void consultOrderWaitsForTheAgreement() throws InterruptedException {
        // form skips the menu and puts the task row straight into the intent.
        ConsultActivity a = form(ConsultActivity.class, "T1");
        type(a, R.id.et_volume, "300");
        type(a, R.id.et_note, "问题");
        // touch is used rather than click because performClick would fire even if the button
        // should ignore taps. With the agreement still unticked, no order may go out.
        touch(a.findViewById(R.id.btn_apply));
        // Lets pending requests finish, so that a pay popup would already be showing if the tap
        // had placed an order.
        awaitRequests(true);
        assertNull(ShadowDialog.getLatestDialog());
        click(a, R.id.cb_agree);
        touch(a.findViewById(R.id.btn_apply));
        assertEquals("20.00元", payAmount());
    }

    @Test
    public void alarmOrderFromValueAddMenu() {
        SetAlarmActivity a = start(SetAlarmActivity.class, fromValueAdd("T1", R.id.btn_alarm));
        assertEquals("红富士苹果冷藏", text(a, R.id.tv_taskname));
        // The default of one month costs 10.00. Setting 3 months on the next lines gives 3 × 10 =
        // 30.00, which is what the pay popup must show.
        waitText(a, R.id.tv_total_amount, "合计：10.00元");
        type(a, R.id.tv_time, "3");
        assertTrue(text(a, R.id.tv_total_amount).contains("合计：30.00元"));
        type(a, R.id.et_max_val, "-15");
        type(a, R.id.et_min_val, "-20");
        click(a, R.id.cb_agree);
        click(a, R.id.btn_apply);
        assertEquals("30.00元", payAmount());
    }

    @Test
    public void temperatureControlOrder() {
        TempCtlActivity a = start(TempCtlActivity.class, fromValueAdd("T1", R.id.btn_ctl_tmp));
        // The asserted totals move from 130.00 at the default duration to 190.00 at 3 months. The
        // difference of 60.00 over two extra months is 30.00 per month.
        waitText(a, R.id.tv_total_amount, "合计：130.00元");
        // pick keeps reopening the device picker until its list has loaded, then takes the first
        // device.
        pick(a, R.id.ll_btype, 0);
        assertEquals("温湿度传感器1号", text(a, R.id.tv_b_type));
        type(a, R.id.tv_time, "3");
        assertTrue(text(a, R.id.tv_total_amount).contains("合计：190.00元"));
        type(a, R.id.et_max_val, "-16");
        type(a, R.id.et_min_val, "-20");
        click(a, R.id.cb_agree);
        click(a, R.id.btn_apply);
        assertEquals("190.00元", payAmount());
    }

    @Test
    public void precoolingControlOrder() {
        ColdCtlActivity a = start(ColdCtlActivity.class, fromValueAdd("T1", R.id.btn_ctl_cold));
        // Pre-cooling has no duration field, so the total loaded at start is the amount paid.
        waitText(a, R.id.tv_total_amount, "合计：250.00元");
        pick(a, R.id.ll_btype, 0);
        type(a, R.id.et_max_val, "2");
        type(a, R.id.et_min_val, "-2");
        click(a, R.id.cb_agree);
        click(a, R.id.btn_apply);
        assertEquals("250.00元", payAmount());
    }

    /** Purchased services, and the read-only temperature and pre-cooling control views. */
    @Test
    public void purchasedServicesOpenReadOnlyViews() {
        // These orders are placed straight through the API for T2. The JSON strings are the device
        // and limit lists the order screens send, and the temperature order runs 2 months.
        String temp = orderId(call(cb -> api().add_order_temp_ctrl("T2", "[{\"deviceId\":\"D4\",\"maxValue\":5,\"minValue\":1,\"months\":2}]", cb)));
        String cold = orderId(call(cb -> api().add_order_cold_ctrl("T2", "[{\"deviceId\":\"D4\",\"maxValue\":4,\"minValue\":0}]", cb)));
        orderId(call(cb -> api().add_order_alarm("T2", "[{\"maxValue\":5,\"minValue\":0,\"months\":1}]", cb)));
        // notifyPaid marks an order paid on the server and reports success. Only paid orders show
        // in the purchased list, so the alarm order is left unpaid on purpose.
        assertTrue(ColdChainServer.notifyPaid(temp));
        assertTrue(ColdChainServer.notifyPaid(cold));
        PayedServiceActivity p = start(PayedServiceActivity.class, fromValueAdd("T2", R.id.btn_opt));
        RecyclerView rv = p.findViewById(R.id.rl_storage);
        // Both the adapter count and the laid-out child count are checked, because getChildAt
        // below reads laid-out rows only.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        // newest first: the pre-cooling order, then the temperature order; the unpaid alarm order is not listed
        assertEquals("预冷控制", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("160.00元", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_m_total)).getText().toString());

        // Tapping a purchased row starts the matching read-only screen; next returns the intent it
        // started.
        rv.getChildAt(1).findViewById(R.id.ll_itme).performClick();
        Intent t = next(p);
        assertEquals(TempCtlActivity.class.getName(), t.getComponent().getClassName());
        TempCtlActivity tv = start(TempCtlActivity.class, t);
        waitText(tv, R.id.tv_total_amount, "合计：160.00元");
        assertEquals("温湿度传感器2号", text(tv, R.id.tv_b_type));
        // The stored limit 5 comes back formatted as "5.0", while the months field shows the plain
        // integer 2.
        assertEquals("5.0", text(tv, R.id.et_max_val));
        assertEquals("2", text(tv, R.id.tv_time));
        // Read-only mode shows up as a disabled limit field and a hidden footer that holds the
        // agreement and apply button.
        assertFalse(tv.findViewById(R.id.et_min_val).isEnabled());
        assertEquals(View.GONE, tv.findViewById(R.id.ll_footer).getVisibility());

        rv.getChildAt(0).findViewById(R.id.ll_itme).performClick();
        ColdCtlActivity cv = start(ColdCtlActivity.class, next(p));
        waitText(cv, R.id.et_max_val, "4.0");
        assertEquals("0.0", text(cv, R.id.et_min_val));
        assertEquals("冷鲜猪肉", text(cv, R.id.tv_taskname));
        assertEquals(View.GONE, cv.findViewById(R.id.ll_footer).getVisibility());
    }

    @Test
    public void payRequestsWeChatAndPaidResultClosesOrder() {
        // The proxy must be installed before the pay popup's WeChat button is pressed, since the
        // button sends through CcApplication.api.
        PayReq[] sent = recordWeChatRequests();
        SetAlarmActivity a = start(SetAlarmActivity.class, fromValueAdd("T1", R.id.btn_alarm));
        waitText(a, R.id.tv_total_amount, "合计：10.00元");
        type(a, R.id.et_max_val, "-15");
        type(a, R.id.et_min_val, "-20");
        click(a, R.id.cb_agree);
        click(a, R.id.btn_apply);
        payAmount();
        // The WeChat button first fetches pay parameters from the server, so the request reaches
        // the proxy asynchronously; hence the waitFor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_pay).performClick();
        waitFor(() -> sent[0] != null);
        assertEquals("YOUR_WECHAT_APP_ID", sent[0].appId);
        assertEquals("Sign=WXPay", sent[0].packageValue);
        // The prepay id is generated by the server and checked only by its prefix.
        assertTrue(sent[0].prepayId.startsWith("wx"));
        // Sending the request alone must not close the order screen; only a pay result may.
        assertFalse(a.isFinishing());
        // the stand-in never pays: the order still waits for payment
        assertTrue(call(cb -> api().get_order_list(1, 20, 2, cb)).contains("预警服务"));

        // errCode 0 is WeChat's success code. The entry activity must then close the order screen
        // and show the paid toast.
        payResult(0);
        assertTrue(a.isFinishing());
        assertEquals("已完成支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leasedDevicesTab() {
        // rb_tab2 shows the fragment tagged "tab1", because MainActivity numbers its tab tags from
        // zero.
        MainActivity m = start(MainActivity.class);
        click(m, R.id.rb_tab2);
        RecyclerView rv = fragmentView(m, "tab1").findViewById(R.id.rl_storage);
        // The customer's seed has two leased devices, and the first row is checked field by field.
        waitFor(() -> rv.getChildCount() == 2);
        View first = rv.getChildAt(0);
        assertEquals("气调传感器", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("A4C138000002", ((TextView) first.findViewById(R.id.tv_mac)).getText().toString());
        assertEquals("红富士苹果冷藏", ((TextView) first.findViewById(R.id.tv_taskname)).getText().toString());
    }

    @Test
    public void deviceAndMeasureTabsStopSpinnerOnNetworkFailure() throws Exception {
        MainActivity m = start(MainActivity.class);
        // failCalls makes the named API calls fail, so both tabs' loads take their failure path.
        failCalls("get_list_leased_device");
        failCalls("get_list_cold_measure");
        // rb_tab2 pairs with tag "tab1" and rb_tab3 with "tab2", as the ternary below maps them.
        for (int tab : new int[]{R.id.rb_tab2, R.id.rb_tab3}) {
            click(m, tab);
            awaitRequests(true);
            SwipeRefreshLayout refresh = fragmentView(m, tab == R.id.rb_tab2 ? "tab1" : "tab2").findViewById(R.id.rf_layout);
            // The spinner is forced on first, so the assertion shows that the failure path turned
            // it off rather than that it never started.
            refresh.setRefreshing(true);
            // The listener is taken from the layout by reflection and called directly, as a pull
            // gesture would.
            CustomerTaskJobsTest.listener(refresh).onRefresh();
            awaitRequests(true);
            assertFalse(refresh.isRefreshing());
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void listAnswersArrivingAfterLeavingAreDropped() throws Exception {
        // A controller is built here instead of using start, so the test can drive pause, resume
        // and destroy itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        click(c.get(), R.id.rb_tab2);
        click(c.get(), R.id.rb_tab3);
        awaitRequests(true);
        c.pause().resume(); // both lists ask again
        awaitRequests(false); // their answers wait on the looper
        // Tearing the screen down with answers still queued and then delivering them checks that
        // late list answers reach no destroyed view. Any exception fails the test.
        c.pause().stop().destroy();
        awaitRequests(true);
    }

    @Test
    public void measureTasksAndNewMeasureOrder() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        click(c.get(), R.id.rb_tab3);
        View tab = fragmentView(c.get(), "tab2");
        RecyclerView rv = tab.findViewById(R.id.rl_storage);
        // An item count of 1 with an empty data list means the single item shown is the empty
        // view.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());

        tab.findViewById(R.id.btn_opt).performClick();
        Intent add = next(c.get());
        assertEquals(AddMeasureActivity.class.getName(), add.getComponent().getClassName());
        AddMeasureActivity a = start(AddMeasureActivity.class, add);
        waitText(a, R.id.tv_total_amount, "合计：300.00元");
        click(a, R.id.ll_end_time);
        // Confirms the date dialog with its default date.
        clickIdle(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        pick(a, R.id.ll_sel_based, 0);
        assertEquals("东湖冷链园区", text(a, R.id.tv_basename));
        pick(a, R.id.ll_sel_type, 0);
        // Picking a main class opens a second picker for its subclasses once they load. This class
        // has 3 subclasses, and item 1 is taken.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The form joins class names with a double dash, while the measurement list row below uses
        // a single dash.
        assertEquals("水果--香蕉", text(a, R.id.tv_typename));
        click(a, R.id.btn_pay);
        assertEquals("300.00元", payAmount());

        // Pausing and resuming makes the measurement tab load again, now with the new order.
        c.pause().resume();
        // tv_orderid exists only on a data row, so this waits past the empty view.
        waitFor(() -> rv.getChildCount() == 1 && rv.getChildAt(0).findViewById(R.id.tv_orderid) != null);
        assertEquals("300.00元", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_m_total)).getText().toString());
        assertEquals("水果-香蕉", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_typename)).getText().toString());
        assertEquals("东湖冷链园区", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_basename)).getText().toString());
    }

    /** Notifications: 45 alarms and 43 consultations, each tab loaded to its third page. */
    @Test
    public void notificationsAlarmAndConsultTabsPaged() throws ReflectiveOperationException {
        // 42 paid consultations plus one from the seed make the 43 listed.
        for (int i = 0; i < 42; i++) {
            String q = "[{\"varietyId\":\"V1\",\"varietyDetailId\":\"V11\",\"capacity\":\"1\",\"volume\":\"1\",\"explain\":\"问题" + i + "\"}]";
            assertTrue(ColdChainServer.notifyPaid(orderId(call(cb -> api().add_order_consume("T1", q, cb)))));
        }
        // db is a private static field of the server, reached by reflection to append rows without
        // API calls.
        Field db = ColdChainServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JSONArray stored = ((JSONObject) db.get(null)).getJSONArray("alarms");
        for (int i = 0; i < 42; i++) {
            // Each copy of alarm row 1 gets a new id, A10 to A51, so the 42 copies plus the 3
            // seeded alarms give 45.
            stored.add(((JSONObject) stored.getJSONObject(1).clone()).fluentPut("id", "A" + (10 + i)));
        }
        NotifyActivity n = start(NotifyActivity.class);
        RecyclerView alarms = fragmentView(n, page(0)).findViewById(R.id.rl_storage);
        // The first page holds 20 rows.
        waitFor(() -> alarms.getAdapter().getItemCount() == 20);
        assertTrue(((TextView) alarms.getChildAt(0).findViewById(R.id.tv_content)).getText().toString().contains("-14.8℃"));
        // Pages of 20 grow the list 20 → 40 → 45.
        loadPages(alarms, 40, 45);

        ((android.support.v4.view.ViewPager) n.findViewById(R.id.vp_tab_ftl)).setCurrentItem(1);
        RecyclerView consults = fragmentView(n, page(1)).findViewById(R.id.rl_storage);
        waitFor(() -> consults.getAdapter().getItemCount() == 20);
        loadPages(consults, 40, 43);
        // Scrolls to the last of the 43 rows and idles so it is laid out before findViewByPosition
        // reads it.
        consults.scrollToPosition(42);
        shadowOf(Looper.getMainLooper()).idle();
        TextView last = consults.getLayoutManager().findViewByPosition(42).findViewById(R.id.tv_reply);
        assertTrue(last.getText().toString().startsWith("回复：建议0~2℃"));
    }

    /** Scrolls to the last row for each next page, until the list holds the given counts of rows. */
    private static void loadPages(RecyclerView list, int... counts) {
        // Scrolling to the last bound row makes the list ask for the next page. For example,
        // counts 40 and 45 take two rounds from 20 rows.
        for (int count : counts) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void consultFormChecksInFieldOrder() {
        ConsultActivity a = form(ConsultActivity.class, "T1");
        // Waits for the price to load, so that each toast below comes from validation and not from
        // a screen still loading.
        waitText(a, R.id.tv_total_amount, "合计");
        // click uses performClick, so validation runs even with the agreement unticked.
        assertToast(a, R.id.btn_apply, "请填写有效容积");
        type(a, R.id.et_volume, "300");
        // The amount starts prefilled (12.5 in the menu test), so it must be cleared to reach the
        // amount check.
        type(a, R.id.et_amount, "");
        assertToast(a, R.id.btn_apply, "请填写有效数量");
        type(a, R.id.et_amount, "5");
        assertToast(a, R.id.btn_apply, "请填写咨询内容");
        type(a, R.id.et_note, "问题");
        // Deleting the task behind the open form makes the server refuse the order. Its message is
        // shown after the order-failed prefix.
        call(cb -> api().del_storage("T1", cb));
        click(a, R.id.btn_apply);
        waitFor(() -> "下单失败：仓储任务不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alarmFormChecksInFieldOrder() {
        SetAlarmActivity a = form(SetAlarmActivity.class, "T1");
        click(a, R.id.cb_agree);
        assertToast(a, R.id.btn_apply, "请填写报警温度上限");
        type(a, R.id.et_max_val, "-15");
        assertToast(a, R.id.btn_apply, "请填写报警温度下限");
        // Equal limits with a time of 0 show that the time check runs before the range check. Time
        // 2 then leaves only the equal limits to be refused.
        type(a, R.id.et_min_val, "-15");
        type(a, R.id.tv_time, "0");
        assertToast(a, R.id.btn_apply, "请输入大于0的时间数");
        type(a, R.id.tv_time, "2");
        assertToast(a, R.id.btn_apply, "温度区间有误，请重新填写温度上下限");
    }

    @Test
    public void temperatureControlFormChecksInFieldOrder() {
        TempCtlActivity a = form(TempCtlActivity.class, "T1");
        click(a, R.id.cb_agree);
        assertToast(a, R.id.btn_apply, "请填写控制温度上限");
        // A maximum of -20 below a minimum of -16 is a bad range. Still, the device and time
        // checks are reported first.
        type(a, R.id.et_max_val, "-20");
        assertToast(a, R.id.btn_apply, "请填写控制温度下限");
        type(a, R.id.et_min_val, "-16");
        assertToast(a, R.id.btn_apply, "请选择设备");
        pick(a, R.id.ll_btype, 0);
        type(a, R.id.tv_time, "0");
        assertToast(a, R.id.btn_apply, "请输入大于0的时间数");
        type(a, R.id.tv_time, "1");
        assertToast(a, R.id.btn_apply, "温度区间有误，请重新填写温度上下限");
    }

    @Test
    public void precoolingControlFormChecksInFieldOrder() {
        ColdCtlActivity a = form(ColdCtlActivity.class, "T1");
        click(a, R.id.cb_agree);
        assertToast(a, R.id.btn_apply, "请填写控制温度上限");
        type(a, R.id.et_max_val, "2");
        assertToast(a, R.id.btn_apply, "请填写控制温度下限");
        // Equal limits of 2 and 2 are refused once a device is picked, because pre-cooling has no
        // time check in between.
        type(a, R.id.et_min_val, "2");
        assertToast(a, R.id.btn_apply, "请选择设备");
        pick(a, R.id.ll_btype, 0);
        assertToast(a, R.id.btn_apply, "温度区间有误，请重新填写温度上下限");
    }

    @Test
    public void controlFormsTakeLoneSignOrPointAsNoLimit() {
        // Both control forms are run through the same inputs, since they share these limit rules.
        for (Class<? extends Activity> cls : java.util.List.of(TempCtlActivity.class, ColdCtlActivity.class)) {
            Activity a = form(cls, "T1");
            type(a, R.id.et_max_val, "-");
            assertToast(a, R.id.btn_apply, "请填写控制温度上限");
            type(a, R.id.et_max_val, "2");
            // A lone "." counts as an empty minimum, just as a lone "-" counted as an empty
            // maximum.
            type(a, R.id.et_min_val, ".");
            assertToast(a, R.id.btn_apply, "请填写控制温度下限");
        }
    }

    @Test
    public void measureFormChecksInFieldOrder() {
        // Started without a task row; the measurement form checks time, park, main class and
        // subclass in that order.
        AddMeasureActivity a = start(AddMeasureActivity.class);
        assertToast(a, R.id.btn_pay, "请选择测量时间");
        click(a, R.id.ll_end_time);
        clickIdle(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertToast(a, R.id.btn_pay, "请选择园区");
        pick(a, R.id.ll_sel_based, 1);
        assertToast(a, R.id.btn_pay, "请选择大类");
        // Main class 2 has two subclasses. Dismissing their picker leaves the subclass unset, so
        // the next check fails on it.
        pick(a, R.id.ll_sel_type, 2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertToast(a, R.id.btn_pay, "请选择小类");
        pick(a, R.id.ll_sel_type, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing a different main class clears the subclass taken before, shown by the empty
        // type label.
        pick(a, R.id.ll_sel_type, 2); // another main class, its subclass picker cancelled
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals("", text(a, R.id.tv_typename));
        assertToast(a, R.id.btn_pay, "请选择小类");
    }

    @Test
    public void payPopupResultsAndCancel() {
        PayReq[] sent = recordWeChatRequests();
        // The whole order is placed first, so the pay popup is open when the results below arrive.
        SetAlarmActivity a = form(SetAlarmActivity.class, "T1");
        type(a, R.id.et_max_val, "-15");
        type(a, R.id.et_min_val, "-20");
        click(a, R.id.cb_agree);
        click(a, R.id.btn_apply);
        payAmount();
        // The popup is kept, because later steps open other activities and dialogs that could
        // become the latest one.
        Dialog pay = ShadowDialog.getLatestDialog();
        // errCode -2 is WeChat's cancel and -1 its failure; neither closes the order screen.
        payResult(-2);
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        payResult(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // an order paid meanwhile gets no pay parameters
        assertTrue(ColdChainServer.notifyPaid(orderIds("预警服务")));
        pay.findViewById(R.id.btn_wx_pay).performClick();
        waitFor(() -> "订单不是待付款状态".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(sent[0]);
        // Dismissing the popup counts as cancelling, which shows the cancel toast and closes the
        // order screen.
        pay.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    // ---- helpers

    private <T extends Activity> T form(Class<T> cls, String taskId) {
        // The task row goes under the "data" extra, the key the order screens read it from.
        return start(cls, new Intent(context, cls).putExtra("data", task(taskId)));
    }

    /** The id of the customer's newest order of the named service. */
    private String orderIds(String serviceName) {
        // Reads the first page of up to 20 orders with 0 as the third argument. The first row with
        // a matching serviceItemName wins.
        com.alibaba.fastjson.JSONArray rows = JSON.parseObject(call(cb -> api().get_order_list(1, 20, 0, cb)))
                .getJSONObject("data").getJSONArray("rows");
        for (int i = 0; i < rows.size(); i++) {
            if (serviceName.equals(rows.getJSONObject(i).getString("serviceItemName"))) {
                return rows.getJSONObject(i).getString("orderId");
            }
        }
        // Fails the test with the service name when no row matches.
        throw new AssertionError("no order of " + serviceName);
    }

    /** Stands in for the WeChat app: records the requests the app sends it. */
    private static PayReq[] recordWeChatRequests() {
        // A one-slot array lets the lambda record the request; it stays null until sendReq is
        // called.
        final PayReq[] sent = new PayReq[1];
        // Replacing the static api field sends every later WeChat call from the app to this proxy.
        CcApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("sendReq")) {
                        sent[0] = (PayReq) args[0];
                    }
                    // Methods returning boolean report success, and all others get null.
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        return sent;
    }

    /** WeChat handing a pay result to WXPayEntryActivity. */
    private static void payResult(int errCode) {
        // setup runs the entry activity through create, start and resume before it is given the
        // result.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        wx.onResp(resp);
        // Idling runs the toasts and finish calls that handling the result posts to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertToast(Activity a, int button, String message) {
        click(a, button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private ApiUtil api() {
        return ApiUtil.getInstance(context);
    }

    /** Makes an ApiUtil call and returns the answer's body. */
    private static String call(Consumer<CallBackUtil.CallBackString> request) {
        // Failures are stored as "failed: …" text, so waitFor still ends and the caller sees the
        // error instead of waiting forever.
        final String[] out = new String[1];
        request.accept(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                out[0] = "failed: " + e;
            }

            @Override
            public void onResponse(String response) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    private static String orderId(String answer) {
        // Expects an answer shaped {"data":{"orderId":…}}; an answer without data fails here.
        return JSON.parseObject(answer).getJSONObject("data").getString("orderId");
    }

    /** The home list's row of a task, as the home screen hands it on. */
    private Mainbean.DataBean.RowsBean task(String taskId) {
        // Requests page 1 of up to 20 tasks and parses it with Gson into the same Mainbean the
        // home list uses, so the row matches what the screens receive.
        Mainbean m = new Gson().fromJson(call(cb -> api().get_main_task_list(1, 20, "1", cb)), Mainbean.class);
        for (Mainbean.DataBean.RowsBean row : m.getData().getRows()) {
            if (taskId.equals(row.getTaskId())) {
                return row;
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    /** The intent a button of the value-added menu of the task starts. */
    private Intent fromValueAdd(String taskId, int button) {
        ValueAddActivity menu = start(ValueAddActivity.class, new Intent(context, ValueAddActivity.class).putExtra("data", task(taskId)));
        click(menu, button);
        // Returns the intent the button started without starting it, so the caller chooses when to
        // launch the screen.
        return next(menu);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String part) {
        waitFor(() -> text(a, id).contains(part));
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        // Idling after the click runs any work the click posted, such as dialogs or toasts.
        clickIdle(a.findViewById(id));
    }

    static void clickIdle(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: unlike performClick, it reaches only a view that takes clicks. */
    static void touch(View v) {
        // Sends a down and then an up at (0,0), the pair a view needs before it treats a touch as
        // a click.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a picker and chooses the item at the position once its items are there. */
    static void pick(Activity a, int opener, int position) {
        // The click sits inside the poll, so the picker is opened again on each round until its
        // list holds more than position items.
        waitFor(() -> {
            click(a, opener);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getListView().getCount() > position;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    /** The amount the pay popup shows, once the order is placed. */
    static String payAmount() {
        // Waits until the latest dialog is the pay popup, recognised by its amount view, since
        // other dialogs may be latest before it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_amount) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_amount)).getText().toString();
    }

    /** The view of the fragment with the given tag (MainActivity tags its tabs "tab" + index). */
    static View fragmentView(FragmentActivity a, String tag) {
        // Idling first lets pending fragment transactions commit, so the tag lookup finds the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getView();
    }

    /** The tag FragmentPagerAdapter gives the page at the position. */
    static String page(int position) {
        // For example, position 1 gives "android:switcher:" + the view pager's id + ":1".
        return "android:switcher:" + R.id.vp_tab_ftl + ":" + position;
    }
}
