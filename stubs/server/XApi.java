/*
 * Stand-in for the app's servers: the learning-record call that com.common.xapi.XApiUtil sends its
 * batches of xAPI statements to (command xapiStatement, json = {"UserID", "statements": [...]}).
 * Each statement is kept in Store table "xapi", with the user it came from.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandIn.Request;

final class XApi {

    private XApi() {
    }

    static void routes() {
        StandIn.on("xapiStatement", XApi::statements);
    }

    private static Object statements(Request r) {
        JsonElement list = r.json().get("statements");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return StandIn.result(0, "no statements");
        }
        JsonArray statements = list.getAsJsonArray();
        for (JsonElement s : statements) {
            if (!s.isJsonObject() || !s.getAsJsonObject().has("action")) {
                return StandIn.result(0, "statement without action");
            }
        }
        for (JsonElement s : statements) {
            JsonObject row = s.getAsJsonObject().deepCopy();
            row.addProperty("UserID", r.str("UserID"));
            Store.table("xapi").add(row);
        }
        JsonObject answer = StandIn.result(1, "ok");
        answer.addProperty("count", statements.size());
        return answer;
    }
}
