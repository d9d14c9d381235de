/*
 * Callers turn the service's binder into this interface with Stub.asInterface, which only finds an
 * object attached in this process under the descriptor; queryLocalInterface gives null for any
 * other binder, and the cast then yields null. A concrete service extends Stub, whose constructor
 * registers it and whose asBinder returns itself, so the interface object and its binder are one
 * object.
 */
package com.brilatec.ui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.brilatec.ui.model.VideoModel;

import java.util.List;

/**
 * The audio service's interface, as its binder hands it to the app ({@link com.brilatec.video.services.VoiceService}
 * runs in the app's own process, so the binder is the local {@link Stub}).
 */
public interface IVoiceService extends IInterface {

    void toggleCallBack() throws RemoteException;

    void setPlayRate(float rate) throws RemoteException;

    boolean isPlayValid() throws RemoteException;

    List<VideoModel> getAudioList() throws RemoteException;

    void setCurrentDetailUrl(String detailUrl) throws RemoteException;

    String getCurrentDetailUrl() throws RemoteException;

    void uploadSeekPosition(String videoModelId, int pos) throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void openAudio(String uri) throws RemoteException;

    void openVideoInList(List<VideoModel> modelList, VideoModel videoModel, int playModel) throws RemoteException;

    int getPlayModel() throws RemoteException;

    void setPlayModel(int playModel) throws RemoteException;

    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    String getAudioName() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    String getAudioPath() throws RemoteException;

    void next() throws RemoteException;

    void pre() throws RemoteException;

    void seekTo(int time) throws RemoteException;

    void setAudioList(List<VideoModel> videoModels) throws RemoteException;

    VideoModel getCurrentVideoModel() throws RemoteException;

    int getCurrentPlayItem() throws RemoteException;

    abstract class Stub extends Binder implements IVoiceService {
        /**
         * The key shared by attachInterface and queryLocalInterface; both must use this exact
         * string for asInterface to find the service.
         */
        private static final String DESCRIPTOR = "com.brilatec.ui.IVoiceService";

        public Stub() {
            // Registers this object so that queryLocalInterface with the descriptor returns it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null without a lookup.
         */
        public static IVoiceService asInterface(IBinder binder) {
            return binder == null ? null : (IVoiceService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
