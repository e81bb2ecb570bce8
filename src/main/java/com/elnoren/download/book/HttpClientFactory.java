package com.elnoren.download.book;

import java.net.ProxySelector;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Makes the HttpClient of a download. It goes through the system's proxy setting like the SDK's
 * other requests, and sends the user agent and, for a library that asks for them, the user name
 * and password; null leaves each out.
 */
public class HttpClientFactory {

    public static HttpClient getInstance(String userAgent, String username, String passwd) {
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
                ProxySelector.getDefault()));
        HttpParams params = client.getParams();
        // 8 s to connect, and 12 s of silence on a read before it times out.
        HttpConnectionParams.setConnectionTimeout(params, 8 * 1000);
        HttpConnectionParams.setSoTimeout(params, 12 * 1000);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        if (username != null) {
            client.getCredentialsProvider().setCredentials(AuthScope.ANY,
                    new UsernamePasswordCredentials(username, passwd));
        }
        return client;
    }
}
