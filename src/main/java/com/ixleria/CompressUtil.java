package com.ixleria;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Zip archives of the books: unzip a downloaded book into a folder, zip a folder back into a book.
 */
public class CompressUtil {

    /** Extracts the zip into destDir (with the password, if any) and returns the files it held. */
    public static File[] unzip(String zipPath, String destDir, String password) throws ZipException {
        ZipFile zip = new ZipFile(zipPath);
        if (!zip.isValidZipFile()) {
            throw new ZipException("not a zip: " + zipPath);
        }
        if (zip.isEncrypted() && password != null && password.length() > 0) {
            zip.setPassword(password);
        }
        zip.extractAll(destDir);
        List<File> files = new ArrayList<File>();
        collect(new File(destDir), files);
        return files.toArray(new File[files.size()]);
    }

    /** Zips the contents of srcDir (not the folder itself) into zipPath, unencrypted; false if it fails. */
    public static boolean zip(String srcDir, String zipPath, String password) {
        try {
            new File(zipPath).delete();
            ZipFile zip = new ZipFile(zipPath);
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            parameters.setIncludeRootFolder(false);
            zip.addFolder(srcDir, parameters);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void collect(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, into);
            } else {
                into.add(child);
            }
        }
    }
}
