/*
 * Displays one agreement in a WebView: the "type" extra picks a title from TITLES and is also sent
 * to the server, whose HTML answer fills the page.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;

import okhttp3.Call;

/**
 * Shows one agreement. The int extra "type" (1 user agreement, 2 service agreement, 3 refund
 * agreement, 4 about us) picks the title and the agreement asked of the server.
 */
public class RuleActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.wv_rule)
    WebView wvRule;

    /**
     * Indexed by type minus one, so type 1 maps to index 0.
     */
    private static final String[] TITLES = {"用户协议", "服务协议", "退款协议", "关于我们"};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_rule;
    }

    @Override
    protected void initViewsAndEvents() {
        int type = getIntent().getIntExtra("type", 1);
        // A type outside 1..4 falls back to the first title, e.g. type 7 shows "用户协议", while the
        // request below still sends "7".
        String title = type >= 1 && type <= TITLES.length ? TITLES[type - 1] : TITLES[0];
        titleTv.setText(title);
        tvRule.setText(title);
        // The answer arrives asynchronously after the titles are set, so a failed request leaves
        // the screen with its title and an empty page.
        apiUtil.get_agreement(String.valueOf(type), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Content is loaded only when both data and agreementContent are present;
                // otherwise the WebView stays blank.
                if (jsonObject.getJSONObject("data") != null
                        && jsonObject.getJSONObject("data").getString("agreementContent") != null) {
                    // A null base URL and the "text/html" type render the server's HTML string
                    // directly as page content.
                    wvRule.loadDataWithBaseURL(null, jsonObject.getJSONObject("data").getString("agreementContent"), "text/html", "UTF-8", null);
                }
            }
        });
    }

    @OnClick(R.id.return_iv)
    public void onViewClicked() {
        finish();
    }
}
