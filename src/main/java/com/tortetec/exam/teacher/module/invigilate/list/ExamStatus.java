/*
 * Maps a server status code string to a display state, each carrying a label and a color resource
 * id that tints the status text in a list row.
 */
package com.tortetec.exam.teacher.module.invigilate.list;

import com.tortetec.exam.teacher.R;

public enum ExamStatus {
    Unknown("未知状态", R.color.transparent),
    InProgress("进行中", R.color.blue),
    NotStart("未开始", R.color.text_color);

    public String desc;
    public int color_2;

    ExamStatus(String desc, int color) {
        this.desc = desc;
        this.color_2 = color;
    }

    /**
     * Only "1" and "2" are recognized; null or any other string falls back to Unknown.
     */
    public static ExamStatus mapFrom(String status) {
        // 1 未开始 2 进行中
        if ("1".equals(status)) {
            return NotStart;
        } else if ("2".equals(status)) {
            return InProgress;
        } else {
            return Unknown;
        }
    }
}
