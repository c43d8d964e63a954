/*
 * Displays one information item passed in by intent: an image loaded from the "url" extra, a title
 * from "judul" shown inside single quotes, and body text from "isi". init reads the extras, starts
 * an asynchronous Glide load, fills the text views and then dismisses the progress dialog.
 * Returning to this screen after it was stopped sends the user to Main instead.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torvotra.payment.R;

public class AInformasi extends AppCompatActivity {

    private ImageView gambar;
    private TextView judul;
    private TextView isi;
    private String url;
    private String jud;
    private String is;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ainformasi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog();
        init();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        gambar = (ImageView) findViewById(R.id.iv);
        judul = (TextView) findViewById(R.id.tvj);
        isi = (TextView) findViewById(R.id.tvi);
        url = getIntent().getStringExtra("url");
        jud = getIntent().getStringExtra("judul");
        is = getIntent().getStringExtra("isi");

        // Glide loads asynchronously, so the dialog dismissed below does not wait for the image.
        // Corners are rounded with a radius of 50 px, and a failed load shows R.drawable.pay. Both
        // the memory and disk caches are bypassed, so the image is fetched from the url every
        // time.
        Glide.with(AInformasi.this)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide handle the failure itself and show the error
                    // drawable.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(50))
                        .error(R.drawable.pay)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(gambar);
        // If the "judul" extra is missing, string concatenation turns the null into the text null,
        // so the title shows as 'null'.
        judul.setText("'" + jud + "'");
        isi.setText(is);
        mProgress.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(AInformasi.this, Main.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up falls back to the default back behaviour, which finishes this activity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
