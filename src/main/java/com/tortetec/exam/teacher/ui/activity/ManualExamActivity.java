/*
 * Collects the settings for building an exam by hand and passes them to ManualExamListActivity.
 * The settings are a paper name, a catalog entry picked in a horizontal list, a major picked from
 * a drop-down popup when the subject catalog entry is chosen, and a question source from three
 * options. The click handlers write the shared fields proId, kgFlag and questionSource, and the
 * submit handler reads them. initData must call findView first, because the popup's adapter is
 * created there and filled later in initData. For sources "1" and "3", submit first asks the
 * server whether the assembly limit is reached. This screen closes when the list screen returns
 * RESULT_OK.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.IsShowRadioButton;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.MuLuAdapter;
import com.tortetec.exam.teacher.ui.adapter.ProNameAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam_android.utils.MyInputFilter;
import com.tortetec.exam.teacher.utis.TextUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.MuluBean;
import com.tortetec.exam.teacher.vo.ResultVo3;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualExamActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.recycerView)
    RecyclerView recyclerView;
    PopupWindow mPopWindow;
    MuLuAdapter muLuAdapter;
    private ProNameAdapter proNameAdapter;
    @BindView(R.id.et_pager_name)
    EditText etPagerName;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private List<MuluBean> muluBeanList;//总目录集合
    private List<MuluBean> majorList; //专业集合
    /**
     * Id sent on submit. With kgFlag 0 it is a major id; with kgFlag 1 it is the id of the picked
     * catalog entry. A null or empty value blocks submit with a toast.
     */
    private String proId;

    @BindView(R.id.pro_name)
    TextView proname;
    @BindView(R.id.pro_linear)
    LinearLayout prolinear;
    @BindView(R.id.txt_hint)
    TextView txtHint;
    @BindView(R.id.rb_rws)
    LinearLayout rb_rws;
    @BindView(R.id.rb_zjtk)
    LinearLayout rb_zjtk;
    @BindView(R.id.rb_all)
    LinearLayout rb_all;

    @BindView(R.id.rb_rws_img)
    ImageView rb_rws_img;
    @BindView(R.id.rb_zjtk_img)
    ImageView rb_zjtk_img;
    @BindView(R.id.rb_all_img)
    ImageView rb_all_img;


    private static final int REQUEST_CODE = 10000;
    private int kgFlag = 0;// 0:专业; 1:目录
    /**
     * Set only by select: flag 0 gives "1", flag 1 gives "2", flag 2 gives "3". It starts as "1",
     * which matches the default set in initData.
     */
    private String questionSource = "1";

    @Override
    protected Integer getLayout() {
        return R.layout.activity_manual_exam;
    }

    @Override
    protected void initData() {
        // Must come before proNameAdapter is used below, since proNameAdapter stays null until
        // findView creates it together with the popup.
        findView();
        //刚进页获取上个页面所需要的所有的目录  和  专业目录
        muLuAdapter = new MuLuAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        muLuAdapter.setChoiceMode(1); // 单选
        muLuAdapter.setOnItemClickListener(new MuLuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                muLuAdapter.setItemChecked(position, true); // 选中当前点击项
                // The entry's display name alone decides the mode. The subject catalog entry shows
                // the major row, sets kgFlag 0 and takes the first major as proId. If there are no
                // majors, proId stays empty and submit is refused until a major is chosen.
                if (muLuAdapter.getItem(position).name.equals("学科目录")) {
                    prolinear.setVisibility(View.VISIBLE);
                    proname.setText("请选择专业");
                    proId = "";
                    kgFlag = 0;
                    if (majorList != null && majorList.size() > 0) {
                        proname.setText(majorList.get(0).name);
                        proId = majorList.get(0).id;
                    }
                } else {
                    // Any other entry hides the major row and switches to catalog mode, where the
                    // entry's own id becomes proId.
                    prolinear.setVisibility(View.GONE);
                    proId = "";
                    kgFlag = 1;
                    proId = muLuAdapter.getItem(position).id;

                }

            }
        });
        recyclerView.setAdapter(muLuAdapter);

        // The launching intent must carry extras, or the calls below throw on a null bundle. A
        // missing key yields null, which is replaced by an empty list.
        Bundle bundle = getIntent().getExtras();
        muluBeanList = bundle.getSerializable("muluBeanList") != null ? (List<MuluBean>) bundle.getSerializable("muluBeanList") : new ArrayList<MuluBean>();
        majorList = bundle.getSerializable("majorList") != null ? (List<MuluBean>) bundle.getSerializable("majorList") : new ArrayList<MuluBean>();

        muLuAdapter.setData(muluBeanList);
        // Only the check mark is set here. proId is then taken from the first major below, which
        // matches the starting kgFlag of 0.
        muLuAdapter.setItemChecked(0, true);
        // Fills the popup list from the same majorList object that the popup's item clicks index
        // into. Both therefore stay in step only while the list is not changed without refreshing
        // the adapter.
        proNameAdapter.addAllData(majorList);
        if (majorList != null && majorList.size() > 0) {
            proname.setText(majorList.get(0).name);
            proId = majorList.get(0).id;
        }
        // Stores the optional "source" extra under the "mySource" preferences. With a non-empty
        // value, mysource is written and mytype is set to 1. Otherwise only mytype is set to 0, so
        // a mysource stored earlier stays in place. commit writes synchronously before the screen
        // continues.
        String sourceStr = getIntent().getStringExtra("source");
        SharedPreferences preferences = getSharedPreferences("mySource", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if(sourceStr != null && !"".equals(sourceStr)) {
            editor.putString("mysource", sourceStr);
            editor.putInt("mytype", 1);
        }else{
            editor.putInt("mytype", 0);
        }
        editor.commit();
        getTopbar().setTitle("手动组题");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setBottomLinVisibility(View.GONE);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        // Marks the first source option and sets questionSource to "1".
        select(0);
        // Flag 3 matches no case in select, so the state left by the previous call stands.
        select(3);
        MyInputFilter myInputFilter = new MyInputFilter();
        // Filters run in array order. MyInputFilter sees each edit first, and then the length
        // filter caps the name at 40 characters.
        etPagerName.setFilters(new InputFilter[]{myInputFilter, new InputFilter.LengthFilter(40)});

        etPagerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The hint is visible only while the name field is empty, including after the user
                // deletes everything.
                if (editable.length() == 0) {
                    txtHint.setVisibility(View.VISIBLE);
                } else {
                    txtHint.setVisibility(View.GONE);
                }

            }
        });

        // The three source rows map to select flags 0, 1 and 2. Each tap just re-marks the icons
        // and overwrites questionSource.
        rb_rws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                select(0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rb_zjtk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                select(1);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                select(2);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        proname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isShowPopup tracks whether the last tap opened the popup. Selecting a major also
                // resets it to false, and a popup closed by a tap outside it counts as closed.
                if (isShowPopup && mPopWindow != null && mPopWindow.isShowing()) {
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    isShowPopup = false;
                } else {
                    // showPopupWindow returns early when there are no majors, yet the flag is
                    // still set to true. Because the popup is not showing, the next tap again
                    // takes this branch.
                    showPopupWindow();
                    isShowPopup = true;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    InputFilter inputFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtil.getInstance().showToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };

    private boolean isShowPopup = false;

    /**
     * Builds the major popup and its adapter only once. The null check keeps a repeated call from
     * replacing proNameAdapter and losing its data.
     */
    private void findView() {
        if (mPopWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.proname_popup, null);
            mPopWindow = new PopupWindow(popupView);
            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //出现动画和消失动画
            mPopWindow.setAnimationStyle(R.style.AnimTop);
            //设置背景
            ColorDrawable dw = new ColorDrawable(0x99FFFFFF);//半透明
            mPopWindow.setBackgroundDrawable(dw);
            //设置点击外部PopupWindow消失
            mPopWindow.setOutsideTouchable(true);
            // Focusable, so the outside tap that closes the popup goes no further: a tap on the
            // major field while the list is open closes it and does not open it again.
            mPopWindow.setFocusable(true);

            ListView listView = (ListView) popupView.findViewById(R.id.spinner);

            proNameAdapter = new ProNameAdapter(mContext);
            listView.setAdapter(proNameAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // The tapped position indexes majorList directly, so the adapter rows must
                    // keep majorList's order. Choosing a major leaves kgFlag as it was, which is 0
                    // whenever the major row is visible.
                    proname.setText(majorList.get(position).name);
                    proId = majorList.get(position).id;
                    mPopWindow.dismiss();
                    isShowPopup = false;
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
    }

    private void getKaoGangData() {
        NetworkService.getInstance().getAPI().isOutLineExistsDate(Const.getUserId()).enqueue(new Callback<ResultVo3<IsShowRadioButton>>() {
            @Override
            public void onResponse(Call<ResultVo3<IsShowRadioButton>> call, Response<ResultVo3<IsShowRadioButton>> response) {
                ResultVo3 outlineDate = response.body();
                if (outlineDate == null || outlineDate.data == null || outlineDate.data.size() == 0) {
                    return;
                }
                //重置大纲
                if (muluBeanList != null) {
                    muluBeanList.clear();
                }
                for (int i = 0; i < outlineDate.data.size(); i++) {
                    if (((IsShowRadioButton) outlineDate.data.get(i)).syllabusList == null || ((IsShowRadioButton) outlineDate.data.get(i)).syllabusList.size() == 0) {
                        continue;
                    }
                    for (int j = 0; j < ((IsShowRadioButton) outlineDate.data.get(i)).syllabusList.size(); j++) {
                        MuluBean muluBean = new MuluBean();
                        muluBean.id = ((IsShowRadioButton) outlineDate.data.get(i)).syllabusList.get(j).syllabusId;
                        muluBean.name = ((IsShowRadioButton) outlineDate.data.get(i)).syllabusList.get(j).syllabusName;
                        muluBeanList.add(muluBean);
                    }
                }
                muLuAdapter.addData(muluBeanList);
                muLuAdapter.notifyDataSetChanged();

                for (int i = 0; i < outlineDate.data.size(); i++) {
                    if (((IsShowRadioButton) outlineDate.data.get(i)).majorList == null || ((IsShowRadioButton) outlineDate.data.get(i)).majorList.size() == 0) {
                        continue;
                    }
                    for (int j = 0; j < ((IsShowRadioButton) outlineDate.data.get(i)).majorList.size(); j++) {
                        MuluBean muluBean = new MuluBean();
                        muluBean.id = ((IsShowRadioButton) outlineDate.data.get(i)).majorList.get(j).majorId;
                        muluBean.name = ((IsShowRadioButton) outlineDate.data.get(i)).majorList.get(j).majorName;
                        majorList.add(muluBean);
                    }
                }
                proNameAdapter.addAllData(majorList);
                if (majorList != null && majorList.size() != 0) {
                    proname.setText(majorList.get(0).name);
                    proId = majorList.get(0).id;
                }
            }

            @Override
            public void onFailure(Call<ResultVo3<IsShowRadioButton>> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    /**
     * 设置试卷来源
     */
    private void select(int flag) {
        // Exactly one icon is marked checked and the other two normal, and the matching
        // questionSource is stored. Flags other than 0, 1 and 2 change nothing.
        switch (flag) {
            case 0:// 选择任务书
                rb_rws_img.setBackgroundResource(R.drawable.icon_radio_checked_1);
                rb_zjtk_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                rb_all_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                questionSource = "1";
                break;
            case 1:// 选择题库
                rb_zjtk_img.setBackgroundResource(R.drawable.icon_radio_checked_1);
                rb_rws_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                rb_all_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                questionSource = "2";
                break;
            case 2:
                rb_all_img.setBackgroundResource(R.drawable.icon_radio_checked_1);
                rb_rws_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                rb_zjtk_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                questionSource = "3";
                break;

        }
    }

    /**
     * Handles the submit button and the area that hides the keyboard.
     */
    @OnClick({R.id.btn_submit, R.id.ll_hide_input})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in order, so an empty name is reported before a missing catalog or
                // major. Only when both are present does the request go further.
                if (TextUtils.isEmpty(TextUtil.getStringByUI(etPagerName))) {
                    ToastUtil.getInstance().showToast("请输入习题名称");
                } else if (proId == null || proId.equals("")) {
                    ToastUtil.getInstance().showToast("请选择目录或专业");
                } else {
                    // 校验组卷次数是否达到上限
                    if ("1".equals(questionSource) || "3".equals(questionSource) ) {
                        NetworkService.getInstance().getAPI()
                                .verifyMakeUpPaperNum(Const.getUserId(),
                                        kgFlag == 0 ? "1" : "0", proId + "")
                                .enqueue(new Callback<ResultVoModle<Integer>>() {
                            @Override
                            public void onResponse(Call<ResultVoModle<Integer>> call, Response<ResultVoModle<Integer>> response) {
                                ResultVoModle resultVo = response.body();
                                // Only a response with result 1 and data 1 stops the flow. A null
                                // body, any other result, null data or any other code falls
                                // through and opens the list screen.
                                if (resultVo != null && resultVo.result == 1) {
                                    if (resultVo.data != null) {
                                        int code = (int) resultVo.data;
                                        if (code == 1) {// 超过上限
                                            Toast.makeText(ManualExamActivity.this, "组卷次数达到上限，请联系管理员", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                                // The four extras read by the next screen: examName, kgFlag,
                                // questionSource and proId.
                                Bundle bundle = new Bundle();
                                bundle.putString("examName", TextUtil.getStringByUI(etPagerName));
                                bundle.putInt("kgFlag", kgFlag);
                                bundle.putString("questionSource", questionSource);
                                bundle.putString("proId", proId);
                                // Request code 0 is the value onActivityResult checks to close
                                // this form afterwards.
                                transfer(ManualExamListActivity.class, bundle, 0);
                            }

                            @Override
                            public void onFailure(Call<ResultVoModle<Integer>> call, Throwable t) {
                                // A failed limit check does not block the user. The list screen
                                // opens with the same extras as a passed check.
                                Bundle bundle = new Bundle();
                                bundle.putString("examName", TextUtil.getStringByUI(etPagerName));
                                bundle.putInt("kgFlag", kgFlag);
                                bundle.putString("questionSource", questionSource);
                                bundle.putString("proId", proId);
                                transfer(ManualExamListActivity.class, bundle, 0);
                            }
                        });
                        // The instrumentation exit calls are made here because the return below
                        // skips the pair at the end of the method.
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // 不校验
                    Bundle bundle = new Bundle();
                    bundle.putString("examName", TextUtil.getStringByUI(etPagerName));
                    bundle.putInt("kgFlag", kgFlag);
                    bundle.putString("questionSource", questionSource);
                    bundle.putString("proId", proId);
                    transfer(ManualExamListActivity.class, bundle, 0);
                }
                break;
            case R.id.ll_hide_input:
                // Taps on the surrounding layout close the soft keyboard opened by the name field.
                AppUtils.hideInput(etPagerName);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the list screen started from submit reports RESULT_OK, this form closes as well.
        // Any other result, such as a back press, leaves it open for editing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    private void showPopupWindow() {
        // With no majors there is nothing to pick, so the popup is not shown and the major field
        // keeps its current text.
        if (majorList == null || majorList.size() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // The popup drops down directly below the major field, using its full width as set in
            // findView.
            mPopWindow.showAsDropDown(proname);
        } else
            mPopWindow.showAsDropDown(proname);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup, including initData,
        // happens inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin and end instrumentation calls bracket the super call so that each lifecycle
        // step is timed.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The app-state monitor is told about start and stop events before the base class handles
        // them.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
