/*
 * Shows the devices bound to one task as a paged list. The task id comes from the intent's task
 * row, and each load fetches the next page of 20 rows and either replaces or extends the adapter's
 * data. The load-more callback and the token retries all re-enter initdata(). That method advances
 * the shared page counter only after a non-empty page, so a failed or empty load asks for the same
 * page again next time. The option button opens the screen for linking another device.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.LinkDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.BindDeviceBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LinkDeviceActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.iv_opt)
    ImageView ivOpt;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    Mainbean.DataBean.RowsBean bean;
    String taskId;
    LinkDeviceAdapter linkDeviceAdapter;
    List<BindDeviceBean.DataBean.RowsBean> mdata=new ArrayList<>();
    BindDeviceBean deviceBean;
    /**
     * page is the next page to request and starts at 1; rp is the page size sent with every
     * request.
     */
    int page=1;int rp=20;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_link_device;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("关联设备");
        bean= (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        // The caller must pass a task row under "data"; without one, getTaskId() throws here
        // before the list is set up.
        taskId=bean.getTaskId();
        linkDeviceAdapter=new LinkDeviceAdapter(mdata);
        deviceBean= ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(BindDeviceBean.class);
        CommonUtils.setRecycleVertical(rlStorage,context);
        rlStorage.setAdapter(linkDeviceAdapter);
        initdata();
        // Reaching the end of rlStorage calls initdata() again for the next page.
        linkDeviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initdata();
            }
        },rlStorage);
    }

    private void initdata() {
        apiUtil.get_bind_device_list(page, rp, taskId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if(e instanceof TokenException){
                    updateToken(new TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                }else{
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    linkDeviceAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response) {
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                try{
                    // A page counts as loaded only when the data, the rows and at least one row
                    // are all present. Anything else falls through to the empty or end handling.
                    if(gson.fromJson(response,BindDeviceBean.class).getData()!=null
                            &&gson.fromJson(response,BindDeviceBean.class).getData().getRows()!=null
                            &&gson.fromJson(response,BindDeviceBean.class).getData().getRows().size()>0){
                        mdata=gson.fromJson(response,BindDeviceBean.class).getData().getRows();
                        // Replace or append follows the page number the server reports, not the
                        // local counter. For example, a reply marked page 1 resets the list even
                        // if an earlier page was already shown.
                        if(gson.fromJson(response,BindDeviceBean.class).getData().getPage()==1){
                            linkDeviceAdapter.setNewData(mdata);
                        }else{
                            linkDeviceAdapter.addData(mdata);
                        }
                        page++;
                        linkDeviceAdapter.loadMoreComplete();
                    }else{
                        // An empty first page shows the empty layout, and an empty later page
                        // tells the adapter there is nothing more to load.
                        if(page==1) {
                            if (rlStorage!=null){
                                linkDeviceAdapter.setEmptyView(R.layout.empty_view, rlStorage);
                            }
                        }else{
                            linkDeviceAdapter.loadMoreEnd();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    linkDeviceAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.btn_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_opt:
                CommonUtils.startActivity(context,AddDeviceLinkActivity.class);
                break;
        }
    }
}
