/*
 * Adapts one RemoteCandidate into the four view interfaces that the candidate layout wrappers
 * consume, so the same object can be passed to every wrapper's update. The constructor stores the
 * terminal and runs init. init maps the numeric answer status, switches it to a local pausing
 * state when the candidate is currently switched away from the screen, and builds the numbered
 * pause entries. Afterwards the action flags and the status image come from answerStatus, and the
 * text getters read the candidate fields. Those getters turn null fields into empty text.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.tortetec.exam.teacher.entity.Terminal;
import com.tortetec.exam.teacher.module.invigilate.AnswerStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CandidateInfo implements LayoutWrapperBaseInfo.IBaseInfo, LayoutWrapperExamInfo.IExamInfo, LayoutWrapperDeviceInfo.IDeviceInfo, LayoutWrapperActions.IActions {
    /**
     * Starts as the mapped server status, but init may replace it with one of the two local
     * pausing variants.
     */
    private AnswerStatus answerStatus;
    private RemoteCandidate candidate;
    //时间格式化
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    //暂停信息列表
    private List<LayoutWrapperDeviceInfo.IPauseInfo> pauseInfoList;
    /**
     * Only compared with Terminal.WEB in pauseCount, where a web terminal shows "--" instead of a
     * count.
     */
    private Terminal examTerminal;

    public CandidateInfo(RemoteCandidate candidate,Terminal examTerminal) {
        this.examTerminal=examTerminal;
        init(candidate);
    }

    /**
     * Rebuilds all derived state from the input, which must be non-null because its answerStatus
     * is read at once.
     */
    private void init(RemoteCandidate input){
        this.candidate = input;
        answerStatus = AnswerStatus.mapFrom(input.answerStatus);
        // Only InProgress and NotStarted are promoted to pausing variants, and only while
        // currentCutScreenStatus is true. Every other mapped status is kept as is, even during a
        // screen switch.
        if (answerStatus == AnswerStatus.InProgress){
            if (input.studentCutScreenInfo != null){
                //当前是否在切屏中
                if (input.studentCutScreenInfo.currentCutScreenStatus){
                    //切屏状态下 将状态改成本地的 作答中 - 切屏中
                    answerStatus = AnswerStatus.Local_Define_InProgress_Pausing;
                }
            }
        } else if (answerStatus == AnswerStatus.NotStarted){
            if (input.studentCutScreenInfo != null){
                //当前是否在切屏中
                if (input.studentCutScreenInfo.currentCutScreenStatus){
                    //切屏状态下 将状态改成本地的 未开始 - 切屏中
                    answerStatus = AnswerStatus.Local_Define_NotStarted_Pausing;
                }
            }
        }
        this.pauseInfoList = new LinkedList<>();
        if (input.studentCutScreenInfo != null && input.studentCutScreenInfo.studentCutScreenDetailList != null && !input.studentCutScreenInfo.studentCutScreenDetailList.isEmpty()){
            // Order numbers are 1-based and follow list order; for example, three details become
            // entries 1, 2 and 3.
            int i = 1;
            for (RemoteCandidate.CutScreenDetail item: input.studentCutScreenInfo.studentCutScreenDetailList){
                pauseInfoList.add(new PauseInfo(item,i,dateFormat));
                i++;
            }
        }
    }

    //IActions

    @Override
    public boolean allActionsDisabled() {
        // All five action flags are delegated to AnswerStatus, so the local pausing variants
        // decide on their own which buttons appear.
        return answerStatus.allActionsDisabled();
    }

    @Override
    public boolean delayEnabled() {
        return answerStatus.delayEnabled();
    }

    @Override
    public boolean forceSubmitEnabled() {
        return answerStatus.forceSubmitEnabled();
    }

    @Override
    public boolean resumeExamEnabled() {
        return answerStatus.resumeExamEnabled();
    }

    @Override
    public boolean undoSubmitEnabled() {
        return answerStatus.undoSubmitEnabled();
    }

    //IBaseInfo

    @Override
    public CharSequence candidateName() {
        return candidate == null || candidate.studentName == null ? "" : candidate.studentName;
    }

    @Override
    public CharSequence candidateNumber() {
        // The label prefix is always returned, so a missing number still shows the bare label.
        return "学号："+(candidate == null || candidate.studentNo == null ? "" : candidate.studentNo);
    }

    @Override
    public CharSequence candidateClass() {
        return "班级："+(candidate == null || candidate.className == null ? "" : candidate.className);
    }

    @Override
    public CharSequence candidateOrganization() {
        return "机构："+(candidate == null || candidate.officeName == null? "" : candidate.officeName);
    }

    @Override
    public CharSequence candidateUsername() {
        return candidate == null || candidate.studentLoginName == null ? "" : candidate.studentLoginName;
    }

    //IDeviceInfo

    @Override
    public boolean hasDeviceInfo() {
        // For NotStarted or Unknown, the device section is shown only if there is non-empty IP
        // text or at least one pause entry. Any other status, including the local pausing
        // variants, shows it regardless.
        if ((this.answerStatus == AnswerStatus.NotStarted)||(this.answerStatus == AnswerStatus.Unknown)){
            return (candidate != null && candidate.ipInfo != null && !candidate.ipInfo.isEmpty()) ||
                    (pauseInfoList != null && !pauseInfoList.isEmpty());
        }
        else{
            return true;
        }
    }

    @Override
    public String deviceInfo() {
        String text = candidate != null && candidate.ipInfo != null ? candidate.ipInfo : "";
        if (text.contains(",")) {
            String[] array = text.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            final int count = array.length;
            for (int i = 0; i < count; i++) {
                stringBuilder.append(array[i]);
                if (i < (count - 1)) {
                    stringBuilder.append("\n");
                }
            }
            text = stringBuilder.toString();
        }
        return text;
    }

    @Override
    public List<LayoutWrapperDeviceInfo.IPauseInfo> pauseInfo() {
        return pauseInfoList;
    }

    //IExamInfo

    @Override
    public CharSequence pauseCount() {
        // Order of cases: a web terminal gives "--", a null candidate gives empty text, missing
        // cut-screen info gives "0次", and otherwise the server's count is followed by 次.
        if(examTerminal==Terminal.WEB){
            return "--";
        }else {
            if (candidate == null) {
                return "";
            }
            if (candidate.studentCutScreenInfo == null) {
                return "0次";
            }
            return candidate.studentCutScreenInfo.currentCutScreenNum + "次";
        }
    }

    @Override
    public CharSequence delayTime() {
        return candidate != null && candidate.delayShowString != null ? candidate.delayShowString : "";
    }

    @Override
    public int statusResource() {
        return answerStatus.resource;
    }

    @Override
    public CharSequence questionsProgress() {
        if (candidate == null) {
            return "";
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Example: 3 answered out of 10 builds "3 /10". The blue span covers only the first
        // answered.length() characters, here the "3".
        final String answered = String.valueOf(candidate.answerQuestionNumber);
        stringBuilder.append(answered.concat(" /"))
                .append(String.valueOf(candidate.questionNumber));
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0392ea")),0,answered.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * Wraps one cut-screen detail with its 1-based position and the owner's shared formatter.
     */
    private static class PauseInfo implements LayoutWrapperDeviceInfo.IPauseInfo {
        private final RemoteCandidate.CutScreenDetail data;
        private final int orderNumber;
        private final SimpleDateFormat dateFormat;

        public PauseInfo(RemoteCandidate.CutScreenDetail data, int orderNumber, SimpleDateFormat dateFormat) {
            this.data = data;
            this.orderNumber = orderNumber;
            this.dateFormat = dateFormat;
        }

        @Override
        public String orderNumber() {
            return String.valueOf(this.orderNumber);
        }

        @Override
        public String pauseTime() {
            if (this.data == null){
                return "";
            }
            // The start time is treated as epoch milliseconds and shown in the device's default
            // time zone.
            return dateFormat.format(new Date(this.data.cutScreenStartTime));
        }

        @Override
        public String pauseDuration() {
            // The duration string is shown exactly as the server sent it.
            return this.data != null && this.data.duration != null ? this.data.duration : "";
        }
    }
}
