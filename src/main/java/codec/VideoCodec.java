package codec;

import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.td.EncryptTools;

import java.io.File;
import java.io.IOException;

/**
 * A downloaded video's file is kept scrambled under its video id: decode makes it playable before
 * it plays, encode scrambles it again when it stops.
 */
public class VideoCodec {

    public static void decode(VideoModel video) {
        try {
            EncryptTools.decrypt(new File(video.getFilePath()), video.getVideoId());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void encode(VideoModel video) {
        if (!video.isLocalFileValid()) {
            return;
        }
        try {
            EncryptTools.encrypt(new File(video.getFilePath()),
                    new StringBuilder(video.getVideoId()).reverse().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
