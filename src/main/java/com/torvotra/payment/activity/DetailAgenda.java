/*
 * Shows one agenda entry handed over by the screen that opened it. onCreate sets the layout, turns
 * on the up arrow and calls init, which binds four text views and fills them from the string
 * extras "judul", "tanggal", "nama_kelas" and "agenda". Nothing is fetched from the network or
 * stored. The up arrow is handled as a back press.
 */
package com.torvotra.payment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.torvotra.payment.R;

public class DetailAgenda extends AppCompatActivity {

    private TextView txtJudul, txtEvent, txtTanggal, txtKelas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_agenda);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    private void init(){
        txtJudul = (TextView)findViewById(R.id.dtagjudul);
        txtTanggal = (TextView)findViewById(R.id.dtagtagl);
        txtKelas = (TextView)findViewById(R.id.dtagkelas);
        txtEvent = (TextView)findViewById(R.id.dtagevent);

        txtJudul.setText(getIntent().getStringExtra("judul"));
        // The date is wrapped in parentheses, so a missing "tanggal" extra shows as "(null)",
        // because string concatenation turns null into "null".
        txtTanggal.setText("("+getIntent().getStringExtra("tanggal")+")");
        txtKelas.setText(getIntent().getStringExtra("nama_kelas"));
        txtEvent.setText(getIntent().getStringExtra("agenda"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:{
                onBackPressed();
                return true;
            }
            default:{
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
