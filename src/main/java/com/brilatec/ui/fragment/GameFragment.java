/*
 * Shows one downloaded game and leads the player into it. onCreateView registers with the shared
 * GameDownloader and fills the view at once if the game list is already there; otherwise
 * onGamesReady fills it later. When the typed start hint finishes, the stored user name decides
 * the next step: with no name, UserNameInitDialog is shown; with a name, onUsernameSaved opens the
 * related-courses dialog at once. onDestroyView unregisters, so the downloader no longer calls
 * into a view that is gone.
 */
package com.brilatec.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilatec.ui.R;
import com.brilatec.ui.librarys.dialog.GameRelatedCoursesDialog;
import com.brilatec.ui.librarys.dialog.UserNameInitDialog;
import com.brilatec.ui.managers.GameFileManager;
import com.brilatec.ui.model.GameEntity;
import com.brilatec.ui.model.GameModel;
import com.brilatec.ui.util.GameDownloader;
import com.brilatec.ui.view.TypeWriterTextView;

import java.io.IOException;
import java.util.List;

/**
 * The game gameId once its file is on the device: its banner, and its start text typed out; then
 * the player's name is asked for if none is stored, and the game's related courses are offered.
 */
public class GameFragment extends Fragment implements GameDownloader.Listener {

    /**
     * Must be set before the view is created; it is compared with each GameModel's id.
     */
    public String gameId;

    private ImageView bannerView;
    private TypeWriterTextView hintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        bannerView = (ImageView) view.findViewById(R.id.game_banner);
        hintView = (TypeWriterTextView) view.findViewById(R.id.game_hint);
        hintView.setOnAnimtationCompleteListener(new TypeWriterTextView.OnAnimtationCompleteListener() {
            @Override
            public void onAnimationComplete() {
                // The name is read from the "umiwigameinfo" preferences, and a null or empty value
                // counts as no name.
                String name = getActivity().getSharedPreferences("umiwigameinfo", Context.MODE_PRIVATE)
                        .getString("username", null);
                if (TextUtils.isEmpty(name)) {
                    new UserNameInitDialog().show(getChildFragmentManager(), "username");
                } else {
                    onUsernameSaved();
                }
            }
        });
        GameDownloader downloader = GameDownloader.getInstance();
        // Registering before checking getGames covers both orders: a list that is already there is
        // used now, and one that arrives later comes through onGamesReady.
        downloader.addListener(this);
        if (downloader.getGames() != null) {
            onGamesReady(downloader.getGames());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        GameDownloader.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onGamesReady(List<GameModel> games) {
        for (GameModel model : games) {
            // Only the first model with this id whose file exists is used. If none matches, the
            // banner and hint stay empty.
            if (model.id.equals(gameId) && GameFileManager.getGameFile(model).exists()) {
                try {
                    GameEntity game = GameFileManager.getInstance().getGame(model);
                    bannerView.setImageBitmap(game.getBannerBitmap());
                    hintView.animateText(game.getStarHint());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Opens the related-courses dialog for this game as a child of this fragment, passing the game
     * id and this fragment as its owner.
     */
    public void onUsernameSaved() {
        GameRelatedCoursesDialog dialog = new GameRelatedCoursesDialog();
        dialog.gameID = gameId;
        dialog.ownerFragmeng = this;
        dialog.show(getChildFragmentManager(), GameRelatedCoursesDialog.TAG);
    }
}
