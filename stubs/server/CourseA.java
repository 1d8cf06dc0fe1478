/*
 * Stand-in for the app's servers: the course calls of program 1's course lists, classes and
 * students (courses (1), issue 11). Courses live in Store table "courses" {courseid, name, creater,
 * introduce}, classes in "classes" {id, name, classcode, courseid, creator, status}, members in
 * "classMembers" {classid, username} and join requests in "classApply" {applyid, classid, username}.
 * Answer fields follow the beans that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

    // BaseResult<ClassBean>: a new class ClassName in CourseID (its code is its id), or ClassID
    // attached to CourseID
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
            Store.table("classes").add(c);
        } else {
            c = Store.find("classes", "id", r.str("ClassID"));
            if (c == null) {
                return StandIn.result(0, "班级不存在");
            }
        }
        c.addProperty("courseid", r.str("CourseID"));
        JsonObject answer = ok(classBean(c));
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
}
