/*
 * Wraps the Hawk key-value store with typed getters and setters for exam and homework state. It
 * covers the focused question per user and exam, a per-exam screen-switch count, per-user
 * page-entry and verification flags, cached question maps and Subjects, and single values handed
 * to the homework analysis screen. Each method builds a string key from a fixed prefix plus any
 * ids, then reads or writes one entry; the class itself holds no state. Getters return a fixed
 * default when the key is absent, and clear wipes the whole store.
 */
package com.tortetec.exam_android.utils;

import com.tortetec.exam_android.entity.Subject;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class HawkUtil {
    private static HawkUtil mInstance;


    /**
     * Lazily creates the shared instance, checking once outside and once inside the lock so that
     * later calls skip locking.
     */
    public static HawkUtil getInstance() {
        if (mInstance == null) {
            synchronized (HawkUtil.class) {
                if (mInstance == null) {
                    mInstance = new HawkUtil();
                }
            }
        }
        return mInstance;
    }

    public void saveFocusExamQuestion(String userId, String examId, int question) {
        // Key example: user "u1" and exam "e9" give EXAM_FOCUS_QUESTION_e9_u1.
        Hawk.put("EXAM_FOCUS_QUESTION_" + examId + "_" + userId, question);
    }

    public int getFocusExamQuestion(String userId, String examId) {
        // Returns -1 when no question has been saved for this user and exam.
        return Hawk.get("EXAM_FOCUS_QUESTION_" + examId + "_" + userId, -1);
    }

    public void setExamSwitchScreenNum(String examId, int num) {
        // The exam id is appended with no separator, e.g. exam "12" gives
        // EXAM_SWITCH_SCREEN_NUM12.
        Hawk.put("EXAM_SWITCH_SCREEN_NUM" + examId, num);
    }

    public int getExamSwitchScreenNum(String examId) {
        // Falls back to 0 when the exam has no stored count.
        if (Hawk.contains("EXAM_SWITCH_SCREEN_NUM" + examId)) {
            return Hawk.get("EXAM_SWITCH_SCREEN_NUM" + examId);
        }
        return 0;
    }


    public void setEnteredIdentityVerifyPage(String userId, boolean hasEnteredWithIdentityVerify) {
        // False deletes the key instead of storing false, and the getter's default of false then
        // gives the same answer.
        if (!hasEnteredWithIdentityVerify) {
            Hawk.delete("HAS_ENTERED_IDENTITY_VERIFY_" + userId);
            return;
        }
        Hawk.put("HAS_ENTERED_IDENTITY_VERIFY_" + userId, true);
    }

    public boolean hasEnteredIdentityVerifyPage(String userId) {
        // A missing key reads as false.
        return Hawk.get("HAS_ENTERED_IDENTITY_VERIFY_" + userId, false);
    }

    public void setEnteredHomeworkPage(String userId, boolean hasEnteredHomework) {
        // Same delete-on-false rule as the identity-verify flag.
        if (!hasEnteredHomework) {
            Hawk.delete("HAS_ENTERED_HOMEWORK_" + userId);
            return;
        }
        Hawk.put("HAS_ENTERED_HOMEWORK_" + userId, true);
    }

    public boolean hasEnteredHomeworkPage(String userId) {
        return Hawk.get("HAS_ENTERED_HOMEWORK_" + userId, false);
    }


    public void setVerifiedInIdentityVerifyPage(String userId, boolean verifiedInIdentityVerifyPage) {
        // Same delete-on-false rule: clearing removes the entry, which then reads as false.
        if (!verifiedInIdentityVerifyPage) {
            Hawk.delete("HAS_VERIFIED_IN_IDENTITY_VERIFY_" + userId);
            return;
        }
        Hawk.put("HAS_VERIFIED_IN_IDENTITY_VERIFY_" + userId, true);
    }

    public boolean hasVerifiedInIdentityVerifyPage(String userId) {
        return Hawk.get("HAS_VERIFIED_IN_IDENTITY_VERIFY_" + userId, false);
    }

    public void deleteExamSwitchScreen(String examId) {
        // Removes both the EXAM_SWITCH_SCREEN entry and the switch-count entry for the exam; the
        // contains checks make a missing key a no-op.
        if (Hawk.contains("EXAM_SWITCH_SCREEN" + examId)) {
            Hawk.delete("EXAM_SWITCH_SCREEN" + examId);
        }
        if (Hawk.contains("EXAM_SWITCH_SCREEN_NUM" + examId)) {
            Hawk.delete("EXAM_SWITCH_SCREEN_NUM" + examId);
        }
    }


    public void setExamQuestionAllList(String examId, Map<String, Subject> allQuestions) {
        Hawk.put("EXAM_QUESTION_ALL" + examId, allQuestions);
    }

    public Map<String, Subject> getExamQuestionAllList(String examId) {
        // When nothing is cached, returns a fresh empty HashMap that is not written back, so
        // changes to it are lost unless passed to the setter.
        if (Hawk.contains("EXAM_QUESTION_ALL" + examId)) {
            return Hawk.get("EXAM_QUESTION_ALL" + examId);
        }
        return new HashMap<>();
    }

    public void clear() {
        // Deletes every entry in the Hawk store, not only the keys this class writes.
        Hawk.deleteAll();
    }


    public void setHomeWorkToAnalysisActivityExamId(String examId) {
        // The HOMEWORK_TO_ANALYSIS_ keys are fixed, not per user or exam, so each set overwrites
        // the previous value for every caller.
        Hawk.put("HOMEWORK_TO_ANALYSIS_EXAMID", examId);
    }

    public String getHomeWorkToAnalysisActivityExamId() {
        // The string analysis values read as an empty string when unset.
        if (Hawk.contains("HOMEWORK_TO_ANALYSIS_EXAMID")) {
            return Hawk.get("HOMEWORK_TO_ANALYSIS_EXAMID");
        }
        return "";
    }

    public void setHomeWorkToAnalysisActivityExamStudentId(String examstudentId) {
        Hawk.put("HOMEWORK_TO_ANALYSIS_EXAMSTUDENTID", examstudentId);
    }

    public String getHomeWorkToAnalysisActivityExamStudentId() {
        if (Hawk.contains("HOMEWORK_TO_ANALYSIS_EXAMSTUDENTID")) {
            return Hawk.get("HOMEWORK_TO_ANALYSIS_EXAMSTUDENTID");
        }
        return "";
    }

    public void setHomeWorkToAnalysisActivityStartExamEnabled(boolean startNum) {
        Hawk.put("HOMEWORK_TO_ANALYSIS_START_EXAM_ENABLED", startNum);
    }

    public boolean getHomeWorkToAnalysisActivityStartExamEnabled() {
        // Unlike the other analysis values, this unset flag reads as true.
        if (Hawk.contains("HOMEWORK_TO_ANALYSIS_START_EXAM_ENABLED")) {
            return Hawk.get("HOMEWORK_TO_ANALYSIS_START_EXAM_ENABLED");
        }
        return true;
    }

    public void setHomeWorkToAnalysisActivityAnswerEndTime(String answerEndTime) {
        Hawk.put("HOMEWORK_TO_ANALYSIS_ANSWERENDTIME", answerEndTime);
    }

    public String getHomeWorkToAnalysisActivityAnswerEndTime() {
        if (Hawk.contains("HOMEWORK_TO_ANALYSIS_ANSWERENDTIME")) {
            return Hawk.get("HOMEWORK_TO_ANALYSIS_ANSWERENDTIME");
        }
        return "";
    }

    public void setHomeWorkToAnalysisActivityFrequencyNum(String frequencyNum) {
        Hawk.put("HOMEWORK_TO_ANALYSIS_FREQUENCYNUM", frequencyNum);
    }

    public String getHomeWorkToAnalysisActivityFrequencyNum() {
        if (Hawk.contains("HOMEWORK_TO_ANALYSIS_FREQUENCYNUM")) {
            return Hawk.get("HOMEWORK_TO_ANALYSIS_FREQUENCYNUM");
        }
        return "";
    }

    public void setHomeWorkToAnalysisActivityTextStatus(String textStatus) {
        Hawk.put("HOMEWORK_TO_ANALYSIS_TEXTSTATUS", textStatus);
    }

    public String getHomeWorkToAnalysisActivityTextStatus() {
        if (Hawk.contains("HOMEWORK_TO_ANALYSIS_TEXTSTATUS")) {
            return Hawk.get("HOMEWORK_TO_ANALYSIS_TEXTSTATUS");
        }
        return "";
    }

    public void setHomeWorkToAnalysisActivityName(String name) {
        Hawk.put("HOMEWORK_TO_ANALYSIS_NAME", name);
    }

    public String getHomeWorkToAnalysisActivityName() {
        if (Hawk.contains("HOMEWORK_TO_ANALYSIS_NAME")) {
            return Hawk.get("HOMEWORK_TO_ANALYSIS_NAME");
        }
        return "";
    }


    public void setHomeWorkViewPageItemExamData(String examId, int examIndex, Subject subjectId) {
        // The index follows the exam id with no separator, so exam "1" with index 23 and exam "12"
        // with index 3 both use the key HOMEWORK_SUBJECT_123.
        Hawk.put("HOMEWORK_SUBJECT_" + examId + examIndex, subjectId);
    }

    public Subject getHomeWorkViewPageItemExamData(String examId, int examIndex) {
        // Returns a new default Subject when nothing is stored under this key.
        if (Hawk.contains("HOMEWORK_SUBJECT_" + examId + examIndex)) {
            return Hawk.get("HOMEWORK_SUBJECT_" + examId + examIndex);
        }
        return new Subject();
    }

    public void deleteHomeWorkViewPageItemExamData(String examId, int examIndex) {
        if (Hawk.contains("HOMEWORK_SUBJECT_" + examId + examIndex)) {
            Hawk.delete("HOMEWORK_SUBJECT_" + examId + examIndex);
        }
    }

    public void setIncrementImageFileBasePath(String path) {
        // A single global key shared by all users and exams; when unset it reads as an empty
        // string.
        Hawk.put("INCREMENT_FILE_BASE_PATH", path);
    }

    public String getIncrementImageFileBasePath() {
        if (Hawk.contains("INCREMENT_FILE_BASE_PATH")) {
            return Hawk.get("INCREMENT_FILE_BASE_PATH");
        }
        return "";
    }

    public void setExamSignUpNotice(String examSignUpNotice) {
        // Also a single global key, read back as an empty string when unset.
        Hawk.put("EXAM_SIGN_UP_NOTICE", examSignUpNotice);
    }

    public String getExamSignUpNotice() {
        if (Hawk.contains("EXAM_SIGN_UP_NOTICE")) {
            return Hawk.get("EXAM_SIGN_UP_NOTICE");
        }
        return "";
    }
}
