/*
 * Shows the user's balance and links to TopUp, ARiwayatSaku, KartuSaya and SnapQR. onCreate shows
 * a progress dialog. init then reads the user saved under "user_session", takes nis, and requests
 * saldoku with db from Target; the returned saldo goes straight into tvSaldo. Each of the four
 * rows starts its target activity and finishes this one. The KartuSaya row first copies the user's
 * profile fields into a Bundle. Returning to this screen after it was stopped sends the user to
 * Main.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.Saldoku;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UangSaku extends AppCompatActivity {

    private RelativeLayout topup,riwayat,kartu,snap;
    private String nis,db;
    private Target target = new Target();
    private TextView tvSaldo;
    private ProgressDialog mProgress;
    /**
     * Kept as a field because the KartuSaya click listener reads profile data from it long after
     * init has finished.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uang_saku);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // dialog() runs first because loadSaldo, called inside init, dismisses mProgress on
        // success, on failure and in the offline branch.
        dialog();
        init();
        listener();
    }

    private void dialog() {
        mProgress = new ProgressDialog(UangSaku.this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        tvSaldo = (TextView) findViewById(R.id.saldo);
        // The rows m0 to m3 are wired in listener to TopUp, ARiwayatSaku, KartuSaya and SnapQR, in
        // that order.
        topup = (RelativeLayout) findViewById(R.id.m0);
        riwayat = (RelativeLayout) findViewById(R.id.m1);
        kartu = (RelativeLayout) findViewById(R.id.m2);
        snap = (RelativeLayout) findViewById(R.id.m3);

        db = target.getDbs();
        user = PrefUtil.getUser(UangSaku.this,"user_session");
        nis = user.getData().getNis();
        loadSaldo();
    }

    private void listener(){
        topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UangSaku.this,TopUp.class);
                startActivity(i);
                // Each row finishes this activity after starting its target, so TopUp returns here
                // through its own onRestart rather than through the back stack.
                finish();
            }
        });
        riwayat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UangSaku.this,ARiwayatSaku.class);
                startActivity(i);
                finish();
            }
        });
        kartu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nama,nisn,tlahir,gender,ayah,ibu,alamat;

                // The profile fields are read at click time from the user that init loaded.
                nama = user.getData().getFull_name();
                tlahir = user.getData().getTanggal_lahir();
                nisn= user.getData().getNisn();
                gender = user.getData().getGender();
                ayah= user.getData().getNama_ayah();
                ibu= user.getData().getNama_ibu();
                alamat= user.getData().getAlamat();

                Bundle bundle = new Bundle();
                // nis is stored under the key "id"; the other values use keys that match their
                // variable names.
                bundle.putString("id",nis);
                bundle.putString("nama",nama);
                bundle.putString("tlahir",tlahir);
                bundle.putString("nisn",nisn);
                bundle.putString("gender",gender);
                bundle.putString("ayah",ayah);
                bundle.putString("ibu",ibu);
                bundle.putString("alamat",alamat);

                Intent intent = new Intent(UangSaku.this,KartuSaya.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UangSaku.this, SnapQR.class);
                startActivity(i);
                finish();
            }
        });



    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Connected and still-connecting networks both count as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    private void loadSaldo(){
        if (isOnline()){
                        Call<Saldoku> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).saldoku(db, nis);
                        call.enqueue(new Callback<Saldoku>() {
                            @Override
                            public void onResponse(Call<Saldoku> call, Response<Saldoku> response) {
                                // A successful response shows the balance; saldo is displayed
                                // exactly as returned, with no prefix added.
                                if (response.isSuccessful()) {
                                    mProgress.dismiss();
                                    Saldoku saldoku = response.body();
                                    tvSaldo.setText(saldoku.getSaldo());
                                } else {
                                    // An error status is handled as a failed request.
                                    mProgress.dismiss();
                                    Toast.makeText(UangSaku.this, "Something went wrong, please, try later!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<Saldoku> call, Throwable t) {
                                // A network or conversion failure closes the dialog and shows a
                                // toast, leaving tvSaldo unchanged.
                                mProgress.dismiss();
                                Toast.makeText(UangSaku.this, "Something went wrong, please, try later!", Toast.LENGTH_SHORT).show();
                            }
                        });
        }
        else{
            // When offline, the dialog is closed here and TryAgain opens on top, without this
            // activity finishing.
            mProgress.dismiss();
            startActivity(new Intent(UangSaku.this, TryAgain.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(UangSaku.this,Main.class));
        UangSaku.this.finish();
    }

}
