package com.obnerio.course.activities.discuss;

import com.google.gson.JsonObject;

/** A class with its discussion circle and posts in the stand-in's store, for the discussion tests. */
public final class DiscussTests {
    private DiscussTests() {
    }

    public static final String CLASS = "dc-1";

    public static void seedClass() {
        if (server.Store.find("classes", "id", CLASS) == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", CLASS);
            c.addProperty("name", "讨论班");
            c.addProperty("classcode", "DC0001");
            c.addProperty("courseid", "201");
            c.addProperty("creator", "teacher");
            c.addProperty("status", "1");
            server.Store.table("classes").add(c);
        }
        server.Store.table("posts").removeIf(p -> p.get("circleid").getAsString().equals(CLASS));
    }

    /** A post of user in the class; returns its id. */
    public static String post(String user, String title, String content) {
        JsonObject p = new JsonObject();
        String id = server.Store.newId();
        p.addProperty("id", id);
        p.addProperty("circleid", CLASS);
        p.addProperty("courseprivid", CLASS);
        p.addProperty("title", title);
        p.addProperty("content", content);
        p.addProperty("adduser", user);
        p.addProperty("addtime", "2026-01-01 08:00:00");
        p.addProperty("permitreply", "0");
        server.Store.table("posts").add(p);
        return id;
    }
}
