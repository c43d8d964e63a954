/*
 * Lazily builds one shared Retrofit on the first call, using Gson for bodies and HOST + "api/" as
 * its base. HOST is the torvotra.host system property when set, and the built-in default
 * otherwise.
 */
package com.torvotra.payment.network.config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {
    public static final String HOST = System.getProperty("torvotra.host", "https://app9.paysys.example/");
    private static final String BASE_URL = HOST + "api/";
    private static Retrofit retrofit;

    private RetrofitInstance() {
    }

    public static Retrofit getRetrofitInstance() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
