/*
 * Shows a per-hole score list and lets the user open the voice recording or image attached to a
 * hole. The adapter reports a click through onFileClick. When a hole has both kinds of file, a
 * chooser dialog asks which one to open. Each path takes the part of the reference after the last
 * slash as a file name under ScoreHoleTable.FILE_PATH_HOST. A file already at that path is played
 * or shown at once. Otherwise it is downloaded there with a DownloadTag holding the path and kind,
 * and receivedContent uses that tag to finish the job.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.ScoreAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.database.ScoreHoleTable;
import com.proxy.pgg.fragment.CustomDialogFragment;

import java.io.File;

/**
 * Serves as both the adapter's click listener and the download callback, so a download started by
 * checkImage or checkRecord reports back to receivedContent on this same instance.
 */
public class ScoreFragment extends BaseBackFragment implements ScoreAdapter.ScoreAction, RequestCallback {
    public static final String TAG = ScoreFragment.class.getSimpleName();

    public static ScoreFragment newInstance(Bundle bundle) {
        ScoreFragment fragment = new ScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter is created before the view exists so that onViewCreated can attach it to the
        // list.
        adapter = new ScoreAdapter(getActivity(), true);
        return inflater.inflate(R.layout.fragment_my_score_card_back, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = (ListView) view.findViewById(R.id.back_list);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // The header combines two argument strings, e.g. total "72" and handicap_point "+3"
        // display as "72(+3)".
        if (getArguments() != null) {
            String total = getArguments().getString("total");
            String handicapPoint = getArguments().getString("handicap_point");
            TextView upload = (TextView) view.findViewById(R.id.upload_state);
            upload.setText(total + "(" + handicapPoint + ")");
        }
    }

    /**
     * Chooses by which reference is non-empty: both open the chooser dialog, a record alone plays,
     * an image alone is shown, and when both are empty nothing happens.
     */
    @Override
    public void onFileClick(String record, String image) {
        if (!TextUtils.isEmpty(record) && !TextUtils.isEmpty(image)) {
            show(record, image);
        } else if (!TextUtils.isEmpty(record)) {
            checkRecord(record);
        } else if (!TextUtils.isEmpty(image)) {
            checkImage(image);
        }
    }

    private void checkImage(String image) {
        // The cache name is the part after the last slash, so "a/b/h3.jpg" maps to "h3.jpg"; a
        // reference without a slash is used whole.
        String fileName = transToLocalFile(image);
        if (fileName == null) {
            fileName = image;
        }
        String fileFullName = ScoreHoleTable.FILE_PATH_HOST + fileName;
        File mediaFile = new File(fileFullName);
        // A cached file is shown immediately; otherwise it is downloaded to this same path and
        // shown later from receivedContent.
        if (mediaFile.exists()) {
            showImage(mediaFile);
        } else {
            RequestData.Builder builder = new RequestData.Builder(image, this);
            RequestData requestData = builder.build();
            DownloadTag downloadTag = new DownloadTag();
            downloadTag.localFilePath = fileFullName;
            // Type 1 marks an image, so receivedContent routes the finished download to showImage.
            downloadTag.type = 1;
            requestData.setTag(downloadTag);
            CommunicationManager.getInstance().downloadFile(requestData, getActivity());
        }
    }

    private void showImage(File mediaFile) {
        // A null bitmap means the file could not be decoded and leads to the missing-image dialog
        // instead.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file:///" + mediaFile.getAbsolutePath()); // Load image, decode it to Bitmap and return Bitmap synchronously
        if (bitmap != null) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageBitmap(bitmap);
            showDialog(PGGApplication.getContext().getString(R.string.show_image), imageView);
        } else {
            showDialog(PGGApplication.getContext().getString(R.string.show_image_miss), null);
        }
    }

    private void checkRecord(String record) {
        String fileName = transToLocalFile(record);
        if (fileName == null) {
            fileName = record;
        }
        String fileFullName = ScoreHoleTable.FILE_PATH_HOST + fileName;
        File mediaFile = new File(fileFullName);
        if (mediaFile.exists()) {
            playSound(mediaFile);
        } else {
            RequestData.Builder builder = new RequestData.Builder(record, this);
            RequestData requestData = builder.build();
            DownloadTag downloadTag = new DownloadTag();
            downloadTag.localFilePath = fileFullName;
            // Type 0 marks a recording, so receivedContent plays the finished download.
            downloadTag.type = 0;
            requestData.setTag(downloadTag);
            CommunicationManager.getInstance().downloadFile(requestData, getActivity());
        }
    }

    private void playSound(File mediaFile) {
        Uri uri = Uri.fromFile(mediaFile);
        // MediaPlayer.create returns null when the file cannot be prepared, which leads to the
        // missing-record dialog; playback starts before the dialog opens.
        MediaPlayer mp = MediaPlayer.create(getActivity(), uri);
        if (mp != null && getActivity() != null) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
            View playBtn = LayoutInflater.from(getActivity()).inflate(R.layout.view_play_btn, null);
            showDialog(PGGApplication.getContext().getString(R.string.show_record), playBtn);
        } else {
            showDialog(PGGApplication.getContext().getString(R.string.show_record_miss), null);
        }
    }


    /**
     * Returns the substring after the last "/", e.g. "x/y/c.mp3" gives "c.mp3"; a trailing slash
     * gives an empty string, and no slash gives null so callers use the full reference.
     */
    private String transToLocalFile(String recordFile) {
        int position = recordFile.lastIndexOf("/");
        if (position != -1) {
            return recordFile.substring(position + 1, recordFile.length());
        }
        return null;
    }

    /**
     * Builds the chooser for a hole that has both files; nothing happens when the fragment is not
     * attached to an activity.
     */
    private void show(final String record, final String image) {
        if (getActivity() != null) {
            View showFileView = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_file, null);
            final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(null);
            if (showFileView != null) {
                dialogFragment.setCenterView(showFileView);
            }
            if (showFileView != null) {
                // One listener serves both buttons and dispatches on the clicked view id; the
                // dialog is dismissed after either choice.
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.show_record:
                                checkRecord(record);
                                break;
                            case R.id.show_image:
                                checkImage(image);
                                break;
                        }
                        dialogFragment.dismiss();
                    }
                };
                showFileView.findViewById(R.id.show_image).setOnClickListener(listener);
                showFileView.findViewById(R.id.show_record).setOnClickListener(listener);
            }
            // Without a fragment manager the dialog is built but never shown.
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
            }
        }
    }


    @Override
    public void receivedContent(ApiURL.Type type, RequestData data) {
        if (getActivity() == null) {
            return;
        }
        // The tag set in checkImage or checkRecord is cast back here, so every download using this
        // callback must carry a DownloadTag.
        DownloadTag tag = (DownloadTag) data.getTag();
        File mediaFile = new File(tag.localFilePath);
        // Only a file that exists at the tagged path is acted on; otherwise nothing is shown.
        if (mediaFile.exists() && tag.type == 0) {
            playSound(mediaFile);
        } else if (mediaFile.exists() && tag.type == 1) {
            showImage(mediaFile);
        }
    }

    /**
     * Carries the cache path and kind (0 recording, 1 image) of a download from the request to its
     * callback.
     */
    public class DownloadTag {
        public String localFilePath;
        public int type;

    }
}
