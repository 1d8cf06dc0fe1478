/*
 * Reads the OBJ file named by the obj_path extra once, in onCreate. It then shows the obj_name
 * extra with counts of the file's vertex lines and face lines, or a message that the file could
 * not be read.
 */
package com.rw.learning.zengzhi.reader.objloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the book's 3D model viewer (a renderer, not rebuilt): shows the model's name and
 * how many vertices and faces its OBJ file holds.
 */
public class ObjLoaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("obj_path");
        int vertices = 0, faces = 0;
        boolean failed = false;
        // A missing obj_path extra makes FileReader throw NullPointerException, which is caught
        // along with IOException, so the screen still shows the failure text.
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Only lines starting with "v " count as vertices, so vn and vt lines are not
                // counted; faces likewise need "f ".
                if (line.startsWith("v ")) vertices++;
                else if (line.startsWith("f ")) faces++;
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            failed = true;
        }
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("obj_name") + "\n"
                + (failed ? "Could not read the model file" : vertices + " vertices, " + faces + " faces"));
        setTitle(getIntent().getStringExtra("obj_name"));
        setContentView(text);
    }
}
