/*
 * Keeps the device's game files in step with the server's game list, one run at a time. start
 * makes the game directory on the calling thread. A background thread then fetches the JSON list
 * and downloads each missing file, and posts the result to the main thread, which clears running,
 * stores the games and notifies listeners. A game whose file fails to download is left out of that
 * run's result. If the list itself fails, games keeps its old value and listeners hear nothing,
 * though isReady turns true again.
 */
package com.brilatec.ui.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brilatec.ui.managers.GameFileManager;
import com.brilatec.ui.model.GameModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the game list from the server and each game's file that is not on the device yet, on a
 * thread of its own; ready again once a run has ended. Listeners hear on the main thread when a
 * run has ended.
 */
public class GameDownloader {

    public static final String GAME_LIST_URL = "http://api.example/ClientApi/gamelist";

    public interface Listener {
        void onGamesReady(List<GameModel> games);
    }

    private static GameDownloader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Walked on the main thread through a copy, so a listener may remove itself inside
     * onGamesReady.
     */
    private final List<Listener> listeners = new ArrayList<Listener>();
    /**
     * Set true on the thread that calls start and false on the main thread; volatile lets isReady
     * see either write from any thread.
     */
    private volatile boolean running;
    /**
     * Written only on the main thread, in the posted runnable.
     */
    private List<GameModel> games;

    public static synchronized GameDownloader getInstance() {
        if (instance == null) {
            instance = new GameDownloader();
        }
        return instance;
    }

    public boolean isReady() {
        return !running;
    }

    /** The games of the last finished run, or null before one has finished. */
    public List<GameModel> getGames() {
        return games;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        final File dir = GameFileManager.getGameDir();
        // A failure here throws before running is set, so a later start can try again.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        running = true;
        new Thread("GameDownloader") {
            @Override
            public void run() {
                // Stays null when the list fetch fails, and the main-thread runnable takes null as
                // no result.
                List<GameModel> fetched = null;
                try {
                    fetched = fetchList();
                    List<GameModel> ready = new ArrayList<GameModel>();
                    for (GameModel game : fetched) {
                        File file = GameFileManager.getGameFile(game);
                        // Example: of three listed games, one already on disk is kept, one
                        // downloads and is kept, and one fails and is skipped, so listeners get
                        // two.
                        if (!file.exists()) {
                            try {
                                fetchFile(game.url, file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                        }
                        ready.add(game);
                    }
                    fetched = ready;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final List<GameModel> done = fetched;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (done != null) {
                            games = done;
                            for (Listener listener : new ArrayList<Listener>(listeners)) {
                                listener.onGamesReady(done);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Matches a reply shaped like {"record": [{"id": ..., "url": ...}, ...]}; Gson ignores any
     * other keys.
     */
    private static class GameList {
        @SerializedName("record")
        ArrayList<GameModel> record;
    }

    private static List<GameModel> fetchList() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(GAME_LIST_URL).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
        try {
            GameList list = new Gson().fromJson(reader, GameList.class);
            // An empty body or a missing record key yields an empty list, so listeners are told
            // about zero games rather than nothing.
            return list == null || list.record == null ? new ArrayList<GameModel>() : list.record;
        } finally {
            reader.close();
        }
    }

    /** Fetches url into a part file and renames it into place once whole. */
    private static void fetchFile(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Writing under a .part name means a half-written download never exists under the final
        // name, so the exists check in start never mistakes it for a finished game.
        // FileOutputStream truncates any .part file left by an earlier run.
        File part = new File(file.getPath() + ".part");
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        // A failed rename throws, and start catches it and skips that game for this run.
        if (!part.renameTo(file)) {
            throw new IOException("cannot rename " + part);
        }
    }
}
