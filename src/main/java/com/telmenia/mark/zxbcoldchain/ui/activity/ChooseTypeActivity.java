/*
 * Lets the user pick a variety category, with the integer "type" extra choosing the level. A value
 * of 1 loads the top-level list, and any other value loads the sub-list for the variety id in the
 * "str" extra. The fetched list is kept in mdata and handed to ChooseTypeAdapter. The search
 * button filters mdata by name into a fresh list without changing mdata, and clearing the search
 * box restores the full list. initview must run before initdata, because the load callbacks fill
 * the adapter that initview creates.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.ChooseTypeAdapter;
import com.telmenia.mark.zxbcoldchain.bean.VarietisBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseTypeActivity extends BaseActivity {


    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.et_typename)
    EditText etTypename;
    @BindView(R.id.rl_type)
    RecyclerView rlType;
    ChooseTypeAdapter chooseTypeAdapter;
    /**
     * Defaults to -1 when the extra is absent, which takes the sub-category path.
     */
    int type;
    String searchname;
    String varietyId;
    /**
     * Holds the full unfiltered list. Each load replaces it rather than appending to it, and it
     * stays empty until a load succeeds, so a search before then finds nothing.
     */
    List<VarietisBean.DataBean> mdata = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_type;
    }

    @Override
    protected void initViewsAndEvents() {
        type = getIntent().getIntExtra("type", -1);
        varietyId = getIntent().getStringExtra("str");
        initview();
        initdata();

    }

    private void initview() {
        if (type == 1) titleTv.setText("选择大类");
        else titleTv.setText("选择小类");
        chooseTypeAdapter = new ChooseTypeAdapter();
        chooseTypeAdapter.setType(type);
        CommonUtils.setRecycleVertical(rlType, context);
        rlType.setAdapter(chooseTypeAdapter);
        etTypename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The size check skips the reset while no data has loaded.
            @Override
            public void afterTextChanged(Editable s) {
                // Show the full list again once the search text is cleared
                if (!CommonUtils.checkNull(s.toString()) && mdata.size() > 0) {
                    chooseTypeAdapter.setNewData(mdata);
                }
            }
        });
    }

    private void initdata() {
        if (type == 1) getvaritylist();
        else {
            // Without a usable varietyId no request is sent, and a prompt asks the user to choose
            // the top-level category first.
            if (CommonUtils.checkNull(varietyId)) getvaritydetaillist(varietyId);
            else
                Toast.makeText(context, "请先选择大类", Toast.LENGTH_SHORT).show();
        }
    }

    private void getvaritydetaillist(String varietyId) {
        apiUtil.get_varity_detail_list(varietyId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // If fromJson throws, the error is only printed, and mdata and the adapter keep
                // their previous contents.
                try {
                    mdata = gson.fromJson(response, VarietisBean.class).getData();
                    chooseTypeAdapter.setNewData(mdata);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getvaritylist() {
        apiUtil.get_varity_list(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // Same parse-and-replace step as the sub-list load, feeding the top-level list
                    // into mdata and the adapter.
                    mdata = gson.fromJson(response, VarietisBean.class).getData();
                    chooseTypeAdapter.setNewData(mdata);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @OnClick({R.id.return_iv, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_search:
                searchname = etTypename.getText().toString();
                List<VarietisBean.DataBean> mdata1 = new ArrayList<>();
                if (CommonUtils.checkNull(searchname)) {
                    for (int i = 0; i < mdata.size(); i++) {
                        // contains is a case-sensitive substring match: searching "fish" keeps
                        // "Frozen fish" but drops "Fish".
                        if (mdata.get(i).getName().contains(searchname)) {
                            mdata1.add(mdata.get(i));
                        }
                    }
                    // The filtered copy goes to the adapter while mdata stays whole, so every new
                    // search filters the full list again.
                    chooseTypeAdapter.setNewData(mdata1);
                } else {
                    Toast.makeText(context, "请输入搜索名称", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
