/*
 * Same lazily built single client as RaportInstance, but rooted at the laporan controller path, so
 * relative endpoints resolve against a different directory.
 */
package com.torvotra.payment.network.config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TagihanInstance {
    /**
     * The host comes from RetrofitInstance; the closing slash is required by Retrofit for relative
     * paths to append here.
     */
    private static final String BASE_URL = RetrofitInstance.HOST + "aplication/laporan/controller/";
    private static Retrofit retrofit;

    private TagihanInstance() {
    }

    public static Retrofit getRetrofitInstance() {

        // Building happens once; every later call returns the cached client.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
