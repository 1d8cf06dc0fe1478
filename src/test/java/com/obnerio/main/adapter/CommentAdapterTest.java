/*
 * Builds a CommentAdapter for the full list (source 1) over one real comment followed by an empty
 * CommentsInfo. It then creates the view holder for the type of position 1 and expects that row's
 * first child to read 没有更多了.
 */
package com.obnerio.main.adapter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.main.bean.CommentsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The comment list's rows: the placeholder after the comments of the full list (source 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommentAdapterTest {

    @Test
    public void thePlaceholderAfterTheCommentsOfTheFullListSaysNoMore() {
        CommentsInfo comment = new CommentsInfo();
        comment.setContent("Good book");
        comment.setCommentuser("student");
        List<CommentsInfo> data = new ArrayList<>();
        data.add(comment);
        // An empty bean at position 1, after the one comment, for the placeholder row.
        data.add(new CommentsInfo());
        CommentAdapter adapter = new CommentAdapter();
        adapter.setmData(data);
        adapter.setSource(1);
        // onCreateViewHolder is called directly with a bare FrameLayout as parent, so no
        // RecyclerView is needed; only the view type of position 1 decides which row is built.
        ViewGroup row = (ViewGroup) adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(1)).itemView;
        assertEquals("没有更多了", ((TextView) row.getChildAt(0)).getText().toString());
    }
}
