/*
 * Shows the seller's department name and a paged list of cold-storage rows in a RecyclerView. Each
 * request goes through initdata with the current page, which is the next page to fetch; onResume
 * resets it to 1, and the adapter's load-more callback asks for later pages. A successful
 * non-empty answer replaces the list if the server says it is page 1, otherwise appends to it,
 * then advances page. An empty answer shows the empty view on the first page or ends load-more on
 * a later one. Token errors refresh the token and repeat the same request.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.ColdBaseAdapter;
import com.telmenia.mark.zxbcoldchain.bean.ColdBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.activity.AddColdBaseActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SellerMainFragment extends BaseFragment {
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;

    /**
     * Holds the rows of the last answer; the adapter is built on the first list, and later pages
     * reach it through setNewData or addData.
     */
    List<ColdBean.DataBean.RowsBean> mdata = new ArrayList<>();
    ColdBaseAdapter coldBaseAdapter;

    /**
     * page is the next page number to request and moves up by one only after a non-empty answer;
     * rp is the row count asked for each time.
     */
    int page = 1, rp = 20;

    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_seller_main};
    }

    @Override
    protected void initializeAdvance() {
        if (CommonUtils.checkNull((String) SPUtils.get(context, "deptName", "")))
            tvBasename.setText((String) SPUtils.get(context, "deptName", ""));

        coldBaseAdapter = new ColdBaseAdapter(mdata);
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(coldBaseAdapter);

        // Runs when the list is scrolled to its end and fetches the page currently held in page.
        coldBaseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initdata();
            }
        },rlStorage);
    }

    private void initdata() {
        // Records which page this request was for, so its answer can be compared with page when it
        // arrives.
        final int asked = page;
        apiUtil.get_cold_list(page, rp, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (e instanceof TokenException) {
                    // On a token error, refresh the token and then request the same page again;
                    // other failures are told, and a later scroll asks for the page again.
                    updateToken(new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    coldBaseAdapter.loadMoreFail();
                }

            }

            @Override
            public void onResponse(String response) {
                // Views are unbound once the fragment's view is gone, and a resume since the
                // request started makes its page stale: such an answer is dropped.
                if (rlStorage == null || asked != page) return;
                checktoken(response, new BaseActivity.TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                try {
                    // A page counts as loaded only when data and rows are both present and rows
                    // holds at least one entry.
                    if (gson.fromJson(response, ColdBean.class).getData() != null &&
                            gson.fromJson(response, ColdBean.class).getData().getRows() != null
                            && gson.fromJson(response, ColdBean.class).getData().getRows().size() > 0) {
                        mdata = gson.fromJson(response, ColdBean.class).getData().getRows();
                        // Replace or append is chosen by the page number in the answer, not the
                        // local one: after a resume, page 1 replaces the list and page becomes 2,
                        // a scroll to the end then asks for page 2, which is appended, and page
                        // becomes 3.
                        if (gson.fromJson(response, ColdBean.class).getData().getPage() == 1) {
                            coldBaseAdapter.setNewData(mdata);
                        } else {
                            coldBaseAdapter.addData(mdata);
                        }
                        page++;
                        coldBaseAdapter.loadMoreComplete();
                    } else if (page == 1) {
                        coldBaseAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                    } else {
                        coldBaseAdapter.loadMoreEnd();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen restarts from the first page, so the list is rebuilt instead
        // of extended.
        page = 1;
        initdata();
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        CommonUtils.startActivity(context, AddColdBaseActivity.class);
    }
}
