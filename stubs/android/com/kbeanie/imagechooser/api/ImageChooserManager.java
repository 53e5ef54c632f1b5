package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image chooser (an image picking library, not served here): starts the system's
 * picker or camera, and turns its answer into a picture file in the app's own folder.
 */
public class ImageChooserManager {
    private final Activity activity;
    private final int type;
    private final File folder;
    private ImageChooserListener listener;
    private String capturePath;

    /**
     * The folder is made under the app's external files folder (its files folder when there is
     * none). No thumbnails are made, whatever the last argument asks.
     */
    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
        File base = activity.getExternalFilesDir(null);
        this.folder = new File(base != null ? base : activity.getFilesDir(), folderName);
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the picker or the camera for result under the chooser type. Returns the file the
     * camera is to write, or null for a pick; keep it for reinitialize.
     */
    public String choose() {
        folder.mkdirs();
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            capturePath = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            activity.startActivityForResult(intent, type);
            return capturePath;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, type);
        return null;
    }

    /** Restores the camera's file after the activity was recreated during the choice. */
    public void reinitialize(String path) {
        capturePath = path;
    }

    /**
     * Reports the activity's answer: the camera's file, or a copy of the picked picture in the
     * folder. onError is told when there is no picture.
     */
    public void submit(int requestCode, Intent data) {
        if (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
            if (capturePath != null && new File(capturePath).length() > 0) {
                listener.onImageChosen(new ChosenImage(capturePath));
            } else {
                listener.onError("No picture was taken");
            }
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.onError("No picture was picked");
            return;
        }
        String mimeType = activity.getContentResolver().getType(uri);
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        folder.mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            listener.onError(e.getMessage());
            return;
        }
        listener.onImageChosen(new ChosenImage(file.getAbsolutePath()));
    }
}
