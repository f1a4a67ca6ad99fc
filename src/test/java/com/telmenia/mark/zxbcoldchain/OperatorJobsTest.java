/*
 * Drives the operator's side of the app through Robolectric, starting from MainActivity and its
 * bottom tabs. Each test first creates what it needs through ApiUtil: cold stores, or a customer's
 * lease orders that ColdChainServer.notifyPaid marks as paid. operatorMain then logs in as
 * operator and builds the main screen, and tab or page picks the fragment to inspect. Lists are
 * read through the data behind their BaseQuickAdapter (colds, params, leasedDevices, indexOf), and
 * waitFor polls them until the asynchronous answers have landed. Login and the stored deptName
 * must come before MainActivity is built, since the stores tab shows that name.
 */
package com.telmenia.mark.zxbcoldchain;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import coldchain.server.ColdChainServer;

import com.acker.simplezxing.activity.CaptureActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmenia.mark.zxbcoldchain.bean.ColdBean;
import com.telmenia.mark.zxbcoldchain.bean.LeaseDevice;
import com.telmenia.mark.zxbcoldchain.bean.LeaseDeviceDetail;
import com.telmenia.mark.zxbcoldchain.bean.LeasedOrder;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.ui.activity.AddColdBaseActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.MainActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.SellLeaseColdActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.SellLeaseDeviceActivity;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.List;

import static com.telmenia.mark.zxbcoldchain.MineJobsTest.api;
import static com.telmenia.mark.zxbcoldchain.MineJobsTest.click;
import static com.telmenia.mark.zxbcoldchain.MineJobsTest.row;
import static com.telmenia.mark.zxbcoldchain.MineJobsTest.setText;
import static com.telmenia.mark.zxbcoldchain.MineJobsTest.text;
import static com.telmenia.mark.zxbcoldchain.MineJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operator's tabs. */
public class OperatorJobsTest extends AppTestBase {

    // ---- cold stores

    @Test
    public void coldStoresListAndNewColdStore() {
        ActivityController<MainActivity> main = operatorMain();
        View stores = tab(main.get(), 1).getView();
        assertEquals("东湖冷链园区", text(stores, R.id.tv_basename));
        // The list fills asynchronously; the operator's data starts with two stores.
        waitFor(() -> colds(stores).size() == 2);
        click(stores, R.id.btn_add);
        // next returns the intent the add button started, and start launches the add screen from
        // it.
        AddColdBaseActivity add = start(AddColdBaseActivity.class, next(main.get()));
        setText(add, R.id.tv_name, "3号速冻库");
        setText(add, R.id.et_value, "800");
        setText(add, R.id.tv_area, "200");
        click(add, R.id.ll_sel_status);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("停用", text(add, R.id.tv_status));
        click(add, R.id.btn_opt);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        // Pausing and resuming makes the tab reload, and the new store comes back first in the
        // list.
        main.pause().resume();
        waitFor(() -> colds(stores).size() == 3);
        assertEquals("3号速冻库", colds(stores).get(0).getColdName());
        assertEquals("9", colds(stores).get(0).getStatus());
    }

    @Test
    public void newColdStoreChecksFieldsInOrder() {
        loginAs(OPERATOR, OPERATOR_PWD);
        AddColdBaseActivity add = start(AddColdBaseActivity.class);
        // Each step holds name, volume, storage and the expected toast. Empty fields are checked
        // in the order volume, storage, name. After that, storage must be a usable nonzero number
        // before volume is checked, so "0"/"0" reports storage and "." reports volume.
        String[][] steps = {
                {"", "", "", "请填写容积"},
                {"", "0", "", "请填写存储量"},
                {"", "0", "0", "请填写冷库名"},
                {"新库", "0", "0", "请填写有效存储量"},
                {"新库", "0", "10", "请填写有效容积数"},
                {"新库", ".", "10", "请填写有效容积数"},
                {"新库", "10", "-", "请填写有效存储量"}};
        for (String[] s : steps) {
            setText(add, R.id.tv_name, s[0]);
            setText(add, R.id.et_value, s[1]);
            setText(add, R.id.tv_area, s[2]);
            click(add, R.id.btn_opt);
            assertEquals(s[3], toast());
        }
        // No step passes every check, so the screen must still be open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void coldStoresLoadNextPageAtTheEnd() {
        loginAs(OPERATOR, OPERATOR_PWD);
        // These 20 stores plus the two already there make 22, more than one page of 20.
        for (int i = 1; i <= 20; i++) {
            String name = "库" + i;
            assertTrue(api(cb -> ApiUtil.getInstance(context).add_cold_store(name, 10, 10, "1", "", cb)).getBooleanValue("success"));
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class)).setup();
        View stores = tab(main.get(), 1).getView();
        RecyclerView list = stores.findViewById(R.id.rl_storage);
        waitFor(() -> colds(stores).size() == 20);
        // Binding row 19, the last one on page one, triggers the adapter's load-more.
        row(list, 19);
        waitFor(() -> colds(stores).size() > 20);
        List<ColdBean.DataBean.RowsBean> rows = colds(stores);
        assertEquals(22, rows.size());
        HashSet<String> ids = new HashSet<>();
        rows.forEach(r -> ids.add(r.getId()));
        // 22 distinct ids show that the second page neither overlaps the first nor repeats it.
        assertEquals(22, ids.size());
    }

    // ---- lease orders and binding devices by scanned code

    @Test
    public void bindScannedDeviceToPaidLeaseOrder() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // One device line, so the binding screen shows exactly one row to scan for.
        String orderId = paidOrder("add_order_wet", "T2",
                "[{\"deviceNum\":1,\"months\":2,\"tmpParams\":[{\"paramId\":[\"P51\",\"P52\"]}]}]");
        ActivityController<MainActivity> main = operatorMain();
        SellLeaseDeviceActivity bind = start(SellLeaseDeviceActivity.class, openOrder(main.get(), orderId));
        RecyclerView rows = bind.findViewById(R.id.rl_storage);
        waitFor(() -> params(rows).size() == 1);
        assertEquals("鲜达果蔬贸易公司", text(bind, R.id.tv_basename));
        click(row(rows, 0), R.id.btn_scan);
        // The scanned code resolves to device D5, which fills the row's device id.
        scan(bind, "A4C138000005");
        waitFor(() -> "D5".equals(params(rows).get(0).getDeviceId()));
        click(bind, R.id.btn_opt);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        main.pause().resume();
        // The lease tab's pager position 1 is the list of leased devices, whose title row is
        // hidden.
        ViewPager pager = tab(main.get(), 2).getView().findViewById(R.id.vp_tab_ftl);
        pager.setCurrentItem(1);
        View leased = page(main.get(), 1);
        assertEquals(View.GONE, leased.findViewById(R.id.ll_title).getVisibility());
        waitFor(() -> leasedDevices(leased).stream().anyMatch(d -> "D5".equals(d.getDeviceId())));
    }

    @Test
    public void bindFailingOnNetworkIsTold() throws ReflectiveOperationException {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        String orderId = paidOrder("add_order_wet", "T2", "[{\"deviceNum\":1,\"months\":1,\"tmpParams\":[{\"paramId\":[\"P51\"]}]}]");
        SellLeaseDeviceActivity bind = start(SellLeaseDeviceActivity.class, openOrder(operatorMain().get(), orderId));
        RecyclerView rows = bind.findViewById(R.id.rl_storage);
        waitFor(() -> params(rows).size() == 1);
        click(row(rows, 0), R.id.btn_scan);
        scan(bind, "A4C138000005");
        waitFor(() -> "D5".equals(params(rows).get(0).getDeviceId()));
        // From here the bind call fails. The screen must show the network-error toast and stay
        // open.
        failCalls("wet_bind_device");
        click(bind, R.id.btn_opt);
        waitFor(() -> "网络异常".equals(toast()));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void leaseOrdersRefreshDuringLoadMoreAndNetworkFailure() throws Exception {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        // 21 new orders plus the existing ones guarantee a second page beyond the first 20 rows.
        for (int i = 0; i < 21; i++) {
            paidOrder("add_order_wet", "T2", "[{\"deviceNum\":1,\"months\":1,\"tmpParams\":[{\"paramId\":[\"P51\"]}]}]");
        }
        ActivityController<MainActivity> main = operatorMain();
        View page = page(main.get(), 0);
        RecyclerView list = page.findViewById(R.id.rl_storage);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Reads every order at once with page size 100; this is the count the list must end at.
        int all = api(cb -> ApiUtil.getInstance(context).get_list_leased_order(1, 100, cb)).getJSONObject("data").getJSONArray("rows").size();
        row(list, 19);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // page 2 is asked for; its answer waits on the looper
        awaitRequests(false);
        SwipeRefreshLayout refresh = page.findViewById(R.id.rf_layout);
        // A refresh arrives while the page-2 answer is still pending.
        CustomerTaskJobsTest.listener(refresh).onRefresh();
        awaitRequests(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the refresh the list is back to page one. Binding the last row loads more again,
        // and the list must reach exactly all rows, with nothing appended twice.
        row(list, 19);
        waitFor(() -> list.getAdapter().getItemCount() == all);

        // With the list call failing, the refresh must still stop the spinner and toast the
        // network error.
        failCalls("get_list_leased_order");
        refresh.setRefreshing(true);
        CustomerTaskJobsTest.listener(refresh).onRefresh();
        awaitRequests(true);
        assertFalse(refresh.isRefreshing());
        assertEquals("网络异常", toast());
    }

    @Test
    public void scanBranchesOfDeviceAndMeasurementBinding() {
        loginAs(CUSTOMER, CUSTOMER_PWD);
        String wet = paidOrder("add_order_wet", "T2", "[{\"deviceNum\":1,\"months\":1,\"tmpParams\":[{\"paramId\":[\"P51\"]}]}]");
        String measure = paidOrder("add_order_measure_cold", "B1",
                "[{\"varietyId\":\"V1\",\"varietyDetailId\":\"V11\",\"testTime\":\"2030-01-02\"}]");
        ActivityController<MainActivity> main = operatorMain();
        SellLeaseDeviceActivity device = start(SellLeaseDeviceActivity.class, openOrder(main.get(), wet));
        RecyclerView rows = device.findViewById(R.id.rl_storage);
        waitFor(() -> params(rows).size() == 1);
        // Confirming before any scan is refused with a toast that names the unbound device 1.
        click(device, R.id.btn_opt);
        assertEquals("设备1未关联设备，请继续扫码", toast());
        click(row(rows, 0), R.id.btn_scan);
        scan(device, "A4C138000001"); // leased to task T1 already
        waitFor(() -> "该设备已被使用".equals(toast()));

        // A measurement order opens the cold-binding screen rather than the device-binding one.
        SellLeaseColdActivity cold = start(SellLeaseColdActivity.class, openOrder(main.get(), measure));
        // The variety names for V1/V11 load asynchronously into the number field.
        waitFor(() -> "水果-苹果".equals(text(cold, R.id.tv_num)));
        click(cold, R.id.btn_opt);
        assertEquals("请先正确扫码获取设备编码", toast());
        click(cold, R.id.ll_scan);
        // Any code that is not already in use is accepted and shown as the device code.
        scan(cold, "A4C138000007");
        waitFor(() -> "A4C138000007".equals(text(cold, R.id.tv_code)));
        click(cold, R.id.btn_opt);
        waitFor(cold::isFinishing);
        assertEquals("绑定成功", toast());
    }

    // ---- map

    @Test
    public void mapShowsPointsOfInterestPastZoom14_5() {
        MainActivity main = operatorMain().get();
        BaiduMap map = ((MapView) tab(main, 3).getView().findViewById(R.id.bmapView)).getMap();
        // Points of interest start hidden. setMapStatus replays a zoom to the listener the map tab
        // registered, so they show at 15 and hide again at 14.5, making the threshold strictly
        // above 14.5.
        assertFalse(map.isShowMapPoi());
        map.setMapStatus(new MapStatus(15f));
        assertTrue(map.isShowMapPoi());
        map.setMapStatus(new MapStatus(14.5f));
        assertFalse(map.isShowMapPoi());
    }

    // ---- device management

    @Test
    public void deviceManagementListsItsRows() {
        MainActivity main = operatorMain().get();
        RecyclerView list = tab(main, 4).getView().findViewById(R.id.rl_storage);
        // Checked without waiting: the five rows are present as soon as the tab is tapped.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("设备1", text(row(list, 0), R.id.tv_name));
    }

    // ---- helpers

    private ActivityController<MainActivity> operatorMain() {
        // The login state must exist before MainActivity is built; the caller's setup reads it.
        loginAs(OPERATOR, OPERATOR_PWD);
        SPUtils.put(context, "deptName", "东湖冷链园区"); // as LoginActivity stores the login answer
        // The camera permission is already held when scan buttons are tapped later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
    }

    /** The fragment of the n-th bottom tab (1-based), after tapping it. */
    private static Fragment tab(MainActivity main, int n) {
        // Tab fragments are tagged by zero-based index, so n = 3 taps rb_tab3 and looks up "tab2".
        int[] buttons = {R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4, R.id.rb_tab5};
        click(main, buttons[n - 1]);
        return main.getSupportFragmentManager().findFragmentByTag("tab" + (n - 1));
    }

    /** The view of the lease tab's page at the position, after tapping the tab. */
    private static View page(MainActivity main, int position) {
        // The tag is the one FragmentPagerAdapter gives its pages. A page is only found once the
        // pager has created it.
        return tab(main, 2).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tab_ftl + ":" + position).getView();
    }

    /** An order of the customer's, ordered through the API and paid by WeChat's notification. */
    private String paidOrder(String call, String taskOrBase, String service) {
        ApiUtil api = ApiUtil.getInstance(context);
        // The call name chooses the API; anything other than add_order_wet places a measurement
        // order. Both return data.orderId.
        String orderId = api(cb -> {
            if (call.equals("add_order_wet")) {
                api.add_order_wet(taskOrBase, service, cb);
            } else {
                api.add_order_measure_cold(taskOrBase, service, cb);
            }
        }).getJSONObject("data").getString("orderId");
        // Only a paid order appears on the operator's lease-order list, which openOrder waits on.
        assertTrue(ColdChainServer.notifyPaid(orderId));
        return orderId;
    }

    /** Taps the order's row on the lease-orders tab, where each order of these tests counts one device; the intent it starts. */
    private static Intent openOrder(MainActivity main, String orderId) {
        RecyclerView list = page(main, 0).findViewById(R.id.rl_storage);
        // The order may arrive after the first page has loaded, so its index is polled until
        // found.
        waitFor(() -> indexOf(list, orderId) >= 0);
        View row = row(list, indexOf(list, orderId));
        assertEquals("设备数：1", text(row, R.id.tv_num));
        // The tap starts the binding screen; next returns that intent for the test to start.
        click(row, R.id.ll_itme);
        return next(main);
    }

    @SuppressWarnings("unchecked")
    private static int indexOf(RecyclerView list, String orderId) {
        List<LeasedOrder.DataBean.RowsBean> rows = ((BaseQuickAdapter<LeasedOrder.DataBean.RowsBean, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (orderId.equals(rows.get(i).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    /** Answers the scanner that the screen started with the typed code. */
    private static void scan(Activity screen, String code) {
        // Takes the pending startActivityForResult and requires that it opened CaptureActivity.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        // Passing back the same request intent lets Robolectric deliver the result under its
        // request code, as the scanner screen's OK button would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    @SuppressWarnings("unchecked")
    private static List<ColdBean.DataBean.RowsBean> colds(View stores) {
        RecyclerView list = stores.findViewById(R.id.rl_storage);
        return ((BaseQuickAdapter<ColdBean.DataBean.RowsBean, ?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<LeaseDeviceDetail.DataBean.DeviceParamBean> params(RecyclerView rows) {
        return ((BaseQuickAdapter<LeaseDeviceDetail.DataBean.DeviceParamBean, ?>) rows.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<LeaseDevice.DataBean.RowsBean> leasedDevices(View page) {
        RecyclerView list = page.findViewById(R.id.rl_storage);
        return ((BaseQuickAdapter<LeaseDevice.DataBean.RowsBean, ?>) list.getAdapter()).getData();
    }
}
