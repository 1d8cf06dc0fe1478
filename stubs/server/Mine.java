/*
 * Stand-in for the app's servers: the calls of the "mine" and shop screens. The shop's catalogs
 * (Store table "goodsclassify": innercode, name, parent) and goods ("goods": id, name, innerCode,
 * price, originalprice, ...; "textbook" 1 for a book), the user's orders ("orders"), push
 * messages ("messages"), teacher qualification requests ("teacherverify"), the subject catalog
 * ("subjects": code, name, parentid), PC login QR codes ("qrlogins": qrcode, status, UserName), and
 * the files of books that a goods catalog names (a trial PDF: Store files "isbn/filepath") and videos (pptVideo).
 * Payments are never made here: an order is created unpaid (status "01") unless it costs nothing,
 * and androidPay only hands back what the payment app needs; a test may mark an order paid itself.
 * Answer fields follow the beans that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.StandIn.Request;

final class Mine {

    private Mine() {
    }

    static void routes() {
        StandIn.on("goodsClassifyList", Mine::goodsClassifyList);
        StandIn.on("goodsList", Mine::goodsList);
        StandIn.on("goodsDetail", Mine::goodsDetail);
        // a book's file that a catalog item names (a trial PDF): json = {isbn, sourcetype, filepath}
        StandIn.on("medical/pmph/getsource", r -> Store.files.get(r.str("isbn") + "/" + r.str("filepath")));
        // a course or PPT video: json = {path, isbn when it is a book's, username, token}: the file kept under "isbn/path", else "path"
        StandIn.on("medical/pmph/pptVideo", r -> Store.files.get(r.str("isbn").isEmpty() ? r.str("path") : r.str("isbn") + "/" + r.str("path")));
        StandIn.on("androidGenerateOrder", Mine::generateOrder);
        StandIn.on("androidPay", Mine::pay);
        StandIn.on("orderList", Mine::orderList);
        StandIn.on("orderDetail", Mine::orderDetail);
        StandIn.on("orderDel", Mine::orderDel);
        StandIn.on("getPushLogList", Mine::pushLogList);
        StandIn.on("updatePushFlag", Mine::updatePushFlag);
        StandIn.on("subjectCatalogList", Mine::subjectCatalogList);
        StandIn.on("teacherVerifyCheck", Mine::teacherVerifyCheck);
        StandIn.on("teacherVerify", Mine::teacherVerify);
        StandIn.on("scanQRCode", Mine::scanQRCode);
        StandIn.on("scanQRCodeAffirm", Mine::scanQRCodeAffirm);
        StandIn.on("userDestroy", Mine::userDestroy);
    }

    // ---- shop ----

    private static Object goodsClassifyList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.table("goodsclassify")) {
            if (!text(c, "parent").isEmpty()) {
                continue;
            }
            JsonObject first = item(c);
            JsonArray second = new JsonArray();
            for (JsonObject s : Store.table("goodsclassify")) {
                if (text(s, "parent").equals(text(c, "innercode"))) {
                    second.add(item(s));
                }
            }
            first.add("secondInnerCodes", second);
            list.add(first);
        }
        return page(list, list.size());
    }

    private static JsonObject item(JsonObject catalog) {
        JsonObject o = new JsonObject();
        o.addProperty("innercode", text(catalog, "innercode"));
        o.addProperty("name", text(catalog, "name"));
        return o;
    }

    // ShopItem: goods of a catalog (innerCode, its sub-catalogs too) or found by name (search)
    private static Object goodsList(Request r) {
        String innerCode = r.str("innerCode");
        String search = r.str("search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : Store.table("goods")) {
            if (text(g, "innerCode").startsWith(innerCode) && text(g, "name").contains(search)) {
                found.add(g);
            }
        }
        JsonArray list = new JsonArray();
        int size = Math.max(1, num(r, "pageSize", 15));
        int from = num(r, "pageIndex", 0) * size;
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            JsonObject g = found.get(i).deepCopy();
            g.addProperty("hasbuy", bought(r.str("userName"), text(g, "id")) ? "Y" : "N");
            list.add(g);
        }
        return page(list, found.size());
    }

    // ShopDetail: the goods with its course, and whether the user has paid for it
    private static Object goodsDetail(Request r) {
        JsonObject g = Store.find("goods", "id", r.str("id"));
        if (g == null) {
            return StandIn.result(0, "商品不存在");
        }
        JsonObject d = g.deepCopy();
        d.addProperty("goodsID", text(g, "id"));
        d.addProperty("courseName", text(g, "name"));
        d.addProperty("courseDescription", text(g, "description"));
        d.addProperty("coverPath", text(g, "coverpath"));
        d.addProperty("hasbuy", bought(r.str("userName"), text(g, "id")) ? "Y" : "N");
        if (!d.has("courseItemInfo")) {
            d.add("courseItemInfo", new JsonArray());
        }
        for (JsonElement item : d.getAsJsonArray("courseItemInfo")) { // a PPT's password, as program 1's unzip decrypts it
            item.getAsJsonObject().addProperty("password", Ppt.password(text(item.getAsJsonObject(), "resourceID"), "AES_KEY_16_CHARS"));
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", d);
        return answer;
    }

    private static boolean bought(String userName, String goodsId) {
        for (JsonObject o : Store.table("orders")) {
            if (text(o, "UserName").equals(userName) && text(o, "goodsID").equals(goodsId) && "02".equals(text(o, "status"))) {
                return true;
            }
        }
        return false;
    }

    // ---- orders ----

    // PayResult: a new order of the goods; free goods are settled at once (needPayStatus 0)
    private static Object generateOrder(Request r) {
        JsonObject user = Account.user(r.str("userName"));
        JsonObject g = Store.find("goods", "id", r.str("goodsID"));
        if (user == null || g == null) {
            return StandIn.result(0, user == null ? "用户不存在" : "商品不存在");
        }
        double price = money(g, "price");
        JsonObject o = new JsonObject();
        o.addProperty("orderID", Integer.parseInt(Store.newId()));
        o.addProperty("UserName", text(user, "UserName"));
        o.addProperty("goodsID", text(g, "id"));
        o.addProperty("orderSn", "SN" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + o.get("orderID"));
        o.addProperty("name", text(g, "name"));
        o.addProperty("courseName", text(g, "name"));
        o.addProperty("courseDescription", text(g, "description"));
        o.addProperty("coverPath", text(g, "coverpath"));
        o.addProperty("unitCount", num(g, "unitcount"));
        o.addProperty("userCount", text(g, "usercount"));
        o.addProperty("amount", money(g, "originalprice") > 0 ? money(g, "originalprice") : price);
        o.addProperty("discountAmount", Math.max(0, money(g, "originalprice") - price));
        o.addProperty("orderAmount", price);
        o.addProperty("paymentType", r.str("paymentType"));
        o.addProperty("orderTime", now());
        setStatus(o, price > 0 ? "01" : "02");
        Store.table("orders").add(o);
        JsonObject data = new JsonObject();
        data.addProperty("orderID", o.get("orderID").getAsInt());
        data.addProperty("needPayStatus", price > 0 ? 1 : 0);
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    /** Sets an order's status and the fields that show it; paid ("02") orders get their payment date. */
    static void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        String msg = "01".equals(status) ? "待支付" : "02".equals(status) ? "已支付" : "已关闭";
        order.addProperty("statusMsg", msg);
        order.addProperty("paymentStatusName", msg);
        if ("02".equals(status)) {
            order.addProperty("paiedAmount", order.get("orderAmount").getAsDouble());
            order.addProperty("paymentDate", now());
        }
    }

    // PayBackResult: what the payment app needs for an unpaid order; the order stays unpaid here
    private static Object pay(Request r) {
        JsonObject o = order(r.str("userName"), r.str("orderID"));
        String type = r.str("paymentType");
        if (o == null || !"01".equals(text(o, "status"))) {
            return StandIn.result(0, o == null ? "订单不存在" : "订单无需支付");
        }
        if (!"alipay".equals(type) && !"wechatpay".equals(type)) {
            return StandIn.result(0, "不支持的支付方式");
        }
        o.addProperty("paymentType", type);
        JsonObject data = new JsonObject();
        data.addProperty("paymentType", type);
        if ("alipay".equals(type)) {
            // The order string holds only the trade number, the amount and the subject, and it is
            // unsigned. Alipay's own order string also carries the app id, the method, the
            // charset, a timestamp, the order as biz_content, and a signature made with the
            // merchant's RSA key.
            data.addProperty("aliPaymentURL", "out_trade_no=" + text(o, "orderSn") + "&total_amount=" + text(o, "orderAmount")
                    + "&subject=" + text(o, "name"));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-stand-in");
            wx.addProperty("partnerid", "stand-in");
            wx.addProperty("prepayid", "prepay" + text(o, "orderSn"));
            wx.addProperty("noncestr", Store.newId());
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            // The appid and partnerid are fixed, and the sign is the hex of Java's String.hashCode
            // over the order number and the amount. WeChat Pay signs the sorted request fields
            // with the merchant's key, using MD5 or HMAC-SHA256, so this value has only the form
            // of a signature.
            wx.addProperty("sign", Integer.toHexString((text(o, "orderSn") + text(o, "orderAmount")).hashCode()));
            data.add("wechatPaymentURL", wx);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    private static Object orderList(Request r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : Store.table("orders")) {
            if (text(o, "UserName").equals(r.str("userName"))) {
                mine.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        int size = Math.max(1, num(r, "pageSize", 15));
        int from = num(r, "pageIndex", 0) * size;
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            list.add(mine.get(i));
        }
        return page(list, mine.size());
    }

    private static Object orderDetail(Request r) {
        JsonObject o = order(r.str("userName"), r.str("orderID"));
        if (o == null) {
            return StandIn.result(0, "订单不存在");
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", o);
        return answer;
    }

    private static Object orderDel(Request r) {
        JsonObject o = order(r.str("userName"), r.str("orderIDs"));
        if (o == null) {
            return StandIn.result(0, "订单不存在");
        }
        Store.table("orders").remove(o);
        return StandIn.result(1, "删除成功");
    }

    private static JsonObject order(String userName, String orderId) {
        JsonObject o = Store.find("orders", "orderID", orderId);
        return o != null && text(o, "UserName").equals(userName) ? o : null;
    }

    // ---- messages ----

    // PushLogList of one type (course / discuss / system), newest first, with the unread flags (Y/N; a row's readflag 1 once read)
    private static Object pushLogList(Request r) {
        List<JsonObject> mine = messages(r.str("UserName"), r.str("Type"));
        JsonArray list = new JsonArray();
        int size = Math.max(1, num(r, "PageSize", 15));
        int from = num(r, "PageIndex", 0) * size;
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            list.add(mine.get(i));
        }
        JsonObject answer = page(list, mine.size());
        unread(answer, r.str("UserName"));
        return answer;
    }

    private static Object updatePushFlag(Request r) {
        for (JsonObject m : messages(r.str("UserName"), r.str("Type"))) {
            if ("1".equals(r.str("AllRead")) || text(m, "id").equals(r.str("LogID"))) {
                m.addProperty("readflag", "1");
            }
        }
        JsonObject answer = StandIn.result(1, "");
        unread(answer, r.str("UserName"));
        return answer;
    }

    private static List<JsonObject> messages(String userName, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Store.table("messages")) {
            if (text(m, "UserName").equals(userName) && (type.isEmpty() || text(m, "type").equals(type))) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static void unread(JsonObject answer, String userName) {
        String[] types = {"", "course", "discuss", "system"};
        String[] keys = {"hasUnread", "hasUnreadCourse", "hasUnreadDiscuss", "hasUnreadSystem"};
        for (int i = 0; i < types.length; i++) {
            boolean any = false;
            for (JsonObject m : messages(userName, types[i])) {
                any |= !"1".equals(text(m, "readflag"));
            }
            answer.addProperty(keys[i], any ? "Y" : "N"); // as MainActivity and MessagePresenter read them
        }
    }

    // ---- teacher qualification ----

    private static Object subjectCatalogList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject s : Store.table("subjects")) {
            if (!text(s, "parentid").isEmpty()) {
                continue;
            }
            JsonObject group = s.deepCopy();
            JsonArray child = new JsonArray();
            for (JsonObject c : Store.table("subjects")) {
                if (text(c, "parentid").equals(text(s, "code"))) {
                    child.add(c);
                }
            }
            group.add("child", child);
            list.add(group);
        }
        return page(list, list.size());
    }

    // AuthenticationCheck: the user's last request (isverify "1" in review, "2" passed, "0" refused, as program 1's
    // api.example codes it), result 0 if none
    private static Object teacherVerifyCheck(Request r) {
        JsonObject v = Store.find("teacherverify", "UserName", r.str("UserName"));
        // program 2's hosts (learning., teaching.) code the state otherwise: -1 never applied, 0 in review, 1 passed, 2 refused
        boolean program2 = r.host.endsWith("learning.example") || r.host.endsWith("teaching.example");
        if (v == null) {
            if (program2) {
                JsonObject none = StandIn.result(1, "");
                none.addProperty("isverify", "-1");
                return none;
            }
            return StandIn.result(0, "");
        }
        JsonObject answer = v.deepCopy();
        answer.remove("UserName");
        answer.remove("photo");
        String state = text(v, "isverify");
        if (program2) {
            answer.addProperty("isverify", "1".equals(state) ? "0" : "2".equals(state) ? "1" : "0".equals(state) ? "2" : state);
        }
        answer.addProperty("result", 1);
        answer.addProperty("message", "");
        return answer;
    }

    // a new request waits for the audit (isverify "1"); the photo arrives as base64 (FileBytes)
    private static Object teacherVerify(Request r) {
        String[] required = {"Name", "School", "Subject", "Phone", "FileBytes"};
        for (String k : required) {
            if (r.str(k).isEmpty()) {
                return StandIn.result(0, "信息不完整");
            }
        }
        if (Account.user(r.str("UserName")) == null) {
            return StandIn.result(0, "用户不存在");
        }
        Store.table("teacherverify").removeIf(v -> text(v, "UserName").equals(r.str("UserName")));
        JsonObject v = new JsonObject();
        v.addProperty("UserName", r.str("UserName"));
        v.addProperty("name", r.str("Name"));
        v.addProperty("school", r.str("School"));
        v.addProperty("subject", r.str("Subject"));
        v.addProperty("phone", r.str("Phone"));
        v.addProperty("code", r.str("Code"));
        JsonObject subject = Store.find("subjects", "code", r.str("Code"));
        v.addProperty("codeName", subject == null ? "" : text(subject, "name"));
        v.addProperty("isverify", "1");
        v.addProperty("photo", r.str("FileBytes"));
        Store.table("teacherverify").add(v);
        return StandIn.result(1, "提交成功，请等待审核");
    }

    // ---- account ----

    // ScanResultBean: the phone has scanned a PC login QR code (qrlogins row, status 0 waiting); the
    // PC waits for the confirmation (scanQRCodeAffirm)
    private static Object scanQRCode(Request r) {
        JsonObject token = Store.find("tokens", "Token", r.str("accessToken"));
        JsonObject code = Store.find("qrlogins", "qrcode", r.str("qrcode"));
        if (token == null) {
            return StandIn.result(811, "登录已失效，请重新登录");
        }
        if (code == null || !"0".equals(text(code, "status"))) {
            return StandIn.result(0, "二维码已失效，请刷新后重试");
        }
        code.addProperty("scannedBy", text(token, "UserName"));
        JsonObject data = new JsonObject();
        data.addProperty("qrcode", text(code, "qrcode"));
        data.addProperty("expire", 0);
        data.addProperty("codeStatus", 0);
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // ScanResultBean: confirms a PC login QR code (qrlogins row, status 0 waiting) for the token's user
    private static Object scanQRCodeAffirm(Request r) {
        JsonObject token = Store.find("tokens", "Token", r.str("accessToken"));
        JsonObject code = Store.find("qrlogins", "qrcode", r.str("qrcode"));
        if (token == null) {
            return StandIn.result(811, "登录已失效，请重新登录");
        }
        if (code == null || !"0".equals(text(code, "status"))) {
            return StandIn.result(0, "二维码已失效，请刷新后重试");
        }
        code.addProperty("status", "1");
        code.addProperty("UserName", text(token, "UserName"));
        JsonObject data = new JsonObject();
        data.addProperty("qrcode", text(code, "qrcode"));
        data.addProperty("expire", 0);
        data.addProperty("codeStatus", 1);
        JsonObject answer = StandIn.result(1, "登录成功");
        answer.add("data", data);
        return answer;
    }

    private static Object userDestroy(Request r) {
        JsonObject u = Store.find("users", "UserName", r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        Store.table("users").remove(u);
        Store.table("tokens").removeIf(t -> text(t, "UserName").equals(r.str("UserName")));
        return StandIn.result(1, "您已经完成账户注销！");
    }

    // ---- helpers ----

    private static JsonObject page(JsonArray list, int count) {
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", list);
        answer.addProperty("count", String.valueOf(count));
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double money(JsonObject row, String field) {
        try {
            return Double.parseDouble(text(row, field));
        } catch (NumberFormatException none) {
            return 0;
        }
    }

    private static int num(JsonObject row, String field) {
        return (int) money(row, field);
    }

    private static int num(Request r, String field, int otherwise) {
        try {
            return Integer.parseInt(r.str(field));
        } catch (NumberFormatException none) {
            return otherwise;
        }
    }
}
