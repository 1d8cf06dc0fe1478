/*
 * Stand-in for the app's servers: the calls of the courseware screens (courses (3), issue 13).
 * Literature is read from the Store tables "books" (the titles of the list) and "articles"
 * {articleid, bookid (the book's eisbn), title, contenttext, lastid, nextid}; what is related to a
 * unit lives in "courseItemRes" {courseresid, courseitemid, courseid, resourceid, name, type, isbn,
 * adduser}. Course units are Platform's "courseItems" {courseitemid, courseid, name, type, groupid,
 * order}; groups are Platform's "groups". The user's converted PPTs are "pptResources" {uploadresourceid,
 * title, pptimg, source, state ("1" converted, "0" converting, else failed), count, adduser, addtime}. Answer fields follow the beans that the app parses them into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import server.StandIn.Request;

final class Courseware {

    private Courseware() {
    }

    static void routes() {
        StandIn.on("literatureList", Courseware::literatureList);
        StandIn.on("bookLiteratureList", Courseware::literatureList);
        StandIn.on("searchLiterature", Courseware::searchLiterature);
        StandIn.on("searchBookLiterature", Courseware::searchLiterature);
        StandIn.on("getLiterature", Courseware::getLiterature);
        StandIn.on("addCourseItemRes", Courseware::addCourseItemRes);
        StandIn.on("batchGroupCourseItem", Courseware::batchGroupCourseItem);
        StandIn.on("getLocalPicture", Courseware::getLocalPicture);
        StandIn.on("pptresourceList", Courseware::pptresourceList);
        StandIn.on("courseReleBatchResource", Courseware::courseReleBatchResource);
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject page(List<JsonObject> rows, Request r) {
        int size = r.json().has("PageSize") ? r.json().get("PageSize").getAsInt() : rows.size();
        int from = Math.min(rows.size(), (r.json().has("PageIndex") ? r.json().get("PageIndex").getAsInt() : 0) * size);
        JsonArray data = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(data::add);
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        answer.addProperty("count", String.valueOf(rows.size()));
        return answer;
    }

    private static boolean related(String courseItemId, String resourceId) {
        for (JsonObject row : Store.table("courseItemRes")) {
            if (s(row, "courseitemid").equals(courseItemId) && s(row, "resourceid").equals(resourceId)) {
                return true;
            }
        }
        return false;
    }

    // RelationItem: the books whose literature can be related, a page of PageSize at PageIndex
    private static Object literatureList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : Store.table("books")) {
            JsonObject item = new JsonObject();
            item.addProperty("maintitle", s(b, "name"));
            item.addProperty("creator", s(b, "authorname"));
            item.addProperty("isbncode", s(b, "eisbn"));
            item.addProperty("introduction", s(b, "introduction"));
            rows.add(item);
        }
        return page(rows, r);
    }

    // RelationSearchItem: the articles whose title or text holds Query; flag "1" when already
    // related to CourseItemID
    private static Object searchLiterature(Request r) {
        String query = r.str("Query");
        if (query.trim().isEmpty()) {
            return StandIn.result(0, "请输入搜索内容");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.table("articles")) {
            if (!s(a, "title").contains(query) && !s(a, "contenttext").contains(query)) {
                continue;
            }
            JsonObject book = Store.find("books", "eisbn", s(a, "bookid"));
            JsonObject item = new JsonObject();
            item.addProperty("id", s(a, "articleid"));
            item.addProperty("title", s(a, "title"));
            item.addProperty("source", s(book, "name"));
            String text = s(a, "contenttext").replaceAll("<[^>]*>", "");
            item.addProperty("info", text.substring(0, Math.min(60, text.length())));
            item.addProperty("isbnCode", s(a, "bookid"));
            item.addProperty("flag", related(r.str("CourseItemID"), s(a, "articleid")) ? "1" : "0");
            rows.add(item);
        }
        return page(rows, r);
    }

    // ArticleInfo list of one article (ArticleId), with flag "1" when related to CourseItemID
    private static Object getLiterature(Request r) {
        JsonObject a = Store.find("articles", "articleid", r.str("ArticleId"));
        if (a == null) {
            return StandIn.result(0, "文章不存在");
        }
        JsonObject info = a.deepCopy();
        info.addProperty("flag", related(r.str("CourseItemID"), s(a, "articleid")) ? "1" : "0");
        JsonArray data = new JsonArray();
        data.add(info);
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // ResourceBean list: relates ResourceID (comma separated, names in ResourceName) of Type to
    // CourseItemID; what is already related is refused
    private static Object addCourseItemRes(Request r) {
        if (Account.user(r.str("UserName")) == null) {
            return StandIn.result(0, "用户不存在");
        }
        String item = r.str("CourseItemID");
        List<String> ids = Arrays.asList(r.str("ResourceID").split(","));
        List<String> names = Arrays.asList(r.str("ResourceName").split(","));
        List<String> isbns = Arrays.asList(r.str("ISBNS").split(","));
        for (String id : ids) {
            if (id.isEmpty() || related(item, id)) {
                return StandIn.result(0, id.isEmpty() ? "请选择要关联的内容" : "已关联，请勿重复添加");
            }
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("courseresid", Store.newId());
            row.addProperty("courseitemid", item);
            row.addProperty("courseid", r.str("CourseID"));
            row.addProperty("resourceid", ids.get(i));
            row.addProperty("name", i < names.size() ? names.get(i) : "");
            row.addProperty("isbn", i < isbns.size() ? isbns.get(i) : "");
            row.addProperty("type", r.str("Type"));
            row.addProperty("adduser", r.str("UserName"));
            Store.table("courseItemRes").add(row);
            data.add(row.deepCopy());
        }
        JsonObject answer = StandIn.result(1, "关联成功");
        answer.add("data", data);
        return answer;
    }

    // BaseResult<String> with resourceid and courseresid: keeps the picture FileBytes (base64) as
    // a file and relates it, named FileName, to CourseItemID
    private static Object getLocalPicture(Request r) {
        if (r.str("FileName").trim().isEmpty()) {
            return StandIn.result(0, "标题不能为空");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.str("FileBytes"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return StandIn.result(0, "请选择图片");
        }
        String id = Store.newId();
        String path = "upload/picture/" + id + "." + r.str("FileType");
        Store.files.put(path, bytes);
        JsonObject row = new JsonObject();
        row.addProperty("courseresid", Store.newId());
        row.addProperty("courseitemid", r.str("CourseItemID"));
        row.addProperty("courseid", r.str("CourseID"));
        row.addProperty("resourceid", id);
        row.addProperty("name", r.str("FileName"));
        row.addProperty("type", "image");
        row.addProperty("path", path);
        row.addProperty("adduser", r.str("UserName"));
        Store.table("courseItemRes").add(row);
        JsonObject answer = StandIn.result(1, "添加成功");
        answer.add("resourceid", row.get("resourceid"));
        answer.add("courseresid", row.get("courseresid"));
        return answer;
    }

    // AddCoursewareBean: the user's PPTs whose title holds Query, a page of PageSize at PageIndex
    private static Object pptresourceList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Store.table("pptResources")) {
            if (s(p, "adduser").equals(r.str("UserName")) && s(p, "title").contains(r.str("Query"))) {
                rows.add(p);
            }
        }
        return page(rows, r);
    }

    // BaseResult<String>: each of ResourcesInfos {ResourceName, ResourceType, UploadResourceID, ...}
    // becomes a unit of CourseID, in GroupID when one is given
    private static Object courseReleBatchResource(Request r) {
        if (Store.find("courses", "courseid", r.str("CourseID")) == null) {
            return StandIn.result(0, "课程不存在");
        }
        if (!r.json().has("ResourcesInfos") || r.json().getAsJsonArray("ResourcesInfos").size() == 0) {
            return StandIn.result(0, "请选择要添加的资源");
        }
        for (com.google.gson.JsonElement e : r.json().getAsJsonArray("ResourcesInfos")) {
            JsonObject info = e.getAsJsonObject();
            JsonObject unit = new JsonObject();
            unit.addProperty("courseitemid", Store.newId());
            unit.addProperty("courseresid", Store.newId());
            unit.addProperty("courseid", r.str("CourseID"));
            unit.addProperty("resourceid", s(info, "UploadResourceID").isEmpty() ? s(info, "SourceID") : s(info, "UploadResourceID"));
            unit.addProperty("name", s(info, "ResourceName"));
            unit.addProperty("type", s(info, "ResourceType"));
            unit.addProperty("adduser", r.str("UserName"));
            if (!r.str("GroupID").isEmpty()) {
                unit.addProperty("groupid", r.str("GroupID"));
            }
            Store.table("courseItems").add(unit);
        }
        return StandIn.result(1, "添加成功");
    }

    // BaseResult<String>: moves the units CourseItemIDs of CourseID into GroupID
    private static Object batchGroupCourseItem(Request r) {
        if (Store.find("groups", "groupid", r.str("GroupID")) == null) {
            return StandIn.result(0, "分组不存在");
        }
        List<String> ids = Arrays.asList(r.str("CourseItemIDs").split(","));
        int moved = 0;
        for (JsonObject unit : Store.table("courseItems")) {
            if (ids.contains(s(unit, "courseitemid")) && s(unit, "courseid").equals(r.str("CourseID"))) {
                unit.addProperty("groupid", r.str("GroupID"));
                moved++;
            }
        }
        return moved > 0 ? StandIn.result(1, "移动成功") : StandIn.result(0, "教学单元不存在");
    }
}
