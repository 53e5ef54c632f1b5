/*
 * Runs every request as an AsyncTask subclass on one shared fixed pool of five threads, so up to
 * five requests can run at the same time. Passing a non-null Context makes the task show a loading
 * dialog while it runs. uploadFile always passes null, so file uploads never show one.
 */
package com.proxy.pgg.communicaiton;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommunicationManager {
    private static final int THREAD_POOL_SIZE = 5;
    /**
     * This static field is set in the private constructor. The single instance is created eagerly
     * when the class loads, so the pool exists before getInstance first returns.
     */
    private static ExecutorService executorService;

    private static CommunicationManager instance = new CommunicationManager();

    private CommunicationManager() {
        executorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    public static CommunicationManager getInstance() {
        return instance;
    }

    public void addRequest(RequestData requestData) {
        addRequest(requestData, null);
    }

    public void addRequest(RequestData requestData, Context context) {
        Request request = new Request(context);
        request.executeOnExecutor(executorService, requestData);
    }

    public void uploadFile(RequestData requestData) {

        UploadFileRequest request = new UploadFileRequest(null);
        request.executeOnExecutor(executorService, requestData);
    }

    public void uploadPicture(RequestData requestData, Context context) {
        UploadPictureRequest request = new UploadPictureRequest(context);
        request.executeOnExecutor(executorService, requestData);
    }

    public void downloadFile(RequestData requestData, Context context) {
        DownloadFileRequest request = new DownloadFileRequest(context);
        request.executeOnExecutor(executorService, requestData);
    }

}
