/*
 * Lists the entries returned by pesanWali for the signed-in user's id and a school year, and offers
 * a button to open KirimPesanW. init wires that button, reads the user id from the stored session
 * and the year from TahunAjarUtil, then either redirects to Login or calls checkConnection. A
 * successful reply either shows the empty-state text or passes the list to PesanWaliAdapter in the
 * RecyclerView. Each branch of that reply, a failure and the offline path all close the progress
 * dialog.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.PesanWaliAdapter;
import com.torvotra.payment.model.User;
import com.torvotra.payment.model.WaliKelas;
import com.torvotra.payment.model.WaliKelasData;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AWaliKelas extends AppCompatActivity {
    /**
     * id_tahunajar has no fallback to the session user's year here, and only id_user is checked
     * before the request.
     */
    private String db,id_user,id_tahunajar;
    private ProgressDialog mProgress;
    private Target target = new Target();
    private RecyclerView recyclerView;
    private TextView keterangan;
    private PesanWaliAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awali_kelas);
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
        keterangan = (TextView) findViewById(R.id.hub_keterangan);
        db  = target.getDbs();
        // The button opens KirimPesanW and finishes this screen, so this list is not kept on the
        // back stack behind it.
        FloatingActionButton fb = (FloatingActionButton) findViewById(R.id.fab);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AWaliKelas.this, KirimPesanW.class);
                startActivity(intent);
                finish();
            }
        });

        User user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");

        // A missing user id is treated as an expired session: Login opens and this activity
        // finishes before any request is made.
        if(id_user == null) {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }
        else {
            checkConnection();
        }
    }

    protected boolean isOnline()
    {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkConnection(){
        if (isOnline()) {
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<WaliKelas> call = apiService.pesanWali(db, id_user, id_tahunajar);
            Log.wtf("URL Called", call.request().url() + "");
            // The callback runs on the main thread, which is why it can touch mProgress and
            // keterangan directly.
            call.enqueue(new Callback<WaliKelas>() {
                @Override
                public void onResponse(Call<WaliKelas> call, Response<WaliKelas> response) {
                    WaliKelas pesanWali;
                    if (response.isSuccessful()) {
                        pesanWali = response.body();
                        // The null check comes first so isEmpty is never called on a missing list;
                        // both null and empty lead to the same empty-state text.
                        if(pesanWali.getDataWKelas() == null){
                            mProgress.dismiss();
                            keterangan.setVisibility(View.VISIBLE);
                        }else if (pesanWali.getDataWKelas().isEmpty()){
                            mProgress.dismiss();
                            keterangan.setVisibility(View.VISIBLE);
                        }else {
                            mProgress.dismiss();
                            generatePesanWaliList(response.body().getDataWKelas());
                        }
                    }else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(AWaliKelas.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<WaliKelas> call, Throwable t) {
                    // A failed call closes the dialog before the toast so the screen is not left
                    // blocked.
                    mProgress.dismiss();
                    Toast.makeText(AWaliKelas.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // When offline the dialog is closed and TryAgain opens, with this activity remaining
            // underneath it.
            mProgress.dismiss();
            Intent intent = new Intent(this, TryAgain.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a new PesanWaliAdapter over the returned list with a vertical LinearLayoutManager.
     */
    private void generatePesanWaliList(ArrayList<WaliKelasData> waliKelasData){
        recyclerView = findViewById(R.id.recycler_view_hub_list);
        adapter = new PesanWaliAdapter(waliKelasData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
