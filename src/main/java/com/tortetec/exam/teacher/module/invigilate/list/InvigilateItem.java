/*
 * Adapts one ExamInfo to the row interface the list adapter renders. It formats timestamps in the
 * default locale, and it works out the row's status partly from the device clock, so the same data
 * can show a different status at different times.
 */
package com.tortetec.exam.teacher.module.invigilate.list;

import com.tortetec.exam.teacher.entity.Terminal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InvigilateItem implements InvigilateListAdapter.IInvigilateItem<ExamInfo> {
    private final ExamInfo examInfo;

    public InvigilateItem(ExamInfo examInfo) {
        this.examInfo = examInfo;
    }

    @Override
    public ExamInfo data() {
        return this.examInfo;
    }

    @Override
    public String groupName() {
        // Rows are grouped by the month and year of their start time. The adapter shows a header
        // only when this string differs from the previous row's, so a group stays together only if
        // the list arrives in date order.
        return dateFormatMMyyyy.format(new Date(examInfo.getStartTime()));
    }

    @Override
    public String examName() {
        return examInfo.getName();
    }

    @Override
    public String studentCount() {
        return String.format(Locale.getDefault(), "%s人", examInfo.getStudentsTotal());
    }

    @Override
    public String examTargetTerminal() {
        return Terminal.get(examInfo.getExamTerminal()).name;
    }

    @Override
    public String examDuration() {
        return dateFormatMMdd.format(new Date(examInfo.getStartTime())) + " 至 "
                + dateFormatMMdd.format(new Date(examInfo.getEndTime()));
    }

    @Override
    public ExamStatus examStatus() {
        // Code "1" is not taken at face value. Once the start time has passed on this device's
        // clock, the exam shows as in progress, and a later rebind can change the result. All
        // other codes go through the enum mapping.
        if ("1".equals(examInfo.getExamStatus())) {
            if (System.currentTimeMillis() > data().getStartTime()) {
                return ExamStatus.InProgress;
            } else {
                return ExamStatus.NotStart;
            }
        }
        return ExamStatus.mapFrom(examInfo.getExamStatus());
    }

    /**
     * Each item holds its own formatter instances rather than sharing them. The fields are
     * initialized before the constructor body runs, even though they are declared last.
     */
    private final SimpleDateFormat dateFormatMMyyyy = new SimpleDateFormat("MM-yyyy", Locale.getDefault());
    private final SimpleDateFormat dateFormatMMdd = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
}
