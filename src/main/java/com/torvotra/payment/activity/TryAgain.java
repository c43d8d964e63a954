/*
 * Shows the try_again layout and nothing else; the other screens open it when isOnline reports no
 * network.
 */
package com.torvotra.payment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvotra.payment.R;

public class TryAgain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_again);
    }

}
