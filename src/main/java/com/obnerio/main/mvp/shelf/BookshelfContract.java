/*
 * Declares the bookshelf contract: the presenter loads, saves, deletes and parses books, the view
 * shows the list and reports deletions by list position, and the model handles the remote shelf
 * request and local book storage.
 */
package com.obnerio.main.mvp.shelf;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.database.entities.BookBean;
import com.obnerio.main.bean.BookResourceBean;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public interface BookshelfContract {

    interface Presenter {
        void loadData();
        void saveBook(BookBean bean);
        void deleteBook(BookBean... bean);
        void updateDownloadBook(BookBean bookBean,int status);
        void deleteBookByUser(BookBean bean, int position);
        ArrayList<BookResourceBean> parseResourceString(String bookInfo, BookBean bookBean) throws Exception;
    }

    interface View extends IBaseView {
        void showData(List<BookBean> books);
        void finishRefresh();
        void deleteSuccess(int position);
        void updateDeleteSuccess(int position,BookBean bookBean);
    }

    interface Model extends IBaseModel {
        void saveBook(BookBean bean);
        void deleteBook(BookBean... bean);
        /**
         * Returns the Disposable of the remote shelf request so the caller can cancel it; results
         * arrive through the callback.
         */
        Disposable getBookShelfData(SimpleCallBack<String> callBack);
        List<BookBean> getLocalBooks();
    }
}
