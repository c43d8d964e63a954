/*
 * Displays a student card. The seven profile values arrive as intent extras and are shown in text
 * views, and the name is encoded into a 300 by 300 QR code bitmap. The bitmap is kept in a field
 * so that tapping the code can show it again, larger, in a dialog. Leaving the screen by Back or
 * by the Up arrow, or the activity restarting after being stopped, opens UangSaku and finishes
 * this screen.
 */
package com.torvotra.payment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.torvotra.payment.R;

public class KartuSaya extends AppCompatActivity {

    private String id, nama, tlahir, nisn, alamat, ayah, ibu, gender;
    private Bitmap bitmap;
    private ImageView qr;
    private TextView tvNama, tvLahir, tvNisn, tvGender, tvAyah, tvIbu, tvAlamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kartu_saya);

        // enable Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    private void init() {
        tvNama = findViewById(R.id.tv_nama);
        tvLahir = findViewById(R.id.tv_tlahir);
        tvNisn = findViewById(R.id.tv_nisn);
        tvGender = findViewById(R.id.tv_gender);
        tvAyah = findViewById(R.id.tv_ayah);
        tvIbu = findViewById(R.id.tv_ibu);
        tvAlamat = findViewById(R.id.tv_alamat);
        qr = findViewById(R.id.iv_qr);

        // A missing extra comes back null, and setText(null) leaves that text view blank.
        nama = getIntent().getStringExtra("nama");
        tlahir = getIntent().getStringExtra("tlahir");
        nisn = getIntent().getStringExtra("nisn");
        gender = getIntent().getStringExtra("gender");
        ayah = getIntent().getStringExtra("ayah");
        ibu = getIntent().getStringExtra("ibu");
        alamat = getIntent().getStringExtra("alamat");

        tvNama.setText(nama);
        tvLahir.setText(tlahir);
        tvNisn.setText(nisn);
        tvGender.setText(gender);
        tvAyah.setText(ayah);
        tvIbu.setText(ibu);
        tvAlamat.setText(alamat);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Only the name is encoded, not the other fields; on a WriterException the image stays
            // empty and no tap listener is attached, so the popup cannot be opened.
            BitMatrix bitMatrix = multiFormatWriter.encode(nama, BarcodeFormat.QR_CODE, 300, 300);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qr.setImageBitmap(bitmap);

            qr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagepopup();
                }
            });
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the same bitmap enlarged in a dialog.
     */
    private void imagepopup() {
        View layout = getLayoutInflater().inflate(R.layout.custom_popup_image, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        ImageView img = layout.findViewById(R.id.iv_cs);
        img.setImageBitmap(bitmap);
        alert.setView(layout);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // Goes through onBackPressed, so the Up arrow also ends on UangSaku.
            onBackPressed(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Calls onRestart directly, so Back takes the same path as a real restart: UangSaku opens
        // and this screen finishes.
        KartuSaya.this.onRestart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Intent d = new Intent(KartuSaya.this, UangSaku.class);
        startActivity(d);
        finish();
    }
}
