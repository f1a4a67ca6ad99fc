/*
 * Collects the fields of a storage task on one form and sends them through apiUtil.add_task. On
 * opening, it builds one date picker shared by the start and end rows and four option pickers,
 * then fetches the base list and the first-level variety list to fill two of them. Choices land in
 * shared fields. A picked base sets baseId, which the cold row needs before it can fetch that
 * base's cold list. Variety ids come back from ChooseTypeActivity through onActivityResult or from
 * the variety pickers. The submit button checks the fields in a fixed order and calls add_task
 * only when every check passes.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.BaseListBean;
import com.telmenia.mark.zxbcoldchain.bean.ColdListBean;
import com.telmenia.mark.zxbcoldchain.bean.OptionBean;
import com.telmenia.mark.zxbcoldchain.bean.VarietisBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.Constants;
import com.telmenia.mark.zxbcoldchain.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class AddEditStorageActivity extends BaseActivity {
    /**
     * Request code for both ChooseTypeActivity launches; onActivityResult tells the two apart by
     * the returned type extra, not by this code.
     */
    int RQCODE = 1000;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.title_tv)
    TextView titleTv;


    /**
     * The Date values are kept beside the formatted strings because the submit check compares
     * startdate and enddate by getTime(), while startTime and endTime are what add_task sends.
     */
    Date startdate;
    Date enddate;

    String startTime;
    String endTime;


    @BindView(R.id.et_taskname)
    EditText etTaskname;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.tv_a_type)
    TextView tvAType;
    @BindView(R.id.tv_b_type)
    TextView tvBType;

    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;


    /**
     * Read from the intent extra "id" with a default of -1; only a positive value has an effect,
     * and that effect is swapping the title text.
     */
    int id = 0;
    String taskName;
    String coldId;
    String varietyId;
    String varietyDetailId;
    /**
     * Reset to 0 on each submit tap and left at 0 when the amount text is empty or not a number,
     * so 0 also means "no valid amount".
     */
    double quantity = 0;
    String remark;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_edit_storage;
    }

    TimePickerView timePickerView;
    // 1 = picking the start date, 2 = picking the end date
    int seletime = 1;


    @Override
    protected void initViewsAndEvents() {
        id = getIntent().getIntExtra("id", -1);
        if (id > 0) {
            titleTv.setText("编辑仓储任务");
        }

        // One picker serves both date rows. The listener reads seletime at selection time, so the
        // row tapped last receives the date. Each pick stores the Date and the same day formatted
        // as yyyy-MM-dd. Only the year, month and day columns are shown.
        timePickerView = new TimePickerBuilder(AddEditStorageActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (seletime == 1) {
                    startdate = date;
                    tvStartTime.setText(DateUtils.getDateToString(date, "yyyy-MM-dd"));
                    startTime = DateUtils.getDateToString(date, "yyyy-MM-dd");
                } else {
                    enddate = date;
                    tvEndTime.setText(DateUtils.getDateToString(date, "yyyy-MM-dd"));
                    endTime = DateUtils.getDateToString(date, "yyyy-MM-dd");
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消").setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setLabel("年", "月", "日", null, null, null)
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Base picker: a pick records the base id and name and clears any cold store chosen
        // before, since the cold list is fetched for baseId.
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // The base list can be empty or missing when its fetch failed, and indexing into it
                // would throw.
                if (baselist != null && baselist.size() > 0) {
                    baseId = baselist.get(options1).getId();
                    tvColdname.setText("");
                    coldId = "";
                    tvBasename.setText(baselist.get(options1).getName());
                }
            }
        }).build();


        cvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Indexes coldlist directly; the ll_cold handler shows this picker only after
                // filling it with a non-empty list.
                coldId = coldlist.get(options1).getId();
                tvColdname.setText(coldlist.get(options1).getName());


            }
        }).build();

        // First-level variety picker: a pick resets the second level, both its list and its chosen
        // id, then fetches the second-level list for the new id so the second-level choice follows
        // the new first level.
        varoption1 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                varietyId = mdata1.get(options1).getId();
                tvAType.setText(mdata1.get(options1).getName());
                mdata2.clear();
                varietyDetailId = "";
                tvBType.setText("");
                getvaritylist(varietyId);
            }
        }).build();

        varoption2 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guarded because mdata2 is cleared on every first-level pick and stays empty
                // until the detail fetch answers, or is null if that response carried no data.
                if (mdata2 != null && mdata2.size() > 0) {
                    varietyDetailId = mdata2.get(options1).getId();
                    tvBType.setText(mdata2.get(options1).getName());
                }


            }
        }).build();


        // Fills the base picker once on open; after a failed request or an empty list the picker
        // gets no data.
        apiUtil.get_base_list(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A null bean or a parse error throws before baselist is reassigned and is
                    // caught by the broad catch, so baselist keeps its previous list.
                    BaseListBean baseListBean = gson.fromJson(response, BaseListBean.class);
                    baselist = baseListBean.getData();
                    if (baselist != null && baselist.size() > 0) {
                        pvOptions.setPicker(baselist, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Fills the first-level variety picker; mdata1 stays null until this succeeds.
        apiUtil.get_varity_list(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    VarietisBean varietisBean = gson.fromJson(response, VarietisBean.class);
                    mdata1 = varietisBean.getData();
                    if (mdata1 != null && mdata1.size() > 0) {

                        varoption1.setPicker(mdata1);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    OptionsPickerView pvOptions;
    OptionsPickerView cvOptions;
    OptionsPickerView varoption1;
    OptionsPickerView varoption2;


    /**
     * Starts empty rather than null so the guard in the base picker listener holds before the
     * fetch returns.
     */
    List<BaseListBean.DataBean> baselist = new ArrayList<>();


    List<VarietisBean.DataBean> mdata1;
    List<VarietisBean.DataBean> mdata2 = new ArrayList<>();


    List<ColdListBean.DataBean> coldlist = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ChooseTypeActivity answers with Constants.RESULT_CODE. Type 1 is a first-level choice
        // and drops any second-level choice; any other type is a second-level choice.
        if (requestCode == RQCODE && resultCode == Constants.RESULT_CODE) {
            // A missing type extra reads as -1 and so falls into the second-level branch.
            if (data.getIntExtra("type", -1) == 1) {
                varietyId = data.getStringExtra("id");
                tvAType.setText(data.getStringExtra("name"));
                varietyDetailId = "";
                tvBType.setText("");
            } else {
                varietyDetailId = data.getStringExtra("id");
                tvBType.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Empty until a base is picked; the ll_cold row fetches cold stores only when
     * CommonUtils.checkNull accepts this value.
     */
    private String baseId = "";


    /**
     * Replaces mdata2 with the fetched list and hands that same list to varoption2.
     */
    private void getvaritylist(String varietyId) {
        apiUtil.get_varity_detail_list(varietyId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    VarietisBean varietisBean = gson.fromJson(response, VarietisBean.class);
                    mdata2 = varietisBean.getData();
                    varoption2.setPicker(mdata2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches a base's cold list into coldlist and cvOptions without showing the picker; only
     * JsonSyntaxException is caught.
     */
    private void getcoldlist(String id) {
        apiUtil.get_cold_list(id, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    ColdListBean coldListBean = gson.fromJson(response, ColdListBean.class);
                    coldlist = coldListBean.getData();
                    cvOptions.setPicker(coldlist);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.ll_start_time, R.id.ll_end_time, R.id.return_iv, R.id.ll_atype, R.id.ll_btype, R.id.ll_cold, R.id.ll_base, R.id.btn_opt})
    public void onViewClicked(View view) {
        // Runs for every handled view, including the back arrow.
        CommonUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_start_time:
                // Setting seletime before show() routes the shared picker's result to the start
                // row; the end row sets 2.
                seletime = 1;
                timePickerView.show();
                break;
            case R.id.ll_end_time:
                seletime = 2;
                timePickerView.show();
                break;
            case R.id.ll_atype:
                // The first-level choice opens ChooseTypeActivity with an empty str and type 1.
                Intent it = new Intent(context, ChooseTypeActivity.class);
                it.putExtra("str", "");
                it.putExtra("type", 1);
                startActivityForResult(it, RQCODE);
                break;
            case R.id.ll_btype:
                // The second-level choice needs the first-level id, passed as str. It opens only
                // when CommonUtils.checkNull accepts varietyId; otherwise a toast asks for the
                // first level.
                if (CommonUtils.checkNull(varietyId)) {
                    Intent it2 = new Intent(context, ChooseTypeActivity.class);
                    it2.putExtra("str", varietyId);
                    it2.putExtra("type", 2);
                    startActivityForResult(it2, RQCODE);
                } else {
                    Toast.makeText(this, "请先选择大类", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_cold:
                if (CommonUtils.checkNull(baseId)) {
                    // The cold list is fetched again on every tap, so it follows the current
                    // baseId. The picker opens only for a non-empty list; otherwise the server's
                    // info text is shown.
                    apiUtil.get_cold_list(baseId, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                ColdListBean coldListBean = gson.fromJson(response, ColdListBean.class);
                                coldlist = coldListBean.getData();
                                if (coldlist != null && coldlist.size() > 0) {
                                    cvOptions.setPicker(coldlist);
                                    cvOptions.show();
                                } else {
                                    Toast.makeText(context, "" + coldListBean.getInfo(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "请先选择园区", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_base:
                pvOptions.show();
                break;
            case R.id.btn_opt:
                // The task name and the amount are read on each tap, so edits made after a failed
                // check are picked up.
                taskName = etTaskname.getText().toString();
                quantity = 0;
                // Example: "12.5" gives 12.5. An empty field skips parsing and "abc" throws and is
                // caught, and both leave 0, which the check below rejects.
                if (CommonUtils.checkNull(etAmount.getText().toString())) {
                    try {
                        quantity = Double.parseDouble(etAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        quantity = 0;
                    }
                }
                // Checks run in this order and only the first failing one is shown, so a form
                // missing both the cold store and the task name reports the cold store.
                if (!CommonUtils.checkNull(coldId)) {
                    Toast.makeText(context, "请选择冷库", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.checkNull(taskName)) {
                    Toast.makeText(context, "请填写任务名称", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.checkNull(varietyId)) {
                    Toast.makeText(context, "请选择一级分类", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.checkNull(varietyDetailId)) {
                    Toast.makeText(context, "请选择二级分类", Toast.LENGTH_SHORT).show();
                } else if (quantity == 0) {
                    Toast.makeText(context, "请填写有效数量", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.checkNull(startTime)) {
                    Toast.makeText(context, "请选择开始时间", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.checkNull(endTime)) {
                    Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
                } else if (startdate.getTime() >= enddate.getTime()) {
                    Toast.makeText(context, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    // The note is optional and is read only once all checks pass.
                    remark = etNote.getText().toString();
                    add_task();
                }
                break;
        }
    }

    private void add_task() {
        // Sends the field values captured by the last passing submit check, so a retry from
        // checktoken sends the same data.
        apiUtil.add_task(coldId, taskName, varietyId, varietyDetailId, quantity, startTime, endTime, remark, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Hands add_task itself to checktoken as the retry to run once the token is
                // updated; the response is still parsed below either way.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        add_task();
                    }
                });
                try {
                    OptionBean optionBean = gson.fromJson(response, OptionBean.class);
                    // On success the screen closes; otherwise the server's info text is shown and
                    // the form stays open for another try.
                    if (optionBean.isSuccess()) {
                        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "" + optionBean.getInfo(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
