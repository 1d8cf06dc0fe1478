/*
 * Builds a practice paper from wrong answers. The user names the paper, picks a major from a popup
 * list, picks subjects on a second screen, chooses an extraction rule with radio buttons and
 * enters a question count. On start, the major list is fetched into proNameList; the popup reads
 * that list, and choosing a major sets proId, which the subject screen requires. The subject
 * screen returns reWrongTypes, questionTotal and nameList through onActivityResult, and
 * questionTotal then caps the count the text watcher accepts. generatePaper checks the fields,
 * posts them to saveWrongPaper and, on success, returns RESULT_OK to the caller and closes.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ProNameAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.ProResult;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 组卷
 */
public class RecombinationErrorActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    TextView test_name, test_choice_num, proName, subName;
    RadioButton radioBtn1, radioBtn2;
    PopupWindow mPopWindow;
    private ProNameAdapter proNameAdapter;
    private String radioBtnValue; //选择练习抽取规则
    private List<ProResult.Data> proNameList;
    private String proId; //专业id
    /**
     * Returned by the subject screen and sent unchanged as reWrongTypes when the paper is saved.
     */
    private String reWrongTypes;
    /**
     * Stops generatePaper from sending a second save while one is running. It is cleared when a
     * request starts and set back after every response or failure.
     */
    private boolean flag = true;
    /**
     * Records whether the last tap on the major field opened the popup; see onClick.
     */
    private boolean isShowPopup = false;
    /**
     * Number of questions in the chosen subjects. It stays 0 until the subject screen returns, and
     * while it is 0 the count field is not clamped.
     */
    private int questionTotal = 0;
    /**
     * Subject names returned by the subject screen and shown in the subject field.
     */
    private String nameList;

    @Override
    public void initViewsAndEvents() {
        // Clears an existing list instead of replacing it, so the object that getProName fills and
        // the popup adapter is given stays the same.
        if (proNameList != null)
            proNameList.clear();
        else
            proNameList = new ArrayList<>();
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.generate)).setOnClickListener(this);
        test_name = (TextView) findViewById(R.id.test_name);
        // Drops any insertion that contains a character matched by inputFilter, and caps the paper
        // name at 20 characters.
        test_name.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
        radioBtn1 = (RadioButton) findViewById(R.id.radiobtn1);
        radioBtn2 = (RadioButton) findViewById(R.id.radiobtn2);
        test_choice_num = (TextView) findViewById(R.id.test_choice_num);
        radioBtn1.setChecked(true);
        // The rule value later sent as paper.rangeScope comes from the checked radio button's tag;
        // button 1 is the default.
        radioBtnValue = radioBtn1.getTag().toString();
        radioBtn1.setOnClickListener(this);
        radioBtn2.setOnClickListener(this);
        proName = (TextView) findViewById(R.id.proname);
        subName = (TextView) findViewById(R.id.subname);
        proName.setOnClickListener(this);
        subName.setOnClickListener(this);
        //监听text变化事件
        test_choice_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the count after each edit. If no major is chosen yet, the text is
                // cleared. Otherwise the value is clamped to questionTotal, or to 200 when
                // questionTotal is 200 or more. Example: with questionTotal 150, an input of 180
                // becomes 150; with questionTotal 350, an input of 260 becomes 200. Values of 0 or
                // less only show a toast, and nothing is checked while questionTotal is 0. setText
                // runs this watcher again, but a clamped value passes through unchanged.
                String content = editable.toString();
                if (!TextUtils.isEmpty(content)) {
                    if (proName.getText().toString().trim().equals("请选择专业")) {
                        Toast.makeText(RecombinationErrorActivity.this, "请选择专业", Toast.LENGTH_SHORT).show();
                        test_choice_num.setText("");
                    } else {
                        int inputNen = Integer.parseInt(content);
                        if (questionTotal == 0) {

                        } else if (questionTotal >= 200) {
                            if (inputNen > 200) {
                                test_choice_num.setText("200");
                            } else if (inputNen <= 0) {
                                ToastUtil.getInstance().showToast("试题数量不能小于0");
                            }
                        } else {
                            if (inputNen > questionTotal) {
                                test_choice_num.setText(questionTotal + "");
                            } else if (inputNen <= 0) {
                                ToastUtil.getInstance().showToast("试题数量不能小于0");
                            }
                        }
                    }
                }
                // Moves the cursor to the end of the text.
                Selection.setSelection(editable, editable.length());
            }
        });
        // The major list is loaded only once, here; until that load succeeds the popup will not
        // open.
        getProName();
    }

    /**
     * 获取专业列表
     */
    private void getProName() {
        // Fetches the user's majors and appends them to proNameList only when the server reports
        // result 1. An empty or failed response leaves the list unchanged, so the major popup
        // stays closed.
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        NetworkService.getInstance().getAPI().majorList(map).enqueue(new retrofit2.Callback<ProResult>() {
            @Override
            public void onResponse(Call<ProResult> call, Response<ProResult> response) {
                if (response == null || response.body() == null)
                    return;
                ProResult result = response.body();
                if (result.result == 1) {
                    proNameList.addAll(result.data);
                }
            }

            @Override
            public void onFailure(Call<ProResult> call, Throwable t) {
                call.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The calls around the branches are monitoring and analytics hooks.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.radiobtn1) {
            radioBtnValue = radioBtn1.getTag().toString();
            LogUtil.e(radioBtnValue);
        } else if (v.getId() == R.id.radiobtn2) {
            radioBtnValue = radioBtn2.getTag().toString();
        } else if (v.getId() == R.id.proname) {
            // isShowPopup lets a second tap on the major field close the popup. Choosing an item
            // also clears it, and a popup closed by a tap outside it counts as closed.
            if (isShowPopup && mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                isShowPopup = false;
            } else {
                showPopupWindow();
                isShowPopup = true;
            }
        } else if (v.getId() == R.id.subname) {
            // The subject screen requires a chosen major; its result comes back in
            // onActivityResult under request code 12.
            if (proId != null && !proId.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("proId", proId);
                skipActForResult(RecombinationErrorActivity1.class, bundle, 12);
            } else {
                Toast.makeText(this, "请先选择专业", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.generate) {
            generatePaper();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 专业popwindow提示框
     */

    private void showPopupWindow() {
        // There is nothing to show until getProName has filled the list.
        if (proNameList == null || proNameList.size() == 0) {
            return;
        }
        // The popup, its adapter and its item listener are built only on the first call and reused
        // on later taps.
        if (mPopWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.proname_popup, null);
            mPopWindow = new PopupWindow(view);
            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setAnimationStyle(R.style.AnimTop);
            ColorDrawable dw = new ColorDrawable(0x99ffffff);
            mPopWindow.setBackgroundDrawable(dw);
            mPopWindow.setOutsideTouchable(true);
            // Focusable, so the outside tap that closes the popup goes no further: a tap on the
            // major field while the list is open closes it and does not open it again.
            mPopWindow.setFocusable(true);
            ListView spinnerListView = (ListView) view.findViewById(R.id.spinner);
            proNameAdapter = new ProNameAdapter(mContext, proNameList);
            spinnerListView.setAdapter(proNameAdapter);
            spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Choosing a major shows its name and sets proId, which unlocks the subject
                    // screen.
                    proName.setText(proNameList.get(position).majorName);
                    proId = proNameList.get(position).majorId;
                    mPopWindow.dismiss();
                    isShowPopup = false;
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPopWindow.showAsDropDown(proName);
        } else {
            mPopWindow.showAsDropDown(proName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code used when the subject screen is opened from onClick.
        if (requestCode == 12) {
            if (data != null) {
                Bundle b = data.getExtras();
                reWrongTypes = b.getString("reWrongTypes");
                // questionTotal arrives as a string extra and is parsed here.
                questionTotal = Integer.parseInt(b.getString("questionTotal"));
                nameList = b.getString("nameList");
                subName.setText(nameList);
                String hint = "试题总量" + questionTotal + "道 请不要超出";
                // Example: a questionTotal of 350 puts the 200-question cap in the hint, while 80
                // puts the total itself in the hint.
                if (questionTotal >= 200) {
                    hint = "组题上限200道 请不要超出";
                }
                // Clears any count entered earlier so it is typed again against the new total.
                test_choice_num.setText("");
                test_choice_num.setHint(hint);
                test_choice_num.setHintTextColor(Color.parseColor("#999999"));
            }
        }

    }

    /**
     * 生成试卷
     */
    private void generatePaper() {
        // The checks run in order, and only the first one that fails shows a toast: name present,
        // count present, count at least 1, major chosen, subjects chosen (both judged by the
        // placeholder text), and name shorter than 20 characters. The input filter already caps
        // the name at 20, so only a name of exactly 20 characters reaches the last check.
        String name = test_name.getText().toString().trim();
        String num = test_choice_num.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入试卷名称");
        } else if (TextUtils.isEmpty(num)) {
            showToast("请输入选择题数");
        } else if (Integer.valueOf(num) <= 0) {
            showToast("请输入一个最小为1的值");
        } else if (proName.getText().toString().trim().equals("请选择专业")) {
            showToast("请选择专业");
        } else if (subName.getText().toString().trim().equals("请选择学科")) {
            showToast("请选择学科");
        } else if (name.length() >= 20) {
            showToast("试卷名称过长");
        } else {
            // flag is false while a save request is running, so repeated taps send nothing.
            if (flag) {
                flag = false;
                startAnim();
                Map map = new HashMap();
                map.put("paper.paperName", name);
                map.put("paper.rangeScope", radioBtnValue);
                map.put("paper.questionTotal", num);
                map.put("reWrongTypes", reWrongTypes);
                map.put("userId", getUserId_2());
                System.out.print(reWrongTypes);
                LogUtil.e("saveWrongPaper-params:" + map);
                Log.i("canshu", map.toString());
                NetworkService.getInstance().getAPI().saveWrongPaper(map).enqueue(new retrofit2.Callback<ResultVo>() {
                    @Override
                    public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                        // The loading animation started above is hidden on every outcome.
                        hideAnim();
                        if (response == null || response.body() == null) {
                            showToast(getResources().getString(R.string.net_error));
                            flag = true;
                            return;
                        }
                        ResultVo result = response.body();
                        // On success the caller receives RESULT_OK with a success flag and this
                        // screen closes; any other result only shows the server's message.
                        if (result.result == 1) {
                            showToast(result.msg);
                            Intent intent = new Intent();
                            intent.putExtra("success", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {

                            showToast(result.msg);
                        }
                        flag = true;
                    }

                    @Override
                    public void onFailure(Call<ResultVo> call, Throwable t) {
                        hideAnim();
                        showToast(getResources().getString(R.string.net_error));
                        flag = true;
                    }
                });
            }
        }
    }

    //禁止输入emoji表情符号
    InputFilter inputFilter = new InputFilter() {
        // Compiled once with the filter object and reused for each insertion.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // If any character of the inserted text matches, the whole insertion is replaced with
            // nothing; returning null keeps the text as typed.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }

    };

    @Override
    protected void onDestroy() {
        // Closes the popup before the activity is destroyed so that its window is not left open.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.recombination_error_activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This override and the lifecycle overrides below wrap the superclass calls with
        // monitoring hooks and add no screen logic.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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
