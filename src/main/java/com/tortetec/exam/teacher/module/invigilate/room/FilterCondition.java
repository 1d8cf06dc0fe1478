/*
 * Holds the invigilation filter: three text fields, one answer status and a list of classes. Each
 * turns into a request value, with unset values becoming null. Empty strings mean no text filter,
 * and a null status means no status filter. fillWith copies another condition's values, but the
 * class list is shared, not copied.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import com.tortetec.exam.teacher.module.invigilate.AnswerStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterCondition {

    /** 按姓名过滤 */
    private String conditionStudentName = "";
    /** 按学号过滤 */
    private String conditionLoginAccount = "";
    /** 按考号过滤 */
    private String conditionStudentNo = "";
    /** 按考生状态过滤 */
    private AnswerStatus conditionAnswerStatus;
    /** 按班级过滤 */
    private List<IFilterClass> conditionClasses = new ArrayList<>();

    /**
     * Strings and the status are replaced by value. The class list is the same object as in
     * condition, so a later change to either list is seen through both.
     */
    public void fillWith(FilterCondition condition) {
        this.conditionStudentName = condition.getConditionStudentName();
        this.conditionLoginAccount = condition.getConditionLoginAccount();
        this.conditionStudentNo = condition.getConditionStudentNo();
        this.conditionAnswerStatus = condition.getConditionStatus();
        this.conditionClasses = condition.getConditionClasses();
    }

    public void reset() {
        this.conditionStudentName = "";
        this.conditionLoginAccount = "";
        this.conditionStudentNo = "";
        this.conditionAnswerStatus = null;
        // Clears the list in place rather than replacing it, so any holder of the same list sees
        // it emptied.
        if (this.conditionClasses != null) {
            this.conditionClasses.clear();
        }
    }

    public void setStatus(AnswerStatus status) {
        this.conditionAnswerStatus = status;
    }

    public void removeStatus() {
        this.conditionAnswerStatus = null;
    }

    public AnswerStatus getConditionStatus() {
        return conditionAnswerStatus;
    }

    public String getConditionStatusCodeForRequest() {
        // Sends the enum's numeric code as text, e.g. a status with code 2 becomes "2". A null
        // status gives null.
        return this.conditionAnswerStatus == null ? null : String.valueOf(this.conditionAnswerStatus.code);
    }

    public void setConditionClasses(List<IFilterClass> classes) {
        this.conditionClasses = classes;
    }

    public List<IFilterClass> getConditionClasses() {
        return conditionClasses;
    }

    /**
     * Joins uniqueKey values with commas, e.g. keys 11 and 12 give "11,12". A null or empty list
     * gives null.
     */
    public String getConditionClassesIdsForRequest() {
        if (conditionClasses == null || conditionClasses.isEmpty()) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (IFilterClass aClass : conditionClasses) {
                builder.append(aClass.uniqueKey());
                builder.append(",");
            }
            // Drops the trailing comma left by the loop. The list is non-empty here, so there is
            // always one.
            if(builder.length()>0){
                builder.deleteCharAt(builder.length()-1);
            }

            return builder.toString();
        }
    }


    public String getConditionStudentName() {
        return conditionStudentName;
    }

    public String getConditionStudentNameForRequest() {
        // Maps both null and empty to null, so an empty text field adds no name filter.
        return conditionStudentName == null || conditionStudentName.isEmpty() ? null : this.conditionStudentName;
    }

    public void setConditionStudentName(String conditionStudentName) {
        this.conditionStudentName = conditionStudentName;
    }

    public String getConditionLoginAccount() {
        return conditionLoginAccount;
    }

    public String getConditionLoginAccountForRequest() {
        return conditionLoginAccount == null || conditionLoginAccount.isEmpty() ? null : this.conditionLoginAccount;
    }

    public void setConditionLoginAccount(String conditionLoginAccount) {
        this.conditionLoginAccount = conditionLoginAccount;
    }

    public String getConditionStudentNo() {
        return conditionStudentNo;
    }

    public String getConditionStudentNoForRequest() {
        return conditionStudentNo == null || conditionStudentNo.isEmpty() ? null : this.conditionStudentNo;
    }

    public void setConditionStudentNo(String conditionStudentNo) {
        this.conditionStudentNo = conditionStudentNo;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints each class through its own toString.
        return "FilterCondition{" +
                "conditionStudentName='" + conditionStudentName + '\'' +
                ", conditionLoginAccount='" + conditionLoginAccount + '\'' +
                ", conditionStudentNo='" + conditionStudentNo + '\'' +
                ", conditionStatus=" + conditionAnswerStatus +
                ", conditionClasses=" + Arrays.deepToString(conditionClasses.toArray()) +
                '}';
    }
}
