package com.proxy.pgg.communicaiton;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The one HTTP client that all requests share: a pooled, thread-safe client with room for the
 * CommunicationManager's five concurrent requests, over plain http.
 */
public class HttpClientHelper {
    private static final int MAX_CONNECTIONS = 5;

    private static HttpClient httpClient;

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .build());
            manager.setMaxTotal(MAX_CONNECTIONS);
            manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
            httpClient = HttpClientBuilder.create().setConnectionManager(manager).build();
        }
        return httpClient;
    }
}
