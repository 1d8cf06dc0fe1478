/*
 * Lets the user pick students and submit them for the given courseId and classId, either by
 * browsing classes that expand to their students or by searching students directly. Requests go to
 * the presenter, and its answers come back through showClassList and showStudentList. The
 * getClassStudent flag decides whether a student answer is added under the class in mParentBean or
 * replaces the whole list. Picked students are kept by username in selectedStudents, so ticks
 * survive new searches; tvCertain sends them as one comma-joined string. The list shown before the
 * first search is kept in mAllData so ivClear can restore it.
 */
package com.obnerio.course.student;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.student.adapter.AddClassStudentAdapter;
import com.obnerio.course.student.adapter.ClassItem;
import com.obnerio.course.student.adapter.StudentItem;
import com.obnerio.course.student.bean.AddStudentBean;
import com.obnerio.course.student.mvp.addStudent.AddStudentContract;
import com.obnerio.course.student.mvp.addStudent.AddStudentPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：添加学生
 */
public class AddStudentActivity extends BaseMvpActivity<AddStudentPresenter>
        implements AddStudentContract.View {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.ivStudent)
    ImageView ivStudent;
    @BindView(R.id.ivClass)
    ImageView ivClass;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSelected)
    TextView tvSelected;

    /**
     * One adapter holds class rows and student rows: setData replaces the whole list, and
     * addRangeChildItem adds a class's students under that class.
     */
    private AddClassStudentAdapter mAdapter;
    /**
     * True while student answers belong to an expanded class (set in doExpandOrUnexpand). False
     * after a student search, so the next showStudentList replaces the list instead of adding
     * children.
     */
    private boolean getClassStudent = true;
    /**
     * 是否搜索班级相关数据
     */
    private boolean searchClassData = true;
    /**
     * Taken from the intent on first creation and from saved state after recreation, then passed
     * to the presenter calls.
     */
    private String courseId;
    private String classId;
    /**
     * 搜索前 列表的所有数据
     */
    private List<?> mAllData;
    /**
     * Usernames of ticked students. They are kept across searches and expansions and restored onto
     * fresh search results.
     */
    private List<String> selectedStudents = new ArrayList<>();
    /**
     * Empty list handed to the adapter at construction; later content arrives through setData.
     */
    private final List<ClassInfo> mDataList = new ArrayList<>();
    /**
     * 父节点对应的bean 班级
     */
    private ClassInfo mParentBean;

    @Override
    protected AddStudentPresenter createPresenter() {
        return new AddStudentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_student_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state wins over the intent, so ids that were saved before recreation are kept.
        if (savedInstanceState != null) {
            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
        } else {
            classId = getIntent().getStringExtra("classId");
            courseId = getIntent().getStringExtra("courseId");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones onCreate reads back.
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.add_student);
        mAdapter = new AddClassStudentAdapter(mDataList);
        // Only expand/collapse does anything here; the class checkbox callback is left empty.
        mAdapter.setClassItemClickListener(new ClassItem.OnClassItemClickListener() {
            @Override
            public void onCheckedChangeListener(int position, ClassInfo bean) {

            }

            @Override
            public void doExpandOrUnexpand(int position, ClassInfo bean) {
                // mParentBean is set before the request because showStudentList adds the answer
                // under whatever bean this field holds when the answer arrives.
                mParentBean = bean;
                getClassStudent = true;
                // Students are requested only when the class has no children yet, so collapsing
                // and re-expanding a loaded class sends no new request.
                if (bean.getChildItemList() == null || bean.getChildItemList().size() == 0) {
                    //没有数据再加载
                    presenter.branchClassUserList(bean.getClassid(), classId, null);
                }
            }
        });
        // Student ticks go to changeSelectStudent, which calls notifyItemChanged. The animator
        // below has change animations turned off, so that rebind happens in place without a fade.
        mAdapter.setOnStudentItemClickListener(new StudentItem.OnStudentItemClickListener() {
            @Override
            public void onCheckedChangeListener(AddStudentBean model) {
                changeSelectStudent(model);
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // Only the keyboard's search action is consumed (returns true). Other actions return false
        // and get the default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    //隐藏软键盘
                    KeyboardUtils.hideKeyboard(AddStudentActivity.this.getContext(), etSearch);
                    searchData();
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so " " keeps the clear icon hidden.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        //获取班级数据
        presenter.getClassList(courseId, null);
    }

    /**
     * Blank or whitespace-only input sends no request. Class or student search is chosen by
     * searchClassData, which the two click areas set.
     */
    private void searchData() {
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            return;
        }
        // The snapshot is taken only on the first search, so later searches never overwrite the
        // list that ivClear restores.
        if (mAllData == null) {
            mAllData = mAdapter.getDataList();
        }
        if (searchClassData) {
            //班级搜索
            presenter.getClassList(courseId, etSearch.getText().toString().trim());
        } else {
            // Clearing the flag routes the answer to the replace-the-list branch of
            // showStudentList; a null class id is passed in place of a specific class.
            getClassStudent = false;
            //学生搜索
            presenter.branchClassUserList(null, classId, etSearch.getText().toString().trim());
        }
    }

    /**
     * Answers to both expansion and student search land here; getClassStudent picks the branch. An
     * empty expansion answer adds nothing and changes no visibility.
     */
    @Override
    public void showStudentList(ArrayList<AddStudentBean> dataList) {
        if (getClassStudent) {
            //加载班级下面的学生
            if (dataList != null && dataList.size() > 0) {
                mAdapter.addRangeChildItem(mParentBean, dataList, selectedStudents);
            }
        } else {
            //加载全部学生
            if (dataList == null || dataList.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList.size(); i++) {
                // Students with flag "1" are only marked as added. All others get their tick from
                // selectedStudents; for example, a username picked before this search comes back
                // checked.
                if (dataList.get(i).getFlag().equals("1")) {
                    //参与的
                    dataList.get(i).setAdd(true);
                } else {
                    dataList.get(i).setAdd(false);
                    if (selectedStudents.contains(dataList.get(i).getUsername())) {
                        dataList.get(i).setChecked(true);
                    } else {
                        dataList.get(i).setChecked(false);
                    }
                }
            }
            // Empty results return before this line, so the adapter keeps its previous rows while
            // tvEmpty is shown.
            mAdapter.setData(dataList);
        }
    }

    @Override
    public void saveBranchUserSuccess() {
        // The "createClassSuccess" event is posted before finish, so subscribers hear of the save
        // while this screen closes.
        EventBusUtils.sendEvent(new Event<>("createClassSuccess"));
        finish();
    }

    /**
     * Used for the first load and for class searches. An empty answer hides the list but leaves
     * the adapter's old rows in place.
     */
    @Override
    public void showClassList(ArrayList<ClassInfo> list) {
        if (list == null || list.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getFlag().equals("1")) {
                    //参与的 不用判断了
                    list.get(i).setAdd(true);
                } else {
                    list.get(i).setAdd(false);
                }
            }
            mAdapter.setData(list);
        }
    }

    /**
     * Flips the bean's tick and keeps selectedStudents in step. The contains checks stop a
     * username from being added twice or removed when absent.
     */
    private void changeSelectStudent(AddStudentBean bean) {
        if (bean.isChecked()) {
            bean.setChecked(false);
            if (selectedStudents.contains(bean.getUsername())) {
                selectedStudents.remove(bean.getUsername());
            }
        } else {
            bean.setChecked(true);
            if (!selectedStudents.contains(bean.getUsername())) {
                selectedStudents.add(bean.getUsername());
            }
        }
        // Only a row found in the adapter's list is refreshed, at the index indexOf returns; a
        // bean that is not in that list gets no notify.
        if (mAdapter != null && mAdapter.getDataList() != null
                && mAdapter.getDataList().contains(bean)) {
            mAdapter.notifyItemChanged(mAdapter.getDataList().indexOf(bean));
        }
        // Shows the count of picked usernames; for example, ticking two students and unticking one
        // shows 1.
        tvSelected.setText(String.valueOf(selectedStudents.size()));
    }

    @OnClick({R.id.ivBack, R.id.clickAreaStudent, R.id.clickAreaClass, R.id.ivSearch, R.id.tvCertain, R.id.ivClear})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // The two click areas are mutually exclusive: each sets searchClassData and swaps
            // which checkbox image is shown as checked.
            case R.id.clickAreaStudent:
                searchClassData = false;
                ivStudent.setImageResource(R.mipmap.checkbox_checked1);
                ivClass.setImageResource(R.mipmap.checkbox_unchecked1);
                break;
            case R.id.clickAreaClass:
                searchClassData = true;
                ivStudent.setImageResource(R.mipmap.checkbox_unchecked1);
                ivClass.setImageResource(R.mipmap.checkbox_checked1);
                break;
            case R.id.ivSearch:
                //隐藏软键盘
                KeyboardUtils.hideKeyboard(getContext(), etSearch);
                searchData();
                break;
            case R.id.ivClear:
                // Setting null text triggers the TextWatcher above, which hides ivClear again.
                etSearch.setText(null);
                KeyboardUtils.hideKeyboard(getContext(), etSearch);
                // With no snapshot yet, no search has run and the list is left as it is. With an
                // empty snapshot, the empty view is shown instead of the list.
                if (mAllData == null) {
                    break;
                }
                if (mAllData != null && mAllData.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // mAllData is not reset here, so a later search keeps the same pre-search
                // snapshot.
                mAdapter.setData(mAllData);
                break;
            case R.id.tvCertain:
                //确定添加
                if (selectedStudents == null || selectedStudents.size() == 0) {
                    showToast("请选择要添加的学生");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Each username is followed by a comma and the last comma is cut off: ["a","b"]
                // gives "a,b," and then "a,b". The empty check above means at least one name is
                // appended.
                StringBuffer sb = new StringBuffer();
                for (String flag : selectedStudents) {
                    sb.append(flag);
                    sb.append(",");
                }
                presenter.saveBranchUser(courseId, classId, sb.substring(0, sb.length() - 1));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the following lifecycle overrides only wrap the super call between instrumentation
     * begin/end or state-monitor calls.
     */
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
