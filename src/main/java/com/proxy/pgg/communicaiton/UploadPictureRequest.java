/*
 * Uploads a picture file together with its parameters as one multipart body. The body holds UTF-8
 * text parts for each parameter, the file under "pict", and the "ac" and "pwd" fields when the
 * request carries them. The reply text is stored on the RequestData, and the inherited
 * onPostExecute passes it to the callback. CommunicationManager.uploadPicture passes its Context
 * through, so a non-null one shows the loading dialog during the upload.
 */
package com.proxy.pgg.communicaiton;

import android.content.Context;

import com.proxy.pgg.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadPictureRequest extends Request {

    private static final String TAG = UploadPictureRequest.class.getSimpleName();

    public UploadPictureRequest(Context context) {
        super(context);
    }

    @Override
    protected RequestData doInBackground(RequestData... requestDatas) {
        threadTag = "Thread id:" + Thread.currentThread().getId() + ",TAG:" + TAG;
        RequestData requestData = requestDatas[0];
        HttpClient httpClient = HttpClientHelper.getHttpClient();
        HttpPost httpPost = new HttpPost(requestData.getUrl());

        LogUtil.d(threadTag, "Request " + requestData.getType() + ": start");
        LogUtil.i(threadTag, "Url :" + requestData.getUrl());
        requestData.debugParameters();

        // getPict supplies the path of the picture. The file is read while the body is written
        // during execute, not loaded beforehand.
        File file = new File(requestData.getPict());

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentBody contentBody = new FileBody(file);
        ContentBody stringBody;
        for (NameValuePair nameValuePair : requestData.getParameters()) {
            // Parameter values are sent as UTF-8 text, matching the explicit UTF-8 used by the base
            // class.
            stringBody = new StringBody(nameValuePair.getValue(), ContentType.create("text/plain", "UTF-8"));
            builder.addPart(nameValuePair.getName(), stringBody);
        }

        LogUtil.i(threadTag, "file path:" + file);
        builder.addPart("pict", contentBody);
        // Account and password are added only when they are non-null, and they use addTextBody's
        // default content type rather than the explicit UTF-8 of the parameter parts. A parameter
        // that is also named "ac" or "pwd" would produce two parts with the same name.
        if (requestData.getAccount() != null) {
            builder.addTextBody("ac", requestData.getAccount());
        }
        if (requestData.getPassword() != null) {
            builder.addTextBody("pwd", requestData.getPassword());
        }

        HttpEntity entity = builder.build();
        httpPost.setEntity(entity);

        // If execute or reading the reply fails, setResultContent is skipped. The unchanged
        // RequestData still reaches the callback, and the dialog is still closed.
        try {
            HttpResponse response = httpClient.execute(httpPost);
            InputStream inputStream = response.getEntity().getContent();
            String resultContent = convertFrom(inputStream);
            LogUtil.i(threadTag, "Request " + requestData.getType() + " json:" + resultContent);
            requestData.setResultContent(resultContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.d(threadTag, "Request " + requestData.getType() + ": finish");
        return requestData;
    }
}
