/*
 * Stand-in for the app's servers: the file downloads of the local-data area. A book is downloaded
 * by books/zzfw_BookDownload.zaction (json = {"UserName", "EISBN", ...}) by a user whose shelf (Store
 * table "shelf") holds it: the stand-in packs it in the reader's own format, from its chapters (the
 * ones read online, reader-online.json): book_catalog.xml, one article a chapter in xml/N_1 (encrypted
 * as the reader decrypts it: AES/CBC, the file name padded with "0" to 16 characters as key, a zero
 * IV), and video.xml and 3dmodel.xml from Store tables "bookvideos" and "bookmodels" (eisbn, chapter,
 * id, name, sn, path; a model's isar and type). PPT and activity resources (books/pptResDownLoad.zaction and
 * books/activityResDownLoad.zaction, json = {"ResourceID", ...}) are the files that the row of
 * Store table "resources" with that resourceid names in its "path" (seeded, made by Platform's block
 * uploads of activities and recordings, or put there by a test). A book's videos and 3D models (books/zzfw_VideoDownload2.zaction,
 * books/ModelDownload.zaction, json = {"EISBN", "videoPath" or "modelPath"}) are the files kept
 * under "EISBN/path"; so are a book's online components and the trial 3D models
 * (booksource/servicesbook/ISBN/path or booksource/textbook/ISBN/path, a model asked as its
 * name_android.zip, e.g. model/heart_android.zip). The PPT player template (pptPlayer/slideshow.html, on every PPT host) is the
 * page slideshow.html beside this source, as the server keeps it.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.StandIn.Request;

public final class Data {

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    private Data() {
    }

    static void routes() {
        StandIn.on("books/zzfw_BookDownload.zaction", Data::book);
        StandIn.on("books/pptResDownLoad.zaction", Data::resource);
        StandIn.on("books/activityResDownLoad.zaction", Data::resource);
        StandIn.on("books/zzfw_VideoDownload2.zaction", Data::bookFile);
        StandIn.on("books/ModelDownload.zaction", Data::bookFile);
        StandIn.on("booksource/*", r -> Store.files.get(java.net.URLDecoder.decode(r.path.replaceFirst("^booksource/[^/]+/", ""), "UTF-8")));
        StandIn.on("pptPlayer/slideshow.html", r -> java.nio.file.Files.readAllBytes(StandIn.besideServer("slideshow.html").toPath()));
    }

    /** Keeps a file that a resource row names, as an upload would (for tests of the downloads). */
    public static void putFile(String path, byte[] content) {
        synchronized (Store.class) {
            Store.files.put(path, content);
        }
    }

    private static Object book(Request r) throws Exception {
        JsonObject book = Store.find("books", "eisbn", r.str("EISBN"));
        if (book == null || !Shell.owns(r.str("UserName"), book)) {
            return null;
        }
        String isbn = text(book, "eisbn");
        StringBuilder catalog = new StringBuilder(XML + "<body_of_catalog>\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            List<JsonObject> chapters = Reader.chapters(isbn);
            for (int i = 1; i <= chapters.size(); i++) {
                String name = text(chapters.get(i - 1), "name");
                catalog.append("<item><id>").append(i).append("</id><str>").append(name)
                        .append("</str><layer>1</layer><is_preview>0</is_preview></item>\n");
                String file = i + "_1";
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((file + "0000000000000000").substring(0, 16)
                        .getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
                zip.putNextEntry(new ZipEntry("xml/" + file));
                zip.write(c.doFinal((XML + "<body_of_book><article><Sequence_Number>" + i + "</Sequence_Number><title>" + name
                        + "</title><Identifier>" + isbn + " (" + i + ")</Identifier><Page_Number2>" + i
                        + "</Page_Number2><unit_content><![CDATA[" + text(chapters.get(i - 1), "content")
                        + "]]></unit_content></article></body_of_book>").getBytes(StandardCharsets.UTF_8)));
            }
            zip.putNextEntry(new ZipEntry("book_catalog.xml"));
            zip.write((catalog + "</body_of_catalog>\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("video.xml"));
            zip.write(list(book, "bookvideos").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("3dmodel.xml"));
            zip.write(list(book, "bookmodels").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** video.xml or 3dmodel.xml: the book's videos or models of that table, by chapter (3dmodel.xml says whether it offers any). */
    private static String list(JsonObject book, String table) {
        boolean videos = "bookvideos".equals(table);
        StringBuilder items = new StringBuilder();
        for (JsonObject row : Store.table(table)) {
            if (text(row, "eisbn").equals(text(book, "eisbn"))) {
                items.append("<catalog><name>").append(text(row, "chapter")).append("</name>")
                        .append(videos ? "<video type=\"mp4\">" : "<model type=\"zip\" is-ar=\"" + text(row, "isar") + "\">")
                        .append("<id>").append(text(row, "id")).append("</id><name>").append(text(row, "name"))
                        .append("</name><sn>").append(text(row, "sn")).append("</sn><path>").append(text(row, "path"))
                        .append("</path>").append(videos ? "</video>" : "<type>" + text(row, "type") + "</type></model>")
                        .append("</catalog>\n");
            }
        }
        return XML + "<book><name>" + text(book, "name") + "</name><isbn>" + text(book, "eisbn") + "</isbn>"
                + (videos ? "<body_of_book>\n" + items + "</body_of_book>"
                : "<isNeedDownload>" + (items.length() > 0 ? 1 : 0) + "</isNeedDownload>\n" + items) + "</book>\n";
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
