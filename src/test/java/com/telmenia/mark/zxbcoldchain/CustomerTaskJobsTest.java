/*
 * Tests the customer's home list of storage tasks and the screens its rows and buttons open: the
 * new-task form, delete, control orders, device switches, device leasing, linked devices and
 * device data. The home helper logs in, builds MainActivity into the shared main controller and
 * waits for the list, and closeMain tears that controller down after each test. Most screens are
 * reached by tapping a row button and starting the intent the main screen fired. Helpers poll with
 * waitFor, lay rows out by scrolling and idling the main looper, and make blocking API calls
 * through ApiUtil. A few tests edit the server's private static db by reflection before the
 * screens load.
 */
package com.telmenia.mark.zxbcoldchain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.ui.activity.AddDeviceLinkActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.AddEditStorageActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ApplyCtlActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ChooseTypeActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.DeviceCtlActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.DeviceDataActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LeaseDeviceActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LeaseGasDeviceActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LinkDeviceActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.MainActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.WetLeaseActivity;
import com.telmenia.mark.zxbcoldchain.util.EventData;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;

import coldchain.server.ColdChainServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer: the home list of storage tasks and what its rows open. */
public class CustomerTaskJobsTest extends AppTestBase {
    /**
     * Set by home(). Tests that never call home leave it null, which is why closeMain checks for
     * null.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            // Destroying the screen after each test keeps its lists from receiving answers in the
            // next test.
            main.pause().stop().destroy();
        }
    }

    // ---- home

    @Test
    public void homeListsTasksAndUnreadAlarmCount() {
        // Row 0 is T2 and row 1 is T1, since the list shows the newest task first.
        RecyclerView list = home(2);
        assertTrue(texts(row(list, 0)).contains("冷鲜猪肉"));
        assertTrue(texts(row(list, 1)).contains("红富士苹果冷藏"));
        TextView num = main.get().findViewById(R.id.tv_notify_num);
        // The seed holds 2 unread alarms for the customer.
        waitFor(() -> "2".equals(num.getText().toString()) && num.getVisibility() == View.VISIBLE);
        // Fetching the alarm list through the API marks the alarms read. Posting EventData(3) then
        // makes the main screen ask for the count again and hide the badge.
        api(1, (i, cb) -> ApiUtil.getInstance(context).get_alarm_notify(1, cb)); // reading alarms marks them read
        EventBus.getDefault().post(new EventData(3));
        waitFor(() -> num.getVisibility() == View.GONE);
    }

    @Test
    public void homeShowsEmptyViewThenRefreshesAndPages() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // Deletes the seeded tasks T1 and T2, leaving the customer with none.
        api(2, (i, cb) -> ApiUtil.getInstance(context).del_storage("T" + (i + 1), cb));
        RecyclerView list = home(0);
        waitFor(() -> texts(list).contains("暂无数据"));
        // 21 new tasks fill page 1 with 20 rows, leaving 1 for page 2.
        api(21, (i, cb) -> ApiUtil.getInstance(context).add_task("C1", "批次" + i, "V1", "V11", 1, "2030-01-01", "2030-02-01", "", cb));
        SwipeRefreshLayout refresh = main.get().findViewById(R.id.rf_layout);
        listener(refresh).onRefresh();
        waitFor(() -> data(list) == 20);
        // Binding the last row of page 1 triggers the adapter's load-more request.
        row(list, 19); // binding the last row asks for page 2
        waitFor(() -> data(list) == 21);
        // Tasks are listed newest first, so 批次0, created first, is the 21st row.
        assertTrue(texts(row(list, 20)).contains("批次0"));
        assertFalse(texts(list).contains("暂无数据"));
    }

    @Test
    public void homeRefreshDuringLoadMoreKeepsRowsAndFailureStopsSpinner() throws Exception {
        RecyclerView list = home(2);
        // 19 new tasks plus the 2 seeded ones make 21: a full page of 20 and one more.
        api(19, (i, cb) -> ApiUtil.getInstance(context).add_task("C1", "批次" + i, "V1", "V11", 1, "2030-01-01", "2030-02-01", "", cb));
        SwipeRefreshLayout refresh = main.get().findViewById(R.id.rf_layout);
        listener(refresh).onRefresh();
        waitFor(() -> data(list) == 20);
        row(list, 19); // page 2 is asked for; its answer waits on the looper
        // With the load-more answer still queued, a pull to refresh goes out.
        awaitRequests(false);
        listener(refresh).onRefresh(); // a pull while that load-more is out
        awaitRequests(true);
        // After both answers are delivered the list holds exactly 21, with no rows lost or
        // duplicated.
        assertEquals(21, data(list));

        failCalls("get_main_task_list");
        // The spinner is forced on so the assertion shows the failed refresh turned it off.
        refresh.setRefreshing(true);
        listener(refresh).onRefresh();
        awaitRequests(true);
        assertFalse(refresh.isRefreshing());
    }

    // ---- new storage task

    @Test
    public void newStorageTaskAppearsOnHome() {
        RecyclerView list = home(2);
        tap(main.get().findViewById(R.id.btn_opt));
        AddEditStorageActivity form = start(AddEditStorageActivity.class, next(main.get()));
        ((EditText) form.findViewById(R.id.et_taskname)).setText("进口车厘子");
        pick(form.findViewById(R.id.ll_base), 0);
        pick(form.findViewById(R.id.ll_cold), 0);
        // chooseType types the search text in the chooser and picks the entry with the exact name.
        chooseType(form, R.id.ll_atype, "水", "水果");
        chooseType(form, R.id.ll_btype, "葡", "葡萄");
        ((EditText) form.findViewById(R.id.et_amount)).setText("3.5");
        tap(form.findViewById(R.id.ll_start_time));
        // Start tomorrow and end 40 days from now, so the range is forward.
        pickDate(1, false);
        tap(form.findViewById(R.id.ll_end_time));
        pickDate(40, false);
        tap(form.findViewById(R.id.btn_opt));
        waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the home list load again, now with the new task.
        main.pause().resume();
        waitFor(() -> data(list) == 3);
        String first = texts(row(list, 0));
        // The new task comes first because the list is newest first; its row joins park store,
        // class names and the amount in tonnes.
        assertTrue(first, first.contains("进口车厘子") && first.contains("1号冷冻库") && first.contains("水果-葡萄") && first.contains("3.5吨"));
    }

    @Test
    public void storageFormChecksEachFieldInOrder() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        AddEditStorageActivity form = start(AddEditStorageActivity.class);
        View save = form.findViewById(R.id.btn_opt);
        // Dependent rows refuse to open until the row they depend on is set: the cold store needs
        // a park, and the second class needs the first.
        tap(form.findViewById(R.id.ll_cold));
        assertEquals("请先选择园区", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.ll_btype));
        assertEquals("请先选择大类", ShadowToast.getTextOfLatestToast());
        // Saving an empty form reports the cold store first, the first field the save checks.
        saveSays(save, "请选择冷库");
        pick(form.findViewById(R.id.ll_base), 1);
        pick(form.findViewById(R.id.ll_cold), 0);
        assertEquals("A区冷库", ((TextView) form.findViewById(R.id.tv_coldname)).getText().toString());
        saveSays(save, "请填写任务名称");
        ((EditText) form.findViewById(R.id.et_taskname)).setText("带鱼");
        saveSays(save, "请选择一级分类");
        chooseType(form, R.id.ll_atype, "水产", "水产");
        saveSays(save, "请选择二级分类");
        chooseType(form, R.id.ll_btype, "带", "带鱼");
        ((EditText) form.findViewById(R.id.et_amount)).setText("abc");
        saveSays(save, "请填写有效数量");
        ((EditText) form.findViewById(R.id.et_amount)).setText("2");
        saveSays(save, "请选择开始时间");
        tap(form.findViewById(R.id.ll_start_time));
        pickDate(5, false);
        saveSays(save, "请选择结束时间");
        tap(form.findViewById(R.id.ll_end_time));
        // Picking the same day for start and end is refused with the end-before-start message.
        pickDate(5, false);
        saveSays(save, "结束时间不能小于开始时间");
        assertFalse(form.isFinishing());
    }

    // ---- delete a storage task

    @Test
    public void longPressDeletesStorageTask() {
        RecyclerView list = home(2);
        // A long press on the card opens the delete confirmation, and its positive button deletes.
        row(list, 0).findViewById(R.id.cv_item).performLongClick();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> data(list) == 1);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(list, 0)).contains("红富士苹果冷藏"));
        // The server's own list confirms the delete: a total of 1 with no pork task left.
        String left = api(1, (i, cb) -> ApiUtil.getInstance(context).get_main_task_list(1, 20, "1", cb));
        assertTrue(left, left.contains("\"total\":1") && !left.contains("冷鲜猪肉"));
    }

    // ---- apply for control (seed: service 7, S71 80/month, S72 20/month)

    @Test
    public void applyForControlOrdersSelectedServices() {
        RecyclerView list = home(2);
        // T2 has no controller, so a dialog offers an application; its positive button opens
        // ApplyCtlActivity.
        tap(row(list, 0).findViewById(R.id.btn_controller)); // T2 has no control yet
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ApplyCtlActivity apply = start(ApplyCtlActivity.class, next(main.get()));
        RecyclerView services = apply.findViewById(R.id.rl_type);
        waitFor(() -> data(services) == 2);
        click(row(services, 0), R.id.cb_service);
        click(row(services, 1), R.id.cb_service);
        ((EditText) apply.findViewById(R.id.et_time)).setText("3");
        // (80 + 20) × 3 months = 300.00, with one fee row per ticked service below.
        assertEquals("合计：300.00元", text(apply, R.id.tv_total_amount));
        RecyclerView fees = apply.findViewById(R.id.rl_fee);
        assertTrue(texts(row(fees, 0)).contains("80.0元/月 × 3个月 = 240.00元"));
        assertTrue(texts(row(fees, 1)).contains("20.0元/月 × 3个月 = 60.00元"));
        assertEquals("300.00元", payAmount(apply, R.id.btn_apply));
    }

    // ---- device control (seed: T1's controller D3, switch 3 "照明" off)

    @Test
    public void switchCommandShowsLoadingThenReloads() {
        RecyclerView list = home(2);
        // T1 has controller D3, so its row opens DeviceCtlActivity directly.
        tap(row(list, 1).findViewById(R.id.btn_controller));
        DeviceCtlActivity ctl = start(DeviceCtlActivity.class, next(main.get()));
        RecyclerView switches = ctl.findViewById(R.id.rl_storage);
        waitFor(() -> data(switches) == 3);
        assertEquals(View.VISIBLE, ctl.findViewById(R.id.timer).getVisibility());
        assertTrue(texts(row(switches, 2)).contains("照明已关闭"));
        // The third switch is off, so tapping it sends an on command.
        click(row(switches, 2), R.id.btn_switch);
        waitFor(() -> "控制命令已发送,请稍候".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PopWindowManager.getInstance(ctl).isPopupExist());
        // The loading popup stays until the app's delay of up to 5 seconds runs out. It then
        // closes and the list reloads, showing the switch on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(PopWindowManager.getInstance(ctl).isPopupExist());
        waitFor(() -> texts(row(switches, 2)).contains("照明已开启"));
    }

    @Test
    public void refusedCommandClosesLoadingAtOnce() {
        RecyclerView list = home(2);
        tap(row(list, 1).findViewById(R.id.btn_controller));
        DeviceCtlActivity ctl = start(DeviceCtlActivity.class, next(main.get()));
        RecyclerView switches = ctl.findViewById(R.id.rl_storage);
        waitFor(() -> data(switches) == 3);
        // A new login replaces the session, so the switch command is refused.
        loginAs(OPERATOR, OPERATOR_PWD); // a session that does not own the controller
        row(switches, 0).findViewById(R.id.btn_switch).performClick();
        assertTrue(PopWindowManager.getInstance(ctl).isPopupExist());
        waitFor(() -> "无权控制该设备".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal closes the loading popup at once, without the delay.
        assertFalse(PopWindowManager.getInstance(ctl).isPopupExist());
    }

    @Test
    public void emptyReloadClearsStaleSwitches() throws ReflectiveOperationException {
        RecyclerView list = home(2);
        tap(row(list, 1).findViewById(R.id.btn_controller));
        DeviceCtlActivity ctl = start(DeviceCtlActivity.class, next(main.get()));
        RecyclerView switches = ctl.findViewById(R.id.rl_storage);
        waitFor(() -> data(switches) == 3);
        Field db = ColdChainServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(null)).getJSONArray("devices").getJSONObject(2).put("taskId", ""); // D3 leaves T1
        tap(ctl.findViewById(R.id.btn_opt)); // the sync reloads the list at once
        // The reload returns no switches, and the list must drop the old three and show its empty
        // view.
        waitFor(() -> data(switches) == 0 && texts(switches).contains("暂无数据"));
    }

    // ---- gas components (seed: service 8, S81 25/month + 150 deposit, S83 60/month + 300)

    @Test
    public void leaseGasComponentsTotalsMonthlyAndOneOffFees() {
        LeaseDeviceActivity lease = lease();
        tap(lease.findViewById(R.id.btn_gas_device));
        LeaseGasDeviceActivity gas = start(LeaseGasDeviceActivity.class, next(lease));
        RecyclerView services = gas.findViewById(R.id.rl_type);
        waitFor(() -> data(services) == 3);
        assertTrue(text(gas, R.id.tv_note).contains("气调控制器:租金60.0元/月;押金300.0元/月;"));
        click(row(services, 0), R.id.rb_gas);
        click(row(services, 2), R.id.rb_gas);
        ((EditText) gas.findViewById(R.id.tv_use_time)).setText("2");
        // Besides the total, this checks the fee list: two monthly rows and two deposit rows make
        // 4.
        assertEquals("合计：620.00元", text(gas, R.id.tv_total_amount)); // (25+60)*2 + 150 + 300
        assertEquals(4, data(gas.findViewById(R.id.rl_fee)));
        assertEquals("620.00元", payAmount(gas, R.id.btn_apply));
    }

    @Test
    public void leaseWithoutServiceIsRefused() {
        LeaseDeviceActivity lease = lease();
        tap(lease.findViewById(R.id.btn_gas_device));
        LeaseGasDeviceActivity gas = start(LeaseGasDeviceActivity.class, next(lease));
        RecyclerView services = gas.findViewById(R.id.rl_type);
        waitFor(() -> data(services) == 3);
        tap(gas.findViewById(R.id.btn_apply));
        assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
        click(row(services, 1), R.id.rb_gas);
        // After the second tap, ticked services are empty again and the total falls back to 0.00.
        click(row(services, 1), R.id.rb_gas); // ticked and cleared again: an empty selection
        assertEquals("合计：0.00元", text(gas, R.id.tv_total_amount));
        // The toast is reset so the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        tap(gas.findViewById(R.id.btn_apply));
        assertEquals("请选择服务", ShadowToast.getTextOfLatestToast()); // refused before any order goes out
    }

    @Test
    public void leaseWithoutTaskRowIsRefusedByServer() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // Without a task row in the intent, the order names no task and the server refuses it.
        LeaseGasDeviceActivity gas = start(LeaseGasDeviceActivity.class, new Intent(context, LeaseGasDeviceActivity.class));
        RecyclerView services = gas.findViewById(R.id.rl_type);
        waitFor(() -> data(services) == 3);
        click(row(services, 0), R.id.rb_gas);
        tap(gas.findViewById(R.id.btn_apply));
        waitFor(() -> "下单失败：仓储任务不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- temperature/humidity devices (seed: service 5, P51 15/month, P52 10/month, deposit 100 each)

    @Test
    public void wetLeaseTotalsPerDeviceWithOneDepositEach() {
        LeaseDeviceActivity lease = lease();
        tap(lease.findViewById(R.id.btn_wet_device));
        WetLeaseActivity wet = start(WetLeaseActivity.class, next(lease));
        RecyclerView devices = wet.findViewById(R.id.rl_storage);
        waitFor(() -> data(devices) == 1);
        ((EditText) wet.findViewById(R.id.et_num)).setText("2");
        assertEquals(2, data(devices));
        assertTrue(texts(row(devices, 1)).contains("设备2"));
        ((EditText) wet.findViewById(R.id.et_time)).setText("3");
        RecyclerView first = row(devices, 0).findViewById(R.id.rl_option);
        click(row(first, 0), R.id.cb_service);
        click(row(first, 1), R.id.cb_service);
        click(row((RecyclerView) row(devices, 1).findViewById(R.id.rl_option), 0), R.id.cb_service);
        // device 1: (15+10)*3 + 100; device 2: 15*3 + 100
        assertEquals("总计：320.00元", text(wet, R.id.tv_total_amount));
        // One fee row per device, each covering its services and its single deposit.
        assertEquals(2, data(wet.findViewById(R.id.rl_fee)));
        assertEquals("320.00元", payAmount(wet, R.id.btn_apply));
    }

    @Test
    public void wetLeaseRowWithoutDepositAddsNone() throws ReflectiveOperationException {
        // Removing feeInfo entry 1 of option P52 from service row 4 leaves P52 with no deposit.
        Field db = ColdChainServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(null)).getJSONArray("services").getJSONObject(4).getJSONArray("options")
                .getJSONObject(1).getJSONArray("feeInfo").remove(1); // P52 without its deposit
        LeaseDeviceActivity lease = lease();
        tap(lease.findViewById(R.id.btn_wet_device));
        WetLeaseActivity wet = start(WetLeaseActivity.class, next(lease));
        RecyclerView devices = wet.findViewById(R.id.rl_storage);
        waitFor(() -> data(devices) == 1);
        ((EditText) wet.findViewById(R.id.et_num)).setText("2");
        ((EditText) wet.findViewById(R.id.et_time)).setText("3");
        // Device 1 takes P51 and device 2 takes P52, so only device 1 pays a deposit.
        click(row((RecyclerView) row(devices, 0).findViewById(R.id.rl_option), 0), R.id.cb_service);
        click(row((RecyclerView) row(devices, 1).findViewById(R.id.rl_option), 1), R.id.cb_service);
        // device 1: 15*3 + 100; device 2: 10*3 and no deposit
        assertEquals("总计：175.00元", text(wet, R.id.tv_total_amount));
    }

    @Test
    public void wetLeaseCountWithoutFeesKeepsScreen() throws Exception {
        LeaseDeviceActivity lease = lease();
        tap(lease.findViewById(R.id.btn_wet_device));
        // The fee details fail to load before the screen starts, leaving it without options.
        failCalls("get_service_detail");
        WetLeaseActivity wet = start(WetLeaseActivity.class, next(lease));
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) wet.findViewById(R.id.et_num)).setText("2");
        // Changing the count without fee details adds no device rows, and the screen stays open.
        assertEquals(0, data(wet.findViewById(R.id.rl_storage)));
    }

    // ---- linked devices

    @Test
    public void linkedDevicesOfTaskAndAddLink() {
        RecyclerView list = home(2);
        tap(row(list, 1).findViewById(R.id.btn_guanlian));
        LinkDeviceActivity link = start(LinkDeviceActivity.class, next(main.get()));
        RecyclerView devices = link.findViewById(R.id.rl_storage);
        waitFor(() -> data(devices) == 3);
        // Binding the last row requests page 2; settle gives its empty answer time to arrive.
        row(devices, 2); // the last row asks for page 2, which is empty and changes nothing
        settle();
        assertEquals(3, data(devices));
        assertTrue(texts(row(devices, 0)).contains("温湿度传感器1号"));
        assertEquals("温湿度传感器", ((TextView) row(devices, 0).findViewById(R.id.tv_typename)).getText().toString());
        assertTrue(texts(row(devices, 2)).contains("A4C138000003"));
        tap(link.findViewById(R.id.btn_opt));
        AddDeviceLinkActivity add = start(AddDeviceLinkActivity.class, next(link));
        assertEquals("添加关联设备", text(add, R.id.title_tv));
    }

    @Test
    public void linkedDevicesNetworkFailureIsTold() throws ReflectiveOperationException {
        RecyclerView list = home(2);
        // The bound-device list fails from the start, so the screen can only show the
        // network-error toast.
        failCalls("get_bind_device_list");
        tap(row(list, 1).findViewById(R.id.btn_guanlian));
        start(LinkDeviceActivity.class, next(main.get()));
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- device data (seed: T1's D1 and D2, readings every 3 h over the last day)

    @Test
    public void deviceDataShowsLatestChartAndSyncs() {
        DeviceDataActivity data = deviceData();
        RecyclerView latest = data.findViewById(R.id.rl_type);
        // Four latest readings are listed, one per row.
        waitFor(() -> data(latest) == 4);
        assertTrue(texts(row(latest, 0)).contains("温湿度传感器1号-温度-18.1℃"));
        tap(data.findViewById(R.id.ll_sel_time));
        // Picks a start two days back, with time.
        pickDate(-2, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the end picker follows
        pickDate(0, true);
        RecyclerView chart = data.findViewById(R.id.rl_fee);
        waitFor(() -> data(chart) == 4);
        assertTrue(texts(row(chart, 1)).contains("温湿度传感器1号-湿度（%）"));
        tap(data.findViewById(R.id.btn_opt));
        waitFor(() -> "同步命令已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chartRangeMustBeForwardAndAtMostThirtyDays() {
        DeviceDataActivity data = deviceData();
        tap(data.findViewById(R.id.ll_sel_time));
        // A 32-day span exceeds the 30-day limit and is refused after the end is picked.
        pickDate(-32, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pickDate(0, true);
        assertEquals("查询时间不能超过30天，请重新选择", ShadowToast.getTextOfLatestToast());
        tap(data.findViewById(R.id.ll_sel_time));
        pickDate(0, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // An end one day before the start is refused, and the time label is left empty.
        pickDate(-1, true);
        assertEquals("结束时间需大于开始时间，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("", texts(data.findViewById(R.id.ll_sel_time).findViewById(R.id.tv_time)));
    }

    @Test
    public void deviceDataBearsEmptyAndNonJsonReplies() throws ReflectiveOperationException {
        // answerCalls makes these calls return the given bodies: an empty body and HTML instead of
        // JSON.
        answerCalls("get_new_device_data", "");
        answerCalls("get_device_date_chart", "<html>502 Bad Gateway</html>");
        DeviceDataActivity data = deviceData();
        settle();
        // The empty answer leaves the latest-readings list with no rows rather than crashing the
        // screen.
        assertEquals(0, data(data.findViewById(R.id.rl_type)));
        tap(data.findViewById(R.id.ll_sel_time));
        pickDate(-2, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pickDate(0, true);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(data.isFinishing());
    }

    // ---- helpers

    interface Call2 {
        /**
         * i is the call's zero-based index, so one lambda can vary its arguments per call.
         */
        void run(int i, CallBackUtil.CallBackString cb);
    }

    /** Logs in as the customer, opens the main screen and waits for the home list to hold rows tasks. */
    private RecyclerView home(int rows) {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.rl_storage);
        // With rows = 0 the wait also needs one adapter item, the empty view, so the first load
        // has finished.
        waitFor(() -> data(list) == rows && (rows > 0 || list.getAdapter().getItemCount() == 1));
        return list;
    }

    private LeaseDeviceActivity lease() {
        RecyclerView list = home(2);
        tap(row(list, 1).findViewById(R.id.btn_zulin));
        return start(LeaseDeviceActivity.class, next(main.get()));
    }

    private DeviceDataActivity deviceData() {
        RecyclerView list = home(2);
        tap(row(list, 1).findViewById(R.id.btn_data));
        return start(DeviceDataActivity.class, next(main.get()));
    }

    /** Makes n calls through ApiUtil, one after another, and returns the last answer. */
    private static String api(int n, Call2 call) {
        AtomicInteger done = new AtomicInteger();
        String[] last = new String[1];
        for (int i = 0; i < n; i++) {
            // The count to wait for is copied into an effectively final variable for the lambda.
            int sent = i + 1;
            call.run(i, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call c, Exception e) {
                    throw new AssertionError(e);
                }

                @Override
                public void onResponse(String response) {
                    last[0] = response;
                    done.incrementAndGet();
                }
            });
            // Each call waits for its answer before the next goes out, so server order follows i,
            // as the batch names rely on.
            waitFor(() -> done.get() == sent);
        }
        return last[0];
    }

    /** Lets answers that nothing on screen waits for arrive. */
    private static void settle() {
        // The condition only becomes true after 500 ms of wall-clock time, so waitFor keeps
        // polling that long.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static int data(RecyclerView list) {
        // Counts the adapter's data list, which leaves out the empty view that getItemCount
        // includes.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The laid-out view of a row, scrolled to. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The row must be laid out by the scroll and idle above; otherwise
        // findViewHolderForAdapterPosition returns null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View row, int id) {
        tap(row.findViewById(id));
    }

    /** Clicks and lets the main looper run (ButterKnife takes one click per looper turn). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts under a view, joined. */
    private static String texts(View v) {
        // Walks the tree depth first and joins texts with no separator, so callers test with
        // contains or exact equality on a single label.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Depth-first search that returns the first view of the class, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void saveSays(View save, String message) {
        tap(save);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the option picker of a row (again while its list has not arrived) and picks an entry. */
    private static void pick(View rowView, int index) {
        tap(rowView);
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // An empty but showing picker means the options had not arrived. It is dismissed and
            // reopened until it has more than index items.
            if (d != null && d.isShowing() && shadowOf(d).getItems().length == 0) {
                d.dismiss();
                tap(rowView);
            }
            return d != null && d.isShowing() && shadowOf(d).getItems().length > index;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the open time picker to today plus days (at the current hour and minute when shown) and confirms. */
    private static void pickDate(int days, boolean withTime) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so offsets like -32 land on the right date.
        c.add(Calendar.DATE, days);
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // The dialog must show a time picker exactly when withTime is true, which tells the
        // date-only and date-time pickers apart.
        assertEquals(withTime, time != null);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens ChooseTypeActivity from the form's row, searches, taps the named entry and hands the answer back. */
    private static void chooseType(Activity form, int rowId, String search, String name) {
        tap(form.findViewById(rowId));
        // The form starts the chooser for a result, and the shadow hands back that intent for
        // starting it by hand.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ChooseTypeActivity choose = start(ChooseTypeActivity.class, asked.intent);
        RecyclerView types = choose.findViewById(R.id.rl_type);
        waitFor(() -> data(types) > 0);
        ((EditText) choose.findViewById(R.id.et_typename)).setText(search);
        tap(choose.findViewById(R.id.btn_search));
        for (int i = 0; i < data(types); i++) {
            // The search must filter: every row shown contains the search text.
            assertTrue(texts(row(types, i)).contains(search));
        }
        // Walks the rows until tapping the exactly named entry finishes the chooser. If no row
        // matches, row() runs past the list and fails.
        for (int i = 0; !choose.isFinishing(); i++) {
            View r = row(types, i);
            if (texts(r).equals(name)) {
                tap(r.findViewById(R.id.tv_name));
            }
        }
        ShadowActivity answer = shadowOf(choose);
        // Feeds the chooser's result code and intent back to the form, as onActivityResult would
        // receive them.
        shadowOf(form).receiveResult(asked.intent, answer.getResultCode(), answer.getResultIntent());
    }

    /** Ticks the agreement, orders, and reads the amount that the pay popup shows. */
    private static String payAmount(Activity screen, int applyId) {
        tap(screen.findViewById(R.id.cb_agree));
        tap(screen.findViewById(applyId));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_amount) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        return ((TextView) pay.findViewById(R.id.tv_pay_amount)).getText().toString();
    }

    static SwipeRefreshLayout.OnRefreshListener listener(SwipeRefreshLayout layout) {
        try {
            // The support SwipeRefreshLayout keeps its listener in the private field mListener, so
            // tests can call onRefresh without a gesture.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) f.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
