/*
 * Stand-in for the app's servers: the value-added reader's own calls. appVersion answers the newest
 * release recorded in Store table "appversion" (rows {apkVerCode, apkVersion, apkDownloadUrl,
 * updateLog, mustupdate}; result 0 while none is recorded). grantOpenBook opens a book (by EISBN)
 * to a user whose shelf (Store table "shelf": seeded, and filled by activation codes) holds it, answering the
 * book's id, eisbn and whether it is a resource book; otherwise result 0. The online reader of
 * program 2 first fetches a book's components (booksource/servicesbook/ISBN/jr_source.zip, for each
 * book of reader-online.json): a zip of the jr_source icons its pages show, plain white squares.
 */
package server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import server.StandIn.Request;

final class Zengzhi {

    private Zengzhi() {
    }

    static void routes() {
        StandIn.on("appVersion", Zengzhi::appVersion);
        StandIn.on("grantOpenBook", Zengzhi::grantOpenBook);
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(StandIn.besideServer("reader-online.json")),
                StandardCharsets.UTF_8)) {
            for (String isbn : StandIn.GSON.fromJson(in, JsonObject.class).keySet()) {
                StandIn.on("booksource/servicesbook/" + isbn + "/jr_source.zip", Zengzhi::components);
            }
        } catch (Exception e) {
            throw new IllegalStateException("reader-online.json", e);
        }
    }

    private static Object components(Request r) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedImage square = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        square.getGraphics().fillRect(0, 0, 24, 24);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String icon : new String[] {"left_arrow", "video", "audio", "image", "link", "info", "pdf", "doc", "ppt", "xsl", "360", "panorama"}) {
                zip.putNextEntry(new ZipEntry("jr_source/jr_" + icon + ".png"));
                ImageIO.write(square, "png", zip);
            }
        }
        return bytes.toByteArray();
    }

    private static Object appVersion(Request r) {
        JsonObject newest = null;
        for (JsonObject row : Store.table("appversion")) {
            if (newest == null || row.get("apkVerCode").getAsInt() > newest.get("apkVerCode").getAsInt()) {
                newest = row;
            }
        }
        if (newest == null) {
            return StandIn.result(0, "no release");
        }
        JsonObject answer = StandIn.result(1, "");
        for (String key : newest.keySet()) {
            answer.add(key, newest.get(key));
        }
        return answer;
    }

    private static Object grantOpenBook(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        JsonObject book = Store.find("books", "eisbn", r.str("EISBN"));
        if (book == null) {
            return StandIn.result(0, "图书不存在");
        }
        String name = u.get("UserName").getAsString();
        String id = book.get("id").getAsString();
        for (JsonObject row : Store.table("shelf")) {
            if (row.get("UserName").getAsString().equals(name) && row.get("bookid").getAsString().equals(id)) {
                JsonObject data = new JsonObject();
                data.addProperty("bookid", id);
                data.addProperty("eisbn", book.get("eisbn").getAsString());
                data.addProperty("isresource", book.has("isresource") ? book.get("isresource").getAsString() : "1");
                JsonObject answer = StandIn.result(1, "");
                answer.add("data", data);
                return answer;
            }
        }
        return StandIn.result(0, "没有该书的阅读权限");
    }
}
