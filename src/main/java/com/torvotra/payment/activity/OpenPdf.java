/*
 * Shows the student's bill report. ATagihan and DetailTagihan have already sent requestTagihan,
 * which makes the server save the report as pdf/<nis>.pdf under TagihanInstance's base URL. This
 * screen downloads that file into the app's files dir and hands it to a PDF viewer. Raport does the
 * same for the report card.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.TagihanInstance;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Raport changes only instance() and prefix(), so a change to the download, save or open steps
 * here affects both screens.
 */
public class OpenPdf extends AppCompatActivity {

    /**
     * Created by dialog() before init() runs, so every outcome below can dismiss it.
     */
    private ProgressDialog mProgress;
    private TextView status;
    private String nis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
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
        status = (TextView) findViewById(R.id.pdf_status);

        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();

        // No nis means there is no file to ask for: the wait dialog closes, the login screen opens
        // and this screen finishes.
        if (nis == null) {
            mProgress.dismiss();
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        } else {
            checkConnection();
        }
    }

    /**
     * A null active network reads as offline; a network that is still connecting counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void checkConnection(){
        if (isOnline()) {
            ApiInterface apiInterface = instance().create(ApiInterface.class);
            // Built from the same instance's base, so nis 2025001 gives <base>pdf/2025001.pdf, the
            // path the server saved the report under.
            String url = instance().baseUrl() + "pdf/" + nis + ".pdf";
            // Named prefix + nis + .pdf, e.g. tagihan_2025001.pdf; a later download overwrites it.
            final File file = new File(getFilesDir(), prefix() + nis + ".pdf");
            Call<ResponseBody> call = apiInterface.downloadFileByUrl(url);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Both callbacks close the wait dialog first, so it never outlives the
                    // request.
                    mProgress.dismiss();
                    // simpan runs only on a successful status; a failed write ends in gagal() just
                    // as an error status does.
                    if (response.isSuccessful() && simpan(response.body(), file)) {
                        bukaPdf(file);
                    } else {
                        gagal();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mProgress.dismiss();
                    gagal();
                }
            });
        } else {
            // Offline, nothing is requested, and TryAgain opens over this screen, which stays
            // open.
            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    /** The server instance that saved the PDF. */
    protected Retrofit instance() {
        // Raport returns RaportInstance's here. checkConnection takes both the API object and the
        // URL base from this method, so they always match.
        return TagihanInstance.getRetrofitInstance();
    }

    /** The start of the saved file's name. */
    protected String prefix() {
        // For one nis this gives tagihan_<nis>.pdf, and Raport's gives raport_<nis>.pdf, so the
        // two downloads don't overwrite each other.
        return "tagihan_";
    }

    /**
     * Returns true only when the whole body was read and written; any IOException returns false,
     * and the stream is closed either way.
     */
    private boolean simpan(ResponseBody body, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body.bytes());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The status is set before the viewer starts, so it stays even when no viewer is found.
     */
    private void bukaPdf(File file) {
        status.setText("PDF tersimpan: " + file.getName());
        // A files-dir file is shared as a content URI, and this authority must match the one the
        // provider is registered under.
        Uri uri = FileProvider.getUriForFile(this, "com.torvotra.payment.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Lets the viewer app read that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Tidak ada aplikasi untuk membuka PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by error statuses, failed writes and failed requests; the screen stays open.
     */
    private void gagal() {
        status.setText("Gagal mengunduh PDF");
        Toast.makeText(this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
