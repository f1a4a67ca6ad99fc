/*
 * Drives the client home screen: a paged list of main tasks with pull-to-refresh and load-more,
 * plus an unread notification badge. initdata fetches the current page, and flag keeps more than
 * one list request from going out at once. Both callbacks clear flag, and page advances after any
 * non-empty reply. getwarnnum fills the badge at setup, on every resume and whenever an EventData
 * of type 3 arrives on the main thread. Expired tokens go through BaseFragment's updateToken, with
 * initdata as the retry.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.StorageAdapter;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.activity.AddEditStorageActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.NotifyActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.EventData;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientMainFragment extends BaseFragment {
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.ll_err_network)
    LinearLayout llErrNetwork;
    @BindView(R.id.iv_opt)
    ImageView ivOpt;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.iv_notify)
    ImageView ivNotify;
    @BindView(R.id.tv_notify_num)
    TextView tvNotifyNum;
    StorageAdapter storageAdapter;

    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    @BindView(R.id.rf_layout)
    SwipeRefreshLayout rfLayout;

    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_client_main};
    }

    @Override
    protected void initializeAdvance() {
        // Sets up the layout's shared title bar for this screen: a fixed title, the add button
        // shown and the back button hidden.
        titleTv.setText("首页");
        btnOpt.setVisibility(View.VISIBLE);
        returnIv.setVisibility(View.GONE);
        ivOpt.setImageResource(R.mipmap.add);
        storageAdapter = new StorageAdapter();
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(storageAdapter);
        // The loading overlay stays until the first list response arrives.
        llLoading.setVisibility(View.VISIBLE);
        llBg.setVisibility(View.VISIBLE);
        llErrNetwork.setVisibility(View.GONE);
        // Load-more uses the page advanced by the last non-empty response, and initdata ignores
        // the call while a request is out.
        storageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initdata();
            }
        }, rlStorage);
        rfLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is out initdata sends nothing, so the page stays for its answer.
                if (flag == 0) page = 1;
                initdata();
            }
        });
        getwarnnum();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData event) {
        // The base version is not called, so event types other than 3 do nothing here.
        switch (event.getType()) {
            // refresh the unread notification count
            case 3:
                getwarnnum();
                break;
        }
    }
    /**
     * Requests the unread count; a failure is ignored, and the badge keeps its last state.
     */
    private void getwarnnum() {
        apiUtil.getwarnum(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Views are unbound once the fragment's view is gone; a late count is dropped.
                if (tvNotifyNum == null) return;
                JSONObject jsonObject = JSON.parseObject(response);
                // A count above 0 shows the badge with that number, and 0 or less hides it; for
                // example, data 12 shows "12" and data 0 hides the badge. A reply with success
                // false shows its info text as a toast.
                if (jsonObject != null && jsonObject.getBoolean("success")) {
                    int num = jsonObject.getInteger("data");
                    if (num > 0) {
                        tvNotifyNum.setVisibility(View.VISIBLE);
                        tvNotifyNum.setText("" + num);
                    } else {
                        tvNotifyNum.setVisibility(View.GONE);
                    }
                } else if (jsonObject != null) {
                    Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * page is the next page to ask for, starting at 1, and rp is the page size sent with each
     * request.
     */
    int page = 1;
    int rp = 20;

    @OnClick({R.id.iv_notify, R.id.btn_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_notify:
                CommonUtils.startActivity(context, NotifyActivity.class);
                break;
            case R.id.btn_opt:
                CommonUtils.startActivity(context, AddEditStorageActivity.class);
                break;
        }
    }

    /**
     * Marks a request in flight: it is 1 from the moment a request is sent until either callback
     * runs, and 0 otherwise. onResume and refresh reset page only while it is 0.
     */
    int flag = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (flag == 0) page = 1;
        initdata();
        getwarnnum();
    }

    private void initdata() {
        if (flag == 1)
            return;
        flag = 1;
        apiUtil.get_main_task_list(page, rp, "1", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Cleared before anything else so that the retry from updateToken, or the next
                // refresh, can send a new request.
                flag = 0;
                try {
                    // A TokenException only renews the token, with this load retried on success.
                    // Other failures show the error panel, stop the spinner and mark load-more as
                    // failed. Any exception here, such as one from views already unbound, is
                    // logged and dropped.
                    if (e instanceof TokenException) {
                        updateToken(new BaseActivity.TokenUpdater() {
                            @Override
                            public void updated() {
                                initdata();
                            }
                        });
                    } else {
                        llLoading.setVisibility(View.GONE);
                        llBg.setVisibility(View.VISIBLE);
                        llErrNetwork.setVisibility(View.VISIBLE);
                        rfLayout.setRefreshing(false);
                        storageAdapter.loadMoreFail();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(String response) {
                // Cleared first, as in onFailure, so that the retry handed to checktoken finds
                // initdata free.
                flag = 0;
                Log.d("main", response);
                try {
                    checktoken(response, new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                    // Keeps a reply that arrives after the views were unbound from touching the
                    // overlay; later view calls fall to the catch below.
                    if (llLoading != null) {
                        llLoading.setVisibility(View.GONE);
                        llBg.setVisibility(View.GONE);
                        llErrNetwork.setVisibility(View.GONE);
                    }
                    Mainbean mainbean = gson.fromJson(response, Mainbean.class);
                    rfLayout.setRefreshing(false);
                    // A reply without data or rows changes neither the list nor page.
                    if (mainbean == null || mainbean.getData() == null || mainbean.getData().getRows() == null) {
                    } else {
                        // Here any non-empty page advances page, and the list ends only on an
                        // empty reply. Example with 25 tasks: page 1 gives 20 rows, page 2 gives
                        // 5, and page 3 gives none, so load-more ends and is disabled.
                        if (page == 1) {
                            storageAdapter.setNewData(mainbean.getData().getRows());
                        } else {
                            storageAdapter.addData(mainbean.getData().getRows());
                        }
                        storageAdapter.loadMoreComplete();
                        if (mainbean.getData().getRows() == null || mainbean.getData().getRows().size() <= 0) {
                            storageAdapter.loadMoreEnd();
                            if (page == 1) {
                                storageAdapter.getData().clear();
                                storageAdapter.notifyDataSetChanged();
                                storageAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                            } else {
                                storageAdapter.setEnableLoadMore(false);
                            }
                        } else {
                            page++;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
