package com.obnerio.course.activities.discuss;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import java.util.ArrayList;
import java.util.List;

/** A class with its discussion circle, posts and sign-ins in the stand-in's store, and its lists' titles, for the discussion tests. */
public final class DiscussTests {
    private DiscussTests() {
    }

    public static final String CLASS = "dc-1";

    public static void seedClass() {
        CourseTests.teachersClass(CLASS, "讨论班", "DC0001", "201");
        server.Store.table("posts").removeIf(p -> p.get("circleid").getAsString().equals(CLASS));
        server.Store.table("activities").removeIf(a -> a.has("courseprivid") && a.get("courseprivid").getAsString().equals(CLASS));
    }

    /** Takes the class's posts and their replies out of the store again. */
    public static void removePosts() {
        server.Store.table("replies").removeIf(r -> server.Store.find("posts", "id", r.get("infoid").getAsString()) != null
                && CLASS.equals(server.Store.find("posts", "id", r.get("infoid").getAsString()).get("circleid").getAsString()));
        server.Store.table("posts").removeIf(p -> p.get("circleid").getAsString().equals(CLASS));
    }

    /** A post of user in the class; returns its id. */
    public static String post(String user, String title, String content) {
        String id = server.Store.newId();
        CourseTests.row("posts", "id", id, "circleid", CLASS, "courseprivid", CLASS, "title", title, "content", content,
                "adduser", user, "addtime", "2026-01-01 08:00:00", "permitreply", "0");
        return id;
    }

    /** A sign-in of the class, running for the next hour. */
    public static void runningSignIn() {
        CourseTests.row("activities", "id", server.Store.newId(), "courseprivid", CLASS, "type", "sign", "keyword", "",
                "addtime", "2026-01-01 08:00:00", "endtime", System.currentTimeMillis() + 3600000);
    }

    /** The titles that a discussion list shows. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvQuestion);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
