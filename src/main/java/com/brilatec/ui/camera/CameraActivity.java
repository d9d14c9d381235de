package com.brilatec.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Gets one picture from the device for the avatar: "keyl.type" 1 shoots it with the camera app, 2
 * picks it from the gallery. With "key.cut" the picture is cut to the middle square-ish part and
 * scaled to "key.cutwidth" x "key.cutheight". The saved JPEG's path goes to
 * {@link CameraManager} as SUCC; a picture that can't be read goes as ERROR. Cancelling reports
 * nothing.
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_IMAGE = 1;

    private boolean cut;
    private int cutWidth;
    private int cutHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cut = intent.getBooleanExtra("key.cut", false);
        cutWidth = intent.getIntExtra("key.cutwidth", 0);
        cutHeight = intent.getIntExtra("key.cutheight", 0);
        if (savedInstanceState != null) {
            return;
        }
        Intent request;
        if (intent.getIntExtra("keyl.type", 2) == 1) {
            request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            request = new Intent(Intent.ACTION_GET_CONTENT);
            request.setType("image/*");
        }
        try {
            startActivityForResult(request, REQUEST_IMAGE);
        } catch (ActivityNotFoundException e) {
            CameraManager.getInstance().setResult(CameraResultEvent.ERROR, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            String path = save(read(data));
            if (path != null) {
                CameraManager.getInstance().setResult(CameraResultEvent.SUCC, path);
            } else {
                CameraManager.getInstance().setResult(CameraResultEvent.ERROR, null);
            }
        }
        finish();
    }

    /** The camera app returns the picture in the "data" extra, the gallery a content Uri. */
    private Bitmap read(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private String save(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (cut && cutWidth > 0 && cutHeight > 0) {
            bitmap = centerCrop(bitmap, cutWidth, cutHeight);
        }
        File file = new File(getCacheDir(), "camera_image.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The largest middle part with the target's proportions, scaled to the target size. */
    private static Bitmap centerCrop(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * height / width);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
