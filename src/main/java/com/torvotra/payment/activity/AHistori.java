/*
 * Lists payment history for the session student in the chosen school year, together with a total.
 * init takes nis from the stored session user and the year from TahunAjarUtil, falling back to the
 * user's own year when none is stored; if either value is still missing, the user is returned to
 * Login. Otherwise checkConnection calls ApiInterface.riwayat. A usable body fills the
 * RecyclerView through HistoriAdapter and shows the total, while a missing body or list shows the
 * keterangan text instead.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.HistoriAdapter;
import com.torvotra.payment.model.Histori;
import com.torvotra.payment.model.HistoriData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AHistori extends AppCompatActivity {

    private HistoriAdapter adapter;
    private RecyclerView recyclerView;

    private String nis;
    private String id_tahunajar;
    private String db;
    private TextView total;
    private TextView keterangan;
    /**
     * Supplies the database name sent with the history request.
     */
    private Target target = new Target();

    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.histori);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog is created first because checkConnection, reached from init, dismisses
        // mProgress in every branch.
        dialog();
        init();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        db = target.getDbs();
        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");
        // A stored year selection takes priority; the session user's own year is used only when
        // nothing is stored.
        if (id_tahunajar == null) {
            id_tahunajar = user.getData().getThn_ajar();
        }
        total = (TextView) findViewById(R.id.txt_total);
        keterangan = (TextView) findViewById(R.id.rw_keterangan);

        // Both values are arguments of riwayat, so if either is missing the screen ends and Login
        // opens.
        if (nis == null || id_tahunajar == null){
            Toast.makeText(AHistori.this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(AHistori.this);
            this.finish();
        } else {
            checkConnection();
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    private void checkConnection() {
        if (isOnline()) {
            ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Histori> call = apiInterface.riwayat(db, nis, id_tahunajar);
            Log.wtf("URL_Called", String.valueOf(call.request().url()));
            call.enqueue(new Callback<Histori>() {
                @Override
                public void onResponse(@NonNull Call<Histori> call, @NonNull Response<Histori> response) {
                    Histori histori = response.body();
                    // An error response has no body; treat it like an empty history
                    if (histori == null || histori.getRiwayatArrayList() == null) {
                        mProgress.dismiss();
                        keterangan.setVisibility(View.VISIBLE);
                    } else {
                        mProgress.dismiss();
                        generateRiwayatList(response.body().getRiwayatArrayList());
                        // The server's total is shown as received, with "Rp. " in front. The view
                        // is made visible only here, so the empty case never shows it.
                        total.setText("Rp. " + histori.getTotal());
                        total.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Histori> call, @NonNull Throwable t) {
                    // Only transport or parsing failures reach this method; HTTP error statuses go
                    // to onResponse.
                    mProgress.dismiss();
                    Toast.makeText(AHistori.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When offline, the dialog is hidden and TryAgain opens on top; this activity stays in
            // the back stack.
            mProgress.dismiss();
            Intent intent = new Intent(AHistori.this, TryAgain.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a new adapter and layout manager on each call and keeps the rows in the order the
     * server sent them.
     */
    private void generateRiwayatList(ArrayList<HistoriData> historiList) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_riwayat_list);
        adapter = new HistoriAdapter(historiList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed is not overridden here, so up uses the default back behaviour and
                // finishes this activity.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
