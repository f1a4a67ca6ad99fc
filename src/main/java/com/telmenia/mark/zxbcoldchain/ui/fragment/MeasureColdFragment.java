/*
 * Shows cold-measurement records in a paged, pull-to-refresh list and starts AddMeasureActivity
 * from a button. Refresh and onResume reset page to 1 before calling initdata, while load-more
 * calls it with the page left by the last reply. initdata requests rp rows and retries after a
 * token renewal. A valid reply replaces the list for page 1, appends rows for later pages and then
 * advances page. An empty reply ends paging, and on page 1 it also clears the list and shows the
 * empty layout.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.MeasureAdapter;
import com.telmenia.mark.zxbcoldchain.bean.ColdMeasureBean;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.activity.AddMeasureActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MeasureColdFragment extends BaseFragment {

    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    MeasureAdapter measureAdapter;
    List<CommonBean> mdata = new ArrayList<>();
    @BindView(R.id.rf_layout)
    SwipeRefreshLayout rfLayout;
    /**
     * Next page to fetch, counted from 1; refresh, resume, load-more and the reply handler all
     * read or change it.
     */
    int page = 1;
    /**
     * Rows requested per page.
     */
    int rp = 20;
    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_measure_cold};
    }

    @Override
    protected void initializeAdvance() {
        // The adapter starts without data; rows arrive only through initdata's reply.
        measureAdapter = new MeasureAdapter();
        CommonUtils.setRecycleVertical(rlStorage,context);
        rlStorage.setAdapter(measureAdapter);
        rfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initdata();
            }
        });
        // Runs at the list's end and requests the page the last successful reply advanced to, e.g.
        // page 2 after the first 20 rows.
        measureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initdata();
            }
        },rlStorage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the front reloads from page 1, so a new reply replaces what was shown.
        page = 1;
        initdata();
    }

    private void initdata(){
        // Remembers which page this request is for, so its reply can be dropped if page was reset
        // meanwhile.
        final int asked = page;
        apiUtil.get_list_cold_measure(page, rp, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A token error renews the token and repeats the request. Other failures show a
                // toast and release the spinner and load-more, but only while the view is still
                // bound.
                if (e instanceof TokenException){
                    updateToken(new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                } else if (rfLayout != null) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    rfLayout.setRefreshing(false);
                    measureAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                // Views are unbound once the fragment's view is gone, and a refresh or resume
                // since the request started makes its page stale: such an answer is dropped.
                if (rfLayout == null || asked != page) return;
                try {
                    // A token renewal started here reruns initdata, yet this reply is still parsed
                    // below.
                    checktoken(response, new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                    ColdMeasureBean coldMeasureBean= gson.fromJson(response,ColdMeasureBean.class);
                    // The spinner is stopped only after the JSON parses. A JsonSyntaxException
                    // stops it in the catch below.
                    rfLayout.setRefreshing(false);
                    // A reply counts as data only if success is set and it carries at least one
                    // row; anything else ends paging.
                    if (coldMeasureBean.isSuccess() && coldMeasureBean.getData()!=null
                        && coldMeasureBean.getData().getRows()!=null&& coldMeasureBean.getData().getRows().size()>0){
                        // Replacing on page 1 drops the rows shown before a refresh, and appending
                        // on later pages keeps the earlier ones.
                        if (page ==1){
                            measureAdapter.setNewData(coldMeasureBean.getData().getRows());
                        }else {
                            measureAdapter.addData(coldMeasureBean.getData().getRows());
                        }
                        measureAdapter.loadMoreComplete();
                        // Advanced only after rows arrived, so a failed load-more asks for the
                        // same page again.
                        page++;
                    }else {
                        measureAdapter.loadMoreEnd();
                        if (page ==1){
                            // Clearing the adapter's own list and notifying it empties the screen
                            // before the empty layout is set.
                            measureAdapter.getData().clear();
                            measureAdapter.notifyDataSetChanged();
                            measureAdapter.setEmptyView(R.layout.empty_view,rlStorage);
                        }else
                            measureAdapter.setEnableLoadMore(false);
                    }
                } catch (JsonSyntaxException e) {
                    // Only malformed JSON is caught here. The UI is reset as for a network
                    // failure, so the spinner stops and load-more can be tried again.
                    e.printStackTrace();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    rfLayout.setRefreshing(false);
                    measureAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick({ R.id.btn_opt})
    public void onViewClicked() {
        CommonUtils.startActivity(context, AddMeasureActivity.class);
    }
}
