/*
 * Stand-in for the app's servers: the calls of the learning platform's screens
 * (com.rw.learning.platform.ui): the shop tab (one catalog holding every book of Store table
 * "books", paged as goods) and the user's orders (Store table "orders", made unpaid by
 * Platform.orderGenerate; the payment stand-in never pays them). Answer fields follow the beans
 * that the app parses them into (SellCatalogInfo, GoodsInfo, OrderInfo).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import server.StandIn.Request;

final class PlatformUi {

    private static final String CATALOG_ID = "1";
    private static final String CATALOG_CODE = "0001";

    private PlatformUi() {
    }

    static void routes() {
        StandIn.on("sellCatalogList", PlatformUi::sellCatalogList);
        StandIn.on("catalogGoodsList", PlatformUi::catalogGoodsList);
        StandIn.on("userOrder", PlatformUi::userOrder);
        StandIn.on("delOrder", PlatformUi::delOrder);
        StandIn.on("continuePayOrder", PlatformUi::continuePayOrder);
        StandIn.on("checkSignCondition", PlatformUi::checkSignCondition);
    }

    // SellCatalogInfo: catalogInfo [{catalogid, cataloginnercode, catalogname, isleaf, booknum}]
    private static Object sellCatalogList(Request r) {
        JsonObject catalog = new JsonObject();
        catalog.addProperty("catalogid", CATALOG_ID);
        catalog.addProperty("cataloginnercode", CATALOG_CODE);
        catalog.addProperty("catalogname", "全部");
        catalog.addProperty("isleaf", "Y");
        catalog.addProperty("booknum", String.valueOf(Store.table("books").size()));
        JsonArray list = new JsonArray();
        list.add(catalog);
        JsonObject answer = StandIn.result(1, "");
        answer.add("catalogInfo", list);
        return answer;
    }

    // SellCatalogInfo: goodsInfo, one page (PageIndex from 0, PageSize) of the catalog's books;
    // data is set only while the page holds goods
    private static Object catalogGoodsList(Request r) {
        if (!CATALOG_ID.equals(r.str("CatalogID"))) {
            return StandIn.result(0, "分类不存在");
        }
        JsonObject u = Account.user(r.str("UserName"));
        int size = r.str("PageSize").isEmpty() ? 15 : Integer.parseInt(r.str("PageSize"));
        int from = (r.str("PageIndex").isEmpty() ? 0 : Integer.parseInt(r.str("PageIndex"))) * size;
        List<JsonObject> books = Store.table("books");
        JsonArray goods = new JsonArray();
        for (int i = from; i < Math.min(books.size(), from + size); i++) {
            JsonObject b = books.get(i);
            JsonObject g = new JsonObject();
            g.addProperty("id", b.get("id").getAsString());
            g.addProperty("eisbn", b.get("eisbn").getAsString());
            g.addProperty("title", b.get("name").getAsString());
            g.addProperty("author", b.has("authorname") ? b.get("authorname").getAsString() : "");
            g.addProperty("coverpage", "");
            g.addProperty("bodytext", b.has("introduction") ? b.get("introduction").getAsString() : "");
            g.addProperty("price", b.has("price") ? b.get("price").getAsString() : "0.00");
            g.addProperty("discountprice", b.has("price") ? b.get("price").getAsString() : "0.00");
            g.addProperty("isowner", u != null && owns(u, b) ? "Y" : "N");
            goods.add(g);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("goodsInfo", goods);
        if (goods.size() > 0) {
            answer.addProperty("data", String.valueOf(goods.size()));
        }
        return answer;
    }

    private static boolean owns(JsonObject user, JsonObject book) {
        for (JsonObject row : Store.table("shelf")) {
            if (row.get("UserName").getAsString().equals(user.get("UserName").getAsString())
                    && row.get("bookid").getAsString().equals(book.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    // BaseResult<List<OrderInfo>>: data, one page of the user's orders, newest first
    private static Object userOrder(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        int size = r.str("PageSize").isEmpty() ? 10 : Integer.parseInt(r.str("PageSize"));
        int from = (r.str("PageIndex").isEmpty() ? 0 : Integer.parseInt(r.str("PageIndex"))) * size;
        JsonArray mine = new JsonArray();
        List<JsonObject> orders = Store.table("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (o.get("UserName").getAsString().equals(u.get("UserName").getAsString())) {
                mine.add(o);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            JsonObject o = mine.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("orderid", o.get("orderID").getAsString());
            row.addProperty("orderno", o.get("orderSn").getAsString());
            row.addProperty("addtime", o.has("addtime") ? o.get("addtime").getAsString() : "");
            row.addProperty("orderamount", o.get("orderAmount").getAsString());
            String status = o.has("status") ? o.get("status").getAsString() : "01"; // named as program 2 reads it
            row.addProperty("paymentstatusname", "01".equals(status) ? "未支付" : "02".equals(status) ? "已支付" : "已关闭");
            JsonObject item = new JsonObject();
            item.addProperty("goodsname", o.get("name").getAsString());
            item.addProperty("productitemsn", o.has("isbn") ? o.get("isbn").getAsString() : ""); // shown as 书号
            item.addProperty("goodsamount", "1");
            item.addProperty("goodspricecount", o.get("orderAmount").getAsString());
            item.addProperty("logofile", "");
            JsonArray items = new JsonArray();
            items.add(item);
            row.add("orderitem", items);
            data.add(row);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // BaseResult: the user's orders of OrderIDs (comma separated) are gone
    private static Object delOrder(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        List<String> ids = Arrays.asList(r.str("OrderIDs").split(","));
        boolean removed = Store.table("orders").removeIf(o -> ids.contains(o.get("orderID").getAsString())
                && o.get("UserName").getAsString().equals(u.get("UserName").getAsString()));
        return removed ? StandIn.result(1, "删除成功") : StandIn.result(0, "订单不存在");
    }

    // AlipayOrder: what the payment app needs to pay the user's unpaid order OrderId again (the
    // Alipay stand-in never pays, so the order stays unpaid)
    private static Object continuePayOrder(Request r) throws Exception {
        JsonObject o = Store.find("orders", "orderID", r.str("OrderId"));
        if (o == null || !o.get("UserName").getAsString().equals(r.str("UserName"))) {
            return StandIn.result(0, "订单不存在");
        }
        if (o.has("status") && !"01".equals(o.get("status").getAsString())) {
            return StandIn.result(0, "订单已支付或已关闭");
        }
        java.security.KeyPairGenerator keys = java.security.KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("partner", "stand-in");
        answer.addProperty("seller_id", "shop@stand-in.example");
        answer.addProperty("out_trade_no", o.get("orderSn").getAsString());
        answer.addProperty("subject", o.get("name").getAsString());
        answer.addProperty("total_fee", String.format(java.util.Locale.ROOT, "%.2f", o.get("orderAmount").getAsDouble()));
        answer.addProperty("notify_url", "http://app.publisher.example/books/alipayNotify");
        answer.addProperty("privatekey", java.util.Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
        return answer;
    }

    // CheckSignConditionBean: condition of the newest sign-in of class CoursePrivID for the user:
    // 0 none started, 1 open, 2 ended, 4 signed in (CourseB's "activities", CourseA's "signs")
    private static Object checkSignCondition(Request r) {
        JsonObject newest = null;
        for (JsonObject a : Store.table("activities")) {
            if (a.get("courseprivid").getAsString().equals(r.str("CoursePrivID"))
                    && (!a.has("type") || "sign".equals(a.get("type").getAsString()))) {
                newest = a;
            }
        }
        String condition = "0";
        if (newest != null) {
            condition = newest.get("endtime").getAsLong() > System.currentTimeMillis() ? "1" : "2";
            for (JsonObject g : Store.table("signs")) {
                if (g.get("activityid").getAsString().equals(newest.get("id").getAsString())
                        && g.get("username").getAsString().equals(r.str("UserName"))
                        && "Y".equals(g.get("status").getAsString())) {
                    condition = "4";
                }
            }
        }
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("condition", condition);
        return answer;
    }
}
