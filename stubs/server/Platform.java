/*
 * Stand-in for the app's servers: the learning platform's (program 2's) calls of its base and
 * common parts: devices bound to an account (list, unbind), joining a course by class code, the
 * groups of a course and the course items in them (a unit of one resource: courseReleResource), the resource-use log, and the block uploads of
 * rich-text activities and sound recordings (a resource is created with its block count, then its
 * blocks arrive one by one; the last one makes the file and its course item, of the type it was
 * created with, and a "resources" row naming the file under the resource's id, which the downloads of Data read; a recording for a unit is
 * related to the unit (Courseware's "courseItemRes"); a PPT page's dubbing makes no course item). Data lives in Store
 * tables "classes", "classMembers", "groups", "courseItems", "resourceLogs" and "uploads", the
 * uploaded files in Store.files; the users' bound devices are Account's "Devices" (Mac addresses).
 * Viewing a course resource (browseResource) is logged in "resourceLogs", a taken exam in
 * "examDownloads"; the resource library (resourceList) is Courseware's.
 * orderGenerate makes an unpaid order ("orders", keeping its books' ISBNs) for the Alipay stand-in, which never pays; the
 * order carries a signing key made for this run, so that the app can sign what it hands on.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import server.StandIn.Request;

final class Platform {

    private Platform() {
    }

    static void routes() {
        StandIn.on("getEquipmentList", Platform::getEquipmentList);
        StandIn.on("unbindEquipment", Platform::unbindEquipment);
        StandIn.on("enterCourse", Platform::enterCourse);
        StandIn.on("groupList", Platform::groupList);
        StandIn.on("groupOperation", Platform::groupOperation);
        StandIn.on("groupResourceOperation", Platform::groupResourceOperation);
        StandIn.on("resourceStatistic", Platform::resourceStatistic);
        StandIn.on("activitycreateResource", Platform::createUpload);
        StandIn.on("createSoundResource", Platform::createUpload);
        StandIn.on("activityuploadResource", Platform::uploadBlock);
        StandIn.on("uploadSoundRecord", Platform::uploadBlock);
        StandIn.on("orderGenerate", Platform::orderGenerate);
        StandIn.on("browseResource", Platform::browseResource);
        StandIn.on("examDownloadRecord", Platform::examDownloadRecord);
        StandIn.on("courseReleResource", Platform::courseReleResource);
        // resourceList: Courseware's route serves both programs (the same request)
    }

    // DeviceInfo: result, List [{Id, Mac, Platform, Addtime, Status, MyDevice}]
    private static Object getEquipmentList(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            return StandIn.result(0, "用户不存在");
        }
        String mine = Account.mac(r);
        JsonArray list = new JsonArray();
        JsonArray devices = u.has("Devices") ? u.getAsJsonArray("Devices") : new JsonArray();
        for (JsonElement d : devices) {
            JsonObject row = new JsonObject();
            row.addProperty("id", d.getAsString());
            row.addProperty("mac", d.getAsString());
            row.addProperty("platform", "Android");
            row.addProperty("addtime", "");
            row.addProperty("status", "AVAILABLE");
            row.addProperty("myDevice", d.getAsString().equals(mine));
            list.add(row);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("List", list);
        return answer;
    }

    // result, message: the device (Ids = its Mac) is no longer bound
    private static Object unbindEquipment(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null || !u.has("Devices")) {
            return StandIn.result(0, "设备不存在");
        }
        String id = r.str("Ids");
        for (Iterator<JsonElement> it = u.getAsJsonArray("Devices").iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(id)) {
                it.remove();
                if (u.has("LastMac") && u.get("LastMac").getAsString().equals(id)) {
                    u.remove("LastMac");
                }
                return StandIn.result(1, "解绑成功");
            }
        }
        return StandIn.result(0, "设备不存在");
    }

    // BaseResult<String>: the user joins the class whose code is ClassCode (asks to, when the class is
    // under review: verify "Y", a request in CourseA's "classApply")
    private static Object enterCourse(Request r) {
        String user = r.str("UserName");
        if (Account.user(user) == null) {
            return StandIn.result(0, "用户不存在");
        }
        JsonObject c = Store.find("classes", "classcode", r.str("ClassCode"));
        if (c == null) {
            return StandIn.result(0, "课程编码不存在");
        }
        String classId = c.get("id").getAsString();
        for (JsonObject m : Store.table("classMembers")) {
            if (m.get("classid").getAsString().equals(classId) && m.get("username").getAsString().equals(user)) {
                return StandIn.result(0, "您已加入该课程");
            }
        }
        if ("Y".equals(c.has("verify") ? c.get("verify").getAsString() : "")) { // a class under review: a request for its teacher
            if (Store.table("classApply").stream().noneMatch(a -> a.get("classid").getAsString().equals(classId)
                    && a.get("username").getAsString().equals(user))) {
                JsonObject a = new JsonObject();
                a.addProperty("applyid", Store.newId());
                a.addProperty("classid", classId);
                a.addProperty("username", user);
                Store.table("classApply").add(a);
            }
            return StandIn.result(1, "申请已提交，请等待教师审核");
        }
        JsonObject m = new JsonObject();
        m.addProperty("classid", classId);
        m.addProperty("username", user);
        Store.table("classMembers").add(m);
        return StandIn.result(1, "加入课程成功");
    }

    // BaseResult<List<GroupInfo>>: data [{groupid, groupname}] of CourseID, in their order
    private static Object groupList(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject g : groupsOf(r.str("CourseID"))) {
            JsonObject row = new JsonObject();
            row.add("groupid", g.get("groupid"));
            row.add("groupname", g.get("groupname"));
            data.add(row);
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // BaseResult<String>: a unit of CourseID made of one resource (UploadResourceID, ResourceType,
    // ResourceName, its book's ISBN and link ResourceUrl, in GroupID when one is given)
    private static Object courseReleResource(Request r) {
        JsonObject course = Store.find("courses", "courseid", r.str("CourseID"));
        if (course == null) {
            return StandIn.result(0, "课程不存在");
        }
        if (r.str("ResourceName").trim().isEmpty()) {
            return StandIn.result(0, "请输入学习单元名称");
        }
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", Store.newId());
        unit.addProperty("courseid", r.str("CourseID"));
        unit.addProperty("resourceid", r.str("UploadResourceID").isEmpty() ? r.str("SourceID") : r.str("UploadResourceID"));
        unit.addProperty("name", r.str("ResourceName").trim());
        unit.addProperty("type", r.str("ResourceType"));
        unit.addProperty("isbn", r.str("ISBN"));
        unit.addProperty("resPath", r.str("ResourceUrl")); // a video's link, as the unit's download reads it
        unit.addProperty("adduser", r.str("UserName"));
        unit.addProperty("lastUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (!r.str("GroupID").isEmpty()) {
            unit.addProperty("groupid", r.str("GroupID"));
        }
        Store.table("courseItems").add(unit);
        JsonObject answer = StandIn.result(1, "添加成功");
        answer.addProperty("data", unit.get("courseitemid").getAsString());
        return answer;
    }

    // BaseResult<String>: Operation add (GroupName), edit (GroupIDs, GroupName), delete (GroupIDs),
    // order (GroupIDs in the new order) on the groups of CourseID
    private static Object groupOperation(Request r) {
        String course = r.str("CourseID");
        String name = r.str("GroupName");
        List<String> ids = Arrays.asList(r.str("GroupIDs").split(","));
        switch (r.str("Operation")) {
            case "add": {
                if (name.isEmpty()) {
                    return StandIn.result(0, "请输入分组名称");
                }
                JsonObject g = new JsonObject();
                g.addProperty("groupid", Store.newId());
                g.addProperty("groupname", name);
                g.addProperty("courseid", course);
                g.addProperty("order", groupsOf(course).size());
                Store.table("groups").add(g);
                return StandIn.result(1, "添加成功");
            }
            case "edit": {
                JsonObject g = Store.find("groups", "groupid", ids.get(0));
                if (g == null || name.isEmpty()) {
                    return StandIn.result(0, g == null ? "分组不存在" : "请输入分组名称");
                }
                g.addProperty("groupname", name);
                return StandIn.result(1, "修改成功");
            }
            case "delete":
                Store.table("groups").removeIf(g -> ids.contains(g.get("groupid").getAsString()));
                for (JsonObject item : Store.table("courseItems")) {
                    if (item.has("groupid") && ids.contains(item.get("groupid").getAsString())) {
                        item.remove("groupid");
                    }
                }
                return StandIn.result(1, "删除成功");
            case "order":
                for (JsonObject g : groupsOf(course)) {
                    g.addProperty("order", ids.indexOf(g.get("groupid").getAsString()));
                }
                return StandIn.result(1, "排序成功");
            default:
                return StandIn.result(0, "未知操作");
        }
    }

    // BaseResult<String>: Operation add puts the course items (CourseItemIDs) into GroupID, remove
    // takes them out of their group
    private static Object groupResourceOperation(Request r) {
        List<String> items = Arrays.asList(r.str("CourseItemIDs").split(","));
        boolean add = "add".equals(r.str("Operation"));
        if (add && Store.find("groups", "groupid", r.str("GroupID")) == null) {
            return StandIn.result(0, "分组不存在");
        }
        int changed = 0;
        for (JsonObject item : Store.table("courseItems")) {
            if (items.contains(item.get("courseitemid").getAsString())) {
                if (add) {
                    item.addProperty("groupid", r.str("GroupID"));
                } else {
                    item.remove("groupid");
                }
                changed++;
            }
        }
        return changed > 0 ? StandIn.result(1, "操作成功") : StandIn.result(0, "教学单元不存在");
    }

    // BaseResult: the entries of infoArr (who used which course resource, when, how long) are kept
    private static Object resourceStatistic(Request r) {
        JsonElement info = r.json().get("infoArr");
        if (info == null || !info.isJsonArray()) {
            return StandIn.result(0, "没有记录");
        }
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonElement e : info.getAsJsonArray()) {
            if (e.isJsonObject()) {
                JsonObject log = e.getAsJsonObject().deepCopy();
                log.addProperty("received", at);
                Store.table("resourceLogs").add(log);
            }
        }
        return StandIn.result(1, "");
    }

    // BaseResult: id of the resource that the blocks (FileCode, BlockCount) will fill
    private static Object createUpload(Request r) {
        String code = r.str("FileCode");
        int count = r.json().has("BlockCount") ? r.json().get("BlockCount").getAsInt() : 0;
        if (Account.user(r.str("UserName")) == null || code.isEmpty() || count < 1) {
            return StandIn.result(0, "参数错误");
        }
        Store.table("uploads").removeIf(u -> u.get("FileCode").getAsString().equals(code));
        JsonObject u = r.json().deepCopy();
        u.remove("deviceinfo");
        u.addProperty("id", Store.newId());
        u.add("blocks", new JsonObject());
        Store.table("uploads").add(u);
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("id", u.get("id").getAsString());
        return answer;
    }

    // BaseResult: block CurrentBlock (1-based, BlockData in base64) of FileCode is kept; the last one
    // makes the file upload/<FileCode> and its course item (courseitemid, courseresid, resourceid,
    // lastUpdateTime; of the ResourceType the resource was created with); a recording sent for a unit
    // (CourseItemID) becomes a resource related to that unit ("courseItemRes", type soundRecording)
    private static Object uploadBlock(Request r) {
        JsonObject u = Store.find("uploads", "FileCode", r.str("FileCode"));
        if (u == null) {
            return StandIn.result(0, "资源不存在");
        }
        int block = r.json().get("CurrentBlock").getAsInt();
        int count = u.get("BlockCount").getAsInt();
        if (block < 1 || block > count) {
            return StandIn.result(0, "分块序号错误");
        }
        u.getAsJsonObject("blocks").addProperty(String.valueOf(block), r.str("BlockData"));
        JsonObject answer = StandIn.result(1, "上传中");
        if (u.getAsJsonObject("blocks").size() < count) {
            return answer;
        }
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        for (int i = 1; i <= count; i++) {
            byte[] data = java.util.Base64.getMimeDecoder().decode(u.getAsJsonObject("blocks").get(String.valueOf(i)).getAsString());
            file.write(data, 0, data.length);
        }
        String path = "upload/" + u.get("FileCode").getAsString();
        Store.files.put(path, file.toByteArray());
        JsonObject resource = new JsonObject(); // the uploaded resource, as the downloads (Data.resource) find it by its id
        resource.addProperty("resourceid", u.get("id").getAsString());
        resource.addProperty("path", path);
        Store.table("resources").add(resource);
        Store.table("uploads").remove(u);
        JsonObject item = new JsonObject();
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        item.addProperty("courseitemid", u.has("CourseItemID") && !u.get("CourseItemID").getAsString().isEmpty()
                ? u.get("CourseItemID").getAsString() : Store.newId());
        item.addProperty("courseresid", Store.newId());
        item.addProperty("resourceid", u.get("id").getAsString());
        item.addProperty("courseid", r.str("CourseID"));
        item.addProperty("name", u.has("ResourceName") ? u.get("ResourceName").getAsString() : "");
        if (u.has("ResourceType")) {
            item.addProperty("type", u.get("ResourceType").getAsString()); // a rich-text activity is of type 2
        }
        item.addProperty("path", path);
        item.addProperty("adduser", u.get("UserName").getAsString());
        item.addProperty("lastUpdateTime", at);
        boolean forUnit = "uploadSoundRecord".equals(r.command) && u.has("CourseItemID") && !u.get("CourseItemID").getAsString().isEmpty();
        if (forUnit && r.str("Page").isEmpty()) { // a recording for a unit: both SoundRecordActivity list it under the unit
            item.addProperty("type", "soundRecording");
            item.addProperty("buildoneself", "1"); // the user's own recording
            Store.table("courseItemRes").add(item);
        } else if (r.str("Page").isEmpty()) { // a page's dubbing (Page) is no course item: Ppt's upload step keeps it
            Store.table("courseItems").add(item);
        }
        answer.addProperty("message", "上传成功");
        for (String key : new String[]{"courseitemid", "courseresid", "resourceid", "lastUpdateTime"}) {
            answer.add(key, item.get(key));
        }
        return answer;
    }

    // BaseResult<List<BrowseResourceInfo>>: the course item, else the unit's related resource
    // ("courseItemRes"), whose resource is ResourceID (name, path as a URL of the stand-in, isbn,
    // articleid); the view is logged in "resourceLogs"
    private static Object browseResource(Request r) {
        JsonObject item = Store.find("courseItems", "resourceid", r.str("ResourceID"));
        if (item == null) {
            item = Store.find("courseItemRes", "resourceid", r.str("ResourceID"));
        }
        if (Account.user(r.str("UserName")) == null || item == null) {
            return StandIn.result(0, item == null ? "资源不存在" : "用户不存在");
        }
        JsonObject log = new JsonObject();
        log.addProperty("UserName", r.str("UserName"));
        log.addProperty("ResourceID", r.str("ResourceID"));
        log.addProperty("ResourceType", r.str("ResourceType"));
        log.addProperty("received", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Store.table("resourceLogs").add(log);
        JsonObject info = new JsonObject();
        info.add("name", item.get("name"));
        info.addProperty("path", "http://platform.example/" + (item.has("path") ? item.get("path").getAsString() : ""));
        info.add("isbn", item.get("isbn"));
        info.add("articleid", item.get("resourceid"));
        JsonArray data = new JsonArray();
        data.add(info);
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // BaseResult<String>: the user has taken (downloaded) the exam of course item CourseItemPrivID
    private static Object examDownloadRecord(Request r) {
        if (Account.user(r.str("UserName")) == null || r.str("CourseItemPrivID").isEmpty()) {
            return StandIn.result(0, "参数错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty("UserName", r.str("UserName"));
        row.addProperty("CourseItemPrivID", r.str("CourseItemPrivID"));
        Store.table("examDownloads").add(row);
        return StandIn.result(1, "");
    }

    // AlipayOrder: partner, seller_id, out_trade_no, subject, total_fee, notify_url, privatekey of a
    // new unpaid order of the books in goodslist (GoodID in "goods", else EISBN in "books")
    private static Object orderGenerate(Request r) throws Exception {
        JsonObject user = Account.user(r.str("UserName"));
        JsonElement list = r.json().get("goodslist");
        if (user == null || list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return StandIn.result(0, user == null ? "用户不存在" : "请选择商品");
        }
        double total = 0;
        StringBuilder subject = new StringBuilder();
        StringBuilder isbns = new StringBuilder();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject want = e.getAsJsonObject();
            JsonObject g = Store.find("goods", "id", want.has("GoodID") ? want.get("GoodID").getAsString() : "");
            if (g == null) {
                g = Store.find("books", "eisbn", want.has("EISBN") ? want.get("EISBN").getAsString() : "");
            }
            if (g == null) {
                return StandIn.result(0, "商品不存在");
            }
            total += g.has("price") ? Double.parseDouble(g.get("price").getAsString()) : 0;
            subject.append(subject.length() > 0 ? "," : "").append(g.get("name").getAsString());
            String isbn = g.has("eisbn") ? g.get("eisbn").getAsString() : want.has("EISBN") ? want.get("EISBN").getAsString() : "";
            isbns.append(isbns.length() > 0 && !isbn.isEmpty() ? "," : "").append(isbn);
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderID", Integer.parseInt(Store.newId()));
        o.addProperty("UserName", user.get("UserName").getAsString());
        o.addProperty("orderSn", "SN" + o.get("orderID").getAsString());
        o.addProperty("name", subject.toString());
        o.addProperty("isbn", isbns.toString()); // the books' ISBNs, which the order list shows as 书号
        o.addProperty("orderAmount", total);
        o.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Mine.setStatus(o, total > 0 ? "01" : "02");
        Store.table("orders").add(o);
        java.security.KeyPairGenerator keys = java.security.KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        JsonObject answer = StandIn.result(1, "");
        answer.addProperty("partner", "stand-in");
        answer.addProperty("seller_id", "shop@stand-in.example");
        answer.addProperty("out_trade_no", o.get("orderSn").getAsString());
        answer.addProperty("subject", subject.toString());
        answer.addProperty("total_fee", String.format(java.util.Locale.ROOT, "%.2f", total));
        answer.addProperty("notify_url", "http://app.publisher.example/books/alipayNotify");
        answer.addProperty("privatekey", java.util.Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
        return answer;
    }

    private static List<JsonObject> groupsOf(String course) {
        List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject g : Store.table("groups")) {
            if (g.get("courseid").getAsString().equals(course)) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Integer.compare(a.get("order").getAsInt(), b.get("order").getAsInt()));
        return list;
    }
}
