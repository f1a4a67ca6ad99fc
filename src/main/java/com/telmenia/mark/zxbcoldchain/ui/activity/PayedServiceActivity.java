/*
 * Lists purchased services one page at a time, for the task carried in the intent's "data" extra.
 * onResume resets page to 1 and calls initdata, which requests that page. The response handler
 * then replaces or appends the adapter rows, advances page, and either turns off load-more or
 * shows an empty view when the results run out. A token refresh calls initdata again through the
 * TokenUpdater callback.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.PayedServiceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.bean.PayedServiceBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import okhttp3.Call;

public class PayedServiceActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    PayedServiceAdapter payedServiceAdapter;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    Mainbean.DataBean.RowsBean bean;
    /**
     * Next page to request, starting at 1; it grows only after a reply that returned rows.
     */
    int page = 1;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("已购服务");
        // Read once here, and initdata later uses its getTaskId for every request, so the screen
        // depends on a Mainbean row being passed under "data".
        bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        payedServiceAdapter = new PayedServiceAdapter();
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(payedServiceAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before each request on resume makes the reply replace the list instead of
        // appending to it, so returning to the screen shows fresh first-page data.
        page=1;
        initdata();
    }

    private void initdata() {
        apiUtil.get_payed_list(page, bean.getTaskId(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                    // Ends any load-more indicator before the reply is judged, whatever its
                    // outcome.
                    payedServiceAdapter.loadMoreComplete();
                    PayedServiceBean payedServiceBean = gson.fromJson(response, PayedServiceBean.class);
                    if (payedServiceBean != null && payedServiceBean.isSuccess()) {
                        if (payedServiceBean.getData() != null && payedServiceBean.getData().getRows() != null && payedServiceBean.getData().getRows().size() > 0) {
                            // Page 1 replaces the adapter contents; later pages append to them.
                            if (page == 1) {
                                payedServiceAdapter.setNewData(payedServiceBean.getData().getRows());
                            } else {
                                payedServiceAdapter.addData(payedServiceBean.getData().getRows());
                            }
                            // A page shorter than 20 rows counts as the last; for example, 20 rows
                            // leave load-more on and move page from 1 to 2, while 5 rows turn
                            // load-more off.
                            if (payedServiceBean.getData().getRows().size() < 20) {
                                payedServiceAdapter.setEnableLoadMore(false);
                            }
                            page++;
                        } else {
                            // An empty first page shows the empty layout inside rootView, while an
                            // empty later page keeps the rows already shown.
                            if (page == 1) {
                                payedServiceAdapter.setEmptyView(R.layout.empty_view, rootView);
                            }
                            payedServiceAdapter.setEnableLoadMore(false);
                        }
                    } else {
                        if (page == 1) {
                            payedServiceAdapter.setEmptyView(R.layout.empty_view, rootView);
                        }
                        payedServiceAdapter.setEnableLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.return_iv)
    public void onViewClicked() {
        finish();
    }
}
