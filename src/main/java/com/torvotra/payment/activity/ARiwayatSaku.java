/*
 * Fetches the logged-in student's history records from the API and lists them in a RecyclerView.
 * onCreate shows a progress dialog, reads the session, then loadData sends one request; its
 * callbacks hide the dialog and either show the empty label or build the list. The back key and
 * the toolbar Up arrow both go through kembali, which opens UangSaku and closes this screen.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.RiwayatSakuAdapter;
import com.torvotra.payment.model.RiwayatSaku;
import com.torvotra.payment.model.RiwayatSakuData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ARiwayatSaku extends AppCompatActivity {
    private RecyclerView recyclerView;
    private String db,id_siswa;
    /**
     * Supplies the db name that is sent with the request.
     */
    private Target target = new Target();
    private ProgressDialog mProgress;
    private User user;
    private RiwayatSakuAdapter adapter;
    private LinearLayout keterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ariwayat_saku);
        // enable back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: mProgress must exist before loadData because every outcome calls dismiss
        // on it, and init must fill db and id_siswa before the request is built.
        dialog();
        init();
        loadData();

    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        keterangan = findViewById(R.id.keterangan);
        db = target.getDbs();
        user = PrefUtil.getUser(this, "user_session");
        // The student's NIS from the saved session becomes the second request parameter.
        id_siswa = user.getData().getNis();
    }

    protected boolean isOnline()
    {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online, so the request can be sent
        // before the link is fully up.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void loadData(){
        if (isOnline()) {
            RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).riwayatsaku(db,id_siswa).enqueue(new Callback<RiwayatSaku>() {
                @Override
                public void onResponse(Call<RiwayatSaku> call, Response<RiwayatSaku> response) {
                    if (response.isSuccessful()){
                        mProgress.dismiss();
                        RiwayatSaku riwayatSaku = response.body();

                        // An empty list shows the keterangan label and returns before any adapter
                        // is set, so the RecyclerView stays blank.
                        if (riwayatSaku.getDataRSaku().isEmpty()){
                            keterangan.setVisibility(View.VISIBLE);
                            return;
                        }
                        else{
                            keterangan.setVisibility(View.GONE);
                        }

                        generateRiwayat(response.body().getDataRSaku());
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ARiwayatSaku.this, "Something went wrong, please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RiwayatSaku> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ARiwayatSaku.this, "Something went wrong, please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // Offline there is no request and no retry: the dialog is hidden at once and a toast
            // is shown.
            mProgress.dismiss();
            Toast.makeText(ARiwayatSaku.this, "perikasa jaringan kembali!", Toast.LENGTH_SHORT).show();
        }
    }

    private void generateRiwayat(ArrayList<RiwayatSakuData> dataRSaku){
        recyclerView = findViewById(R.id.rec_view_riwayat);
        // A new adapter is built over the received list on every call.
        adapter = new RiwayatSakuAdapter(dataRSaku);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back goes through kembali, which starts UangSaku and finishes.
        kembali();
    }

    protected void kembali() {
        startActivity(new Intent(this,UangSaku.class));
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate takes the same route as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
