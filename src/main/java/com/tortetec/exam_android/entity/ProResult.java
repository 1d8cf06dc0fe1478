/*
 * Carries a response listing majors as majorId and majorName pairs, plus the inherited ResultVo
 * fields.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专业
 */

public class ProResult extends ResultVo implements Serializable {
    public List<Data> data;

    public class Data implements Serializable {
        public String majorId;
        public String majorName;
    }
}
