package com.proxy.pgg.communicaiton;

import android.content.Context;

import com.proxy.pgg.database.ScoreHoleTable;
import com.proxy.pgg.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Request variant that fetches the file at the request's URL and saves it under
 * ScoreHoleTable.FILE_PATH_HOST with the URL's last path segment as its name.
 */
public class DownloadFileRequest extends Request {

    private static final String TAG = DownloadFileRequest.class.getSimpleName();

    public DownloadFileRequest(Context context) {
        super(context);
    }

    @Override
    protected RequestData doInBackground(RequestData... requestDatas) {
        threadTag = "Thread id:" + Thread.currentThread().getId() + ",TAG:" + TAG;
        RequestData requestData = requestDatas[0];
        String url = requestData.getUrl();
        String localFilePath = ScoreHoleTable.FILE_PATH_HOST + url.substring(url.lastIndexOf('/') + 1);
        try {
            HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(new HttpGet(url));
            try (InputStream input = httpResponse.getEntity().getContent();
                 OutputStream output = new FileOutputStream(localFilePath)) {
                output.write(readFully(input));
            }
        } catch (IOException e) {
            LogUtil.e(threadTag, "download failed: " + url);
        }
        return requestData;
    }
}
