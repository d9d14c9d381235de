/*
 * Opens an EPUB whose URL comes in the launching intent. After storage permission is granted, it
 * opens the book in KooReader if the download is complete and the decrypted copy exists; otherwise
 * it downloads with BreakPointDownload and shows progress. When the download finishes it unzips
 * the book, decrypts each HTML entry with EasyAES, deletes the toc file named in the OPF guide,
 * zips the folder into the decrypted path and opens the result. The download fills the first 80%
 * of the progress bar and decryption fills the last 20%.
 */
package com.ixleria;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.android.kooreader.KooReader;
import com.ixleria.kooreader.book.Book;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilatec.ui.R;

import io.reactivex.functions.Consumer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.lingala.zip4j.exception.ZipException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StartActivity extends AppCompatActivity {

    private ProgressBar pb_book_progress;
    private TextView tv_progress;
    private ImageView iv_back;
    /**
     * Defaults to KB; computeUnit only switches to MB or GB for larger files.
     */
    private String unitStr="KB";
    private long unitNum=1024;
    private String url;
    private BreakPointDownload breakPointDownload;
    private long bookLength;
    private String fileTotal;
    public String bookDir;
    public static final String BOOK_DOWNLOAD_URL = "bookUrl";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        pb_book_progress=(ProgressBar)findViewById(R.id.pb_book_progress);
        tv_progress=(TextView) findViewById(R.id.tv_progress);
        iv_back=(ImageView) findViewById(R.id.iv_back);
        // throttleFirst ignores further taps for one second after the first one.
        RxView.clicks(iv_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        // Internal files directory with a trailing slash, so the path helpers can append names to
        // it.
        bookDir=getFilesDir().getAbsolutePath()+"/";
        url=getIntent().getStringExtra(BOOK_DOWNLOAD_URL);
        Log.e("TAG","url="+url);
        // Without a URL nothing is loaded and only the layout is shown.
        if (!TextUtils.isEmpty(url)){
            requestRWrite();
        }
    }

    private void requestRWrite(){
        RxPermissions rxPermissions=new RxPermissions(this);
        // RxPermissions emits a single Boolean that is true only when both permissions are
        // granted.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted){
                    openBook();
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * Takes the last path segment: ".../x/Tale.epub" gives "Tale.epub" with the suffix and "Tale"
     * without (5 is the length of ".epub"). A URL with no ".epub" after its last slash makes
     * substring throw.
     */
    private String url2Name(String url, boolean isSuffix){
        if (TextUtils.isEmpty(url)){
            return "";
        }
        if (isSuffix){
            return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".epub")+5);
        }else{
            return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".epub"));
        }
    }

    /**
     * Raw download, e.g. files/Tale.epub; the unzip folder is files/book/Tale/ and the rebuilt
     * book is files/book/Tale.epub.
     */
    private String getLocalPath(){
        return bookDir + url2Name(url, true);
    }
    private String getUnzipPath(){
        return bookDir + "book/" + url2Name(url, false) + "/";
    }

    private String getDecryptPath(){
        return bookDir + "book/" + url2Name(url, true);
    }

    private void computeUnit(long fileLength){
        if (fileLength>1024 * 1024 * 1024){
            unitStr="GB";
            unitNum=1024 * 1024 * 1024;
        }else if (fileLength>1024*1024){
            unitStr="MB";
            unitNum=1024*1024;
        }
        // The total is read from bookLength, which onStart sets to the same value first. ROUND_UP
        // keeps one decimal and rounds away from zero, so 5,300,000 bytes gives 5.1MB.
        fileTotal =new BigDecimal((double)bookLength/unitNum).setScale(1, BigDecimal.ROUND_UP).doubleValue()+unitStr;
    }
    private void updateProgress(long progress){
        // The download covers only 80% of the bar, e.g. 4000 of 8000 bytes is shown as 3200.
        progress=(long)(progress * 0.8);
        pb_book_progress.setProgress((int)progress);
        tv_progress.setText(new BigDecimal((double)progress/unitNum).setScale(1, BigDecimal.ROUND_UP).doubleValue()
                +unitStr+"/"+ fileTotal);
    }
    private boolean hasBook(){
        if (breakPointDownload==null){
            breakPointDownload=new BreakPointDownload(getApplicationContext(),url,getLocalPath());
        }
       // If the download finished but the rebuilt file is missing, this is false and load starts
       // again with a full request, because hasRecord treats a finished record as none.
       return breakPointDownload.alreadyLoadSuccess()&&new File(getDecryptPath()).exists();
    }
    private void downLoadBook(){
        if (breakPointDownload==null){
            breakPointDownload=new BreakPointDownload(getApplicationContext(),url,getLocalPath());
        }
        breakPointDownload.setDownloadListener(new BreakPointDownload.DownloadListener() {
            @Override
            public void onStart(long fileLength) {
                bookLength=fileLength;
                computeUnit(bookLength);
                // The bar maximum is the byte count cast to int.
                pb_book_progress.setMax((int)bookLength);
                updateProgress(0);
            }

            @Override
            public void onProgress(long length) {
                updateProgress(length);
            }

            @Override
            public void onSuccess() {
                // After decryption, openBook checks hasBook again; if the rebuilt file was not
                // written, that check leads to a new download.
                decryptBook();
                openBook();
            }

            @Override
            public void onFail() {
                Toast.makeText(StartActivity.this, R.string.network_agin, Toast.LENGTH_SHORT).show();
                finish();
            }
        }).load();
    }
    private void openBook(){
        if (hasBook()){
            // The book id is the URL's hashCode, and the activity finishes once the reader is
            // started.
            Book book = new Book(url.hashCode(), getDecryptPath(), null, null, "zh");
            KooReader.openBookActivity(this, book, null);
            finish();
        }else{
            downLoadBook();
        }
    }
    private void decryptBook(){
        File [] unzipFile= null;
        try {
            // The extracted files returned here drive the loops below; on a ZipException nothing
            // is decrypted or zipped.
            unzipFile = CompressUtil.unzip(getLocalPath(), getUnzipPath(),"");
        } catch (ZipException e) {
            e.printStackTrace();
            return;
        }
        final EasyAES easyAES = new EasyAES(EasyAES.aesKey, 128, EasyAES.aesIv);
        int unSum=0;
        int fileNum=unzipFile.length;
        // Each file moves the bar by a quarter of the size divided by the file count: 8000 bytes
        // over 10 files gives L = 200, and after all 10 the value is 8000 + 2000 = 10000, which is
        // shown as 8000, the full bar.
        long L = bookLength/(fileNum*4);
        String guideName=null;
        for (File file :
                unzipFile) {
            unSum++;
            try {
                // The "html" suffix also matches "xhtml"; each match is read whole, decrypted and
                // written back in place.
                if (file.getAbsolutePath().endsWith("html") || file.getAbsolutePath().endsWith("xhtml") || file.getAbsolutePath().endsWith("htm")) {
                    FileInputStream inputStream = new FileInputStream(file);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    byte[] bytes = outputStream.toByteArray();
                    // Both the decoding here and the writer below use the platform default
                    // charset.
                    String s = new String(bytes);
                    inputStream.close();
                    String decrypt = easyAES.decrypt(s);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                    writer.write(decrypt);
                    writer.close();
                }
                // In the OPF guide, the last reference of type "toc" sets guideName.
                if (file.getName().endsWith("opf")){
                    FileInputStream inputStream = new FileInputStream(file);
                    DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
                    Document document = documentBuilder.parse(inputStream);
                    Element element = document.getDocumentElement();
                    NodeList reference = element.getElementsByTagName("reference");
                    for (int i=0; i<reference.getLength(); i++){
                        Element node = (Element)reference.item(i);
                        String type = node.getAttribute("type");
                        if ("toc".equals(type)){
                            guideName=node.getAttribute("href");
                        }
                    }
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bar advances for every file, including ones that failed or were not decrypted.
            updateProgress(bookLength+unSum*L);
        }
        if (!TextUtils.isEmpty(guideName)){
            for (File file :
                    unzipFile) {
                // This is a substring match against the href, so the href "Text/toc.xhtml" deletes
                // toc.xhtml.
                if (guideName.contains(file.getName())){
                    file.delete();
                }
            }
        }
        // The unzip folder is packed into the decrypted path, which is what hasBook and the Book
        // look for.
        CompressUtil.zip(getUnzipPath(), getDecryptPath(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the download loop after its next read so the worker does not keep writing after
        // the screen is gone.
        if (breakPointDownload!=null){
            breakPointDownload.cancle();
            breakPointDownload=null;
        }
    }
}
