/*
 * Stand-in for the app's servers: the calls of the PPT reader and the teacher's PPT dubbing (both
 * programs). Questions asked on a PPT page live in Store table "pptQuestions" (CoursePrivID,
 * CourseItemID, Page, username, realname, logofile, content, addtime); the dubbing of a page in
 * "pptSounds" (CourseID, CourseItemID, Page, id, path, videopath, addtime, adduser). A recording is uploaded
 * through Platform's createSoundResource / uploadSoundRecord blocks; when its last block has made
 * the file, the page's dubbing row points at it.
 * A PPT resource is packed at start-up (pack) from its plain source, the folder ppt/NAME beside this
 * file: resources/NAME.zip holds pres.dat (a zip of ppt/NAME/pres: pres.js, the pages in their order)
 * and pcnt.dat (a zip of ppt/NAME/pcnt: the pages' pictures), the three zips under one password made
 * at start-up and kept in the "resources" rows of that path; the unit lists send it encrypted
 * (password), as the platform's unzip and PPT readers decrypt it. The package also holds the same
 * files in the clear under slides/ (pres.js, the pictures), which the newer player page
 * (pptPlayer/slideshow.html, for a PPT with a source) reads beside itself.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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

    /** Packs every deck of the folder ppt beside this file into the store's files (see above). */
    static void pack() throws IOException {
        File[] decks = StandIn.besideServer("ppt").listFiles(File::isDirectory);
        for (File deck : decks == null ? new File[0] : decks) {
            String password = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
            Map<String, byte[]> dats = new LinkedHashMap<>();
            Map<String, byte[]> slides = new LinkedHashMap<>();
            for (String part : new String[]{"pres", "pcnt"}) {
                File[] pages = new File(deck, part).listFiles(File::isFile);
                Arrays.sort(pages);
                Map<String, byte[]> files = new LinkedHashMap<>();
                for (File page : pages) {
                    files.put(page.getName(), Files.readAllBytes(page.toPath()));
                    slides.put("slides/" + page.getName(), files.get(page.getName()));
                }
                dats.put(part + ".dat", zip(files, password));
            }
            dats.putAll(slides);
            String path = "resources/" + deck.getName() + ".zip";
            Store.files.put(path, zip(dats, password));
            for (JsonObject row : Store.table("resources")) {
                if (text(row, "path").equals(path)) {
                    row.addProperty("password", password);
                }
            }
        }
    }

    /** A zip of the files (name, content) under the password (zip4j's standard encryption). */
    private static byte[] zip(Map<String, byte[]> files, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ZipOutputStream out = new ZipOutputStream(bytes);
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                ZipParameters p = new ZipParameters();
                p.setFileNameInZip(f.getKey());
                p.setSourceExternalStream(true);
                p.setEncryptFiles(true);
                p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                p.setPassword(password);
                out.putNextEntry(null, p);
                out.write(f.getValue());
                out.closeEntry();
            }
            out.finish();
        } catch (ZipException e) {
            throw new IOException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * The password of the resource as a unit list sends it (the platform's AESCrypt under "YOUR_AES_KEY_16B":
     * AES/ECB, base64), or "" when the resource has none.
     */
    static String password(String resourceId) {
        return password(resourceId, "YOUR_AES_KEY_16B");
    }

    /** The same under another program's key name (program 1's own: "AES_KEY_16_CHARS"). */
    static String password(String resourceId, String key) {
        JsonObject row = Store.find("resources", "resourceid", resourceId);
        if (row == null || text(row, "password").isEmpty()) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text(row, "password").getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
