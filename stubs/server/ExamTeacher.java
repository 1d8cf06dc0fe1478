/*
 * Stand-in for the app's servers: the teacher exam module (exam.teacher.Const.URL, paths under
 * exam/). Lists answer {result: 1, data: [...]} (result 0 and msg on failure); the invigilation
 * calls (exam-api/js/invigilation/...) answer {code: 200, data} (another code and msg on failure).
 * Its tables are filled from exam-teacher.json the first time one of its calls comes after a
 * (re)start: "tModules" (module rights by userId), "tInvigilations" (exams a teacher invigilates;
 * startOffsetMinutes is taken from the time of filling, as a row's "dates" are, see Exam.date), "tExamStudents" (candidates by examId),
 * "tClasses", "tClassLinks" (classes linked to a teacher), "tPapers", "tTasks" (homework), "tTaskStudents",
 * "tAnswers" (a student's answer to a question, with its marking), "tOutlines" (syllabi and majors a teacher builds from),
 * "tClassStudents" (class rosters), "tVideos" (the videos of question stems), "tTypes" (the question-type tree under a major or syllabus) and "tBank" (the questions papers are built from).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandIn.Request;

final class ExamTeacher {
    private static final String API = "exam/";
    private static final String INV = API + "exam-api/js/invigilation/";

    private ExamTeacher() {
    }

    static void routes() {
        StandIn.on(API + "getModuleOpenSourceList", ExamTeacher::moduleConfig);
        StandIn.on(INV + "examList", ExamTeacher::examList);
        StandIn.on(INV + "getExamOfficeClassList", ExamTeacher::examClasses);
        StandIn.on(INV + "examStudentInfoList", ExamTeacher::candidates);
        StandIn.on(INV + "examStudentInfo", ExamTeacher::candidate);
        StandIn.on(INV + "forceSubmitExam", ExamTeacher::forceSubmit);
        StandIn.on(INV + "removeStudentCutScreen", ExamTeacher::removeCutScreen);
        StandIn.on(INV + "revokeExamSubmit", ExamTeacher::revokeSubmit);
        StandIn.on(INV + "examDelayTime", ExamTeacher::delay);
        StandIn.on(API + "js/examTask/list", r -> dated(r, "tTasks", "name"));
        StandIn.on(API + "js/paper/list", r -> dated(r, "tPapers", "paperName"));
        StandIn.on(API + "js/examTask/analysis", ExamTeacher::taskAnalysis);
        StandIn.on(API + "js/examTask/replyCase", ExamTeacher::replyCase);
        StandIn.on(API + "js/examTask/replyCaseDetail", ExamTeacher::replyCaseDetail);
        StandIn.on(API + "js/examTask/markingIndex", ExamTeacher::markingIndex);
        StandIn.on(API + "js/examTask/detail", ExamTeacher::taskQuestion);
        StandIn.on(API + "js/examTask/saveMarking", ExamTeacher::saveMarking);
        StandIn.on(API + "js/examTask/getSaveExamTaskVOInfo", ExamTeacher::publishSetting);
        StandIn.on(API + "js/examTask/save", ExamTeacher::publish);
        StandIn.on(API + "js/paper/isOutlineExists", r -> {
            seed();
            JsonArray data = new JsonArray();
            rows("tOutlines", "userId", p(r, "userId")).forEach(data::add);
            JsonObject a = vo(1, "success");
            a.add("data", data);
            return a;
        });
        StandIn.on(API + "js/paper/verifyMakeUpPaperNum", ExamTeacher::paperQuota);
        StandIn.on(API + "question/serverDate", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("serverDate", System.currentTimeMillis());
            JsonObject a = vo(1, "success");
            a.add("data", d);
            return a;
        });
        StandIn.on(API + "js/examTask/updateCutScreenPassword", ExamTeacher::cutScreenPassword);
        StandIn.on(API + "photoUpload", Exam::photoUpload); // a marking comment's image, kept as the student module keeps one
        StandIn.on(API + "js/paper/delete", ExamTeacher::deletePaper);
        StandIn.on(API + "js/paper/detail", ExamTeacher::paperDetail);
        StandIn.on(API + "js/class/list", r -> classes(r, true));
        StandIn.on(API + "js/class/selectClassRelation", r -> classes(r, false));
        StandIn.on(API + "js/class/createClassRelation", r -> link(r, true));
        StandIn.on(API + "js/class/deleteClassRelation", r -> link(r, false));
        StandIn.on(API + "js/examTask/taskStudentList", ExamTeacher::publishTargets);
        StandIn.on(API + "video/*", r -> { // video/{id}/flv: the playing address of a question's video
            seed();
            JsonObject video = Store.find("tVideos", "id", r.path.substring((API + "video/").length()).split("/")[0]);
            JsonObject a = vo(video == null ? 0 : 1, video == null ? "视频不存在" : "success");
            a.addProperty("data", video == null ? "" : s(video, "url"));
            return a;
        });
        StandIn.on(API + "js/examTask/classList", ExamTeacher::taskClasses);
        StandIn.on(API + "js/examTask/studentList", ExamTeacher::taskStudents);
        StandIn.on(API + "paperPassword/checkPaperPassword", ExamTeacher::checkPaperPassword);
        StandIn.on(API + "js/paper/treeDataType", ExamTeacher::typeTree);
        StandIn.on(API + "js/paper/treeDataTypeSmart", ExamTeacher::typeTree);
        StandIn.on(API + "js/paper/form", ExamTeacher::questionPage);
        StandIn.on(API + "js/paper/choiceQuestion", ExamTeacher::conditions);
        StandIn.on(API + "js/paper/manualView", ExamTeacher::paperView);
        StandIn.on(API + "js/paper/smartView", ExamTeacher::paperView);
        StandIn.on(API + "js/paper/saveManualPaper", r -> savePaper(r, p(r, "questionIds")));
        StandIn.on(API + "js/paper/smartRule", ExamTeacher::smartRule);
        StandIn.on(API + "js/paper/saveSmartPaper", r -> savePaper(r,
                p(r, "paperRule").isEmpty() ? "" : s(JsonParser.parseString(p(r, "paperRule")).getAsJsonObject(), "questionIds")));
    }

    // ---- data ----

    static void seed() throws Exception {
        if (!Store.table("tSeeded").isEmpty()) {
            return;
        }
        Store.table("tSeeded").add(new JsonObject());
        try (Reader in = Files.newBufferedReader(StandIn.besideServer("exam-teacher.json").toPath(), StandardCharsets.UTF_8)) {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, JsonElement> t : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement e : t.getValue().getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    if (row.has("startOffsetMinutes")) {
                        long start = now + row.get("startOffsetMinutes").getAsLong() * 60000L;
                        row.addProperty("startTime", start);
                        row.addProperty("endTime", start + row.get("durationMinutes").getAsLong() * 60000L);
                    }
                    Exam.dated(row, now); // a homework's dates
                    Store.table(t.getKey()).add(row);
                }
            }
        }
        Store.table("tPapers").forEach(ExamTeacher::totals);
    }

    /** A paper's count and total score: those of the questions it holds (a row without its questions keeps its own). */
    static void totals(JsonObject paper) {
        if (!paper.has("questions")) {
            return;
        }
        double total = 0;
        JsonArray questions = paper.getAsJsonArray("questions");
        for (JsonElement q : questions) {
            total += s(q.getAsJsonObject(), "score").isEmpty() ? 0 : Double.parseDouble(s(q.getAsJsonObject(), "score"));
        }
        paper.addProperty("questionTotal", String.valueOf(questions.size()));
        paper.addProperty("scoreTotal", total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total));
    }

    /**
     * A homework's figures from the store: its paper's count and total, its students and those who handed in, and its
     * state from its dates (0 not begun, 1 under way; after its end 3, 阅卷中, while a handed-in subjective answer waits
     * for marking, else 2, 已结束).
     */
    private static void refresh(JsonObject task) {
        JsonObject paper = Store.find("tPapers", "id", s(task, "paperId"));
        if (paper != null) {
            totals(paper);
            task.addProperty("questionTotal", s(paper, "questionTotal"));
            task.addProperty("totalScore", s(paper, "scoreTotal"));
        }
        int done = 0;
        boolean toMark = false;
        List<JsonObject> students = rows("tTaskStudents", "examTaskId", s(task, "id"));
        for (JsonObject st : students) {
            if (st.get("finished").getAsBoolean()) {
                done++;
                for (JsonObject a : rows("tAnswers", "examStudentId", s(st, "examStudentId"))) {
                    JsonObject q = question(task, s(a, "questionId"));
                    toMark |= q != null && subjective(q) && !a.get("marked").getAsBoolean();
                }
            }
        }
        task.addProperty("userNum", String.valueOf(students.size()));
        task.addProperty("answerUserNum", String.valueOf(done));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        task.addProperty("status", now.compareTo(s(task, "beginCreateDate")) < 0 ? "0"
                : now.compareTo(s(task, "endCreateDate")) < 0 ? "1" : toMark ? "3" : "2");
    }

    /**
     * A student's hand-in of a published homework (Exam.homeworkSubmit, its answers kept in "homeworkAnswers"): each answer
     * given to a question of the paper, unmarked, and the sitting finished with its score.
     */
    static void handIn(String examStudentId) throws Exception {
        seed();
        JsonObject st = Store.find("tTaskStudents", "examStudentId", examStudentId);
        JsonObject task = st == null ? null : Store.find("tTasks", "id", s(st, "examTaskId"));
        if (task == null) {
            return;
        }
        for (JsonObject given : rows("homeworkAnswers", "examStudentId", examStudentId)) {
            JsonElement answer = given.get("answer");
            if (question(task, s(given, "questionId")) == null || !answer.isJsonArray() || answer.getAsJsonArray().isEmpty()) {
                continue;
            }
            Store.table("tAnswers").remove(answer(examStudentId, s(given, "questionId")));
            JsonObject a = new JsonObject();
            a.addProperty("examStudentId", examStudentId);
            a.addProperty("questionId", s(given, "questionId"));
            a.add("myAnswer", answer.deepCopy());
            a.addProperty("score", "");
            a.addProperty("postil", "");
            a.addProperty("marked", false);
            Store.table("tAnswers").add(a);
        }
        st.addProperty("finished", true);
        st.addProperty("score", String.valueOf(total(task, st)));
        refresh(task);
    }

    private static String p(Request r, String key) {
        String v = r.params.get(key);
        if (v == null) {
            v = r.str(key);
        }
        return v == null ? "" : v;
    }

    private static int num(Request r, String key, int dflt) {
        try {
            return Integer.parseInt(p(r, key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String s(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject vo(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        return o;
    }

    private static List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Store.table(table)) {
            if (s(row, field).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** One page (1-based) of the rows. */
    private static List<JsonObject> page(List<JsonObject> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static JsonObject pageData(List<JsonObject> all, int pageNo, int pageSize, JsonArray list) {
        JsonObject d = new JsonObject();
        d.addProperty("count", all.size());
        d.addProperty("pageNo", pageNo);
        d.addProperty("pageSize", pageSize);
        d.addProperty("firstPage", pageNo <= 1);
        d.addProperty("lastPage", pageNo * pageSize >= all.size());
        d.add("list", list);
        return d;
    }

    // ---- teacher home ----

    private static Object moduleConfig(Request r) throws Exception {
        seed();
        JsonObject row = Store.find("tModules", "userId", p(r, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("appInvigilate", row != null && row.get("appInvigilate").getAsBoolean());
        JsonObject a = code(200, "success");
        a.add("data", data);
        return a;
    }

    /** A teacher's rows, paged, filtered by a name and grouped by date as [{date, list}]. */
    private static Object dated(Request r, String table, String nameField) throws Exception {
        seed();
        String userId = p(r, "userId");
        if (userId.isEmpty()) {
            return vo(0, "未登录");
        }
        String filter = p(r, nameField);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject row : rows(table, "userId", userId)) {
            if (filter.isEmpty() || s(row, nameField).contains(filter)) {
                if ("tTasks".equals(table)) {
                    refresh(row);
                } else {
                    totals(row);
                }
                all.add(row);
            }
        }
        int pageNo = num(r, "pageNo", 1);
        int pageSize = num(r, "pageSize", 10);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject row : page(all, pageNo, pageSize)) {
            String date = s(row, "beginCreateDate");
            date = date.length() >= 10 ? date.substring(0, 10) : date;
            groups.computeIfAbsent(date, k -> new JsonArray()).add(row);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", g.getKey());
            o.add("list", g.getValue());
            data.add(o);
        }
        JsonObject a = vo(1, "success");
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", pageSize);
        a.addProperty("count", all.size());
        a.add("data", data);
        return a;
    }

    private static Object deletePaper(Request r) throws Exception {
        seed();
        JsonObject paper = Store.find("tPapers", "id", p(r, "paperId"));
        if (paper == null) {
            return vo(0, "试卷不存在");
        }
        Store.table("tPapers").remove(paper);
        return vo(1, "删除成功");
    }

    /** The totals of one homework: its questions and score, who finished, and their best, worst and mean score. */
    private static Object taskAnalysis(Request r) throws Exception {
        seed();
        JsonObject task = Store.find("tTasks", "id", p(r, "examTaskId"));
        if (task == null) {
            return vo(911, "该作业已被删除");
        }
        refresh(task);
        double max = 0;
        double min = 0;
        double sum = 0;
        int done = 0;
        List<JsonObject> students = rows("tTaskStudents", "examTaskId", s(task, "id"));
        for (JsonObject st : students) {
            if (st.get("finished").getAsBoolean()) {
                double score = Double.parseDouble(s(st, "score"));
                max = done == 0 ? score : Math.max(max, score);
                min = done == 0 ? score : Math.min(min, score);
                sum += score;
                done++;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("examTaskName", s(task, "name"));
        t.addProperty("questionTotal", s(task, "questionTotal"));
        t.addProperty("scoreTotal", s(task, "totalScore"));
        t.addProperty("userNum", String.valueOf(students.size()));
        t.addProperty("compleNum", String.valueOf(done));
        t.addProperty("comple", students.isEmpty() ? "0" : String.valueOf(done * 100 / students.size()));
        t.addProperty("maxTotal", done == 0 ? "--" : String.valueOf(max));
        t.addProperty("minTotal", done == 0 ? "--" : String.valueOf(min));
        t.addProperty("scoreAvg", done == 0 ? "--" : String.valueOf(Math.round(sum / done * 10) / 10.0));
        t.addProperty("typeName", s(task, "questionTypeName"));
        t.addProperty("isQuestionType", "1");
        JsonArray questionList = new JsonArray();
        JsonObject paper = Store.find("tPapers", "id", s(task, "paperId"));
        for (JsonElement e : paper == null ? new JsonArray() : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            int[] counts = answerCounts(task, q);
            JsonObject o = new JsonObject();
            o.addProperty("questionId", s(q, "id"));
            o.addProperty("examTaskId", s(task, "id"));
            o.addProperty("location", String.valueOf(questionList.size() + 1));
            o.addProperty("questionModel", subjective(q) ? "2" : "1");
            o.addProperty("questionComple", String.valueOf(counts[0] == 0 ? 0 : counts[subjective(q) ? 1 : 2] * 100 / counts[0]));
            questionList.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("totality", t);
        data.add("questionList", questionList);
        data.add("typeList", new JsonArray());
        JsonObject a = vo(1, "success");
        a.add("data", data);
        return a;
    }

    /** The students of one homework who finished it (status 1) or not yet. */
    private static Object replyCase(Request r) throws Exception {
        seed();
        if (Store.find("tTasks", "id", p(r, "examTaskId")) == null) {
            return vo(911, "该作业已被删除");
        }
        boolean finished = "1".equals(p(r, "status"));
        JsonArray data = new JsonArray();
        for (JsonObject st : rows("tTaskStudents", "examTaskId", p(r, "examTaskId"))) {
            if (st.get("finished").getAsBoolean() == finished) {
                JsonObject o = st.deepCopy();
                o.addProperty("id", s(st, "examStudentId"));
                data.add(o);
            }
        }
        JsonObject a = vo(1, "success");
        a.addProperty("count", data.size());
        a.add("data", data);
        return a;
    }

    /** The answer row of one student to one question, or null. */
    private static JsonObject answer(String examStudentId, String questionId) {
        for (JsonObject a : rows("tAnswers", "examStudentId", examStudentId)) {
            if (s(a, "questionId").equals(questionId)) {
                return a;
            }
        }
        return null;
    }

    /** The questions of a homework's paper with one student's answers, scores and comments. */
    private static Object replyCaseDetail(Request r) throws Exception {
        seed();
        JsonObject task = Store.find("tTasks", "id", p(r, "examTaskId"));
        if (task == null) {
            return vo(911, "该作业已被删除");
        }
        JsonObject paper = Store.find("tPapers", "id", s(task, "paperId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : paper == null ? new JsonArray() : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            JsonObject a = answer(p(r, "examStudentId"), s(q, "id"));
            JsonArray mine = new JsonArray();
            mine.add(a == null ? "" : a.getAsJsonArray("myAnswer").get(0).getAsString());
            q.add("myAnswer", mine);
            q.addProperty("subjectiveScore", a == null ? "" : s(a, "score"));
            q.addProperty("postil", a == null ? "" : s(a, "postil"));
            list.add(q);
        }
        JsonObject data = new JsonObject();
        data.add("modelQuestionList", list);
        JsonObject a = vo(1, "success");
        a.add("data", data);
        return a;
    }

    /** The question of a homework's paper with the given id, or null. */
    private static JsonObject question(JsonObject task, String questionId) {
        JsonObject paper = task == null ? null : Store.find("tPapers", "id", s(task, "paperId"));
        for (JsonElement e : paper == null ? new JsonArray() : paper.getAsJsonArray("questions")) {
            if (s(e.getAsJsonObject(), "id").equals(questionId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many finished students of the homework have a marked answer to the question. */
    private static int markedCount(String examTaskId, String questionId) {
        int n = 0;
        for (JsonObject st : rows("tTaskStudents", "examTaskId", examTaskId)) {
            JsonObject a = answer(s(st, "examStudentId"), questionId);
            n += a != null && a.get("marked").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    private static boolean subjective(JsonObject q) {
        return "Essay".equals(s(q, "type")) || "Fill".equals(s(q, "type"));
    }

    /** Of the students who finished the homework: how many answered the question, how many of those are marked, how many match the key. */
    private static int[] answerCounts(JsonObject task, JsonObject q) {
        int[] n = new int[3];
        for (JsonObject st : rows("tTaskStudents", "examTaskId", s(task, "id"))) {
            JsonObject a = st.get("finished").getAsBoolean() ? answer(s(st, "examStudentId"), s(q, "id")) : null;
            if (a != null) {
                n[0]++;
                n[1] += a.get("marked").getAsBoolean() ? 1 : 0;
                n[2] += a.get("myAnswer").equals(q.get("answer")) ? 1 : 0;
            }
        }
        return n;
    }

    /** One question of a homework as the class answered it: the counts of answers, marked and unmarked, and the share of each option. */
    private static Object taskQuestion(Request r) throws Exception {
        seed();
        JsonObject task = Store.find("tTasks", "id", p(r, "examTaskId"));
        if (task == null) {
            return vo(911, "该作业已被删除");
        }
        JsonObject q = question(task, p(r, "questionId"));
        if (q == null) {
            return vo(0, "试题不存在");
        }
        int[] counts = answerCounts(task, q);
        JsonObject d = q.deepCopy();
        d.addProperty("questionId", s(q, "id"));
        d.addProperty("questionScore", s(q, "score"));
        d.addProperty("answerNum", String.valueOf(counts[0]));
        d.addProperty("markingNum", String.valueOf(counts[1]));
        d.addProperty("noMarkingNum", String.valueOf(counts[0] - counts[1]));
        d.addProperty("scoreRate", counts[0] == 0 ? "0" : String.valueOf(counts[2] * 100 / counts[0]));
        refresh(task);
        d.addProperty("questionStatus", s(task, "status"));
        JsonArray ratio = new JsonArray();
        JsonArray chosen = new JsonArray();
        JsonArray options = q.has("choiceList") ? q.getAsJsonArray("choiceList") : new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            int n = 0;
            String option = "Judge".equals(s(q, "type")) ? (i == 0 ? "true" : "false") : String.valueOf((char) ('A' + i)); // as the app codes it
            for (JsonObject st : rows("tTaskStudents", "examTaskId", s(task, "id"))) {
                JsonObject a = answer(s(st, "examStudentId"), s(q, "id"));
                n += a != null && a.getAsJsonArray("myAnswer").contains(new JsonPrimitive(option)) ? 1 : 0;
            }
            chosen.add(String.valueOf(n));
            ratio.add(counts[0] == 0 ? "0" : String.valueOf(n * 100 / counts[0]));
        }
        d.add("choiceNum", chosen);
        d.add("choiceRatio", ratio);
        JsonObject a = vo(1, "success");
        a.add("data", d);
        return a;
    }

    /** The answer to one question of the location-th (1-based) student who finished the homework, for marking. */
    private static Object markingIndex(Request r) throws Exception {
        seed();
        JsonObject task = Store.find("tTasks", "id", p(r, "examTaskId"));
        if (task == null) {
            return vo(911, "该作业已被删除");
        }
        JsonObject q = question(task, p(r, "questionId"));
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject st : rows("tTaskStudents", "examTaskId", s(task, "id"))) {
            if (st.get("finished").getAsBoolean()) {
                done.add(st);
            }
        }
        int location = num(r, "location", 0);
        if (q == null || location < 1 || location > done.size()) {
            return vo(0, "没有该学生的作答");
        }
        JsonObject st = done.get(location - 1);
        double mark = 0;
        for (JsonElement e : Store.find("tPapers", "id", s(task, "paperId")).getAsJsonArray("questions")) {
            JsonObject oq = e.getAsJsonObject();
            JsonObject oa = answer(s(st, "examStudentId"), s(oq, "id"));
            if (!"Essay".equals(s(oq, "type")) && !"Fill".equals(s(oq, "type")) && oa != null
                    && oa.get("myAnswer").equals(oq.get("answer"))) {
                mark += Double.parseDouble(s(oq, "score"));
            }
        }
        JsonObject a = answer(s(st, "examStudentId"), s(q, "id"));
        JsonObject d = new JsonObject();
        d.addProperty("examStudentId", s(st, "examStudentId"));
        d.addProperty("questionId", s(q, "id"));
        d.addProperty("userName", s(st, "name"));
        d.addProperty("modelName", s(q, "modelName"));
        d.addProperty("name", s(q, "name"));
        d.addProperty("type", s(q, "type"));
        d.addProperty("mark", String.valueOf(mark));
        d.addProperty("questionScore", s(q, "score"));
        d.addProperty("subjectiveScore", a == null ? "" : s(a, "score"));
        d.addProperty("postil", a == null ? "" : s(a, "postil"));
        d.addProperty("markingNum", String.valueOf(markedCount(s(task, "id"), s(q, "id"))));
        d.addProperty("answerResolve", s(q, "answerResolve"));
        d.add("answer", q.get("answer"));
        d.add("studentAnswer", a == null ? new JsonArray() : a.get("myAnswer"));
        JsonObject out = vo(1, "success");
        out.add("data", d);
        return out;
    }

    /** Stores a teacher's score (0 to the question's score) and comment on one student's answer, and the student's new total. */
    private static Object saveMarking(Request r) throws Exception {
        seed();
        JsonObject st = Store.find("tTaskStudents", "examStudentId", p(r, "examStudentId"));
        JsonObject task = st == null ? null : Store.find("tTasks", "id", s(st, "examTaskId"));
        if (task == null) {
            return vo(911, "该作业已被删除");
        }
        JsonObject q = question(task, p(r, "questionId"));
        JsonObject a = answer(s(st, "examStudentId"), p(r, "questionId"));
        if (q == null || a == null) {
            return vo(0, "该学生未作答此题");
        }
        double score;
        try {
            score = Double.parseDouble(p(r, "score"));
        } catch (NumberFormatException e) {
            return vo(0, "请输入正确的分数");
        }
        if (score < 0 || score > Double.parseDouble(s(q, "score"))) {
            return vo(0, "当前分值最大为" + s(q, "score") + "分");
        }
        a.addProperty("score", p(r, "score"));
        a.addProperty("postil", p(r, "postil"));
        a.addProperty("marked", true);
        double total = total(task, st);
        st.addProperty("score", String.valueOf(total));
        JsonObject sitting = Store.find("examTasks", "examStudentId", s(st, "examStudentId")); // and the student's own total
        JsonObject last = null;
        for (JsonObject attempt : rows("homeworkAttempts", "examStudentId", s(st, "examStudentId"))) {
            last = attempt;
        }
        if (sitting != null && last != null) {
            sitting.addProperty("score", total);
            last.addProperty("manyScoreTotal", String.valueOf(total));
        }
        JsonObject d = new JsonObject();
        d.addProperty("examTaskMarkingNumber", markedCount(s(task, "id"), s(q, "id")));
        JsonObject out = vo(1, "success");
        out.add("data", d);
        return out;
    }

    /** A student's total: the objective questions answered right and the marked ones. */
    private static double total(JsonObject task, JsonObject st) {
        double total = 0;
        for (JsonElement e : Store.find("tPapers", "id", s(task, "paperId")).getAsJsonArray("questions")) {
            JsonObject oq = e.getAsJsonObject();
            JsonObject oa = answer(s(st, "examStudentId"), s(oq, "id"));
            if (oa != null && subjective(oq)) {
                total += s(oa, "score").isEmpty() ? 0 : Double.parseDouble(s(oa, "score"));
            } else if (oa != null && oa.get("myAnswer").equals(oq.get("answer"))) {
                total += Double.parseDouble(s(oq, "score"));
            }
        }
        return total;
    }

    /** How a homework was published: its paper, times, terminal, switch-screen password, order, answer viewing and classes. */
    private static Object publishSetting(Request r) throws Exception {
        seed();
        JsonObject task = Store.find("tTasks", "id", p(r, "examTaskId"));
        if (task == null) {
            return vo(911, "该作业已被删除");
        }
        JsonObject paper = Store.find("tPapers", "id", s(task, "paperId"));
        JsonObject d = new JsonObject();
        d.addProperty("examTaskId", s(task, "id"));
        d.addProperty("taskName", s(task, "name"));
        d.addProperty("beginDate", s(task, "beginCreateDate"));
        d.addProperty("endDate", s(task, "endCreateDate"));
        d.addProperty("paperId", s(task, "paperId"));
        d.addProperty("paperName", paper == null ? "" : s(paper, "paperName"));
        d.addProperty("answerTime", s(task, "answerTime"));
        d.addProperty("examTerminal", s(task, "examTerminal"));
        d.addProperty("openCut", task.get("openCut").getAsInt());
        d.addProperty("cutScreenPassword", s(task, "cutScreenPassword"));
        d.addProperty("classNames", s(task, "className"));
        d.addProperty("answerOrder", s(task, "answerOrder"));
        d.addProperty("isViewAnswer", s(task, "isViewAnswer"));
        d.addProperty("allowViewPaperTime", s(task, "allowViewPaperTime"));
        JsonObject a = vo(1, "success");
        a.add("data", d);
        return a;
    }

    private static Object cutScreenPassword(Request r) throws Exception {
        seed();
        JsonObject task = Store.find("tTasks", "id", p(r, "examTaskId"));
        if (task == null) {
            return vo(911, "该作业已被删除");
        }
        if (!p(r, "cutScreenPassword").matches("\\d{6}")) {
            return vo(0, "请输入6位数字的防切屏密码");
        }
        task.addProperty("cutScreenPassword", p(r, "cutScreenPassword"));
        JsonObject a = vo(1, "修改成功");
        a.add("data", new JsonObject());
        return a;
    }

    /**
     * Publishes one of the teacher's papers as a homework to the chosen classes or students: each target who is a user
     * gets it in the student module's "examTasks" (我的作业), with the paper's questions and key.
     */
    private static Object publish(Request r) throws Exception {
        seed();
        JsonObject paper = Store.find("tPapers", "id", p(r, "paperId"));
        if (paper == null || !s(paper, "userId").equals(p(r, "userId"))) {
            return vo(0, "试卷不存在");
        }
        if (p(r, "taskName").trim().isEmpty()) {
            return vo(0, "作业名称不能为空");
        }
        if (p(r, "beginDate").compareTo(p(r, "endDate")) > 0) {
            return vo(0, "开始时间不能大于结束时间");
        }
        if (p(r, "classIds").isEmpty() && p(r, "selectUserIds").isEmpty()) {
            return vo(0, "请选择发布对象");
        }
        List<String> names = new ArrayList<>();
        for (String id : p(r, "classIds").split(",")) {
            JsonObject c = Store.find("tClasses", "classId", id);
            if (c != null) {
                names.add(s(c, "className"));
            }
        }
        JsonObject task = new JsonObject();
        task.addProperty("id", String.valueOf(System.nanoTime()));
        task.addProperty("userId", p(r, "userId"));
        task.addProperty("name", p(r, "taskName"));
        task.addProperty("paperId", s(paper, "id"));
        task.addProperty("className", String.join(",", names));
        task.addProperty("questionTypeName", s(paper, "questionTypeName"));
        task.addProperty("answerUserNum", "0");
        task.addProperty("questionTotal", s(paper, "questionTotal"));
        task.addProperty("totalScore", s(paper, "scoreTotal"));
        task.addProperty("beginCreateDate", p(r, "beginDate"));
        task.addProperty("endCreateDate", p(r, "endDate"));
        task.addProperty("answerTime", p(r, "answerTime"));
        task.addProperty("examTerminal", num(r, "examTerminal", 1));
        task.addProperty("openCut", num(r, "openCut", 0));
        task.addProperty("cutScreenPassword", p(r, "cutScreenPassword"));
        task.addProperty("answerOrder", p(r, "answerOrder"));
        task.addProperty("isViewAnswer", p(r, "isViewAnswer"));
        task.addProperty("allowViewPaperTime", p(r, "allowViewPaperTime"));
        task.addProperty("xtjFlag", "0");
        refresh(task);
        Store.table("tTasks").add(task);
        paper.addProperty("status", "1");
        Set<String> to = new HashSet<>(Arrays.asList(p(r, "selectUserIds").split(",")));
        for (String id : p(r, "classIds").split(",")) {
            rows("tClassStudents", "classId", id).forEach(st -> to.add(s(st, "id")));
        }
        to.removeAll(Arrays.asList(p(r, "cancelUserIds").split(",")));
        for (JsonObject st : Store.table("tClassStudents")) {
            if (to.remove(s(st, "id"))) {
                JsonObject ts = new JsonObject();
                ts.addProperty("examTaskId", s(task, "id"));
                ts.addProperty("studentId", s(st, "id"));
                ts.addProperty("examStudentId", Store.newId());
                ts.addProperty("name", s(st, "realname"));
                ts.addProperty("score", "");
                ts.addProperty("finished", false);
                Store.table("tTaskStudents").add(ts);
                if (Store.find("users", "UserID", s(st, "id")) != null) {
                    Store.table("examTasks").add(homework(task, paper, ts, r));
                }
            }
        }
        task.addProperty("userNum", String.valueOf(rows("tTaskStudents", "examTaskId", s(task, "id")).size()));
        JsonObject d = new JsonObject();
        d.addProperty("id", s(task, "id"));
        JsonObject a = vo(1, "发布成功");
        a.add("data", d);
        return a;
    }

    /** A published homework as one student's "examTasks" row (see Exam): its sitting, times, rules and the paper. */
    static JsonObject homework(JsonObject task, JsonObject paper, JsonObject ts, Request r) throws Exception {
        JsonObject h = new JsonObject();
        h.addProperty("id", s(task, "id"));
        h.addProperty("name", s(task, "name"));
        h.addProperty("examStudentId", s(ts, "examStudentId"));
        h.addProperty("userId", s(ts, "studentId"));
        h.addProperty("status", 2);
        h.addProperty("className", s(task, "className"));
        h.addProperty("questionTypeNames", s(paper, "questionTypeName"));
        h.addProperty("questionTypeName", s(paper, "questionTypeName"));
        h.addProperty("releaseSource", "1");
        h.addProperty("releaseSourceName", "教师发布");
        h.addProperty("questionTotal", s(task, "questionTotal"));
        h.addProperty("totalScore", s(task, "totalScore"));
        h.addProperty("answerNum", 0);
        h.addProperty("openCut", task.get("openCut").getAsInt());
        h.addProperty("frequency", 1);
        h.addProperty("cutScreenPassword", s(task, "cutScreenPassword"));
        if (!"0".equals(p(r, "isSetAnswerTime")) && !s(task, "answerTime").isEmpty()) { // the task's: a course release's AnswerTime too
            h.addProperty("answerTime", s(task, "answerTime"));
        }
        for (String f : new String[]{"answerOrder", "isViewAnswer", "allowViewPaperTime"}) {
            h.addProperty(f, s(task, f));
        }
        String[] times = {"releaseTime", s(task, "beginCreateDate"), "endTime", s(task, "endCreateDate")};
        for (int i = 0; i < times.length; i += 2) { // sent as yyyy-MM-dd HH:mm (a start of 当前时间: now)
            java.util.Date at = times[i + 1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*")
                    ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(times[i + 1]) : new java.util.Date();
            h.addProperty(times[i], new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at));
            h.addProperty(times[i] + "Stamp", at.getTime());
        }
        questions(h, paper);
        return h;
    }

    /** A sitting's paper (see Exam): each question type's score, the key, the questions' types and the questions, with their knowledge points. */
    static void questions(JsonObject h, JsonObject paper) {
        JsonObject scores = new JsonObject();
        JsonObject key = new JsonObject();
        JsonObject types = new JsonObject();
        JsonArray questions = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (!scores.has(s(q, "modelName"))) {
                scores.addProperty(s(q, "modelName"), s(q, "score"));
            }
            key.add(s(q, "id"), q.has("answer") ? q.get("answer") : new JsonArray());
            types.addProperty(s(q, "id"), s(q, "modelName"));
            JsonObject o = new JsonObject();
            o.addProperty("id", s(q, "id"));
            o.addProperty("questionNum", questions.size() + 1);
            o.addProperty("type", s(q, "type"));
            o.addProperty("questionModelName", s(q, "modelName"));
            o.addProperty("name", s(q, "name"));
            o.add("choiceList", q.has("choiceList") ? q.get("choiceList") : new JsonArray());
            o.addProperty("answerResolve", s(q, "answerResolve"));
            o.addProperty("knowledge", s(q, "knowledge"));
            questions.add(o);
        }
        h.add("modelScores", scores);
        h.add("key", key);
        h.add("questionTypes", types);
        h.add("questions", questions);
    }

    /** A seeded homework sitting (seed.json) that names a paper of exam-teacher.json: that paper, with its count and total. */
    static void seededPaper(JsonObject sitting) throws java.io.IOException {
        try (Reader in = Files.newBufferedReader(StandIn.besideServer("exam-teacher.json").toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("tPapers")) {
                JsonObject paper = e.getAsJsonObject();
                if (s(paper, "id").equals(s(sitting, "paperId"))) {
                    totals(paper);
                    sitting.addProperty("questionTotal", s(paper, "questionTotal"));
                    sitting.addProperty("totalScore", s(paper, "scoreTotal"));
                    questions(sitting, paper);
                }
            }
        }
    }

    /** The students a homework went to (a page, by a name filter), with how many students and classes in all. */
    private static Object publishTargets(Request r) throws Exception {
        seed();
        if (Store.find("tTasks", "id", p(r, "examTaskId")) == null) {
            return vo(911, "该作业已被删除");
        }
        List<JsonObject> all = new ArrayList<>();
        Set<String> classes = new HashSet<>();
        for (JsonObject st : rows("tTaskStudents", "examTaskId", p(r, "examTaskId"))) {
            JsonObject member = Store.find("tClassStudents", "id", s(st, "studentId"));
            JsonObject klass = member == null ? null : Store.find("tClasses", "classId", s(member, "classId"));
            JsonObject user = Store.find("users", "UserID", s(st, "studentId"));
            classes.add(klass == null ? "" : s(klass, "classId"));
            JsonObject o = new JsonObject();
            o.addProperty("userName", user == null ? s(st, "studentId") : s(user, "UserName"));
            o.addProperty("realName", s(st, "name"));
            o.addProperty("className", klass == null ? "" : s(klass, "className"));
            if (s(o, "realName").contains(p(r, "params")) || s(o, "userName").contains(p(r, "params"))) {
                all.add(o);
            }
        }
        JsonArray list = new JsonArray();
        page(all, num(r, "pageNo", 1), num(r, "pageSize", 20)).forEach(list::add);
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.addProperty("studentNum", rows("tTaskStudents", "examTaskId", p(r, "examTaskId")).size());
        d.addProperty("classNum", classes.size());
        d.add("studentList", list);
        JsonObject a = vo(1, "success");
        a.add("data", d);
        return a;
    }

    /** The classes linked to the teacher that homework can go to, by a name filter, with their roster size. */
    private static Object taskClasses(Request r) throws Exception {
        seed();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject l : rows("tClassLinks", "userId", p(r, "userId"))) {
            JsonObject c = Store.find("tClasses", "classId", s(l, "classId"));
            if (c != null && s(c, "className").contains(p(r, "name"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(c, "classId"));
                o.addProperty("name", s(c, "className"));
                o.addProperty("stuNum", String.valueOf(rows("tClassStudents", "classId", s(c, "classId")).size()));
                all.add(o);
            }
        }
        int pageNo = num(r, "pageNo", 1);
        int pageSize = num(r, "pageSize", 20);
        JsonArray data = new JsonArray();
        page(all, pageNo, pageSize).forEach(data::add);
        JsonObject a = vo(1, "success");
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", pageSize);
        a.addProperty("count", all.size());
        a.add("data", data);
        return a;
    }

    /** The students of one linked class (or of all of them), by a name filter. */
    private static Object taskStudents(Request r) throws Exception {
        seed();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject l : rows("tClassLinks", "userId", p(r, "userId"))) {
            JsonObject c = Store.find("tClasses", "classId", s(l, "classId"));
            if (c == null || !p(r, "classId").isEmpty() && !p(r, "classId").equals(s(c, "classId"))) {
                continue;
            }
            for (JsonObject st : rows("tClassStudents", "classId", s(c, "classId"))) {
                if (s(st, "realname").contains(p(r, "stuName"))) {
                    JsonObject o = st.deepCopy();
                    o.addProperty("className", s(c, "className"));
                    all.add(o);
                }
            }
        }
        int pageNo = num(r, "pageNo", 1);
        int pageSize = num(r, "pageSize", 20);
        JsonArray data = new JsonArray();
        page(all, pageNo, pageSize).forEach(data::add);
        JsonObject a = vo(1, "success");
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", pageSize);
        a.addProperty("count", all.size());
        a.add("data", data);
        return a;
    }

    /** Whether the password opens the paper: data true, or false with the reason. */
    private static Object checkPaperPassword(Request r) throws Exception {
        seed();
        JsonObject paper = Store.find("tPapers", "id", p(r, "paperId"));
        if (paper == null) {
            return vo(0, "试卷不存在");
        }
        boolean right = !"1".equals(s(paper, "isPassword")) || s(paper, "paperPassword").equals(p(r, "paperPassword"));
        JsonObject a = vo(1, right ? "success" : "试卷密码错误");
        a.addProperty("data", right);
        return a;
    }

    /** 1 when the teacher has built as many papers as the module allows, else 0. */
    private static Object paperQuota(Request r) throws Exception {
        seed();
        JsonObject module = Store.find("tModules", "userId", p(r, "userId"));
        int quota = module == null ? 0 : module.get("paperQuota").getAsInt();
        JsonObject a = vo(1, "success");
        a.addProperty("data", rows("tPapers", "userId", p(r, "userId")).size() >= quota ? 1 : 0);
        return a;
    }

    /** The questions of one paper of the teacher. */
    private static Object paperDetail(Request r) throws Exception {
        seed();
        JsonObject paper = Store.find("tPapers", "id", p(r, "paperId"));
        if (paper == null || !s(paper, "userId").equals(p(r, "userId"))) {
            return vo(0, "试卷不存在");
        }
        JsonObject data = new JsonObject();
        data.add("modelQuestionList", paper.get("questions"));
        data.addProperty("questionTotal", paper.getAsJsonArray("questions").size());
        JsonObject a = vo(1, "success");
        a.add("data", data);
        return a;
    }

    /** The classes linked to the teacher (linked) or those not linked yet, by a name filter. */
    private static Object classes(Request r, boolean linked) throws Exception {
        seed();
        String userId = p(r, "userId");
        String filter = p(r, "className");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : Store.table("tClasses")) {
            boolean isLinked = false;
            for (JsonObject l : rows("tClassLinks", "userId", userId)) {
                isLinked |= s(l, "classId").equals(s(c, "classId"));
            }
            if (isLinked == linked && (filter.isEmpty() || s(c, "className").contains(filter))) {
                all.add(c);
            }
        }
        int pageNo = num(r, "pageNo", 1);
        int pageSize = num(r, "pageSize", 10);
        JsonArray data = new JsonArray();
        page(all, pageNo, pageSize).forEach(data::add);
        JsonObject a = vo(1, "success");
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", pageSize);
        a.addProperty("count", all.size());
        a.add("data", data);
        return a;
    }

    private static Object link(Request r, boolean create) throws Exception {
        seed();
        String userId = p(r, "userId");
        String classId = p(r, "classId");
        if (Store.find("tClasses", "classId", classId) == null) {
            return vo(0, "班级不存在");
        }
        for (Iterator<JsonObject> it = Store.table("tClassLinks").iterator(); it.hasNext(); ) {
            JsonObject l = it.next();
            if (s(l, "userId").equals(userId) && s(l, "classId").equals(classId)) {
                if (create) {
                    return vo(0, "该班级已关联");
                }
                it.remove();
                return vo(1, "解除关联成功");
            }
        }
        if (!create) {
            return vo(0, "该班级未关联");
        }
        JsonObject l = new JsonObject();
        l.addProperty("userId", userId);
        l.addProperty("classId", classId);
        Store.table("tClassLinks").add(l);
        return vo(1, "关联成功");
    }

    // ---- building papers: the question bank "tBank", its type tree "tTypes" (pid: a major, syllabus or type) ----

    /** The ids that a category list names: "id##0" the type and all below it, "id##1" the type alone. */
    private static Set<String> typeIds(String list) {
        Set<String> ids = new HashSet<>();
        for (String c : list.split(",")) {
            String[] part = c.trim().split("##");
            if (!part[0].isEmpty() && ids.add(part[0]) && (part.length < 2 || "0".equals(part[1]))) {
                below(part[0], ids);
            }
        }
        return ids;
    }

    private static void below(String id, Set<String> ids) {
        for (JsonObject t : rows("tTypes", "pid", id)) {
            if (ids.add(s(t, "id"))) {
                below(s(t, "id"), ids);
            }
        }
    }

    /** The bank questions of the types, of the question models (all if none) and of the source (1 task book, 2 chapters, 3 all). */
    private static List<JsonObject> bank(Set<String> typeIds, String modelIds, String source) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : Store.table("tBank")) {
            if (typeIds.contains(s(q, "typeId")) && (modelIds.isEmpty() || ("," + modelIds + ",").contains("," + s(q, "modelId") + ","))
                    && (source.isEmpty() || "3".equals(source) || source.equals(s(q, "source")))) {
                out.add(q);
            }
        }
        return out;
    }

    /** The types under a major, syllabus or type, with the number of questions each holds (its own and below). */
    private static Object typeTree(Request r) throws Exception {
        seed();
        JsonArray data = new JsonArray();
        for (JsonObject t : rows("tTypes", "pid", p(r, "typeId"))) {
            JsonObject o = t.deepCopy();
            o.addProperty("num", String.valueOf(bank(typeIds(s(t, "id")), "", p(r, "questionSource")).size()));
            o.addProperty("isParent", !rows("tTypes", "pid", s(t, "id")).isEmpty());
            data.add(o);
        }
        JsonObject a = vo(1, "success");
        a.add("data", data);
        return a;
    }

    /** The condition values (check ids of the filter drawer) a question must match, by its field. */
    private static final String[][] CHECKS = {{"difficultyName", "check10", "难", "check9", "较难", "check11", "中", "check13", "较易", "check12", "易"},
        {"requirement", "check14", "了解", "check15", "熟悉", "check16", "掌握", "check17", "超纲"},
        {"degree", "check18", "回忆", "check19", "解释", "check20", "问题解决"}};

    /** One page of the bank questions of the chosen types, models and conditions. */
    private static Object questionPage(Request r) throws Exception {
        seed();
        String types = p(r, "kgFlag").equals("1") ? p(r, "questionSyllabusId") : p(r, "questionTypeId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject q : bank(typeIds(types), p(r, "questionModelIds"), p(r, "questionSource"))) {
            boolean keep = true;
            for (String[] group : CHECKS) {
                boolean any = false;
                boolean match = false;
                for (int i = 1; i < group.length; i += 2) {
                    boolean on = "1".equals(r.params.get(group[i]));
                    any |= on;
                    match |= on && group[i + 1].equals(s(q, group[0]));
                }
                keep &= !any || match;
            }
            if (keep) {
                all.add(q);
            }
        }
        int pageNo = num(r, "pageNo", 1);
        int pageSize = num(r, "pageSize", 20);
        JsonArray data = new JsonArray();
        for (JsonObject q : page(all, pageNo, pageSize)) {
            JsonObject c = q.deepCopy();
            c.addProperty("questionNum", String.valueOf(all.indexOf(q) + 1));
            data.add(c);
        }
        JsonObject a = vo(1, "success");
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", pageSize);
        a.addProperty("count", all.size());
        a.addProperty("questionCount", String.valueOf(all.size()));
        a.add("data", data);
        return a;
    }

    /** The filters that the chosen types offer: their question models, and difficulty, requirement and degree. */
    private static Object conditions(Request r) throws Exception {
        seed();
        Map<String, String> models = new LinkedHashMap<>();
        Set<String> filled = new HashSet<>();
        for (JsonObject q : bank(typeIds(p(r, "typeIds")), "", "")) {
            models.put(s(q, "modelId"), s(q, "modelName"));
            for (String key : new String[] {"practice", "taskDistribution", "difficultyName", "requirement", "degree"}) {
                if (!s(q, key).isEmpty()) {
                    filled.add(key);
                }
            }
        }
        JsonArray modelList = new JsonArray();
        models.forEach((id, name) -> {
            JsonObject m = new JsonObject();
            m.addProperty("modelId", id);
            m.addProperty("modelName", name);
            modelList.add(m);
        });
        JsonObject c = new JsonObject();
        c.add("modelList", modelList);
        // a filter is offered ("1") when a question of the chosen types carries its value
        String[][] flags = {{"practice", "practice"}, {"taskDistribution", "taskDistribution"},
                {"difficulty", "difficultyName"}, {"requirement", "requirement"}, {"degree", "degree"}};
        for (String[] flag : flags) {
            c.addProperty(flag[0], filled.contains(flag[1]) ? "1" : "0");
        }
        JsonArray data = new JsonArray();
        if (!models.isEmpty()) {
            data.add(c);
        }
        JsonObject a = vo(1, "success");
        a.add("data", data);
        return a;
    }

    /** The bank questions of a comma list of ids, in that order. */
    private static List<JsonObject> picked(String questionIds) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : questionIds.split(",")) {
            JsonObject q = id.trim().isEmpty() ? null : Store.find("tBank", "id", id.trim());
            if (q != null) {
                out.add(q);
            }
        }
        return out;
    }

    /** The chosen questions grouped by question model, numbered from 1, as a paper shows them. */
    private static Object paperView(Request r) throws Exception {
        seed();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject q : picked(p(r, "questionIds"))) {
            groups.computeIfAbsent(s(q, "modelName"), k -> new JsonArray()).add(q.deepCopy());
        }
        JsonArray data = new JsonArray();
        int n = 0;
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            for (JsonElement q : g.getValue()) {
                q.getAsJsonObject().addProperty("questionNum", String.valueOf(++n));
            }
            JsonObject o = new JsonObject();
            o.addProperty("modelName", g.getKey());
            o.add("orderList", g.getValue());
            data.add(o);
        }
        JsonObject a = vo(1, "success");
        a.add("data", data);
        return a;
    }

    /** Draws questionTotal questions at random from the chosen types: the rule of an automatic paper. */
    private static Object smartRule(Request r) throws Exception {
        seed();
        String types = p(r, "kgFlag").equals("1") ? p(r, "questionSyllabusId") : p(r, "questionTypeId");
        List<JsonObject> pool = bank(typeIds(types), "", p(r, "questionSource"));
        int total = num(r, "questionTotal", 0);
        if (total <= 0 || total > pool.size()) {
            return vo(0, "试题数量不得大于学科目录数量");
        }
        List<JsonObject> drawn = new ArrayList<>(pool);
        Collections.shuffle(drawn);
        List<String> ids = new ArrayList<>();
        drawn.subList(0, total).forEach(q -> ids.add(s(q, "id")));
        JsonObject rule = new JsonObject();
        rule.addProperty("subjectIds", types);
        rule.addProperty("questionIds", String.join(",", ids));
        JsonObject d = new JsonObject();
        d.add("paperRule", rule);
        JsonObject a = vo(1, "success");
        a.add("data", d);
        return a;
    }

    /** Saves the questions as a new paper of the teacher, within the module's paper quota. */
    private static Object savePaper(Request r, String questionIds) throws Exception {
        seed();
        String userId = p(r, "userId");
        List<JsonObject> chosen = picked(questionIds);
        if (p(r, "paperName").trim().isEmpty()) {
            return vo(0, "请输入试卷名称");
        }
        if (chosen.isEmpty()) {
            return vo(0, "请先选择试题");
        }
        JsonObject module = Store.find("tModules", "userId", userId);
        if (rows("tPapers", "userId", userId).size() >= (module == null ? 0 : module.get("paperQuota").getAsInt())) {
            return vo(0, "组卷次数达到上限，请联系管理员");
        }
        JsonArray questions = new JsonArray();
        for (JsonObject q : chosen) {
            JsonObject c = q.deepCopy();
            JsonArray answer = new JsonArray();
            answer.add(s(q, "answer"));
            c.add("answer", answer);
            c.addProperty("forecastDifficulty", s(q, "difficultyName"));
            c.addProperty("questionNum", String.valueOf(questions.size() + 1));
            questions.add(c);
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("id", Store.newId());
        paper.addProperty("userId", userId);
        paper.addProperty("paperName", p(r, "paperName").trim());
        paper.addProperty("questionTypeName", s(chosen.get(0), "questionTypeName"));
        paper.addProperty("status", "0"); // 未发布, until a homework publishes it
        paper.addProperty("beginCreateDate", java.time.LocalDate.now().toString());
        paper.addProperty("isPassword", "0");
        paper.add("questions", questions);
        totals(paper);
        Store.table("tPapers").add(0, paper);
        JsonObject d = new JsonObject();
        d.addProperty("paperId", s(paper, "id"));
        JsonObject a = vo(1, "保存成功");
        a.add("data", d);
        return a;
    }

    // ---- invigilation ----

    private static Object examList(Request r) throws Exception {
        seed();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject exam : rows("tInvigilations", "userId", p(r, "userId"))) {
            JsonObject e = exam.deepCopy();
            e.addProperty("studentsTotal", String.valueOf(rows("tExamStudents", "examId", s(exam, "id")).size()));
            all.add(e);
        }
        int pageNo = num(r, "pageNo", 1);
        int pageSize = num(r, "pageSize", 20);
        JsonArray list = new JsonArray();
        page(all, pageNo, pageSize).forEach(list::add);
        JsonObject a = code(200, "success");
        a.add("data", pageData(all, pageNo, pageSize, list));
        return a;
    }

    private static Object examClasses(Request r) throws Exception {
        seed();
        Map<String, String> classes = new LinkedHashMap<>();
        for (JsonObject st : rows("tExamStudents", "examId", p(r, "examId"))) {
            classes.put(s(st, "classId"), s(st, "className"));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> c : classes.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.getKey());
            o.addProperty("name", c.getValue());
            data.add(o);
        }
        JsonObject a = code(200, "success");
        a.add("data", data);
        return a;
    }

    /** The candidates of an exam by the filter, with the counts of the whole room. */
    private static Object candidates(Request r) throws Exception {
        seed();
        List<JsonObject> room = rows("tExamStudents", "examId", p(r, "examId"));
        String name = p(r, "name");
        String loginName = p(r, "loginName");
        String studentNo = p(r, "studentNumber");
        String status = p(r, "answerStatus");
        String classIds = "," + p(r, "classIds") + ",";
        JsonObject stats = new JsonObject();
        int end = 0;
        int answering = 0;
        int none = 0;
        int cut = 0;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject st : room) {
            int answer = st.get("answerStatus").getAsInt();
            end += answer == 3 || answer == 99 ? 1 : 0;
            answering += answer == 2 ? 1 : 0;
            none += answer == 1 ? 1 : 0;
            cut += st.get("cutScreen").getAsBoolean() ? 1 : 0;
            if ((name.isEmpty() || s(st, "name").contains(name))
                    && (loginName.isEmpty() || s(st, "loginName").contains(loginName))
                    && (studentNo.isEmpty() || s(st, "studentNo").contains(studentNo))
                    && (status.isEmpty() || status.equals(String.valueOf(answer)))
                    && (classIds.equals(",,") || classIds.contains("," + s(st, "classId") + ","))) {
                all.add(st);
            }
        }
        stats.addProperty("answerEndNum", end);
        stats.addProperty("answeringNum", answering);
        stats.addProperty("noAnswerNum", none);
        stats.addProperty("cutScreenNum", cut);
        int pageNo = num(r, "pageNo", 1);
        int pageSize = num(r, "pageSize", 50);
        JsonArray list = new JsonArray();
        for (JsonObject st : page(all, pageNo, pageSize)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(st, "id"));
            o.addProperty("name", s(st, "name"));
            o.addProperty("loginName", s(st, "loginName"));
            o.addProperty("answerStatus", st.get("answerStatus").getAsInt());
            o.addProperty("cutScreenStatus", st.get("cutScreen").getAsBoolean() ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("statistics", stats);
        data.add("pageData", pageData(all, pageNo, pageSize, list));
        JsonObject a = code(200, "success");
        a.add("data", data);
        return a;
    }

    private static Object candidate(Request r) throws Exception {
        seed();
        JsonObject st = Store.find("tExamStudents", "id", p(r, "examStudentId"));
        if (st == null) {
            return code(500, "考生不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("examStudentId", s(st, "id"));
        d.addProperty("examId", s(st, "examId"));
        d.addProperty("studentName", s(st, "name"));
        d.addProperty("studentLoginName", s(st, "loginName"));
        d.addProperty("studentNo", s(st, "studentNo"));
        d.addProperty("className", s(st, "className"));
        d.addProperty("officeName", s(st, "officeName"));
        d.addProperty("answerStatus", st.get("answerStatus").getAsInt());
        d.addProperty("isForceSubmit", st.get("answerStatus").getAsInt() == 99 ? 1 : 0);
        d.addProperty("ipInfo", s(st, "ipInfo"));
        d.addProperty("questionNumber", st.get("questionNumber").getAsInt());
        d.addProperty("answerQuestionNumber", st.get("answerQuestionNumber").getAsInt());
        int delay = st.get("delayMinutes").getAsInt();
        d.addProperty("isDelay", delay > 0 ? "1" : "0");
        d.addProperty("delayShowString", delay > 0 ? "已延时" + delay + "分钟" : "");
        JsonObject cut = new JsonObject();
        cut.addProperty("currentCutScreenNum", st.get("cutScreenNum").getAsInt());
        cut.addProperty("currentCutScreenStatus", st.get("cutScreen").getAsBoolean());
        cut.add("studentCutScreenDetailList", new JsonArray());
        d.add("studentCutScreenInfo", cut);
        JsonObject a = code(200, "success");
        a.add("data", d);
        return a;
    }

    private static JsonObject student(Request r) {
        return Store.find("tExamStudents", "id", p(r, "examStudentId"));
    }

    private static Object forceSubmit(Request r) throws Exception {
        seed();
        JsonObject st = student(r);
        if (st == null) {
            return code(500, "考生不存在");
        }
        if (st.get("answerStatus").getAsInt() != 2) {
            return code(500, "该考生不在考试中");
        }
        st.addProperty("answerStatus", 99);
        return code(200, "success");
    }

    private static Object removeCutScreen(Request r) throws Exception {
        seed();
        JsonObject st = student(r);
        if (st == null || !st.get("cutScreen").getAsBoolean()) {
            return code(500, "该考生未处于切屏状态");
        }
        st.addProperty("cutScreen", false);
        return code(200, "success");
    }

    private static Object revokeSubmit(Request r) throws Exception {
        seed();
        JsonObject st = student(r);
        if (st == null) {
            return code(500, "考生不存在");
        }
        int answer = st.get("answerStatus").getAsInt();
        if (answer != 3 && answer != 99) {
            return code(500, "该考生尚未交卷");
        }
        st.addProperty("answerStatus", 2);
        return code(200, "success");
    }

    private static Object delay(Request r) throws Exception {
        seed();
        JsonObject st = student(r);
        int minutes = num(r, "delayMinutes", 0);
        if (st == null) {
            return code(500, "考生不存在");
        }
        if (minutes <= 0) {
            return code(500, "延时时长须大于0");
        }
        st.addProperty("delayMinutes", st.get("delayMinutes").getAsInt() + minutes);
        return code(200, "success");
    }
}
