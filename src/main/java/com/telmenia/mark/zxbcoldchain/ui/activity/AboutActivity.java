/*
 * About screen: it sets the title and a version label, then requests agreement type "4" through
 * apiUtil and shows the returned HTML in the WebView. The only tap handled is the return button,
 * which closes the activity.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.vector.update_app.utils.AppUpdateUtils;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;

import okhttp3.Call;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.wv_rule)
    WebView wvRule;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.textView2)
    TextView textView2;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("关于");
        // Label is the fixed prefix followed by the version name that AppUpdateUtils reads for
        // this app.
        textView2.setText("版本号："+ AppUpdateUtils.getVersionName(this));

        // "4" selects which agreement the server returns; the callback shows the body of that
        // reply.
        apiUtil.get_agreement("4", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                JSONObject jsonObject = JSONObject.parseObject(response);
                // Content is loaded only when both the data object and its agreementContent string
                // are present; otherwise the WebView is left as it is.
                if(jsonObject.getJSONObject("data") != null){
                    if(jsonObject.getJSONObject("data").getString("agreementContent") != null){
                        // With a null base URL and null history URL, the string is rendered
                        // directly as HTML decoded as UTF-8.
                        wvRule.loadDataWithBaseURL(null, jsonObject.getJSONObject("data").getString("agreementContent"), "text/html", "UTF-8", null);

                    }
                }

            }
        });
    }

    @OnClick({R.id.return_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
        }
    }
}
