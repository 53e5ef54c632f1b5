/*
 * Runs one HTTP POST off the main thread. doInBackground builds a browser-compatible multipart
 * body from an optional photo file and the request's name/value parameters, sends it, and stores
 * the response text on the same RequestData object. onPostExecute then hands that object to its
 * callback on the UI thread and closes the progress dialog that onPreExecute showed, if a Context
 * was given. Subclasses replace only doInBackground and reuse convertFrom, the dialog handling and
 * the callback delivery.
 */
package com.proxy.pgg.communicaiton;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.proxy.pgg.R;
import com.proxy.pgg.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class Request extends AsyncTask<RequestData, Void, RequestData> {
    private static final String TAG = Request.class.getSimpleName();

    /**
     * Response resultCode strings are compared against these values; RequestCallBackMgr counts
     * only "0" as success.
     */
    public static final String RESULT_SUCCESS = "0";
    public static final String RESULT_FAIL = "-1";
    public static final String RESULT_NO_DATA = "1";
    public static final String PERMISSION_DENIED = "-3";
    public static final String RESULT_ERROR_CODE_2 = "2";
    public static final String DEFAULT_LIMIT = "10";

    protected String threadTag;

    private ProgressDialog dialog;

    /**
     * With a null context the dialog stays null. Every later use checks for null, so such requests
     * run without any visible progress.
     */
    public Request(Context context) {
        if (context != null) {
            dialog = new ProgressDialog(context);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null) {
            dialog.setMessage(dialog.getContext().getString(R.string.loading));
            dialog.show();
        }
    }

    /**
     * Copies the stream into memory in 8 KB chunks until read returns -1. For example, a
     * 20,000-byte file takes reads of 8192, 8192 and 3616 bytes. The caller is responsible for
     * closing the stream.
     */
    public static byte[] readFully(InputStream input) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        return output.toByteArray();
    }

    @Override
    protected RequestData doInBackground(RequestData... requestDatas) {
        // The tag includes the pool thread's id, which tells apart the log lines of requests
        // running at the same time.
        threadTag = "Thread id:" + Thread.currentThread().getId() + ",TAG:" + TAG;
        RequestData requestData = requestDatas[0];
        HttpClient httpClient = HttpClientHelper.getHttpClient();
        HttpPost httpPost = new HttpPost(requestData.getUrl());

        LogUtil.d(threadTag, "Request " + requestData.getType() + ": start");
        LogUtil.i(threadTag, "Url :" + requestData.getUrl());
        requestData.debugParameters();


        try {
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The photo is read fully into memory and its file is closed before the part is built,
            // so the upload sends a copy held in memory. The part is named "photo" and uses the
            // file's name as its filename.
            if (requestData.getPhoto() != null) {
                InputStream inputStream = new FileInputStream(requestData.getPhoto().getPath());
                byte[] data;
                try {
                    data = readFully(inputStream);
                } finally {
                    inputStream.close();
                }
                InputStreamBody inputStreamBody = new InputStreamBody(new ByteArrayInputStream(data), requestData.getPhoto().getName());
                entityBuilder.addPart("photo", inputStreamBody);
            }

            // Text parts are encoded explicitly as UTF-8, so non-ASCII parameter values reach the
            // server intact.
            Charset chars = Charset.forName("UTF-8");

            for (NameValuePair pair : requestData.getParameters()) {
                entityBuilder.addPart(pair.getName(), new StringBody(pair.getValue(), chars));
            }
            HttpEntity mpEntity = entityBuilder.build();
            httpPost.setEntity(mpEntity);

            // If execute or reading the reply throws, setResultContent is skipped. The same
            // RequestData is still returned and delivered to the callback, so callbacks must
            // handle a result that was never set.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            String resultContent = convertFrom(inputStream);
            LogUtil.i(threadTag, "Request " + requestData.getType());
            LogUtil.json(resultContent);
            requestData.setResultContent(resultContent);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.d(threadTag, "Request " + requestData.getType() + ": finish");
        return requestData;
    }

    @Override
    protected void onCancelled(RequestData requestData) {
        super.onCancelled(requestData);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onPostExecute(RequestData requestData) {
        super.onPostExecute(requestData);
        // The callback runs on the UI thread before the dialog is dismissed, and only when the
        // request carries a callback.
        if (requestData.getCallback() != null) {
            requestData.getCallback().receivedContent(requestData.getType(), requestData);
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Reads the reply line by line and joins the lines without separators, so "a\nb" becomes "ab".
     * It uses the platform default charset. On an IOException it returns whatever was read up to
     * that point. The stream is not closed here.
     */
    protected String convertFrom(InputStream is) {
        StringBuilder builder = new StringBuilder();
        String tempString;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((tempString = bufferedReader.readLine()) != null) {
                builder.append(tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
