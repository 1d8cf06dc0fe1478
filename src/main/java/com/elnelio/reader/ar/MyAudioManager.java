/*
 * Keeps one MediaPlayer per page id in a process-wide singleton so each page's audio can be
 * toggled between play and pause. The first toggle for a page creates, prepares and starts a
 * player and caches it, and later toggles pause or resume that same player. clearAllParms releases
 * every cached player and empties the cache, so the next toggle for any page starts again with a
 * new player.
 */
package com.elnelio.reader.ar;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyAudioManager {
    /**
     * volatile so the double-checked lock in getAudioManger never hands another thread a
     * half-built instance.
     */
    private volatile static MyAudioManager instance;
    private Map<String,MediaPlayer> mediaPlayerCache;
    private int isplayPosition = 0;
    private Handler handler = new Handler();
    private MyAudioManager(){
        mediaPlayerCache = new HashMap<>();
    }
    public static MyAudioManager getAudioManger(){
        if (instance==null){
            synchronized(MyAudioManager.class){
                if (instance==null){
                    instance = new MyAudioManager();
                }
            }
        }
        return instance;
    }

    public MediaPlayer lookForMedaiPlayerById(String id){
        return mediaPlayerCache.get(id);
    }

    public void removeKey(String id){
        mediaPlayerCache.remove(id);
    }

    /**
     * On a cache miss the player is cached only once prepare and start succeed; an IOException
     * releases it and returns without caching, so the next call for that page tries again.
     */
    public void pageAudioSeekPlayPause(String pageId,String audioPath,final MyAudioFinishedListener finishedListener){
        MediaPlayer myMediaPlayer = mediaPlayerCache.get(pageId);
        if (myMediaPlayer==null){
            myMediaPlayer = new MediaPlayer();
            try {
                myMediaPlayer.setDataSource(audioPath);
                myMediaPlayer.prepare();
                myMediaPlayer.start();
                mediaPlayerCache.put(pageId,myMediaPlayer);
            } catch (IOException e) {
                e.printStackTrace();
                myMediaPlayer.release();
                return;
            }
        } else {
            if (myMediaPlayer.isPlaying()){
                myMediaPlayer.pause();
            }else{
                myMediaPlayer.start();
            }
        }
        // Replaced on every successful call, so only the latest finishedListener hears completion;
        // a null listener is allowed and simply skipped.
        myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (finishedListener!=null){
                    finishedListener.finished();
                }
            }
        });

    }
    public void clearAllParms() {
        isplayPosition = 0;
        if (!mediaPlayerCache.isEmpty()) {
            Set<Map.Entry<String, MediaPlayer>> entrySet = mediaPlayerCache.entrySet();
            Iterator<Map.Entry<String, MediaPlayer>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, MediaPlayer> next = entryIterator.next();
                MediaPlayer mediaPlayer = next.getValue();
                // Each player gets its own try, so one failing player still lets the rest be
                // released.
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared after the loop, so later lookups return null rather than a released player.
            mediaPlayerCache.clear();
            System.gc();
        }
    }
    public void clearAllMediaPlayer() {
        clearAllParms();
    }
}
