/*
 * Shows one notification list with endless scrolling: alarm notices or consult notices, depending
 * on the type given at creation. initializeAdvance restores the type, attaches the matching
 * adapter and loads the first page. From then on, the adapter's load-more listener calls the same
 * loader for each further page. Both loaders share the page counter. It advances by one after each
 * non-empty page and decides whether an empty reply means an empty list or the end of the list.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.ConsultNotifyAdapter;
import com.telmenia.mark.zxbcoldchain.adapter.NotifyAdapter;
import com.telmenia.mark.zxbcoldchain.bean.AlarmNotifyBean;
import com.telmenia.mark.zxbcoldchain.bean.ConsultNotifyBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import okhttp3.Call;

public class NotifyFragment extends BaseFragment {


    /**
     * 1 selects alarm notices; any other value selects consult notices.
     */
    int type;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;

    NotifyAdapter notifyAdapter;

    ConsultNotifyAdapter consultNotifyAdapter;

    /**
     * Needed when the system recreates the fragment. The type comes back from the arguments then.
     */
    public NotifyFragment() {
    }

    /**
     * Lint's ValidFragment check is suppressed for this non-default constructor. Its type value is
     * kept in the arguments, so it is restored on recreation.
     */
    @SuppressLint("ValidFragment")
    public NotifyFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }


    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_order};
    }

    @Override
    protected void initializeAdvance() {
        // Arguments take priority over the field, so a fragment rebuilt through the no-arg
        // constructor still gets its type. With no arguments the field's value is used, which is 0
        // unless the int constructor set it.
        type = getArguments() == null ? type : getArguments().getInt("type");
        // Both adapters are created, but only the one chosen by type is attached and fed.
        notifyAdapter = new NotifyAdapter();
        consultNotifyAdapter = new ConsultNotifyAdapter();
        CommonUtils.setRecycleVertical(rlStorage,context);
        if (type == 1) {
            rlStorage.setAdapter(notifyAdapter);
            initalarmlist();
            // Load more is switched on after the first request has been sent. The listener tied to
            // rlStorage fires when the user scrolls near the bottom.
            notifyAdapter.setEnableLoadMore(true);
            notifyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    initalarmlist();
                }
            }, rlStorage);
        } else {
            rlStorage.setAdapter(consultNotifyAdapter);
            initconsultlist();
            consultNotifyAdapter.setEnableLoadMore(true);
            consultNotifyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    initconsultlist();
                }
            }, rlStorage);
        }
    }

    /**
     * Next page to request. Example: it starts at 1, and a non-empty first reply sets it to 2. The
     * next scroll asks for page 2 and appends the rows. An empty reply for page 3 then ends
     * loading, with page staying at 3.
     */
    private int page = 1;

    /**
     * Loads one page of consult notices into consultNotifyAdapter. A TokenException refreshes the
     * token and requests the same page again. Any other failure shows a network-error toast and
     * marks the load-more footer as failed, so the user can retry from it.
     */
    private void initconsultlist() {
        apiUtil.get_consult_notify(page, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (e instanceof TokenException) {
                    updateToken(new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initconsultlist();
                        }
                    });
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    consultNotifyAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    // checktoken gets a callback that reloads this page; the parsing below still
                    // runs on the same response.
                    checktoken(response, new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initconsultlist();
                        }
                    });
                    ConsultNotifyBean consultNotifyBean = gson.fromJson(response, ConsultNotifyBean.class);
                    if (consultNotifyBean != null && consultNotifyBean.isSuccess()) {
                        if (consultNotifyBean.getData() != null && consultNotifyBean.getData().getRows() != null && consultNotifyBean.getData().getRows().size() > 0) {
                            // Replace or append is decided by the page number in the reply, not by
                            // the local counter, so a reply for page 1 resets the list.
                            if (consultNotifyBean.getData().getPage() == 1) {
                                consultNotifyAdapter.setNewData(consultNotifyBean.getData().getRows());
                            } else {
                                consultNotifyAdapter.addData(consultNotifyBean.getData().getRows());
                            }
                            page += 1;
                            consultNotifyAdapter.loadMoreComplete();
                        } else {
                            // An empty reply on the first request shows the empty layout. On a
                            // later request it means there are no more rows, so the footer shows
                            // the end and further scroll loads stop.
                            if (page == 1) {
                                consultNotifyAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                            } else {
                                consultNotifyAdapter.loadMoreEnd();
                                consultNotifyAdapter.setEnableLoadMore(false);
                            }
                        }

                    }
                } catch (Exception e) {
                    // A reply that fails to parse is only logged; the adapter state is left as it
                    // was.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Alarm loader. It has no token retry; a failure is told and the page is asked for again on
     * a later scroll.
     */
    private void initalarmlist() {
        // Same flow as initconsultlist, but it fills notifyAdapter from an AlarmNotifyBean.
        apiUtil.get_alarm_notify(page, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                notifyAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response) {
                try {

                    AlarmNotifyBean alarmNotifyBean = gson.fromJson(response, AlarmNotifyBean.class);
                    if (alarmNotifyBean != null && alarmNotifyBean.isSuccess()) {
                        if (alarmNotifyBean.getData() != null && alarmNotifyBean.getData().getRows() != null && alarmNotifyBean.getData().getRows().size() > 0) {
                            if (alarmNotifyBean.getData().getPage() == 1) {
                                notifyAdapter.setNewData(alarmNotifyBean.getData().getRows());
                            } else {
                                notifyAdapter.addData(alarmNotifyBean.getData().getRows());
                            }
                            page += 1;
                            notifyAdapter.loadMoreComplete();
                        } else {
                            if (page == 1) {
                                // The list is emptied first so that the empty layout replaces any
                                // rows left from before.
                                notifyAdapter.setNewData(null);
                                notifyAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                            } else {
                                notifyAdapter.loadMoreEnd();
                                notifyAdapter.setEnableLoadMore(false);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
