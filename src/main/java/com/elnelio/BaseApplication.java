package com.elnelio;

import android.content.ContextWrapper;

import com.elnelio.common.utils.DeviceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnerio.elearning.MyUnityPlayer;

/**
 * The reader's view of the APK's one Application (com.elnelio.common.base.BaseApplication): its
 * context, the AR player that the AR screens share, and the options of the reader's pictures (the
 * image loader is set up with them when this class is first used).
 */
public class BaseApplication extends ContextWrapper {
    public static DisplayImageOptions options;
    public static String VERSION_NAME;
    private static BaseApplication instance;
    private MyUnityPlayer mUnityPlayer;

    static {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplication())
                    .defaultDisplayImageOptions(options).build());
        }
        VERSION_NAME = getApplication().getVERSION_NAME();
    }

    private BaseApplication(com.elnelio.common.base.BaseApplication application) {
        super(application);
    }

    public static com.elnelio.common.base.BaseApplication getApplication() {
        return com.elnelio.common.base.BaseApplication.getApplication();
    }

    public static synchronized BaseApplication getInstance() {
        if (instance == null || instance.getBaseContext() != getApplication()) {
            instance = new BaseApplication(getApplication());
        }
        return instance;
    }

    /**
     * The one AR player, made on first use; each AR screen moves it into its own layout.
     */
    public MyUnityPlayer getmUnityPlayer() {
        if (mUnityPlayer == null) {
            mUnityPlayer = new MyUnityPlayer(this);
        }
        return mUnityPlayer;
    }

    public int getVERSION_CODE() {
        return getApplication().getVERSION_CODE();
    }

    public boolean isPad() {
        return DeviceUtil.isPad();
    }
}
