/*
 * Only shows the handle layout; it has no state, no extras and no network work.
 */
package com.torvotra.payment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvotra.payment.R;

public class Handle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle);
    }
}
