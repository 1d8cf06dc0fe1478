/*
 * Stand-in for the app's servers: the student exam module (http.Constants.URL, paths under
 * exam/a/7.1/api/; both its Retrofit calls and its RSA-signed xUtils posts). Its answers carry code 200
 * (and result 1) on success. Store tables: "exams" (a student's sitting: {id, name, paperId, examStudentId,
 * userId, status 1 not started/2 in progress/3 done/4 expired, startTimeStamp, endTimeStamp, delayEndTime,
 * startTime, durationMinutes, totalScore, questionTotal, questionTypeId, questionTypeNames, className, openCut,
 * cutScreen (set while the student is away from the exam's screen), cutScreenPassword, analysis, analysisDisableReason, modelScores (type name to score), key (question id to answer
 * letters), questionTypes (question id to type name), questions (the paper, in the app's Subject shape, served
 * zipped by answer-api/downloadPaper/{id} and exam/downloadPaper/{id}_v2.zip, name and choices encrypted as the app
 * reads them)}; a hand-in adds score and answerEndTime), "examAnswers" (the streamed
 * answers of a sitting), "signupExams" (exams open for sign-up, with their form "extends") and "signups" (who
 * signed up, with the form's values), "examTasks" (homework rows by userId, with questionTypeId,
 * releaseSource, releaseTimeStamp, openCut and frequency (the switch-screen lock of a first attempt), cutScreenPassword,
 * and as an exam modelScores, key, questionTypes and questions, served zipped by downloadPaper/{id} and
 * exam/downloadPaper/{id}_v2.zip), "homeworkAnswers" and "homeworkAttempts" (a homework sitting's kept answers
 * and handed-in attempts), "questionCollect" and "questionWrong" (by userId, with questionModelName; a
 * wrong question also has id, name, type, choiceList, answer, wrongNum, lastAnswerTime), "wrongPapers" (papers
 * composed of wrong questions: questionIds, questionTypeName (the chosen types), status 1 to do/2 done, served zipped by
 * exam/downloadPaper/{id}_v2.zip;
 * a hand-in adds rightNum and "review", the questions with the student's answers),
 * "videos" (id, url: the address video/{id}/flv gives),
 * "answers" (answered questions by userId, with knowledge and right), "incrementAnswers" (answers given
 * offline), "machineInfo" (device facts sent when a sitting starts). The exam module's AES-GCM parameters
 * (saveAnswerFlow, submitExamFromApp) are decrypted with its key; the hand-in is marked against "key", and the
 * questions answered wrong go to the wrong-question book. Seeded rows of "exams", "examTasks" and "homeworkAttempts"
 * are dated from the stand-in's start by their "dates" (see date()).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.StandIn.Request;

public final class Exam {
    private static final String API = "exam/a/7.1/api/";

    private Exam() {
    }

    /**
     * Dates the store's exams, homework and homework attempts from now (StandIn.start, after loading seed.json): a row's
     * "dates" maps a field to its minutes from now, alone (the time in ms) or followed by the field's date format
     * ("-30 yyyy-MM-dd HH:mm"). A seeded homework that names a "paperId" and holds no questions gets that paper of
     * exam-teacher.json, the teacher's side of it (ExamTeacher.seededPaper).
     */
    public static void date() throws java.io.IOException {
        long now = System.currentTimeMillis();
        for (String table : new String[]{"exams", "examTasks", "homeworkAttempts"}) {
            Store.table(table).forEach(row -> dated(row, now));
        }
        for (JsonObject row : Store.table("examTasks")) { // a seeded homework of a teacher's paper gets that paper
            if (row.has("paperId") && !row.has("questions")) {
                ExamTeacher.seededPaper(row);
            }
        }
    }

    static void dated(JsonObject row, long now) {
        if (row.has("dates")) {
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : row.getAsJsonObject("dates").entrySet()) {
                String[] at = e.getValue().getAsString().split(" ", 2);
                long ms = now + Long.parseLong(at[0]) * 60_000L;
                if (at.length == 1) {
                    row.addProperty(e.getKey(), ms);
                } else {
                    row.addProperty(e.getKey(), new java.text.SimpleDateFormat(at[1]).format(new java.util.Date(ms)));
                }
            }
        }
    }

    static void routes() {
        StandIn.on(API + "signup/checkSignPermission", Exam::checkSignPermission);
        StandIn.on(API + "question/homePageData", Exam::homePageData);
        StandIn.on(API + "answer-api/list", Exam::examList);
        StandIn.on(API + "answer-api/toNotice", Exam::toNotice);
        StandIn.on(API + "answer-api/treeDataByUserId", Exam::examSubjects);
        StandIn.on(API + "examTask/treeDataByUserId", Exam::homeworkSubjects);
        StandIn.on(API + "examTask/list", Exam::homeworkList);
        StandIn.on(API + "questionWrong/typeListAsNum", r -> typeCounts(r, "questionWrong"));
        StandIn.on(API + "questionCollect/typeListAsNum", r -> typeCounts(r, "questionCollect"));
        StandIn.on(API + "exam/typeAnalysisList", Exam::typeAnalysisList);
        StandIn.on(API + "signup/findStudentSignupPage", Exam::signupPage);
        StandIn.on(API + "signup/signupExamInfo", Exam::signupInfo);
        StandIn.on(API + "signup/commitSignup", Exam::commitSignup);
        StandIn.on(API + "signup/rollbackSignup", Exam::rollbackSignup);
        // question/serverDate is CourseB's route: {"data":{"serverDate":ms}}, as TimeVo and ServerTimeBean read it; the older
        // homework list (HomeworkOnlineFragment) asks it under exam/a/3.0/api/
        StandIn.on("exam/a/3.0/api/question/serverDate", r -> StandIn.route("exam/a/7.1/api/question/serverDate").handle(r));
        StandIn.on(API + "answer-api/getUserInfo", Exam::examUserInfo);
        StandIn.on(API + "answer-api/getExamStudentCutScreenStatus", Exam::cutScreenStatus);
        StandIn.on(API + "answer-api/getQuestionModelAndQuestionScore", r -> modelScores(Store.find("exams", "id", p(r, "examId"))));
        StandIn.on(API + "examTask/getQuestionModelAndQuestionScore", r -> modelScores(Store.find("examTasks", "id", p(r, "examId"))));
        StandIn.on(API + "examTask/examTaskInfo", Exam::homeworkInfo);
        StandIn.on(API + "examTask/checkTaskLeftTime", Exam::homeworkLeftTime);
        StandIn.on(API + "examTask/saveFlow", Exam::homeworkFlow);
        StandIn.on(API + "examTask/saveAnswerAll", Exam::homeworkSubmit);
        StandIn.on(API + "examTask/analysisList", Exam::homeworkAttempts);
        StandIn.on(API + "questionWrong/majorList", Exam::wrongMajors);
        StandIn.on(API + "exam/examInfo", Exam::examInfo);
        StandIn.on(API + "photoUpload", Exam::photoUpload);
        StandIn.on(API + "questionWrong/saveWrongPaper", Exam::saveWrongPaper);
        StandIn.on(API + "examTask/analysis", Exam::homeworkAnalysis);
        StandIn.on(API + "answer-api/saveAppExamStartInfo", Exam::examStart);
        StandIn.on(API + "answer-api/checkExamIsDelay", Exam::examDelay);
        StandIn.on(API + "uploadMachineInfo", Exam::machineInfo);
        StandIn.on(API + "answer-api/saveAnswerFlow", Exam::saveAnswerFlow);
        StandIn.on(API + "answer-api/submitExamFromApp", Exam::submitExam);
        StandIn.on(API + "questionCollect/list", Exam::collectList);
        StandIn.on(API + "questionCollect/collectDetail", Exam::collectDetail);
        StandIn.on(API + "questionCollect/doCollect", Exam::doCollect);
        StandIn.on(API + "question/examStart", Exam::homeworkStart);
        StandIn.on(API + "appRepassword", Exam::repassword);
        StandIn.on(API + "increment/saveAnswerAll", Exam::saveIncrementAnswers);
        StandIn.on(API + "answer-api/downloadPaper/*", Exam::downloadPaper);
        StandIn.on(API + "video/*", Exam::videoUrl);
        StandIn.on(API + "exam/saveAnswerAll", Exam::saveExamAnswers);
        StandIn.on(API + "questionWrong/wrongList", Exam::wrongPapers);
        StandIn.on(API + "questionWrong/deleteWrong", Exam::deleteWrongPaper);
        StandIn.on("exam/downloadPaper/*", Exam::downloadWrongPaper);
        StandIn.on(API + "questionWrong/saveAnswerAll", Exam::saveWrongAnswers);
        StandIn.on(API + "exam-api/report", Exam::examReport);
        StandIn.on(API + "questionWrong/questionModelList", Exam::wrongModels);
        StandIn.on(API + "questionWrong/list", Exam::wrongQuestionList);
        StandIn.on(API + "questionWrong/delete", Exam::deleteWrongQuestion);
        StandIn.on(API + "questionWrong/detail", Exam::wrongQuestionDetail);
        StandIn.on(API + "questionWrong/wrongPaperDetail", Exam::wrongPaperDetail);
        StandIn.on(API + "downloadPaper/*", r -> paperZip(Store.find("examTasks", "id", idIn(r, "downloadPaper/"))));
        StandIn.on(API + "examTask/detail", r -> review(homeworkOf(p(r, "examStudentId")), p(r, "userId"), "homeworkAnswers"));
        StandIn.on(API + "exam/detail", r -> examOf(r) == null ? outcome(0, "考试不存在") : review(examOf(r), p(r, "userId"), "examAnswers"));
        StandIn.on(API + "exam/list", Exam::oldExamList);
        StandIn.on(API + "exam/analysis", Exam::examAnalysis);
        StandIn.on(API + "questionWrong/getAllQuestionModelInfo", Exam::allModelScores);
        StandIn.on(API + "questionWrong/getAdjoin", Exam::wrongAdjoin);
        StandIn.on(API + "questionCollect/getAdjoin", Exam::collectAdjoin);
        StandIn.on(API + "answer-api/checkCutScreenPassword", r -> cutScreenPassword(examOf(r), p(r, "password")));
        StandIn.on(API + "examTask/checkCutScreenPassword", r -> {
            JsonObject task = homeworkOf(p(r, "examStudentId"));
            return cutScreenPassword(task != null && str(task, "userId").equals(p(r, "userId")) ? task : null, p(r, "password"));
        });
        StandIn.on(API + "answer-api/saveStudentCutScreenInfo", Exam::saveCutScreen);
        StandIn.on(API + "cancelRequipment", Exam::unbindDevice);
    }

    /** A successful answer (code 200, result 1) carrying data. */
    private static JsonObject data(Object value) {
        JsonObject a = answer(200, "");
        a.addProperty("result", 1);
        a.add("data", StandIn.GSON.toJsonTree(value));
        return a;
    }

    private static java.util.List<JsonObject> rowsOf(String table, String userId) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : Store.table(table)) {
            if (str(row, "userId").equals(userId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The subjects (questionTypeId / questionTypeNames) of the user's rows, once each. */
    private static JsonArray subjects(String table, String userId) {
        JsonArray tree = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject row : rowsOf(table, userId)) {
            if (!str(row, "questionTypeId").isEmpty() && seen.add(str(row, "questionTypeId"))) {
                JsonObject s = new JsonObject();
                s.addProperty("id", str(row, "questionTypeId"));
                s.addProperty("pId", "0");
                s.addProperty("name", str(row, "questionTypeNames"));
                s.add("children", new JsonArray());
                tree.add(s);
            }
        }
        return tree;
    }

    private static Object examSubjects(Request r) {
        return data(subjects("exams", p(r, "userId")));
    }

    private static Object homeworkSubjects(Request r) {
        JsonObject d = new JsonObject();
        d.add("tree", subjects("examTasks", p(r, "userId")));
        JsonArray sources = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject row : rowsOf("examTasks", p(r, "userId"))) {
            if (!str(row, "releaseSource").isEmpty() && seen.add(str(row, "releaseSource"))) {
                JsonObject s = new JsonObject();
                s.addProperty("code", str(row, "releaseSource"));
                s.addProperty("value", str(row, "releaseSourceName"));
                sources.add(s);
            }
        }
        d.add("releaseSource", sources);
        return data(d);
    }

    /**
     * The user's homework, filtered by name part (examName), subject and source, one page (data: the rows). A published
     * homework's analysis opens (studentsAnalysisFlag 1) as its publish setting "isViewAnswer" says: 0 after the hand-in,
     * 1 after the homework's end, 2 from allowViewPaperTime, 9 never.
     */
    private static Object homeworkList(Request r) {
        String name = p(r, "examName");
        String subject = p(r, "questionTypeId");
        String source = p(r, "releaseSource");
        long now = System.currentTimeMillis();
        String minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now));
        JsonArray all = new JsonArray();
        for (JsonObject row : rowsOf("examTasks", p(r, "userId"))) {
            String view = str(row, "isViewAnswer");
            if (!view.isEmpty()) {
                row.addProperty("studentsAnalysisFlag", "0".equals(view) || "1".equals(view) && now >= millis(row, "endTimeStamp")
                        || "2".equals(view) && minute.compareTo(str(row, "allowViewPaperTime")) >= 0 ? 1 : 0);
            }
            if (str(row, "name").contains(name)
                    && (subject.isEmpty() || java.util.Arrays.asList(subject.split(",")).contains(str(row, "questionTypeId")))
                    && (source.isEmpty() || java.util.Arrays.asList(source.split(",")).contains(str(row, "releaseSource")))) {
                all.add(row);
            }
        }
        int pageNo = Math.max(1, num(p(r, "pageNo"), 1));
        int size = num(p(r, "pageSize"), 10);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            page.add(all.get(i));
        }
        JsonObject a = answer(200, "");
        a.addProperty("result", 1);
        a.addProperty("count", all.size());
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", size);
        a.add("data", page);
        return a;
    }

    /** Question counts by question type (questionModelName) of the user's wrong or collected questions. */
    private static Object typeCounts(Request r, String table) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject row : rowsOf(table, p(r, "userId"))) {
            counts.merge(str(row, "questionModelName"), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        int i = 0;
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(++i));
            t.addProperty("name", e.getKey());
            t.addProperty("parentId", "0");
            t.addProperty("typeLevel", 1);
            t.addProperty("ownNum", e.getValue());
            t.addProperty("num", e.getValue());
            list.add(t);
        }
        return data(list);
    }

    /** Right answers and rate of the user's answered exam questions ("answers": userId, knowledge, right). */
    private static Object typeAnalysisList(Request r) {
        int total = 0;
        int right = 0;
        java.util.Map<String, int[]> byPoint = new java.util.LinkedHashMap<>();
        for (JsonObject row : rowsOf("answers", p(r, "userId"))) {
            boolean ok = row.has("right") && row.get("right").getAsBoolean();
            total++;
            right += ok ? 1 : 0;
            int[] c = byPoint.computeIfAbsent(str(row, "knowledge"), k -> new int[2]);
            c[0]++;
            c[1] += ok ? 1 : 0;
        }
        JsonObject totality = new JsonObject();
        totality.addProperty("count", String.valueOf(total));
        totality.addProperty("right", String.valueOf(right));
        totality.addProperty("rightRate", String.valueOf(total == 0 ? 0 : right * 100 / total));
        JsonArray types = new JsonArray();
        int i = 0;
        for (java.util.Map.Entry<String, int[]> e : byPoint.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(++i));
            t.addProperty("name", e.getKey());
            t.addProperty("parentId", "0");
            t.addProperty("typeLevel", 1);
            t.addProperty("num", String.valueOf(e.getValue()[0]));
            t.addProperty("rightNum", String.valueOf(e.getValue()[1]));
            t.addProperty("rightRate", String.valueOf(e.getValue()[1] * 100 / e.getValue()[0]));
            types.add(t);
        }
        JsonObject d = new JsonObject();
        d.add("totality", totality);
        d.add("typeList", types);
        return data(d);
    }

    /** The exams open for sign-up, with the user's own sign-up state (studentStatus 1 signed up, 0 not). */
    private static Object signupPage(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject exam : Store.table("signupExams")) {
            JsonObject row = exam.deepCopy();
            JsonObject mine = null;
            for (JsonObject s : Store.table("signups")) {
                if (str(s, "signupExamId").equals(str(exam, "id")) && str(s, "userId").equals(p(r, "userId"))) {
                    mine = s;
                }
            }
            row.addProperty("studentStatus", mine == null ? 0 : 1);
            row.addProperty("signupMemberId", mine == null ? "" : str(mine, "id"));
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", list.size());
        d.add("signupExamList", list);
        return data(d);
    }

    private static JsonObject mySignup(String examId, String userId) {
        for (JsonObject s : Store.table("signups")) {
            if (str(s, "signupExamId").equals(examId) && str(s, "userId").equals(userId)) {
                return s;
            }
        }
        return null;
    }

    /** The form of a sign-up (the exam's "extends" fields) and the user's earlier values (userExtendMap). */
    private static Object signupInfo(Request r) {
        JsonObject exam = Store.find("signupExams", "id", p(r, "signupExamId"));
        if (exam == null) {
            return answer(500, "报名不存在");
        }
        JsonObject user = Store.find("users", "UserID", p(r, "userId"));
        JsonObject mine = mySignup(str(exam, "id"), p(r, "userId"));
        JsonObject d = new JsonObject();
        JsonObject u = new JsonObject();
        u.addProperty("loginName", user == null ? "" : str(user, "UserName"));
        u.addProperty("name", user == null ? "" : str(user, "RealName"));
        d.add("user", u);
        d.add("signupExam", exam);
        JsonArray fields = new JsonArray();
        if (exam.has("extends")) {
            for (com.google.gson.JsonElement e : exam.getAsJsonArray("extends")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("signupExamId", str(exam, "id"));
                fields.add(f);
            }
        }
        d.add("extendList", fields);
        d.add("userExtendMap", mine == null ? new JsonObject() : mine.getAsJsonObject("values"));
        return data(d);
    }

    /** Signs the user up with the form's values (every field filled), or updates the values. */
    private static Object commitSignup(Request r) {
        JsonObject exam = Store.find("signupExams", "id", p(r, "signupExamId"));
        if (exam == null) {
            return answer(500, "报名不存在");
        }
        JsonObject values = com.google.gson.JsonParser.parseString(p(r, "params").isEmpty() ? "{}" : p(r, "params")).getAsJsonObject();
        if (exam.has("extends")) {
            for (com.google.gson.JsonElement e : exam.getAsJsonArray("extends")) {
                String id = str(e.getAsJsonObject(), "extendId");
                if (!values.has(id) || values.get(id).getAsString().trim().isEmpty()) {
                    return answer(500, "请填写全部字段");
                }
            }
        }
        JsonObject mine = mySignup(str(exam, "id"), p(r, "userId"));
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("id", Store.newId());
            mine.addProperty("signupExamId", str(exam, "id"));
            mine.addProperty("userId", p(r, "userId"));
            Store.table("signups").add(mine);
        }
        mine.add("values", values);
        JsonObject a = answer(200, "");
        a.addProperty("data", "报名成功");
        return a;
    }

    private static Object rollbackSignup(Request r) {
        boolean removed = Store.table("signups").removeIf(s -> str(s, "id").equals(p(r, "signupExamMemberId"))
                && str(s, "userId").equals(p(r, "userId")));
        JsonObject a = answer(removed ? 200 : 500, removed ? "取消报名成功" : "报名不存在");
        a.addProperty("data", removed ? "取消报名成功" : "报名不存在");
        return a;
    }

    /** Who sits an exam (username and examStudentId): name, number and class; 303 once the exam is over. */
    private static Object examUserInfo(Request r) {
        JsonObject user = Store.find("users", "UserName", p(r, "username"));
        JsonObject exam = Store.find("exams", "examStudentId", p(r, "examStudentId"));
        if (user == null || exam == null || !str(exam, "userId").equals(str(user, "UserID"))) {
            return answer(500, "考生信息不存在");
        }
        String status = str(exam, "status");
        if ("3".equals(status) || "4".equals(status)) {
            return answer(303, "考试已结束");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", str(user, "UserID"));
        d.addProperty("name", str(user, "RealName"));
        d.addProperty("stuNo", str(user, "UserName"));
        d.addProperty("className", str(exam, "className"));
        d.addProperty("examName", str(exam, "name"));
        d.addProperty("photo", str(user, "LogoFile"));
        d.addProperty("showCut", exam.has("openCut") ? exam.get("openCut").getAsInt() : 0);
        return data(d);
    }

    /** Whether the student's screen is locked for leaving the exam (the exam row's cutScreen). */
    private static Object cutScreenStatus(Request r) {
        JsonObject exam = Store.find("exams", "examStudentId", p(r, "examStudentId"));
        if (exam == null) {
            return answer(500, "考试不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("cutScreen", exam.has("cutScreen") && exam.get("cutScreen").getAsBoolean());
        return data(d);
    }

    private static JsonObject examOf(Request r) {
        JsonObject exam = Store.find("exams", "examStudentId", p(r, "examStudentId"));
        return exam != null && str(exam, "userId").equals(p(r, "userId")) ? exam : null;
    }

    private static long millis(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsLong() : 0;
    }

    /**
     * The score of each question type of an exam's or a homework's paper ("modelScores": type name to score), and so of
     * each of its questions ("questionTypes").
     */
    private static Object modelScores(JsonObject exam) {
        if (exam == null) {
            return answer(500, "考试不存在");
        }
        JsonObject models = new JsonObject();
        if (exam.has("modelScores")) {
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : exam.getAsJsonObject("modelScores").entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("score", e.getValue().getAsString());
                m.addProperty("desc", "每题" + e.getValue().getAsString() + "分");
                models.add(e.getKey(), m);
            }
        }
        JsonObject questions = new JsonObject(); // question id to its type's score
        if (exam.has("questionTypes")) {
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : exam.getAsJsonObject("questionTypes").entrySet()) {
                if (models.has(e.getValue().getAsString())) {
                    JsonObject q = new JsonObject();
                    q.add("score", models.getAsJsonObject(e.getValue().getAsString()).get("score"));
                    questions.add(e.getKey(), q);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("models", models);
        d.add("questions", questions);
        return data(d);
    }

    /**
     * Starts (or resumes) the student's sitting: the exam's window (ending when its durationMinutes have run from the
     * sitting's start, if that comes first), the server's clock and its rules.
     */
    private static Object examStart(Request r) {
        JsonObject exam = examOf(r);
        if (exam == null) {
            return answer(500, "考试不存在");
        }
        long now = System.currentTimeMillis();
        if ("3".equals(str(exam, "status")) || now > Math.max(millis(exam, "endTimeStamp"), millis(exam, "delayEndTime"))) {
            return answer(500, "考试已结束");
        }
        if (!exam.has("answerStartTime")) {
            exam.addProperty("answerStartTime", now);
        }
        JsonObject d = new JsonObject();
        d.addProperty("examStudentId", str(exam, "examStudentId"));
        d.addProperty("answerStartTime", millis(exam, "answerStartTime"));
        d.addProperty("startTime", millis(exam, "startTimeStamp"));
        d.addProperty("endTime", exam.has("durationMinutes") ? Math.min(millis(exam, "endTimeStamp"),
                millis(exam, "answerStartTime") + exam.get("durationMinutes").getAsLong() * 60_000L) : millis(exam, "endTimeStamp"));
        d.addProperty("delayEndTime", millis(exam, "delayEndTime"));
        d.addProperty("nowDate", now);
        d.addProperty("openCut", exam.has("openCut") ? exam.get("openCut").getAsInt() : 0);
        d.addProperty("showCut", exam.has("openCut") ? exam.get("openCut").getAsInt() : 0);
        d.addProperty("reviews", exam.has("reviews") ? exam.get("reviews").getAsInt() : 0);
        d.addProperty("submitNum", 10);
        d.addProperty("answerOrder", "");
        return data(d);
    }

    /** Whether the invigilator gave the student more time (the exam row's delayEndTime). */
    private static Object examDelay(Request r) {
        JsonObject exam = examOf(r);
        if (exam == null) {
            return answer(500, "考试不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("isDelay", millis(exam, "delayEndTime") > millis(exam, "endTimeStamp"));
        d.addProperty("lastDelayEndTime", millis(exam, "delayEndTime"));
        d.addProperty("nowDate", System.currentTimeMillis());
        return data(d);
    }

    /** Keeps the device facts the app reports when a sitting starts. */
    private static Object machineInfo(Request r) {
        JsonObject row = new JsonObject();
        row.addProperty("examId", p(r, "examId"));
        row.addProperty("examStudentId", p(r, "examStudentId"));
        row.addProperty("machineInfo", p(r, "machineInfo"));
        Store.table("machineInfo").add(row);
        JsonObject a = answer(200, "");
        a.addProperty("data", "保存成功");
        return a;
    }

    /** The exam module's AES key (utils.AESUtil): its JSON parameters come as base64 of IV (12 bytes), cipher text and GCM tag. */
    private static final String GCM_KEY = "REPLACE_WITH_KEY";

    private static JsonObject gcmJson(String base64) throws Exception {
        byte[] all = java.util.Base64.getMimeDecoder().decode(base64);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(GCM_KEY.getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"),
                new javax.crypto.spec.GCMParameterSpec(128, all, 0, 12));
        byte[] plain = c.doFinal(all, 12, all.length - 12);
        return com.google.gson.JsonParser.parseString(new String(plain, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Keeps the student's latest answer of each question (table "examAnswers"); says whether a teacher force-submitted. */
    private static Object saveAnswerFlow(Request r) throws Exception {
        JsonObject flow = gcmJson(p(r, "examStudentFlowJson"));
        JsonObject exam = Store.find("exams", "examStudentId", str(flow, "examStudentId"));
        if (exam == null || !str(exam, "userId").equals(str(flow, "userId"))) {
            return answer(500, "考试不存在");
        }
        if (flow.has("listFlow")) {
            for (com.google.gson.JsonElement e : flow.getAsJsonArray("listFlow")) {
                JsonObject a = e.getAsJsonObject();
                Store.table("examAnswers").removeIf(o -> str(o, "examStudentId").equals(str(exam, "examStudentId"))
                        && str(o, "questionId").equals(str(a, "questionId")));
                JsonObject row = new JsonObject();
                row.addProperty("examStudentId", str(exam, "examStudentId"));
                row.addProperty("questionId", str(a, "questionId"));
                row.add("answer", a.has("studentAnswer") ? a.get("studentAnswer") : new JsonArray());
                Store.table("examAnswers").add(row);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("saveExamStudentFlow", true);
        d.addProperty("isForceSubmit", exam.has("forceSubmit") && exam.get("forceSubmit").getAsBoolean());
        return data(d);
    }

    /**
     * Hands the paper in: marks the answers against the exam's "key" (question id to answer letters), each right one
     * worth its type's score ("questionTypes": question id to type name, "modelScores": type name to score), and
     * closes the sitting (status 3, score).
     */
    private static Object submitExam(Request r) throws Exception {
        JsonObject sub = gcmJson(p(r, "json"));
        JsonObject exam = Store.find("exams", "examStudentId", str(sub, "examStudentId"));
        if (exam == null) {
            return answer(500, "考试不存在");
        }
        mark(exam);
        exam.addProperty("saveModel", str(sub, "saveModel"));
        exam.addProperty("cutScreenNum", str(sub, "cutScreenNum"));
        JsonObject a = answer(200, "交卷成功");
        a.addProperty("data", true);
        return a;
    }

    /** Marks a sitting's kept answers ("examAnswers") against its "key" and closes it (status 3, score). */
    private static void mark(JsonObject exam) {
        double score = 0;
        JsonObject key = exam.has("key") ? exam.getAsJsonObject("key") : new JsonObject();
        for (JsonObject a : Store.table("examAnswers")) {
            String q = str(a, "questionId");
            if (!str(a, "examStudentId").equals(str(exam, "examStudentId")) || !key.has(q)) {
                continue;
            }
            if (a.get("answer").toString().equals(key.get(q).toString())) {
                String type = exam.has("questionTypes") ? str(exam.getAsJsonObject("questionTypes"), q) : "";
                JsonObject scores = exam.has("modelScores") ? exam.getAsJsonObject("modelScores") : new JsonObject();
                score += scores.has(type) ? scores.get(type).getAsDouble() : 0;
            }
        }
        exam.addProperty("status", 3);
        exam.addProperty("score", score);
        exam.addProperty("answerEndTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        toWrongBook(exam, "examAnswers");
        toKnowledge(exam, "examAnswers");
    }

    /**
     * Keeps in "answers" (the user's knowledge rows, see typeAnalysisList) whether the kept answers of a handed-in
     * sitting got each of its questions that has a knowledge point right.
     */
    private static void toKnowledge(JsonObject sitting, String answers) {
        JsonObject key = sitting.has("key") ? sitting.getAsJsonObject("key") : new JsonObject();
        for (com.google.gson.JsonElement e : sitting.has("questions") ? sitting.getAsJsonArray("questions") : new JsonArray()) {
            String id = str(e.getAsJsonObject(), "id");
            if (str(e.getAsJsonObject(), "knowledge").isEmpty() || !key.has(id)) {
                continue;
            }
            boolean right = false;
            for (JsonObject a : Store.table(answers)) {
                right |= str(a, "examStudentId").equals(str(sitting, "examStudentId")) && str(a, "questionId").equals(id)
                        && a.get("answer").toString().equals(key.get(id).toString());
            }
            Store.table("answers").removeIf(row -> str(row, "userId").equals(str(sitting, "userId")) && str(row, "questionId").equals(id));
            JsonObject row = new JsonObject();
            row.addProperty("userId", str(sitting, "userId"));
            row.addProperty("questionId", id);
            row.addProperty("knowledge", str(e.getAsJsonObject(), "knowledge"));
            row.addProperty("right", right);
            Store.table("answers").add(row);
        }
    }

    /** The knowledge points of a sitting's questions, from the user's knowledge rows: the questions, right answers, score got and rate of each. */
    private static JsonArray knowledgeList(JsonObject sitting) {
        JsonObject key = sitting.has("key") ? sitting.getAsJsonObject("key") : new JsonObject();
        JsonObject types = sitting.has("questionTypes") ? sitting.getAsJsonObject("questionTypes") : new JsonObject();
        JsonObject scores = sitting.has("modelScores") ? sitting.getAsJsonObject("modelScores") : new JsonObject();
        java.util.Map<String, double[]> points = new java.util.LinkedHashMap<>(); // knowledge: questions, right, score
        for (JsonObject row : rowsOf("answers", str(sitting, "userId"))) {
            String id = str(row, "questionId");
            if (key.has(id)) {
                double[] c = points.computeIfAbsent(str(row, "knowledge"), k -> new double[3]);
                c[0]++;
                if (row.has("right") && row.get("right").getAsBoolean()) {
                    c[1]++;
                    c[2] += scores.has(str(types, id)) ? scores.get(str(types, id)).getAsDouble() : 0;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, double[]> e : points.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(list.size() + 1));
            t.addProperty("name", e.getKey());
            t.addProperty("parentId", "0");
            t.addProperty("typeLevel", 1);
            t.addProperty("num", (int) e.getValue()[0]);
            t.addProperty("rightNum", String.valueOf((int) e.getValue()[1]));
            t.addProperty("rightScore", String.valueOf(e.getValue()[2]));
            t.addProperty("rightRate", rate(e.getValue()[1], e.getValue()[0]));
            list.add(t);
        }
        return list;
    }

    /**
     * Puts the questions of a handed-in sitting that its kept answers (table "examAnswers" or "homeworkAnswers") got
     * wrong into the student's wrong-question book ("questionWrong"), or counts them wrong once more there.
     */
    private static void toWrongBook(JsonObject sitting, String answers) {
        JsonObject key = sitting.has("key") ? sitting.getAsJsonObject("key") : new JsonObject();
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        for (com.google.gson.JsonElement e : sitting.has("questions") ? sitting.getAsJsonArray("questions") : new JsonArray()) {
            JsonObject q = e.getAsJsonObject();
            JsonObject given = null;
            for (JsonObject a : Store.table(answers)) {
                if (str(a, "examStudentId").equals(str(sitting, "examStudentId")) && str(a, "questionId").equals(str(q, "id"))) {
                    given = a;
                }
            }
            if (given == null || !key.has(str(q, "id")) || "Essay".equals(str(q, "type"))
                    || given.get("answer").toString().equals(key.get(str(q, "id")).toString())) {
                continue;
            }
            JsonObject w = null;
            String major = str(sitting, str(sitting, "majorName").isEmpty() ? "questionTypeNames" : "majorName");
            String majorId = str(sitting, "questionTypeId");
            for (JsonObject row : rowsOf("questionWrong", str(sitting, "userId"))) {
                w = str(row, "questionId").equals(str(q, "id")) ? row : w;
                majorId = str(row, "majorName").equals(major) ? str(row, "majorId") : majorId;
            }
            if (w == null) {
                w = new JsonObject();
                w.addProperty("id", Store.newId());
                w.addProperty("userId", str(sitting, "userId"));
                w.addProperty("questionId", str(q, "id"));
                w.addProperty("questionModelName", str(q, "questionModelName"));
                w.addProperty("majorId", majorId);
                w.addProperty("majorName", major);
                for (String f : new String[]{"type", "name", "choiceList", "answerResolve"}) {
                    if (q.has(f)) {
                        w.add(f, q.get(f));
                    }
                }
                w.add("answer", key.get(str(q, "id")));
                Store.table("questionWrong").add(w);
            }
            w.add("wrongAnswer", given.get("answer"));
            w.addProperty("wrongNum", num(str(w, "wrongNum"), 0) + 1);
            w.addProperty("lastAnswerTime", now);
        }
    }

    private static String rate(double part, double whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(100 * part / whole));
    }

    /**
     * A handed-in sitting's report (AES JSON "json": userId, examStudentId): the score against the other handed-in
     * sittings of the same exam (average, rank overall and in the class), and per question type the questions,
     * the score got and the rate of right answers, from the kept answers and the exam's key. A sitting not yet
     * marked is refused with the server's reason.
     */
    private static Object examReport(Request r) throws Exception {
        JsonObject q = gcmJson(p(r, "json"));
        JsonObject exam = Store.find("exams", "examStudentId", str(q, "examStudentId"));
        if (exam == null || !str(exam, "userId").equals(str(q, "userId"))) {
            return answer(500, "考试不存在");
        }
        if (!exam.has("score")) {
            return answer(500, str(exam, "analysisDisableReason").isEmpty() ? "成绩尚未公布" : str(exam, "analysisDisableReason"));
        }
        JsonObject a = answer(200, "");
        a.add("data", report(exam));
        return a;
    }

    /** The report of a marked sitting (see examReport): totality, modelList and typeList (its knowledge points). */
    private static JsonObject report(JsonObject exam) {
        double mine = exam.get("score").getAsDouble();
        double sum = 0;
        int n = 0;
        int rank = 1;
        int classRank = 1;
        for (JsonObject other : Store.table("exams")) {
            if (str(other, "id").equals(str(exam, "id")) && other.has("score")) {
                double s = other.get("score").getAsDouble();
                sum += s;
                n++;
                rank += s > mine ? 1 : 0;
                classRank += s > mine && str(other, "className").equals(str(exam, "className")) ? 1 : 0;
            }
        }
        JsonObject key = exam.has("key") ? exam.getAsJsonObject("key") : new JsonObject();
        JsonObject types = exam.has("questionTypes") ? exam.getAsJsonObject("questionTypes") : new JsonObject();
        JsonObject scores = exam.has("modelScores") ? exam.getAsJsonObject("modelScores") : new JsonObject();
        java.util.Map<String, double[]> models = new java.util.LinkedHashMap<>(); // type: questions, right, score
        for (String id : key.keySet()) {
            models.computeIfAbsent(str(types, id), t -> new double[3])[0]++;
        }
        int right = 0;
        for (JsonObject a : Store.table("examAnswers")) {
            String id = str(a, "questionId");
            if (str(a, "examStudentId").equals(str(exam, "examStudentId")) && key.has(id) && a.get("answer").equals(key.get(id))) {
                right++;
                models.get(str(types, id))[1]++;
                models.get(str(types, id))[2] += scores.has(str(types, id)) ? scores.get(str(types, id)).getAsDouble() : 0;
            }
        }
        JsonArray modelList = new JsonArray();
        for (java.util.Map.Entry<String, double[]> m : models.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", m.getKey());
            o.addProperty("num", (int) m.getValue()[0]);
            o.addProperty("rightNum", (int) m.getValue()[1]);
            o.addProperty("rightScore", String.valueOf(m.getValue()[2]));
            o.addProperty("rightRate", rate(m.getValue()[1], m.getValue()[0]));
            modelList.add(o);
        }
        JsonObject t = new JsonObject();
        t.addProperty("name", str(exam, "name"));
        t.addProperty("myScoreTotal", String.valueOf(mine));
        t.addProperty("scoreAvg", String.valueOf(sum / n));
        t.addProperty("totalRank", String.valueOf(rank));
        t.addProperty("classRank", String.valueOf(classRank));
        t.addProperty("isQuestionType", "1");
        t.addProperty("questionTypeNames", str(exam, "questionTypeNames"));
        t.addProperty("typeName", str(exam, "majorName"));
        t.addProperty("answerEndTime", str(exam, "answerEndTime"));
        t.addProperty("scoreTotal", str(exam, "totalScore"));
        t.addProperty("count", key.size());
        t.addProperty("right", String.valueOf(right));
        t.addProperty("rightRate", rate(right, key.size()));
        JsonObject d = new JsonObject();
        d.add("totality", t);
        d.add("modelList", modelList);
        d.add("typeList", knowledgeList(exam));
        return d;
    }

    /**
     * The older exam flow's hand-in (xUtils post, plain JSON "result": studentId, examStudentId, stuAnswers, each
     * with questionId and answerList): keeps the answers of the student's sitting and marks it.
     */
    private static Object saveExamAnswers(Request r) {
        JsonObject sub = com.google.gson.JsonParser.parseString(p(r, "result")).getAsJsonObject();
        JsonObject exam = Store.find("exams", "examStudentId", str(sub, "examStudentId"));
        if (exam == null || !str(exam, "userId").equals(str(sub, "studentId"))) {
            return outcome(0, "考试不存在");
        }
        if (sub.has("stuAnswers")) {
            for (com.google.gson.JsonElement e : sub.getAsJsonArray("stuAnswers")) {
                JsonObject a = e.getAsJsonObject();
                Store.table("examAnswers").removeIf(o -> str(o, "examStudentId").equals(str(exam, "examStudentId"))
                        && str(o, "questionId").equals(str(a, "questionId")));
                JsonObject row = new JsonObject();
                row.addProperty("examStudentId", str(exam, "examStudentId"));
                row.addProperty("questionId", str(a, "questionId"));
                row.add("answer", a.has("answerList") ? a.get("answerList") : new JsonArray());
                Store.table("examAnswers").add(row);
            }
        }
        mark(exam);
        return outcome(1, "交卷成功");
    }

    /** A homework sitting of the user, or a refusal with code 911 (the homework was deleted). */
    private static JsonObject homeworkOf(String examStudentId) {
        return Store.find("examTasks", "examStudentId", examStudentId);
    }

    private static JsonObject deleted() {
        JsonObject a = outcome(0, "作业已被删除");
        a.addProperty("code", 911);
        return a;
    }

    /** The end of a homework sitting: the task's end, or earlier when a time limit (answerTime, minutes) runs out. */
    private static long homeworkEnd(JsonObject task) {
        long end = millis(task, "endTimeStamp");
        if (task.has("answerTime") && task.has("answerStartTime")) {
            end = Math.min(end, millis(task, "answerStartTime") + num(str(task, "answerTime"), 0) * 60_000L);
        }
        return end;
    }

    /**
     * The rules of a homework sitting. The first call starts the time limit (answerStartTime); a handed-in homework may
     * be answered again only as its "isRepeatAnswer" says (9, none configured, when absent).
     */
    private static Object homeworkInfo(Request r) {
        JsonObject task = homeworkOf(p(r, "examStudentId"));
        if (task == null) { // the older exam flow asks the same of an exam's sitting
            task = Store.find("exams", "examStudentId", p(r, "examStudentId"));
        }
        if (task == null || !str(task, "userId").equals(p(r, "userId"))) {
            return deleted();
        }
        long now = System.currentTimeMillis();
        if (!task.has("answerStartTime")) {
            task.addProperty("answerStartTime", now);
        }
        JsonObject d = new JsonObject();
        d.addProperty("answerTime", task.has("answerTime") ? str(task, "answerTime") : "0");
        d.addProperty("isSetAnswerTime", task.has("answerTime") ? "1" : "0");
        d.addProperty("answerStartTime", str(task, "answerStartTime"));
        d.addProperty("releaseTime", now);
        d.addProperty("frequency", num(str(task, "frequency"), 0));
        d.addProperty("openCut", num(str(task, "openCut"), 0));
        d.addProperty("showCut", 0);
        d.addProperty("isRepeatAnswer", "3".equals(str(task, "status"))
                ? (task.has("isRepeatAnswer") ? str(task, "isRepeatAnswer") : "9") : "10");
        d.addProperty("repeatAnswerTime", str(task, "repeatAnswerTime"));
        d.addProperty("answerOrder", task.has("answerOrder") ? str(task, "answerOrder") : "1");
        return data(d);
    }

    /** The time (ms) left of a homework sitting. */
    private static Object homeworkLeftTime(Request r) {
        JsonObject task = homeworkOf(p(r, "examStudentId"));
        if (task == null) {
            return answer(500, "作业不存在");
        }
        long now = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("examStudentId", str(task, "examStudentId"));
        d.addProperty("endTime", homeworkEnd(task));
        d.addProperty("now", now);
        d.addProperty("leftTime", Math.max(0, homeworkEnd(task) - now));
        d.addProperty("type", "3".equals(str(task, "status")) ? 2 : 0);
        return data(d);
    }

    /** Keeps the latest answer of each question of a homework sitting (table "homeworkAnswers"). */
    private static void keepHomeworkAnswer(String examStudentId, String questionId, com.google.gson.JsonElement answer) {
        Store.table("homeworkAnswers").removeIf(o -> str(o, "examStudentId").equals(examStudentId)
                && str(o, "questionId").equals(questionId));
        JsonObject row = new JsonObject();
        row.addProperty("examStudentId", examStudentId);
        row.addProperty("questionId", questionId);
        row.add("answer", answer == null ? new JsonArray() : answer);
        Store.table("homeworkAnswers").add(row);
    }

    /** The answers streamed during a first homework attempt (AES JSON "result": examStudentId, stuAnswerList). */
    private static Object homeworkFlow(Request r) throws Exception {
        JsonObject flow = gcmJson(p(r, "result"));
        JsonObject task = homeworkOf(str(flow, "examStudentId"));
        if (task == null) {
            return deleted();
        }
        if (flow.has("stuAnswerList")) {
            for (com.google.gson.JsonElement e : flow.getAsJsonArray("stuAnswerList")) {
                JsonObject a = e.getAsJsonObject();
                keepHomeworkAnswer(str(task, "examStudentId"), str(a, "questionId"), a.get("answerList"));
            }
        }
        return outcome(1, "");
    }

    /**
     * Hands a homework in (AES JSON "result": examStudentId, stuAnswers, each an answer's JSON): keeps the answers,
     * marks them against the task's "key" with "questionTypes"/"modelScores" as an exam, counts the attempt
     * (frequencyNum, answerNum), closes the sitting (status 3, score), puts the wrong answers in the wrong-question book
     * and the hand-in on the teacher's side (ExamTeacher.handIn).
     */
    private static Object homeworkSubmit(Request r) throws Exception {
        JsonObject sub = gcmJson(p(r, "result"));
        JsonObject task = homeworkOf(str(sub, "examStudentId"));
        if (task == null || !str(task, "userId").equals(str(sub, "studentId"))) {
            return deleted();
        }
        String sitting = str(task, "examStudentId");
        if (sub.has("stuAnswers")) {
            for (com.google.gson.JsonElement e : sub.getAsJsonArray("stuAnswers")) {
                JsonObject a = e.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(e.getAsString()).getAsJsonObject()
                        : e.getAsJsonObject();
                keepHomeworkAnswer(sitting, str(a, "questionId"), a.get("answerList"));
            }
        }
        double score = 0;
        int right = 0;
        JsonObject key = task.has("key") ? task.getAsJsonObject("key") : new JsonObject();
        JsonObject types = task.has("questionTypes") ? task.getAsJsonObject("questionTypes") : new JsonObject();
        JsonObject scores = task.has("modelScores") ? task.getAsJsonObject("modelScores") : new JsonObject();
        java.util.Map<String, double[]> models = new java.util.LinkedHashMap<>(); // type: questions, right, score
        for (String q : key.keySet()) {
            models.computeIfAbsent(str(types, q), t -> new double[3])[0]++;
        }
        for (JsonObject a : Store.table("homeworkAnswers")) {
            String q = str(a, "questionId");
            if (str(a, "examStudentId").equals(sitting) && key.has(q) && a.get("answer").toString().equals(key.get(q).toString())) {
                double worth = scores.has(str(types, q)) ? scores.get(str(types, q)).getAsDouble() : 0;
                score += worth;
                right++;
                models.get(str(types, q))[1]++;
                models.get(str(types, q))[2] += worth;
            }
        }
        int times = num(str(task, "frequencyNum"), 0) + 1;
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JsonObject attempt = new JsonObject();
        attempt.addProperty("manyExamId", str(task, "id"));
        attempt.addProperty("examStudentId", sitting);
        attempt.addProperty("frequencyNum", String.valueOf(times));
        attempt.addProperty("manyScoreTotal", String.valueOf(score)); // the teacher's marking adds the subjective scores
        attempt.addProperty("objectiveScore", String.valueOf(score));
        attempt.addProperty("answerStartTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(millis(task, "answerStartTime"))));
        attempt.addProperty("answerEndTime", end);
        attempt.addProperty("count", key.size());
        attempt.addProperty("right", right);
        JsonArray modelList = new JsonArray();
        for (java.util.Map.Entry<String, double[]> m : models.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", m.getKey());
            o.addProperty("num", String.valueOf((int) m.getValue()[0]));
            o.addProperty("rightNum", String.valueOf((int) m.getValue()[1]));
            o.addProperty("rightScore", String.valueOf(m.getValue()[2]));
            o.addProperty("rightRate", String.valueOf(Math.round(100 * m.getValue()[1] / m.getValue()[0])));
            modelList.add(o);
        }
        attempt.add("modelList", modelList);
        Store.table("homeworkAttempts").add(attempt);
        task.addProperty("status", 3);
        task.addProperty("score", score);
        task.addProperty("frequencyNum", times);
        task.addProperty("answerNum", times); // 答题次数, and handed in (joined 1, not 已过期)
        task.addProperty("joined", 1);
        task.addProperty("answerEndTime", end);
        task.addProperty("saveModel", str(sub, "saveModel"));
        toWrongBook(task, "homeworkAnswers");
        toKnowledge(task, "homeworkAnswers");
        ExamTeacher.handIn(sitting); // and the teacher's side of a published homework
        JsonObject d = new JsonObject();
        d.addProperty("frequencyNum", times);
        d.addProperty("answerEndTime", end);
        JsonObject a = data(d);
        a.addProperty("msg", "提交成功");
        return a;
    }

    /** The handed-in attempts of a homework sitting, and whether it may be answered again (isRepeatAnswer). */
    private static Object homeworkAttempts(Request r) {
        JsonObject task = homeworkOf(p(r, "examStudentId"));
        if (task == null || !str(task, "userId").equals(p(r, "userId"))) {
            return deleted();
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : Store.table("homeworkAttempts")) {
            if (str(a, "examStudentId").equals(str(task, "examStudentId"))) {
                list.add(a);
            }
        }
        JsonObject d = data(list);
        d.addProperty("isRepeatAnswer", task.has("isRepeatAnswer") ? str(task, "isRepeatAnswer") : "9");
        d.addProperty("repeatAnswerTime", str(task, "repeatAnswerTime"));
        return d;
    }

    /**
     * The analysis of one attempt (frequencyNum): its score, right answers and scores by question type, the average of
     * every first attempt of the homework and this one's rank among them; answers may be viewed as "isViewAnswer" says
     * (3, when absent).
     */
    private static Object homeworkAnalysis(Request r) {
        JsonObject task = homeworkOf(p(r, "examStudentId"));
        if (task == null || !str(task, "userId").equals(p(r, "userId"))) {
            return deleted();
        }
        JsonObject attempt = null;
        double sum = 0;
        int firsts = 0;
        for (JsonObject a : Store.table("homeworkAttempts")) {
            if (str(a, "examStudentId").equals(str(task, "examStudentId")) && str(a, "frequencyNum").equals(p(r, "frequencyNum"))) {
                attempt = a;
            }
            if (str(a, "manyExamId").equals(str(task, "id")) && "1".equals(str(a, "frequencyNum"))) {
                sum += Double.parseDouble(str(a, "manyScoreTotal"));
                firsts++;
            }
        }
        if (attempt == null) {
            return outcome(0, "未找到作答记录");
        }
        double mine = Double.parseDouble(str(attempt, "manyScoreTotal"));
        int rank = 1;
        for (JsonObject a : Store.table("homeworkAttempts")) {
            if (str(a, "manyExamId").equals(str(task, "id")) && "1".equals(str(a, "frequencyNum"))
                    && Double.parseDouble(str(a, "manyScoreTotal")) > mine) {
                rank++;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("count", str(attempt, "count"));
        t.addProperty("right", str(attempt, "right"));
        int count = num(str(attempt, "count"), 0);
        t.addProperty("rightRate", count == 0 ? "0" : String.valueOf(Math.round(100.0 * num(str(attempt, "right"), 0) / count)));
        t.addProperty("myScoreTotal", str(attempt, "manyScoreTotal"));
        String objective = attempt.has("objectiveScore") ? str(attempt, "objectiveScore") : str(attempt, "manyScoreTotal");
        t.addProperty("objectiveScore", objective);
        t.addProperty("subjectiveScore", String.valueOf(mine - Double.parseDouble(objective)));
        t.addProperty("scoreAvg", String.valueOf(firsts == 0 ? 0 : sum / firsts));
        t.addProperty("scoreTotal", str(task, "totalScore"));
        t.addProperty("totalRank", String.valueOf(rank));
        t.addProperty("classRank", String.valueOf(rank));
        t.addProperty("name", str(task, "name"));
        t.addProperty("typeName", str(task, "questionTypeName"));
        t.addProperty("isQuestionType", "1");
        t.addProperty("markingStatus", "0");
        t.addProperty("isViewAnswer", task.has("isViewAnswer") ? str(task, "isViewAnswer") : "3");
        t.addProperty("allowViewPaperTime", str(task, "allowViewPaperTime"));
        t.addProperty("answerEndTime", str(attempt, "answerEndTime"));
        JsonObject d = new JsonObject();
        d.add("totality", t);
        d.add("modelList", attempt.get("modelList"));
        d.add("typeList", knowledgeList(task));
        d.addProperty("xtjFlag", "0");
        d.addProperty("tips", "");
        JsonObject a = data(d);
        a.addProperty("isScore", "1");
        return a;
    }

    /** The majors (majorId, majorName) of the user's wrong questions, once each. */
    private static Object wrongMajors(Request r) {
        JsonArray majors = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject row : rowsOf("questionWrong", p(r, "userId"))) {
            if (!str(row, "majorId").isEmpty() && seen.add(str(row, "majorId"))) {
                JsonObject m = new JsonObject();
                m.addProperty("majorId", str(row, "majorId"));
                m.addProperty("majorName", str(row, "majorName"));
                majors.add(m);
            }
        }
        return data(majors);
    }

    /**
     * Composes a paper (table "wrongPapers") of up to paper.questionTotal of the user's wrong questions of the chosen
     * types (reWrongTypes: "id##level" joined by commas, the ids that typeListAsNum gave).
     */
    private static Object saveWrongPaper(Request r) {
        String userId = p(r, "userId");
        int total = num(p(r, "paper.questionTotal"), 0);
        if (p(r, "paper.paperName").isEmpty() || total < 1) {
            return outcome(0, "试卷名称和题数不能为空");
        }
        java.util.List<String> types = new java.util.ArrayList<>();
        for (JsonObject row : rowsOf("questionWrong", userId)) {
            if (!types.contains(str(row, "questionModelName"))) {
                types.add(str(row, "questionModelName"));
            }
        }
        java.util.Set<String> chosen = new java.util.LinkedHashSet<>();
        for (String t : p(r, "reWrongTypes").split(",")) {
            int i = num(t.split("##")[0], 0);
            if (i >= 1 && i <= types.size()) {
                chosen.add(types.get(i - 1));
            }
        }
        JsonArray questions = new JsonArray();
        for (JsonObject row : rowsOf("questionWrong", userId)) {
            if (questions.size() < total && chosen.contains(str(row, "questionModelName"))) {
                questions.add(str(row, "questionId"));
            }
        }
        if (questions.size() == 0) {
            return outcome(0, "所选学科没有错题");
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("id", Store.newId());
        paper.addProperty("userId", userId);
        paper.addProperty("name", p(r, "paper.paperName"));
        paper.addProperty("rangeScope", p(r, "paper.rangeScope"));
        paper.addProperty("questionTypeName", String.join(",", chosen));
        paper.addProperty("questionTotal", questions.size());
        paper.addProperty("status", 1);
        paper.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        paper.add("questionIds", questions);
        Store.table("wrongPapers").add(paper);
        return outcome(1, "组卷成功");
    }

    /** The question types of the wrong-question book, once each (typeListAsNum numbers them from 1 in this order). */
    private static java.util.List<String> wrongTypes(String userId) {
        java.util.List<String> types = new java.util.ArrayList<>();
        for (JsonObject row : userId == null ? Store.table("questionWrong") : rowsOf("questionWrong", userId)) {
            if (!types.contains(str(row, "questionModelName"))) {
                types.add(str(row, "questionModelName"));
            }
        }
        return types;
    }

    private static Object wrongModels(Request r) {
        JsonArray list = new JsonArray();
        for (String t : wrongTypes(null)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", t);
            list.add(o);
        }
        return data(list);
    }

    /**
     * The user's wrong questions of one type (typeId: its number in typeListAsNum), optionally of one question
     * type (type), by last answer time (sortType 1) or by times answered wrong (2), one page.
     */
    private static Object wrongQuestionList(Request r) {
        java.util.List<JsonObject> rows = wrongRows(r);
        int pageNo = Math.max(1, num(p(r, "pageNo"), 1));
        int size = num(p(r, "pageSize"), 10);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
            JsonObject e = rows.get(i).deepCopy();
            e.addProperty("questionNum", i + 1);
            e.remove("answer");
            page.add(e);
        }
        JsonObject a = data(page);
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", size);
        a.addProperty("count", rows.size());
        return a;
    }

    /** The wrong question at a place (location, from 1) of the list as questionWrong/list orders it, with its answer. */
    private static Object wrongQuestionDetail(Request r) {
        java.util.List<JsonObject> rows = wrongRows(r);
        int at = num(p(r, "location"), 0);
        if (at < 1 || at > rows.size()) {
            return outcome(0, "错题不存在");
        }
        return wrongDetail(rows.get(at - 1));
    }

    private static JsonObject wrongDetail(JsonObject row) {
        JsonObject d = row.deepCopy();
        d.addProperty("wrongId", str(row, "id"));
        d.addProperty("modelName", str(row, "questionModelName"));
        d.addProperty("isCollect", Store.table("questionCollect").stream().anyMatch(o -> str(o, "userId").equals(str(row, "userId"))
                && str(o, "questionId").equals(str(row, "questionId"))));
        return data(d);
    }

    private static java.util.List<JsonObject> wrongRows(Request r) {
        java.util.List<String> types = wrongTypes(p(r, "userId"));
        int typeNo = num(p(r, "typeId"), 0);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : rowsOf("questionWrong", p(r, "userId"))) {
            if ((typeNo < 1 || typeNo > types.size() || types.get(typeNo - 1).equals(str(row, "questionModelName")))
                    && (p(r, "type").isEmpty() || p(r, "type").equals(str(row, "questionModelName")))) {
                rows.add(row);
            }
        }
        rows.sort("2".equals(p(r, "sortType")) ? java.util.Comparator.comparingInt((JsonObject o) -> -num(str(o, "wrongNum"), 0))
                : java.util.Comparator.comparing((JsonObject o) -> str(o, "lastAnswerTime")).reversed());
        return rows;
    }

    private static Object deleteWrongQuestion(Request r) {
        return Store.table("questionWrong").removeIf(o -> str(o, "id").equals(p(r, "wrongId")))
                ? outcome(1, "删除成功") : outcome(0, "错题不存在");
    }

    /** The user's composed wrong-question papers (status 1 to do, 2 done), newest first, one page. */
    private static Object wrongPapers(Request r) {
        java.util.List<JsonObject> mine = rowsOf("wrongPapers", p(r, "userId"));
        java.util.Collections.reverse(mine);
        int pageNo = Math.max(1, num(p(r, "pageNo"), 1));
        int size = num(p(r, "pageSize"), 10);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(mine.size(), pageNo * size); i++) {
            JsonObject e = mine.get(i).deepCopy();
            e.addProperty("paperName", str(e, "name"));
            e.remove("review");
            page.add(e);
        }
        JsonObject a = data(page);
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", size);
        a.addProperty("count", mine.size());
        return a;
    }

    private static Object deleteWrongPaper(Request r) {
        return Store.table("wrongPapers").removeIf(o -> str(o, "id").equals(p(r, "paperId")))
                ? outcome(1, "删除成功") : outcome(0, "试卷不存在");
    }

    /** The wrong questions of a paper, in the app's Subject shape, from the user's "questionWrong" rows. */
    private static JsonArray wrongQuestions(JsonObject paper) {
        JsonArray questions = new JsonArray();
        for (JsonObject row : rowsOf("questionWrong", str(paper, "userId"))) {
            if (paper.getAsJsonArray("questionIds").contains(row.get("questionId"))) {
                JsonObject q = row.deepCopy();
                q.addProperty("id", str(row, "questionId"));
                q.remove("answer");
                questions.add(q);
            }
        }
        return questions;
    }

    /**
     * A paper as "{id}_v2.zip": a wrong-question paper as the wrong-question book downloads it, or the paper of an exam
     * (我的考试) or a homework (我的作业) of that id, zipped as an exam's paper.
     */
    private static Object downloadWrongPaper(Request r) throws Exception {
        String id = idIn(r, "downloadPaper/").replace("_v2.zip", "");
        JsonObject paper = Store.find("wrongPapers", "id", id);
        if (paper == null) {
            JsonObject sitting = Store.find("exams", "id", id);
            sitting = sitting != null ? sitting : Store.find("examTasks", "id", id);
            return sitting != null && sitting.has("questions") ? paperZip(sitting) : releasePaper(id);
        }
        JsonObject json = new JsonObject();
        json.add("data", encrypted(wrongQuestions(paper)));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(str(paper, "id") + ".json"));
            zip.write(json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * The paper of a homework that program 2 released to a class (CourseB's "releases" by examtaskid): its unit's
     * paper in "tPapers", zipped as an exam's paper (Subject shape: questionModelName, name and choices encrypted; the key
     * stays here).
     */
    private static Object releasePaper(String examtaskid) throws Exception {
        JsonObject release = examtaskid.isEmpty() ? null : Store.find("releases", "examtaskid", examtaskid);
        JsonObject unit = release == null ? null : Store.find("courseItems", "courseitemid", str(release, "courseitemid"));
        JsonObject paper = unit == null ? null : Store.find("tPapers", "id", str(unit, "resourceid"));
        if (paper == null) {
            return answer(500, "试卷不存在");
        }
        JsonArray questions = new JsonArray();
        for (com.google.gson.JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("questionModelName", str(q, "modelName"));
            q.remove("answer");
            questions.add(q);
        }
        JsonObject json = new JsonObject();
        json.add("data", encrypted(questions));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(examtaskid + ".json"));
            zip.write(json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A paper's questions as the exam module reads them: name and choices encrypted (des). */
    private static JsonArray encrypted(JsonArray questions) throws Exception {
        JsonArray sealed = new JsonArray();
        for (com.google.gson.JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("name", des(str(q, "name")));
            if (q.has("choiceList")) {
                JsonArray choices = new JsonArray();
                for (com.google.gson.JsonElement choice : q.getAsJsonArray("choiceList")) {
                    choices.add(des(choice.getAsString()));
                }
                q.add("choiceList", choices);
            }
            sealed.add(q);
        }
        return sealed;
    }

    /** A text of a downloaded paper as the exam module reads it (ThreeDESUtil: DESede with its key, Base64). */
    private static String des(String text) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DESede");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("REPLACE_WITH_3DES_KEY_24".getBytes(), "DESede"));
        return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /**
     * Hands a redone wrong-question paper in (plain JSON "result": studentId, paperId, stuAnswers): each answer is
     * checked against its question's "answer"; a question answered right leaves the wrong-question book, and the
     * paper is done (status 2, rightNum).
     */
    private static Object saveWrongAnswers(Request r) {
        JsonObject sub = com.google.gson.JsonParser.parseString(p(r, "result")).getAsJsonObject();
        JsonObject paper = Store.find("wrongPapers", "id", str(sub, "paperId"));
        if (paper == null || !str(paper, "userId").equals(str(sub, "studentId"))) {
            return outcome(0, "试卷不存在");
        }
        int right = 0;
        JsonArray review = new JsonArray(); // the paper as answered, for wrongPaperDetail
        for (JsonObject row : rowsOf("questionWrong", str(paper, "userId"))) {
            if (paper.getAsJsonArray("questionIds").contains(row.get("questionId"))) {
                JsonObject q = new JsonObject();
                q.addProperty("qid", str(row, "questionId"));
                q.addProperty("questionNum", String.valueOf(review.size() + 1));
                for (String f : new String[]{"name", "type", "choiceList", "answer", "answerResolve"}) {
                    if (row.has(f)) {
                        q.add(f, row.get(f));
                    }
                }
                q.addProperty("modelName", str(row, "questionModelName"));
                q.add("myAnswer", new JsonArray());
                review.add(q);
            }
        }
        if (sub.has("stuAnswers")) {
            for (com.google.gson.JsonElement e : sub.getAsJsonArray("stuAnswers")) {
                JsonObject a = e.getAsJsonObject();
                for (com.google.gson.JsonElement q : review) {
                    if (str(q.getAsJsonObject(), "qid").equals(str(a, "questionId")) && a.has("answerList")) {
                        q.getAsJsonObject().add("myAnswer", a.get("answerList"));
                        q.getAsJsonObject().addProperty("isRight", a.get("answerList").equals(q.getAsJsonObject().get("answer")));
                    }
                }
                if (Store.table("questionWrong").removeIf(o -> str(o, "userId").equals(str(paper, "userId"))
                        && str(o, "questionId").equals(str(a, "questionId")) && o.has("answer")
                        && o.get("answer").equals(a.get("answerList")))) {
                    right++;
                }
            }
        }
        paper.addProperty("status", 2);
        paper.addProperty("rightNum", right);
        paper.add("review", review);
        return outcome(1, "提交成功");
    }

    /** A handed-in wrong-question paper as answered ("review": each question with the student's answer). */
    private static Object wrongPaperDetail(Request r) {
        JsonObject paper = Store.find("wrongPapers", "id", p(r, "paperId"));
        if (paper == null || !str(paper, "userId").equals(p(r, "userId")) || !paper.has("review")) {
            return outcome(0, "试卷尚未提交");
        }
        JsonObject d = new JsonObject();
        d.add("modelQuestionList", paper.get("review"));
        return data(d);
    }

    /** An exam's notice (older exam flow): its window, rules and the server's clock, for the student of the sitting. */
    private static Object examInfo(Request r) {
        JsonObject exam = Store.find("exams", "examStudentId", p(r, "examStudentId"));
        if (exam == null || !str(exam, "userId").equals(p(r, "userId"))) {
            return outcome(0, "考试不存在");
        }
        JsonObject user = Store.find("users", "UserID", p(r, "userId"));
        JsonObject d = new JsonObject();
        d.addProperty("examName", str(exam, "name"));
        d.addProperty("examStudentId", str(exam, "examStudentId"));
        d.addProperty("studentName", user == null ? "" : str(user, "RealName"));
        d.addProperty("totalScore", str(exam, "totalScore"));
        d.addProperty("passScore", str(exam, "passScore"));
        d.addProperty("examTime", num(str(exam, "durationMinutes"), 0));
        d.addProperty("loginTimeOut", num(str(exam, "loginTimeOut"), 15));
        d.addProperty("handTimeOut", num(str(exam, "handTimeOut"), 0));
        d.addProperty("startTime", millis(exam, "startTimeStamp"));
        d.addProperty("endTime", millis(exam, "endTimeStamp"));
        d.addProperty("serverDate", System.currentTimeMillis());
        d.add("examOrder", new JsonArray());
        return data(d);
    }

    /** Keeps an answer's photo (the multipart file) and gives its path; the files host serves it from there. */
    static Object photoUpload(Request r) {
        byte[] photo = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (photo == null || photo.length == 0) {
            return outcome(0, "图片不能为空");
        }
        String path = "exam/upload/" + Store.newId() + ".jpg";
        Store.files.put(path, photo);
        JsonObject a = outcome(1, "上传成功");
        a.addProperty("headerPicture", "/" + path);
        return a;
    }

    /** The user's favourite questions of one type (typeId), numbered, one page. */
    private static Object collectList(Request r) {
        JsonArray page = new JsonArray();
        int n = 0;
        for (JsonObject row : rowsOf("questionCollect", p(r, "userId"))) {
            if (p(r, "typeId").isEmpty() || str(row, "typeId").equals(p(r, "typeId"))) {
                JsonObject e = new JsonObject();
                e.addProperty("id", str(row, "id"));
                e.addProperty("questionId", str(row, "questionId"));
                e.addProperty("name", str(row, "name"));
                e.addProperty("questionModelName", str(row, "questionModelName"));
                e.addProperty("type", str(row, "type"));
                e.addProperty("questionNum", ++n);
                page.add(e);
            }
        }
        JsonObject a = data(page);
        a.addProperty("count", page.size());
        return a;
    }

    /** One favourite question with its answer and analysis. */
    private static Object collectDetail(Request r) {
        JsonObject row = Store.find("questionCollect", "id", p(r, "collectId"));
        if (row == null || !str(row, "userId").equals(p(r, "userId"))) {
            return outcome(0, "收藏不存在");
        }
        return collected(row);
    }

    private static JsonObject collected(JsonObject row) {
        JsonObject d = row.deepCopy();
        d.addProperty("collectId", str(row, "id"));
        d.addProperty("modelName", str(row, "questionModelName"));
        d.addProperty("isCollect", true);
        return data(d);
    }

    /**
     * Adds a question to the user's favourites, or (isCollect=1) takes it out. A favourite keeps the question (from the
     * exams' and homework's papers, or the wrong-question book) and its type's number as typeListAsNum gives it (typeId).
     */
    private static Object doCollect(Request r) {
        String userId = p(r, "userId");
        String questionId = p(r, "questionId");
        if ("1".equals(p(r, "isCollect"))) {
            boolean removed = Store.table("questionCollect").removeIf(o -> str(o, "userId").equals(userId)
                    && str(o, "questionId").equals(questionId));
            return outcome(removed ? 1 : 0, removed ? "取消收藏成功" : "收藏不存在");
        }
        if (Store.table("questionCollect").stream().noneMatch(o -> str(o, "userId").equals(userId)
                && str(o, "questionId").equals(questionId))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.newId());
            row.addProperty("userId", userId);
            row.addProperty("questionId", questionId);
            JsonObject q = questionOf(questionId);
            for (String f : new String[]{"type", "name", "choiceList", "answer", "answerResolve", "questionModelName"}) {
                if (q != null && q.has(f)) {
                    row.add(f, q.get(f));
                }
            }
            Store.table("questionCollect").add(row);
            java.util.List<String> types = new java.util.ArrayList<>(); // as typeCounts numbers them
            for (JsonObject c : rowsOf("questionCollect", userId)) {
                if (!types.contains(str(c, "questionModelName"))) {
                    types.add(str(c, "questionModelName"));
                }
            }
            row.addProperty("typeId", String.valueOf(types.indexOf(str(row, "questionModelName")) + 1));
        }
        return outcome(1, "收藏成功");
    }

    /** A question of the exams' or homework's papers with its key as "answer", or one of the wrong-question book; or null. */
    private static JsonObject questionOf(String id) {
        for (String table : new String[]{"exams", "examTasks"}) {
            for (JsonObject row : Store.table(table)) {
                for (com.google.gson.JsonElement e : row.has("questions") ? row.getAsJsonArray("questions") : new JsonArray()) {
                    if (str(e.getAsJsonObject(), "id").equals(id) && row.has("key") && row.getAsJsonObject("key").has(id)) {
                        JsonObject q = e.getAsJsonObject().deepCopy();
                        q.add("answer", row.getAsJsonObject("key").get(id));
                        return q;
                    }
                }
            }
        }
        return Store.find("questionWrong", "questionId", id);
    }

    /** Lets a homework sitting begin: the server's clock and how many answer streams a sitting may send. */
    private static Object homeworkStart(Request r) {
        JsonObject d = new JsonObject();
        d.addProperty("serverDate", System.currentTimeMillis());
        d.addProperty("submitNum", 10);
        return data(d);
    }

    /** Changes the password of a user (result 1) when the old one is right. */
    private static Object repassword(Request r) {
        JsonObject user = Store.find("users", "UserID", p(r, "userId"));
        if (user == null) {
            return outcome(0, "用户不存在");
        }
        if (!str(user, "Password").equals(p(r, "oldPassword"))) {
            return outcome(0, "原密码错误");
        }
        if (p(r, "newPassword").isEmpty()) {
            return outcome(0, "新密码不能为空");
        }
        user.addProperty("Password", p(r, "newPassword"));
        return outcome(1, "密码修改成功");
    }

    /** Keeps the latest offline answer of each question of the user. */
    private static Object saveIncrementAnswers(Request r) {
        String userId = p(r, "userId");
        if (userId.isEmpty()) {
            return answer(500, "userId不能为空");
        }
        JsonArray answers = com.google.gson.JsonParser.parseString(p(r, "json")).getAsJsonArray();
        for (com.google.gson.JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            Store.table("incrementAnswers").removeIf(o -> str(o, "userId").equals(userId)
                    && str(o, "testId").equals(str(a, "testId")) && str(o, "questionId").equals(str(a, "questionId")));
            a.addProperty("userId", userId);
            Store.table("incrementAnswers").add(a);
        }
        return answer(200, "保存成功");
    }

    /** The last segment of a path that carries an id (".../downloadPaper/{id}") or the one before a suffix (video/{id}/flv). */
    private static String idIn(Request r, String after) {
        String rest = r.path.substring(r.path.indexOf(after) + after.length());
        return rest.split("/")[0];
    }

    /**
     * An exam's paper as the app downloads it: a zip holding one JSON file {"data": the exam's "questions"} (the
     * app's Subject shape); an exam without a paper gets the JSON refusal, which the app shows.
     */
    private static Object downloadPaper(Request r) throws Exception {
        return paperZip(Store.find("exams", "id", idIn(r, "downloadPaper/")));
    }

    /** The zip of an exam's or a homework's paper (its "questions", texts encrypted), or the JSON refusal when it has none. */
    private static Object paperZip(JsonObject exam) throws Exception {
        if (exam == null || !exam.has("questions")) {
            return answer(500, "试卷不存在");
        }
        JsonObject paper = new JsonObject();
        paper.add("data", encrypted(exam.getAsJsonArray("questions")));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(str(exam, "paperId") + ".json"));
            zip.write(paper.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The playing address of a question's video (table "videos": id, url). */
    private static Object videoUrl(Request r) {
        JsonObject video = Store.find("videos", "id", idIn(r, "video/"));
        return video == null ? answer(500, "视频不存在") : data(str(video, "url"));
    }

    /** The row beside the one with this id in a list ("nex" the next one, else the one before), or null at an end. */
    private static JsonObject beside(java.util.List<JsonObject> rows, String id, String operation) {
        for (int i = 0; i < rows.size(); i++) {
            if (str(rows.get(i), "id").equals(id)) {
                int at = "nex".equals(operation) ? i + 1 : i - 1;
                return at >= 0 && at < rows.size() ? rows.get(at) : null;
            }
        }
        return null;
    }

    /** The wrong question next to (operation nex/pre) wrongId in the list as questionWrong/list orders it. */
    private static Object wrongAdjoin(Request r) {
        JsonObject row = beside(wrongRows(r), p(r, "wrongId"), p(r, "operation"));
        return row == null ? outcome(0, "没有更多错题了") : wrongDetail(row);
    }

    /** The favourite next to (operation nex/pre) collectId in the list as questionCollect/list gives it. */
    private static Object collectAdjoin(Request r) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : rowsOf("questionCollect", p(r, "userId"))) {
            if (p(r, "typeId").isEmpty() || str(row, "typeId").equals(p(r, "typeId"))) {
                rows.add(row);
            }
        }
        JsonObject row = beside(rows, p(r, "collectId"), p(r, "operation"));
        return row == null ? outcome(0, "没有更多收藏了") : collected(row);
    }

    /** The score of every question type the papers of the exams and homework give (the first one met of each). */
    private static Object allModelScores(Request r) {
        JsonObject all = new JsonObject();
        for (String table : new String[]{"exams", "examTasks"}) {
            for (JsonObject row : Store.table(table)) {
                if (row.has("modelScores")) {
                    for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : row.getAsJsonObject("modelScores").entrySet()) {
                        if (!all.has(e.getKey())) {
                            all.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        }
        JsonObject scores = new JsonObject();
        scores.add("modelScores", all);
        return modelScores(scores);
    }

    /**
     * A handed-in exam's or homework's paper with the key and the student's kept answers (table "examAnswers" or
     * "homeworkAnswers" of the sitting): each question with answer, myAnswer, isRight, its score got and whether the
     * student keeps it among the favourites.
     */
    private static Object review(JsonObject sitting, String userId, String answers) {
        if (sitting == null || !str(sitting, "userId").equals(userId)) {
            return deleted();
        }
        if (!"3".equals(str(sitting, "status"))) {
            return outcome(0, "尚未交卷");
        }
        JsonObject key = sitting.has("key") ? sitting.getAsJsonObject("key") : new JsonObject();
        JsonObject types = sitting.has("questionTypes") ? sitting.getAsJsonObject("questionTypes") : new JsonObject();
        JsonObject scores = sitting.has("modelScores") ? sitting.getAsJsonObject("modelScores") : new JsonObject();
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : sitting.has("questions") ? sitting.getAsJsonArray("questions") : new JsonArray()) {
            JsonObject q = e.getAsJsonObject();
            String id = str(q, "id");
            JsonObject o = new JsonObject();
            o.addProperty("qid", id);
            o.addProperty("questionNum", String.valueOf(list.size() + 1));
            for (String f : new String[]{"name", "type", "choiceList", "answerResolve"}) {
                if (q.has(f)) {
                    o.add(f, q.get(f));
                }
            }
            o.addProperty("modelName", str(q, "questionModelName"));
            o.add("answer", key.has(id) ? key.get(id) : new JsonArray());
            o.add("myAnswer", new JsonArray());
            for (JsonObject a : Store.table(answers)) {
                if (str(a, "examStudentId").equals(str(sitting, "examStudentId")) && str(a, "questionId").equals(id)) {
                    o.add("myAnswer", a.get("answer"));
                }
            }
            boolean right = key.has(id) && o.get("myAnswer").equals(key.get(id));
            o.addProperty("isRight", right);
            o.addProperty("actualScore", right && scores.has(str(types, id)) ? str(scores, str(types, id)) : "0");
            o.addProperty("isCollect", Store.table("questionCollect").stream().anyMatch(c -> str(c, "userId").equals(userId)
                    && str(c, "questionId").equals(id)));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("releaseSource", str(sitting, "releaseSource"));
        d.add("modelQuestionList", list);
        return data(d);
    }

    /**
     * The older exam list: the user's exams not yet handed in (status "1": states 1 and 2) or handed in ("2": 3 and
     * 4), by name part, one page, in its ExamEntity shape.
     */
    private static Object oldExamList(Request r) {
        java.util.List<String> states = "2".equals(p(r, "status")) ? java.util.Arrays.asList("3", "4") : java.util.Arrays.asList("1", "2");
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonObject row : rowsOf("exams", p(r, "userId"))) {
            if (states.contains(str(row, "status")) && str(row, "name").contains(p(r, "examName"))) {
                JsonObject e = new JsonObject();
                for (String f : new String[]{"id", "name", "startTime", "endTime", "totalScore", "examStudentId", "status"}) {
                    e.add(f, row.has(f) ? row.get(f) : new com.google.gson.JsonPrimitive(""));
                }
                e.addProperty("paperName", str(row, "name"));
                e.addProperty("examTime", num(str(row, "durationMinutes"), 0));
                e.addProperty("questionTotal", str(row, "questionTotal"));
                e.addProperty("questionTypeName", str(row, "questionTypeNames"));
                e.addProperty("isViewScore", row.has("score") && row.has("analysis") && row.get("analysis").getAsBoolean() ? 1 : 0);
                e.addProperty("isViewPaper", row.has("questions") ? 1 : 0);
                e.addProperty("answerStatus", 0);
                e.addProperty("joined", row.has("score") ? 1 : 0);
                all.add(e);
            }
        }
        int pageNo = Math.max(1, num(p(r, "pageNo"), 1));
        int size = num(p(r, "pageSize"), 10);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            page.add(all.get(i));
        }
        JsonObject a = data(page);
        a.addProperty("pageNo", pageNo);
        a.addProperty("pageSize", size);
        a.addProperty("count", all.size());
        return a;
    }

    /** The older exam analysis of a marked sitting: the report (see examReport) with result 1. */
    private static Object examAnalysis(Request r) {
        JsonObject exam = examOf(r);
        if (exam == null) {
            return outcome(0, "考试不存在");
        }
        if (!exam.has("score")) {
            return outcome(0, str(exam, "analysisDisableReason").isEmpty() ? "成绩尚未公布" : str(exam, "analysisDisableReason"));
        }
        return data(report(exam));
    }

    /** Checks the switch-screen password (the sitting's "cutScreenPassword") that unlocks an exam or a homework. */
    private static Object cutScreenPassword(JsonObject sitting, String password) {
        if (sitting == null) {
            return answer(500, "考试不存在");
        }
        boolean right = !str(sitting, "cutScreenPassword").isEmpty() && str(sitting, "cutScreenPassword").equals(password);
        JsonObject d = new JsonObject();
        d.addProperty("isRight", right);
        d.addProperty("tip", right ? "" : "防切屏密码错误");
        return data(d);
    }

    /**
     * Keeps a student's leaving (type 1) and coming back to (type 2) an exam's screen (JSON body: examStudentId, type,
     * time): leaving locks the sitting (cutScreen, as getExamStudentCutScreenStatus reads it) and counts it.
     */
    private static Object saveCutScreen(Request r) {
        JsonObject exam = Store.find("exams", "examStudentId", r.str("examStudentId"));
        if (exam == null) {
            return answer(500, "考试不存在");
        }
        boolean leaving = "1".equals(r.str("type"));
        exam.addProperty("cutScreen", leaving);
        if (leaving) {
            exam.addProperty("cutScreenNum", num(str(exam, "cutScreenNum"), 0) + 1);
        }
        return answer(200, "保存成功");
    }

    /** Unbinds a device (sourceCode, the Android id the logins bind as Mac) from the user (Account's "Devices"). */
    private static Object unbindDevice(Request r) {
        JsonObject user = Store.find("users", "UserID", p(r, "userId"));
        if (user == null || !user.has("Devices") || !user.getAsJsonArray("Devices").remove(new com.google.gson.JsonPrimitive(p(r, "sourceCode")))) {
            return outcome(0, "该设备未绑定");
        }
        if (str(user, "LastMac").equals(p(r, "sourceCode"))) {
            user.remove("LastMac");
        }
        return outcome(1, "解除绑定成功");
    }

    /** The exam server's answer with a result flag (1 done, 0 refused) and its message. */
    private static JsonObject outcome(int result, String msg) {
        JsonObject o = answer(200, msg);
        o.addProperty("result", result);
        return o;
    }

    private static int num(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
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
        a.addProperty("result", 1);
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
