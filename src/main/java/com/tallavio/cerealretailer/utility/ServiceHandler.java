package com.tallavio.cerealretailer.utility;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the server with OkHttp and returns the answer's body as text.
 */
public class ServiceHandler {

    public static final int POST = 2;

    OkHttpClient client = new OkHttpClient();

    /**
     * Sends the form as a POST when method is POST (2), otherwise a GET without it.
     */
    public String makeServiceCall(String url, int method, FormBody formBody) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (method == POST) {
            builder.post(formBody);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }
}
