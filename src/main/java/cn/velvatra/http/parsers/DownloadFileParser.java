/*
 * Copies a response stream into the File given under key.filePath in the callback params and
 * returns that file, or deletes it and returns null if opening or writing fails.
 */
package cn.velvatra.http.parsers;

import android.os.Bundle;

import cn.velvatra.http.HttpCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadFileParser implements HttpCallback.Parser<File, InputStream> {
	public static final String KEY_FILE_PATH = "key.filePath";

	@Override
	public File parse(HttpCallback<File> callback, InputStream inputStream) {
		Bundle params = callback.getParams();
		File downLoadFile = (File) params.getSerializable(KEY_FILE_PATH);
		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(downLoadFile);
			// Copies in 10 KB chunks until read returns -1 at end of stream.
			byte[] temp = new byte[10240];
			int i = 0;
			while ((i = inputStream.read(temp)) != -1) {
				fos.write(temp, 0, i);
			}
			fos.flush();
			fos.close();
			return downLoadFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Removes the partial file so a failed download leaves nothing behind at that path.
			downLoadFile.delete();
		} catch (IOException e) {
			e.printStackTrace();
			downLoadFile.delete();
		} finally {
			// Also closes the stream on the error paths; the second close after a successful
			// return has no effect.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}
}
