/*
 * A Request variant that uploads a file given by a path string. It builds a multipart body with a
 * UTF-8 text part for each parameter plus the file under the part name "file", sends it, and
 * stores the reply text on the RequestData. The dialog handling and the callback in onPostExecute
 * come from Request. CommunicationManager.uploadFile passes a null context, so no dialog appears
 * on that path.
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

public class UploadFileRequest extends Request {

    private static final String TAG = UploadFileRequest.class.getSimpleName();

    public UploadFileRequest(Context context) {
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

        // FileBody reads the file while the body is being written during execute. Request, by
        // contrast, loads its photo into memory before sending.
        File file = new File(requestData.getFile());

        // Unlike Request, this builder does not set BROWSER_COMPATIBLE mode, so the builder's
        // default multipart mode applies.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentBody contentBody = new FileBody(file);
        ContentBody stringBody;
        for (NameValuePair nameValuePair : requestData.getParameters()) {
            // Text parts use the plain text content type in UTF-8, like the base class which
            // forces UTF-8.
            stringBody = new StringBody(nameValuePair.getValue(), ContentType.create("text/plain", "UTF-8"));
            builder.addPart(nameValuePair.getName(), stringBody);
        }

        LogUtil.i(threadTag, "file path:" + file);
        // The file part is added after the parameter parts, so it comes last in the body.
        builder.addPart("file", contentBody);
        HttpEntity entity = builder.build();
        httpPost.setEntity(entity);

        // Only sending and reading the reply are inside the try. On an IOException the result
        // content is not set, and the RequestData is still returned to onPostExecute and the
        // callback.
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
