package com.brilatec.ui.activity;

import com.brilatec.ui.main.BrilatecApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The splash ad last shown, kept in the app's files so that a start without the server can still
 * show it: the image's bytes and the page it opens.
 */
public class AdCache {

    private static final String IMAGE_FILE = "ad_image";
    private static final String URL_FILE = "ad_url";

    private static byte[] imageData;
    private static String adUrl;

    public static byte[] getImageData() {
        return imageData;
    }

    public static String getAdUrl() {
        return adUrl;
    }

    /** Reads what was saved; leaves the cache empty when no image was saved. */
    public static void load() throws IOException {
        File image = file(IMAGE_FILE);
        if (!image.exists()) {
            imageData = null;
            adUrl = null;
            return;
        }
        imageData = read(image);
        adUrl = new String(read(file(URL_FILE)), "UTF-8");
    }

    /** The page of the ad being shown, saved when the splash learns it. */
    public static void setAdUrl(String url) throws IOException {
        write(file(URL_FILE), url.getBytes("UTF-8"));
        adUrl = url;
    }

    /** The ad image's bytes, saved once it has loaded. */
    public static void setImageData(byte[] data) throws IOException {
        write(file(IMAGE_FILE), data);
        imageData = data;
    }

    private static File file(String name) {
        return new File(BrilatecApplication.getContext().getFilesDir(), name);
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
