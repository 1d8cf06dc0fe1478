/*
 * Carries a sign-up detail response: data holds the user, the sign-up exam, a list of extended
 * fields and a map of extended values keyed by string. Each extended field may carry nested
 * ChildExtend options with parentId and isUse. All nested classes are non-static, so each instance
 * holds a reference to its enclosing object.
 */
package com.tortetec.exam_android.entity;

import java.util.List;
import java.util.Map;

public class SignUpDetailVo extends ResultVo {
    public Data data;

    public class Data {
        public User user;
        public Exam signupExam;
        public List<Extend> extendList;
        public Map<String,String> userExtendMap;

        public class Exam {

            public String name;
            public String signupStartTime;
        }

        public class User {

            public String loginName;
            public String name;
        }

        public class Extend {

            public String id;
            public String signupExamId; //报名表ID
            public String extendId; //信息字段ID
            public String extendValue; //字段值
            public int extendType; //字段类型
            public String selectChild; //下拉框值
            public List<ChildExtend> childExtend; //子框值

            public class ChildExtend {
                public String id;
                public String value;
                public String parentId;
                public int isUse;
            }
        }
    }
}
