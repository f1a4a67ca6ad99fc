/*
 * Inflates the download layout, then passes this activity and the "url" string extra from the
 * launching intent to InstallUtils.updateApk; a missing extra is passed as null.
 */
package com.telmenia.mark.zxbcoldchain.downapk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telmenia.mark.zxbcoldchain.R;

public class DownApkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_apk);
        String url = getIntent().getStringExtra("url");
        InstallUtils.updateApk(this, url);
    }
}
