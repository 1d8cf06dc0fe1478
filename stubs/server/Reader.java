/*
 * Stand-in for the app's servers: the book reader's calls on books/zzfw_mobile.zaction. Notes are
 * uploaded and downloaded per user (Store table "notes", one row per uuid); the usage logs (bookmarks,
 * browsing, searches, answers, picture and video clicks, client use) are kept in Store table "readerlog", one row
 * per entry of their "infos" list, with the command they came by. Shared notes: the other users
 * with notes on a chapter (notesShareUsers) and one user's notes on it (notesShareDetail), whose
 * json the share screen encrypts with its own key; program 2's share screen (its own key) gets the users
 * as a bare list and the notes as kept, as JSON text in "json". Online reading (commands Version, Directory and
 * Literature on content.example): the chapters of the books that Store table "onlinechapters" holds
 * (seeded from reader-online.json beside this file), each chapter's HTML sent encrypted as the
 * reader expects it; the files of those books (pictures, galleries) by medical/reader/getsource, from the
 * files kept under "EISBN/path" (as the video and model downloads keep them), and their pictures by
 * medical/reader/getimage (json = {"isbn", "imagename", ...}: the file EISBN/pics/NAME.*, named as the
 * reader names a book's pictures). A scanned code of such a book (command Resource, json = {"isbn",
 * "qrcodeid", ...}) answers what the code opens: a row of Store table "bookqrcodes" (eisbn, qrcodeid,
 * sourcetype, contenttext), or "directory" for the code of a chapter.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.StandIn.Request;

final class Reader {
    private static final String[] LOGS = {"uploadBookMark", "uploadBrosweInfo", "uploadBookSearchInfo",
            "uploadAnswerInfo", "uploadClickPicInfo", "uploadClickVideoInfo", "uploadClientUseInfo"};

    private Reader() {
    }

    static void routes() {
        StandIn.on("Version", Reader::version);
        StandIn.on("Directory", Reader::directory);
        StandIn.on("Literature", Reader::literature);
        StandIn.on("uploadNotes", Reader::uploadNotes);
        StandIn.on("downloadNotes", Reader::downloadNotes);
        StandIn.on("notesShareUsers", Reader::shareUsers);
        StandIn.on("notesShareDetail", Reader::shareDetail);
        StandIn.on("medical/reader/getsource", Reader::source);
        StandIn.on("medical/reader/getimage", Reader::image);
        StandIn.on("Resource", Reader::resource);
        for (String command : LOGS) {
            StandIn.on(command, Reader::log);
        }
    }

    /** json = {"Notes": [{uuid, UserName, server_book_id, selected_text, ...}]}; a note replaces the one of its uuid. */
    private static Object uploadNotes(Request r) {
        JsonElement notes = r.json().get("Notes");
        if (notes == null || !notes.isJsonArray()) {
            return StandIn.result(0, "no notes");
        }
        List<JsonObject> table = Store.table("notes");
        synchronized (Store.class) {
            for (JsonElement e : notes.getAsJsonArray()) {
                JsonObject note = e.getAsJsonObject();
                String uuid = note.has("uuid") ? note.get("uuid").getAsString() : "";
                if (uuid.isEmpty()) {
                    return StandIn.result(0, "note without uuid");
                }
                table.removeIf(n -> uuid.equals(n.get("uuid").getAsString()));
                JsonObject row = new JsonObject();
                for (String key : note.keySet()) {
                    row.add("Identifier".equals(key) ? "chapteridentifier" : key.toLowerCase(), note.get(key));
                }
                if ("-1".equals(str(row, "server_note_id"))) {
                    row.addProperty("server_note_id", Store.newId());
                }
                table.add(row);
            }
        }
        return StandIn.result(1, "ok");
    }

    /** json = {"UserName"}; answers result 1 and the user's notes as JSON text in "json". */
    private static Object downloadNotes(Request r) {
        String user = r.str("UserName");
        if (user.isEmpty()) {
            return StandIn.result(0, "no user");
        }
        JsonArray mine = new JsonArray();
        synchronized (Store.class) {
            for (JsonObject note : Store.table("notes")) {
                if (user.equals(str(note, "username"))) {
                    mine.add(note);
                }
            }
        }
        JsonObject answer = StandIn.result(1, "ok");
        answer.addProperty("json", mine.toString());
        return answer;
    }

    /** json = {"infos": [...]}: each entry is kept with its command. */
    private static Object log(Request r) {
        JsonElement infos = r.json().get("infos");
        if (infos == null || !infos.isJsonArray() || infos.getAsJsonArray().size() == 0) {
            return StandIn.result(0, "no infos");
        }
        synchronized (Store.class) {
            for (JsonElement e : infos.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("command", r.command);
                Store.table("readerlog").add(row);
            }
        }
        return StandIn.result(1, "ok");
    }

    /** A file of a book read online (json = {"isbn", "sourcetype", "filepath"}): the file kept under "isbn/filepath". */
    private static Object source(Request r) {
        return Store.files.get(r.str("isbn") + "/" + r.str("filepath"));
    }

    /** A picture of a book read online: the file kept as "isbn/pics/imagename" with its extension. */
    private static Object image(Request r) {
        String name = r.str("isbn") + "/pics/" + r.str("imagename");
        for (String path : Store.files.keySet()) {
            if (path.equals(name) || path.startsWith(name + ".")) {
                return Store.files.get(path);
            }
        }
        return null;
    }

    /** What a scanned code of a book opens: [{qrcodeid, sourcetype, contenttext}]; FAIL for a code the book lacks. */
    private static Object resource(Request r) {
        JsonObject found = null;
        for (JsonObject row : Store.table("bookqrcodes")) {
            if (str(row, "eisbn").equals(r.str("isbn")) && str(row, "qrcodeid").equals(r.str("qrcodeid"))) {
                found = row;
            }
        }
        for (JsonObject row : chapters(r.str("isbn"))) {
            if (found == null && row.has("qrcodes") && row.getAsJsonArray("qrcodes").contains(new JsonPrimitive(r.str("qrcodeid")))) {
                found = new JsonObject();
                found.addProperty("sourcetype", "directory");
                found.addProperty("contenttext", "");
            }
        }
        if (found == null) {
            return zving(false, "no such code");
        }
        JsonObject item = new JsonObject();
        item.addProperty("qrcodeid", r.str("qrcodeid"));
        item.addProperty("sourcetype", str(found, "sourcetype"));
        item.addProperty("contenttext", str(found, "contenttext"));
        JsonArray items = new JsonArray();
        items.add(item);
        return zving(true, items.toString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** json = {"UserName", "BookInfo": [{"server_book_eisbn", "Identifier"}]}: the others who noted that chapter. */
    private static Object shareUsers(Request r) throws Exception {
        JsonObject json = shareJson(r);
        JsonObject book = book(json);
        if (book == null) {
            return StandIn.result(0, "no book");
        }
        Set<String> users = new LinkedHashSet<>();
        for (JsonObject note : notesOf(book)) {
            if (!str(note, "username").equals(str(json, "UserName"))) {
                users.add(str(note, "username"));
            }
        }
        JsonArray data = new JsonArray();
        for (String name : users) {
            JsonObject user = new JsonObject();
            JsonObject row = Store.find("users", "UserName", name);
            user.addProperty(rw(r) ? "username" : "userName", name);
            user.addProperty(rw(r) ? "realname" : "realName", row == null ? "" : str(row, "RealName"));
            data.add(user);
        }
        if (rw(r)) {
            return data; // program 2 reads the bare list
        }
        JsonObject answer = StandIn.result(1, "ok");
        answer.add("data", data);
        return answer;
    }

    /** As notesShareUsers, with "shared_userName" in the book info: that user's notes on the chapter. */
    private static Object shareDetail(Request r) throws Exception {
        JsonObject book = book(shareJson(r));
        if (book == null || str(book, "shared_userName").isEmpty()) {
            return StandIn.result(0, "no book or user");
        }
        JsonArray data = new JsonArray();
        JsonArray rows = new JsonArray(); // program 2 reads the notes as kept, as JSON text in "json"
        for (JsonObject note : notesOf(book)) {
            if (str(note, "username").equals(str(book, "shared_userName"))) {
                rows.add(note);
                JsonObject n = new JsonObject();
                n.addProperty("uuid", str(note, "uuid"));
                n.addProperty("mBookId", str(note, "server_book_id"));
                n.addProperty("noteId", str(note, "server_note_id"));
                n.addProperty("eisbn", str(note, "server_book_eisbn"));
                n.addProperty("identifier", str(note, "chapteridentifier"));
                n.addProperty("pageIndex", "CHP" + str(note, "page_index"));
                n.addProperty("selectedText", str(note, "selected_text"));
                n.addProperty("noteContent", str(note, "note_content"));
                n.addProperty("isHighLight", "1".equals(str(note, "is_highlight")));
                n.addProperty("serializeSelection", str(note, "serializeselection"));
                n.addProperty("color", str(note, "color"));
                n.addProperty("createdAt", str(note, "create_at"));
                n.addProperty("userName", str(note, "username"));
                data.add(n);
            }
        }
        JsonObject answer = StandIn.result(1, "ok");
        answer.add("data", data);
        answer.addProperty("json", rows.toString());
        return answer;
    }

    /** Program 2's share screen (com.rw) encrypts the json with a key of its own (one that r.json() knows). */
    private static boolean rw(Request r) {
        String raw = r.params.getOrDefault("json", "");
        try {
            return !raw.startsWith("{") && !program1Json(raw).startsWith("{");
        } catch (Exception otherKey) {
            return true;
        }
    }

    private static String program1Json(String raw) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(raw)), StandardCharsets.UTF_8);
    }

    private static JsonObject shareJson(Request r) throws Exception {
        String raw = r.params.getOrDefault("json", "");
        return raw.startsWith("{") || rw(r) ? r.json() : StandIn.GSON.fromJson(program1Json(raw), JsonObject.class);
    }

    private static JsonObject book(JsonObject json) {
        JsonElement info = json.get("BookInfo");
        return info != null && info.isJsonArray() && info.getAsJsonArray().size() > 0
                ? info.getAsJsonArray().get(0).getAsJsonObject() : null;
    }

    private static List<JsonObject> notesOf(JsonObject book) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (Store.class) {
            for (JsonObject note : Store.table("notes")) {
                if (str(note, "server_book_eisbn").equals(str(book, "server_book_eisbn"))
                        && str(note, "chapteridentifier").equals(str(book, "Identifier"))) {
                    found.add(note);
                }
            }
        }
        return found;
    }

    private static void loadOnlineChapters() {
        try (InputStream in = new FileInputStream(StandIn.besideServer("reader-online.json"))) {
            JsonObject books = StandIn.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (String isbn : books.keySet()) {
                for (JsonElement e : books.getAsJsonArray(isbn)) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.addProperty("isbn", isbn);
                    Store.table("onlinechapters").add(row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("reader-online.json", e);
        }
    }

    /** The chapters of a book; the table is filled from reader-online.json when the store holds none. */
    static List<JsonObject> chapters(String isbn) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (Store.class) {
            if (Store.table("onlinechapters").isEmpty()) {
                loadOnlineChapters();
            }
            for (JsonObject row : Store.table("onlinechapters")) {
                if (str(row, "isbn").equals(isbn)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private static JsonObject zving(boolean ok, String result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("_ZVING_STATUS", ok ? "OK" : "FAIL");
        answer.addProperty("_ZVING_RESULT", result);
        return answer;
    }

    /** json = {"isbn"}: the book's version map {isbn: the isbn its files are served under}; FAIL for a book without chapters. */
    private static Object version(Request r) {
        // the edition that the book's isbn stands for, under that isbn: here the chapters are kept under it
        JsonObject editions = new JsonObject();
        editions.addProperty(r.str("isbn"), r.str("isbn"));
        return chapters(r.str("isbn")).isEmpty() ? zving(false, "no such book") : zving(true, editions.toString());
    }

    /** json = {"isbn"}: the contents, one entry per chapter. */
    private static Object directory(Request r) {
        List<JsonObject> list = chapters(r.str("isbn"));
        if (list.isEmpty()) {
            return zving(false, "no such book");
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(i + 1));
            item.addProperty("pid", "0");
            item.addProperty("name", str(list.get(i), "name"));
            item.addProperty("level", 1);
            item.addProperty("code", str(list.get(i), "code"));
            items.add(item);
        }
        return zving(true, items.toString());
    }

    /**
     * json = {"articleid"} or, for a scanned code, {"isbn", "qrcodeid"}: the chapter, its HTML
     * encrypted, with the ids of its neighbours.
     */
    private static Object literature(Request r) throws Exception {
        List<JsonObject> all;
        synchronized (Store.class) {
            chapters("");
            all = new ArrayList<>(Store.table("onlinechapters"));
        }
        for (JsonObject row : all) {
            boolean scanned = !r.str("qrcodeid").isEmpty();
            if (scanned ? str(row, "isbn").equals(r.str("isbn")) && row.has("qrcodes")
                    && row.getAsJsonArray("qrcodes").contains(new JsonPrimitive(r.str("qrcodeid")))
                    : str(row, "code").equals(r.str("articleid"))) {
                List<JsonObject> book = chapters(str(row, "isbn"));
                int i = book.indexOf(row);
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(("medical/api".equals(r.path) ? "YOUR_16B_AES_KEY" : "YOUR_AES_KEY_16B") // each program's reader key
                        .getBytes(StandardCharsets.UTF_8), "AES"));
                JsonObject article = new JsonObject();
                article.addProperty("ArticleId", str(row, "code"));
                article.addProperty("Title", str(row, "name"));
                article.addProperty("ContentText", Base64.getEncoder().encodeToString(
                        c.doFinal(str(row, "content").getBytes(StandardCharsets.UTF_8))));
                article.addProperty("LastId", i > 0 ? str(book.get(i - 1), "code") : "");
                article.addProperty("NextId", i + 1 < book.size() ? str(book.get(i + 1), "code") : "");
                return zving(true, article.toString());
            }
        }
        return zving(false, "no such chapter");
    }
}
