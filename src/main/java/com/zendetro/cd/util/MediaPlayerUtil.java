package com.zendetro.cd.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each create overload returns a player or null. The caller owns that player and should free it
 * with releaseMediaPlayer.
 */
public class MediaPlayerUtil {
    /**
     * 播放状态标志
     */

    public static final int MEDIA_STATUS_START = 0;

    /**
     * 正在播放
     */
    public final static int MEDIA_STATUS_PLAY = 1;
    /**
     * 停止
     */
    public final static int MEDIA_STATUS_STOP = 2;
    /**
     * 暂停
     */
    public final static int MEDIA_STATUS_PAUSE = 3;


    /**
     * create
     *
     * @param context
     * @param uri
     * @return
     */
    public static MediaPlayer create(Context context, Uri uri) {
        return MediaPlayer.create(context, uri);
    }


    /**
     * create
     *
     * @param context
     * @param file
     * @return
     */
    @SuppressWarnings({"deprecation"})
    public static MediaPlayer create(Context context, File file) {
        // mp is assigned before setDataSource. If an IOException comes from setDataSource or
        // prepare, the player is released and null is returned.
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(file.getAbsolutePath());
            mp.prepare();
        } catch (IOException e) {

            e.printStackTrace();
            releaseMediaPlayer(mp);
            mp = null;
        }
        return mp;
    }

    /**
     * create
     *
     * @param context
     * @param str
     * @return
     */
    public static MediaPlayer create(Context context, String str) {
        // Network URLs and other strings both use prepareAsync, so the player is returned before
        // it is ready. Starting it early is an illegal state.
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(str);
            mp.prepareAsync();
        } catch (IOException e) {

            e.printStackTrace();
            releaseMediaPlayer(mp);
            mp = null;
        }
        return mp;

    }

    /**
     * create by InputStream
     *
     * @param context
     * @param is
     * @return
     */
    public static MediaPlayer create(Context context, InputStream is) {

        MediaPlayer mp = null;
        try {
            // The stream is read to its end but not closed here.
            File tempFile = File.createTempFile("voice", "wav");
            String tempMp3 = tempFile.getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(tempFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                byte[] buf = new byte[1024];
                int numread = 0;

                while ((numread = is.read(buf)) > 0) {
                    bos.write(buf, 0, numread);
                }
            } finally {
                // write the buffered data to the file before it is played
                bos.close();
            }

            // The player reads from the temp file by path, so the file must stay in place while it
            // plays.
            mp = new MediaPlayer();
            mp.setDataSource(tempMp3);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaPlayer(mp);
            mp = null;
        }
        return mp;
    }


    /**
     * create by resouce id
     *
     * @param context
     * @param resid
     * @return
     */
    public static MediaPlayer create(Context context, int resid) {
        return MediaPlayer.create(context, resid);
    }


    /**
     * create
     *
     * @param context
     * @param uri
     * @param holder
     * @return
     */
    public static MediaPlayer create(Context context, Uri uri,
                                     SurfaceHolder holder) {
        return MediaPlayer.create(context, uri, holder);
    }


    /**
     * release MediaPlayer
     */
    public static void releaseMediaPlayer(MediaPlayer mMediaPlayer) {
        // stop is called only while playing. Errors from isPlaying or stop are ignored so that
        // release always runs.
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (Exception e) {
            }
            mMediaPlayer.release();
        }
    }
}
