/*
 * Holds the detail data of one shop course as plain fields with getters and setters, plus two
 * nested types: CourseItemInfoBean entries, which can nest further through child and courseItems,
 * and ResourceBean entries attached to an item. No method computes or checks anything. Each getter
 * returns the stored value or reference and each setter overwrites it, so unset Strings and lists
 * read null and unset ints read 0.
 */
package com.obnerio.shop.model;

import com.obnerio.course.index.bean.ClassBean;

import java.util.List;

public class ShopDetail {

    /**
     * Price values are kept as text, so callers must parse them before any arithmetic.
     */
    private String price;
    /**
     * Unset, usercount reads 0 rather than null, so a missing count looks the same as zero.
     */
    private int usercount;
    private String originalprice;
    /**
     * courseid and courseId are separate fields with separate accessors; Java names are
     * case-sensitive, so setting one leaves the other unchanged.
     */
    private String courseid;
    /**
     * courseName and coursename likewise hold independent values, read through getCourseName and
     * getCoursename.
     */
    private String courseName;
    private String coursename;
    private String courseId;
    /**
     * classid and classname are reached through getClassID/setClassID and
     * getClassName/setClassName, so under JavaBeans naming their properties are classID and
     * className rather than the field names.
     */
    private String classid;
    private String classname;
    private String classCode;
    private String courseDescription;
    private String goodsDescription;
    /**
     * allCount is an int that reads 0 until set; no method here derives it from the item list.
     */
    private int allCount;
    private String flag;
    private String coverPath;
    /**
     * courseprivid and coursePrivID are two distinct fields, each with its own getter and setter
     * pair.
     */
    private String courseprivid;
    /**
     * isCopy and isJoinClass are ints, not booleans; they read 0 until set and hold whatever
     * number is assigned.
     */
    private int isCopy;
    /**
     * The detail's isbn is separate from each CourseItemInfoBean's own isbn.
     */
    private String isbn;
    private String addUser;
    private String coursetype;
    private String circleid;
    private int isJoinClass;
    private String goodsID;
    private String coursePrivID;
    private String status;
    private String hasbuy;
    /**
     * membercount is text while usercount is an int, so the two counts cannot be compared without
     * conversion.
     */
    private String membercount;
    private String teachCourseName;
    /**
     * joinClassNum is text, distinct from the int isJoinClass; each has its own accessors.
     */
    private String joinClassNum;
    /**
     * Both lists stay null until set; getters hand back the stored reference itself, so changes a
     * caller makes to it show in this object.
     */
    private List<CourseItemInfoBean> courseItemInfo;
    /**
     * classlist holds ClassBean entries from the course index package, stored and returned as
     * given.
     */
    private List<ClassBean> classlist;

    public String getJoinClassNum() {
        return joinClassNum;
    }

    public void setJoinClassNum(String joinClassNum) {
        this.joinClassNum = joinClassNum;
    }

    public String getTeachCourseName() {
        return teachCourseName;
    }

    public void setTeachCourseName(String teachCourseName) {
        this.teachCourseName = teachCourseName;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(String coursetype) {
        this.coursetype = coursetype;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ClassBean> getClasslist() {
        return classlist;
    }

    public void setClasslist(List<ClassBean> classlist) {
        this.classlist = classlist;
    }

    public int getIsCopy() {
        return isCopy;
    }

    public void setIsCopy(int isCopy) {
        this.isCopy = isCopy;
    }

    public int getIsJoinClass() {
        return isJoinClass;
    }

    public void setIsJoinClass(int isJoinClass) {
        this.isJoinClass = isJoinClass;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getClassID() {
        return classid;
    }

    public void setClassID(String classid) {
        this.classid = classid;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        this.courseprivid = courseprivid;
    }

    public String getCoursePrivID() {
        return coursePrivID;
    }

    public void setCoursePrivID(String coursePrivID) {
        this.coursePrivID = coursePrivID;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(String originalprice) {
        this.originalprice = originalprice;
    }

    public String getHasbuy() {
        return hasbuy;
    }

    public void setHasbuy(String hasbuy) {
        this.hasbuy = hasbuy;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public List<CourseItemInfoBean> getCourseItemInfo() {
        return courseItemInfo;
    }

    public void setCourseItemInfo(List<CourseItemInfoBean> courseItemInfo) {
        this.courseItemInfo = courseItemInfo;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return classname;
    }

    public void setClassName(String classname) {
        this.classname = classname;
    }


    /**
     * One entry of a course's item list. It can point to a single child entry and to a list of
     * further entries, so the data can form a tree, and a walker that reads only one of the two
     * links sees just part of it.
     */
    public static class CourseItemInfoBean {

        /**
         * The getter is isParent() and the setter setParent, so under JavaBeans naming this
         * boolean is the property parent.
         */
        private boolean isParent;
        private CourseItemInfoBean child;
        private int groupID;
        /**
         * groupID and groupName are independent of courseItemID and courseItemName; no method here
         * relates them.
         */
        private String groupName;
        /**
         * resourceList is a single String, separate from the resource list of ResourceBean
         * entries.
         */
        private String resourceList;
        /**
         * sourceTotalCount is text while resCount is an int; they are separate fields that nothing
         * here keeps in step.
         */
        private String sourceTotalCount;
        private String coverImg;
        /**
         * source and resPath are plain Strings with no format checks.
         */
        private String source;
        private String resPath;
        private String isbn;
        /**
         * orderFlag and orderNo are independent ints; nothing in this class sorts by either.
         */
        private int orderFlag;
        private int courseItemID;  //所属小结ID
        private String courseItemName; //小结名字
        private int tryListen;  //是否可以试听
        private int resourceType;
        /**
         * resourceID here and sourceid below are distinct String fields, and ResourceBean keeps
         * its own resourceid.
         */
        private String resourceID;
        private int orderNo;
        private int resCount;
        private String password;
        /**
         * type is a String while resourceType is an int; both are kept and set separately.
         */
        private String type;
        private List<ResourceBean> resource;
        /**
         * resourcelink and resourceview are plain Strings, set and read only through their
         * accessors.
         */
        private String resourcelink;
        private String resourceview;

        /**
         * Declared apart from the other fields but behaves like them: null until setSourceid is
         * called.
         */
        private String sourceid;

        public String getSourceid() {
            return sourceid;
        }

        public void setSourceid(String sourceid) {
            this.sourceid = sourceid;
        }



        public String getResourcelink() {
            return resourcelink;
        }

        public void setResourcelink(String resourcelink) {
            this.resourcelink = resourcelink;
        }

        public String getResourceview() {
            return resourceview;
        }

        public void setResourceview(String resourceview) {
            this.resourceview = resourceview;
        }

        public boolean isParent() {
            return isParent;
        }

        /**
         * Assigns through the bare name isParent because the parameter is called parent, so no
         * this. prefix is needed.
         */
        public void setParent(boolean parent) {
            isParent = parent;
        }

        /**
         * Returns one nested entry, separate from the courseItems list; either may be null
         * independently.
         */
        public CourseItemInfoBean getChild() {
            return child;
        }

        public void setChild(CourseItemInfoBean child) {
            this.child = child;
        }

        public int getGroupID() {
            return groupID;
        }

        public void setGroupID(int groupID) {
            this.groupID = groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getOrderFlag() {
            return orderFlag;
        }

        public void setOrderFlag(int orderFlag) {
            this.orderFlag = orderFlag;
        }

        public int getCourseItemID() {
            return courseItemID;
        }

        public void setCourseItemID(int courseItemID) {
            this.courseItemID = courseItemID;
        }

        public String getCourseItemName() {
            return courseItemName;
        }

        public void setCourseItemName(String courseItemName) {
            this.courseItemName = courseItemName;
        }

        public int getTryListen() {
            return tryListen;
        }

        public void setTryListen(int tryListen) {
            this.tryListen = tryListen;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getResourceID() {
            return resourceID;
        }

        public void setResourceID(String resourceID) {
            this.resourceID = resourceID;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public int getResCount() {
            return resCount;
        }

        public void setResCount(int resCount) {
            this.resCount = resCount;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getResourceList() {
            return resourceList;
        }

        public void setResourceList(String resourceList) {
            this.resourceList = resourceList;
        }

        public String getSourceTotalCount() {
            return sourceTotalCount;
        }

        public void setSourceTotalCount(String sourceTotalCount) {
            this.sourceTotalCount = sourceTotalCount;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getResPath() {
            return resPath;
        }

        public void setResPath(String resPath) {
            this.resPath = resPath;
        }

        public String getIsbn() {
            return isbn;
        }

        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }

        /**
         * Nested entries of the same type; though declared among the methods, it is an ordinary
         * instance field that starts null.
         */
        private List<CourseItemInfoBean> courseItems;


        public List<CourseItemInfoBean> getCourseItems() {
            return courseItems;
        }

        public void setCourseItems(List<CourseItemInfoBean> courseItems) {
            this.courseItems = courseItems;
        }

        /**
         * Returns the stored ResourceBean list reference, null until setResource is called.
         */
        public List<ResourceBean> getResource() {
            return resource;
        }

        public void setResource(List<ResourceBean> resource) {
            this.resource = resource;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * A single resource under an item, held entirely as five String fields with plain
         * accessors, so every value is null until set.
         */
        public static class ResourceBean {

            private String courseresid;
            private String resourceid;
            private String name;
            /**
             * This type field is separate from the enclosing item's own type field.
             */
            private String type;
            private String siteid;

            public String getCourseresid() {
                return courseresid;
            }

            public void setCourseresid(String courseresid) {
                this.courseresid = courseresid;
            }

            public String getResourceid() {
                return resourceid;
            }

            public void setResourceid(String resourceid) {
                this.resourceid = resourceid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSiteid() {
                return siteid;
            }

            public void setSiteid(String siteid) {
                this.siteid = siteid;
            }
        }
    }
}
