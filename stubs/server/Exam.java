/*
 * Stand-in for the app's servers: the student exam module (http.Constants.URL, paths under
 * exam/a/7.1/api/). Its answers carry code 200 on success. Store tables: "exams" (rows {id, name,
 * paperId, examStudentId, userId, status 1 not started/2 in progress/3 done/4 expired,
 * startTimeStamp, endTimeStamp, startTime, endTime, durationMinutes, totalScore, questionTotal,
 * questionTypeId, questionTypeNames, openCut}), "signupExams" (exams open for sign-up), "examTasks" (homework,
 * by userId), "questionCollect" and "questionWrong" (by userId).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.StandIn.Request;

final class Exam {
    private static final String API = "exam/a/7.1/api/";

    private Exam() {
    }

    static void routes() {
        StandIn.on(API + "signup/checkSignPermission", Exam::checkSignPermission);
        StandIn.on(API + "question/homePageData", Exam::homePageData);
        StandIn.on(API + "answer-api/list", Exam::examList);
        StandIn.on(API + "answer-api/toNotice", Exam::toNotice);
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String p(Request r, String key) {
        String v = r.params.get(key);
        return v == null ? "" : v;
    }

    private static int count(String table, String userId) {
        int n = 0;
        for (JsonObject row : Store.table(table)) {
            if (row.has("userId") && row.get("userId").getAsString().equals(userId)) {
                n++;
            }
        }
        return n;
    }

    /** Sign-up is offered while some exam is open for it. */
    private static Object checkSignPermission(Request r) {
        JsonObject a = answer(200, "");
        a.addProperty("data", !Store.table("signupExams").isEmpty());
        return a;
    }

    private static Object homePageData(Request r) {
        String userId = p(r, "userId");
        if (userId.isEmpty()) {
            return answer(500, "userId不能为空");
        }
        JsonObject data = new JsonObject();
        data.addProperty("collectNum", count("questionCollect", userId));
        data.addProperty("examNum", count("exams", userId));
        data.addProperty("examTaskNum", count("examTasks", userId));
        data.addProperty("wrongNum", count("questionWrong", userId));
        JsonObject a = answer(200, "");
        a.add("data", data);
        return a;
    }

    /** The user's exams, filtered by name part and subject, one page. */
    private static Object examList(Request r) {
        String userId = p(r, "userId");
        String name = p(r, "examName");
        String subject = p(r, "questionTypeId");
        int pageNo = Math.max(1, Integer.parseInt(p(r, "pageNo").isEmpty() ? "1" : p(r, "pageNo")));
        int size = Integer.parseInt(p(r, "pageSize").isEmpty() ? "10" : p(r, "pageSize"));
        JsonArray all = new JsonArray();
        for (JsonObject row : Store.table("exams")) {
            if (!row.get("userId").getAsString().equals(userId)
                    || !row.get("name").getAsString().contains(name)
                    || !subject.isEmpty() && !"0".equals(subject)
                    && !java.util.Arrays.asList(subject.split(",")).contains(str(row, "questionTypeId"))) {
                continue;
            }
            all.add(row);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.add("list", page);
        JsonObject a = answer(200, "");
        a.add("data", data);
        return a;
    }

    private static Object toNotice(Request r) {
        JsonObject exam = Store.find("exams", "examStudentId", p(r, "examStudentId"));
        if (exam == null || !exam.get("userId").getAsString().equals(p(r, "userId"))) {
            return answer(500, "考试不存在");
        }
        JsonObject user = Store.find("users", "UserID", p(r, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("userName", user == null ? "" : str(user, "RealName"));
        data.addProperty("examName", str(exam, "name"));
        data.addProperty("startTime", str(exam, "startTime"));
        data.addProperty("durationMinutes", exam.has("durationMinutes") ? exam.get("durationMinutes").getAsInt() : 0);
        data.addProperty("examMustBe", str(exam, "examMustBe"));
        if (exam.has("delayEndTime")) {
            data.add("delayEndTime", exam.get("delayEndTime"));
        }
        JsonObject a = answer(200, "");
        a.add("data", data);
        return a;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
