/*
 * Seeds one finished model download straight into the local database for a freshly logged-in user.
 * It then opens the model manager and drives its edit mode under Robolectric. A delete with
 * nothing chosen must raise a prompt. After choosing all, a confirmed delete must leave the model
 * list for that book and user empty.
 */
package com.obnerio.modelmanage;

import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.common.model.download.DownloadModelState;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The downloaded 3D models of every book, opened from a book's download screen: choose them and delete them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ModelManageActivityTest {

    @Test
    public void deletesTheChosenModelsAndAsksForAChoiceFirst() throws Exception {
        // Runs before login, so the uid below and the database row both come after the reset.
        LocalStoreTest.resetSingletons();
        String uid = LocalStoreTest.login().getUID();
        CatalogModelInfo model = new CatalogModelInfo();
        model.serviceBookId = "101";
        model.bookName = "内科学";
        model.name = "心脏";
        model.path = "3d/heart.zip";
        model.userId = uid;
        // The row is a finished download tied to this uid and book 101, the same pair the final
        // getModelList query reads.
        model.downLoadStatus = DownloadModelState.FINISHED.value();
        DatabaseHelper.getInstance().catalogModelDao().insert(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelManageActivity.class)
                .putExtra("position", "个人中心");
        ModelManageActivity activity = Robolectric.buildActivity(ModelManageActivity.class, intent).setup().get();
        // The title bar's right view is tapped before any delete or select-all tap.
        click(activity.findViewById(R.id.rightview));

        // Nothing is selected yet, so delete must show the asking-for-a-choice prompt instead of
        // deleting. Its positive button dismisses it.
        click(activity.findViewById(R.id.delete_all));
        assertEquals("请选择模型", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Select-all marks the single seeded model, so the next delete reaches the confirmation
        // dialog.
        click(activity.findViewById(R.id.iv_all_check));
        click(activity.findViewById(R.id.delete_all));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除所选模型吗", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the confirm click posted before the database is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list for book 101 and this uid shows that the seeded row was deleted.
        assertTrue(DatabaseHelper.getInstance().catalogModelDao().getModelList("101", uid).isEmpty());
    }
}
