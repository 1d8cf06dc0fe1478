/*
 * Declares the MVP contract for the video list: a presenter loads a book's videos by book ID, and
 * the view receives the resulting list through showData.
 */
package com.obnerio.manage.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.database.entities.VideoBean;

import java.util.List;

public interface VideoContract {
    interface Model extends IBaseModel {
    }

    interface View extends IBaseView {
        /**
         * 获取数据后调用显示
         * @param videoLists
         */
        void showData(List<VideoBean> videoLists);
    }

    interface Presenter {
        /**
         * 加载数据
         * @param BookID
         */
        void loadData(String BookID);
    }
}
