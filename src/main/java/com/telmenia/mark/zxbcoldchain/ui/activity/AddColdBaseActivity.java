/*
 * Form for adding a cold store. The user types a volume, a storage amount, a name and a remark,
 * and picks a status from a two-item picker; pressing the submit button validates the input,
 * stores the values in fields, and calls add_cold. add_cold sends those fields through
 * apiUtil.add_cold_store, passes the reply to checktoken with a callback that sends the same
 * request again, then parses it as an OptionBean and closes the screen on success.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.OptionBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddColdBaseActivity extends BaseActivity {


    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.tv_area)
    EditText etArea;
    @BindView( R.id.tv_name)
    EditText etName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    OptionsPickerView pvOptions;
    /**
     * Status code sent to the server; stays "1" unless the picker selects something other than
     * "启用", which sets "9".
     */
    String status = "1";

    /**
     * Set from the form by the submit handler and read by add_cold, so add_cold must only run
     * after a successful validation pass.
     */
    String coldname;
    double volume,areavalue;
    String remark = "";

    /**
     * Picker labels; the picker reports a position, and options1 indexes into this list, so the
     * order added below is the order shown.
     */
    List<String> mdata = new ArrayList<>();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_coldbase;
    }

    @Override
    protected void initViewsAndEvents() {
        mdata.add("启用");
        mdata.add("停用");

        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Decides by label text, so any label other than "启用" counts as the stopped state
                // "9".
                if(mdata.get(options1).equals("启用")){
                    status = "1";
                }else {
                    status = "9";
                }
                tvStatus.setText(mdata.get(options1));
            }
        }).setTitleText("请选择状态").build();
        pvOptions.setPicker(mdata);

    }


    @OnClick({R.id.return_iv, R.id.ll_sel_status, R.id.btn_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_sel_status:
                // Keyboard is hidden first so it does not cover the picker.
                CommonUtils.hideKeyboard(AddColdBaseActivity.this);
                pvOptions.show();
                break;
            case R.id.btn_opt:
                coldname = etName.getText().toString();
                remark = etNote.getText().toString();

                // checkNull is true when text is present, so its negation here means the field is
                // empty.
                if(!CommonUtils.checkNull(etValue.getText().toString())){
                    Toast.makeText(context, "请填写容积", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Example: "12.5" gives 12.5; "abc" throws NumberFormatException and the
                    // handler below shows a toast and stops.
                    volume = Double.parseDouble(etValue.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写有效容积数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!CommonUtils.checkNull(etArea.getText().toString())){
                    Toast.makeText(context, "请填写存储量", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    areavalue = Double.parseDouble(etArea.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写有效存储量", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Name is checked only after both numbers parse; then storage amount is tested
                // before volume, so with volume 0 and amount 5 the volume toast appears, and with
                // both 0 the storage-amount toast appears.
                if(CommonUtils.checkNull(coldname)){
                    if(areavalue > 0){
                        if(volume > 0){
                            add_cold();
                        }else {
                            Toast.makeText(context, "请填写有效容积数", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(context, "请填写有效存储量", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, "请填写冷库名", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void add_cold(){
        // Sends the values saved by the submit handler; a resend from the token callback reuses
        // them unchanged.
        apiUtil.add_cold_store(coldname, areavalue, volume, status, remark, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // The updater calls add_cold again, sending the same values; the parsing below
                    // still runs on this reply once checktoken returns.
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                           add_cold();
                        }
                    });
                    OptionBean optionBean = gson.fromJson(response, OptionBean.class);
                    if (optionBean.isSuccess()) {
                        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Concatenating with "" shows the text "null" if the server gives no info.
                        Toast.makeText(context, optionBean.getInfo() + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
