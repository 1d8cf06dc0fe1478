/*
 * Lazy singleton that builds a DownloadVideoInfo for a VideoBean and upserts the bean locally. The
 * download id, encrypted request URL, ticket and save path follow the same scheme as model
 * downloads, with videoPath in the request JSON. saveVideoBean matches an existing row by book id,
 * path and the bean's own userId.
 */
package com.obnerio.utils;

import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadVideoInfo;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CreateVideoDownloadUtil {

    private static volatile CreateVideoDownloadUtil INSTANCE ;

    private CreateVideoDownloadUtil(){

    };

    public static CreateVideoDownloadUtil getInstance(){
        if(INSTANCE == null){
            synchronized (CreateVideoDownloadUtil.class){
                if(INSTANCE == null){
                    INSTANCE = new CreateVideoDownloadUtil();
                }
            }
        }
        return INSTANCE;
    }

    public DownloadVideoInfo getDownloadVideoInfo(VideoBean videoBean){
        DownloadVideoInfo downloadVideo=new DownloadVideoInfo();
        // Book 12 with path v/1.mp4 gives the id 12~~&v/1.mp4.
        downloadVideo.setDownloadId(videoBean.serviceBookId+ "~~&"+videoBean.path);
        StringBuffer urlPath=new StringBuffer();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("EISBN", videoBean.isbn);
            jsonObject.put("videoPath", videoBean.path);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo());
            String base=urlPath.append("http://app.publisher.example/books/zzfw_VideoDownload2.zaction?").append(String.format("%s%s", "json=", URLEncoder.encode(AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(NBSJSONObjectInstrumentation.toString(jsonObject))))).toString();
            downloadVideo.setUrl(base);
            downloadVideo.setTicket(UserService.getInstance().getLoginUser().getUID());
            // Saved under root/bookId/path, so any subfolders in the server path are kept.
            downloadVideo.setFileSavePath(String.format("%s%s%s%s%s",UserService.getInstance().getRootPath(),File.separator,videoBean.serviceBookId,File.separator,videoBean.path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadVideo;
    }

    public void saveVideoBean(VideoBean videoBean){
        // The lookup uses the bean's userId as given and does not set it from the logged-in user,
        // so callers must fill it in first.
        VideoBean bean = DatabaseHelper.getInstance().videoDao().
                getLocalVideoBean(videoBean.serviceBookId,
                        videoBean.path,videoBean.userId);

        if (bean == null) {
            DatabaseHelper.getInstance().videoDao().insert(videoBean);
        } else {
            // Reusing the primary key turns the write into an update of the matched row.
            videoBean.setPriId(bean.getPriId());
            DatabaseHelper.getInstance().videoDao().update(videoBean);
        }
    }
}
