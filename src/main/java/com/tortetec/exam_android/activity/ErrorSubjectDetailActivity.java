/*
 * Shows one wrong-answer question at a time, fetched from the server by its 1-based position
 * within a total passed in by the launching intent. The header view holds the stem and the footer
 * view holds the correct and wrong answers and the explanation. Both are added once, and each load
 * only swaps the list adapter and toggles their visibility. Previous/next buttons and horizontal
 * swipes share one rule: change questionNum within 1..count, update both buttons' clickable state
 * and icons, then call refreshUI, which posts the position and renders the reply through initUI. A
 * collect toggle posts the current question's id and then reloads it.
 */
package com.tortetec.exam_android.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChoiceAdapter;
import com.tortetec.exam_android.adapter.CommonB1Adapter;
import com.tortetec.exam_android.adapter.DetailGroup1Adapter;
import com.tortetec.exam_android.adapter.JudgeChoiceDetailAdapter;
import com.tortetec.exam_android.adapter.TempAdaper;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.QuestionDetail;
import com.tortetec.exam_android.entity.QuestionDetailVo;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.RexUtil;
import com.tortetec.exam_android.view.NoScrollGridview;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Renders every question type through one ListView, choosing its adapter from QuestionDetail.type,
 * and keeps the navigation state in questionNum and count.
 */
public class ErrorSubjectDetailActivity extends BaseActivity implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;
    ImageView back;
    ListView answerLv;
    GestureDetector gestureDetector;
    private TextView examTitle,subExamTitle,subExamTitle2;//考题内容
    private TextView subjectType;
    private TextView answerProgress;
    private View divideLine;
    private RadioButton previewSubject;
    private RadioButton nextSubject;
    private NoScrollGridview linear;
    /**
     * Total number of questions, read once from the "count" extra; it is the upper bound for
     * questionNum and the denominator of the progress text.
     */
    int count;
    private TextView title;
    private TextView wrongAnswer;
    private TextView rightAnswer;
    private TextView rightAnswerText;
    private TextView linearlayout;
    private ImageView image_collection;
    private int trueAnwser;
    private int errorAnwser;
    /**
     * Last question returned by the server. It stays null until the first successful load, so the
     * collect icon does nothing before then.
     */
    private QuestionDetail questionDetail;
    /**
     * Starts as the "wrongId" extra and is replaced by each loaded question's wrongId; getAdjoin
     * and getAdjoin2 send this value.
     */
    private String wrongId;
    /**
     * Width passed to every HtmlTextUtil.setHtmlText call in this class, so all rendered HTML uses
     * the same width.
     */
    int widthDix;
    /**
     * Scratch string for composing stem HTML; it is only read right after being assigned.
     */
    String temp;
    TempAdaper tempAdaper;
    /**
     * Extra list header that only the Essay/Fill branch creates. It is kept so that any later load
     * can remove it before adding another or switching type.
     */
    TextView textViewHeader;
    String typeId;
    String name;

    @Override
    public int getLayoutId() {
        return R.layout.error_subject_detail_activity;
    }

    /**
     * 1-based position of the shown question, sent as "location". Navigation keeps it between 1
     * and count.
     */
    int questionNum=0;

    @Override
    public void initViewsAndEvents() {
        // Screen width minus 50dp converted to pixels, e.g. a 1080-pixel screen where 50dp
        // converts to 150 pixels gives 930.
        widthDix =getApplicationContext().getResources().getDisplayMetrics().widthPixels- AppUtils.dip2px(this,50);
        back = (ImageView) findViewById(R.id.back);
        previewSubject = (RadioButton) findViewById(R.id.do_subject_preview);
        nextSubject = (RadioButton) findViewById(R.id.do_subject_next);
        previewSubject.setOnClickListener(this);
        nextSubject.setOnClickListener(this);
        answerLv = (ListView) findViewById(R.id.content_ll);
        title  = (TextView) findViewById(R.id.title);
        // Inflated with no parent because the ListView attaches them below as header and footer.
        View headerView=getLayoutInflater().inflate(R.layout.test_detail_lv_header, null);
        View footerView=getLayoutInflater().inflate(R.layout.test_detail_lv_footer,null);
        //headerview
        examTitle = (TextView)headerView.findViewById(R.id.exam_title);
        subExamTitle= (TextView)headerView.findViewById(R.id.child_title);
        divideLine=headerView.findViewById(R.id.divider_line);
        //footer View
        //答案解析的内容。grid表格
        linear= (NoScrollGridview) footerView.findViewById(R.id.test_detail_lv_footer_linear);
        subExamTitle2= (TextView)footerView.findViewById(R.id.child_title2);
        wrongAnswer= (TextView)footerView.findViewById(R.id.wrong_answer);
        rightAnswer= (TextView)footerView.findViewById(R.id.right_answer);
        rightAnswerText= (TextView)footerView.findViewById(R.id.right_answer_txt);
        linearlayout = (TextView)footerView.findViewById(R.id.test_linear);
        image_collection= (ImageView) findViewById(R.id.image_collection);
        subjectType= (TextView) findViewById(R.id.subject_type);
        answerProgress= (TextView) findViewById(R.id.answer_progress);
        // getExtras() must be non-null here; the activity expects to be started with these extras.
        count = getIntent().getExtras().getInt("count");
        // Added with isSelectable false, so taps on the stem or the answer footer are not treated
        // as list item clicks.
        answerLv.addHeaderView(headerView,null,false);
        answerLv.addFooterView(footerView, null,false);
        typeId = getIntent().getStringExtra("typeId");
        name = getIntent().getStringExtra("name");
        back.setOnClickListener(this);
        wrongId =getIntent().getExtras().getString("wrongId");
        // Read before refreshUI so that the first request carries the right location.
        questionNum=getIntent().getExtras().getInt("questionNum");
        // The first load starts before the boundary checks below; those checks only read
        // questionNum and count, so the order does not matter.
        refreshUI();

        // At position 1 there is no previous question, so the button starts unclickable with the
        // dimmed icon and gray text.
        if (questionNum-1 == 0) {
            previewSubject.setClickable(false);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            previewSubject.setCompoundDrawables(null, drawable, null, null);
            previewSubject.setTextColor(Color.parseColor("#999999"));
        }
        // At or past the last position, e.g. questionNum 5 with count 5, next starts disabled the
        // same way.
        if (questionNum + 1 >count) {
            nextSubject.setClickable(false);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nextSubject.setCompoundDrawables(null, drawable, null, null);
            nextSubject.setTextColor(Color.parseColor("#999999"));
        }
        image_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Sends "1" when the question is already collected and "0" when it is not, so each
                // tap requests the opposite state; refreshUI then reloads the question to pick up
                // its isCollect flag.
                if(questionDetail != null && questionDetail.isCollect){
                    collection(questionDetail.questionId,"1");
                    refreshUI();
                }else if(questionDetail != null){
                    collection(questionDetail.questionId,"0");
                    refreshUI();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 收藏度处理
     */
    private void collection(String qid,final String isCollect){
        // Body of the collect request: userId, questionId and the requested isCollect flag, with
        // the loading animation shown until onFinished.
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId_2());
        param.put("questionId", qid);
        param.put("isCollect", isCollect);
        startAnim();
        Http.post("questionCollect/doCollect", param, new org.xutils.common.Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                // Only result 1 counts as success. The icon follows the requested flag: "0" shows
                // the collected icon and anything else shows the plain one.
                if (result.result == 1) {
                    if("0".equals(isCollect)){
                        showToast("收藏成功");
                        image_collection.setBackgroundResource(R.mipmap.collection2);
                    }else{
                        showToast("取消收藏成功");
                        image_collection.setBackgroundResource(R.mipmap.collection);
                    }
                    // Reloads the question so questionDetail.isCollect matches the server, and
                    // broadcasts REFRESH_COLLECT on the default EventBus so subscribers elsewhere
                    // can refresh their collection lists.
                    refreshUI();
                    EventBus.getDefault().post(EventBusUtils.REFRESH_COLLECT);
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Network failures only show a toast; the icon and questionDetail are left as they
                // were.
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so every startAnim in this method is matched by
                // hideAnim.
                hideAnim();
            }
        });
    }
    /**
     * Loads the question at questionNum from questionWrong/detail and renders it. Prev/next,
     * swipes, the collect toggle and collect success all call it after changing state.
     */
    public  void refreshUI() {
        final Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId_2());
        param.put("typeId",typeId);
        // The position travels as a decimal string, e.g. questionNum 3 becomes "3".
        param.put("location",""+questionNum);
        // sortType and the intent's typeName (sent as "type") are added only when present and
        // non-empty, so the server receives the same ordering and filter on every navigation.
        if(getIntent() !=null && getIntent().getStringExtra("sortType")!=null && !"".equals(getIntent().getStringExtra("sortType"))){
            param.put("sortType", getIntent().getStringExtra("sortType"));
        }
        if(getIntent() !=null && getIntent().getStringExtra("typeName")!=null && !"".equals(getIntent().getStringExtra("typeName"))){
            param.put("type",getIntent().getStringExtra("typeName"));
        }
        startAnim();
        Http.post("questionWrong/detail", param, new org.xutils.common.Callback.CommonCallback<QuestionDetailVo>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                String msg=ErrorSubjectDetailActivity.this.getResources().getString(R.string.net_error);
                showToast(msg);
            }
            @Override
            public void onFinished() {
                hideAnim();
            }
            @Override
            public void onSuccess(QuestionDetailVo arg0) {
                // On success questionDetail is replaced before initUI, so the collect toggle
                // always acts on the question that is on screen. The progress text shows
                // questionNum highlighted over count, e.g. "3/10".
                if(arg0.result==1){
                    questionDetail = arg0.data;
                    initUI(arg0.data);
                    subjectType.setText(arg0.data.modelName+"型题");
                    answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"
                            +questionNum+"</font>/"+ErrorSubjectDetailActivity.this.count+"</html>"));
                }
            }
        });
    }

    /**
     * 根据不同类型加载不同的数据
     * @param detail
     */
    private void initUI(QuestionDetail detail) {
        // Keeps wrongId in step with the displayed question, so getAdjoin and getAdjoin2 ask for
        // neighbours of this one.
        wrongId = detail.wrongId;
        HtmlTextUtil.setHtmlText(detail.name,examTitle,null,ErrorSubjectDetailActivity.this,widthDix);
        // Answers are joined with ListUtils.join. A joined value equal to "true" or "false" (judge
        // questions) becomes the right/wrong label; any other value, such as choice letters, is
        // shown as it is.
        rightAnswer.setText("true".equals(ListUtils.join(detail.answer))?"正确":"false".equals(ListUtils.join(detail.answer))?"错误":ListUtils.join(detail.answer));
        wrongAnswer.setText("true".equals(ListUtils.join(detail.wrongAnswer))?"正确":"false".equals(ListUtils.join(detail.wrongAnswer))?"错误":ListUtils.join(detail.wrongAnswer));
        // The explanation block is hidden when answerResolve is null or empty. Otherwise a fixed
        // heading and a line break are prefixed before it is rendered as HTML.
        if (TextUtils.isEmpty(detail.answerResolve)) {
            linearlayout.setVisibility(View.GONE);
        } else {
            linearlayout.setVisibility(View.VISIBLE);
            HtmlTextUtil.setHtmlText("<font color=\"#252525\">试题解析:</font> <br/>" + String.format("%s", detail.answerResolve),linearlayout,null,ErrorSubjectDetailActivity.this,widthDix);
        }
        // Sets the icon from the server flag on every load, overriding the icon that collection()
        // set optimistically.
        if (detail.isCollect){
            image_collection.setBackgroundResource(R.mipmap.collection2);
        }else{
            image_collection.setBackgroundResource(R.mipmap.collection);
        }
        // Each branch below resets the visibility of every shared header/footer view it uses,
        // because those views keep whatever state the previous question's type left.
        if("Choice".equals(detail.type) || "MultiChoice".equals(detail.type)){
            // The ListView keeps headers across setAdapter calls, so the Essay/Fill header must be
            // removed here or it would still show above a choice question.
            if (textViewHeader != null) {
                answerLv.removeHeaderView(textViewHeader);
            }
            rightAnswer.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            subExamTitle.setVisibility(View.GONE);
            subExamTitle2.setVisibility(View.GONE);
            ChoiceAdapter choiceAdapter=new ChoiceAdapter(mContext,detail.choiceList,null);
            // Multi-choice sets both flags on the adapter; single choice only sets flag false,
            // leaving the multi-choice setting at the adapter's default.
            if("MultiChoice".equals(detail.type)){
                choiceAdapter.setFlag(true);
                choiceAdapter.setiSMultiChoice(true);
            }
            if("Choice".equals(detail.type)){
                choiceAdapter.setFlag(false);
            }
            // The adapter receives the correct answers and the user's wrong answers so it can mark
            // both in the option list.
            choiceAdapter.setResultList(detail.answer);
            choiceAdapter.setMyResultList(detail.wrongAnswer);
            answerLv.setAdapter(choiceAdapter);
        }else if("Judge".equals(detail.type)){
            if (textViewHeader != null) {
                answerLv.removeHeaderView(textViewHeader);
            }
            rightAnswer.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            subExamTitle.setVisibility(View.GONE);
            subExamTitle2.setVisibility(View.GONE);
            // Judge questions always show the same two options in this order, so index 0 stands
            // for "true" and index 1 for "false".
            String itemDot[] = { "正确", "错误" };
            JudgeChoiceDetailAdapter	judgeChoiceDetailAdapter = new JudgeChoiceDetailAdapter(mContext, null);
            answerLv.setAdapter(judgeChoiceDetailAdapter);
            judgeChoiceDetailAdapter.addAll(Arrays.asList(itemDot));
            // Nothing is preselected when the answer list is empty or contains the unanswered
            // marker; otherwise a first answer of "true" selects index 0 and any other value
            // selects index 1.
            if(!ListUtils.isEmpty(detail.answer) && !detail.answer.contains("未作答")){
                if("true".equals(detail.answer.get(0))){
                    judgeChoiceDetailAdapter.setSeclected(0, true);
                }else{
                    judgeChoiceDetailAdapter.setSeclected(1, true);
                }
            }
        }else if("Group1".equals(detail.type)){
            if (textViewHeader != null) {
                answerLv.removeHeaderView(textViewHeader);
            }
            rightAnswer.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            // Group1 prefixes the main stem and the child stem with colored tags and shows the
            // child stem in the header view, under the main title.
            temp = "<font color='#22aafe'>(主题干)</font>"+detail.name;
            HtmlTextUtil.setHtmlText(temp,examTitle,null,ErrorSubjectDetailActivity.this,widthDix);
            divideLine.setVisibility(View.GONE);
            subExamTitle.setVisibility(View.VISIBLE);
            subExamTitle2.setVisibility(View.GONE);
            temp = "<font color='#22aafe'>(子题干)</font>"+detail.childName;
            HtmlTextUtil.setHtmlText(temp,subExamTitle,null,ErrorSubjectDetailActivity.this,widthDix);
            // This adapter is built from the choice list and this activity, and is given both
            // answer lists like the choice adapters.
            DetailGroup1Adapter detailGroup1Adapter = new DetailGroup1Adapter(detail.choiceList,this);
            detailGroup1Adapter.setResultList(detail.answer);
            detailGroup1Adapter.setMyResultList(detail.wrongAnswer);
            answerLv.setAdapter(detailGroup1Adapter);
        }else if("Group2".equals(detail.type)){
            if (textViewHeader != null) {
                answerLv.removeHeaderView(textViewHeader);
            }
            rightAnswer.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            // Group2 is the only type that shows the footer grid; the child stem goes to
            // subExamTitle2 in the footer instead of the header.
            linear.setVisibility(View.VISIBLE);
            temp = detail.name;
            HtmlTextUtil.setHtmlText(temp,examTitle,null,ErrorSubjectDetailActivity.this,widthDix);
            divideLine.setVisibility(View.GONE);
            subExamTitle.setVisibility(View.GONE);
            subExamTitle2.setVisibility(View.VISIBLE);
            // The "##" marker in childName is passed to RexUtil.getReplace with an empty
            // replacement before the child stem is rendered.
            String replace = RexUtil.getReplace(detail.childName, "##", "");
            temp = "<font color='#22aafe'>(子题干)</font>"+replace;
            HtmlTextUtil.setHtmlText(temp,subExamTitle2,null,ErrorSubjectDetailActivity.this,widthDix);
            CommonB1Adapter commonB1Adapter = new CommonB1Adapter(mContext,detail.choiceList);
            // The grid lays out up to eight options per row and marks the correct and wrong
            // answers through CommonB1Adapter.
            linear.setNumColumns(8);
            commonB1Adapter.setRightAnswer(detail.answer);
            commonB1Adapter.setErrorAnswer(detail.wrongAnswer);
            linear.setAdapter(commonB1Adapter);


            // The same options are also listed in the ListView, with flag set to true.
            ChoiceAdapter choiceAdapter1=new ChoiceAdapter(mContext,detail.choiceList,null);
            choiceAdapter1.setFlag(true);
            choiceAdapter1.setResultList(detail.answer);
            choiceAdapter1.setMyResultList(detail.wrongAnswer);
            answerLv.setAdapter(choiceAdapter1);

        }else if("Essay".equals(detail.type) || "Fill".equals(detail.type)){
            if (textViewHeader != null) {
                answerLv.removeHeaderView(textViewHeader);
            }
            divideLine.setVisibility(View.GONE);
            subExamTitle.setVisibility(View.GONE);
            subExamTitle2.setVisibility(View.GONE);
            rightAnswer.setVisibility(View.GONE);
            rightAnswerText.setVisibility(View.GONE);
            // Essay and Fill have no options to mark, so the correct answers become a new header
            // above an empty adapter, and the footer's answer rows are hidden.
            textViewHeader=new TextView(mContext);
            StringBuffer sb = new StringBuffer();
            sb.append("<font color=\"#333333\">正确答案:</font>");
            sb.append("<br>");
            // Answers are numbered only when there are several, e.g. ["a","b"] gives "1. a<br>2.
            // b<br>", while ["a"] gives just "a<br>".
            for(int i=0;i<detail.answer.size();i++){
                if(detail.answer.size()>1){
                    sb.append(i+1+". ");
                }
                sb.append(detail.answer.get(i));
                sb.append("<br>");
            }
            HtmlTextUtil.setHtmlText(sb.toString(),textViewHeader,null,ErrorSubjectDetailActivity.this,widthDix);
            textViewHeader.setTextSize(16);
            textViewHeader.setTextColor(Color.parseColor("#333333"));
            // The header is added before setAdapter; older ListView versions reject addHeaderView
            // after an adapter has been set.
            answerLv .addHeaderView(textViewHeader);
            // TempAdaper supplies the list body, leaving the header and footer to carry all the
            // content for these types.
            tempAdaper = new TempAdaper();
            answerLv.setAdapter(tempAdaper);
        }else if("Group3".equals(detail.type)){
            if (textViewHeader != null) {
                answerLv.removeHeaderView(textViewHeader);
            }
            rightAnswer.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            // Group3 uses the same tagged main and child stems as Group1, but lists its options
            // with a multi-choice ChoiceAdapter. A type matching none of these branches leaves the
            // list as the previous question set it.
            temp = "<font color='#22aafe'>(主题干)</font>"+detail.name;
            HtmlTextUtil.setHtmlText(temp,examTitle,null,ErrorSubjectDetailActivity.this,widthDix);
            divideLine.setVisibility(View.GONE);
            subExamTitle.setVisibility(View.VISIBLE);
            subExamTitle2.setVisibility(View.GONE);
            temp = "<font color='#22aafe'>(子题干)</font>"+detail.childName;
            HtmlTextUtil.setHtmlText(temp,subExamTitle,null,ErrorSubjectDetailActivity.this,widthDix);
            ChoiceAdapter choiceAdapter1=new ChoiceAdapter(mContext,detail.choiceList,null);
            choiceAdapter1.setFlag(true);
            choiceAdapter1.setiSMultiChoice(true);
            choiceAdapter1.setResultList(detail.answer);
            choiceAdapter1.setMyResultList(detail.wrongAnswer);
            answerLv.setAdapter(choiceAdapter1);
        }
    }

    /**
     * Rounds dp times screen density to the nearest pixel, e.g. 15dp at density 1.5 gives 22.5 +
     * 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    int imageViewHeight;
    int imageViewWidth;
    /**
     *
     * @param map 错题上一题、下一题
     */
    public void getAdjoin(Map<String, String> map){
        // Adds the user, current wrongId and typeId to the caller's map; any other keys, such as
        // which neighbour to fetch, come from the caller.
        map.put("userId", getUserId_2());
        map.put("wrongId", wrongId);
        map.put("typeId",typeId);
        startAnim();
        Http.post("questionWrong/getAdjoin", map, new org.xutils.common.Callback.CommonCallback<QuestionDetailVo>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                showToast(getResources().getString(R.string.net_error));
            }
            @Override
            public void onFinished() {
                hideAnim();
            }
            @Override
            public void onSuccess(QuestionDetailVo arg0) {
                // Renders the returned question without changing questionNum, so the progress text
                // still shows the current position. A null data with result 1 changes nothing on
                // screen.
                if(arg0.result==1){
                    questionDetail = arg0.data;
                    if(arg0.data !=null){
                        subjectType.setText(arg0.data.modelName+"题型");
                        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"
                                +questionNum+"</font>/"+count+"</html>"));
                        initUI(arg0.data);
                    }
                }else{
                    showToast(arg0.msg);
                }
            }
        });
    }

    public void getAdjoin2(Map<String, String> map){
        // Both navigation buttons are disabled while the request runs, so repeated taps cannot
        // start overlapping loads. setEnabled is separate from the setClickable flag used at the
        // list bounds, so re-enabling later does not undo a boundary.
        nextSubject.setEnabled(false);
        previewSubject.setEnabled(false);
        map.put("userId", getUserId_2());
        map.put("wrongId", wrongId);
        map.put("typeId",typeId);
        startAnim();
        Http.post("questionWrong/getAdjoin", map, new org.xutils.common.Callback.CommonCallback<QuestionDetailVo>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
                nextSubject.setEnabled(true);
                previewSubject.setEnabled(true);
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                showToast(getResources().getString(R.string.net_error));
                nextSubject.setEnabled(true);
                previewSubject.setEnabled(true);
            }
            @Override
            public void onFinished() {
                // onFinished also re-enables the buttons, so they recover whichever of the other
                // callbacks ran.
                hideAnim();
                nextSubject.setEnabled(true);
                previewSubject.setEnabled(true);
            }
            @Override
            public void onSuccess(QuestionDetailVo arg0) {
                // Unlike getAdjoin, a successful reply with null data still shows the server
                // message.
                nextSubject.setEnabled(true);
                previewSubject.setEnabled(true);
                if(arg0.result==1){
                    questionDetail = arg0.data;
                    if(arg0.data !=null){
                        subjectType.setText(arg0.data.modelName+"题型");
                        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"
                                +questionNum+"</font>/"+count+"</html>"));
                        initUI(arg0.data);
                    }else{
                        showToast(arg0.msg);
                    }
                }else{
                    showToast(arg0.msg);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Instrumentation enter/exit and the analytics click hook wrap the handler, so every
        // branch, including finish, is tracked.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // This listener is registered on the back image and both navigation buttons; the collect
        // icon has its own listener.
        switch (v.getId()) {
            case R.id.do_subject_preview:
                // Already at position 1: this re-applies the disabled state and loads nothing.
                if(questionNum-1 == 0){
                    previewSubject.setClickable(false);
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    previewSubject.setCompoundDrawables(null, drawable, null, null);
                    previewSubject.setTextColor(Color.parseColor("#999999"));
                }else{
                    // Leaving the last position makes next usable again, e.g. going from 5 of 5 to
                    // 4 restores its active icon and color.
                    if(!nextSubject.isClickable()){
                        nextSubject.setClickable(true);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_checked);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        nextSubject.setCompoundDrawables(null, drawable, null, null);
                        nextSubject.setTextColor(Color.parseColor("#666666"));
                    }
                    // Decrementing before the check means reaching position 1 disables previous
                    // right away, e.g. going from 2 to 1.
                    questionNum--;
                    if(questionNum == 1){
                        previewSubject.setClickable(false);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        previewSubject.setCompoundDrawables(null, drawable, null, null);
                        previewSubject.setTextColor(Color.parseColor("#999999"));
                    }
                    // The reload runs only when the position changed.
                    refreshUI();
                }
                break;
            case R.id.do_subject_next:
                // At or beyond count there is no next question, so the button is disabled and
                // nothing is fetched.
                if(questionNum+1 >count){
                    nextSubject.setClickable(false);
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    nextSubject.setCompoundDrawables(null, drawable, null, null);
                    nextSubject.setTextColor(Color.parseColor("#999999"));
                }else{
                    if(!previewSubject.isClickable()){
                        previewSubject.setClickable(true);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        previewSubject.setCompoundDrawables(null, drawable, null, null);
                        previewSubject.setTextColor(Color.parseColor("#666666"));
                    }
                    questionNum++;
                    // Arriving at the last position, e.g. going from 4 to 5 of 5, disables next so
                    // a later tap or swipe cannot move past count.
                    if(questionNum ==count){
                        nextSubject.setClickable(false);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        nextSubject.setCompoundDrawables(null, drawable, null, null);
                        nextSubject.setTextColor(Color.parseColor("#999999"));
                    }
                    refreshUI();
                }
                break;
            default:
                // Only the back image reaches this case, and it closes the activity.
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private float x,y;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used so the distance stays correct even when the touch moves
        // across child views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = ev.getRawX();
            y=ev.getRawY();
        }else if(ev.getAction() == MotionEvent.ACTION_UP){
            // A vertical movement of more than 400 pixels is treated as a scroll and passed on
            // unchanged.
            if(Math.abs(ev.getRawY()-y)>400){
                return super.dispatchTouchEvent(ev);
            } if(Math.abs(ev.getRawY()-y)<400&&ev.getRawX() - x >100){
                LogUtil.e("向右滑动");
                if(questionNum-1 == 0){
                    previewSubject.setClickable(false);
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    previewSubject.setCompoundDrawables(null, drawable, null, null);
                    previewSubject.setTextColor(Color.parseColor("#999999"));
                }else{
                    if(!nextSubject.isClickable()){
                        nextSubject.setClickable(true);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_checked);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        nextSubject.setCompoundDrawables(null, drawable, null, null);
                        nextSubject.setTextColor(Color.parseColor("#666666"));
                    }
                    questionNum--;
                    if(questionNum == 1){
                        previewSubject.setClickable(false);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        previewSubject.setCompoundDrawables(null, drawable, null, null);
                        previewSubject.setTextColor(Color.parseColor("#999999"));
                    }
                    refreshUI();
                }
            }else if (Math.abs(ev.getRawY()-y)<400&&x-ev.getRawX()>100){
                if(questionNum+1 >count){
                    nextSubject.setClickable(false);
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    nextSubject.setCompoundDrawables(null, drawable, null, null);
                    nextSubject.setTextColor(Color.parseColor("#999999"));
                }else{
                    if(!previewSubject.isClickable()){
                        previewSubject.setClickable(true);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        previewSubject.setCompoundDrawables(null, drawable, null, null);
                        previewSubject.setTextColor(Color.parseColor("#666666"));
                    }
                    questionNum++;
                    if(questionNum ==count){
                        nextSubject.setClickable(false);
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        nextSubject.setCompoundDrawables(null, drawable, null, null);
                        nextSubject.setTextColor(Color.parseColor("#999999"));
                    }
                    refreshUI();
                }
            }
        }
        // The event is always dispatched after swipe handling, so the list still scrolls and child
        // views still receive the tap that ends a swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end mark follows it, so the trace brackets
        // the base class's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Begin and end hooks bracket the super call, timing the restart.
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
        // The app-state monitor is told about start and stop before the super calls, so it can
        // track whether any activity is in the foreground.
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
