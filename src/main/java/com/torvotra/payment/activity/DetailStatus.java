/*
 * Loads the payment status rows for one month for the logged-in student and lists them. onCreate
 * shows the progress dialog, then init resolves nis from "user_session", the year from
 * "tahun_ajar" or else the user's thn_ajar, and tgl_jth and bulan from the intent. checkConnection
 * then calls statusdetail, and the callback dismisses the dialog and passes the body's status list
 * to generateStatusList. If a key is missing, the user goes to Login instead.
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
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.StatusAdapter;
import com.torvotra.payment.model.Status;
import com.torvotra.payment.model.StatusData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailStatus extends AppCompatActivity {

    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    private ProgressDialog mProgress;
    private TextView bulan;
    /**
     * Query keys that init reads and the request in checkConnection uses.
     */
    private String nis,id_tahunajar,tgl_jth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created first so that the response callbacks always have a dialog to dismiss.
        dialog();
        init();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        bulan = (TextView)findViewById(R.id.stdt_bulan);

        User user = PrefUtil.getUser(this,"user_session");
        nis = user.getData().getNis();
        id_tahunajar = TahunAjarUtil.getString(this,"tahun_ajar");

        tgl_jth = getIntent().getStringExtra("tgl_jth");
        // The month label comes only from the "bulan" extra; only tgl_jth is sent to the server.
        bulan.setText("BULAN "+getIntent().getStringExtra("bulan"));

        //check kondisi jika tahunajar kosong
        id_tahunajar = (id_tahunajar == null)? user.getData().getThn_ajar() : id_tahunajar;

        //check session user
        if (nis != null && id_tahunajar != null) {
            // Runs when both keys are resolved, from the "tahun_ajar" preference or from the
            // session's own year.
            checkConnection();
        } else {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Also true for a network that is still connecting, so being online here does not mean the
        // call will complete.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Sends statusdetail with nis, the year and tgl_jth; on Android, Retrofit's enqueue delivers
     * the callbacks on the main thread, so they can update views directly.
     */
    public void checkConnection(){
        if (isOnline()) {
            final ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Status> call = apiInterface.statusdetail(nis,id_tahunajar,tgl_jth);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<Status>() {
                @Override
                public void onResponse(Call<Status> call, Response<Status> response) {
                    if (!response.isSuccessful()) {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(DetailStatus.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mProgress.dismiss();
                    generateStatusList(response.body().getStatusArrayList());
                }

                @Override
                public void onFailure(Call<Status> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(DetailStatus.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // When offline, TryAgain opens on top of this screen and leaves it in the back stack.
            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    /**
     * Each call makes a new StatusAdapter and LinearLayoutManager, so the list shown is replaced,
     * not extended.
     */
    private void generateStatusList(ArrayList<StatusData> statusList) {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_status_list);
        adapter = new StatusAdapter(statusList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow turned on in onCreate acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:{
                onBackPressed();
                return true;
            }
            default:{
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
