/*
 * Plain stand-in for SimpleZXing's CaptureActivity (the camera scanner, not rebuilt): a screen
 * where the code is typed; its button returns the code as extra "SCAN_RESULT" with RESULT_OK.
 * Back returns RESULT_CANCELED. The scanner settings bundle is not needed without a camera.
 */
package com.acker.simplezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        final EditText code = new EditText(this);
        code.setHint("请输入设备码");
        code.setSingleLine(true);
        root.addView(code);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, text));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
