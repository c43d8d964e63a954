/*
 * Shows the signed-in user's balance and date from the tabungan endpoint and a history list from
 * the riwayattabungan endpoint. onCreate opens a progress dialog and then calls init. init reads
 * the user that PrefUtil keeps under "user_session" and fills in the name. When nis is present,
 * init sends both Retrofit calls with db from Target and that nis. The two calls run in parallel.
 * The balance callback dismisses the dialog and writes saldo and tgl. The history callback either
 * shows the keterangan view for an empty list or builds the RecyclerView through generateRiwayat.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.RiwayatTabunganAdapter;
import com.torvotra.payment.model.RIwayatTabungan;
import com.torvotra.payment.model.RiwayatTabunganData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tabungan extends AppCompatActivity {

    private TextView nama,saldo,tgl ;
    /**
     * db comes from Target and nis from the stored user; these two values are the only arguments
     * of both requests.
     */
    private String db, nis;
    private LinearLayout keterangan;
    private Target target = new Target();
    private RecyclerView recyclerView;
    private RiwayatTabunganAdapter adapter;
    private ProgressDialog mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabungan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //progress dialog
        dialog();
        // dialog() must come first because the tabungan callback dismisses mProgress, so the
        // dialog has to exist before any response can arrive.
        init();
    }

    private void dialog() {
        mProgress = new ProgressDialog(Tabungan.this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        User user;
        nama = (TextView)findViewById(R.id.nama);
        tgl = (TextView)findViewById(R.id.tb_tgl);
        saldo = (TextView)findViewById(R.id.tb_saldo);
        keterangan = (LinearLayout)findViewById(R.id.keterangan);
        db = target.getDbs();
        // PrefUtil returns the user saved under "user_session", and getData() is dereferenced on
        // the next lines, so a stored user is needed here.
        user = PrefUtil.getUser(Tabungan.this,"user_session");
        nama.setText(user.getData().getFull_name());
        nis = user.getData().getNis();
        // A null nis ends the screen with a toast, then Login is started and this activity
        // finishes, so neither request is sent.
        if (nis == null){
            Toast.makeText(Tabungan.this,"session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(Tabungan.this);
            finish();
        }else {
            // Both requests are enqueued back to back and may answer in either order; only the
            // balance callback dismisses the progress dialog.
            checkConnection();
            loadData();
        }
    }

    /**
     * Counts the network as online while it is connected or still connecting, so a link that is
     * only coming up passes this check.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void checkConnection(){
        if (isOnline()){
            //sesuai dengan interface
            Call<com.torvotra.payment.model.Tabungan> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).tabungan(db,nis);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<com.torvotra.payment.model.Tabungan>() {
                @Override
                public void onResponse(Call<com.torvotra.payment.model.Tabungan> call, Response<com.torvotra.payment.model.Tabungan> response) {
                    mProgress.dismiss();
                    if (!response.isSuccessful()) {
                        // An error status is handled as a failed request.
                        Toast.makeText(Tabungan.this,"Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    com.torvotra.payment.model.Tabungan tabungan = response.body();
                    tgl.setText(tabungan.getTgl());
                    // A null saldo is shown as "Rp. 0"; otherwise the value follows the "Rp. "
                    // prefix, so a saldo of 50000 reads "Rp. 50000".
                    if (tabungan.getSaldo() == null){
                        saldo.setText("Rp. 0");
                    }else {
                        saldo.setText("Rp. "+tabungan.getSaldo());
                    }
                }

                @Override
                public void onFailure(Call<com.torvotra.payment.model.Tabungan> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Tabungan.this,"Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // With no network this opens TryAgain on top without finishing this activity.
            mProgress.dismiss();
            startActivity(new Intent(Tabungan.this, TryAgain.class));
        }
    }
    private void loadData() {
        // loadData runs its own connectivity check, so when offline it shows a toast while
        // checkConnection has already opened TryAgain.
        if (isOnline()){
            Call<RIwayatTabungan> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).riwayattabungan(db,nis);
            call.enqueue(new Callback<RIwayatTabungan>() {
                @Override
                public void onResponse(Call<RIwayatTabungan> call, Response<RIwayatTabungan> response) {
                    if (response.isSuccessful()) {
                        // An empty history shows the keterangan view; a non-empty one hides that
                        // view and passes the list to generateRiwayat.
                        if (response.body().getDataRTabungan().isEmpty()) {
                            keterangan.setVisibility(View.VISIBLE);

                        } else {
                            keterangan.setVisibility(View.GONE);
                            generateRiwayat(response.body().getDataRTabungan());
                        }
                    } else {
                        // An error status is handled as a failed request.
                        Toast.makeText(Tabungan.this, "Something went wrong, please try later!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<RIwayatTabungan> call, Throwable t) {
                    Toast.makeText(Tabungan.this, "Something went wrong, please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(Tabungan.this, "periksa jaringan anda kembali!",Toast.LENGTH_SHORT).show();
        }

    }
    private void generateRiwayat(ArrayList<RiwayatTabunganData> riwayatTabunganData) {
        // Each call creates a new adapter and a vertical LinearLayoutManager, so every load
        // replaces whatever list was shown before.
        recyclerView = (RecyclerView) findViewById(R.id.rec_view_riwayat_tabungan);
        adapter = new RiwayatTabunganAdapter(riwayatTabunganData);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(Tabungan.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The up arrow enabled in onCreate behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
