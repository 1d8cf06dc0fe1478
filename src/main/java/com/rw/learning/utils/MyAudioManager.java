/*
 * Keeps one MediaPlayer per page id in a map inside a lazily created singleton, so each page's
 * audio can be prepared once and then toggled. initMediaplayer prepares a player without starting
 * it, pageAudioSeekPlayPause creates and starts one or toggles an existing one, and clearAllParms
 * pauses and releases every cached player before emptying the map. The map is a plain HashMap with
 * no locking.
 */
package com.rw.learning.utils;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 课本封面播放控制管理类
 */
public class MyAudioManager {
    //分配Handler
    private Handler handler = new Handler();
    /**
     * volatile lets the double-checked locking in getAudioManger publish a fully built instance to
     * other threads.
     */
    private volatile static MyAudioManager instance;
    //记录当前播放位置
    private int isplayPosition = 0;
    //key:页面id,value:MediaPlayer
    private Map<String, MediaPlayer> mediaPlayerCache = new HashMap<>();

    public static MyAudioManager getAudioManger() {
        if (null == instance) {
            synchronized (MyAudioManager.class) {
                if (null == instance) {
                    instance = new MyAudioManager();
                }
            }
        }
        return instance;
    }

    private MyAudioManager() {
        super();
    }

    /**
     * 根据页面id查找mediaplayer
     *
     * @param key
     */
    public MediaPlayer lookForMedaiPlayerById(String key) {
        MediaPlayer mp = null;
        if (!mediaPlayerCache.isEmpty()) {
            mp = mediaPlayerCache.get(key);
        }
        return mp;
    }

    /**
     * 课本封面，移除一个key key:是页面id
     *
     * @param key
     */
    public void removeKey(String key) {
        // Only the map entry is removed; the player is not paused or released here.
        mediaPlayerCache.remove(key);
    }

    /**
     * 初始化mediaplayer
     *
     * @param key
     * @param path
     */
    public void initMediaplayer(String key, String path) {
        MediaPlayer mediaPlayer = mediaPlayerCache.get(key);
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                // prepare is synchronous, and a player is cached only after it succeeds; on
                // IOException it is released and the next call for the key tries again.
                mediaPlayer.prepare();
                mediaPlayerCache.put(key, mediaPlayer);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
            }

        }

    }

    /**
     * 控制当前播放与暂停
     * @param key 页面id
     * @param path 音频路径
     * @param lisener 播放结束监听
     */
    public void pageAudioSeekPlayPause(String key, String path, final MyAudioFinishedListener lisener) {

        MediaPlayer mediaPlayer = mediaPlayerCache.get(key);
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayerCache.put(key, mediaPlayer);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                // Returning here means no completion listener is set for a player that failed to
                // prepare.
                return;
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
        // The listener is set again on every call, replacing the previous one, so only the most
        // recent caller is notified when playback ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (null != lisener) {
                    lisener.finished();
                }
            }
        });
    }

    /**
     * 清空数据
     */
    public void clearAllParms() {
        isplayPosition = 0;
        if (!mediaPlayerCache.isEmpty()) {
            Iterator<Map.Entry<String, MediaPlayer>> iter = mediaPlayerCache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, MediaPlayer> entry = iter.next();
                MediaPlayer val = entry.getValue();
                // Each player is handled in its own try, so one failing pause or release does not
                // stop the rest from being released.
                try {
                    if (val.isPlaying()) {
                        val.pause();
                    }
                    val.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            mediaPlayerCache.clear();
            System.gc();
        }
    }

    public void clearAllMediaPlayer(){
        clearAllParms();
    }
}
