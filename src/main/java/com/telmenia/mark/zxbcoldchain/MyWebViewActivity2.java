/*
 * Sets up a WebView that runs JavaScript and keeps navigation inside itself, copies each page
 * title it receives into the header, and loads the "url" intent extra when one is given. The back
 * control closes the screen.
 */
package com.telmenia.mark.zxbcoldchain;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;

/**
 * Shows the web page named by the "url" extra; the title follows the page's title.
 */
public class MyWebViewActivity2 extends BaseActivity {
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.wv_content)
    WebView wvContent;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_web_view2;
    }

    @Override
    protected void initViewsAndEvents() {
        wvContent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this WebView instead of being handed
        // to an outside browser.
        wvContent.setWebViewClient(new WebViewClient());
        // onReceivedTitle can fire again for each new page, so the header tracks whatever page is
        // current.
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without the extra, nothing is loaded and the view stays blank, with no message.
        if (url != null) {
            wvContent.loadUrl(url);
        }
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
