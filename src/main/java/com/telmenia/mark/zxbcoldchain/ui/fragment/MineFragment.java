/*
 * Builds the profile tab. It shows the stored avatar and display name, marks the WeChat and Alipay
 * payout rows as bound from a server query, and routes each menu tap to another screen. The header
 * image and the Alipay SDK environment switch are set up once in initializeAdvance. The name and
 * the binding query run again on every onResume, so changes made on other screens show when the
 * user comes back. State is shared with the rest of the app through SPUtils preferences: this
 * screen reads wxheader, userName and wxname, writes wxcode and alicode, and logout wipes them
 * all.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.EnvUtils;
import com.bumptech.glide.Glide;
import com.telmenia.mark.zxbcoldchain.MyWebViewActivity2;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.activity.AllOrderActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BindWxAliAccountActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.ChangePwdActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.NewAllOrderActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.NotifyActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.PersonalInfoActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.RuleActivity;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import okhttp3.Call;

public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_common)
    RadioButton rlCommon;
    @BindView(R.id.rl_shahe)
    RadioButton rlShahe;
    @BindView(R.id.rg_text)
    RadioGroup radioGroup;
    @BindView(R.id.tv_b_wx)
    TextView tvBWx;
    @BindView(R.id.tv_b_ali)
    TextView tvBAli;
    @BindView(R.id.ll_ctl)
    LinearLayout llCtl;
    @BindView(R.id.ll_notify)
    LinearLayout llNotify;
    @BindView(R.id.btn_drop_out)
    Button btnDropOut;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.btn_wait_take)
    LinearLayout btnWaitTake;
    @BindView(R.id.btn_already_take)
    LinearLayout btnAlreadyTake;

    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_mine};
    }

    @Override
    protected void initializeAdvance() {
        // The avatar is loaded only when CommonUtils.checkNull accepts the stored wxheader string;
        // otherwise the image set by the layout stays.
        if (CommonUtils.checkNull((String) SPUtils.get(context, "wxheader", ""))) {
            Glide.with(context).load((String) SPUtils.get(context, "wxheader", "")).into(ivHeader);
        }
        // The radio group picks which Alipay SDK environment later payments use: rl_common selects
        // the live service and rl_shahe the sandbox. Any other checked id leaves the environment
        // as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rl_common:
                        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                        break;
                    case R.id.rl_shahe:
                        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // userName takes priority over wxname. If checkNull rejects both, the text from the layout
        // or from an earlier resume is kept.
        if (CommonUtils.checkNull((String) SPUtils.get(context, "userName", ""))) {
            tvName.setText((String) SPUtils.get(context, "userName", ""));
        } else {
            if (CommonUtils.checkNull((String) SPUtils.get(context, "wxname", ""))) {
                tvName.setText((String) SPUtils.get(context, "wxname", ""));
            }
        }
        // This runs on every resume rather than once, so a binding made in
        // BindWxAliAccountActivity shows when the user returns.
        initdata();
    }

    /**
     * Asks the server for the user's payout accounts. A TokenException refreshes the token and
     * calls this method again; other failures are ignored. Each code that checkNull accepts sets
     * its row to the bound label and is cached in preferences as wxcode or alicode. A missing code
     * leaves both the row and the cached value untouched.
     */
    private void initdata() {
        apiUtil.get_wxali_param(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (e instanceof TokenException) {
                    updateToken(new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                }
            }

            @Override
            public void onResponse(String response) {
                // A response without a data object changes nothing on screen.
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getJSONObject("data") != null) {
                    if (CommonUtils.checkNull(jsonObject.getJSONObject("data").getString("wxpayCode"))) {
                        tvBWx.setText("已绑定");
                        SPUtils.put(context, "wxcode", jsonObject.getJSONObject("data").getString("wxpayCode"));
                    }
                    if (CommonUtils.checkNull(jsonObject.getJSONObject("data").getString("alipayCode"))) {
                        tvBAli.setText("已绑定");
                        SPUtils.put(context, "alicode", jsonObject.getJSONObject("data").getString("alipayCode"));
                    }
                }
            }
        });
    }

    /**
     * One handler serves all menu rows. The int passed to AllOrderActivity differs per button: 0
     * for rl_order_list, and 2 through 5 for btn_waitpay, btn_wait_delivery, btn_wait_take and
     * btn_already_take.
     */
    @OnClick({R.id.btn_waitpay, R.id.rl_order_list, R.id.ll_xw, R.id.ll_ali, R.id.ll_ctl
                   , R.id.ll_notify, R.id.ll_setting,R.id.ll_order,R.id.btn_wait_delivery,R.id.btn_wait_take,R.id.ll_about,R.id.btn_drop_out,
                    R.id.btn_already_take,R.id.ll_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.ll_order:
                CommonUtils.startActivity(context, NewAllOrderActivity.class);
                break;
            case R.id.btn_waitpay:
                CommonUtils.startActivity(context, AllOrderActivity.class,2);
                break;
            case R.id.btn_wait_delivery:
                CommonUtils.startActivity(context, AllOrderActivity.class,3);
                break;
            case R.id.btn_wait_take:
                CommonUtils.startActivity(context, AllOrderActivity.class,4);
                break;
            case R.id.btn_already_take:
                CommonUtils.startActivity(context, AllOrderActivity.class,5);
                break;
            case R.id.rl_order_list:
                CommonUtils.startActivity(context, AllOrderActivity.class,0);
                break;

            case R.id.ll_xw:
                // The label and the flag tell BindWxAliAccountActivity which account is being
                // bound: WeChat with 1, Alipay with 0.
                CommonUtils.startActivity(context, BindWxAliAccountActivity.class,"微信",1);
                break;
            case R.id.ll_ali:
                CommonUtils.startActivity(context, BindWxAliAccountActivity.class,"支付宝",0);
                break;
            case R.id.ll_ctl:
                CommonUtils.startActivity(context, ChangePwdActivity.class);
                break;
            case R.id.ll_notify:
                CommonUtils.startActivity(context, NotifyActivity.class);
                break;
            case R.id.ll_about:
                CommonUtils.startActivity(context, RuleActivity.class, "", 4);
                break;
            case R.id.ll_setting:
                CommonUtils.startActivity(context, PersonalInfoActivity.class);
                break;
            case R.id.ll_xieyi:
                // The privacy page is shown in MyWebViewActivity2, with its address passed under
                // the url extra.
                Intent intent = new Intent(context, MyWebViewActivity2.class);
                // 传递url参数
                intent.putExtra("url", "https://app.example/sportsinformation/yinsi.html");
                startActivity(intent);
                break;
            case R.id.btn_drop_out:
                // The logout request is sent without waiting for it. Both callbacks do nothing, so
                // the local sign-out below goes ahead whatever the server answers.
                apiUtil.get_logout(new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
                // clear removes every preference, including the cached name, avatar and payout
                // codes. isFirst is written after the clear, so it survives as 0.
                SPUtils.clear(context);
                SPUtils.put(context, "isFirst", 0);
                CommonUtils.startActivity(context, LoginActivity.class);
                // Finishing the host activity removes the signed-in screen from the back stack
                // behind LoginActivity.
                getActivity().finish();
                break;
        }
    }
}
