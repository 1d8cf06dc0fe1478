/*
 * Collects the settings for an automatically assembled exam paper and hands them to the preview
 * screen. The settings are an entry from a horizontal catalog list, a major from a dropdown popup,
 * a question source from three radio-style rows, a paper name, a question count, and knowledge
 * points picked on SelectCategoryActivity. initData fills the catalog and major lists from the
 * launching intent, stores its "source" extra in SharedPreferences, and wires every listener.
 * Category picks come back through onActivityResult into categoryIds and mNum, and changing the
 * catalog entry, major or source clears them again. Submit validates the fields, asks the server
 * about the paper quota for sources "1" and "3", and then opens the preview; a RESULT_OK from the
 * preview finishes this screen too.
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
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 智能组题
 */
public class AutoExamActivity extends BaseActivity {

    /**
     * Shows the knowledge point names returned by the category screen, rendered as HTML; it is
     * emptied whenever the selection is reset.
     */
    @BindView(R.id.txt_category)
    TextView txtCategory;

    @BindView(R.id.layout_select_category)
    LinearLayout layoutSelectCategory;

    @BindView(R.id.et_pager_name)
    EditText etPagerName;

    /**
     * Question count; its watcher in initData keeps any typed number between 1 and maxNum.
     */
    @BindView(R.id.et_pager_count)
    EditText etPagerCount;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Hint under the paper name, visible only while the name field is empty.
     */
    @BindView(R.id.txt_hint)
    TextView txt_hint;

    /**
     * Hint under the question count, visible only while the count field is empty.
     */
    @BindView(R.id.txt_hint2)
    TextView txt_hint2;

    /**
     * Horizontal list of catalog entries built from muluBeanList.
     */
    @BindView(R.id.recyclerView)
     RecyclerView recyclerView;

    /**
     * Major row, shown when the "学科目录" catalog entry is clicked and hidden for the other entries.
     */
    @BindView(R.id.prolinear)
    LinearLayout prolinear;

    @BindView(R.id.proname)
    TextView proname;
    /**
     * The three rows rb_rws, rb_zjtk and rb_all act as one radio group through select(), which
     * swaps their images.
     */
    @BindView(R.id.rb_rws)
    LinearLayout rb_rws;
    @BindView(R.id.rb_rws_img)
    ImageView rb_rws_img;

    @BindView(R.id.rb_zjtk)
    LinearLayout rb_zjtk;
    @BindView(R.id.rb_zjtk_img)
    ImageView rb_zjtk_img;

    @BindView(R.id.rb_all)
    LinearLayout rb_all;
    @BindView(R.id.rb_all_img)
    ImageView rb_all_img;

    /**
     * Popup holding the list of majors; findView creates it once and reuses it afterwards.
     */
    PopupWindow mPopWindow;
    /**
     * Created in findView, so findView must run before initData fills it with majorList.
     */
    private ProNameAdapter proNameAdapter;

    /**
     * Comma-free id string exactly as returned by the category screen; an empty value means
     * nothing is chosen, and submit refuses to continue.
     */
    private String categoryIds;

    private List<MuluBean> muluBeanList;
    /**
     * Popup positions are used as indexes into this list, so the adapter must hold the same majors
     * in the same order.
     */
    private List<MuluBean> majorList;
    MuLuAdapter muLuAdapter;
    /**
     * 0 while the "学科目录" entry is active and 1 for any other entry; it is sent to the category and
     * preview screens, and the quota call maps 0 to "1" and 1 to "0".
     */
    private int kgFlag=0;
    /**
     * Source code sent with requests: "1", "2" or "3" for the first, second and third row.
     */
    private String questionSource="1";

    private static final int REQUEST_CODE_SELECT_CATEGORY = 10000;

    private static final int REQUEST_CODE_PREVIEW = 10001;
    /**
     * Number of questions available in the chosen knowledge points, as reported by the category
     * screen; submit rejects any count above it.
     */
    private int mNum=0;
    private boolean  isShowPopup=false;
    /**
     * Major id in "学科目录" mode, otherwise the clicked catalog entry's id; while it is empty,
     * opening the category screen is refused.
     */
    private String proId="";
    /**
     * Upper bound used both by the count watcher and by submit.
     */
    private int maxNum = 300;//最多组几道题
    @Override
    protected Integer getLayout() {
        return R.layout.activity_auto_exam;
    }

    @Override
    protected void initData() {
        // Must come first: it creates proNameAdapter, which is filled further down in this method.
        findView();

        muLuAdapter = new MuLuAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager); // 布局管理器。
        recyclerView.setHasFixedSize(true); // 如果Item够简单，高度是確定的，打开FixSize将提高性能。
        muLuAdapter.setChoiceMode(1);


        muLuAdapter.setOnItemClickListener(new MuLuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( int position,View v) {
                // 单选模式。
                muLuAdapter.setItemChecked(position, true);

                // The mode is chosen by comparing the entry's display name. With majors present,
                // the first major becomes current and the old categories are dropped. With no
                // majors, proId stays empty and the name reads "请选择专业".
                if(muLuAdapter.getItem(position).name.equals("学科目录")){
                    prolinear.setVisibility(View.VISIBLE);
                    proname.setText("请选择专业");
                    proId="";
                    kgFlag=0;
                    if(majorList!=null && majorList.size()>0){
                        proname.setText(majorList.get(0).name);
                        proId = majorList.get(0).id;
                        txtCategory.setText("");
                        categoryIds = "";
                        mNum = 0;
                    }

                }else {
                    // Any other entry supplies its own id as proId and switches kgFlag to 1;
                    // categories chosen under the previous entry are cleared.
                    prolinear.setVisibility(View.GONE);
                    proId="";
                    kgFlag=1;
                    proId= muLuAdapter.getItem(position).id;
                    clear();
                }
            }

        });
        recyclerView.setAdapter(muLuAdapter);


        Bundle bundle = getIntent().getExtras();
        // Each list extra falls back to a new empty list when absent, so the later size checks see
        // an empty list rather than null.
        muluBeanList=(List<MuluBean>) bundle.getSerializable("muluBeanList")==null?new ArrayList<MuluBean>():(List<MuluBean>) bundle.getSerializable("muluBeanList");
        majorList=(List<MuluBean>) bundle.getSerializable("majorList")==null?new ArrayList<MuluBean>():(List<MuluBean>) bundle.getSerializable("majorList");

        muLuAdapter.setData(muluBeanList);
        // Marks the first entry directly, without running the click listener, so prolinear
        // visibility and kgFlag keep their initial values.
        muLuAdapter.setItemChecked(0, true);
        proNameAdapter.addAllData(majorList);

        // Defaults the major row to the first major, as the catalog click handler also does.
        if(majorList!=null && majorList.size()!=0){
            proname.setText(majorList.get(0).name);
            proId = majorList.get(0).id;
        }

        // A non-empty "source" extra is saved under "mysource" with "mytype" 1. Otherwise only
        // "mytype" 0 is written and any earlier "mysource" value stays. commit writes
        // synchronously before the screen continues.
        String str = getIntent().getStringExtra("source");
        // 将source存入sharepreferece中
        SharedPreferences share = getSharedPreferences("mySource",
                                                       MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        if (str != null && !"".equals(str)) {
            editor.putString("mysource", str);
            editor.putInt("mytype", 1);
        } else{
            editor.putInt("mytype", 0);
        }
        editor.commit();
        getTopbar().setTitle("智能组题");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Starts with the first source row selected, so questionSource is "1" and the category
        // fields are empty.
        select(0);
        etPagerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 0) {
                    txt_hint.setVisibility(View.VISIBLE);
                }else{
                    txt_hint.setVisibility(View.GONE);
                }
            }
        });
        etPagerCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() == 0) {
                    txt_hint2.setVisibility(View.VISIBLE);
                }else{
                    txt_hint2.setVisibility(View.GONE);
                }
                // Replacing the text re-enters this watcher with the new value. For example, "350"
                // becomes "300", which passes unchanged; "0" becomes "1" with a toast. A lone "-"
                // becomes "0" and then "1" on the next pass.
                String str = editable.toString();
                if ("-".equals(str)) {
                    etPagerCount.setText("0");
                } else if (!TextUtils.isEmpty(str)) {
                    int num = Integer.parseInt(str);
                    if (num > maxNum) {
                        etPagerCount.setText(maxNum + "");
                    } else  if(num<=0){

                        etPagerCount.setText(1 + "");
                        ToastUtil.getInstance().showToast("试题数量不能小于0");
                    }
                }
                // Keeps the cursor at the end of the text after a possible replacement.
                Selection.setSelection(editable, editable.length());
            }
        });
        // Rows map to select(0), select(1) and select(2), that is, sources "1", "2" and "3".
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
                // isShowPopup tracks whether the list is open, so a second click on the name
                // closes it. A list closed by a tap outside it counts as closed.
                if(isShowPopup && mPopWindow != null && mPopWindow.isShowing()){

                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    isShowPopup = false;
                }else{

                    showPopupWindow();
                    isShowPopup = true;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        MyInputFilter filter = new MyInputFilter();
        // Paper name passes MyInputFilter and is then capped at 40 characters.
        InputFilter[] filters = { filter ,new InputFilter.LengthFilter(40)};
        etPagerName.setFilters(filters);

    }

    private void findView() {
        // The null check makes later calls reuse the existing popup and adapter.
        if (mPopWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.proname_popup, null);

            mPopWindow = new PopupWindow(view);

            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setAnimationStyle(R.style.AnimTop);

            // Semi-transparent white background; with outside touch enabled, a tap outside the
            // popup dismisses it.
            ColorDrawable cd = new ColorDrawable(0x99FFFFFF);
            mPopWindow.setBackgroundDrawable(cd);
            mPopWindow.setOutsideTouchable(true);
            // Focusable, so the outside tap that closes the list goes no further: a tap on the
            // major name while the list is open closes it and does not open it again.
            mPopWindow.setFocusable(true);
            ListView selectMajorLv = (ListView)view.findViewById(R.id.spinner);
            proNameAdapter = new ProNameAdapter(mContext);
            selectMajorLv.setAdapter(proNameAdapter);
            selectMajorLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Picks the major at the clicked position and discards categories chosen for
                    // the previous major, because they belonged to it.
                    proname.setText(majorList.get(position).name);
                    proId = majorList.get(position).id;
                    txtCategory.setText("");
                    categoryIds = "";
                    mNum = 0;
                    mPopWindow.dismiss();
                    isShowPopup=false;
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                }
            });
        }

    }

    /**
     * Clears categories first, because the source is passed to the category screen and earlier
     * picks may not match the new source. Ids other than 0, 1 and 2 only clear.
     */
    private void select(int checkedId){
        clear();
        switch (checkedId) {
            case 0://任务试卷
                rb_rws_img.setBackgroundResource(R.drawable.icon_radio_checked_1);
                rb_zjtk_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                rb_all_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                questionSource="1";
                break;
            case 1://章节测评
                rb_zjtk_img.setBackgroundResource(R.drawable.icon_radio_checked_1);
                rb_rws_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                rb_all_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                questionSource="2";
                break;
            case 2://全部试题
                rb_all_img.setBackgroundResource(R.drawable.icon_radio_checked_1);
                rb_rws_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                rb_zjtk_img.setBackgroundResource(R.drawable.icon_radio_normal_1);
                questionSource="3";
                break;

        }
    }


    @OnClick({ R.id.btn_submit, R.id.layout_select_category, R.id.btn_cancel,R.id.lin})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // R.id.lin only hides the keyboard of the count field.
        switch (view.getId()) {
            case R.id.layout_select_category://选择知识点
                // The category screen needs a current proId; it also receives kgFlag,
                // questionSource and from=1.
                if(proId!=null && !proId.equals("")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("kgFlag",kgFlag);
                    bundle.putString("questionSource",questionSource);
                    bundle.putString("proId",proId);
                    bundle.putInt("from",1);//进入选知识点页面
                    transfer(SelectCategoryActivity.class, bundle, REQUEST_CODE_SELECT_CATEGORY);
                }else {

                    Toast.makeText(AutoExamActivity.this,"请先选择专业",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit://提交
                // Checks run in this order: name, count, count range, categories, count against
                // mNum. Each early return makes its own exit and tracking calls, because returning
                // skips the shared ones at the end of the method.
                if (TextUtils.isEmpty(TextUtil.getStringByUI(etPagerName))) {
                    ToastUtil.getInstance().showToast("请输入试卷名称");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (TextUtils.isEmpty(TextUtil.getStringByUI(etPagerCount))) {
                    ToastUtil.getInstance().showToast("请输入试题数量");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                int num = Integer.parseInt(etPagerCount.getText().toString().trim());
                if (num > maxNum) {
                    ToastUtil.getInstance().showToast("试题数量不得大于" + maxNum);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }else  if(num<=0){

                    ToastUtil.getInstance().showToast("试题数量不能小于0");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (TextUtils.isEmpty(categoryIds)) {
                    ToastUtil.getInstance().showToast("请选择学科目录");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // For example, with mNum 15 a count of 20 is rejected and a count of 15 passes.
                if (num > mNum) {
                    ToastUtil.getInstance().showToast("试题数量不得大于学科目录数量");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Sources "1" and "3" check the paper quota first; source "2" goes straight to the
                // preview in the else branch.
                if("1".equals(questionSource)||"3".equals(questionSource)){ //验证任务卷组数
                    NetworkService.getInstance().getAPI()
                        .verifyMakeUpPaperNum(Const.getUserId(),kgFlag!=0?"0":"1","" + proId)
                        .enqueue(new Callback<ResultVoModle<Integer>>() {
                            @Override
                            public void onResponse(Call<ResultVoModle<Integer>> call,
                                    Response<ResultVoModle<Integer>> response) {
                                ResultVoModle<Integer> resultVo = response.body();
                                // A missing body or any result other than 1 still opens the
                                // preview. Only result 1 with data 1 stops here, showing the limit
                                // toast.
                                if (resultVo == null || resultVo.result != 1) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("paperName", TextUtil.getStringByUI(etPagerName));
                                    bundle.putString("questionTotal", TextUtil.getStringByUI(etPagerCount));
                                    bundle.putString("categoryIds", categoryIds);
                                    bundle.putString("questionSource",questionSource);
                                    bundle.putInt("kgFlag",kgFlag);
                                    bundle.putString("majorId",proId);
                                    transfer(AutoExamPreViewActivity.class, bundle, REQUEST_CODE_PREVIEW);

                                } else {

                                    if (resultVo.data!=null&&resultVo.data == 1) {

                                        Toast.makeText(AutoExamActivity.this, "组卷次数达到上限，请联系管理员", Toast.LENGTH_SHORT)
                                             .show();
                                    }else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("paperName", TextUtil.getStringByUI(etPagerName));
                                        bundle.putString("questionTotal", TextUtil.getStringByUI(etPagerCount));
                                        bundle.putString("categoryIds", categoryIds);
                                        bundle.putString("questionSource",questionSource);
                                        bundle.putInt("kgFlag",kgFlag);
                                        bundle.putString("majorId",proId);
                                        transfer(AutoExamPreViewActivity.class, bundle, REQUEST_CODE_PREVIEW);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultVoModle<Integer>> call, Throwable t) {

                                // A failed quota request also opens the preview with the same
                                // bundle.
                                Bundle bundle = new Bundle();
                                bundle.putString("paperName", TextUtil.getStringByUI(etPagerName));
                                bundle.putString("questionTotal", TextUtil.getStringByUI(etPagerCount));
                                bundle.putString("categoryIds", categoryIds);
                                bundle.putString("questionSource",questionSource);
                                bundle.putInt("kgFlag",kgFlag);
                                bundle.putString("majorId",proId);
                                transfer(AutoExamPreViewActivity.class, bundle, REQUEST_CODE_PREVIEW);
                            }
                        });
            }else{ //章节考核 下一步
                // The preview always receives the count as the raw field text and proId under
                // "majorId", which is the catalog id when kgFlag is 1.
                Bundle bundle = new Bundle();
                bundle.putString("paperName", TextUtil.getStringByUI(etPagerName));
                bundle.putString("questionTotal", TextUtil.getStringByUI(etPagerCount));
                bundle.putString("categoryIds", categoryIds);
                bundle.putString("questionSource",questionSource);
                bundle.putInt("kgFlag",kgFlag);
                bundle.putString("majorId",proId);
                transfer(AutoExamPreViewActivity.class, bundle, REQUEST_CODE_PREVIEW);
            }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            // Tapping this area hides the keyboard.
            case R.id.lin:
                AppUtils.hideInput(etPagerCount);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Resets the knowledge point selection; with mNum 0, submit cannot pass until categories are
     * chosen again.
     */
    private void clear() {
        txtCategory.setText("");
        categoryIds = "";
        mNum = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SELECT_CATEGORY:
                // Only a RESULT_OK replaces the selection; a cancelled category screen keeps the
                // previous one. A missing "num" extra gives 0, which makes any count fail the
                // check against mNum.
                if (resultCode == RESULT_OK) {//选择知识点页面返回的数据  将知识点id封装
                    String categoryNames = data.getStringExtra("categoryNames");
                    txtCategory.setText(Html.fromHtml(categoryNames));
                    categoryIds = data.getStringExtra("categoryIds");
                    mNum = data.getIntExtra("num", 0);
                }
                break;
            case REQUEST_CODE_PREVIEW://预览页面返回成功时关闭本页面
                if (resultCode == RESULT_OK) {
                    // A successful preview closes this screen as well, returning the user past it.
                    finish();
                }
                break;
        }
    }

    /**
     * 获取学科目录的接口
     */
    private void getKaoGangData() {
        // Fetches the user's outline data. It refills the catalog list with every syllabus of
        // every returned item, appends every returned major to majorList, and then resets the
        // major row and categories to the first major. A null body or empty data changes nothing.
        NetworkService.getInstance().getAPI().isOutLineExistsDate(Const.getUserId()).enqueue(new Callback<ResultVo3<IsShowRadioButton>>() {
            @Override
            public void onResponse(Call<ResultVo3<IsShowRadioButton>> call, Response<ResultVo3<IsShowRadioButton>> response) {
                ResultVo3<IsShowRadioButton> outlineDate = response.body();
                if (outlineDate != null && outlineDate.data!=null && outlineDate.data.size()!=0) {

                        // The list is cleared in place, so the adapter is handed the same instance
                        // that is then refilled.
                        if(muluBeanList!=null){
                            muluBeanList.clear();
                        }
                        for(int i=0;i<outlineDate.data.size();i++){
                            if(outlineDate.data.get(i).syllabusList!=null && outlineDate.data.get(i).syllabusList.size()!=0){
                                for(int k=0;k<outlineDate.data.get(i).syllabusList.size();k++){
                                    MuluBean bean2=new MuluBean();
                                    bean2.id=outlineDate.data.get(i).syllabusList.get(k).syllabusId;
                                    bean2.name=outlineDate.data.get(i).syllabusList.get(k).syllabusName;
                                    muluBeanList.add(bean2);
                                }
                            }

                        }
                        muLuAdapter.addData(muluBeanList);
                        muLuAdapter.notifyDataSetChanged();

                        for(int i=0;i<outlineDate.data.size();i++){
                            if(outlineDate.data.get(i).majorList!=null && outlineDate.data.get(i).majorList.size()!=0){
                                for(int k=0;k<outlineDate.data.get(i).majorList.size();k++){
                                    MuluBean bean3=new MuluBean();
                                    bean3.id=outlineDate.data.get(i).majorList.get(k).majorId;
                                    bean3.name=outlineDate.data.get(i).majorList.get(k).majorName;
                                    majorList.add(bean3);
                                }
                            }

                        }

                        proNameAdapter.addAllData(majorList);
                        if(majorList!=null && majorList.size()!=0){
                            proname.setText(majorList.get(0).name);
                            proId = majorList.get(0).id;
                            txtCategory.setText("");
                            categoryIds = "";
                            mNum = 0;
                        }

                }
            }

            @Override
            public void onFailure(Call<ResultVo3<IsShowRadioButton>> call, Throwable t) {
                // On failure, only the stack trace is printed and the call cancelled; the lists
                // stay as they were.
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    private void showPopupWindow() {
        // With no majors nothing is shown. The caller still sets isShowPopup, but its isShowing
        // check sends the next click down the open path again.
        if(majorList!=null && majorList.size()!=0){
            if (Build.VERSION.SDK_INT >= 24) {

                // Drops the popup down directly under the major name.
                mPopWindow.showAsDropDown(proname);
            } else {
                mPopWindow.showAsDropDown(proname);
            }

        }

    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's setup falls inside the
        // traced span, which ends after super returns.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Delegates unchanged to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart is bracketed by begin and end markers around the super call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        // Resume is bracketed by begin and end markers around the super call.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        // Start is reported to the state monitor before super.onStart and ended after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        // Stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
