/*
 * Builds a DownloadInfo for a book. It fills in the book id, the unzip flag, the user's ticket, a
 * zip save path under the user's root path, and a download URL whose json parameter is the
 * AES-encrypted, URL-encoded request JSON.
 */
package com.obnerio.utils;

import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.DownloadInfo;
import com.obnerio.database.service.UserService;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CreateDownloadUtil {

    public static DownloadInfo createDownloadInfo(BookBean bookBean){
        try {
            DownloadInfo downloadinfo =new DownloadInfo();
            downloadinfo.setDownloadId(bookBean.getId());
            downloadinfo.setUnzip(true);
            downloadinfo.setTicket(UserService.getInstance().getLoginUser().getUID());
            // The save path is rootPath, separator, book id, then .zip; for id 123 that is
            // root/123.zip.
            downloadinfo.setFileSavePath(String.format("%s%s%s%s", UserService.getInstance().getRootPath(),File.separator,bookBean.getId(),".zip"));
            downloadinfo.setState(bookBean.getDownstatus());

            // A failure while building the URL still returns the info, only without a URL.
            // Failures above this block, such as having no logged-in user, return null.
            try {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                jsonObject.put("EISBN", bookBean.getNotEncryptIsbn());
                jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo());
                // The request JSON is turned into text by the instrumented toString, encrypted,
                // and then URL-encoded below as the json query value.
                String encryptString=AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(NBSJSONObjectInstrumentation.toString(jsonObject));
                String url=String.format("%s%s%s", "http://app.publisher.example/books/zzfw_BookDownload.zaction?", "json=", URLEncoder.encode(encryptString));
                downloadinfo.setUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadinfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
