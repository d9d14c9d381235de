/*
 * Presents an app update prompt built from the UpdateBean.RUpdateBean passed in the intent under
 * update_info, and drives the download and install of the new APK. The APK is kept in the public
 * Downloads folder, named by the version name plus app.apk. update checks whether that file
 * exists; if it does, it asks DownloadManager about the stored download id and then restarts the
 * download, reports progress or installs, depending on the status. Mandatory updates hide every
 * cancel control and keep the dialog open, while optional ones close it after starting work.
 * Storage write permission is requested on open and again on a download tap if it is still
 * missing.
 */
package com.brilatec.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.UpdateBean;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.DownloadUtils;
import com.brilatec.ui.view.GlideTopRoundTransform;

import java.io.File;
import java.util.Arrays;

public class DialogActivity extends Activity implements View.OnClickListener {

    /**
     * Set to true once the dialog has been created; nothing in this class sets it back to false.
     */
    public static boolean alreadyshow;
    ImageView iv_cancel;
    ImageView iv_image;
    Button btn_cancle;
    Button btn_download;
    TextView tv_title;
    TextView tv_description;
    private DownloadUtils downloadUtils;
    /**
     * Read from the intent in onCreate and used without a null check by initData and every update
     * step, so the caller must supply update_info.
     */
    private UpdateBean.RUpdateBean updateBeanR;
    /**
     * Assigned in update just before checkStatus runs; checkStatus is its only reader.
     */
    private DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // Lets the window draw the system bar backgrounds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        downloadUtils = new DownloadUtils(this);
        updateBeanR = (UpdateBean.RUpdateBean) getIntent().getSerializableExtra("update_info");
        iv_image = (ImageView) findViewById(R.id.iv_image);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        btn_download = (Button) findViewById(R.id.btn_download);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_cancle.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        // initData needs both updateBeanR and the looked-up views, so it runs after both are set.
        initData();
        alreadyshow = true;
        // Requested on open so that a later download tap usually finds the permission already
        // granted.
        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void getPermission(String permission) {
        if (!checkPremission(permission)) {
            // Request code 1 is the one onRequestPermissionsResult checks.
            requestPermissions(new String[]{permission}, 1);
        }
    }

    private boolean checkPremission(String permission) {
        return ContextCompat.checkSelfPermission(getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void initData() {
        // A mandatory update removes both cancel controls and relabels the download button,
        // leaving it as the only way forward.
        if (updateBeanR.isMustUpgrade()) {
            iv_cancel.setVisibility(View.GONE);
            btn_download.setBackgroundResource(R.drawable.cancle_org_bg_selector_up);
            btn_cancle.setVisibility(View.GONE);
            btn_download.setText(R.string.update_now);
        }
        tv_title.setText(updateBeanR.getVersionTitle());
        tv_description.setText(updateBeanR.getUpdateNotes());
        // Glide shows the default image until the update image loads, then applies
        // GlideTopRoundTransform with the value 6.
        Glide.with(this).load(updateBeanR.getImage()).transform(new GlideTopRoundTransform(this, 6)).placeholder(R.drawable.image_update_default).into(iv_image);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            //避免系统返回键退出
            case KeyEvent.KEYCODE_HOME:
            // Returning true consumes the back key, so the dialog can't be left that way even for
            // optional updates; other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // Rechecked on each tap because the request made in onCreate may have been denied;
                // while it is missing, update is skipped and the request is repeated.
                boolean checkOk = checkPremission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (updateBeanR.isMustUpgrade()) {
                    // For a mandatory update the button is relabeled and greyed before work
                    // starts, and the dialog stays open because update(true) never finishes it.
                    btn_download.setText(R.string.update_now_click);
                    btn_download.setBackgroundResource(R.drawable.cancle_gray_bg_selector_up);
                    if (checkOk) {
                        update(true);
                    } else {
                        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    if (checkOk) {
                        update(false);
                    } else {
                        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            case R.id.btn_cancle:
                finish();
                // Only the cancel button records the offered version name under UPDATE_VERSION;
                // the close icon finishes without recording it.
                CacheUtil.putString(this, UPDATE_VERSION, updateBeanR.getVersionName());
                break;
            case R.id.iv_cancel:
                finish();
                break;
        }
    }

    public static final String UPDATE_VERSION = "update_version";

    private void update(boolean isMust) {
        // The same path is built in installAPK and removeFile, and download passes the same name,
        // so all of them must agree. For version name 2.1 the file is Downloads/2.1app.apk.
        File apkfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), updateBeanR.getVersionName() + "app.apk");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (apkfile.exists()) {
            // If no id was stored or it isn't numeric, Long.parseLong in checkStatus throws, and
            // the catch treats the existing file as stale: it is deleted and downloaded again.
            String downloadid = CacheUtil.getString(this, "downloadid");
            try {
                checkStatus(downloadid);
            } catch (Exception e) {
                removeFile();
                download();
            }
        } else {
            download();
            // The background-download toast appears only for optional updates, which finish right
            // after.
            if (!isMust) {
                Toast.makeText(this, R.string.backgroud_download, Toast.LENGTH_SHORT).show();
            }
        }
        // Optional updates close the dialog whichever branch ran above; mandatory ones keep it
        // open.
        if (!isMust) {
            finish();
        }
    }

    private void download() {
        // Nothing is downloaded when the bean carries no URL.
        if (!TextUtils.isEmpty(updateBeanR.getDownloadUrl())) {
            downloadUtils.download(updateBeanR.getDownloadUrl(), updateBeanR.getVersionName() + "app.apk");
        }
    }

    private void checkStatus(String downloadid) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(Long.parseLong(downloadid));
        Cursor c = downloadManager.query(query);
        // No row means DownloadManager no longer knows this id, so the existing file is treated as
        // a cancelled download and replaced.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused or pending downloads are removed from DownloadManager and started over
                // rather than resumed.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                    Toast.makeText(this, R.string.backgroud_download, Toast.LENGTH_SHORT).show();
                    removeFile();
                    downloadManager.remove(Long.parseLong(downloadid));
                    download();
                    break;
                // A running download is left alone apart from a toast.
                case DownloadManager.STATUS_RUNNING:
                    Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
                    break;
                // Only a completed download leads to installation.
                case DownloadManager.STATUS_SUCCESSFUL:
                    installAPK();
                    Log.e("TAG", "下载完成");
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.e("TAG", "下载失败");
                    removeFile();
                    downloadManager.remove(Long.parseLong(downloadid));
                    download();
                    break;
            }
        } else {
            Log.e("TAG", "下载被取消");
            removeFile();
            download();
        }
        c.close();
    }

    /**
     * 安装apk
     */
    private void installAPK() {
        File apkfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), updateBeanR.getVersionName() + "app.apk");
        Log.e("TAG", "apkfile=" + apkfile.getAbsolutePath());
        // The archive must carry this app's package name and the same signatures as the installed
        // app; otherwise it is deleted and fetched again instead of installed.
        if (!hasMatchingSignature(apkfile)) {
            removeFile();
            download();
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apkfile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        startActivity(install);
    }


    private boolean hasMatchingSignature(File apkfile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A null result means the file couldn't be parsed as a package; missing signatures or a
        // different package name also reject it.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both arrays must hold equal
            // signatures in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void removeFile() {
        File apkfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), updateBeanR.getVersionName() + "app.apk");
        // A missing file is left as is.
        if (apkfile.exists()) {
            try {
                apkfile.delete();
                Log.e("TAG", "删除了文件");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            //权限请求失败
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
