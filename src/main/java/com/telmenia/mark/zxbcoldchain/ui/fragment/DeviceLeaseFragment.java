/*
 * Shows leased-device orders in a paged, pull-to-refresh list and starts SellLeaseDeviceActivity
 * from a button. initializeAdvance wires the adapter with its load-more listener and the refresh
 * listener. A pull or onResume resets page to 1 before calling initdata, while load-more calls it
 * with the page left by the last reply. initdata requests rp rows and retries itself after a token
 * renewal. Its reply replaces or appends rows and advances page, so the page field is state shared
 * by every one of these paths.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.LeaseDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.LeasedOrder;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.SellLeaseDeviceActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DeviceLeaseFragment extends BaseFragment {


    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    @BindView(R.id.rf_layout)
    SwipeRefreshLayout rfLayout;
    Unbinder unbinder;
    /**
     * Built over mdata, so the list starts empty until the first reply fills it through setNewData
     * or addData.
     */
    LeaseDeviceAdapter deviceAdapter;
    List<LeasedOrder.DataBean.RowsBean> mdata = new ArrayList<>();
    /**
     * Next page to request, counted from 1; refresh and resume reset it, and each reply that
     * carries rows advances it by one.
     */
    int page = 1;
    /**
     * Rows per page, and also the total that decides below whether load-more stays on.
     */
    int rp = 20;
    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_lease_device};
    }

    @Override
    protected void initializeAdvance() {
        deviceAdapter = new LeaseDeviceAdapter(mdata);
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(deviceAdapter);
        deviceAdapter.setUpFetchEnable(true);
        // The adapter calls this when the list is scrolled to its end, and initdata then asks for
        // the page the last reply already advanced to.
        deviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initdata();
            }
        }, rlStorage);
        rfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes the reply count as page 1, so it replaces the list instead
                // of appending to it.
                page = 1;
                initdata();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the front reloads from page 1, so the list never keeps rows from an
        // earlier visit.
        page = 1;
        initdata();
    }

    private void initdata(){
        // Captures the page this request is for. Example: a load-more for page 3 is in flight, the
        // user pulls to refresh and page becomes 1, so the page-3 reply sees 3 != 1 and is
        // ignored.
        final int asked = page;
        apiUtil.get_list_leased_order(page, rp, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // An expired token is renewed and the same request is sent again once updateToken
                // reports success; spinner and load-more state are left as they are.
                if (e instanceof TokenException){
                    updateToken(new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                } else if (rfLayout != null) {
                    // rfLayout is null once the views are unbound, so the toast and UI reset only
                    // run while the view exists.
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    rfLayout.setRefreshing(false);
                    deviceAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                // A refresh or resume since the request started has reset the page: this answer
                // is stale, and the newer request's answer fills the list.
                if (asked != page) return;
                // checktoken may start a token renewal that reruns initdata, but parsing below
                // still goes ahead with this reply.
                checktoken(response, new BaseActivity.TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                // Any exception while parsing or updating the adapter is only logged, so the UI
                // keeps whatever state it had reached before the failing call.
                try {
                    rfLayout.setRefreshing(false);
                    LeasedOrder orders = gson.fromJson(response, LeasedOrder.class);
                    deviceAdapter.loadMoreComplete();
                    if (orders.getData() != null && orders.getData().getRows() != null && orders.getData().getRows().size() > 0) {
                        // The page number in the reply, not the local field, decides between
                        // replacing the list and appending to it.
                        if (orders.getData().getPage() ==1){
                            deviceAdapter.setNewData(orders.getData().getRows());
                        }else {
                            deviceAdapter.addData(orders.getData().getRows());
                        }
                        // A total below rp turns load-more off and exactly rp turns it on. Any
                        // other total leaves the current setting unchanged.
                        if (orders.getData().getTotal()<rp){
                            deviceAdapter.setEnableLoadMore(false);
                        }else if (orders.getData().getTotal()==rp){
                            deviceAdapter.setEnableLoadMore(true);
                        }
                        deviceAdapter.loadMoreComplete();
                        if (orders.getData().getRows() !=null && orders.getData().getRows().size()>0){
                            // page advances only after rows were added, so the next load-more asks
                            // for the following page.
                            page++;
                        }else {
                            if (page ==1){
                                deviceAdapter.setNewData(null);
                                deviceAdapter.setEmptyView(R.layout.empty_view,rlStorage);
                            }
                            deviceAdapter.setEnableLoadMore(false);
                            deviceAdapter.loadMoreEnd();
                        }
                    }else{
                        // A missing or empty row list clears the list and shows the empty layout
                        // on page 1; on any page it ends paging.
                        if (page ==1){
                            deviceAdapter.setNewData(null);
                            deviceAdapter.setEmptyView(R.layout.empty_view,rlStorage);
                        }
                        deviceAdapter.setEnableLoadMore(false);
                        deviceAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @OnClick(R.id.btn_opt)
    public void onViewClicked() {
        CommonUtils.startActivity(context, SellLeaseDeviceActivity.class);
    }
}
