/*
 * Wraps a response's "data" array as a list of KewajibanData.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Kewajiban {
    @SerializedName("data")
    private ArrayList<KewajibanData> data;
}
