/*
 * Process-wide cache of MediaPlayer objects keyed by caller-chosen strings, created lazily as a
 * double-checked singleton. initMediaplayer and pageAudioSeekPlayPause prepare a player
 * synchronously for a file path or URL and cache it only if preparing succeeds. Later play calls
 * on the same key toggle between play and pause. clearAllParms releases every cached player and
 * empties the map.
 */
package com.obnerio.course.widget;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * des:myMediaPlayer 管理工具类
 */

public class MyAudioManager {

    /**
     * Declared volatile so another thread never sees a half-built instance through the unlocked
     * first check.
     */
    private static volatile MyAudioManager instance=null;
    private MyAudioManager(){}
    public static MyAudioManager getAudioManger(){
        if (instance==null){
            synchronized (MyAudioManager.class){
                if (instance==null){
                    instance=new MyAudioManager();
                }
            }
        }
        return instance;
    }

    //=========================MediaPlayer==============================
    private int isplayPosition=0;
    private Handler handler = new Handler();
    private Map<String,MediaPlayer> mediaPlayerCache=new HashMap<>();

    /**
     * 找到对应的mediaPlayer 对像
     * @param key mediaplayer的key
     * @return 缓存中的mediaPlayer，没有则为null
     */
    public MediaPlayer lookForMedaiPlayerById(String key){
        return mediaPlayerCache.get(key);
    }

    /**
     * 移除缓存
     * @param key mediaplayer的key
     */
    public void removeKey(String key){
        // Only drops the entry and does not release the player, so the caller owns it from then
        // on.
        mediaPlayerCache.remove(key);
    }

    /**
     * 在缓存中创建一个mediaPlayer
     * @param key
     * @param fileOrUrl
     */
    public void initMediaplayer(String key,String fileOrUrl){
        MediaPlayer mediaPlayer = mediaPlayerCache.get(key);
        if (mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            try {
                mediaPlayer.setDataSource(fileOrUrl);
                // prepare() blocks until the player is ready, so for a URL this call waits on the
                // network.
                mediaPlayer.prepare();
                mediaPlayerCache.put(key,mediaPlayer);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
            }
        }
    }

    /**
     * 对音频的处理播放：没有缓存则创建并播放，否则切换播放/暂停
     * @param key
     * @param fileOrUrl
     */
    public void pageAudioSeekPlayPause(String key, String fileOrUrl, final MyAudioFinishedListener finishedListener){
        // The same key returns the same player: the second call pauses it and the third resumes
        // it.
        MediaPlayer mediaPlayer = mediaPlayerCache.get(key);
        if (mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            try {
                mediaPlayer.setDataSource(fileOrUrl);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayerCache.put(key,mediaPlayer);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                return;
            }
        }else {
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }else {
                mediaPlayer.start();
            }
        }
        // Set on every call, replacing the previous listener, so only the latest finishedListener
        // is notified, and only when playback reaches its end, not on pause.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (finishedListener != null) {
                    finishedListener.finished();
                }
            }
        });
    }

    /**
     * 移除所有资源
     */
    public void clearAllParms(){
        isplayPosition = 0;
        if (mediaPlayerCache.isEmpty()){
            return;
        }
        Iterator<Map.Entry<String, MediaPlayer>> it = mediaPlayerCache.entrySet().iterator();
        while (it.hasNext()) {
            MediaPlayer mediaPlayer = it.next().getValue();
            // Failures are caught per player, so the rest are still released before the map is
            // cleared.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaPlayerCache.clear();
        System.gc();
    }

    public  void clearAllMediaPlayer(){
        clearAllParms();
    }
}
