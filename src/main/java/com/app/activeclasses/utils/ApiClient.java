package com.app.activeclasses.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out one shared Retrofit client with a Gson converter. The client is built lazily and kept
 * in a static field, and every screen creates its ApiInterface from it.
 */
public class ApiClient {
    /**
     * The server's address: this machine by default. A test points it at the port its server runs
     * on; the client is rebuilt when it changes.
     */
    public static String BASE_URL = "http://localhost:8080/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // The client is rebuilt whenever its base URL no longer equals BASE_URL. After a test sets
        // BASE_URL to its server's port, the next call builds a new client and later calls reuse
        // it. Retrofit rejects a base URL whose path does not end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
