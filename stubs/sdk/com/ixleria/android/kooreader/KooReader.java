// Stands in for the e-book reader (com.ixleria.android.kooreader.KooReader), a renderer: it opens
// the book file StartActivity hands it (an epub, that is a zip of pages) and shows the text of
// its pages, in the order of their names, plainly in a scrolling text view.
package com.ixleria.android.kooreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixleria.kooreader.book.Book;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class KooReader extends Activity {

    private static final String BOOK_PATH = "kooreader.book";

    public static void openBookActivity(Context context, Book book, Object bookmark) {
        Intent intent = new Intent(context, KooReader.class);
        intent.putExtra(BOOK_PATH, book.getPath());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        try {
            text.setText(readText(getIntent().getStringExtra(BOOK_PATH)));
        } catch (IOException e) {
            text.setText(String.valueOf(e));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    /** The text of the book's pages (.html, .xhtml, .htm), tags dropped. */
    static String readText(String path) throws IOException {
        ZipFile zip = new ZipFile(path);
        try {
            List<String> pages = new ArrayList<String>();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                if (name.endsWith(".html") || name.endsWith(".xhtml") || name.endsWith(".htm")) {
                    pages.add(name);
                }
            }
            Collections.sort(pages);
            StringBuilder text = new StringBuilder();
            for (String page : pages) {
                InputStream in = zip.getInputStream(zip.getEntry(page));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                String body = new String(out.toByteArray(), "UTF-8").replaceAll("(?s)<head>.*?</head>", "")
                        .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
                if (body.length() > 0) {
                    text.append(body).append("\n\n");
                }
            }
            return text.toString().trim();
        } finally {
            zip.close();
        }
    }
}
