/*
 * Stand-in for the app's servers: the data that the stand-in keeps while it runs. Tables of JSON
 * objects by name (users, tokens, sms, tickets, and for later areas books, courses, classes, exams,
 * answers, orders, messages ...), first filled from seed.json; files by path, first filled from the
 * folder "files" beside seed.json (a file files/a/b.zip is kept as "a/b.zip"), then the ones calls upload.
 * StandIn runs every handler under the lock of this class, so handlers need no locking of their own.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Store {

    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    /** Files that calls stored (avatars, uploads), served back by GET on their path. */
    static final Map<String, byte[]> files = new HashMap<>();
    private static long lastId = 100000;

    private Store() {
    }

    /**
     * Empties the store and fills it from seed.json (or the file named by -Dstandin.seed) and the files of the
     * folder "files" beside it; new ids go on counting.
     */
    static synchronized void load() throws IOException {
        TABLES.clear();
        files.clear();
        File seed = new File(System.getProperty("standin.seed", StandIn.besideServer("seed.json").getPath()));
        if (!seed.isFile()) {
            throw new FileNotFoundException(seed.getAbsolutePath());
        }
        try (Reader in = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> t : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    table(t.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        Path folder = seed.toPath().resolveSibling("files");
        if (Files.isDirectory(folder)) {
            try (Stream<Path> all = Files.walk(folder)) {
                for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                    files.put(folder.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
                }
            }
        }
    }

    /** The rows of a table (created empty when it is new); add and remove rows in place. */
    public static synchronized List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field has this text value, or null. */
    public static synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** A new numeric id, as text, unique for this run. */
    public static synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** The code of the last SMS that the stand-in "sent" to this mobile, or null (what a phone would show). */
    public static synchronized String smsCode(String mobile) {
        List<JsonObject> sms = table("sms");
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).get("mobile").getAsString().equals(mobile)) {
                return sms.get(i).get("code").getAsString();
            }
        }
        return null;
    }
}
