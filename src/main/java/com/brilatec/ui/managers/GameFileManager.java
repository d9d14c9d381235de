package com.brilatec.ui.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.GameEntity;
import com.brilatec.ui.model.GameModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The games' files: each game is one zip (game_<id>.zip under files/games) holding its
 * description (game.json) and its pictures and media; the sound switch is kept in the game
 * preferences ("umiwigameinfo", "sound").
 */
public class GameFileManager {

    private static GameFileManager instance;

    private final HashMap<String, GameEntity> games = new HashMap<String, GameEntity>();

    public static synchronized GameFileManager getInstance() {
        if (instance == null) {
            instance = new GameFileManager();
        }
        return instance;
    }

    public static File getGameDir() {
        return new File(BrilatecApplication.getInstance().getFilesDir(), "games");
    }

    public static File getGameFile(GameModel model) {
        return new File(getGameDir(), "game_" + model.id + ".zip");
    }

    public boolean isSoundEnabled() {
        return BrilatecApplication.getInstance().getSharedPreferences("umiwigameinfo", Context.MODE_PRIVATE)
                .getBoolean("sound", true);
    }

    /** The game described in its zip, read once until {@link #release()}. */
    public synchronized GameEntity getGame(GameModel model) throws IOException {
        GameEntity game = games.get(model.id);
        if (game == null) {
            ZipFile zip = new ZipFile(getGameFile(model));
            try {
                ZipEntry entry = zip.getEntry("game.json");
                if (entry == null) {
                    throw new IOException("no game.json in " + zip.getName());
                }
                InputStreamReader reader = new InputStreamReader(zip.getInputStream(entry), "UTF-8");
                game = new Gson().fromJson(reader, GameEntity.class);
                reader.close();
            } finally {
                zip.close();
            }
            game.gameModel = model;
            games.put(model.id, game);
        }
        return game;
    }

    /** Drops the games read so far. */
    public synchronized void release() {
        games.clear();
    }
}
