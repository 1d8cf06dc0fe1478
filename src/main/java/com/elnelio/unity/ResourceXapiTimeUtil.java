/*
 * Posts an xAPI "Completed" statement recording how long a resource was viewed, with book details
 * attached when the book can be found. The book is looked up in the local database by id and login
 * user, then in a cached bookshelf list, and its download state is turned into a text label for
 * the statement. Any exception along the way is printed and swallowed, so callers get no signal of
 * failure.
 */
package com.elnelio.unity;

import com.common.download.DownloadState;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.utils.SharedPreferencesList;

import java.util.List;

public class ResourceXapiTimeUtil {

    /**
     * 资源浏览时长
     */
    public static void resourceTimePost(String bookid,String time,String name,String activityType,String activityName,String startTime,String endTime){
        try {
            // An empty bookid is looked up as id 0; a non-numeric one throws
            // NumberFormatException, which the catch below prints, and then nothing is posted.
            BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(bookid)?0:Integer.parseInt(bookid),
                    UserService.getInstance().getLoginUser().getUID());
            if (bookBean == null){
                // Fallback lookup: the list saved under "bookShelfData" is scanned and the first
                // entry with a matching id is used.
                List<BookBean> bookshelfBookList = SharedPreferencesList.getDataList("bookShelfData");
                if (bookshelfBookList!=null){
                    for (BookBean info:bookshelfBookList){
                        // The isEmpty check keeps parseInt from running on an empty id, so with
                        // bookid "" no shelf entry can ever match.
                        if (info!=null&&!StringUtils.isEmpty(bookid)&&Integer.parseInt(bookid)==info.getId()){
                            //本书在书架中
                            bookBean = info;
                            break;
                        }
                    }
                }
            }
            BookInfo data = null;
            if (bookBean!=null){
                data = new BookInfo();
                data.setBookName(bookBean.getName());
                data.setIsbn(bookBean.getNotEncryptIsbn());
                data.setSize(bookBean.getEbooksize());
                // A download state that matches none of the branches leaves the label empty;
                // WAITING and WIFISTOP share one label.
                String downloadStatus = "";
                if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                    downloadStatus = "下载完成";
                }else if (bookBean.getDownstatus() == DownloadState.UNZIP.value()) {
                    downloadStatus = "解压中";
                }else if (bookBean.getDownstatus() == DownloadState.STARTED.value()) {
                    downloadStatus = "下载中";
                } else if (bookBean.getDownstatus() == DownloadState.STOPPED.value()) {
                    downloadStatus = "暂停中";
                } else if (bookBean.getDownstatus() == DownloadState.WAITING.value() || bookBean.getDownstatus() == DownloadState.WIFISTOP.value()) {
                    downloadStatus = "等待中";
                } else if (bookBean.getDownstatus() == DownloadState.ERROR.value()) {
                    downloadStatus = "下载出错";
                } else if (bookBean.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
                    downloadStatus = "未下载";
                }
                data.setStatus(downloadStatus);
            }
            // When no book was found, an empty BookInfo is still created so the time and name are
            // sent in the statement anyway.
            if (data == null){
                data = new BookInfo();
            }
            data.setInfo(time);
            data.setName(name);
            // The statement's end time is the system date at the moment of posting, while
            // startTime is passed through as given.
            XApiUtil.postStatement(XApiBean.builder().action("Completed")
                    .actionName("资源浏览信息时长")
                    .activityId(bookid).activityType(activityType).startTime(startTime)
                    .endTime(DateUtils.getSystemDate()).activityName(activityName).bookInfo(data).build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
