package com.tortetec.exam_android.increment.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.activity.OffLineDoHomeWorkActivity;
import com.tortetec.exam_android.increment.listener.IncrementInsertListener;
import com.tortetec.exam_android.utils.GsonUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Opens an offline practice paper of a downloaded book (a folder holding paper.json, the JSON
 * list of its questions, and the images it names). The paper's id is the book's ISBN and the
 * folder's name; its questions are copied into the local "increment" table the first time, then
 * OffLineDoHomeWorkActivity shows them.
 */
public class OffLineEntranceUtil {
    static final String PAPER_FILE = "paper.json";

    public static void onClick(Activity activity, String path, String isbn) {
        onClick(activity, path, isbn, null);
    }

    /** onDone is told when the paper has been opened or could not be read. */
    public static void onClick(final Activity activity, String path, String isbn, final DialogInterface.OnDismissListener onDone) {
        File dir = new File(path);
        final String testId = isbn + "_" + dir.getName();
        BitmapUtil.setBasePath(dir.getPath());
        SubjectService dao = new SubjectService();
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在打开试卷...");
        dialog.setOnDismissListener(onDone);
        dialog.show();
        if (dao.findIncrementPaperById(testId)) {
            open(activity, testId, dialog);
            return;
        }
        List<Subject> subjects;
        try {
            String json = new String(Files.readAllBytes(new File(dir, PAPER_FILE).toPath()), StandardCharsets.UTF_8);
            subjects = GsonUtil.deser(json, new TypeToken<List<Subject>>() {
            }.getType());
        } catch (Exception e) {
            subjects = null;
        }
        if (subjects == null || subjects.isEmpty()) {
            Toast.makeText(activity, "试卷文件不存在或已损坏", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        dao.insertIncrement(subjects, testId, new IncrementInsertListener() {
            @Override
            public void insertSuccess(String id, String fileBasePath) {
                open(activity, id, dialog);
            }

            @Override
            public void insertError() {
                Toast.makeText(activity, "试卷保存失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }, dir.getPath());
    }

    private static void open(Activity activity, String testId, ProgressDialog dialog) {
        activity.startActivity(new Intent(activity, OffLineDoHomeWorkActivity.class).putExtra("testId", testId));
        dialog.dismiss();
    }
}
