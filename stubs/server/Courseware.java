/*
 * Stand-in for the app's servers: the calls of the courseware screens.
 * Literature is read from the Store tables "books" (the titles of the list; "pbl" "1" marks the PBL books) and "articles"
 * {articleid, bookid (the book's eisbn), title, contenttext, lastid, nextid}; what is related to a
 * unit lives in "courseItemRes" {courseresid, courseitemid, courseid, resourceid, name, type, isbn,
 * adduser}. Course units are Platform's "courseItems" {courseitemid, courseid, name, type, groupid,
 * order}; groups are Platform's "groups". The user's converted PPTs are "pptResources" {uploadresourceid,
 * title, pptimg, source, state ("1" converted, "0" converting, else failed), count, adduser, addtime}.
 * A book's catalog is "bookContents" {isbn, id, name, parentid, level}, the resources in it
 * "bookResources" {isbn, directoryid, sourceid, title, sourcetype (video, 3dmodel,
 * 3dNewModel, pdf), resourcetype, resourcelink, path, coverImg, timelength}. The resource library is
 * "libResources" {uploadresourceid, code, title, sourcetype, tagname, adduser, privateres ("Y" the
 * user's own uploads, else the library's), resourcelink, path, isbn, timelength}. The books on a
 * user's shelf are Shell's "shelf" {UserName, bookid} of "books". A user's own catalog tree is
 * "userCatalogs" {catalogid, name, parentid ("" at the top), adduser}; a unit's catalogs are its
 * "catalogs" [{catalogid, catalogname}] with "catalogsource" (jxpt: the user's own, tiku: the
 * question bank's). The exam papers that a teacher can add as units are ExamTeacher's "tPapers" {id,
 * userId, paperName, beginCreateDate, questionTotal, scoreTotal, ...}. Answer fields follow the beans that the app parses them into.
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
        StandIn.on("getLiteratureContents", Courseware::getLiteratureContents);
        StandIn.on("addCourseItemRes", Courseware::addCourseItemRes);
        StandIn.on("batchGroupCourseItem", Courseware::batchGroupCourseItem);
        StandIn.on("getLocalPicture", Courseware::getLocalPicture);
        StandIn.on("pptresourceList", Courseware::pptresourceList);
        StandIn.on("courseReleBatchResource", Courseware::courseReleBatchResource);
        StandIn.on("courseItemListV2", Courseware::courseItemListV2);
        StandIn.on("resourceOrder", Courseware::resourceOrder);
        StandIn.on("delCourseItem", Courseware::delCourseItem);
        StandIn.on("bookContents", Courseware::bookContents);
        StandIn.on("bookResourceInfo", Courseware::bookResourceInfo);
        StandIn.on("pptuserBooks", Courseware::pptuserBooks);
        StandIn.on("addResourcelibRes", Courseware::addResourcelibRes);
        StandIn.on("resourceTagList", Courseware::resourceTagList);
        StandIn.on("resourceList", Courseware::resourceList);
        StandIn.on("addUserResource", Courseware::addUserResource);
        StandIn.on("userCatalogList", Courseware::userCatalogList);
        StandIn.on("addUserCatalog", Courseware::addUserCatalog);
        StandIn.on("updateUserCatalog", Courseware::updateUserCatalog);
        StandIn.on("delUserCatalog", Courseware::delUserCatalog);
        StandIn.on("itemRelaCatalogList", Courseware::itemRelaCatalogList);
        StandIn.on("editCourseItem", Courseware::editCourseItem);
        StandIn.on("exam/a/7.1/api/js/paper/list", Courseware::paperList);
        StandIn.on("exam/a/5.0/api/js/paper/list", Courseware::paperList); // program 2's base (BasicConfig)
        StandIn.on("exam/a/7.1/api/js/paper/jxptTreeData", Courseware::questionBankCatalogs);
        // Platform's block upload; a textbook or PBL article (ArticleId, no file) becomes a unit here
        StandIn.Handler upload = StandIn.route("activityuploadResource");
        StandIn.on("activityuploadResource", r -> r.json().has("ArticleId") ? articleUnit(r) : upload.handle(r));
    }

    // BaseResult<String>: the article ArticleId of EISBN becomes a unit of CourseID named
    // ResourceName, of ResourceType (7 textbook, 9 PBL), in the group GroupID
    private static Object articleUnit(Request r) {
        if (Account.user(r.str("UserName")) == null || Store.find("articles", "articleid", r.str("ArticleId")) == null) {
            return StandIn.result(0, "文章不存在");
        }
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", Store.newId());
        unit.addProperty("courseid", r.str("CourseID"));
        unit.addProperty("name", r.str("ResourceName"));
        unit.addProperty("type", r.str("ResourceType"));
        unit.addProperty("groupid", r.str("GroupID"));
        unit.addProperty("resourceid", r.str("ArticleId"));
        unit.addProperty("isbn", r.str("EISBN"));
        unit.addProperty("adduser", r.str("UserName"));
        Store.table("courseItems").add(unit);
        return StandIn.result(1, "添加成功");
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

    // RelationItem: the books whose literature can be related (PBL "1": the PBL books, whose "pbl"
    // is "1"; else the others), a page of PageSize at PageIndex
    private static Object literatureList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : Store.table("books")) {
            if ("1".equals(r.str("PBL")) != "1".equals(s(b, "pbl"))) {
                continue;
            }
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

    // List<DocCatalogBean>: the articles of the book ISBN as its catalog {id, name, title, code (the
    // article to open), level 0}
    private static Object getLiteratureContents(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject a : Store.table("articles")) {
            if (s(a, "bookid").equals(r.str("ISBN"))) {
                JsonObject node = new JsonObject();
                node.addProperty("id", s(a, "articleid"));
                node.addProperty("name", s(a, "title"));
                node.addProperty("title", s(a, "title"));
                node.addProperty("code", s(a, "articleid"));
                node.addProperty("level", 0);
                data.add(node);
            }
        }
        if (data.size() == 0) {
            return StandIn.result(0, "暂无目录");
        }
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

    private static int order(JsonObject o) {
        return o.has("order") ? o.get("order").getAsInt() : Integer.MAX_VALUE;
    }

    // CoursewareBean: a unit {courseitemid, name, resourcetype (its type), isbn, resPath, groupid, lastUpdateTime,
    // ispublish (a homework sent to the students), resource (its rows of courseItemRes)}
    private static JsonObject unitBean(JsonObject unit, String key) {
        JsonObject bean = new JsonObject();
        bean.addProperty("courseitemid", s(unit, "courseitemid"));
        bean.addProperty("resourceid", s(unit, "resourceid"));
        bean.addProperty("name", s(unit, "name"));
        bean.addProperty("imgpath", s(unit, "imgpath"));
        bean.addProperty("adduser", s(unit, "adduser"));
        bean.addProperty("isbn", s(unit, "isbn"));
        bean.addProperty("resPath", s(unit, "resPath"));
        bean.addProperty("password", Ppt.password(s(unit, "resourceid"), key)); // a PPT's, as the unzip and the readers decrypt it
        String type = s(unit, "type");
        bean.addProperty("resourcetype", type.matches("\\d+") ? Integer.parseInt(type) : 0);
        bean.addProperty("groupid", s(unit, "groupid"));
        bean.addProperty("lastUpdateTime", s(unit, "lastUpdateTime"));
        bean.addProperty("ispublish", "true".equals(s(unit, "ispublish")));
        JsonArray resource = new JsonArray();
        for (JsonObject row : Store.table("courseItemRes")) {
            if (s(row, "courseitemid").equals(s(unit, "courseitemid"))) {
                JsonObject res = row.deepCopy();
                res.addProperty("sourceid", s(row, "resourceid"));
                resource.add(res);
            }
        }
        bean.add("resource", resource);
        return bean;
    }

    // the key name a PPT's password is sent under: program 2's, or program 1's (its unzip) on program 1's hosts
    static String pptKey(Request r) {
        return r.host.endsWith("learning.example") || r.host.endsWith("teaching.example") ? "YOUR_AES_KEY_16B" : "AES_KEY_16_CHARS";
    }

    // List<CoursewareBean> of CourseID, a page of PageSize at PageIndex: its groups in their order
    // (resourcetype -1, groupDetail the units in the group), then the units in no group, in order;
    // with a Search, only the units whose name holds it (and the groups that hold one of them)
    private static Object courseItemListV2(Request r) {
        String course = r.str("CourseID");
        String search = r.str("Search");
        String key = pptKey(r);
        List<JsonObject> units = new ArrayList<>();
        for (JsonObject unit : Store.table("courseItems")) {
            if (s(unit, "courseid").equals(course) && s(unit, "name").contains(search)) {
                units.add(unit);
            }
        }
        units.sort((a, b) -> Integer.compare(order(a), order(b)));
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : Store.table("groups")) {
            if (s(g, "courseid").equals(course)) {
                groups.add(g);
            }
        }
        groups.sort((a, b) -> Integer.compare(order(a), order(b)));
        List<JsonObject> rows = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();
        for (JsonObject g : groups) {
            JsonObject bean = new JsonObject();
            bean.addProperty("groupid", s(g, "groupid"));
            bean.addProperty("groupname", s(g, "groupname"));
            bean.addProperty("resourcetype", -1);
            JsonArray detail = new JsonArray();
            for (JsonObject unit : units) {
                if (s(unit, "groupid").equals(s(g, "groupid"))) {
                    detail.add(unitBean(unit, key));
                }
            }
            bean.add("groupDetail", detail);
            if (search.isEmpty() || detail.size() > 0) {
                rows.add(bean);
            }
            groupIds.add(s(g, "groupid"));
        }
        for (JsonObject unit : units) {
            if (!groupIds.contains(s(unit, "groupid"))) {
                rows.add(unitBean(unit, key));
            }
        }
        JsonObject answer = page(rows, r);
        answer.addProperty("itemCount", String.valueOf(units.size()));
        return answer;
    }

    // BaseResult<String>: ResourceOrder [{ResourceID, ResourceType group|item, GroupDetail "a,b"}]
    // gives the groups and units of CourseID their new order
    private static Object resourceOrder(Request r) {
        if (!r.json().has("ResourceOrder") || !r.json().get("ResourceOrder").isJsonArray()) {
            return StandIn.result(0, "排序失败");
        }
        int n = 0;
        for (com.google.gson.JsonElement e : r.json().getAsJsonArray("ResourceOrder")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject row = "group".equals(s(o, "ResourceType"))
                    ? Store.find("groups", "groupid", s(o, "ResourceID")) : Store.find("courseItems", "courseitemid", s(o, "ResourceID"));
            if (row == null) {
                return StandIn.result(0, "教学单元不存在");
            }
            row.addProperty("order", n++);
            int i = 0;
            for (String id : s(o, "GroupDetail").split(",")) {
                JsonObject unit = Store.find("courseItems", "courseitemid", id);
                if (unit != null) {
                    unit.addProperty("order", i++);
                }
            }
        }
        return StandIn.result(1, "");
    }

    // BaseResult<String>: deletes the units CourseItemID (comma separated) and what is related to them
    private static Object delCourseItem(Request r) {
        if (Account.user(r.str("UserName")) == null) {
            return StandIn.result(0, "用户不存在");
        }
        List<String> ids = Arrays.asList(r.str("CourseItemID").split(","));
        boolean removed = Store.table("courseItems").removeIf(unit -> ids.contains(s(unit, "courseitemid")));
        Store.table("courseItemRes").removeIf(row -> ids.contains(s(row, "courseitemid")));
        return removed ? StandIn.result(1, "删除成功") : StandIn.result(0, "教学单元不存在");
    }

    // List<DocCatalogBean>: the catalog of ISBN as a tree (children), nodes {id, name, code, level,
    // resourcecount (the book's resources in it)}
    private static Object bookContents(Request r) {
        JsonArray data = catalogUnder(r.str("ISBN"), "");
        if (data.size() == 0) {
            return StandIn.result(0, "暂无目录");
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    private static JsonArray catalogUnder(String isbn, String parent) {
        JsonArray nodes = new JsonArray();
        for (JsonObject c : Store.table("bookContents")) {
            if (s(c, "isbn").equals(isbn) && s(c, "parentid").equals(parent)) {
                JsonObject node = new JsonObject();
                node.addProperty("id", s(c, "id"));
                node.addProperty("code", s(c, "id"));
                node.addProperty("name", s(c, "name"));
                node.addProperty("title", s(c, "name"));
                node.addProperty("level", c.has("level") ? c.get("level").getAsInt() : 1);
                node.add("children", catalogUnder(isbn, s(c, "id")));
                node.addProperty("resourcecount", Store.table("bookResources").stream()
                        .filter(res -> s(res, "isbn").equals(isbn) && s(res, "directoryid").equals(s(c, "id"))).count());
                nodes.add(node);
            }
        }
        return nodes;
    }

    // List<AddCourseVideoBean>: the resources of ISBN of a SearchType (a comma list of source
    // types), of every book when no ISBN is given, in DirectoryID when one (not 0) is given, whose
    // title holds Query; a page of PageSize
    private static Object bookResourceInfo(Request r) {
        List<String> types = Arrays.asList(r.str("SearchType").split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject res : Store.table("bookResources")) {
            String dir = r.str("DirectoryID");
            if ((r.str("ISBN").isEmpty() || s(res, "isbn").equals(r.str("ISBN"))) && types.contains(s(res, "sourcetype"))
                    && (dir.isEmpty() || "0".equals(dir) || s(res, "directoryid").equals(dir))
                    && s(res, "title").contains(r.str("Query"))) {
                rows.add(res);
            }
        }
        JsonObject answer = page(rows, r);
        answer.addProperty("allCount", String.valueOf(rows.size()));
        return answer;
    }

    // List<RelationVideoBookBean>: the books on the user's shelf, a page of PageSize at PageIndex
    private static Object pptuserBooks(Request r) {
        if (Account.user(r.str("UserName")) == null) {
            return StandIn.result(0, "用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : Store.table("shelf")) {
            JsonObject book = Store.find("books", "id", s(row, "bookid"));
            if (s(row, "UserName").equals(r.str("UserName")) && book != null) {
                rows.add(book);
            }
        }
        JsonObject answer = page(rows, r);
        answer.addProperty("allCount", String.valueOf(rows.size()));
        return answer;
    }

    // ResourceBean list: each of ResInfos {CourseID, CourseItemID, UserName, ResourceType,
    // ResourceName, SourceID, ISBN} is related to its unit; what is already related is refused
    private static Object addResourcelibRes(Request r) {
        if (!r.json().has("ResInfos") || r.json().getAsJsonArray("ResInfos").size() == 0) {
            return StandIn.result(0, "请选择要关联的资源");
        }
        JsonArray data = new JsonArray();
        for (com.google.gson.JsonElement e : r.json().getAsJsonArray("ResInfos")) {
            JsonObject info = e.getAsJsonObject();
            if (related(s(info, "CourseItemID"), s(info, "SourceID"))) {
                return StandIn.result(0, "已关联，请勿重复添加");
            }
            data.add(relate(s(info, "CourseID"), s(info, "CourseItemID"), s(info, "SourceID"), s(info, "ResourceName"),
                    s(info, "ResourceType"), s(info, "ISBN"), s(info, "UserName")));
        }
        JsonObject answer = StandIn.result(1, "关联成功");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject relate(String course, String item, String id, String name, String type, String isbn, String user) {
        JsonObject row = new JsonObject();
        row.addProperty("courseresid", Store.newId());
        row.addProperty("courseitemid", item);
        row.addProperty("courseid", course);
        row.addProperty("resourceid", id);
        row.addProperty("name", name);
        row.addProperty("type", type);
        row.addProperty("isbn", isbn);
        row.addProperty("adduser", user);
        Store.table("courseItemRes").add(row);
        return row.deepCopy();
    }

    private static boolean inLibrary(JsonObject res, Request r, String privateKey) {
        boolean own = "Y".equals(r.str(privateKey));
        // no ResourceType (both programs' unit "relate a library resource" tabs send none): every type
        return (r.str("ResourceType").isEmpty() || Arrays.asList(r.str("ResourceType").split(",")).contains(s(res, "sourcetype")))
                && own == "Y".equals(s(res, "privateres")) && (!own || s(res, "adduser").equals(r.str("UserName")));
    }

    // List<TagBean>: the tags {name, rescount} of the library's resources (PrivateTag "Y": the
    // user's uploads) of ResourceType, a page of PageSize
    private static Object resourceTagList(Request r) {
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject res : Store.table("libResources")) {
            if (inLibrary(res, r, "PrivateTag")) {
                counts.merge(s(res, "tagname"), 1, Integer::sum);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        counts.forEach((name, n) -> {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", name);
            tag.addProperty("rescount", String.valueOf(n));
            rows.add(tag);
        });
        JsonObject answer = page(rows, r);
        answer.addProperty("allCount", String.valueOf(rows.size()));
        return answer;
    }

    // List<LibResourceBean>: the resources of TagName (PrivateRes "Y": the user's uploads) of
    // ResourceType whose title holds ResourceName, a page of PageSize
    private static Object resourceList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject res : Store.table("libResources")) {
            if (inLibrary(res, r, "PrivateRes") && (r.str("TagName").isEmpty() || s(res, "tagname").equals(r.str("TagName")))
                    && s(res, "title").contains(r.str("ResourceName"))) {
                rows.add(res);
            }
        }
        JsonObject answer = page(rows, r);
        answer.addProperty("allCount", String.valueOf(rows.size()));
        return answer;
    }

    // ResourceBean list: the library resources UploadResourceIDs (comma separated) are related to
    // CourseItemID; what is already related is refused
    private static Object addUserResource(Request r) {
        JsonArray data = new JsonArray();
        for (String id : r.str("UploadResourceIDs").split(",")) {
            JsonObject res = Store.find("libResources", "uploadresourceid", id);
            if (res == null) {
                return StandIn.result(0, "资源不存在");
            }
            if (related(r.str("CourseItemID"), id)) {
                return StandIn.result(0, "已关联，请勿重复添加");
            }
            data.add(relate(r.str("CourseID"), r.str("CourseItemID"), id, s(res, "title"), s(res, "sourcetype"), s(res, "isbn"), r.str("UserName")));
        }
        JsonObject answer = StandIn.result(1, "关联成功");
        answer.add("data", data);
        return answer;
    }

    // The owner of the catalogs: the catalog calls name the user by UserID in UserName, the delete
    // by UserName
    private static String owner(Request r) {
        JsonObject u = Account.user(r.str("UserName"));
        if (u == null) {
            u = Store.find("users", "UserID", r.str("UserName"));
        }
        return u == null ? "" : s(u, "UserName");
    }

    private static List<JsonObject> catalogsUnder(String user, String parent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.table("userCatalogs")) {
            if (s(c, "adduser").equals(user) && s(c, "parentid").equals(parent)) {
                rows.add(c);
            }
        }
        return rows;
    }

    // TKSubjectTreeData: {id, name, isParent "1" when it has children, parentIds (its ancestors,
    // comma separated), typeLevel (1 at the top)}
    private static JsonObject catalogNode(JsonObject c) {
        List<String> ancestors = new ArrayList<>();
        for (JsonObject p = Store.find("userCatalogs", "catalogid", s(c, "parentid")); p != null;
             p = Store.find("userCatalogs", "catalogid", s(p, "parentid"))) {
            ancestors.add(0, s(p, "catalogid"));
        }
        JsonObject node = new JsonObject();
        node.addProperty("id", s(c, "catalogid"));
        node.addProperty("name", s(c, "name"));
        node.addProperty("isParent", catalogsUnder(s(c, "adduser"), s(c, "catalogid")).isEmpty() ? "0" : "1");
        node.addProperty("parentIds", String.join(",", ancestors));
        node.addProperty("typeLevel", ancestors.size() + 1);
        return node;
    }

    // List<TKSubjectTreeData>: the user's catalogs under CatalogID (the top ones without it)
    private static Object userCatalogList(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : catalogsUnder(owner(r), r.str("CatalogID"))) {
            data.add(catalogNode(c));
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // TKSubjectTreeData of a new catalog CatalogName under ParentID (at the top without it or with 0), at
    // most five levels deep
    private static Object addUserCatalog(Request r) {
        if (r.str("CatalogName").trim().isEmpty()) {
            return StandIn.result(0, "请输入目录名称");
        }
        String parentId = "0".equals(r.str("ParentID")) ? "" : r.str("ParentID");
        JsonObject parent = Store.find("userCatalogs", "catalogid", parentId);
        if (!parentId.isEmpty() && parent == null) {
            return StandIn.result(0, "目录不存在");
        }
        if (parent != null && catalogNode(parent).get("typeLevel").getAsInt() >= 5) {
            return StandIn.result(0, "最多只能创建5级目录");
        }
        JsonObject c = new JsonObject();
        c.addProperty("catalogid", Store.newId());
        c.addProperty("name", r.str("CatalogName").trim());
        c.addProperty("parentid", parentId);
        c.addProperty("adduser", owner(r));
        Store.table("userCatalogs").add(c);
        JsonObject answer = StandIn.result(1, "添加成功");
        answer.add("data", catalogNode(c));
        return answer;
    }

    // TKSubjectTreeData: the catalog CatalogID renamed CatalogName
    private static Object updateUserCatalog(Request r) {
        JsonObject c = Store.find("userCatalogs", "catalogid", r.str("CatalogID"));
        if (c == null || !s(c, "adduser").equals(owner(r))) {
            return StandIn.result(0, "目录不存在");
        }
        if (r.str("CatalogName").trim().isEmpty()) {
            return StandIn.result(0, "请输入目录名称");
        }
        c.addProperty("name", r.str("CatalogName").trim());
        JsonObject answer = StandIn.result(1, "修改成功");
        answer.add("data", catalogNode(c));
        return answer;
    }

    // BaseResult<String>: deletes the catalogs CatalogIDs (comma separated) with all below them
    private static Object delUserCatalog(Request r) {
        List<String> gone = new ArrayList<>();
        for (String id : r.str("CatalogIDs").split(",")) {
            JsonObject c = Store.find("userCatalogs", "catalogid", id);
            if (c != null && s(c, "adduser").equals(owner(r))) {
                gone.add(id);
            }
        }
        if (gone.isEmpty()) {
            return StandIn.result(0, "请先选择要删除的目录");
        }
        for (int i = 0; i < gone.size(); i++) {
            for (JsonObject child : catalogsUnder(owner(r), gone.get(i))) {
                gone.add(s(child, "catalogid"));
            }
        }
        Store.table("userCatalogs").removeIf(c -> gone.contains(s(c, "catalogid")));
        return StandIn.result(1, "删除成功");
    }

    // List<SelfCreateCatalogBean>: the catalogs {catalogid, catalogname, source} of the unit
    // CourseItemID
    private static Object itemRelaCatalogList(Request r) {
        JsonObject unit = Store.find("courseItems", "courseitemid", r.str("CourseItemID"));
        JsonArray data = new JsonArray();
        if (unit != null && unit.has("catalogs")) {
            for (com.google.gson.JsonElement e : unit.getAsJsonArray("catalogs")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("source", s(unit, "catalogsource"));
                data.add(c);
            }
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    // BaseResult<String>: the unit CourseItemID gets NewName, GroupID and the catalogs CatalogInfo
    // [{CatalogID, CatalogName}] of CatalogSource
    private static Object editCourseItem(Request r) {
        JsonObject unit = Store.find("courseItems", "courseitemid", r.str("CourseItemID"));
        if (unit == null) {
            return StandIn.result(0, "教学单元不存在");
        }
        if (r.str("NewName").trim().isEmpty()) {
            return StandIn.result(0, "请输入教学单元名称");
        }
        unit.addProperty("name", r.str("NewName").trim());
        if (!r.str("GroupID").isEmpty()) {
            unit.addProperty("groupid", r.str("GroupID"));
        }
        JsonArray catalogs = new JsonArray();
        if (r.json().has("CatalogInfo") && r.json().get("CatalogInfo").isJsonArray()) {
            for (com.google.gson.JsonElement e : r.json().getAsJsonArray("CatalogInfo")) {
                JsonObject c = new JsonObject();
                c.addProperty("catalogid", s(e.getAsJsonObject(), "CatalogID"));
                c.addProperty("catalogname", s(e.getAsJsonObject(), "CatalogName"));
                catalogs.add(c);
            }
        }
        unit.add("catalogs", catalogs);
        unit.addProperty("catalogsource", r.str("CatalogSource"));
        return StandIn.result(1, "修改成功");
    }

    private static String param(Request r, String key) {
        return r.params.containsKey(key) ? r.params.get(key) : r.str(key);
    }

    // List<PaperBean>: the papers of userId whose name holds paperName, page pageNo (from 1) of
    // pageSize, grouped by the day they were made: [{date, list: [papers]}], count all of them
    private static Object paperList(Request r) throws Exception {
        if (param(r, "userId").isEmpty()) {
            return StandIn.result(0, "未登录");
        }
        ExamTeacher.seed();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : Store.table("tPapers")) {
            if (s(p, "userId").equals(param(r, "userId")) && s(p, "paperName").contains(param(r, "paperName"))) {
                all.add(p);
            }
        }
        int size = param(r, "pageSize").isEmpty() ? 15 : Integer.parseInt(param(r, "pageSize"));
        int from = Math.min(all.size(), (Math.max(1, param(r, "pageNo").isEmpty() ? 1 : Integer.parseInt(param(r, "pageNo"))) - 1) * size);
        java.util.Map<String, JsonArray> days = new java.util.LinkedHashMap<>();
        for (JsonObject p : all.subList(from, Math.min(all.size(), from + size))) {
            String day = s(p, "beginCreateDate");
            days.computeIfAbsent(day.substring(0, Math.min(10, day.length())), k -> new JsonArray()).add(p);
        }
        JsonArray data = new JsonArray();
        days.forEach((day, papers) -> {
            JsonObject o = new JsonObject();
            o.addProperty("date", day);
            o.add("list", papers);
            data.add(o);
        });
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        answer.addProperty("count", String.valueOf(all.size()));
        return answer;
    }

    // List<TKSubjectTreeData>: the question bank's catalogs (a unit's "tiku" catalogs) of userId under
    // typeId: at the top the majors and syllabi the teacher builds from (ExamTeacher's "tOutlines", which
    // its call isOutlineExists fills on first use), below them their question types ("tTypes", by pid)
    private static Object questionBankCatalogs(Request r) throws Exception {
        JsonArray outlines = ((JsonObject) StandIn.route("exam/js/paper/isOutlineExists").handle(r)).getAsJsonArray("data");
        JsonArray data = new JsonArray();
        if (param(r, "typeId").isEmpty()) {
            for (com.google.gson.JsonElement o : outlines) {
                for (String[] kind : new String[][]{{"majorList", "majorId", "majorName"}, {"syllabusList", "syllabusId", "syllabusName"}}) {
                    for (com.google.gson.JsonElement e : o.getAsJsonObject().getAsJsonArray(kind[0])) {
                        data.add(bankNode(s(e.getAsJsonObject(), kind[1]), s(e.getAsJsonObject(), kind[2]), new ArrayList<>()));
                    }
                }
            }
        } else {
            List<String> ancestors = new ArrayList<>(Arrays.asList(param(r, "typeId")));
            for (JsonObject t = Store.find("tTypes", "id", param(r, "typeId")); t != null; t = Store.find("tTypes", "id", s(t, "pid"))) {
                ancestors.add(0, s(t, "pid"));
            }
            for (JsonObject t : Store.table("tTypes")) {
                if (s(t, "pid").equals(param(r, "typeId"))) {
                    data.add(bankNode(s(t, "id"), s(t, "name"), ancestors));
                }
            }
        }
        JsonObject answer = StandIn.result(1, "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject bankNode(String id, String name, List<String> ancestors) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        node.addProperty("isParent", Store.find("tTypes", "pid", id) == null ? "0" : "1");
        node.addProperty("parentIds", String.join(",", ancestors));
        node.addProperty("typeLevel", ancestors.size() + 1);
        return node;
    }
}
