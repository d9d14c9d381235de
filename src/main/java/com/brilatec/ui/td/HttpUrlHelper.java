/*
 * Downloads one URL over HttpURLConnection into directory + fileName + extension and can resume a
 * partial file. When given a name and resume, the constructor takes the existing file's length as
 * the start offset. connect() then opens the connection with a Range header from that offset, or,
 * with no name, follows 302 redirects itself and takes the name and extension from
 * Content-Disposition or the URL path. download() must follow connect(), because both it and
 * transfer() use the stored connection; they stream until end of data or stop().
 */
package com.brilatec.ui.td;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUrlHelper {

	/**
	 * transfer() returns EComplate when the stream ends, EStop after stop(), EErrorDelete on
	 * FileNotFoundException and EError on other failures; nothing here returns EReady.
	 */
	public enum THttpResult {
		/** 下载完成 */
		EComplate,
		/** 下载暂停或未完成 */
		EStop,
		/** 下载错误 */
		EError,
		/** 潜在的下载 */
		EReady,
		/** 发生错误 下载的视屏奖被删除 */
		EErrorDelete
	}

	private String originalUrl, currentUrl, fileName, directory, extension;
	private long timestamp, resumeOffset = 0;
	private Context context;
	private HttpURLConnection connection;
	private File file;
	@SuppressWarnings("unused")
	private boolean cancelled = false;
	/**
	 * Volatile so that a stop() from another thread is seen by the transfer() loop, which checks
	 * the flag before each read.
	 */
	private volatile boolean running = true;
	@SuppressWarnings("unused")
	private boolean finished = false;
	private ProgressListener listener;

	public HttpUrlHelper(Context c, String url, String d, String f, String e,
			long t, boolean resume) {
		super();
		originalUrl = url;
		currentUrl = url;
		timestamp = t;
		context = c;
		extension = e;
		directory = d;
		fileName = f;
		// The offset is taken only when a name is known up front; for example, an existing
		// 1000-byte file sets resumeOffset to 1000.
		if (fileName != null && resume) {
			file = new File(directory + fileName + extension);
			if (file.exists()) {
				resumeOffset = file.length();
			}
		}
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public HttpUrlHelper(Context c, String url, String d, String n, String e,
			boolean resume) {
		this(c, url, d, n, e, System.currentTimeMillis(), resume);
	}

	public void stop() {
		running = false;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDirectory() {
		return directory;
	}

	public String getCurrentUrl() {
		return originalUrl;
	}

	public String getExtension() {
		return extension;
	}

	public THttpResult download() {
		THttpResult r = THttpResult.EError;
		if (fileName != null) {
			try {
				File baseDirectory = new File(directory);
				if (!baseDirectory.exists()) {
					baseDirectory.mkdir();
				}
				// A 200 reply to a Range request means the whole body is coming, so the offset is
				// reset and the file is truncated instead of appended to.
				if (resumeOffset > 0
						&& connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					resumeOffset = 0;
				}
				File outputFile = new File(baseDirectory, fileName + extension);
				// Append to existing file, in case of recovery
				FileOutputStream output = new FileOutputStream(outputFile,
						resumeOffset > 0);
				r = transfer(output);
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
				r = THttpResult.EError;
			}
		}
		return r;
	}

	public THttpResult transfer(FileOutputStream output) {
		InputStream is = null;
		try {
			is = connection.getInputStream();
			byte[] buffer = new byte[2048];
			int read;
			// Progress counts from the resume offset, so the listener gets the total bytes on
			// disk: resuming at 1000 and reading 2048 reports 3048.
			long r = resumeOffset;
			while (running) {
				read = is.read(buffer);
				if (read < 0) {
					break;
				}
				output.write(buffer, 0, read);
				r += read;
				if (listener != null)
					listener.onProgress(r);
			}
			is.close();
			// If running is still true when the loop exits, the stream ended; if false, stop() cut
			// it short.
			THttpResult result = (running ? THttpResult.EComplate
					: THttpResult.EStop);
			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return THttpResult.EErrorDelete;
		} catch (Exception e) {
			e.printStackTrace();
			return THttpResult.EError;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The connection is released on every path, so a new download needs connect() again.
			connection.disconnect();
		}
	}

	public long connect() {

		try {
			// Returns the offset plus Content-Length: for example, 1000 on disk and 5000 remaining
			// gives 6000; a URL or I/O failure gives -1.
			long r = resumeOffset;

			if (fileName != null) {
				URL url = new URL(currentUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);
				connection
						.addRequestProperty(
								"User-Agent",
								"Mozilla/5.0 (Linux; U; Android 2.3; en-us) AppleWebKit/999+ (KHTML, like Gecko) Safari/999.9");
				// Asks only for the bytes after those already on disk.
				if (resumeOffset > 0) {
					connection.addRequestProperty("RANGE", "bytes="
							+ resumeOffset + "-");
				}
			} else {
				// Redirect loop: each pass after the first takes the previous reply's Location
				// header, and the loop repeats while the reply is a 302.
				do {
					if (connection != null) {
						currentUrl = connection.getHeaderField("Location");
					}
					URL url = new URL(currentUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					// Automatic following is off so that the 302 and its Location header stay
					// visible to this loop.
					connection.setInstanceFollowRedirects(false);
				} while (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP);
				// Get filename/extension, see if not within headers
				String disposition = connection
						.getHeaderField("Content-Disposition");

				if (disposition != null) {
					Pattern pattern = Pattern.compile("filename=\"(.*?)\"",
							Pattern.CASE_INSENSITIVE);
					Matcher m = pattern.matcher(disposition);
					// Matches only a quoted filename; getName() drops any directory part of the
					// header value.
					if (m.find() && m.groupCount() == 1) {
						fileName = new File(m.group(1)).getName();
					}
				}
				if (fileName == null) {
					String segment = Uri.parse(currentUrl).getLastPathSegment();
					fileName = segment == null ? null : new File(segment)
							.getName();
				}
				if (fileName != null) {
					// Splits at the last dot: "clip.mp4" gives fileName "clip" and extension ".mp4".
					int index = fileName.lastIndexOf('.');
					// With no dot, the index becomes the length, so the extension is empty and the
					// whole name is kept.
					if (index < 0) {
						index = fileName.length();
					}
					extension = fileName.substring(index);
					fileName = fileName.substring(0, index);
				}
			}

			// Content length is -1 when unknown, and then only the offset is returned.
			int size = connection.getContentLength();
			if (size >= 0) {
				r += size;
			}
			return r;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
