/*
 * Builds one Retrofit client on first request, with Gson converting replies, and hands that same
 * instance to every later caller; its base is the shared host plus the nilai controller path.
 */
package com.torvotra.payment.network.config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RaportInstance {
    /**
     * Retrofit rejects a base URL that does not end in a slash, so the trailing slash must stay.
     */
    private static final String BASE_URL = RetrofitInstance.HOST + "aplication/nilai/controller/";
    private static Retrofit retrofit;

    private RaportInstance() {
    }

    public static Retrofit getRetrofitInstance() {

        // The field is null only before the first call; afterwards the builder is skipped.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
