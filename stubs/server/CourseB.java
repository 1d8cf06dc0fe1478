/*
 * Stand-in for the app's servers: the calls of course management, the class hub and class
 * activities (courses (2), issue 12). Courses are CourseA's Store table "courses" {courseid, name,
 * creater, introduce}; co-building teachers live in "courseTeachers" {courseid, username}, class
 * activities (sign-ins) in "activities" {id, courseprivid, type, keyword, timelength, adduser,
 * addtime, endtime}, who signed in "signs" {activityid, username, status Y/N}; class members are
 * CourseA's "classMembers" {classid, username}; a unit released to a class is a row of "releases"
 * {classid, courseitemid, begindate, enddate, answertime, answerorder, isviewanswer}. Teachers are the users whose Role is Teacher. Answer fields follow the beans
 * that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
        StandIn.on("saveResourcePriv", CourseB::saveResourcePriv);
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

    // CourseInfo: name, description, showpath
    private static Object getCourse(Request r) {
        JsonObject c = Store.find("courses", "courseid", r.str("CourseID"));
        if (c == null) {
            return StandIn.result(0, "课程不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", s(c, "name"));
        info.addProperty("description", s(c, "introduce"));
        info.addProperty("showpath", s(c, "showpath"));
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
        return ok(id);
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
            o.addProperty("signStatus", a.get("endtime").getAsLong() > now ? "1" : "0");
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
        answer.addProperty("signStatus", a.get("endtime").getAsLong() > System.currentTimeMillis() ? "1" : "0");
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

    // ServerTimeBean: {"data":{"serverDate":ms}}
    private static Object serverDate(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("serverDate", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    // a unit (CourseItemID) released to a class with its times and exam settings
    private static Object saveResourcePriv(Request r) {
        String classId = r.str("ClassID");
        String end = r.str("EndDate");
        if (classId.isEmpty() || r.str("CourseItemID").isEmpty() || end.isEmpty()) {
            return StandIn.result(0, "参数错误");
        }
        if (!r.str("BeginDate").isEmpty() && r.str("BeginDate").compareTo(end) >= 0) {
            return StandIn.result(0, "开始时间必须小于结束时间");
        }
        Store.table("releases").removeIf(x -> s(x, "classid").equals(classId) && s(x, "courseitemid").equals(r.str("CourseItemID")));
        JsonObject x = new JsonObject();
        x.addProperty("classid", classId);
        x.addProperty("courseitemid", r.str("CourseItemID"));
        x.addProperty("begindate", r.str("BeginDate"));
        x.addProperty("enddate", end);
        x.addProperty("answertime", r.str("AnswerTime"));
        x.addProperty("answerorder", r.str("AnswerOrder"));
        x.addProperty("isviewanswer", r.str("IsViewAnswer"));
        Store.table("releases").add(x);
        return ok("");
    }
}
