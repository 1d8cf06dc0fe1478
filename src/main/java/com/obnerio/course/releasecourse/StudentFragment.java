/*
 * Shows one class's students in a pull-to-refresh list. From it the user can delete a student,
 * accept or deny join requests, show the class QR code, or open AddStudentActivity. The class
 * fields come from the newInstance arguments and survive recreation through onSaveInstanceState.
 * initView then sets which controls are visible from classType and isEnding, and starts the first
 * refresh. Each refresh calls presenter.loadData, and the presenter answers through the
 * StudentContract.View callbacks showData, finishRefresh, deleteSuccess and applyStudentSuccess.
 * mData is the single list shared with the adapter, so it is only changed in place and followed by
 * a notify call.
 */
package com.obnerio.course.releasecourse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.ClassQrcodeDialogUtil;
import com.obnerio.course.releasecourse.adapter.StudentAdapter;
import com.obnerio.course.releasecourse.model.StudentBean;
import com.obnerio.course.releasecourse.mvp.student.StudentContract;
import com.obnerio.course.releasecourse.mvp.student.StudentPresenter;
import com.obnerio.course.student.AddStudentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends BaseMvpFragment<StudentPresenter> implements StudentContract.View {
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.clickAreaInvite)
    View clickAreaInvite;
    @BindView(R.id.clickAreaAdd)
    View clickAreaAdd;

    private StudentAdapter adapter;
    /**
     * Total student count from the last showData. deleteSuccess lowers it by one per call, never
     * below zero, and it feeds the header text.
     */
    private int classCount = 0;
    private String classId;
    /**
     * Mode switch read in initView. 0 shows the invite and add areas and the toast text. 0 or 2
     * turns on the adapter's boolean constructor flag. Any other value hides both action areas.
     */
    private int classType;
    /**
     * 教材名称
     */
    private String courseName;
    /**
     * 班级名称
     */
    private String className;
    private String classCode;
    private String classCreator;
    private String courseId;

    /**
     * When true, initView hides both action areas whatever classType is.
     */
    private boolean isEnding = false;//为true时代表为已结课状态

    /**
     * Backing list handed to the adapter in initView. It is only cleared and refilled, never
     * replaced, so the adapter always sees this same instance.
     */
    private List<StudentBean> mData = new ArrayList<>();

    @Override
    protected StudentPresenter createPresenter() {
        return new StudentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student;
    }

    /**
     * Stores every class field under the same keys that onCreate and onSaveInstanceState use.
     * Values are written with putSerializable and read back with getString, getInt and getBoolean,
     * which works because the same String, Integer and Boolean objects sit in the bundle.
     */
    public static final StudentFragment newInstance(String classId, int classType, String courseName, String className, String classCode, String classCreator, boolean isEnding, String courseId){
        StudentFragment fragment = new StudentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseId", courseId);
        bundle.putSerializable("classId", classId);
        bundle.putSerializable("classType", classType);
        bundle.putSerializable("courseName", courseName);
        bundle.putSerializable("className", className);
        bundle.putSerializable("classCode", classCode);
        bundle.putSerializable("classCreator", classCreator);
        bundle.putSerializable("isEnding", isEnding);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so after recreation the values from
        // onSaveInstanceState are used. On a first start getArguments() must be non-null, which
        // means the fragment has to be built through newInstance.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            classId = savedInstanceState.getString("classId");
            classType = savedInstanceState.getInt("classType");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            classCode = savedInstanceState.getString("classCode");
            classCreator = savedInstanceState.getString("classCreator");
            isEnding = savedInstanceState.getBoolean("isEnding", false);
        } else {
            courseId = getArguments().getString("courseId");
            classId = getArguments().getString("classId");
            classType = getArguments().getInt("classType");
            courseName = getArguments().getString("courseName");
            className = getArguments().getString("className");
            classCode = getArguments().getString("classCode");
            classCreator = getArguments().getString("classCreator");
            isEnding = getArguments().getBoolean("isEnding", false);
        }

        // super.onCreate runs only after every field has been filled in.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Only mode 0 hides the toast text.
        if (classType == 0) {
            tvToast.setVisibility(View.GONE);
        }

        // An ended class hides both the invite and add areas. Otherwise they are shown only for
        // classType 0; for example, classType 2 that has not ended hides them.
        if (isEnding) {
            //已结束
            clickAreaInvite.setVisibility(View.GONE);
            clickAreaAdd.setVisibility(View.GONE);
        } else {
            if (classType == 0) {
                clickAreaInvite.setVisibility(View.VISIBLE);
                clickAreaAdd.setVisibility(View.VISIBLE);
            } else {
                clickAreaInvite.setVisibility(View.GONE);
                clickAreaAdd.setVisibility(View.GONE);
            }
        }

        // Only pull-to-refresh is used. Load-more is off, and the content is blocked while a
        // refresh or load runs, so rows cannot be tapped during a reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter flag is true for classType 0 or 2.
        adapter = new StudentAdapter(classType == 0 || classType == 2);

        adapter.setData(mData);
        adapter.setOnItemClickListener(new StudentAdapter.OnStudentItemClickListener<StudentBean>() {
            /**
             * 学生item 点击方法
             */
            @Override
            public void onItemClick(int position, StudentBean bean, View view) {
                // A null bean is ignored. Deletion happens only on the positive button; it passes
                // the adapter position and the student's username so deleteSuccess can later
                // remove that same row.
                if (null != bean) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("是否删除该学生？");
                        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteStudent(position, classId, bean.getUsername());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemSelectCheck(int position, StudentBean bean, View view) {
                // Recomputes the select-all state after every single checkbox change.
                isAllCheck();
            }

            @Override
            public void onApplyItemClick(int position, String id, View view) {
                // The tapped view decides the action: iv_accept sends status "1" and iv_deny sends
                // "2" to applyStudent for the given request id. Any other view id does nothing.
                if (view.getId() == R.id.iv_accept) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("确认要同意吗？");
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.applyStudent(courseId, id, "1");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (view.getId() == R.id.iv_deny) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("确认不让选中学生进班吗？");
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.applyStudent(courseId, id, "2");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Each pull, and each autoRefresh call, reloads the whole list for classId. The presenter
        // ends the refresh through finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadData(classId);
            }
        });

        // Starts the first load as soon as the views are set up.
        refreshLayout.autoRefresh();
    }

    /**
     * Sets the adapter's select-all flag to true only when every type-1 item in mData is checked,
     * and also when there are no type-1 items; other types are skipped. For example, [type 1
     * checked, type 2 unchecked, type 1 checked] gives true, while the first unchecked type-1 item
     * gives false and stops the loop. Position 0 is then redrawn. Nothing happens while the
     * adapter is empty.
     */
    private void isAllCheck() {
        if (adapter.getItemCount() > 0) {
            boolean check = true;
            for (StudentBean bean : mData) {
                if (bean.getType() == 1) {
                    if (!bean.isChecked()) {
                        check = false;
                        break;
                    }
                }
            }

            if (check) adapter.setAllCheck(true);
            else adapter.setAllCheck(false);
            adapter.notifyItemChanged(0);
        }
    }


    /**
     * The invite area opens the class QR code dialog with the stored course name, class name, code
     * and creator. The add area posts a courseOpenOther event and opens AddStudentActivity with
     * classId and courseId. The instrumentation enter and exit calls bracket this work, and the
     * bindings' click listeners wrap this method in another enter and exit pair.
     */
    @OnClick(value = {R.id.clickAreaInvite, R.id.clickAreaAdd})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (R.id.clickAreaInvite == view.getId()) {
            try {
                ClassQrcodeDialogUtil.showQrcodeDialog(courseName, className, classCode, classCreator, false, getString(R.string.jxpt_student_qrcode_toast), getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.clickAreaAdd == view.getId()) {
            // The event is posted before the new screen is started.
            EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
            Intent intent = new Intent(getContext(), AddStudentActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("courseId", courseId);
            startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replaces the list contents with the reply. The header shows totalcount, not data.size(); for
     * example, 20 rows with totalcount 35 shows 35. Null or empty data hides the column titles and
     * shows the empty text. The adapter is notified in both cases.
     */
    @Override
    public void showData(List<StudentBean> data, int totalcount) {

        // Clearing first means an empty or null reply leaves no old rows behind.
        mData.clear();
        this.classCount = totalcount;
        if (data != null && data.size() > 0) {
            tvLoginName.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);

            mData.addAll(data);

            tvEmpty.setVisibility(View.GONE);
            tvLoginName.setText(String.format("学生(%s人)", totalcount));
        } else {
            tvEmpty.setText(R.string.no_students);
            tvEmpty.setVisibility(View.VISIBLE);
            tvLoginName.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess(int position) {
        // The position comes from the delete dialog. Removal is skipped for -1 or an index past
        // the end.
        if (null != mData && position != -1 && position < mData.size()) {
            mData.remove(position);
            adapter.notifyDataSetChanged();
        }

        // The header and empty state are rebuilt from the remaining rows. classCount drops by one
        // on each call that leaves a non-empty list and is clamped at zero; for example, 5 becomes
        // 4.
        if (mData != null && mData.size() != 0) {
            tvLoginName.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            classCount--;
            if (classCount < 0) classCount = 0;
            tvLoginName.setText(String.format("学生(%s人)", classCount));
        } else {
            tvLoginName.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_students);
        }

        // createClassSuccess is the action onEventBus below answers with a refresh, so listeners
        // for it reload after a delete.
        EventBusUtils.sendEvent(new Event<>("createClassSuccess"));
    }

    @Override
    public void finishRefresh() {
        // The refresh layout is null once the views are unbound, so a late reply is ignored.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void applyStudentSuccess() {
        // After an accept or deny, the selection and select-all flag are cleared and the list is
        // reloaded to show the result.
        adapter.getSelectList().clear();
        adapter.setAllCheck(false);
        refreshLayout.autoRefresh();
        EventBusUtils.sendEvent(new Event<>("createClassSuccess"));
    }

    /**
     * Writes the same keys onCreate reads back, so a recreated fragment keeps its class data.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString("courseId", courseId);
        bundle.putString("classId", classId);
        bundle.putInt("classType", classType);
        bundle.putString("courseName", courseName);
        bundle.putString("className", className);
        bundle.putString("classCode", classCode);
        bundle.putString("classCreator", classCreator);
        bundle.putBoolean("isEnding", isEnding);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Only createClassSuccess triggers a reload. The null check skips it while the views are
        // not bound.
        if ("createClassSuccess".equals(event.getAction())) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }
}
