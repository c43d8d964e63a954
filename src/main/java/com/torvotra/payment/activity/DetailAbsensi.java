/*
 * Shows one record whose date, student number, name and quote arrive as intent extras; nothing is
 * fetched, and the up arrow simply goes back.
 */
package com.torvotra.payment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.torvotra.payment.R;

public class DetailAbsensi extends AppCompatActivity {
    private TextView txtTgl,txtNis, txtNama, txtKata, txtKeterangan;
    private String nis, nama, kata, tanggal, keterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_absensi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    private void init(){
        txtTgl = (TextView) findViewById(R.id.dtl_tanggal);
        txtNis = (TextView) findViewById(R.id.dtl_nis);
        txtNama = (TextView) findViewById(R.id.dtl_nama);
        txtKata = (TextView) findViewById(R.id.dtl_kata);
        txtKeterangan = (TextView) findViewById(R.id.dtl_keterangan);

        // All values come from string extras set by the launching screen; a missing extra leaves
        // that field null.
        tanggal = getIntent().getStringExtra("tanggal");
        nis = getIntent().getStringExtra("nis");
        nama = getIntent().getStringExtra("nama_siswa");
        kata = getIntent().getStringExtra("kata");
        txtTgl.setText(tanggal);
        txtNis.setText(nis);
        txtNama.setText(nama);
        // The quote text is wrapped in single quotes; string concatenation turns a missing kata
        // into the literal 'null'.
        txtKata.setText("'"+kata+"'");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
