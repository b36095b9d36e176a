/*
 * Builds Retrofit clients whose OkHttp cookie jar reads and writes the process-wide
 * java.net.CookieHandler, so cookies set in a Retrofit reply are sent by other HTTP code, and the
 * reverse. getClient caches one client and rebuilds it when the server address changes, while
 * getS3Client builds a new one on every call. Callbacks are delivered on the main thread.
 */
package com.milevel.camu.mycamuapp.retrofitAPI;

import android.os.Handler;
import android.os.Looper;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients: one on the current school server, one for uploads to absolute (S3) URLs.
 * Both share the session cookies with the app's HttpRequest calls.
 */
public class ApiClient {

    /**
     * The cached client, replaced whenever the server address changes.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = MyCamuApplication.getInstance().getUrlServer() + "/";
        // Comparing base URLs lets a change of school server take effect on the next call: a
        // server value X gives base X/, and the old client is dropped once it no longer matches.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = build(baseUrl);
        }
        return retrofit;
    }

    public static Retrofit getS3Client() {
        return build(MyCamuApplication.getInstance().getUrlServer() + "/");
    }

    private static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Each cookie is turned back into Set-Cookie header text, the form that
                // CookieHandler.put expects.
                List<String> headers = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    headers.add(cookie.toString());
                }
                try {
                    CookieHandler.getDefault().put(url.uri(), Collections.singletonMap("Set-Cookie", headers));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = new ArrayList<>();
                try {
                    Map<String, List<String>> headers = CookieHandler.getDefault().get(url.uri(), Collections.<String, List<String>>emptyMap());
                    for (List<String> values : headers.values()) {
                        for (String value : values) {
                            // Stored cookies come back as Cookie header values such as a=1; b=2,
                            // so each value is split on semicolons and each pair is parsed against
                            // the request URL; pairs that fail to parse are skipped.
                            for (String pair : value.split(";\\s*")) {
                                Cookie cookie = Cookie.parse(url, pair);
                                if (cookie != null) {
                                    cookies.add(cookie);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // On an error, the cookies gathered so far are still returned.
                    e.printStackTrace();
                }
                return cookies;
            }
        }).build();
        // Callbacks run on the main thread, as Retrofit does on a device.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
