/*
 * Stand-in for the app's servers: the file downloads of the local-data area. A book is downloaded
 * by books/zzfw_BookDownload.zaction (json = {"UserName", "EISBN", ...}): the stand-in packs the
 * book's row of Store table "books" into a zip (book.json, and index.html with its name, author
 * and introduction). PPT and activity resources (books/pptResDownLoad.zaction and
 * books/activityResDownLoad.zaction, json = {"ResourceID", ...}) are the files that the row of
 * Store table "resources" with that resourceid names in its "path" (uploaded by the courseware
 * calls, or put there by a test). A book's videos and 3D models (books/zzfw_VideoDownload2.zaction,
 * books/ModelDownload.zaction, json = {"EISBN", "videoPath" or "modelPath"}) are the files kept
 * under "EISBN/path". The PPT player template (pptPlayer/slideshow.html, on every PPT host) is the
 * page slideshow.html beside this source, as the server keeps it.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StandIn.Request;

public final class Data {

    private Data() {
    }

    static void routes() {
        StandIn.on("books/zzfw_BookDownload.zaction", Data::book);
        StandIn.on("books/pptResDownLoad.zaction", Data::resource);
        StandIn.on("books/activityResDownLoad.zaction", Data::resource);
        StandIn.on("books/zzfw_VideoDownload2.zaction", Data::bookFile);
        StandIn.on("books/ModelDownload.zaction", Data::bookFile);
        StandIn.on("pptPlayer/slideshow.html", r -> java.nio.file.Files.readAllBytes(StandIn.besideServer("slideshow.html").toPath()));
    }

    /** Keeps a file that a resource row names, as an upload would (for tests of the downloads). */
    public static void putFile(String path, byte[] content) {
        synchronized (Store.class) {
            Store.files.put(path, content);
        }
    }

    private static Object book(Request r) throws IOException {
        JsonObject book = Store.find("books", "eisbn", r.str("EISBN"));
        if (book == null || Store.find("users", "UserName", r.str("UserName")) == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("book.json"));
            zip.write(book.toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<html><body><h1>" + text(book, "name") + "</h1><p>" + text(book, "authorname")
                    + "</p><p>" + text(book, "introduction") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static Object resource(Request r) {
        JsonObject row = Store.find("resources", "resourceid", r.str("ResourceID"));
        return row == null ? null : Store.files.get(text(row, "path"));
    }

    private static Object bookFile(Request r) {
        String path = r.json().has("videoPath") ? r.str("videoPath") : r.str("modelPath");
        return Store.files.get(r.str("EISBN") + "/" + path);
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
