/*
 * Runs a slide-in filter panel that edits and confirms invigilation filter conditions: student
 * name, login account, student number, answer status and classes. showInView inflates the panel
 * once per parent, loads the class list over the network and animates a dim cover and the panel
 * in; hide and a cover tap animate them out and set the parent GONE. Edits go into a draft
 * condition, and only the confirm button copies the draft into the committed condition and passes
 * it to the listener. Each show refills the draft and views from the committed condition, so edits
 * that were never confirmed are dropped.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.module.invigilate.AnswerStatus;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam_android.utils.ScreenUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultWithListData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterWrapper {

    /**
     * May be null; the confirm handler checks it before calling.
     */
    private OnConditionConfirmedListener listener;

    private View root;
    private ViewGroup parent;
    private View viewCover;
    private View layoutFilter;
    private EditText etStudentName;
    private EditText etLoginAccount;
    private EditText etStudentNo;
    private TextView tvStatusSubmitted;
    private TextView tvStatusInProgress;
    private TextView tvStatusNotStarted;
    private TextView tvStatusForceSubmitted;
    private ProgressBar progressBar;

    private FilterClassesAdapter filterClassesAdapter;
    private String examId;

    private Context context;
    /**
     * Cached class list, null until a response with a body arrives, so a later inflation into
     * another parent reuses it without a new request.
     */
    private List<IFilterClass> classes;

    /**
     * Set true when a show or hide animation starts and false on its last frame; showInView and
     * hide return early while it is true, so taps during the 300 ms animation are ignored.
     */
    private boolean isAnimating = false;

    /**
     * How far the panel slides: 80% of the screen width, e.g. a 1080 px wide screen gives 864 px,
     * and the hidden panel sits that far to the right.
     */
    private final int filterWidth;

    /**
     * Committed condition, written only in the confirm handler and handed to the listener as this
     * same instance each time.
     */
    private final FilterCondition condition = new FilterCondition();
    /**
     * Draft edited through the panel; a status tap writes here at once, while text and classes are
     * copied in only at confirm.
     */
    private final FilterCondition conditionForDisplay = new FilterCondition();

    public FilterWrapper(Context context,OnConditionConfirmedListener listener,String examId) {
        this.context = context;
        this.listener = listener;
        this.examId = examId;
        filterWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.8f);
    }

    public void showInView(ViewGroup parent) {
        // Without an exam id the panel is never shown, since the class request needs it.
        if (examId == null || examId.isEmpty()) return;
        if (isAnimating) return;

        // A different parent gets a freshly inflated panel, and the old root is first removed from
        // the previous parent.
        if (!parent.equals(this.parent)) {
            if (this.parent != null && root != null) {
                this.parent.removeView(root);
            }
            initViews(parent);
        }

        // The hidden state is a GONE parent, so it must be made visible before the show animation
        // can be seen.
        if (parent.getVisibility() != View.VISIBLE) parent.setVisibility(View.VISIBLE);
        doShow();
    }

    public void hide() {
        if (isAnimating) return;

        doHide();
    }

    /**
     * Before the first showInView there is no parent, so this is false; during a hide animation it
     * stays true until the last frame sets the parent GONE.
     */
    public boolean isShowing() {
        if(parent == null)return false;

        return parent.getVisibility() == View.VISIBLE;
    }

    private void initViews(ViewGroup parent) {
        this.parent = parent;

        // Inflated with attachToRoot false; it is added to the parent further down with
        // match-parent params.
        root = LayoutInflater.from(context).inflate(R.layout.layout_invigilate_filter,
                parent, false);
        viewCover = root.findViewById(R.id.viewCover);
        layoutFilter = root.findViewById(R.id.layoutFilter);

        etStudentName = root.findViewById(R.id.etStudentName);
        etLoginAccount = root.findViewById(R.id.etLoginAccount);
        etStudentNo = root.findViewById(R.id.etStudentNo);
        tvStatusSubmitted = root.findViewById(R.id.tvStatusSubmitted);
        tvStatusInProgress = root.findViewById(R.id.tvStatusInProgress);
        tvStatusNotStarted = root.findViewById(R.id.tvStatusNotStarted);
        tvStatusForceSubmitted = root.findViewById(R.id.tvStatusForceSubmitted);

        progressBar = root.findViewById(R.id.progressBar);

        RecyclerView recyclerViewClasses = root.findViewById(R.id.recyclerViewClasses);
        RecyclerView.ItemAnimator anim = recyclerViewClasses.getItemAnimator(); //防止change时的闪烁
        if (anim instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) anim).setSupportsChangeAnimations(false);
        }

        final TextView resetView = root.findViewById(R.id.tvActionReset);
        final TextView confirmView = root.findViewById(R.id.tvActionConfirm);

        viewCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                hide();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //dispatch click events to nothing
        layoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consuming the click here stops taps inside the panel from reaching views beneath
                // it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvStatusSubmitted.setOnClickListener(statusClick);
        tvStatusInProgress.setOnClickListener(statusClick);
        tvStatusNotStarted.setOnClickListener(statusClick);
        tvStatusForceSubmitted.setOnClickListener(statusClick);

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                resetConditions();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Text fields are read only at this point, not on each keystroke; the status is
                // already in the draft from statusClick.
                conditionForDisplay.setConditionStudentName(etStudentName.getText().toString());
                conditionForDisplay.setConditionLoginAccount(etLoginAccount.getText().toString());
                conditionForDisplay.setConditionStudentNo(etStudentNo.getText().toString());
                conditionForDisplay.setConditionClasses(filterClassesAdapter.getSelectedClasses());

                condition.fillWith(conditionForDisplay); //确定按钮被点击后才保存条件
                if (listener != null) {
                    // The listener gets the committed instance, not the draft, so further edits in
                    // the panel do not reach it until the next confirm refills it.
                    listener.onConditionConfirmed(condition);
                }

                // Calls doHide directly rather than hide, so the isAnimating check is not applied
                // here.
                doHide();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        recyclerViewClasses.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW,
                FlexWrap.WRAP));
        filterClassesAdapter = new FilterClassesAdapter();
        recyclerViewClasses.setAdapter(filterClassesAdapter);

        // -1 is MATCH_PARENT, so the root, cover included, fills the whole parent.
        this.parent.addView(root, new ViewGroup.LayoutParams(-1, -1));

        // Every inflation calls this; once a list has been loaded it is reused from the cache.
        requestRemoteClasses();
    }

    private void doShow() {
        isAnimating = true;
        conditionForDisplay.fillWith(condition); //使用条件恢复界面显示
        resetViewsOnStartShow();
        // Runs progress from 0 to 1 over 300 ms: cover alpha goes 0 to 1 and the panel offset goes
        // from filterWidth to 0, e.g. halfway gives alpha 0.5 and 432 px with an 864 px
        // filterWidth.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = ((float) valueAnimator.getAnimatedValue());
                coverAnimProgress(progress);
                filterAnimProgress(1f - progress);
                if (progress == 1f) {
                    isAnimating = false;
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void doHide() {
        isAnimating = true;
        // Reverse of doShow; on the last frame, where the value is 0, the flag is cleared and the
        // parent is set GONE.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = ((float) valueAnimator.getAnimatedValue());
                coverAnimProgress(progress);
                filterAnimProgress(1f - progress);
                if (progress == 0f) {
                    isAnimating = false;
                    if(parent.getVisibility() != View.GONE){ //主动隐藏条件界面则此处需要更改parent显示
                        parent.setVisibility(View.GONE);
                    }
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void coverAnimProgress(float bias) {
        viewCover.setAlpha(bias);
    }

    private void filterAnimProgress(float bias) {
        // A bias of 1 pushes the panel a full filterWidth to the right; 0 puts it at its laid-out
        // position.
        layoutFilter.setTranslationX(filterWidth * bias);
    }
    
    /**
     * Clears only the draft and the views; the committed condition is untouched, so a reset that
     * is not confirmed is undone on the next show.
     */
    private void resetConditions() {
        conditionForDisplay.reset();

        etStudentName.setText("");
        etLoginAccount.setText("");
        etStudentNo.setText("");
        tvStatusSubmitted.setSelected(false);
        tvStatusInProgress.setSelected(false);
        tvStatusNotStarted.setSelected(false);
        tvStatusForceSubmitted.setSelected(false);
        filterClassesAdapter.reset();
    }

    private void resetViewsOnStartShow() {
        etStudentName.setText(conditionForDisplay.getConditionStudentName());
        etLoginAccount.setText(conditionForDisplay.getConditionLoginAccount());
        etStudentNo.setText(conditionForDisplay.getConditionStudentNo());
        AnswerStatus status = conditionForDisplay.getConditionStatus();
        resetStatusView(tvStatusSubmitted, status);
        resetStatusView(tvStatusInProgress, status);
        resetStatusView(tvStatusNotStarted, status);
        resetStatusView(tvStatusForceSubmitted, status);

        filterClassesAdapter.resetWithSelected(conditionForDisplay.getConditionClasses());
    }

    /**
     * Selects the view only when its tag equals the status enum name, e.g. tag "X" with status X;
     * a null status or a missing tag leaves it unselected.
     */
    private void resetStatusView(TextView view, AnswerStatus status) {
        if (status == null) {
            view.setSelected(false);
            return;
        }
        Object tag = view.getTag();  //每个status textview的tag即它对应的AnswserStatus.name
        if (tag == null) {
            view.setSelected(false);
            return;
        }
        view.setSelected(tag.equals(status.name()));
    }

    /**
     * The four status views act as a single choice that can be cleared: tapping the selected one
     * clears all and removes the status from the draft, tapping another clears all and selects
     * only it. Each view's tag must be an AnswerStatus constant name for valueOf.
     */
    private final View.OnClickListener statusClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            final AnswerStatus status = AnswerStatus.valueOf((String) v.getTag());
            // Read before the loop below clears every view, including this one.
            final boolean selected = v.isSelected();
            tvStatusSubmitted.setSelected(false);
            tvStatusInProgress.setSelected(false);
            tvStatusNotStarted.setSelected(false);
            tvStatusForceSubmitted.setSelected(false);
            if (selected) {
                conditionForDisplay.removeStatus();
            } else {
                conditionForDisplay.setStatus(status);
                v.setSelected(true);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void requestRemoteClasses() {
        // Reuses the cached list without a request when one has already been loaded.
        if (classes != null) {
            filterClassesAdapter.setDataSource(classes);
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Shows the progress bar and fetches the exam's classes asynchronously; both callbacks
        // hide the bar again before handling the result.
        NetworkService.getInstance().getAPI().getInvigilateExamClassList(examId).enqueue(new Callback<ResultWithListData<RemoteClass>>() {
            @Override
            public void onResponse(Call<ResultWithListData<RemoteClass>> call, Response<ResultWithListData<RemoteClass>> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ResultWithListData<RemoteClass> result = response.body();
                    if (result != null) {
                        List<RemoteClass> data = result.data;
                        if (data != null) {
                            // Copies the body's list; a null data field becomes an empty list,
                            // which is still cached, so no new request is made later.
                            classes = new ArrayList<>(data.size());
                            classes.addAll(data);
                        } else {
                            classes = new ArrayList<>(0);
                        }
                        filterClassesAdapter.setDataSource(classes);
                        return;
                    }
                }
                // Reached on a non-successful response or a null body; classes stays null, so the
                // next inflation requests again.
                ToastUtil.getInstance().showToast("获取班级信息失败");
            }

            @Override
            public void onFailure(Call<ResultWithListData<RemoteClass>> call, Throwable t) {
                // On a network failure classes also stays null, so the next inflation retries.
                progressBar.setVisibility(View.GONE);
                System.out.println("===> getInvigilateExamClassList failed: + " + t.toString());
                ToastUtil.getInstance().showToast("获取班级信息失败");
            }
        });
    }

    /**
     * Called once per confirm tap with the committed condition.
     */
    public interface OnConditionConfirmedListener {
        void onConditionConfirmed(FilterCondition condition);
    }
}
