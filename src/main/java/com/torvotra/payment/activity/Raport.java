/*
 * Shows the student's report card. CetakRapor has already sent requestRaport, which makes the server
 * save the report card as pdf/<nis>.pdf under RaportInstance's base URL; this screen downloads and
 * opens it as OpenPdf does the bill report.
 */
package com.torvotra.payment.activity;

import com.torvotra.payment.network.config.RaportInstance;

import retrofit2.Retrofit;

public class Raport extends OpenPdf {

    @Override
    protected Retrofit instance() {
        return RaportInstance.getRetrofitInstance();
    }

    @Override
    protected String prefix() {
        return "raport_";
    }
}
