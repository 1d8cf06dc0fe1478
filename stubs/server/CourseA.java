/*
 * Stand-in for the app's servers: the course calls of program 1's course lists, classes and
 * students. Courses live in Store table "courses" {courseid, name, creater,
 * introduce}, classes in "classes" {id, name, classcode, courseid, creator, status, verify ("Y": joins wait for review)} (a class's discussion
 * circle has its id), members in
 * "classMembers" {classid, username} and join requests in "classApply" {applyid, classid, username};
 * a student signs in to CourseB's "activities" into its "signs" {activityid, username, status};
 * the use of resources is counted from the logs that resourceStatistic keeps in "resourceLogs".
 * A branch course is a course with the branchid of its branch's users, filed under a category
 * (innercode, classifyname); a teacher's copy of it keeps its id in "copiedfrom".
 * Answer fields follow the beans that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandIn.Request;

final class CourseA {

    private CourseA() {
    }

    static void routes() {
        StandIn.on("userCourseList", CourseA::userCourseList);
        StandIn.on("courseList", CourseA::courseList);
        StandIn.on("courseClassList", CourseA::courseClassList);
        StandIn.on("classList", CourseA::classList);
        StandIn.on("saveCourseClass", CourseA::saveCourseClass);
        StandIn.on("branchClassUserList", CourseA::branchClassUserList);
        StandIn.on("saveBranchUser", CourseA::saveBranchUser);
        StandIn.on("classApplyUserList", CourseA::classApplyUserList);
        StandIn.on("classApplyConfirm", CourseA::classApplyConfirm);
        StandIn.on("classApplyConfirmBatch", CourseA::classApplyConfirmBatch);
        StandIn.on("classApplyCheck", CourseA::classApplyCheck);
        StandIn.on("delClassUser", CourseA::delClassUser);
        StandIn.on("resourceStatisticResult", CourseA::resourceStatisticResult);
        StandIn.on("studentSign", CourseA::studentSign);
        StandIn.on("getPushInfo", CourseA::getPushInfo);
        StandIn.on("enterTeacher", CourseA::enterTeacher);
        StandIn.on("saveCourse", CourseA::saveCourse);
        StandIn.on("copyCourse", CourseA::copyCourse);
        StandIn.on("delCourse", CourseA::delCourse);
        StandIn.on("quitCourse", CourseA::quitCourse);
        StandIn.on("branchCourseClassifyList", CourseA::branchCourseClassifyList);
        StandIn.on("branchCourseList", CourseA::branchCourseList);
        StandIn.on("branchCourseDetail", CourseA::branchCourseDetail);
        StandIn.on("copyBracnCourse", CourseA::copyBracnCourse);
        StandIn.on("enterBranchCourse", CourseA::enterBranchCourse);
    }

    private static JsonObject ok(Object data) {
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", StandIn.GSON.toJsonTree(data));
        return answer;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean member(String classId, String user) {
        for (JsonObject m : Store.table("classMembers")) {
            if (s(m, "classid").equals(classId) && s(m, "username").equals(user)) {
                return true;
            }
        }
        return false;
    }

    private static int memberCount(String classId) {
        int n = 0;
        for (JsonObject m : Store.table("classMembers")) {
            if (s(m, "classid").equals(classId)) {
                n++;
            }
        }
        return n;
    }

    private static List<JsonObject> classesOf(String courseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Store.table("classes")) {
            if (s(c, "courseid").equals(courseId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** A class as ClassBean reads it. */
    private static JsonObject classBean(JsonObject c) {
        JsonObject course = Store.find("courses", "courseid", s(c, "courseid"));
        JsonObject b = new JsonObject();
        b.addProperty("id", s(c, "id"));
        b.addProperty("name", s(c, "name"));
        b.addProperty("courseName", course == null ? "" : s(course, "name"));
        b.addProperty("classcode", s(c, "classcode"));
        b.addProperty("creator", s(c, "creator"));
        b.addProperty("courseprivid", s(c, "id"));
        b.addProperty("circleid", s(c, "id"));
        b.addProperty("status", s(c, "status"));
        b.addProperty("membercount", String.valueOf(memberCount(s(c, "id"))));
        b.addProperty("count", String.valueOf(memberCount(s(c, "id"))));
        return b;
    }

    /** One page of rows whose name holds the search text; count is the number of all matches. */
    private static JsonObject page(List<JsonObject> rows, Request r) {
        String search = r.str("Search");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : rows) {
            if (search.isEmpty() || s(row, "name").contains(search)) {
                hits.add(row);
            }
        }
        int size = r.str("PageSize").isEmpty() ? 15 : Integer.parseInt(r.str("PageSize"));
        int from = (r.str("PageIndex").isEmpty() ? 0 : Integer.parseInt(r.str("PageIndex"))) * size;
        JsonObject answer = ok(hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size())));
        answer.addProperty("count", String.valueOf(hits.size()));
        return answer;
    }

    // BaseResult<ArrayList<CourseBean>>: the classes UserName belongs to, one course row each
    private static Object userCourseList(Request r) {
        String user = r.str("UserName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.table("classes")) {
            JsonObject course = Store.find("courses", "courseid", s(c, "courseid"));
            if (course != null && member(s(c, "id"), user)) {
                JsonObject b = new JsonObject();
                b.addProperty("courseid", s(course, "courseid"));
                b.addProperty("name", s(course, "name"));
                b.addProperty("description", s(course, "introduce"));
                b.addProperty("adduser", s(course, "creater"));
                b.addProperty("classid", s(c, "id"));
                b.addProperty("classname", s(c, "name"));
                b.addProperty("classcode", s(c, "classcode"));
                b.addProperty("courseprivid", s(c, "id"));
                b.addProperty("circleid", s(c, "id"));
                b.addProperty("membercount", String.valueOf(memberCount(s(c, "id"))));
                b.addProperty("status", s(c, "status"));
                rows.add(b);
            }
        }
        return page(rows, r);
    }

    // BaseResult<ArrayList<CourseBean>>: the courses UserName made, each with its classes
    private static Object courseList(Request r) {
        String user = r.str("UserName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : Store.table("courses")) {
            if (s(course, "creater").equals(user)) {
                JsonObject b = new JsonObject();
                b.addProperty("courseid", s(course, "courseid"));
                b.addProperty("name", s(course, "name"));
                b.addProperty("description", s(course, "introduce"));
                b.addProperty("adduser", user);
                b.addProperty("flag", "Y"); // its maker manages it (CourseManagerActivity's menu)
                JsonArray classes = new JsonArray();
                for (JsonObject c : classesOf(s(course, "courseid"))) {
                    classes.add(classBean(c));
                }
                b.add("classlist", classes);
                rows.add(b);
            }
        }
        return page(rows, r);
    }

    // BaseResult<ArrayList<ClassBean>>: the classes of CourseID; permitCreateClass from the user
    private static Object courseClassList(Request r) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject c : classesOf(r.str("CourseID"))) {
            data.add(classBean(c));
        }
        JsonObject answer = ok(data);
        JsonObject u = Account.user(r.str("UserName"));
        answer.addProperty("permitCreateClass", u != null && "1".equals(s(u, "PermitCreateClass")) ? "Y" : "N");
        return answer;
    }

    // BaseResult<ArrayList<ClassInfo>>: the classes UserName made whose name holds ClassName;
    // flag 1 when the class already belongs to CourseID
    private static Object classList(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : Store.table("classes")) {
            if (s(c, "creator").equals(r.str("UserName")) && s(c, "name").contains(r.str("ClassName"))) {
                JsonObject row = new JsonObject();
                row.addProperty("classid", s(c, "id"));
                row.addProperty("classname", s(c, "name"));
                row.addProperty("count", String.valueOf(memberCount(s(c, "id"))));
                row.addProperty("flag", s(c, "courseid").equals(r.str("CourseID")) ? "1" : "0");
                data.add(row);
            }
        }
        return ok(data);
    }

    // BaseResult<ClassBean>: a new class ClassName in CourseID (its code is its id), or the classes
    // ClassID (comma separated) attached to CourseID
    private static Object saveCourseClass(Request r) {
        JsonObject c;
        if (!r.str("ClassName").trim().isEmpty()) {
            c = new JsonObject();
            String id = Store.newId();
            c.addProperty("id", id);
            c.addProperty("name", r.str("ClassName").trim());
            c.addProperty("classcode", "C" + id);
            c.addProperty("creator", r.str("UserName"));
            c.addProperty("status", "1");
            c.addProperty("verify", "Y".equals(r.str("Verify")) ? "Y" : "N"); // a join then waits for the teacher (classApply)
            Store.table("classes").add(c);
        } else {
            c = null;
            for (String id : r.str("ClassID").split(",")) {
                c = Store.find("classes", "id", id);
                if (c == null) {
                    return StandIn.result(0, "班级不存在");
                }
                c.addProperty("courseid", r.str("CourseID"));
            }
        }
        c.addProperty("courseid", r.str("CourseID"));
        JsonObject answer = ok(classBean(c));
        if (r.host.startsWith("platform.")) { // program 2 reads a BaseResult<String>: the class id
            answer.addProperty("data", s(c, "id"));
        }
        answer.addProperty("message", "保存成功");
        return answer;
    }

    // BaseResult<ArrayList<AddStudentBean>>: the students of class BranchID (or every student
    // whose name holds Serch); flag 1 for those already in ClassID
    private static Object branchClassUserList(Request r) {
        String search = r.str("Serch");
        JsonArray data = new JsonArray();
        for (JsonObject u : Store.table("users")) {
            String name = s(u, "UserName");
            boolean pick = r.str("BranchID").isEmpty()
                    ? !search.isEmpty() && (name.contains(search) || s(u, "RealName").contains(search))
                    : member(r.str("BranchID"), name);
            if (pick) {
                JsonObject row = new JsonObject();
                row.addProperty("username", name);
                row.addProperty("realname", s(u, "RealName"));
                row.addProperty("sno", s(u, "UID"));
                row.addProperty("flag", member(r.str("ClassID"), name) ? "1" : "0");
                data.add(row);
            }
        }
        return ok(data);
    }

    // BaseResult<String>: puts the comma-separated AddUserNames into ClassID
    private static Object saveBranchUser(Request r) {
        if (Store.find("classes", "id", r.str("ClassID")) == null) {
            return StandIn.result(0, "班级不存在");
        }
        for (String name : r.str("AddUserNames").split(",")) {
            if (Account.user(name) != null && !member(r.str("ClassID"), name)) {
                JsonObject m = new JsonObject();
                m.addProperty("classid", r.str("ClassID"));
                m.addProperty("username", name);
                Store.table("classMembers").add(m);
            }
        }
        return StandIn.result(1, "添加成功");
    }

    // BaseResult<ArrayList<ClassApplyBean / StudentBean>>: the open requests to join ClassID
    private static Object classApplyUserList(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject a : Store.table("classApply")) {
            if (s(a, "classid").equals(r.str("ClassID"))) {
                JsonObject u = Account.user(s(a, "username"));
                JsonObject row = new JsonObject();
                row.addProperty("applyid", s(a, "applyid"));
                row.addProperty("username", s(a, "username"));
                row.addProperty("realname", u == null ? "" : s(u, "RealName"));
                data.add(row);
            }
        }
        return ok(data);
    }

    // BaseResult<String>: Operation 1 lets the request's student into the class, 2 refuses it
    private static Object classApplyConfirm(Request r) {
        for (Iterator<JsonObject> it = Store.table("classApply").iterator(); it.hasNext(); ) {
            JsonObject a = it.next();
            if (s(a, "applyid").equals(r.str("ApplyID"))) {
                it.remove();
                if ("1".equals(r.str("Operation")) && !member(s(a, "classid"), s(a, "username"))) {
                    JsonObject m = new JsonObject();
                    m.addProperty("classid", s(a, "classid"));
                    m.addProperty("username", s(a, "username"));
                    Store.table("classMembers").add(m);
                }
                return StandIn.result(1, "操作成功");
            }
        }
        return StandIn.result(0, "申请不存在");
    }

    // BaseResult<String>: classApplyConfirm for each of the comma-separated ApplyID
    private static Object classApplyConfirmBatch(Request r) {
        int done = 0;
        for (String id : r.str("ApplyID").split(",")) {
            r.json().addProperty("ApplyID", id);
            done += ((JsonObject) classApplyConfirm(r)).get("result").getAsInt();
        }
        return done > 0 ? StandIn.result(1, "操作成功") : StandIn.result(0, "申请不存在");
    }

    // BaseResult hasApply: "Y" while ClassID has join requests waiting, else "N"
    private static Object classApplyCheck(Request r) {
        boolean waiting = false;
        for (JsonObject a : Store.table("classApply")) {
            waiting |= s(a, "classid").equals(r.str("ClassID"));
        }
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("hasApply", waiting ? "Y" : "N");
        return answer;
    }

    // BaseResult<String>: the comma-separated StudentNames leave ClassID; only its creator may do it
    private static Object delClassUser(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("ClassID"));
        if (c == null || !s(c, "creator").equals(r.str("UserName"))) {
            return StandIn.result(0, "删除失败");
        }
        java.util.List<String> names = java.util.Arrays.asList(r.str("StudentNames").split(","));
        Store.table("classMembers").removeIf(m -> s(m, "classid").equals(s(c, "id")) && names.contains(s(m, "username")));
        return StandIn.result(1, "删除成功");
    }

    private static long seconds(JsonObject log) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return Math.max(0, (f.parse(s(log, "endTime")).getTime() - f.parse(s(log, "startTime")).getTime()) / 1000);
        } catch (Exception noEnd) {
            return 0;
        }
    }

    // BaseResult<ArrayList<ResourceStatisticBean>> per student for type resource (CourseItemID) and
    // relResourceDetail (ResourceID); BaseResult<ArrayList<RelaResourceStatisticBean>> per related
    // resource for relResource: how often and how long the logs of CoursePrivID say it was used
    private static Object resourceStatisticResult(Request r) {
        String type = r.str("type");
        if ("whole".equals(type)) {
            return wholeStatistic(r);
        }
        String key = "resource".equals(type) ? "CourseItemID" : "CourseResID";
        String id = "resource".equals(type) ? r.str("CourseItemID") : r.str("ResourceID");
        if (!"resource".equals(type) && !"relResourceDetail".equals(type) && !"relResource".equals(type)) {
            return StandIn.result(0, "不支持的统计类型");
        }
        Map<String, long[]> byKey = new LinkedHashMap<>();
        Map<String, Set<String>> users = new LinkedHashMap<>();
        for (JsonObject log : Store.table("resourceLogs")) {
            if (!s(log, "CoursePrivID").equals(r.str("CoursePrivID")) || s(log, key).isEmpty()
                    || !"relResource".equals(type) && !s(log, key).equals(id)) {
                continue;
            }
            String k = "relResource".equals(type) ? s(log, key) : s(log, "UserName");
            long[] sum = byKey.computeIfAbsent(k, x -> new long[2]);
            sum[0]++;
            sum[1] += seconds(log);
            users.computeIfAbsent(k, x -> new LinkedHashSet<>()).add(s(log, "UserName"));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, long[]> e : byKey.entrySet()) {
            JsonObject row = new JsonObject();
            if ("relResource".equals(type)) {
                row.addProperty("resourceid", e.getKey());
                row.addProperty("resourcename", e.getKey());
                row.addProperty("usercount", String.valueOf(users.get(e.getKey()).size()));
            } else {
                JsonObject u = Account.user(e.getKey());
                row.addProperty("username", u == null || s(u, "RealName").isEmpty() ? e.getKey() : s(u, "RealName"));
                row.addProperty("timelengthsecond", String.valueOf(e.getValue()[1]));
            }
            row.addProperty("count", String.valueOf(e.getValue()[0]));
            data.add(row);
        }
        return ok(data);
    }

    // PPTStatisticResultBean for type whole: how many of class CoursePrivID read CourseItemID, how
    // often and how long, and how often each page (the logs' Pages) was read
    private static Object wholeStatistic(Request r) {
        Set<String> readers = new LinkedHashSet<>();
        Map<String, Integer> pages = new java.util.TreeMap<>();
        long seconds = 0;
        int reads = 0;
        for (JsonObject log : Store.table("resourceLogs")) {
            if (s(log, "CoursePrivID").equals(r.str("CoursePrivID")) && s(log, "CourseItemID").equals(r.str("CourseItemID"))) {
                reads++;
                seconds += seconds(log);
                readers.add(s(log, "UserName"));
                for (String page : s(log, "Pages").split(",")) {
                    if (!page.isEmpty()) {
                        pages.merge(page, 1, Integer::sum);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        int members = memberCount(r.str("CoursePrivID"));
        data.addProperty("allPages", pages.size());
        data.addProperty("readCount", reads);
        data.addProperty("readUser", readers.size());
        data.addProperty("allUser", members);
        data.addProperty("readLv", members == 0 ? "0%" : readers.size() * 100 / members + "%");
        data.addProperty("allTimeLengthSecond", seconds);
        data.addProperty("avgTimeLengthSecond", readers.isEmpty() ? 0 : seconds / readers.size());
        JsonArray detail = new JsonArray();
        for (Map.Entry<String, Integer> e : pages.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("page", e.getKey());
            row.addProperty("allCount", String.valueOf(e.getValue()));
            detail.add(row);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        answer.add("pageDetail", detail);
        return answer;
    }

    // BaseResult<String>: UserName signs in to ActivityID of class CoursePrivID, with its KeyWord
    // when the sign-in has one, while it is open
    private static Object studentSign(Request r) {
        String user = r.str("UserName");
        JsonObject a = Store.find("activities", "id", r.str("ActivityID"));
        if (a == null || !s(a, "courseprivid").equals(r.str("CoursePrivID"))) {
            return StandIn.result(0, "签到不存在");
        }
        if (!member(r.str("CoursePrivID"), user)) {
            return StandIn.result(0, "您不是该班级的成员");
        }
        if (a.get("endtime").getAsLong() <= System.currentTimeMillis()) {
            return StandIn.result(0, "签到已结束");
        }
        if (!s(a, "keyword").trim().isEmpty() && !s(a, "keyword").equals(r.str("KeyWord"))) {
            return StandIn.result(0, "签到口令错误");
        }
        Store.table("signs").removeIf(g -> s(g, "activityid").equals(s(a, "id")) && s(g, "username").equals(user));
        JsonObject g = new JsonObject();
        g.addProperty("activityid", s(a, "id"));
        g.addProperty("username", user);
        g.addProperty("status", "Y");
        Store.table("signs").add(g);
        return StandIn.result(1, "签到成功");
    }

    // BaseResult<List<PushInfo>>: the class CoursePrivID that a push names, and UserName's part in it
    private static Object getPushInfo(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("CoursePrivID"));
        JsonObject course = c == null ? null : Store.find("courses", "courseid", s(c, "courseid"));
        if (course == null) {
            return StandIn.result(0, "获取数据失败");
        }
        JsonObject p = new JsonObject();
        p.addProperty("courseid", s(course, "courseid"));
        p.addProperty("coursename", s(course, "name"));
        p.addProperty("classid", s(c, "id"));
        p.addProperty("classname", s(c, "name"));
        p.addProperty("classCode", s(c, "classcode"));
        p.addProperty("creater", s(course, "creater"));
        p.addProperty("memberCount", String.valueOf(memberCount(s(c, "id"))));
        boolean teaches = false;
        for (JsonObject t : Store.table("courseTeachers")) {
            teaches |= s(t, "courseid").equals(s(course, "courseid")) && s(t, "username").equals(r.str("UserName"));
        }
        p.addProperty("isCommonTeacher", teaches ? "Y" : "N");
        p.addProperty("isClassTeacher", s(c, "creator").equals(r.str("UserName")) ? "Y" : "N");
        JsonArray data = new JsonArray();
        data.add(p);
        return ok(data);
    }

    // BaseResult<String>: UserName teaches the course of the class whose code (after GJ/SK) is Code
    private static Object enterTeacher(Request r) {
        String code = r.str("Code").replaceFirst("^(GJ|SK)", "");
        JsonObject c = Store.find("classes", "classcode", code);
        if (c == null || Account.user(r.str("UserName")) == null) {
            return StandIn.result(0, "课程编码不存在");
        }
        // GJ invites a co-building teacher of the course, SK a teaching teacher of the class
        boolean teaching = r.str("Code").startsWith("SK");
        String table = teaching ? "classTeachers" : "courseTeachers";
        String key = teaching ? "classid" : "courseid";
        String id = teaching ? s(c, "id") : s(c, "courseid");
        for (JsonObject t : Store.table(table)) {
            if (s(t, key).equals(id) && s(t, "username").equals(r.str("UserName"))) {
                return StandIn.result(0, "您已加入该课程");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty(key, id);
        t.addProperty("username", r.str("UserName"));
        Store.table(table).add(t);
        return StandIn.result(1, "加入课程成功");
    }

    /** Keeps a course's cover (FileBytes, base64) as a file that GET serves; the path or "". */
    private static String cover(Request r, String courseId) {
        if (r.str("FileBytes").isEmpty()) {
            return "";
        }
        String path = "/course/cover/" + courseId + "-" + Store.newId() + ".jpg";
        Store.files.put(path.substring(1), java.util.Base64.getMimeDecoder().decode(r.str("FileBytes"))); // GET's key: no leading "/"
        return path;
    }

    /** A course's showpath as the app loads it: a cover kept here (see cover) as its URL on the host asked, others as they are. */
    static String coverUrl(Request r, String showpath) {
        return Store.files.containsKey(showpath.replaceFirst("^/", "")) ? "http://" + r.host + showpath : showpath;
    }

    // BaseResult<String>: a new course of UserName (no CourseID) or new name, description and
    // cover of its own course CourseID
    private static Object saveCourse(Request r) {
        if (r.str("Name").trim().isEmpty()) {
            return StandIn.result(0, "请输入课程名称");
        }
        JsonObject course = Store.find("courses", "courseid", r.str("CourseID"));
        if (course == null) {
            course = new JsonObject();
            course.addProperty("courseid", Store.newId());
            course.addProperty("creater", r.str("UserName"));
            Store.table("courses").add(course);
        } else if (!s(course, "creater").equals(r.str("UserName"))) {
            return StandIn.result(0, "只有创建人可以修改课程");
        }
        course.addProperty("name", r.str("Name").trim());
        course.addProperty("introduce", r.str("Description"));
        String path = cover(r, s(course, "courseid"));
        if (!path.isEmpty()) {
            course.addProperty("showpath", path);
        }
        JsonObject answer = StandIn.result(1, "保存成功");
        answer.addProperty("data", s(course, "courseid"));
        return answer;
    }

    // BaseResult<String>: a copy of course CourseID for UserName, under CourseName
    private static Object copyCourse(Request r) {
        JsonObject from = Store.find("courses", "courseid", r.str("CourseID"));
        if (from == null) {
            return StandIn.result(0, "课程不存在");
        }
        JsonObject copy = from.deepCopy();
        copy.addProperty("courseid", Store.newId());
        copy.addProperty("creater", r.str("UserName"));
        if (!r.str("CourseName").trim().isEmpty()) {
            copy.addProperty("name", r.str("CourseName").trim());
        }
        if (!r.str("Description").isEmpty()) {
            copy.addProperty("introduce", r.str("Description"));
        }
        Store.table("courses").add(copy);
        return StandIn.result(1, "复制成功");
    }

    // BaseResult<String>: UserName's own course CourseID goes, unless it still has classes
    private static Object delCourse(Request r) {
        JsonObject course = Store.find("courses", "courseid", r.str("CourseID"));
        if (course == null || !s(course, "creater").equals(r.str("UserName"))) {
            return StandIn.result(0, "只有创建人可以删除课程");
        }
        if (!classesOf(r.str("CourseID")).isEmpty()) {
            return StandIn.result(0, "课程下已有班级，不能删除");
        }
        Store.table("courses").remove(course);
        return StandIn.result(1, "删除成功");
    }

    // BaseResult<String>: UserName leaves class ClassID
    private static Object quitCourse(Request r) {
        boolean left = Store.table("classMembers").removeIf(m -> s(m, "classid").equals(r.str("ClassID"))
                && s(m, "username").equals(r.str("UserName")));
        return left ? StandIn.result(1, "退出成功") : StandIn.result(0, "您不在该课程中");
    }

    /** The courses of the branch of user (its BranchId), none for a user of no branch. */
    private static List<JsonObject> branchCourses(String user) {
        JsonObject u = Account.user(user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Store.table("courses")) {
            if (u != null && !s(u, "BranchId").isEmpty() && s(c, "branchid").equals(s(u, "BranchId"))) {
                list.add(c);
            }
        }
        return list;
    }

    // BaseResult<ArrayList<CatalogInfo>>: the categories of UserName's branch courses
    private static Object branchCourseClassifyList(Request r) {
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        for (JsonObject c : branchCourses(r.str("UserName"))) {
            JsonObject k = new JsonObject();
            k.addProperty("innercode", s(c, "innercode"));
            k.addProperty("name", s(c, "classifyname"));
            kinds.putIfAbsent(s(c, "innercode"), k);
        }
        return ok(new ArrayList<>(kinds.values()));
    }

    // BaseResult<ArrayList<BranchCourseBean>>: a page of the branch courses of category innerCode
    private static Object branchCourseList(Request r) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : branchCourses(r.str("userName"))) {
            if ((r.str("innerCode").isEmpty() || s(c, "innercode").equals(r.str("innerCode")))
                    && s(c, "name").contains(r.str("search"))) {
                JsonObject b = new JsonObject();
                b.addProperty("id", s(c, "courseid"));
                b.addProperty("name", s(c, "name"));
                b.addProperty("description", s(c, "introduce"));
                b.addProperty("coverpath", coverUrl(r, s(c, "showpath")));
                b.addProperty("unitcount", String.valueOf(Store.table("courseItems").stream()
                        .filter(i -> s(i, "courseid").equals(s(c, "courseid"))).count()));
                b.addProperty("joinclassnum", String.valueOf(joined(s(c, "courseid"))));
                hits.add(b);
            }
        }
        int size = r.str("pageSize").isEmpty() ? 15 : Integer.parseInt(r.str("pageSize"));
        int from = (r.str("pageIndex").isEmpty() ? 0 : Integer.parseInt(r.str("pageIndex"))) * size;
        JsonObject answer = ok(hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size())));
        answer.addProperty("count", String.valueOf(hits.size()));
        return answer;
    }

    private static int joined(String courseId) {
        int n = 0;
        for (JsonObject c : classesOf(courseId)) {
            n += memberCount(s(c, "id"));
        }
        return n;
    }

    private static JsonObject copyOf(String branchCourseId, String user) {
        for (JsonObject c : Store.table("courses")) {
            if (s(c, "copiedfrom").equals(branchCourseId) && s(c, "creater").equals(user)) {
                return c;
            }
        }
        return null;
    }

    // BaseResult<ShopDetail>: branch course id, its first class, and what userName may do with it
    // (isCopy 1 copy / 2 manage the copy, for teachers; isJoinClass 1 join / 2 study)
    private static Object branchCourseDetail(Request r) {
        String user = r.str("userName");
        JsonObject c = Store.find("courses", "courseid", r.str("id"));
        if (c == null || !branchCourses(user).contains(c)) {
            return StandIn.result(0, "课程不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("courseId", s(c, "courseid"));
        d.addProperty("courseName", s(c, "name"));
        d.addProperty("coursename", s(c, "name"));
        d.addProperty("courseDescription", s(c, "introduce"));
        d.addProperty("goodsDescription", s(c, "introduce"));
        d.addProperty("coverPath", coverUrl(r, s(c, "showpath")));
        d.addProperty("addUser", s(c, "creater"));
        d.addProperty("joinClassNum", String.valueOf(joined(s(c, "courseid"))));
        JsonObject copy = copyOf(s(c, "courseid"), user);
        boolean teacher = Account.user(user) != null && !"Common".equals(s(Account.user(user), "Role"));
        d.addProperty("isCopy", teacher ? copy != null ? 2 : 1 : 0);
        if (copy != null) {
            d.addProperty("courseid", s(copy, "courseid"));
            d.addProperty("teachCourseName", s(copy, "name"));
            d.addProperty("flag", "Y");
        }
        JsonArray classes = new JsonArray();
        for (JsonObject k : classesOf(s(c, "courseid"))) {
            classes.add(classBean(k));
        }
        d.add("classlist", classes);
        if (classes.size() > 0) {
            JsonObject k = classesOf(s(c, "courseid")).get(0);
            d.addProperty("classid", s(k, "id"));
            d.addProperty("classname", s(k, "name"));
            d.addProperty("classCode", s(k, "classcode"));
            d.addProperty("courseprivid", s(k, "id"));
            d.addProperty("circleid", s(k, "id"));
            d.addProperty("status", s(k, "status"));
            d.addProperty("membercount", String.valueOf(memberCount(s(k, "id"))));
            d.addProperty("isJoinClass", member(s(k, "id"), user) ? 2 : 1);
        }
        d.add("courseItemInfo", catalog(s(c, "courseid"), r.str("pageIndex"), r.str("pageSize")));
        return ok(d);
    }

    /** ShopDetail.CourseItemInfoBean: a unit of "courseItems" (trylisten "1" opens it for a trial). */
    private static JsonObject catalogItem(JsonObject unit) {
        JsonObject i = new JsonObject();
        i.addProperty("courseItemID", s(unit, "courseitemid"));
        i.addProperty("courseItemName", s(unit, "name"));
        i.addProperty("resourceType", s(unit, "type").isEmpty() ? "0" : s(unit, "type"));
        i.addProperty("resourceID", s(unit, "resourceid"));
        i.addProperty("tryListen", "1".equals(s(unit, "trylisten")) ? 1 : 0);
        return i;
    }

    /** The course's catalogue, one page: its groups with their units, then the ungrouped units. */
    private static JsonArray catalog(String courseId, String pageIndex, String pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        Set<String> grouped = new LinkedHashSet<>();
        for (JsonObject g : Store.table("groups")) {
            if (s(g, "courseid").equals(courseId)) {
                JsonObject row = new JsonObject();
                row.addProperty("groupID", s(g, "groupid"));
                row.addProperty("groupName", s(g, "groupname"));
                JsonArray items = new JsonArray();
                for (JsonObject unit : Store.table("courseItems")) {
                    if (s(unit, "courseid").equals(courseId) && s(unit, "groupid").equals(s(g, "groupid"))) {
                        items.add(catalogItem(unit));
                        grouped.add(s(unit, "courseitemid"));
                    }
                }
                row.add("courseItems", items);
                rows.add(row);
            }
        }
        for (JsonObject unit : Store.table("courseItems")) {
            if (s(unit, "courseid").equals(courseId) && !grouped.contains(s(unit, "courseitemid"))) {
                rows.add(catalogItem(unit));
            }
        }
        int size = pageSize.isEmpty() ? 15 : Integer.parseInt(pageSize);
        int from = (pageIndex.isEmpty() ? 0 : Integer.parseInt(pageIndex)) * size;
        JsonArray page = new JsonArray();
        rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())).forEach(page::add);
        return page;
    }

    private static JsonObject done(String message) {
        JsonObject answer = StandIn.result(1, message);
        answer.addProperty("status", "成功");
        return answer;
    }

    // BaseResult<String>: UserName's own copy of branch course BranchCourseId, named CourseName
    private static Object copyBracnCourse(Request r) {
        JsonObject from = Store.find("courses", "courseid", r.str("BranchCourseId"));
        if (from == null || !branchCourses(r.str("UserName")).contains(from)) {
            return StandIn.result(0, "课程不存在");
        }
        if (copyOf(s(from, "courseid"), r.str("UserName")) != null) {
            return StandIn.result(0, "您已复用该课程");
        }
        JsonObject copy = from.deepCopy();
        copy.remove("branchid");
        copy.addProperty("courseid", Store.newId());
        copy.addProperty("creater", r.str("UserName"));
        copy.addProperty("copiedfrom", s(from, "courseid"));
        if (!r.str("CourseName").trim().isEmpty()) {
            copy.addProperty("name", r.str("CourseName").trim());
        }
        Store.table("courses").add(copy);
        return done("复用成功");
    }

    // BaseResult<String>: UserName joins class ClassId of branch course BranchCourseId
    private static Object enterBranchCourse(Request r) {
        JsonObject c = Store.find("classes", "id", r.str("ClassId"));
        if (c == null || !s(c, "courseid").equals(r.str("BranchCourseId"))) {
            return StandIn.result(0, "班级不存在");
        }
        if (member(r.str("ClassId"), r.str("UserName"))) {
            return StandIn.result(0, "您已加入该课程");
        }
        JsonObject m = new JsonObject();
        m.addProperty("classid", r.str("ClassId"));
        m.addProperty("username", r.str("UserName"));
        Store.table("classMembers").add(m);
        return done("加入课程成功");
    }
}
