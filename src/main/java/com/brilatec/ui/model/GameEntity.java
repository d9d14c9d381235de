/*
 * Describes a game parsed from JSON through Gson field names, and reads its images, audio and
 * video from the game's zip file. The zip is found with GameFileManager.getGameFile(gameModel),
 * and resMapping turns a resource key into a path inside it, so both fields must be set before any
 * resource method is called. Decoded images are kept in a static cache shared by every instance
 * with the same id. Stream methods leave the zip open and hand it to the caller to close.
 */
package com.brilatec.ui.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Pair;

import cn.velvatra.util.Logger;

import com.google.gson.annotations.SerializedName;
import com.brilatec.ui.managers.GameFileManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class GameEntity {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("startinfo_text")
    private String startHint;
    @SerializedName("gamelevel")
    public ArrayList<GameLevel> levels;

    @SerializedName("nopass_text")
    public String noPassText;

    @SerializedName("somepass_text")
    public String somePassText;

    @SerializedName("allpass_text")
    public String allPassText;

    public String getStarHint() {
        // Unlike replaceHint, there is no null check here, so startHint must be non-null; each '|'
        // becomes a line break.
        return startHint.replace('|', '\n');
    }

    @SerializedName("allpass_share")
    public String allPassShare;

    @SerializedName("somepass_share")
    public String somePassShare;

    @SerializedName("nopass_share")
    public String noPassShare;


    public GameModel gameModel;

    public HashMap<String, String> resMapping;

    /**
     * Two levels: game id, then resource key. The values are weak references, so the collector may
     * drop a bitmap and the next getImage call decodes it again. Inner maps are never removed.
     */
    private static HashMap<String, HashMap<String, WeakReference<Bitmap>>> cacheMap = new HashMap<String, HashMap<String, WeakReference<Bitmap>>>();
    public static final String KEY_GRAY_BG = "public_gray_bg";

    public Bitmap getBannerBitmap() {
        return getImage("public_banner");
    }

    public Bitmap getImage(String key) {
        // A null id is a valid HashMap key, so games without an id share one inner cache.
        HashMap<String, WeakReference<Bitmap>> cache = GameEntity.cacheMap.get(this.id);

        if (null == cache) {
            cache = new HashMap<String, WeakReference<Bitmap>>();
            GameEntity.cacheMap.put(this.id, cache);
        }

        WeakReference<Bitmap> bitmapRef = cache.get(key);

        Bitmap bitmap = null;
        if (null != bitmapRef) {
            bitmap = bitmapRef.get();
            if (null != bitmap) {
                return bitmap;
            }
        }

        // On a cache miss the zip is opened again for this single lookup.
        File file = GameFileManager.getGameFile(this.gameModel);

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);

            String bannerRes = this.resMapping.get(key);
            // For a mapped path "res/banner.png" the entry looked up is "banner.png"; a path with
            // no '/' gives indexOf -1, so the whole string is used.
            if (null != bannerRes) {
                // zip entries are named without the first folder of the mapped path
                ZipEntry entry = zipFile.getEntry(bannerRes.substring(bannerRes.indexOf("/") + 1));
                if (null == entry) {
                    // The zip is still open here; the finally block closes it.
                    return null;
                }
                InputStream inputStream = zipFile.getInputStream(entry);
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                zipFile.close();

                // If decodeStream returned null, the reference holds null and a later call decodes
                // the image again.
                cache.put(key, new WeakReference<Bitmap>(bitmap));
                return bitmap;
            } else {
                zipFile.close();
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns, so the zip is closed whether the
            // lookup succeeded or failed.
            closeZip(zipFile);
        }

        return null;
    }

    private static void closeZip(ZipFile zipFile) {
        if (null != zipFile) {
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ZipFile is returned alongside the stream because closing the ZipFile also closes its
     * entry streams; the caller must close both when done. Returns null if the zip cannot be
     * opened or read, or has no such entry.
     */
    public Pair<InputStream, ZipFile> getVideoStream(Qustion qustion) {
        File file = GameFileManager.getGameFile(this.gameModel);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            // The first folder of the video path is dropped, by the same rule getImage uses for
            // mapped paths.
            String video = qustion.video.substring(qustion.video.indexOf("/") + 1);
            Logger.log("video:" + qustion.video);
            ZipEntry entry = zipFile.getEntry(video);
            if (null != entry) {
                InputStream inputStream = zipFile.getInputStream(entry);
                // The zip is left open on purpose, because closing it would close this stream.
                return new Pair<InputStream, ZipFile>(inputStream, zipFile);
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the entry is missing or an exception was caught, so no open zip is left
        // without an owner.
        closeZip(zipFile);
        return null;
    }

    /**
     * Same contract as getVideoStream, but the entry comes from resMapping. A key with no mapping
     * makes the substring call throw NullPointerException, which these catch blocks do not handle.
     */
    public Pair<InputStream, ZipFile> getAudioStream(String key) {
        File file = GameFileManager.getGameFile(this.gameModel);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            String bannerRes = this.resMapping.get(key);
            ZipEntry entry = zipFile.getEntry(bannerRes.substring(bannerRes.indexOf("/") + 1));
            if (null != entry) {
                InputStream inputStream = zipFile.getInputStream(entry);
                return new Pair<InputStream, ZipFile>(inputStream, zipFile);
            }

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeZip(zipFile);
        return null;
    }

    /**
     * StateListDrawable uses the first state that matches, so the pressed entry must come before
     * the enabled one; otherwise an enabled button would never show its pressed image.
     */
    public StateListDrawable getButtonSelector() {
        BitmapDrawable up = new BitmapDrawable(getImage("public_button_big"));
        BitmapDrawable down = new BitmapDrawable(getImage("public_button_big_current"));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, up);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, down);
        return stateListDrawable;
    }

    /**
     * One level from the "gamelevel" array, holding its texts and its list of questions.
     */
    public static class GameLevel {
        @SerializedName("id")
        public String id;
        @SerializedName("gamelevelid")
        public String gamelevelid;
        @SerializedName("name")
        public String name;

        @SerializedName("startinfo_text")
        public String startHint;

        @SerializedName("type")
        public int type;

        @SerializedName("failure_text")
        public String failure_text;


        @SerializedName("success_text")
        public String successText;

        @SerializedName("problem")
        public ArrayList<Qustion> questions;
    }

    /**
     * One question: its texts, a video path inside the game zip, and its answer options.
     */
    public static class Qustion {
        @SerializedName("id")
        public String id;

        @SerializedName("problem_text")
        public String descriptionText;

        @SerializedName("failure_text")
        public String failureText;

        @SerializedName("success_text")
        public String successText;

        @SerializedName("knowledge")
        public String hintText;

        @SerializedName("problem_video")
        public String video;

        @SerializedName("option")
        public ArrayList<Option> options;

    }

    public static class Option {
        @SerializedName("key")
        public String text;
        @SerializedName("value")
        public boolean correct;
    }

    /**
     * Null or empty input is returned unchanged; "a|b" becomes "a\nb".
     */
    public static String replaceHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            hint = hint.replace('|', '\n');
        }
        return hint;
    }

}
