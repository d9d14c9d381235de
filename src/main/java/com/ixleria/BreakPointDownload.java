/*
 * Downloads a URL to a local file on a background thread and resumes from a saved byte offset with
 * an HTTP Range request. The offset and the total size are kept in the default SharedPreferences
 * under keys that include the URL, so a later instance for the same URL continues where an earlier
 * one stopped. The worker posts state codes through sendMessage to a Handler, which turns them
 * into DownloadListener calls on the thread that created this object. Set the listener before
 * calling load; cancle stops the loop after the next read.
 */
package com.ixleria;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传管理类
 *
 */
public class BreakPointDownload {
    /**
     * Message codes sent from the worker to handler; they only need to differ from each other.
     */
    private final int START_LOAD = 0;
    private final int PROGRESS = 1;
    private final int LOAD_SUCCESS = 3;
    private final int LOAD_FAIL = 4;
    /**
     * Key prefixes; the URL is appended so each download keeps its own offset and size.
     */
    private final String LAST_POSITION = "lastPosition";
    private final String END_POSITION = "endPosition";
    private String path;
    private String localPath;
    private DownloadListener downloadListener;
    /**
     * volatile so the worker thread sees a cancel set from another thread.
     */
    private volatile boolean isCancle;
    private Context context;

    public BreakPointDownload(Context context, String path, String localPath) {
        this.path = path;
        this.localPath = localPath;
        this.context = context;
    }

    /**
     * 设置该文件读取的最后位置
     *
     * @param lastPosition
     */
    public void setLastPosition(long lastPosition) {
        // commit writes synchronously, and load calls this after every chunk, so the stored offset
        // never trails the file by more than one chunk.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_POSITION+path, lastPosition).commit();
    }

    /**
     * 获取该文件读取的最后位置
     *
     * @return
     */
    public long getLastPosition() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_POSITION+path, 0);
    }

    /**
     * 设置该文件的大小
     *
     * @param lastPosition
     */
    public void setEndPosition(long lastPosition) {
        // Despite the parameter name, this stores the total size of the file.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(END_POSITION +path, lastPosition).commit();
    }

    /**
     * 获取该文件的大小
     *
     * @return
     */
    public long getEndPosition() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(END_POSITION +path, 0);
    }

    /**
     * 是否已经下载过
     *
     * @return
     */
    public boolean alreadyLoadSuccess() {
        // True once the offset has reached the size, e.g. 5000 of 5000; a URL never loaded has
        // both at 0 and gives false because of the > 0 check.
        return getLastPosition() == getEndPosition() && getLastPosition() > 0;
    }
    /**
     * 设置下载监听
     *
     * @param downloadListener
     * @return
     */
    public BreakPointDownload setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    /**
     * 是否有下载记录
     *
     * @return
     */
    private boolean hasRecord() {
        // A partial download, e.g. 3000 of 5000 bytes; a finished or fresh one counts as no
        // record, so load then asks for the whole file.
        return getLastPosition() > 0 && getEndPosition() > getLastPosition();
    }

    /**
     * 开始加载数据
     */
    public void load() {
        // The network and file work runs on a new thread each time load is called; results come
        // back only through handler.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                RandomAccessFile accessFile = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(10000);
                    //如果有下载的记录则进行断点续传下载
                    if (hasRecord()) {
                        // Resuming at 3000 of 5000 sends "bytes=3000-5000".
                        conn.setRequestProperty("Range", "bytes=" + getLastPosition() + "-" + getEndPosition());
                    }
                    //必须是206 因为只请求了部分数据，一般返回206服务器就已经支持断点续传了
                    if (conn.getResponseCode() == (hasRecord() ? 206 : 200)) {
                        // On a fresh load the stored size is 0, so the response length becomes the
                        // size; on a resume the 206 body holds only the rest, which is usually
                        // shorter, so the stored size is kept and reported. An unknown length of
                        // -1 on a fresh load reports 0.
                        if (conn.getContentLength() >= getEndPosition()) {
                            sendMessage(START_LOAD, conn.getContentLength());
                            setEndPosition(conn.getContentLength());
                        } else {
                            sendMessage(START_LOAD, getEndPosition());
                        }
                        is = conn.getInputStream();
                        File file = new File(localPath);
                        // "rwd" writes file content to the device synchronously, matching the
                        // offset saved after each chunk.
                        accessFile = new RandomAccessFile(file, "rwd");
                        long tmFileLength = 0;
                        // When resuming, writing starts at the saved offset, and that offset is
                        // the base for the absolute progress reported below.
                        if (hasRecord()) {
                            accessFile.seek(getLastPosition());
                            tmFileLength = getLastPosition();
                        }
                        byte[] bt = new byte[1024 * 100];
                        int len = 0;
                        boolean isSuccess = true;
                        //本次读取的总长度
                        long sum = 0;
                        while ((len = is.read(bt)) != -1) {
                            // The chunk just read is dropped, so the saved offset still matches
                            // what is in the file.
                            if (isCancle) {
                                isSuccess = false;
                                break;
                            }
                            sum += len;
                            accessFile.write(bt, 0, len);
                            // Absolute position: resuming from 3000 and having read 1000 bytes in
                            // this run gives 4000.
                            long progress = sum + tmFileLength;
                            setLastPosition(progress);
                            sendMessage(PROGRESS, progress);
                        }
                        // A cancelled load sends neither success nor failure.
                        if (isSuccess) {
                            sendMessage(LOAD_SUCCESS, sum);
                        }
                        // The streams are closed again in finally, which also covers the exception
                        // path; errors from those second closes are ignored.
                        is.close();
                        accessFile.close();
                    } else {
                        sendMessage(LOAD_FAIL, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(LOAD_FAIL, 0);
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (accessFile != null) accessFile.close();
                    } catch (Exception ignored) {
                    }
                    if (conn != null) conn.disconnect();
                }
            }
        }.start();
    }

    /**
     * Wraps length in a Bundle under "length"; handler reads it back with 0 as the default.
     */
    private void sendMessage(int state, long length) {
        Message message = Message.obtain();
        message.what = state;
        Bundle bundle = new Bundle();
        bundle.putLong("length", length);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 取消下载
     */
    public void cancle() {
        isCancle = true;
    }

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that constructs this
     * object, so that thread needs one, and every listener call runs there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long length = msg.getData().getLong("length", 0);
            switch (msg.what) {
                case START_LOAD:
                    if (downloadListener != null) {
                        downloadListener.onStart(length);
                    }
                    break;
                case PROGRESS:
                    if (downloadListener != null) {
                        downloadListener.onProgress(length);
                    }
                    break;
                // The length sent with success is not passed on.
                case LOAD_SUCCESS:
                    if (downloadListener != null) {
                        downloadListener.onSuccess();
                    }
                    break;
                case LOAD_FAIL:
                    if (downloadListener != null) {
                        downloadListener.onFail();
                    }
                    break;
            }
        }
    };
    /**
     * The callbacks mirror the four state codes; onStart gets the total size and onProgress the
     * absolute byte position.
     */
    interface DownloadListener {
        void onStart(long fileLength);

        void onProgress(long length);

        void onSuccess();

        void onFail();
    }

}
