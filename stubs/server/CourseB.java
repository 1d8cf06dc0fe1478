/*
 * Stand-in for the app's servers: the calls of course management, the class hub and class
 * activities. Courses are CourseA's Store table "courses" {courseid, name,
 * creater, introduce}; co-building teachers live in "courseTeachers" {courseid, username}, class
 * activities (sign-ins) in "activities" {id, courseprivid, type, keyword, timelength, adduser,
 * addtime, endtime}, who signed in "signs" {activityid, username, status Y/N}; class members are
 * CourseA's "classMembers" {classid, username}; a unit released to a class is a row of "releases"
 * {classid, courseitemid, begindate, enddate, answertime, answerorder, isviewanswer, id, examtaskid} (an exam's task is
 * ExamTeacher's "tTasks" row of that examtaskid, with a "tTaskStudents" row for each member); a class's
 * teaching teachers are "classTeachers" {classid, username}; units are Platform's "courseItems". A class's
 * discussion circle has the class's id: its posts are "posts" {id, circleid, courseprivid, title,
 * content, adduser, addtime, permitreply, ishidden, courseitemid, courseitemprivid, isall, noticeusernames}, their replies
 * "replies" {replyid, infoid, parentid (the reply answered, or ""), content, adduser, touser, addtime}. Teachers are the users whose Role is Teacher. Answer fields follow the beans
 * that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import server.StandIn.Request;

final class CourseB {

    private CourseB() {
    }

    static void routes() {
        StandIn.on("getCourse", CourseB::getCourse);
        StandIn.on("courseTeacherList", CourseB::courseTeacherList);
        StandIn.on("deleteCommonTeacher", CourseB::deleteCommonTeacher);
        StandIn.on("branchTeacherList", CourseB::branchTeacherList);
        StandIn.on("addCommonTeacher", CourseB::addCommonTeacher);
        StandIn.on("createActivity", CourseB::createActivity);
        StandIn.on("activityList", CourseB::activityList);
        StandIn.on("classSignList", CourseB::classSignList);
        StandIn.on("editSignCondition", CourseB::editSignCondition);
        StandIn.on("exam/a/7.1/api/question/serverDate", CourseB::serverDate);
        StandIn.on("exam/a/5.0/api/question/serverDate", CourseB::serverDate); // program 2's base (BasicConfig)
        StandIn.on("saveResourcePriv", CourseB::saveResourcePriv);
        StandIn.on("classTeacherList", CourseB::classTeacherList);
        StandIn.on("deleteClassTeacher", CourseB::deleteClassTeacher);
        StandIn.on("addClassTeacher", CourseB::addClassTeacher);
        StandIn.on("getInstructorClassList", CourseB::getInstructorClassList);
        StandIn.on("userCourseItemListV2", CourseB::userCourseItemListV2);
        StandIn.on("batchSaveResourcePriv", CourseB::batchSaveResourcePriv);
        StandIn.on("revocationResourcePriv", CourseB::revocationResourcePriv);
        StandIn.on("delayExamTask", CourseB::delayExamTask);
        StandIn.on("postList", CourseB::postList);
        StandIn.on("addPost", CourseB::addPost);
        StandIn.on("postDetail", CourseB::postDetail);
        StandIn.on("delPost", CourseB::delPost);
        StandIn.on("replyPost", CourseB::replyPost);
        StandIn.on("delReply", CourseB::delReply);
        StandIn.on("replyDetail", CourseB::replyDetail);
        StandIn.on("uploadActivityImg", CourseB::uploadActivityImg);
        StandIn.on("classUserList", CourseB::classUserList);
        StandIn.on("endCoursePriv", CourseB::endCoursePriv);
        StandIn.on("delClass", CourseB::delClass);
        StandIn.on("getClassList", CourseB::getClassList);
        StandIn.on("publishUnitToClass", CourseB::publishUnitToClass);
        StandIn.on("delCourseItemPost", CourseB::delCourseItemPost);
        StandIn.on("delCourseItemRes", CourseB::delCourseItemRes);
        StandIn.on("userPackageISBNList", CourseB::userPackageISBNList);
    }

    private static JsonObject ok(Object data) {
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data instanceof String ? new com.google.gson.JsonPrimitive((String) data)
                : StandIn.GSON.toJsonTree(data));
        return answer;
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // CourseInfo: name, description, showpath (a URL for a cover kept here)
    private static Object getCourse(Request r) {
        JsonObject c = Store.find("courses", "courseid", r.str("CourseID"));
        if (c == null) {
            return StandIn.result(0, "课程不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", s(c, "name"));
        info.addProperty("description", s(c, "introduce"));
        info.addProperty("showpath", CourseA.coverUrl(r, s(c, "showpath")));
        return ok(info);
    }

    private static JsonObject teacher(JsonObject user, String creater) {
        JsonObject t = new JsonObject();
        t.addProperty("id", s(user, "UserID"));
        t.addProperty("username", s(user, "UserName"));
        t.addProperty("realname", s(user, "RealName"));
        t.addProperty("logofile", s(user, "LogoFile"));
        t.addProperty("creater", creater);
        return t;
    }

    private static List<String> coBuilders(String courseId) {
        List<String> names = new ArrayList<>();
        for (JsonObject t : Store.table("courseTeachers")) {
            if (s(t, "courseid").equals(courseId)) {
                names.add(s(t, "username"));
            }
        }
        return names;
    }

    // TogetherBuildTeacherBean: the creator first (creater "Y"), then the co-builders
    private static Object courseTeacherList(Request r) {
        JsonObject course = Store.find("courses", "courseid", r.str("CourseID"));
        if (course == null) {
            return StandIn.result(0, "课程不存在");
        }
        JsonArray list = new JsonArray();
        list.add(teacher(Store.find("users", "UserName", s(course, "creater")), "Y"));
        for (String name : coBuilders(s(course, "courseid"))) {
            list.add(teacher(Store.find("users", "UserName", name), "N"));
        }
        return ok(list);
    }

    // TeacherName: the names to remove, comma separated; only the creator may remove
    private static Object deleteCommonTeacher(Request r) {
        JsonObject course = Store.find("courses", "courseid", r.str("CourseID"));
        if (course == null || !s(course, "creater").equals(r.str("UserName"))) {
            return StandIn.result(0, "只有课程创建者可以删除共建教师");
        }
        List<String> names = Arrays.asList(r.str("TeacherName").split("[,;]"));
        Store.table("courseTeachers").removeIf(t -> s(t, "courseid").equals(s(course, "courseid"))
                && names.contains(s(t, "username")));
        return ok("");
    }

    // BranchTeacher: teachers not yet in the course (nor in ExcludeNames), found by SearchName
    private static Object branchTeacherList(Request r) {
        JsonObject course = Store.find("courses", "courseid", r.str("CourseID"));
        List<String> taken = new ArrayList<>(coBuilders(r.str("CourseID")));
        taken.addAll(Arrays.asList(r.str("ExcludeNames").split(",")));
        taken.add(s(course, "creater"));
        String search = r.str("SearchName");
        JsonArray list = new JsonArray();
        for (JsonObject u : Store.table("users")) {
            if (!"Teacher".equals(s(u, "Role")) || taken.contains(s(u, "UserName"))) {
                continue;
            }
            if (!search.isEmpty() && !s(u, "UserName").contains(search) && !s(u, "RealName").contains(search)) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("username", s(u, "UserName"));
            t.addProperty("realname", s(u, "RealName"));
            t.addProperty("logofile", s(u, "LogoFile"));
            list.add(t);
        }
        return ok(list);
    }

    private static Object addCommonTeacher(Request r) {
        String courseId = r.str("CourseID");
        if (Store.find("courses", "courseid", courseId) == null) {
            return StandIn.result(0, "课程不存在");
        }
        List<String> have = coBuilders(courseId);
        for (String name : r.str("TeacherName").split("[,;]")) {
            if (name.isEmpty() || have.contains(name) || Store.find("users", "UserName", name) == null) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("courseid", courseId);
            t.addProperty("username", name);
            Store.table("courseTeachers").add(t);
        }
        return ok("");
    }

    // a sign-in of a class (CoursePrivID); one at a time while it runs
    private static Object createActivity(Request r) {
        String classId = r.str("CoursePrivID");
        long now = System.currentTimeMillis();
        for (JsonObject a : Store.table("activities")) {
            if (s(a, "courseprivid").equals(classId) && "sign".equals(s(a, "type"))
                    && a.get("endtime").getAsLong() > now) {
                return StandIn.result(0, "当前有正在进行的签到");
            }
        }
        JsonObject a = new JsonObject();
        String id = Store.newId();
        a.addProperty("id", id);
        a.addProperty("courseprivid", classId);
        a.addProperty("type", r.str("Type"));
        a.addProperty("keyword", r.str("KeyWord"));
        a.addProperty("timelength", r.str("TimeLength"));
        a.addProperty("adduser", r.str("UserName"));
        a.addProperty("addtime", TIME.format(new Date(now)));
        long seconds = r.str("TimeLength").matches("\\d+") ? Long.parseLong(r.str("TimeLength")) : 0;
        a.addProperty("endtime", now + seconds * 1000L);
        Store.table("activities").add(a);
        JsonObject answer = ok(id);
        answer.addProperty("status", "成功");
        answer.addProperty("message", "发起签到成功");
        answer.addProperty("activityID", id);
        return answer;
    }

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static List<String> members(String classId) {
        List<String> names = new ArrayList<>();
        for (JsonObject m : Store.table("classMembers")) {
            if (s(m, "classid").equals(classId)) {
                names.add(s(m, "username"));
            }
        }
        return names;
    }

    private static boolean signed(String activityId, String user) {
        for (JsonObject g : Store.table("signs")) {
            if (s(g, "activityid").equals(activityId) && s(g, "username").equals(user)) {
                return "Y".equals(s(g, "status"));
            }
        }
        return false;
    }

    private static int signedCount(String activityId, List<String> members) {
        int n = 0;
        for (String m : members) {
            n += signed(activityId, m) ? 1 : 0;
        }
        return n;
    }

    private static String rate(int signed, int all) {
        return all == 0 ? "0%" : (signed * 100 / all) + "%";
    }

    // PostListBean: the sign-ins of a class, newest first, 15 a page
    private static Object activityList(Request r) {
        String classId = r.str("CoursePrivID");
        List<String> members = members(classId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.table("activities")) {
            if (s(a, "courseprivid").equals(classId)) {
                rows.add(0, a);
            }
        }
        int size = r.str("PageSize").isEmpty() ? 15 : Integer.parseInt(r.str("PageSize"));
        int from = (r.str("PageIndex").isEmpty() ? 0 : Integer.parseInt(r.str("PageIndex"))) * size;
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject a : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            JsonObject o = new JsonObject();
            int signedCount = signedCount(s(a, "id"), members);
            o.addProperty("activityID", s(a, "id"));
            o.addProperty("type", s(a, "type"));
            o.addProperty("addTime", s(a, "addtime"));
            o.addProperty("addUser", s(a, "adduser"));
            o.addProperty("timeNow", TIME.format(new Date(now)));
            o.addProperty("endTime", TIME.format(new Date(a.get("endtime").getAsLong())));
            o.addProperty("allUser", members.size());
            o.addProperty("signUser", signedCount);
            o.addProperty("signRate", rate(signedCount, members.size()));
            o.addProperty("haveKeyWord", s(a, "keyword").trim().isEmpty() ? "N" : "Y");
            // a student of the class asks for their own state (Y signed in, N not: ActivityStudentAdapter)
            o.addProperty("signStatus", members.contains(r.str("UserName")) ? (signed(s(a, "id"), r.str("UserName")) ? "Y" : "N")
                    : a.get("endtime").getAsLong() > now ? "1" : "0");
            list.add(o);
        }
        JsonObject answer = ok(list);
        answer.addProperty("count", rows.size());
        return answer;
    }

    private static JsonObject activity(Request r) {
        JsonObject a = Store.find("activities", "id", r.str("ActivityID"));
        return a != null && s(a, "courseprivid").equals(r.str("CoursePrivID")) ? a : null;
    }

    // ActivitySign: the counts and keyword of a sign-in and each student's state
    private static Object classSignList(Request r) {
        JsonObject a = activity(r);
        if (a == null) {
            return StandIn.result(0, "签到不存在");
        }
        List<String> members = members(s(a, "courseprivid"));
        JsonObject answer = StandIn.result(1, "");
        int signedCount = signedCount(s(a, "id"), members);
        answer.addProperty("keyWord", s(a, "keyword"));
        answer.addProperty("signStatus", a.get("endtime").getAsLong() > System.currentTimeMillis() ? "进行中" : "已结束"); // as the sign lists word it
        answer.addProperty("allUser", members.size());
        answer.addProperty("signUser", signedCount);
        answer.addProperty("signRate", rate(signedCount, members.size()));
        JsonArray list = new JsonArray();
        for (String m : members) {
            JsonObject u = Store.find("users", "UserName", m);
            JsonObject o = new JsonObject();
            o.addProperty("username", m);
            o.addProperty("realname", s(u, "RealName"));
            o.addProperty("sno", s(u, "UserID"));
            o.addProperty("statusshow", signed(s(a, "id"), m) ? "已签到" : "未签到");
            list.add(o);
        }
        answer.add("data", list);
        return answer;
    }

    // StatusArr: [{StuName, Status Y/N}], set by the teacher
    private static Object editSignCondition(Request r) {
        JsonObject a = activity(r);
        if (a == null) {
            return StandIn.result(0, "签到不存在");
        }
        List<String> members = members(s(a, "courseprivid"));
        com.google.gson.JsonElement arr = r.json().get("StatusArr");
        JsonArray states = arr == null ? new JsonArray() : arr.isJsonArray() ? arr.getAsJsonArray()
                : com.google.gson.JsonParser.parseString(arr.getAsString()).getAsJsonArray();
        for (com.google.gson.JsonElement e : states) {
            String user = s(e.getAsJsonObject(), "StuName");
            if (!members.contains(user)) {
                continue;
            }
            Store.table("signs").removeIf(g -> s(g, "activityid").equals(s(a, "id")) && s(g, "username").equals(user));
            JsonObject g = new JsonObject();
            g.addProperty("activityid", s(a, "id"));
            g.addProperty("username", user);
            g.addProperty("status", s(e.getAsJsonObject(), "Status"));
            Store.table("signs").add(g);
        }
        return ok("");
    }

    // ServerTimeBean: {"result":1,"data":{"serverDate":ms}}
    private static Object serverDate(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("serverDate", System.currentTimeMillis());
        return ok(data);
    }

    // a unit (CourseItemID) released to a class: an exam (ResourceType 1) with its times and exam
    // settings, another unit now or from PublishBeginDate (a timed release)
    private static Object saveResourcePriv(Request r) throws Exception {
        String classId = r.str("ClassID");
        String end = r.str("EndDate");
        boolean exam = "1".equals(r.str("ResourceType"));
        if (classId.isEmpty() || r.str("CourseItemID").isEmpty() || exam && end.isEmpty()) {
            return StandIn.result(0, "参数错误");
        }
        if (exam && !r.str("BeginDate").isEmpty() && r.str("BeginDate").compareTo(end) >= 0) {
            return StandIn.result(0, "开始时间必须小于结束时间");
        }
        release(r, classId, r.str("CourseItemID"), exam ? r.str("BeginDate") : r.str("PublishBeginDate"), end, exam);
        JsonObject answer = StandIn.result(1, "发布成功");
        answer.addProperty("data", "");
        answer.addProperty("examTaskId", s(release(classId, r.str("CourseItemID")), "examtaskid")); // the released row's
        return answer;
    }

    private static List<String> classTeachers(String classId) {
        List<String> names = new ArrayList<>();
        for (JsonObject t : Store.table("classTeachers")) {
            if (s(t, "classid").equals(classId)) {
                names.add(s(t, "username"));
            }
        }
        return names;
    }

    // TogetherBuildTeacherBean of the class CoursePrivID: its creator, then its teaching teachers;
    // teacherCode invites a teaching teacher (SK and the class code)
    private static Object classTeacherList(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("CoursePrivID"));
        if (c == null) {
            return StandIn.result(0, "班级不存在");
        }
        JsonArray list = new JsonArray();
        list.add(teacher(Store.find("users", "UserName", s(c, "creator")), "Y"));
        for (String name : classTeachers(s(c, "id"))) {
            list.add(teacher(Store.find("users", "UserName", name), "N"));
        }
        JsonObject answer = ok(list);
        answer.addProperty("teacherCode", "SK" + s(c, "classcode"));
        return answer;
    }

    // DelNames: the teaching teachers to remove, comma separated; only the class's creator may
    private static Object deleteClassTeacher(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("CoursePrivID"));
        if (c == null || !s(c, "creator").equals(r.str("UserName"))) {
            return StandIn.result(0, "只有班级创建者可以删除授课教师");
        }
        List<String> names = Arrays.asList(r.str("DelNames").split("[,;]"));
        Store.table("classTeachers").removeIf(t -> s(t, "classid").equals(s(c, "id")) && names.contains(s(t, "username")));
        return ok("");
    }

    private static Object addClassTeacher(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("CoursePrivID"));
        if (c == null) {
            return StandIn.result(0, "班级不存在");
        }
        List<String> have = classTeachers(s(c, "id"));
        for (String name : r.str("TeacherName").split("[,;]")) {
            if (name.isEmpty() || have.contains(name) || Store.find("users", "UserName", name) == null) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("classid", s(c, "id"));
            t.addProperty("username", name);
            Store.table("classTeachers").add(t);
        }
        return ok("");
    }

    // DiscussPublishClassBean: the classes of CourseID that UserName made or teaches whose names
    // hold Search; the class ClassID itself (always there) has state "1"
    private static Object getInstructorClassList(Request r) {
        String user = r.str("UserName");
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.table("classes")) {
            boolean current = s(c, "id").equals(r.str("ClassID"));
            if (!s(c, "courseid").equals(r.str("CourseID")) || !current && !s(c, "name").contains(r.str("Search"))
                    || !s(c, "creator").equals(user) && !classTeachers(s(c, "id")).contains(user)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("courseprivid", s(c, "id"));
            o.addProperty("name", s(c, "name"));
            o.addProperty("state", current ? "1" : "0");
            list.add(o);
        }
        JsonObject answer = ok(list);
        answer.addProperty("count", String.valueOf(list.size()));
        return answer;
    }

    private static JsonObject release(String classId, String unitId) {
        for (JsonObject x : Store.table("releases")) {
            if (s(x, "classid").equals(classId) && s(x, "courseitemid").equals(unitId)) {
                return x;
            }
        }
        return null;
    }

    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    // CoursewareBean: a unit with its release in the class (pubstatus, courseitemprivid, times; for
    // a member: begun (isStart), past its end (status 3) and whether user has taken it (isread))
    private static JsonObject classUnit(JsonObject unit, String classId, String user, String keyName) {
        JsonObject bean = new JsonObject();
        JsonObject x = release(classId, s(unit, "courseitemid"));
        bean.addProperty("courseitemid", s(unit, "courseitemid"));
        bean.addProperty("courseid", s(unit, "courseid"));
        bean.addProperty("courseprivid", classId);
        bean.addProperty("resourceid", s(unit, "resourceid"));
        bean.addProperty("name", s(unit, "name"));
        bean.addProperty("imgpath", s(unit, "imgpath"));
        bean.addProperty("adduser", s(unit, "adduser"));
        bean.addProperty("password", Ppt.password(s(unit, "resourceid"), keyName)); // a PPT's, as the unzip and the readers decrypt it
        String type = s(unit, "type");
        bean.addProperty("resourcetype", type.matches("\\d+") ? Integer.parseInt(type) : 0);
        bean.addProperty("groupid", s(unit, "groupid"));
        bean.addProperty("pubstatus", x == null ? "0" : "1");
        JsonArray discuss = new JsonArray();
        for (JsonObject p : Store.table("posts")) {
            if (s(p, "circleid").equals(classId) && s(p, "courseitemid").equals(s(unit, "courseitemid"))) {
                JsonObject d = new JsonObject();
                for (String key : new String[]{"id", "title", "courseitemid", "permitreply"}) {
                    d.addProperty(key, s(p, key));
                }
                d.addProperty("infoid", s(p, "id"));
                d.addProperty("replycount", String.valueOf(Store.table("replies").stream().filter(y -> s(y, "infoid").equals(s(p, "id"))).count()));
                discuss.add(d);
            }
        }
        bean.add("discuss", discuss);
        if (x != null) {
            bean.addProperty("courseitemprivid", s(x, "id"));
            bean.addProperty("examtaskid", s(x, "examtaskid"));
            bean.addProperty("releasetime", s(x, "begindate"));
            bean.addProperty("endtime", s(x, "enddate"));
            String now = MINUTE.format(new Date());
            bean.addProperty("isStart", String.valueOf(s(x, "begindate").compareTo(now) <= 0));
            bean.addProperty("status", !s(x, "enddate").isEmpty() && s(x, "enddate").compareTo(now) < 0 ? 3 : 1);
            if (!s(x, "examtaskid").isEmpty()) { // the asker's sitting of an exam release: Exam's "examTasks" row of that id
                JsonObject u = Store.find("users", "UserName", user);
                JsonObject sitting = Store.table("examTasks").stream().filter(t -> s(t, "id").equals(s(x, "examtaskid"))
                        && u != null && s(t, "userId").equals(s(u, "UserID"))).findFirst().orElse(null);
                bean.addProperty("answerStatus", sitting != null && "3".equals(s(sitting, "status")) ? 4 : 1); // 4 marked, 1 not handed in
                bean.addProperty("examStudentId", sitting == null ? "" : s(sitting, "examStudentId"));
                bean.addProperty("officeId", s(x, "examtaskid"));
                JsonObject task = Store.find("tTasks", "id", s(x, "examtaskid")); // its paper's count and total
                bean.addProperty("examcount", task == null ? "" : s(task, "questionTotal"));
                bean.addProperty("examscore", task == null ? "" : s(task, "totalScore"));
            }
            bean.addProperty("isread", Store.table("examDownloads").stream().anyMatch(d -> s(d, "UserName").equals(user)
                    && s(d, "CourseItemPrivID").equals(s(x, "id"))) ? "1" : "0");
            try {
                bean.addProperty("endTimeStamp", String.valueOf(MINUTE.parse(s(x, "enddate")).getTime()));
            } catch (java.text.ParseException noEnd) {
                // a release without an end time cannot be extended
            }
        }
        return bean;
    }

    // List<CoursewareBean> of the class CoursePrivID's course, a page of PageSize at PageIndex whose
    // names hold Search: its groups (resourcetype -1, groupDetail their units), then the units in
    // no group. Its creator and teaching teachers see every unit, the others the released ones.
    private static Object userCourseItemListV2(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("CoursePrivID"));
        if (c == null) {
            return StandIn.result(0, "班级不存在");
        }
        String classId = s(c, "id");
        boolean teaches = s(c, "creator").equals(r.str("UserName")) || classTeachers(classId).contains(r.str("UserName"));
        List<JsonObject> units = new ArrayList<>();
        for (JsonObject unit : Store.table("courseItems")) {
            if (s(unit, "courseid").equals(s(c, "courseid")) && s(unit, "name").contains(r.str("Search"))
                    && (teaches || release(classId, s(unit, "courseitemid")) != null)) {
                units.add(unit);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        List<String> grouped = new ArrayList<>();
        for (JsonObject g : Store.table("groups")) {
            if (!s(g, "courseid").equals(s(c, "courseid"))) {
                continue;
            }
            JsonArray detail = new JsonArray();
            for (JsonObject unit : units) {
                if (s(unit, "groupid").equals(s(g, "groupid"))) {
                    detail.add(classUnit(unit, classId, r.str("UserName"), Courseware.pptKey(r)));
                    grouped.add(s(unit, "courseitemid"));
                }
            }
            if (detail.size() > 0) {
                JsonObject bean = new JsonObject();
                bean.addProperty("groupid", s(g, "groupid"));
                bean.addProperty("groupname", s(g, "groupname"));
                bean.addProperty("resourcetype", -1);
                bean.add("groupDetail", detail);
                rows.add(bean);
            }
        }
        for (JsonObject unit : units) {
            if (!grouped.contains(s(unit, "courseitemid"))) {
                rows.add(classUnit(unit, classId, r.str("UserName"), Courseware.pptKey(r)));
            }
        }
        int size = r.str("PageSize").isEmpty() ? 50 : Integer.parseInt(r.str("PageSize"));
        int from = (r.str("PageIndex").isEmpty() ? 0 : Integer.parseInt(r.str("PageIndex"))) * size;
        JsonObject answer = ok(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        answer.addProperty("count", rows.size());
        return answer;
    }

    // CourseItemInfos [{CourseItemID, ResourceType}] released to ClassID with the same settings;
    // an exam (ResourceType 1) gets an exam task
    private static Object batchSaveResourcePriv(Request r) throws Exception {
        String classId = r.str("ClassID");
        com.google.gson.JsonElement items = r.json().get("CourseItemInfos");
        JsonArray list = items == null ? new JsonArray() : items.isJsonArray() ? items.getAsJsonArray()
                : com.google.gson.JsonParser.parseString(items.getAsString()).getAsJsonArray();
        if (Store.find("classes", "id", classId) == null || list.size() == 0) {
            return StandIn.result(0, "参数错误");
        }
        String begin = r.str("BeginDate");
        String end = r.str("EndDate");
        if (!begin.isEmpty() && !end.isEmpty() && begin.compareTo(end) >= 0) {
            return StandIn.result(0, "开始时间必须小于结束时间");
        }
        for (com.google.gson.JsonElement e : list) {
            release(r, classId, s(e.getAsJsonObject(), "CourseItemID"), begin, end, "1".equals(s(e.getAsJsonObject(), "ResourceType")));
        }
        return ok("");
    }

    // (re)releases the unit to the class from begin (now when empty) until end with the request's
    // exam settings; an exam gets an exam task
    private static void release(Request r, String classId, String unit, String begin, String end, boolean exam) throws Exception {
        Store.table("releases").removeIf(x -> s(x, "classid").equals(classId) && s(x, "courseitemid").equals(unit));
        JsonObject x = new JsonObject();
        x.addProperty("id", Store.newId());
        x.addProperty("classid", classId);
        x.addProperty("courseitemid", unit);
        x.addProperty("begindate", begin.isEmpty() ? MINUTE.format(new Date()) : begin);
        x.addProperty("enddate", end);
        x.addProperty("answertime", r.str("AnswerTime"));
        x.addProperty("answerorder", r.str("AnswerOrder"));
        x.addProperty("isviewanswer", r.str("IsViewAnswer"));
        x.addProperty("examtaskid", exam ? Store.newId() : "");
        Store.table("releases").add(x);
        if (exam) {
            examTask(r, x);
        }
    }

    /**
     * The teacher-exam task of an exam release (ExamTeacher's "tTasks" row of its examtaskid): the unit's paper (its
     * resource in "tPapers"), counted and scored from the questions it holds, and a "tTaskStudents" row for each
     * member of the class with the member's sitting (Exam's "examTasks", as a published homework's); none when the
     * unit has no paper.
     */
    private static void examTask(Request r, JsonObject x) throws Exception {
        ExamTeacher.seed();
        JsonObject unit = Store.find("courseItems", "courseitemid", s(x, "courseitemid"));
        JsonObject paper = unit == null ? null : Store.find("tPapers", "id", s(unit, "resourceid"));
        if (paper == null) {
            return;
        }
        JsonObject task = new JsonObject();
        ExamTeacher.totals(paper);
        JsonObject teacher = Store.find("users", "UserName", r.str("UserName"));
        JsonObject c = Store.find("classes", "id", s(x, "classid"));
        String[] fields = {"id", s(x, "examtaskid"), "userId", s(teacher, "UserID"), "name", s(unit, "name"), "paperId", s(paper, "id"),
            "status", "1", "className", s(c, "name"), "questionTypeName", s(paper, "questionTypeName"), "answerUserNum", "0",
            "questionTotal", s(paper, "questionTotal"), "totalScore", s(paper, "scoreTotal"),
            "beginCreateDate", s(x, "begindate"), "endCreateDate", s(x, "enddate"), "answerTime", s(x, "answertime"),
            "cutScreenPassword", "", "answerOrder", s(x, "answerorder"), "isViewAnswer", s(x, "isviewanswer"), "xtjFlag", "0"};
        for (int i = 0; i < fields.length; i += 2) {
            task.addProperty(fields[i], fields[i + 1]);
        }
        task.addProperty("examTerminal", 1);
        task.addProperty("openCut", 0);
        List<String> members = members(s(x, "classid"));
        for (String m : members) {
            JsonObject u = Store.find("users", "UserName", m);
            JsonObject ts = new JsonObject();
            ts.addProperty("examTaskId", s(task, "id"));
            ts.addProperty("studentId", s(u, "UserID"));
            ts.addProperty("examStudentId", Store.newId());
            ts.addProperty("name", s(u, "RealName").isEmpty() ? m : s(u, "RealName"));
            ts.addProperty("score", "");
            ts.addProperty("finished", false);
            Store.table("tTaskStudents").add(ts);
            Store.table("examTasks").add(ExamTeacher.homework(task, paper, ts, r)); // the member's sitting, as a published homework's
        }
        task.addProperty("userNum", String.valueOf(members.size()));
        Store.table("tTasks").add(task);
    }

    private static String number(double n) {
        return n == (long) n ? String.valueOf((long) n) : String.valueOf(n);
    }

    // the release of CourseItemID in ClassID is taken back
    private static Object revocationResourcePriv(Request r) {
        JsonObject x = release(r.str("ClassID"), r.str("CourseItemID"));
        if (x == null) {
            return StandIn.result(0, "该课件未发布");
        }
        Store.table("releases").remove(x);
        return ok("");
    }

    // the exam task ExamTaskId ends DelayTime minutes later
    private static Object delayExamTask(Request r) throws java.text.ParseException {
        JsonObject x = r.str("ExamTaskId").isEmpty() ? null : Store.find("releases", "examtaskid", r.str("ExamTaskId"));
        int minutes = r.str("DelayTime").matches("\\d+") ? Integer.parseInt(r.str("DelayTime")) : 0;
        if (x == null || minutes <= 0) {
            return StandIn.result(0, x == null ? "考试任务不存在" : "延长的分钟数必须大于0");
        }
        x.addProperty("enddate", MINUTE.format(new Date(MINUTE.parse(s(x, "enddate")).getTime() + minutes * 60000L)));
        JsonObject task = Store.find("tTasks", "id", s(x, "examtaskid"));
        if (task != null) {
            task.addProperty("endCreateDate", s(x, "enddate"));
        }
        return ok("");
    }

    private static String realname(String user) {
        JsonObject u = Store.find("users", "UserName", user);
        return u == null ? "" : s(u, "RealName");
    }

    private static List<JsonObject> repliesOf(String postId, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : Store.table("replies")) {
            if (s(x, "infoid").equals(postId) && s(x, "parentid").equals(parentId)) {
                list.add(x);
            }
        }
        return list;
    }

    private static int replyCount(String postId) {
        int n = 0;
        for (JsonObject x : Store.table("replies")) {
            n += s(x, "infoid").equals(postId) ? 1 : 0;
        }
        return n;
    }

    private static boolean repliedBy(String postId, String user) {
        for (JsonObject x : Store.table("replies")) {
            if (s(x, "infoid").equals(postId) && s(x, "adduser").equals(user)) {
                return true;
            }
        }
        return false;
    }

    // PostListBean: the posts of CircleID, newest first, 15 a page; only AddUser's when given, only
    // those ReplyUser answered when given. Program 2's lists (hosts learning./platform.example) count
    // pages from 1, program 1's discussion (api.example) from 0; both send Source JXPT.
    private static Object postList(Request r) {
        int first = r.host.startsWith("learning.") || r.host.startsWith("platform.") ? 1 : 0;
        List<JsonObject> rows = new ArrayList<>();
        int myReplies = 0;
        for (JsonObject p : Store.table("posts")) {
            if (!s(p, "circleid").equals(r.str("CircleID"))) {
                continue;
            }
            myReplies += repliedBy(s(p, "id"), r.str("UserName")) ? 1 : 0;
            if (!r.str("AddUser").isEmpty() && !s(p, "adduser").equals(r.str("AddUser"))
                    || !r.str("ReplyUser").isEmpty() && !repliedBy(s(p, "id"), r.str("ReplyUser"))) {
                continue;
            }
            rows.add(0, p);
        }
        int size = r.str("PageSize").isEmpty() ? 15 : Integer.parseInt(r.str("PageSize"));
        int from = Math.max(0, (r.str("PageIndex").isEmpty() ? first : Integer.parseInt(r.str("PageIndex"))) - first) * size;
        JsonArray list = new JsonArray();
        for (JsonObject p : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(p, "id"));
            o.addProperty("parentid", "0");
            o.addProperty("title", s(p, "title"));
            o.addProperty("content", text(s(p, "content"))); // the lists show it as plain text
            o.addProperty("picinfo", firstPicture(s(p, "content")));
            o.addProperty("adduser", s(p, "adduser"));
            o.addProperty("realname", realname(s(p, "adduser")));
            o.addProperty("addtime", s(p, "addtime"));
            o.addProperty("permitreply", s(p, "permitreply"));
            o.addProperty("replycount", String.valueOf(replyCount(s(p, "id"))));
            o.addProperty("courseitemprivid", s(p, "courseitemprivid"));
            list.add(o);
        }
        JsonObject answer = ok(list);
        answer.addProperty("count", rows.size());
        answer.addProperty("myReplyCount", myReplies);
        return answer;
    }

    /** A post's HTML as the text it shows. */
    private static String text(String html) {
        return html.replaceAll("(?i)<br\\s*/?>|</p>", " ").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
    }

    /** The src of a post's first picture, or "". */
    private static String firstPicture(String html) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<img\\s[^>]*?src=\"([^\"]*)\"").matcher(html);
        return m.find() ? m.group(1) : "";
    }

    // a new post of UserName in CircleID, or in each class of Theme (class ids); with id, the edit of
    // that post by its author (the people it mentions: IsAll, NoticeUserNames); BaseResult id: the (first) post's id
    private static Object addPost(Request r) {
        if (r.str("Title").trim().isEmpty() || r.str("Content").trim().isEmpty()) {
            return StandIn.result(0, r.str("Title").trim().isEmpty() ? "请输入标题" : "请输入内容");
        }
        List<JsonObject> posts = new ArrayList<>();
        if (!r.str("id").isEmpty()) {
            JsonObject p = Store.find("posts", "id", r.str("id"));
            if (p == null || !s(p, "adduser").equals(r.str("UserName"))) {
                return StandIn.result(0, "只能修改自己的讨论");
            }
            posts.add(p);
        } else {
            List<String> circles = r.str("Theme").isEmpty() ? Arrays.asList(r.str("CircleID")) : Arrays.asList(r.str("Theme").split(","));
            for (String circle : circles) {
                JsonObject p = new JsonObject();
                p.addProperty("id", Store.newId());
                p.addProperty("circleid", circle);
                p.addProperty("courseprivid", r.str("Theme").isEmpty() ? r.str("CoursePrivID") : circle);
                p.addProperty("adduser", r.str("UserName"));
                p.addProperty("addtime", TIME.format(new Date()));
                Store.table("posts").add(p);
                posts.add(p);
            }
        }
        for (JsonObject p : posts) {
            p.addProperty("title", r.str("Title"));
            p.addProperty("content", r.str("Content"));
            p.addProperty("permitreply", r.str("PermitReply"));
            p.addProperty("ishidden", r.str("IsHidden"));
            p.addProperty("courseitemid", r.str("CourseItemID"));
            p.addProperty("courseitemprivid", r.str("CourseItemPrivID"));
            p.addProperty("isall", r.str("IsAll"));
            p.addProperty("noticeusernames", r.str("NoticeUserNames"));
        }
        JsonObject answer = ok("");
        answer.addProperty("message", r.str("id").isEmpty() ? "发布成功" : "修改成功");
        answer.addProperty("id", s(posts.get(0), "id"));
        return answer;
    }

    // ReplyInfoBean: a reply with the replies answering it
    private static JsonObject replyBean(JsonObject x, boolean asText) {
        JsonObject o = new JsonObject();
        o.addProperty("replyid", s(x, "replyid"));
        o.addProperty("infoid", s(x, "infoid"));
        o.addProperty("content", asText ? text(s(x, "content")) : s(x, "content")); // the detail's rows show text
        o.addProperty("adduser", s(x, "adduser"));
        o.addProperty("realname", realname(s(x, "adduser")));
        o.addProperty("touser", s(x, "touser"));
        o.addProperty("addtime", s(x, "addtime"));
        o.addProperty("readflag", "1");
        JsonArray answers = new JsonArray();
        for (JsonObject y : repliesOf(s(x, "infoid"), s(x, "replyid"))) {
            answers.add(replyBean(y, asText));
        }
        o.add("replylist", answers);
        o.add("reslist", new JsonArray());
        return o;
    }

    // DiscussBean: the post ID with its first-level replies (each with its answers)
    private static Object postDetail(Request r) {
        JsonObject p = Store.find("posts", "id", r.str("ID"));
        if (p == null) {
            return StandIn.result(0, "该讨论已被删除");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(s(p, "id")));
        o.addProperty("parentid", 0);
        o.addProperty("title", s(p, "title"));
        o.addProperty("content", s(p, "content"));
        o.addProperty("adduser", s(p, "adduser"));
        o.addProperty("realname", realname(s(p, "adduser")));
        o.addProperty("addtime", s(p, "addtime"));
        o.addProperty("permitReply", s(p, "permitreply"));
        o.addProperty("isHidden", s(p, "ishidden"));
        o.addProperty("courseItemID", s(p, "courseitemid"));
        JsonObject unit = Store.find("courseItems", "courseitemid", s(p, "courseitemid"));
        o.addProperty("courseItemName", unit == null ? "" : s(unit, "name"));
        JsonArray replies = new JsonArray();
        for (JsonObject x : repliesOf(s(p, "id"), "")) {
            replies.add(replyBean(x, true));
        }
        o.add("replylist", replies);
        o.add("reslist", new JsonArray());
        return ok(o);
    }

    // the post ID and its replies go; only its author or the class's creator may
    private static Object delPost(Request r) {
        JsonObject p = Store.find("posts", "id", r.str("ID"));
        JsonObject c = p == null ? null : Store.find("classes", "id", s(p, "courseprivid"));
        if (p == null || !s(p, "adduser").equals(r.str("UserName")) && (c == null || !s(c, "creator").equals(r.str("UserName")))) {
            return StandIn.result(0, "删除失败");
        }
        Store.table("posts").remove(p);
        Store.table("replies").removeIf(x -> s(x, "infoid").equals(s(p, "id")));
        JsonObject answer = ok("");
        answer.addProperty("message", "删除帖子成功"); // the detail screen closes on this message
        return answer;
    }

    // a reply of UserName to the post InfoID, or to its reply ReplyID; BaseResult id: the reply's id
    private static Object replyPost(Request r) {
        JsonObject p = Store.find("posts", "id", r.str("InfoID"));
        if (p == null) {
            return StandIn.result(0, "该讨论已被删除");
        }
        if ("1".equals(s(p, "permitreply"))) {
            return StandIn.result(0, "该讨论禁止回复");
        }
        if (r.str("Content").trim().isEmpty()) {
            return StandIn.result(0, "请输入回复内容");
        }
        JsonObject x = new JsonObject();
        x.addProperty("replyid", Store.newId());
        x.addProperty("infoid", s(p, "id"));
        x.addProperty("parentid", r.str("ReplyID"));
        x.addProperty("content", r.str("Content"));
        x.addProperty("adduser", r.str("UserName"));
        x.addProperty("touser", r.str("ReplyUserName"));
        x.addProperty("addtime", TIME.format(new Date()));
        Store.table("replies").add(x);
        JsonObject answer = ok("");
        answer.addProperty("id", s(x, "replyid"));
        return answer;
    }

    // the reply ID (and the replies answering it) goes; its author, the post's author or a teacher
    // of the class may
    private static Object delReply(Request r) {
        JsonObject x = Store.find("replies", "replyid", r.str("ID"));
        JsonObject p = x == null ? null : Store.find("posts", "id", s(x, "infoid"));
        JsonObject c = p == null ? null : Store.find("classes", "id", s(p, "courseprivid"));
        String user = r.str("UserName");
        if (x == null || !s(x, "adduser").equals(user) && (p == null || !s(p, "adduser").equals(user))
                && (c == null || !s(c, "creator").equals(user) && !classTeachers(s(c, "id")).contains(user))) {
            return StandIn.result(0, "删除失败");
        }
        Store.table("replies").removeIf(y -> y == x || s(y, "parentid").equals(s(x, "replyid")));
        JsonObject answer = ok("");
        answer.addProperty("message", "删除回复成功"); // the detail screen reloads on this message
        return answer;
    }

    // ReplyDetailBean: the reply ReplyID of the post ID with its answers
    private static Object replyDetail(Request r) {
        JsonObject p = Store.find("posts", "id", r.str("ID"));
        JsonObject x = Store.find("replies", "replyid", r.str("ReplyID"));
        if (p == null || x == null) {
            return StandIn.result(0, "该回复已被删除");
        }
        JsonObject bean = replyBean(x, false);
        JsonObject o = new JsonObject();
        o.addProperty("replyID", s(x, "replyid"));
        o.addProperty("title", s(p, "title"));
        o.addProperty("addUser", s(x, "adduser"));
        o.addProperty("realname", realname(s(x, "adduser")));
        o.addProperty("replyContent", s(x, "content"));
        o.addProperty("replyDate", s(x, "addtime"));
        o.addProperty("replyCount", String.valueOf(bean.getAsJsonArray("replylist").size()));
        o.add("replylist", bean.getAsJsonArray("replylist"));
        o.add("reslist", new JsonArray());
        return ok(o);
    }

    // a picture of a post (FileBytes, base64) kept as a file that GET serves; data: its address
    private static Object uploadActivityImg(Request r) {
        if (r.str("FileBytes").isEmpty()) {
            return StandIn.result(0, "上传失败");
        }
        String path = "/discuss/img/" + Store.newId() + "." + (r.str("FileType").isEmpty() ? "jpg" : r.str("FileType"));
        Store.files.put(path.substring(1), java.util.Base64.getMimeDecoder().decode(r.str("FileBytes"))); // GET's key: no leading "/"
        return ok("https://discuss.example" + path);
    }

    // StudentBean: the members of the class ClassID
    private static Object classUserList(Request r) {
        JsonArray list = new JsonArray();
        for (String m : members(r.str("ClassID"))) {
            JsonObject u = Store.find("users", "UserName", m);
            JsonObject o = new JsonObject();
            o.addProperty("username", m);
            o.addProperty("realname", s(u, "RealName"));
            o.addProperty("logofile", s(u, "LogoFile"));
            o.addProperty("sno", s(u, "UserID"));
            double total = 0; // the member's scores in the exam tasks released to the class
            for (JsonObject ts : Store.table("tTaskStudents")) {
                JsonObject x = Store.find("releases", "examtaskid", s(ts, "examTaskId"));
                if (u != null && x != null && s(x, "classid").equals(r.str("ClassID")) && s(ts, "studentId").equals(s(u, "UserID")) && !s(ts, "score").isEmpty()) {
                    total += Double.parseDouble(s(ts, "score"));
                }
            }
            o.addProperty("totalscore", number(total));
            list.add(o);
        }
        return ok(list);
    }

    // the class CoursePrivID ends (status "2"); only its creator may end it
    private static Object endCoursePriv(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("CoursePrivID"));
        if (c == null || !s(c, "creator").equals(r.str("UserName"))) {
            return StandIn.result(0, "只有班级创建者可以结课");
        }
        c.addProperty("status", "2");
        return StandIn.result(1, "结课成功");
    }

    // the class CoursePrivID goes with its members, teachers and releases; only its creator may
    private static Object delClass(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("CoursePrivID"));
        if (c == null || !s(c, "creator").equals(r.str("UserName"))) {
            return StandIn.result(0, "删除班级失败，请重试");
        }
        String id = s(c, "id");
        Store.table("classes").remove(c);
        for (String t : new String[]{"classMembers", "classTeachers", "releases"}) {
            Store.table(t).removeIf(x -> s(x, "classid").equals(id));
        }
        return StandIn.result(1, "删除班级成功");
    }

    // PublishClassBean: the classes of CourseID that UserName made or teaches; pubstatus "1" where
    // CourseItemID is released, count the classes where it is
    private static Object getClassList(Request r) {
        String user = r.str("UserName");
        JsonArray list = new JsonArray();
        int released = 0;
        for (JsonObject c : Store.table("classes")) {
            if (!s(c, "courseid").equals(r.str("CourseID"))
                    || !s(c, "creator").equals(user) && !classTeachers(s(c, "id")).contains(user)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s(c, "id"));
            o.addProperty("name", s(c, "name"));
            o.addProperty("courseprivid", s(c, "id"));
            o.addProperty("pubstatus", release(s(c, "id"), r.str("CourseItemID")) == null ? "0" : "1");
            released += "1".equals(s(o, "pubstatus")) ? 1 : 0;
            list.add(o);
        }
        JsonObject answer = ok(list);
        answer.addProperty("count", String.valueOf(released));
        return answer;
    }

    // CourseItemID released to each of the comma-separated ClassIDs: an exam (ResourceType 1) from
    // BeginDate until EndDate, another unit from PublishBeginDate (a timed release) or now
    private static Object publishUnitToClass(Request r) throws Exception {
        boolean exam = "1".equals(r.str("ResourceType"));
        String end = r.str("EndDate");
        if (r.str("CourseItemID").isEmpty() || r.str("ClassIDs").isEmpty() || exam && end.isEmpty()) {
            return StandIn.result(0, exam && end.isEmpty() ? "结束时间不能为空" : "参数错误");
        }
        String begin = exam ? r.str("BeginDate") : r.str("PublishBeginDate");
        for (String classId : r.str("ClassIDs").split(",")) {
            if (Store.find("classes", "id", classId) != null) {
                release(r, classId, r.str("CourseItemID"), begin, end, exam);
            }
        }
        return ok("");
    }

    // BaseResult: the post ID no longer discusses its unit (it stays in the class's circle); for the
    // class's creator and teaching teachers
    private static Object delCourseItemPost(Request r) {
        JsonObject p = Store.find("posts", "id", r.str("ID"));
        JsonObject c = p == null ? null : Store.find("classes", "id", s(p, "circleid"));
        if (c == null || !s(c, "creator").equals(r.str("UserName")) && !classTeachers(s(c, "id")).contains(r.str("UserName"))) {
            return StandIn.result(0, "删除失败");
        }
        p.addProperty("courseitemid", "");
        p.addProperty("courseitemprivid", "");
        return StandIn.result(1, "删除成功");
    }

    // BaseResult<String>: the resource CourseResID leaves its unit; for the course's creator and
    // co-builders
    private static Object delCourseItemRes(Request r) {
        JsonObject row = Store.find("courseItemRes", "courseresid", r.str("CourseResID"));
        JsonObject course = row == null ? null : Store.find("courses", "courseid", s(row, "courseid"));
        String user = r.str("UserName");
        if (row == null || course != null && !s(course, "creater").equals(user) && !coBuilders(s(course, "courseid")).contains(user)) {
            return StandIn.result(0, "删除失败");
        }
        Store.table("courseItemRes").remove(row);
        return StandIn.result(1, "删除成功");
    }

    // List<UserBooksPackageSubject>: the books (eisbn) whose resources the units of CourseID relate
    private static Object userPackageISBNList(Request r) {
        Set<String> isbns = new LinkedHashSet<>();
        for (JsonObject row : Store.table("courseItemRes")) {
            if (s(row, "courseid").equals(r.str("CourseID")) && !s(row, "isbn").isEmpty()) {
                isbns.add(s(row, "isbn"));
            }
        }
        JsonArray data = new JsonArray();
        for (String isbn : isbns) {
            JsonObject b = new JsonObject();
            b.addProperty("eisbn", isbn);
            data.add(b);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }
}
