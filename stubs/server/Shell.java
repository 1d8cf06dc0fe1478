/*
 * Stand-in for the app's servers: the calls of program 1's main screens (the shelf, activating books
 * with a card code, the device binding check, book details and comments, the help pages, binding a
 * social account, ordering a book: unpaid, as no payment is ever made here). The shelf of a user (seeded with the books each account holds) is
 * Store table "shelf" (UserName, bookid); book orders are table "orders"; activation cards are table "cards" (CardNO, isbns, UsedBy); help entries are table "help"; social accounts bound to
 * users are table "social" (PlatCode, PlatUID, UserName); comments are table "comments" (EISBN,
 * content, commentuser, commentdate). Help entries are filled once per run from SEED_HELP when their
 * table is empty. seed.json's "cards" hold four unused cards (two for each program's 激活: one book, and several
 * books to choose from); activation refuses every code that is not in "cards". Answer fields follow the beans
 * that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import server.StandIn.Request;

final class Shell {

    /** Help entries: id, title, subtitle, body. */
    private static final String[][] SEED_HELP = {
            {"1", "如何激活图书", "一书一码", "<p>在书架点击“激活”，输入图书附带的12位激活码。</p>"},
            {"2", "如何下载图书", "离线阅读", "<p>在书架点击图书的“下载”，下载完成后可离线阅读。</p>"},
    };

    private Shell() {
    }

    static void routes() {
        StandIn.on("userBooks", Shell::userBooks);
        StandIn.on("userBooksSubject", Shell::userBooksSubject);
        StandIn.on("oneBookOneCode", Shell::oneBookOneCode);
        StandIn.on("allBookOneCodeList", Shell::allBookOneCodeList);
        StandIn.on("allBookOneCode", Shell::allBookOneCode);
        StandIn.on("checkEquipmentStatus", Shell::checkEquipmentStatus);
        StandIn.on("UsingHelpList", Shell::usingHelpList);
        StandIn.on("UsingHelpDetail", Shell::usingHelpDetail);
        StandIn.on("socialLogin", Shell::socialLogin);
        StandIn.on("bookBasicInfo", Shell::bookBasicInfo);
        StandIn.on("bookCommentList", Shell::bookCommentList);
        StandIn.on("addGoodsComment", Shell::addGoodsComment);
        StandIn.on("OrderSubmit", Shell::orderSubmit);
        StandIn.on("OrderPay", Shell::orderPay);
    }

    // A JSON array of BookBean: the books on the user's shelf; {result 0, message} for an unknown user.
    private static Object userBooks(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        JsonArray books = new JsonArray();
        for (JsonObject row : Store.table("shelf")) {
            if (row.get("UserName").getAsString().equals(u.get("UserName").getAsString())) {
                JsonObject book = Store.find("books", "id", row.get("bookid").getAsString());
                if (book != null) {
                    books.add(book.deepCopy());
                }
            }
        }
        return books;
    }

    // BaseResult<List<UserBooksSubject>>: data [{eisbn}], the books on the user's shelf
    private static Object userBooksSubject(Request r) {
        Object books = userBooks(r);
        if (!(books instanceof JsonArray)) {
            return books;
        }
        JsonArray data = new JsonArray();
        for (JsonElement book : (JsonArray) books) {
            JsonObject item = new JsonObject();
            item.add("eisbn", book.getAsJsonObject().get("eisbn"));
            data.add(item);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // ActiveResult: result, message, support, isonebookonecode, isbn, bookname
    private static Object oneBookOneCode(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        JsonObject card = card(r.str("CardNO"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        if (card == null) {
            return StandIn.result(0, "激活码不存在，请核对后重新输入");
        }
        if (card.has("UsedBy")) {
            return StandIn.result(0, "该激活码已被使用");
        }
        JsonArray isbns = card.getAsJsonArray("isbns");
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("support", true);
        answer.addProperty("isonebookonecode", isbns.size() == 1);
        if (isbns.size() == 1) {
            JsonObject book = Store.find("books", "eisbn", isbns.get(0).getAsString());
            activate(u, card, book);
            answer.addProperty("message", "激活成功");
            answer.addProperty("isbn", book.get("eisbn").getAsString());
            answer.addProperty("bookname", book.get("name").getAsString());
        }
        return answer;
    }

    // BaseResult<List<ActiveBookBean>>: the books of a several-book card (name, isbn, pic)
    private static Object allBookOneCodeList(Request r) {
        JsonObject card = card(r.str("CardNO"));
        if (card == null) {
            return StandIn.result(0, "激活码不存在，请核对后重新输入");
        }
        JsonArray data = new JsonArray();
        for (JsonElement isbn : card.getAsJsonArray("isbns")) {
            JsonObject book = Store.find("books", "eisbn", isbn.getAsString());
            JsonObject bean = new JsonObject();
            bean.addProperty("name", book.get("name").getAsString());
            bean.addProperty("isbn", book.get("eisbn").getAsString());
            bean.addProperty("isbncode", book.get("eisbn").getAsString()); // what allBookOneCode takes back as IsbnCode
            bean.addProperty("pic", book.has("logofile") ? book.get("logofile").getAsString() : "");
            data.add(bean);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        answer.addProperty("count", String.valueOf(data.size()));
        return answer;
    }

    // BaseResult<String>: activates the chosen book (IsbnCode) of a several-book card; "status" is the word the app shows
    private static Object allBookOneCode(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        JsonObject card = card(r.str("CardNO"));
        if (u == null || card == null) {
            return StandIn.result(0, u == null ? "用户不存在" : "激活码不存在，请核对后重新输入");
        }
        if (card.has("UsedBy")) {
            return StandIn.result(0, "该激活码已被使用");
        }
        if (!card.getAsJsonArray("isbns").toString().contains("\"" + r.str("IsbnCode") + "\"")) {
            return StandIn.result(0, "该激活码不能激活这本图书");
        }
        activate(u, card, Store.find("books", "eisbn", r.str("IsbnCode")));
        JsonObject answer = StandIn.result(1, "激活成功");
        answer.addProperty("status", "激活成功");
        return answer;
    }

    // CheckBindResult: result, message, BindStatus ("N" when the request's device is not bound to the user)
    private static Object checkEquipmentStatus(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        String mac = Account.mac(r);
        boolean bound = !mac.isEmpty() && u.has("Devices") && u.getAsJsonArray("Devices").toString().contains("\"" + mac + "\"");
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("BindStatus", bound ? "Y" : "N");
        return answer;
    }

    // UserHelpResult: result, Message, Data (id, title, subtitle, logofile)
    private static Object usingHelpList(Request r) {
        seed();
        JsonArray data = new JsonArray();
        for (JsonObject h : Store.table("help")) {
            JsonObject item = h.deepCopy();
            item.remove("BodyText");
            data.add(item);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("Message", "");
        answer.add("Data", data);
        return answer;
    }

    // UserHelpDetailResult: result, message, BodyText
    private static Object usingHelpDetail(Request r) {
        seed();
        JsonObject h = Store.find("help", "id", r.str("ID"));
        if (h == null) {
            return StandIn.result(0, "内容不存在");
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("BodyText", h.get("BodyText"));
        return answer;
    }

    // ThirdpartBean: result and _Status (program 2 reads this one), Success, Message, UserData. A bound
    // social account signs its user in (the request's device is bound, as by singleLogin); else
    // NoBindTactics "BindExistUser" binds it to BindUserInfo (LoginID, Password), "AutoCreate" makes
    // a new user for it and "Report" answers Success false (not bound yet).
    private static Object socialLogin(Request r) {
        String plat = r.str("PlatCode");
        String uid = r.str("PlatUID");
        JsonObject u = null;
        for (JsonObject row : Store.table("social")) {
            if (row.get("PlatCode").getAsString().equals(plat) && row.get("PlatUID").getAsString().equals(uid)) {
                u = Account.user(row.get("UserName").getAsString());
            }
        }
        if (u == null && "BindExistUser".equals(r.str("NoBindTactics"))) {
            JsonObject bind = r.json().getAsJsonObject("BindUserInfo");
            u = bind == null ? null : Account.user(bind.get("LoginID").getAsString());
            if (u == null || !bind.get("Password").getAsString().equals(u.get("Password").getAsString())) {
                JsonObject answer = StandIn.result(1, "");
                answer.addProperty("_Status", 1);
                answer.addProperty("Success", false);
                answer.addProperty("Message", "用户名或密码错误");
                return answer;
            }
        } else if (u == null && "AutoCreate".equals(r.str("NoBindTactics"))) {
            u = new JsonObject();
            String id = Store.newId();
            u.addProperty("UID", id);
            u.addProperty("UserID", id);
            u.addProperty("UserName", plat + "_" + uid);
            u.addProperty("Password", "");
            u.addProperty("Role", "Common");
            Store.table("users").add(u);
        }
        if (u == null && !"Report".equals(r.str("NoBindTactics"))) {
            return StandIn.result(0, "未知的绑定方式");
        }
        if (u == null) { // "Report" of an account bound to nobody: the app offers to bind it
            JsonObject answer = StandIn.result(1, "");
            answer.addProperty("_Status", 1);
            answer.addProperty("Success", false);
            answer.addProperty("Message", "该账号尚未绑定");
            return answer;
        }
        String mac = Account.mac(r); // signed in on this device, as singleLogin does
        if (!mac.isEmpty()) {
            if (!u.has("Devices")) {
                u.add("Devices", new JsonArray());
            }
            if (!u.getAsJsonArray("Devices").toString().contains("\"" + mac + "\"")) {
                u.getAsJsonArray("Devices").add(mac);
            }
            u.addProperty("LastMac", mac);
        }
        if (Store.find("social", "PlatUID", uid) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("PlatCode", plat);
            row.addProperty("PlatUID", uid);
            row.addProperty("UserName", u.get("UserName").getAsString());
            Store.table("social").add(row);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("_Status", 1);
        answer.addProperty("Success", true);
        answer.addProperty("Message", "登录成功");
        answer.add("UserData", Account.view(u));
        return answer;
    }

    // GoodDetailInfo: the book of EISBN; isowner "Y" when it is on the user's shelf, who may then comment
    private static Object bookBasicInfo(Request r) {
        JsonObject book = Store.find("books", "eisbn", r.str("EISBN"));
        if (book == null) {
            return StandIn.result(0, "图书不存在");
        }
        boolean owner = owns(r.str("UserName"), book);
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("id", book.get("id").getAsString());
        answer.add("title", book.get("name"));
        answer.add("author", book.get("authorname"));
        answer.add("bodytext", book.get("introduction"));
        answer.add("price", book.get("price"));
        answer.add("publishdate", book.get("publishdate"));
        answer.add("discountprice", book.get("price"));
        answer.addProperty("coverpage", book.has("logofile") ? book.get("logofile").getAsString() : "");
        answer.addProperty("isowner", owner ? "Y" : "N");
        answer.addProperty("iscomment", owner ? "Y" : "N");
        return answer;
    }

    // CommentResult: result, message, commentsInfo (a page of the book's comments, newest first)
    private static Object bookCommentList(Request r) {
        JsonArray page = new JsonArray();
        int size = r.json().has("PageSize") ? r.json().get("PageSize").getAsInt() : 15;
        int skip = (r.json().has("PageIndex") ? r.json().get("PageIndex").getAsInt() : 0) * size;
        List<JsonObject> all = Store.table("comments");
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            JsonObject c = all.get(i);
            boolean mine = !"Y".equals(r.str("OnlyMine")) || c.get("commentuser").getAsString().equals(r.str("UserName"));
            if (c.get("EISBN").getAsString().equals(r.str("EISBN")) && mine && skip-- <= 0) {
                page.add(c.deepCopy());
            }
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("commentsInfo", page);
        return answer;
    }

    // BaseResult<String>: a comment of the book's owner
    private static Object addGoodsComment(Request r) {
        JsonObject book = Store.find("books", "eisbn", r.str("EISBN"));
        if (book == null || !owns(r.str("UserName"), book)) {
            return StandIn.result(0, "拥有该图书后才能评论");
        }
        if (r.str("Content").trim().isEmpty()) {
            return StandIn.result(0, "请输入评论内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("EISBN", r.str("EISBN"));
        c.addProperty("content", r.str("Content"));
        c.addProperty("commentuser", r.str("UserName"));
        c.addProperty("commentdate", r.str("AddTime"));
        Store.table("comments").add(c);
        return StandIn.result(1, "评论成功");
    }

    // PayResultBean: an order of the book (goodsID = its EISBN) in table "orders", unpaid ("01") while it costs
    // anything; a free book goes on the shelf at once (needPayStatus 0)
    private static Object orderSubmit(Request r) {
        JsonObject user = Account.user(r.str("userName"));
        JsonArray goods = r.json().has("goodsJSONData") ? r.json().getAsJsonArray("goodsJSONData") : new JsonArray();
        JsonObject book = goods.size() == 0 ? null
                : Store.find("books", "eisbn", goods.get(0).getAsJsonObject().get("goodsID").getAsString());
        if (user == null || book == null) {
            return StandIn.result(0, user == null ? "用户不存在" : "图书不存在");
        }
        String name = user.get("UserName").getAsString();
        if (owns(name, book)) {
            return StandIn.result(0, "您已购买该图书");
        }
        double price = book.has("price") ? Double.parseDouble(book.get("price").getAsString()) : 0;
        JsonObject o = new JsonObject();
        o.addProperty("orderID", Integer.parseInt(Store.newId()));
        o.addProperty("UserName", name);
        o.addProperty("goodsID", book.get("eisbn").getAsString());
        o.addProperty("name", book.get("name").getAsString());
        o.addProperty("orderAmount", price);
        o.addProperty("paymentType", r.str("paymentType"));
        Mine.setStatus(o, price > 0 ? "01" : "02");
        Store.table("orders").add(o);
        if (price <= 0) {
            JsonObject shelf = new JsonObject();
            shelf.addProperty("UserName", name);
            shelf.addProperty("bookid", book.get("id").getAsString());
            Store.table("shelf").add(shelf);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("orderID", o.get("orderID").getAsInt());
        answer.addProperty("needPayStatus", price > 0 ? 1 : 0);
        return answer;
    }

    // OrderPayResultBean: what the payment app needs for an unpaid order (alipayUrl, or paymentURL for WeChat);
    // nothing is paid here
    private static Object orderPay(Request r) {
        JsonObject o = null;
        for (JsonObject row : Store.table("orders")) {
            if (row.get("orderID").getAsString().equals(r.str("orderID")) && row.get("UserName").getAsString().equals(r.str("userName"))) {
                o = row;
            }
        }
        String type = r.str("paymentType");
        String refused = o == null ? "订单不存在" : !"01".equals(o.get("status").getAsString()) ? "订单无需支付"
                : !"alipay".equals(type) && !"wechatpay".equals(type) ? "不支持的支付方式" : null;
        JsonObject answer = StandIn.result(refused == null ? 1 : 0, refused == null ? "" : refused);
        if (refused != null) {
            answer.addProperty("_Message", refused);
            return answer;
        }
        String sn = "SN" + o.get("orderID").getAsString();
        if ("alipay".equals(type)) {
            answer.addProperty("alipayUrl", "out_trade_no=" + sn + "&total_amount=" + o.get("orderAmount").getAsString()
                    + "&subject=" + o.get("name").getAsString());
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-stand-in");
            wx.addProperty("partnerid", "stand-in");
            wx.addProperty("prepayid", "prepay" + sn);
            wx.addProperty("noncestr", Store.newId());
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("packageX", "Sign=WXPay");
            wx.addProperty("sign", Integer.toHexString((sn + o.get("orderAmount").getAsString()).hashCode()));
            answer.add("paymentURL", wx);
        }
        answer.addProperty("needPayStatus", 1);
        return answer;
    }

    static boolean owns(String userName, JsonObject book) {
        for (JsonObject row : Store.table("shelf")) {
            if (row.get("UserName").getAsString().equals(userName)
                    && row.get("bookid").getAsString().equals(book.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject card(String no) {
        seed();
        return Store.find("cards", "CardNO", no);
    }

    /** The card is used up and the book goes on the user's shelf. */
    private static void activate(JsonObject u, JsonObject card, JsonObject book) {
        String name = u.get("UserName").getAsString();
        card.addProperty("UsedBy", name);
        String id = book.get("id").getAsString();
        for (JsonObject row : Store.table("shelf")) {
            if (row.get("UserName").getAsString().equals(name) && row.get("bookid").getAsString().equals(id)) {
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("UserName", name);
        row.addProperty("bookid", id);
        Store.table("shelf").add(row);
    }

    private static synchronized void seed() {
        List<JsonObject> help = Store.table("help");
        if (help.isEmpty()) {
            for (String[] h : SEED_HELP) {
                JsonObject item = new JsonObject();
                item.addProperty("id", h[0]);
                item.addProperty("title", h[1]);
                item.addProperty("subtitle", h[2]);
                item.addProperty("logofile", "");
                item.addProperty("BodyText", h[3]);
                help.add(item);
            }
        }
    }
}
