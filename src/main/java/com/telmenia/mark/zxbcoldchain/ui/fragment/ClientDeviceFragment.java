/*
 * Shows the leased devices in a paged list with pull-to-refresh and load-more. Every load goes
 * through initdata, which requests the current page of rp rows and either replaces or appends to
 * the adapter's data. page advances only after a full page arrives, and onResume and refresh reset
 * it to 1. A showtitle of 1, kept in the arguments bundle, hides the title bar, and an expired
 * token goes through BaseFragment's updateToken with initdata as the retry.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.ClientDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.LeaseDevice;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClientDeviceFragment extends BaseFragment {
    ClientDeviceAdapter clientDeviceAdapter;
    /**
     * Backing list handed to the adapter at creation; later pages reach the adapter through
     * setNewData and addData.
     */
    List<LeaseDevice.DataBean.RowsBean> mdata=new ArrayList<>();
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.ll_err_network)
    LinearLayout llErrNetwork;
    @BindView(R.id.rf_layout)
    SwipeRefreshLayout rfLayout;
    /**
     * 1 hides llTitle and any other value leaves it shown; the value is restored from the
     * arguments in initializeAdvance.
     */
    public int showtitle=0;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;

    public ClientDeviceFragment() {
    }

    @SuppressLint("ValidFragment")
    public ClientDeviceFragment(int i) {
        this.showtitle=i;
        Bundle args = new Bundle();
        args.putInt("showtitle", i);
        setArguments(args);
    }

    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_client_device};
    }

    @Override
    protected void initializeAdvance() {
        // Prefers the argument value, so a recreated fragment gets back the flag given to the
        // constructor; with no arguments the field value stays.
        showtitle = getArguments() == null ? showtitle : getArguments().getInt("showtitle");
        clientDeviceAdapter = new ClientDeviceAdapter(mdata);
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(clientDeviceAdapter);
        rfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initdata();
            }
        });
        // Load-more calls initdata with the page already advanced by the last full response, so it
        // fetches the next page.
        clientDeviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initdata();
            }
        }, rlStorage);
        if(showtitle==1){
            llTitle.setVisibility(View.GONE);
        }
    }

    /**
     * page is the next page to request, counting from 1, and rp is the number of rows asked for
     * per page; a reply shorter than rp counts as the last page.
     */
    int page = 1;
    int rp = 20;

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        initdata();
    }

    private void initdata() {
        // Remembers which page this request was for, so onResponse can tell whether a refresh or
        // resume reset page in the meantime.
        final int asked = page;
        apiUtil.get_list_leased_device(page, rp, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A TokenException shows its message and renews the token, and the load is retried
                // once renewal succeeds. Other failures stop the spinner and mark load-more as
                // failed, but only while the views are still bound.
                if (e instanceof TokenException) {
                    Toast.makeText(context, ((TokenException) e).msg, Toast.LENGTH_SHORT).show();
                    updateToken(new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                } else if (rfLayout != null) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    rfLayout.setRefreshing(false);
                    clientDeviceAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                // Views are unbound once the fragment's view is gone, and a refresh or resume
                // since the request started makes its page stale: such an answer is dropped.
                if (rfLayout == null || asked != page) return;
                checktoken(response, new BaseActivity.TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                try {
                    LeaseDevice orders = gson.fromJson(response, LeaseDevice.class);
                    rfLayout.setRefreshing(false);
                    // No rows at all: on the first page the list is cleared and the empty view is
                    // shown, and in every case load-more is switched off.
                    if (orders.getData() == null || orders.getData().getRows() == null) {
                        if (page == 1) {
                            clientDeviceAdapter.setNewData(null);
                            clientDeviceAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                        }
                        clientDeviceAdapter.setEnableLoadMore(false);
                        clientDeviceAdapter.loadMoreEnd();
                    } else {
                        // Whether to replace or append follows the page number in the reply, while
                        // the end-of-list checks below use the local page.
                        if (orders.getData().getPage() == 1) {
                            clientDeviceAdapter.setNewData(orders.getData().getRows());
                        } else {
                            clientDeviceAdapter.addData(orders.getData().getRows());
                        }
                        clientDeviceAdapter.loadMoreComplete();
                        // Example with 45 rows and rp of 20: pages 1 and 2 return 20 rows each and
                        // move page to 3, and page 3 returns 5 rows, so load-more ends and is
                        // disabled. A first page with 1 to 19 rows only ends load-more.
                        if (orders.getData().getRows() == null || orders.getData().getRows().size() != rp) {
                            if (page == 1) {
                                if (orders.getData().getRows() == null || orders.getData().getRows().size() <= 0) {
                                    clientDeviceAdapter.setNewData(null);
                                    clientDeviceAdapter.loadMoreEnd();
                                    clientDeviceAdapter.setEnableLoadMore(false);
                                    clientDeviceAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                                } else {
                                    clientDeviceAdapter.loadMoreEnd();
                                }
                            } else {
                                clientDeviceAdapter.loadMoreEnd();
                                clientDeviceAdapter.setEnableLoadMore(false);
                            }

                        } else {
                            page++;
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
