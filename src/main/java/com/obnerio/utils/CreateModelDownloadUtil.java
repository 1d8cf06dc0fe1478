/*
 * Lazy singleton that turns a catalog model entry into a DownloadModelInfo and upserts that entry
 * in the local database. getDownloadModelInfo sets an id built from the service book id and path,
 * an encrypted request URL, the user's ticket and a save path under the user's root path.
 * saveCatalogModelInfo looks up an existing row by book id, path and current user id, then inserts
 * or updates.
 */
package com.obnerio.utils;

import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.DownloadModelInfo;
import com.obnerio.database.service.UserService;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CreateModelDownloadUtil {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CreateModelDownloadUtil INSTANCE ;

    private CreateModelDownloadUtil(){

    };

    public static CreateModelDownloadUtil getInstance(){
        if(INSTANCE == null){
            synchronized (CreateModelDownloadUtil.class){
                if(INSTANCE == null){
                    INSTANCE = new CreateModelDownloadUtil();
                }
            }
        }
        return INSTANCE;
    }

    public DownloadModelInfo getDownloadModelInfo(CatalogModelInfo catalogModelInfo){
        DownloadModelInfo downloadModelInfo=new DownloadModelInfo();
        // The id joins book id and path with ~~&; book 12 with path a/b.zip gives 12~~&a/b.zip.
        downloadModelInfo.setDownloadId(catalogModelInfo.getServiceBookId()+ "~~&"+catalogModelInfo.getPath());
        StringBuffer urlPath=new StringBuffer();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsonObject.put("EISBN", catalogModelInfo.getIsbn());
            // For AR entries the requested path replaces .zip with _android.zip, so m.zip becomes
            // m_android.zip. The save path below still uses the original path.
            if ("1".equals(catalogModelInfo.getIsAr())){
                String tempPath = catalogModelInfo.getPath().replace(".zip", "_android.zip");
                jsonObject.put("modelPath", tempPath);
            }else {
                jsonObject.put("modelPath", catalogModelInfo.getPath());
            }
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo());
            String base=urlPath.append("http://app.publisher.example/books/ModelDownload.zaction?").append(String.format("%s%s", "json=", URLEncoder.encode(AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(NBSJSONObjectInstrumentation.toString(jsonObject))))).toString();
            downloadModelInfo.setUrl(base);
            downloadModelInfo.setTicket(UserService.getInstance().getLoginUser().getUID());
            downloadModelInfo.setFileSavePath(String.format("%s%s%s%s%s",UserService.getInstance().getRootPath(),File.separator,catalogModelInfo.getServiceBookId(),File.separator,catalogModelInfo.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadModelInfo;
    }

    public void saveCatalogModelInfo(CatalogModelInfo catalogModelInfo){
        CatalogModelInfo bean = DatabaseHelper.getInstance().catalogModelDao().
                getLocalModel(catalogModelInfo.getServiceBookId(),
                        catalogModelInfo.getPath(),UserService.getInstance().getLoginUser().getUID());
        // The current user's id is set on the passed object before the write, so the stored row
        // belongs to that user.
        catalogModelInfo.setUserId(UserService.getInstance().getLoginUser().getUID());
        if (bean == null) {
            DatabaseHelper.getInstance().catalogModelDao().insert(catalogModelInfo);
        } else {
            // Copying the primary key makes update overwrite the matched row instead of adding a
            // second one.
            catalogModelInfo.setPriId(bean.getPriId());
            DatabaseHelper.getInstance().catalogModelDao().update(catalogModelInfo);
        }
    }
}
