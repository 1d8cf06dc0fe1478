/*
 * Keeps one shared holder of the logged-in user, read lazily from the user table, plus that user's
 * cloud book identifiers and per-user storage paths. getLoginUser caches the user, and the path
 * getters call initRootPath to fill the five path fields from a preference choice between an
 * internal TEMP directory and the first external SD card. Both logout methods delete every stored
 * user, clear the cached user and the saved id and role preferences, and null the paths so the
 * next getter call rebuilds them.
 */
package com.obnerio.database.service;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileAcessUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserService {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile UserService INSTANCE = null;
    /**
     * Cached login user, filled by getLoginUser and cleared by both logout methods.
     */
    private UserBean userBean;

    public static UserService getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (UserService.class) {
            if (INSTANCE == null) {
                INSTANCE = new UserService();
            }
        }
        return INSTANCE;
    }

    public UserBean getLoginUser() {
        if (userBean != null) {
            return userBean;
        }
        // A null result is not cached, so each later call queries the user table again until a
        // user exists.
        this.userBean = DatabaseHelper.getInstance().userDao().getLoginUser();
        return userBean;
    }

    /**
     * Returns an empty list when no user is logged in. Null entries are skipped, and an entry
     * whose decryption throws is dropped after its stack trace is printed.
     */
    public List<String> getCloundEisbn(){
        List<String> ebsnList = new ArrayList<>();
        if (getLoginUser() != null) {
            List<String> cloudEsbns = DatabaseHelper.getInstance().bookDao().getEisbns(getLoginUser().getUID());
            if(cloudEsbns != null && cloudEsbns.size()>0){
                for(String esbn:cloudEsbns){
                    if(esbn==null){
                        continue;
                    }
                    if(esbn.startsWith("encrypt_")){
                        try {
                            // replace removes every occurrence of the marker, not only the leading
                            // one, before the remainder is decrypted.
                            ebsnList.add(AESCrypt.getInstance("YOUR_AES_KEY_16B").decrypt(esbn.replace("encrypt_","") , true));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        ebsnList.add(esbn);
                    }

                }
            }
        }
        return ebsnList;
    }

    public void logoutUser() {
        DatabaseHelper.getInstance().userDao().deleteAllUser();
        if (userBean != null) {
            userBean = null;
        }
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentUserId", "");
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentRole", "");
        // Nulling the paths makes the next getter call rebuild them for whichever user logs in
        // next.
        rootPath=null;
        onlineTempPath=null;
        pptTempPath=null;
        modelTempPath=null;
        activeTempPath=null;
    }

    public void logout() {
        //注销
        EventBusUtils.sendEvent(new Event<String>("logout"));
        DatabaseHelper.getInstance().userDao().deleteAllUser();
        if (userBean != null) {
            userBean = null;
        }
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentUserId", "");
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentRole", "");
        rootPath=null;
        onlineTempPath=null;
        pptTempPath=null;
        modelTempPath=null;
        activeTempPath=null;
    }

    private String rootPath;
    private String onlineTempPath;

    private String pptTempPath = null;
    private String modelTempPath = null;
    private String activeTempPath = null;

    //true:有Sd卡，可使用；false：没有Sd卡不可以使用
    public boolean initRootPath(){
        boolean useAble = true;
        if(getLoginUser()!=null){
            // Zero, the default, selects the internal TEMP directory. Any other value selects the
            // first external SD card path.
            if(PreferenceUtil.getInstance(BaseApplication.getApplication()).getInt("download_select",0) == 0){
                // For a user whose UID is 42, this gives the TEMP directory path followed by /42/.
                // rootPath and onlineTempPath end with a separator, while the three subfolder
                // paths below do not.
                rootPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator+userBean.getUID()+File.separator;
                onlineTempPath = BaseApplication.getApplication().getFilesDir().getPath() + File.separator+userBean.getUID()+File.separator;

                pptTempPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator+userBean.getUID()+ File.separator +
                        "PPT";
                modelTempPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator+userBean.getUID()+ File.separator +
                        "model";
                activeTempPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() + File.separator+userBean.getUID()+ File.separator +
                        "active";
            }else{
                // With no SD card, the method returns false and leaves the five paths as they
                // were, which may still be null.
                if(FileAcessUtil.getExtSDCardPaths().isEmpty()){
                    useAble=false;
                }else{
                    // getAbsolutePath drops the trailing separator here, so on the SD branch
                    // rootPath and onlineTempPath end without one, while the three subfolder paths
                    // have one appended.
                    rootPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),"TEMP"+ File.separator+userBean.getUID()+  File.separator).getAbsolutePath() ;
                    onlineTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),"ONLINETEMP"+ File.separator+userBean.getUID()+  File.separator).getAbsolutePath() ;
                    pptTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),
                            "TEMP"+ File.separator+userBean.getUID()+  File.separator+
                            "PPT").getAbsolutePath()+File.separator ;
                    modelTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),
                            "TEMP"+ File.separator+userBean.getUID()+  File.separator+
                                    "model").getAbsolutePath()+File.separator ;
                    activeTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),
                            "TEMP"+ File.separator+userBean.getUID()+  File.separator+
                                    "active").getAbsolutePath()+File.separator ;
                }
            }
        }else{
            // With no logged-in user, the paths are shared rather than per-user, and rootPath is
            // set even when no SD card is found.
            rootPath = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath() ;
            if(FileAcessUtil.getExtSDCardPaths().isEmpty()){
                // Returning here leaves onlineTempPath and the three subfolder paths unchanged.
                return false;
            }
            onlineTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),"ONLINETEMP").getAbsolutePath() ;
            pptTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),
                    "TEMP" + File.separator+
                    "PPT").getAbsolutePath()+File.separator ;

            modelTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),
                    "TEMP" + File.separator+
                            "model").getAbsolutePath()+File.separator ;
            activeTempPath = FileAcessUtil.getCustomDirectory(FileAcessUtil.getExtSDCardPaths().get(0),
                    "TEMP" + File.separator+
                            "active").getAbsolutePath()+File.separator ;
        }
        return useAble;
    }

    /**
     * Each getter runs initRootPath only while its own field is empty. If initialisation cannot
     * set that field, the getter returns it unset and retries on the next call.
     */
    public String getRootPath() {
        if(StringUtils.isEmpty(rootPath)){
            initRootPath();
        }
        return rootPath;
    }

    public String getOnlineTempPath() {
        if(StringUtils.isEmpty(onlineTempPath)){
            initRootPath();
        }
        return onlineTempPath;
    }

    public String getPptTempPath() {
        if(StringUtils.isEmpty(pptTempPath)){
            initRootPath();
        }
        return pptTempPath;
    }

    public String getModelTempPath() {
        if(StringUtils.isEmpty(modelTempPath)){
            initRootPath();
        }
        return modelTempPath;
    }

    public String getActiveTempPath() {
        if(StringUtils.isEmpty(activeTempPath)){
            initRootPath();
        }
        return activeTempPath;
    }
}
