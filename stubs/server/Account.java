/*
 * Stand-in for the app's servers: the account calls of both programs (password and SMS login,
 * phone and name registration, tokens, single-login check, profile, password, avatar, device
 * unbinding, binding or changing the mobile, QQ/WeChat sign-in bound to a phone, the find-password page). Users live in Store table "users" (seeded from seed.json); "Password", "Devices",
 * "LastMac" and "PhoneVerified" are the stand-in's own fields and never leave it. SMS codes are
 * not sent anywhere: the stand-in prints them and keeps them in table "sms" until they are used; nor are the mails
 * of the find-password page, which the stand-in prints.
 * Answer fields follow the beans that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;

import server.StandIn.Request;

final class Account {

    private static final String[] HIDDEN = {"Password", "Devices", "LastMac", "PhoneVerified"};
    private static final String[] PROFILE = {"RealName", "Mobile", "Tel", "Email", "Address"};
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Account() {
    }

    static void routes() {
        StandIn.on("singleLogin", Account::singleLogin);
        StandIn.on("getVerifyCode", Account::getVerifyCode);
        StandIn.on("smsLogin", Account::smsLogin);
        StandIn.on("smsLoginVerify", Account::smsLoginVerify);
        StandIn.on("sMSSend", Account::smsSend);
        StandIn.on("mobileRegist", Account::mobileRegist);
        StandIn.on("register", Account::register);
        StandIn.on("refreshAccessToken", Account::refreshAccessToken);
        StandIn.on("singleLoginCheck", Account::singleLoginCheck);
        StandIn.on("loadMemberInfo", Account::loadMemberInfo);
        StandIn.on("editMemberInfo", Account::editMemberInfo);
        StandIn.on("editMemberLogo", Account::editMemberLogo);
        StandIn.on("unbindDevice", Account::unbindDevice);
        StandIn.on("userLogout", Account::userLogout);
        StandIn.on("socialLoginNew", Account::socialLoginNew);
        StandIn.on("socialLoginRegist", Account::socialLoginRegist);
        StandIn.on("socialLoginRegistVerify", Account::socialLoginRegistVerify);
        StandIn.on("bindMobile", Account::changeMobile);
        StandIn.on("changeMobile", Account::changeMobile);
        StandIn.on("tofindbyemailpage", r -> page("<form method=\"post\" action=\"findbyemail\"><p>请输入账号绑定的邮箱</p>"
                + "<p><input type=\"email\" name=\"email\"></p><p><input type=\"submit\" value=\"发送重置邮件\"></p></form>"));
        StandIn.on("findbyemail", Account::findByEmail);
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>找回密码</title></head><body>" + body + "</body></html>";
    }

    // the find-password form: a mail with a reset link goes (is printed) to the account of that email
    private static Object findByEmail(Request r) {
        String email = r.params.getOrDefault("email", "").trim();
        JsonObject u = email.isEmpty() ? null : Store.find("users", "Email", email);
        if (u == null) {
            return page("<p>该邮箱未绑定账号</p><p><a href=\"tofindbyemailpage\">返回</a></p>");
        }
        System.out.println("[stand-in] mail to " + email + ": reset the password of " + u.get("UserName").getAsString());
        return page("<p>重置密码的邮件已发送至 " + email + "，请查收</p>");
    }

    /** The user with this user name, or else with this mobile (phone accounts log in with it); null if none. */
    static JsonObject user(String nameOrMobile) {
        if (nameOrMobile.isEmpty()) {
            return null;
        }
        JsonObject u = Store.find("users", "UserName", nameOrMobile);
        return u != null ? u : Store.find("users", "Mobile", nameOrMobile);
    }

    /** The user's fields as the app's user beans read them. */
    static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        for (String k : HIDDEN) {
            v.remove(k);
        }
        return v;
    }

    // UserBean (both programs): user fields, result, message, ssoToken {Token, RefreshToken}
    private static Object singleLogin(Request r) {
        JsonObject u = user(r.str("UserName"));
        if (u == null || !r.str("Password").equals(u.get("Password").getAsString())) {
            return StandIn.result(0, "用户名或密码错误");
        }
        JsonObject answer = logIn(u, r);
        answer.addProperty("result", 1);
        answer.addProperty("message", "登录成功");
        return answer;
    }

    // BaseResult<SmsVerifyCode>: data {salt, md5}; an unknown mobile for type smsLogin: result 0, BindUser "N"
    private static Object getVerifyCode(Request r) {
        String mobile = r.str("mobile");
        if (mobile.isEmpty()) {
            return StandIn.result(0, "请输入手机号");
        }
        if ("smsLogin".equals(r.str("type")) && Store.find("users", "Mobile", mobile) == null) {
            JsonObject answer = StandIn.result(0, "该手机号尚未注册");
            answer.addProperty("BindUser", "N");
            return answer;
        }
        JsonObject sms = sendCode(mobile);
        JsonObject data = new JsonObject();
        data.addProperty("salt", sms.get("salt").getAsString());
        data.addProperty("md5", sms.get("md5").getAsString());
        JsonObject answer = StandIn.result(1, "验证码已发送");
        answer.add("data", data);
        return answer;
    }

    // SmsLoginResult<UserBean>: result, message, data (user), errorState, linkUser, safeTicket
    private static Object smsLogin(Request r) {
        String mobile = r.str("mobile");
        if (!useCode(mobile, r.str("code"), r.str("md5"))) {
            return StandIn.result(0, "验证码错误或已过期");
        }
        JsonObject u = Store.find("users", "Mobile", mobile);
        if (u == null) {
            return StandIn.result(0, "该手机号尚未注册");
        }
        if (!u.has("PhoneVerified") || !u.get("PhoneVerified").getAsBoolean()) {
            // the phone belongs to an account that has not confirmed it yet: ask who is logging in
            JsonObject ticket = new JsonObject();
            ticket.addProperty("safeTicket", random(16));
            ticket.addProperty("mobile", mobile);
            ticket.addProperty("UserName", u.get("UserName").getAsString());
            Store.table("tickets").add(ticket);
            JsonObject answer = StandIn.result(0, "该手机号已关联账号，请确认");
            answer.addProperty("errorState", "User_NeedVerify");
            answer.addProperty("linkUser", u.get("UserName").getAsString());
            answer.addProperty("safeTicket", ticket.get("safeTicket").getAsString());
            return answer;
        }
        return loggedIn(u, r);
    }

    // SmsLoginResult<UserBean>; choice "userVerify": the linked account's password; "newUser": a new account for the phone
    private static Object smsLoginVerify(Request r) {
        JsonObject ticket = Store.find("tickets", "safeTicket", r.str("safeTicket"));
        if (ticket == null || !ticket.get("mobile").getAsString().equals(r.str("mobile"))) {
            return StandIn.result(0, "验证已失效，请重新获取验证码");
        }
        JsonObject linked = Store.find("users", "UserName", ticket.get("UserName").getAsString());
        String password = r.str("password");
        JsonObject u;
        if ("userVerify".equals(r.str("choice"))) {
            if (linked == null || !password.equals(linked.get("Password").getAsString())) {
                return StandIn.result(0, "密码错误");
            }
            u = linked;
        } else if ("newUser".equals(r.str("choice"))) {
            if (password.isEmpty()) {
                return StandIn.result(0, "请输入密码");
            }
            if (linked != null) {
                linked.addProperty("Mobile", "");
            }
            u = newUser(r.str("mobile"), r.str("mobile"), password);
        } else {
            return StandIn.result(0, "未知的验证方式");
        }
        u.addProperty("PhoneVerified", true);
        Store.table("tickets").remove(ticket);
        return loggedIn(u, r);
    }

    // SmsLoginResult<UserBean>: a QQ/WeChat account bound to a user (table "social") signs it in; else
    // errorState "User_NeedRegist" with a safeTicket (table "socialTickets") that carries it on to a phone
    private static Object socialLoginNew(Request r) {
        String plat = r.str("platCode");
        String uid = r.str("unionID").isEmpty() ? r.str("openID") : r.str("unionID");
        if (uid.isEmpty()) {
            return StandIn.result(0, "第三方账号信息不全");
        }
        for (JsonObject row : Store.table("social")) {
            JsonObject u = row.get("PlatCode").getAsString().equals(plat) && row.get("PlatUID").getAsString().equals(uid)
                    ? user(row.get("UserName").getAsString()) : null;
            if (u != null) {
                return loggedIn(u, r);
            }
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("safeTicket", random(16));
        ticket.addProperty("PlatCode", plat);
        ticket.addProperty("PlatUID", uid);
        Store.table("socialTickets").add(ticket);
        JsonObject answer = StandIn.result(0, "请绑定手机号");
        answer.addProperty("errorState", "User_NeedRegist");
        answer.addProperty("safeTicket", ticket.get("safeTicket").getAsString());
        return answer;
    }

    // SmsLoginResult<UserBean>: the texted code of a phone binds the social account to a new user of that phone;
    // a phone that an account has asks first (errorState "User_NeedVerify", linkUser, socialTicket)
    private static Object socialLoginRegist(Request r) {
        JsonObject ticket = Store.find("socialTickets", "safeTicket", r.str("safeTicket"));
        if (ticket == null) {
            return StandIn.result(0, "验证已失效，请重新登录");
        }
        String mobile = r.str("mobile");
        if (!useCode(mobile, r.str("smsCode"), r.str("md5"))) {
            return StandIn.result(0, "验证码错误或已过期");
        }
        ticket.addProperty("mobile", mobile);
        JsonObject linked = Store.find("users", "Mobile", mobile);
        if (linked == null) {
            return bindSocial(ticket, newUser(mobile, mobile, ""), r);
        }
        ticket.addProperty("socialTicket", random(16));
        JsonObject answer = StandIn.result(0, "该手机号已关联账号，请确认");
        answer.addProperty("errorState", "User_NeedVerify");
        answer.addProperty("linkUser", linked.get("UserName").getAsString());
        answer.addProperty("safeTicket", ticket.get("safeTicket").getAsString());
        answer.addProperty("socialTicket", ticket.get("socialTicket").getAsString());
        return answer;
    }

    // BaseResult<UserBean>; choice "userVerify": the phone's account, with its password; "newUser": a new account
    private static Object socialLoginRegistVerify(Request r) {
        JsonObject ticket = Store.find("socialTickets", "safeTicket", r.str("safeTicket"));
        if (ticket == null || !ticket.has("socialTicket") || !ticket.get("socialTicket").getAsString().equals(r.str("socialTicket"))) {
            return StandIn.result(0, "验证已失效，请重新获取验证码");
        }
        JsonObject linked = Store.find("users", "Mobile", ticket.get("mobile").getAsString());
        JsonObject u;
        if ("userVerify".equals(r.str("choice"))) {
            if (linked == null || !r.str("password").equals(linked.get("Password").getAsString())) {
                return StandIn.result(0, "密码错误");
            }
            u = linked;
        } else if ("newUser".equals(r.str("choice"))) {
            String plat = ticket.get("PlatCode").getAsString() + "_" + ticket.get("PlatUID").getAsString();
            u = newUser(plat, "", r.str("password"));
        } else {
            return StandIn.result(0, "未知的验证方式");
        }
        return bindSocial(ticket, u, r);
    }

    private static JsonObject bindSocial(JsonObject ticket, JsonObject u, Request r) {
        JsonObject row = new JsonObject();
        row.addProperty("PlatCode", ticket.get("PlatCode").getAsString());
        row.addProperty("PlatUID", ticket.get("PlatUID").getAsString());
        row.addProperty("UserName", u.get("UserName").getAsString());
        Store.table("social").add(row);
        Store.table("socialTickets").remove(ticket);
        return loggedIn(u, r);
    }

    // SmsCode: _Status, Success, Salt, MD5, Message
    private static Object smsSend(Request r) {
        String mobile = r.str("Mobile");
        if (mobile.isEmpty()) {
            return smsCode(false, "请输入手机号", null);
        }
        if (Store.find("users", "Mobile", mobile) != null) {
            return smsCode(false, "该手机号已注册", null);
        }
        return smsCode(true, "验证码已发送", sendCode(mobile));
    }

    // SmsCode; the new account's user name is the mobile, as the register screens log in with it
    private static Object mobileRegist(Request r) {
        String mobile = r.str("Mobile");
        if (mobile.isEmpty() || r.str("Password").isEmpty()) {
            return smsCode(false, "请输入手机号和密码", null);
        }
        if (user(mobile) != null) {
            return smsCode(false, "该手机号已注册", null);
        }
        if (!useCode(mobile, r.str("SMSCode"), null)) {
            return smsCode(false, "验证码错误或已过期", null);
        }
        newUser(mobile, mobile, r.str("Password")).addProperty("PhoneVerified", true);
        return smsCode(true, "注册成功", null);
    }

    // BaseResult<String>: result, message
    private static Object register(Request r) {
        String name = r.str("UserName");
        if (name.isEmpty() || r.str("Password").isEmpty()) {
            return StandIn.result(0, "请输入用户名和密码");
        }
        if (user(name) != null) {
            return StandIn.result(0, "该用户名已存在");
        }
        String mobile = r.str("mobile");
        if (!mobile.isEmpty() && user(mobile) != null) {
            return StandIn.result(0, "该手机号已注册");
        }
        JsonObject u = newUser(name, mobile, r.str("Password"));
        u.addProperty("Email", r.str("Email"));
        return StandIn.result(1, "注册成功");
    }

    // BaseResult<TokenBean>: data {Token, RefreshToken}; an unknown refresh token: status "811"
    private static Object refreshAccessToken(Request r) {
        JsonObject old = Store.find("tokens", "RefreshToken", r.str("refreshToken"));
        if (old == null) {
            JsonObject answer = StandIn.result(0, "登录已失效，请重新登录");
            answer.addProperty("status", "811");
            return answer;
        }
        Store.table("tokens").remove(old);
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", newToken(old.get("UserName").getAsString()));
        return answer;
    }

    // SingleLoginCheckBean: result, flag (0 = the account logged in on another device since), info
    private static Object singleLoginCheck(Request r) {
        JsonObject u = user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        String mac = mac(r);
        String last = u.has("LastMac") ? u.get("LastMac").getAsString() : "";
        boolean here = mac.isEmpty() || last.isEmpty() || mac.equals(last);
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("flag", here ? 1 : 0);
        answer.addProperty("info", here ? "" : "您的账号已在其他设备登录");
        return answer;
    }

    // UserInfoResult: user fields, result, message
    private static Object loadMemberInfo(Request r) {
        JsonObject u = user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        JsonObject answer = view(u);
        answer.addProperty("result", 1);
        answer.addProperty("message", "");
        return answer;
    }

    // BaseResult: result, message. Changes the password (Password + NewPassword) and/or the profile fields sent.
    private static Object editMemberInfo(Request r) {
        JsonObject u = user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        JsonObject j = r.json();
        if (j.has("NewPassword")) {
            if (!r.str("Password").equals(u.get("Password").getAsString())) {
                return StandIn.result(0, "原密码错误");
            }
            if (r.str("NewPassword").isEmpty()) {
                return StandIn.result(0, "请输入新密码");
            }
        }
        JsonObject owner = j.has("Mobile") ? user(r.str("Mobile")) : null;
        if (owner != null && owner != u) {
            return StandIn.result(0, "该手机号已被其他账号使用");
        }
        if (j.has("NewPassword")) {
            u.addProperty("Password", r.str("NewPassword"));
        }
        for (String k : PROFILE) {
            if (j.has(k) && !j.get(k).isJsonNull()) {
                u.addProperty(k, r.str(k));
            }
        }
        return StandIn.result(1, "修改成功");
    }

    // BaseResult<String>: the signed-in user (accessToken) takes the mobile whose texted code (getVerifyCode) is smsCode
    // with its md5; an unknown token: result 811
    private static Object changeMobile(Request r) {
        JsonObject token = Store.find("tokens", "Token", r.str("accessToken"));
        JsonObject u = token == null ? null : user(token.get("UserName").getAsString());
        if (u == null || !u.get("UserName").getAsString().equals(r.str("userName"))) {
            return StandIn.result(811, "登录已失效，请重新登录");
        }
        JsonObject owner = user(r.str("mobile"));
        if (owner != null && owner != u) {
            return StandIn.result(0, "该手机号已被其他账号使用");
        }
        if (!useCode(r.str("mobile"), r.str("smsCode"), r.str("md5"))) {
            return StandIn.result(0, "验证码错误或已过期");
        }
        u.addProperty("Mobile", r.str("mobile"));
        u.addProperty("PhoneVerified", true);
        return StandIn.result(1, "bindMobile".equals(r.command) ? "绑定成功" : "更换成功");
    }

    // BaseResult<String>: the user's session ends (its tokens are dropped)
    private static Object userLogout(Request r) {
        JsonObject u = user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        String name = u.get("UserName").getAsString();
        Store.table("tokens").removeIf(t -> t.get("UserName").getAsString().equals(name));
        return StandIn.result(1, "退出成功");
    }

    // LogoInfo: result, message, LogoPath (relative; served back by GET on that path)
    private static Object editMemberLogo(Request r) {
        JsonObject u = user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.str("CodeOfLogo"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return StandIn.result(0, "头像数据无效");
        }
        String type = r.str("FileType").isEmpty() ? "jpg" : r.str("FileType");
        String path = "upload/logo/" + u.get("UID").getAsString() + "_" + Store.newId() + "." + type;
        Store.files.put(path, image);
        u.addProperty("LogoFile", path);
        JsonObject answer = StandIn.result(1, "上传成功");
        answer.addProperty("LogoPath", path);
        return answer;
    }

    // BaseResult<String>: the device (Mac) is no longer bound to the user
    private static Object unbindDevice(Request r) {
        JsonObject u = user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        String mac = r.str("Mac");
        JsonArray devices = devices(u);
        for (Iterator<JsonElement> it = devices.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(mac)) {
                it.remove();
            }
        }
        if (u.has("LastMac") && u.get("LastMac").getAsString().equals(mac)) {
            u.remove("LastMac");
        }
        return StandIn.result(1, "解绑成功");
    }

    // ---- helpers ----

    /** Starts a session: new tokens (older ones of the user end), the device is bound and is the last one. */
    private static JsonObject logIn(JsonObject u, Request r) {
        String name = u.get("UserName").getAsString();
        Store.table("tokens").removeIf(t -> t.get("UserName").getAsString().equals(name));
        String mac = mac(r);
        if (!mac.isEmpty()) {
            if (!devices(u).contains(new JsonPrimitive(mac))) {
                devices(u).add(mac);
            }
            u.addProperty("LastMac", mac);
        }
        JsonObject answer = view(u);
        // the store codes PermitCreateClass 1/0; program 1 reads Y/N (AddClassActivity), program 2's hosts read none
        if (!r.host.endsWith("teaching.example") && !r.host.endsWith("publisher.example")) {
            answer.addProperty("PermitCreateClass", "1".equals(u.has("PermitCreateClass") ? u.get("PermitCreateClass").getAsString() : "") ? "Y" : "N");
        }
        answer.add("ssoToken", newToken(name));
        return answer;
    }

    private static JsonObject loggedIn(JsonObject u, Request r) {
        JsonObject answer = StandIn.result(1, "登录成功");
        answer.add("data", logIn(u, r));
        return answer;
    }

    private static JsonObject newToken(String userName) {
        JsonObject t = new JsonObject();
        t.addProperty("UserName", userName);
        t.addProperty("Token", random(16));
        t.addProperty("RefreshToken", random(16));
        Store.table("tokens").add(t);
        JsonObject bean = t.deepCopy();
        bean.remove("UserName");
        return bean;
    }

    private static JsonObject newUser(String name, String mobile, String password) {
        JsonObject u = new JsonObject();
        String id = Store.newId();
        u.addProperty("UID", id);
        u.addProperty("UserID", id);
        u.addProperty("UserName", name);
        u.addProperty("RealName", "");
        u.addProperty("Mobile", mobile);
        u.addProperty("Role", "Common");
        u.addProperty("Password", password);
        Store.table("users").add(u);
        return u;
    }

    /** "Sends" a 6-digit code: kept in table "sms" with its salt and md5, and printed. */
    private static JsonObject sendCode(String mobile) {
        JsonObject sms = new JsonObject();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String salt = random(4);
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", code);
        sms.addProperty("salt", salt);
        sms.addProperty("md5", md5(mobile + code + salt));
        sms.addProperty("expires", System.currentTimeMillis() + CODE_LIFE_MS);
        Store.table("sms").add(sms);
        System.out.println("[stand-in] SMS to " + mobile + ": verification code " + code);
        return sms;
    }

    /** True, and the code is used up, when it was sent to this mobile (with this md5, if given) and is still valid. */
    private static boolean useCode(String mobile, String code, String md5) {
        for (JsonObject sms : Store.table("sms")) {
            if (sms.get("mobile").getAsString().equals(mobile) && sms.get("code").getAsString().equals(code)
                    && (md5 == null || sms.get("md5").getAsString().equals(md5))
                    && sms.get("expires").getAsLong() > System.currentTimeMillis()) {
                Store.table("sms").remove(sms);
                return true;
            }
        }
        return false;
    }

    private static JsonObject smsCode(boolean ok, String message, JsonObject sms) {
        JsonObject answer = new JsonObject();
        answer.addProperty("_Status", ok ? 1 : 0);
        answer.addProperty("Success", ok);
        answer.addProperty("Message", message);
        if (sms != null) {
            answer.addProperty("Salt", sms.get("salt").getAsString());
            answer.addProperty("MD5", sms.get("md5").getAsString());
        }
        return answer;
    }

    private static JsonArray devices(JsonObject u) {
        if (!u.has("Devices")) {
            u.add("Devices", new JsonArray());
        }
        return u.getAsJsonArray("Devices");
    }

    /** The Mac of the request's deviceinfo (an object, a one-element array, or either as text), or "". */
    static String mac(Request r) {
        JsonElement d = r.json().get("deviceinfo");
        try {
            if (d != null && d.isJsonPrimitive()) {
                d = JsonParser.parseString(d.getAsString());
            }
            if (d != null && d.isJsonArray() && d.getAsJsonArray().size() > 0) {
                d = d.getAsJsonArray().get(0);
            }
            if (d != null && d.isJsonObject() && d.getAsJsonObject().has("Mac")) {
                return d.getAsJsonObject().get("Mac").getAsString();
            }
        } catch (RuntimeException notJson) {
            // no device info to read
        }
        return "";
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
