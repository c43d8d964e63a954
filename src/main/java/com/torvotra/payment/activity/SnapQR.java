/*
 * Builds the QR once, in onCreate. init reads the stored session User, shows its nis, and has
 * ZXing encode the same nis into a 300×300 BitMatrix, which BarcodeEncoder turns into the bitmap
 * shown. Back and the Up button both leave through onRestart, which opens UangSaku and finishes
 * this screen.
 */
package com.torvotra.payment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.util.PrefUtil;

/**
 * Shows the student's pocket-money payment QR: a QR code of the session's nis, with the nis under it.
 */
public class SnapQR extends AppCompatActivity {

    private String nis;
    private Bitmap bitmap;
    private ImageView qr;
    private TextView tvNis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_qr);

        // enable Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    private void init() {
        qr = findViewById(R.id.iv_snap_qr);
        tvNis = findViewById(R.id.tv_snap_nis);

        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        tvNis.setText(nis);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // If encoding throws, the trace is printed and the image stays empty while the nis
            // text still shows.
            BitMatrix bitMatrix = multiFormatWriter.encode(nis, BarcodeFormat.QR_CODE, 300, 300);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up ends in onBackPressed, so it too leaves through onRestart to UangSaku.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes through onRestart(), which opens UangSaku and finishes this screen, as TopUp,
     * ARiwayatSaku and KartuSaya do.
     */
    @Override
    public void onBackPressed() {
        onRestart();
    }

    @Override
    protected void onRestart() {
        // Android also calls this when the screen comes back after being stopped, so returning to
        // it from another app likewise lands on UangSaku.
        super.onRestart();
        startActivity(new Intent(SnapQR.this, UangSaku.class));
        finish();
    }
}
