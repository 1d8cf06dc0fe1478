/*
 * Stand-in for the app's servers: the calls of the PPT reader and the teacher's PPT dubbing (both
 * programs). Questions asked on a PPT page live in Store table "pptQuestions" (CoursePrivID,
 * CourseItemID, Page, username, realname, logofile, content, addtime); the dubbing of a page in
 * "pptSounds" (CourseID, CourseItemID, Page, id, path, videopath, addtime, adduser). A recording is uploaded
 * through Platform's createSoundResource / uploadSoundRecord blocks; when its last block has made
 * the file, the page's dubbing row points at it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandIn.Request;

final class Ppt {

    private Ppt() {
    }

    static void routes() {
        StandIn.on("questionInfo", Ppt::questionInfo);
        StandIn.on("questionIntroduce", Ppt::questionIntroduce);
        StandIn.on("questionCancel", Ppt::questionCancel);
        StandIn.on("getSoundRecordByPage", Ppt::soundRecords);
        StandIn.on("cancelSoundRecordByPage", Ppt::cancelSound);
        StandIn.on("relaExistPPTPageSound", Ppt::relaExistSound);
        // Platform's block upload, which this file's upload step hands each block to
        StandIn.Handler upload = StandIn.route("uploadSoundRecord");
        if (upload != null) {
            StandIn.on("uploadSoundRecord", r -> uploadSound(upload, r));
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean onPage(JsonObject row, String item, String page) {
        return text(row, "CourseItemID").equals(item) && text(row, "Page").equals(page);
    }

    // data: the questions of the page (a student's own, all of them for a teacher); count: how many
    private static Object questionInfo(Request r) {
        if (r.str("CourseItemID").isEmpty() || r.str("Page").isEmpty()) {
            return StandIn.result(0, "参数错误");
        }
        boolean teacher = "teacher".equals(r.str("Role"));
        JsonArray list = new JsonArray();
        for (JsonObject q : Store.table("pptQuestions")) {
            if (onPage(q, r.str("CourseItemID"), r.str("Page"))
                    && (teacher || text(q, "username").equals(r.str("UserName")))) {
                list.add(q);
            }
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", list);
        answer.addProperty("count", String.valueOf(list.size()));
        return answer;
    }

    // the student's question on the page; answers the student's questions of the page. A question
    // of type "resource" (the platform's PPT reader) only marks the page as unclear: no text, and
    // the answer is a message
    private static Object questionIntroduce(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        boolean mark = "resource".equals(r.str("type"));
        if (!mark && r.str("Content").trim().isEmpty()) {
            return StandIn.result(0, "请输入疑问内容");
        }
        JsonObject q = new JsonObject();
        for (String key : new String[]{"CoursePrivID", "CourseItemID", "Page"}) {
            q.addProperty(key, r.str(key));
        }
        q.addProperty("username", r.str("UserName"));
        q.addProperty("realname", text(u, "RealName"));
        q.addProperty("logofile", text(u, "LogoFile"));
        q.addProperty("content", r.str("Content"));
        q.addProperty("addtime", now());
        Store.table("pptQuestions").add(q);
        return mark ? StandIn.result(1, "提交成功") : questionInfo(r);
    }

    private static Object questionCancel(Request r) {
        boolean gone = Store.table("pptQuestions").removeIf(q -> onPage(q, r.str("CourseItemID"), r.str("Page"))
                && text(q, "username").equals(r.str("UserName")));
        return gone ? StandIn.result(1, "撤销成功") : StandIn.result(0, "没有可取消的疑问");
    }

    // data: the dubbing of the page (permitRelaExist "N"; buildoneself "1" when it was recorded in
    // this course), or else the latest dubbing of the same page of another PPT, which may be linked
    // (permitRelaExist "Y")
    private static Object soundRecords(Request r) {
        JsonObject own = null;
        JsonObject other = null;
        for (JsonObject s : Store.table("pptSounds")) {
            if (onPage(s, r.str("CourseItemID"), r.str("Page"))) {
                own = s;
            } else if (text(s, "Page").equals(r.str("Page"))) {
                other = s;
            }
        }
        JsonArray list = new JsonArray();
        JsonObject answer = StandIn.result(1, "");
        if (own != null || other != null) {
            list.add(own != null ? own : other);
        }
        answer.add("data", list);
        answer.addProperty("permitRelaExist", own == null && other != null ? "Y" : "N");
        answer.addProperty("buildoneself", own != null && text(own, "CourseID").equals(r.str("CourseID")) ? "1" : "0");
        return answer;
    }

    private static void setSound(String course, String item, String page, String id, String path, String user) {
        Store.table("pptSounds").removeIf(s -> onPage(s, item, page));
        JsonObject s = new JsonObject();
        s.addProperty("CourseID", course);
        s.addProperty("CourseItemID", item);
        s.addProperty("Page", page);
        s.addProperty("id", id);
        s.addProperty("path", path);
        s.addProperty("videopath", "");
        s.addProperty("addtime", now());
        s.addProperty("adduser", user);
        Store.table("pptSounds").add(s);
    }

    // a block of a recording; the last one (Platform answers the new resource's id) dubs the page
    private static Object uploadSound(StandIn.Handler upload, Request r) throws Exception {
        Object answer = upload.handle(r);
        if (answer instanceof JsonObject && ((JsonObject) answer).has("resourceid")) {
            String path = "http://" + r.host + "/upload/" + r.str("FileCode");
            setSound(r.str("CourseID"), r.str("CourseItemID"), r.str("Page"), ((JsonObject) answer).get("resourceid").getAsString(),
                    path, r.str("UserName"));
        }
        return answer;
    }

    private static Object cancelSound(Request r) {
        boolean gone = Store.table("pptSounds").removeIf(s -> onPage(s, r.str("CourseItemID"), r.str("Page")));
        return gone ? StandIn.result(1, "删除成功") : StandIn.result(0, "该页没有配音");
    }

    // json = {userName, soundID, courseItemID, page}: an existing recording dubs the page too
    private static Object relaExistSound(Request r) {
        JsonObject found = null;
        for (JsonObject s : Store.table("pptSounds")) {
            if (text(s, "id").equals(r.str("soundID"))) {
                found = s;
            }
        }
        if (found == null) {
            return StandIn.result(0, "配音不存在");
        }
        setSound("", r.str("courseItemID"), r.str("page"), r.str("soundID"), text(found, "path"), r.str("userName"));
        return StandIn.result(1, "");
    }
}
