/*
 * page always holds the next page to fetch. initdata posts get_order_list with page, rp and
 * status; a non-empty answer replaces the list (on page 1) or appends to it, then advances page.
 * Pull-to-refresh and onResume reset page to 1 before loading, while load-more calls initdata with
 * page as it stands. A 401 arrives as a TokenException and goes through updateToken, and
 * checktoken inspects each body; both retry the same request.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.OrderAdapter;
import com.telmenia.mark.zxbcoldchain.bean.OrderBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import okhttp3.Call;

/**
 * Every order of the user (status 0, the "全部" tab of AllOrderActivity), 20 rows a page, with
 * pull-to-refresh and load-more.
 */
public class NewAllOrderActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rf_layout)
    SwipeRefreshLayout rfLayout;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    OrderAdapter orderAdapter;
    /**
     * Advanced only after a non-empty page arrives, so a failed or empty load asks for the same
     * page the next time.
     */
    int page = 1;
    /**
     * Sent as rows; a page shorter than this is taken as the last one.
     */
    int rp = 20;
    int status = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_all_order;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("全部订单");
        orderAdapter = new OrderAdapter();
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(orderAdapter);
        // Load-more keeps the current page, which already points past the rows on screen.
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initdata();
            }
        }, rlStorage);
        rfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initdata();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refund started from a row changes its status, so each return reloads from page 1.
        page = 1;
        initdata();
    }

    private void initdata() {
        apiUtil.get_order_list(page, rp, status, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The refresh spinner stops on every outcome.
                rfLayout.setRefreshing(false);
                // Only a TokenException leads to a retry, once updateToken finishes; a network
                // error or a non-401 HTTP error just leaves the list as it was.
                if (e instanceof TokenException) {
                    updateToken(new TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                }
            }

            @Override
            public void onResponse(String response) {
                rfLayout.setRefreshing(false);
                // Runs on every answer before parsing, and its updater repeats the request with
                // the same page.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                try {
                    // Runs before parsing, so the footer leaves its loading state even when the
                    // JSON is malformed and the catch below swallows the error.
                    orderAdapter.loadMoreComplete();
                    OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                    if (orderBean != null && orderBean.isSuccess() && orderBean.getData() != null
                            && orderBean.getData().getRows() != null && orderBean.getData().getRows().size() > 0) {
                        // Page 1 replaces the list and later pages append; a short page is the last.
                        if (page == 1) {
                            orderAdapter.setNewData(orderBean.getData().getRows());
                            orderAdapter.setEnableLoadMore(true);
                        } else {
                            orderAdapter.addData(orderBean.getData().getRows());
                        }
                        // With rp 20, a page of 20 rows keeps load-more on and moves page from 1
                        // to 2; a page of 7 rows is still shown, but load-more turns off.
                        if (orderBean.getData().getRows().size() < rp) {
                            orderAdapter.setEnableLoadMore(false);
                        }
                        page++;
                    } else {
                        // An empty or unsuccessful first page clears the list and shows
                        // empty_view; on a later page the rows already shown stay and only
                        // load-more stops.
                        if (page == 1) {
                            orderAdapter.setNewData(null);
                            orderAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                        }
                        orderAdapter.setEnableLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.return_iv)
    public void onViewClicked() {
        finish();
    }
}
