/*
 * Loads and lists the detail lines of kewajiban for one month for the logged-in student. onCreate
 * shows a progress dialog first, then calls init. init reads nis from the "user_session"
 * preference and the school year from "tahun_ajar", falling back to the year in the user data, and
 * takes tgl_jth and bulan from the intent. With both keys present, checkConnection sends
 * kewajibandetail through Retrofit, and the callback dismisses the dialog and either shows a toast
 * for an empty result or hands the list to a RecyclerView. Without the keys the user is sent to
 * Login and this screen finishes.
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
import com.torvotra.payment.adapter.KewajibanAdapter;
import com.torvotra.payment.model.DetailKewajibanData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailKewajiban extends AppCompatActivity {

    private RecyclerView recyclerView;
    private KewajibanAdapter adapter;
    private ProgressDialog mProgress;
    private TextView bulan;
    /**
     * Request keys that init sets and the request in checkConnection reads; nis and id_tahunajar
     * come from stored session data, tgl_jth from the intent.
     */
    private String nis,id_tahunajar,tgl_jth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kewajiban);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog has to exist before init runs, because checkConnection and its callbacks call
        // mProgress.dismiss().
        dialog();
        init();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        bulan = (TextView)findViewById(R.id.kdt_bulan);

        // The session must hold a user with data, since both are dereferenced directly.
        User user = PrefUtil.getUser(this,"user_session");
        nis = user.getData().getNis();
        id_tahunajar = TahunAjarUtil.getString(this,"tahun_ajar");

        tgl_jth = getIntent().getStringExtra("tgl_jth");
        // A missing "bulan" extra shows as "BULAN null", because concatenation turns null into
        // "null".
        bulan.setText("BULAN "+getIntent().getStringExtra("bulan"));

        //check kondisi jika tahunajar kosong
        id_tahunajar = (id_tahunajar == null)? user.getData().getThn_ajar() : id_tahunajar;

        //check session user
        if (nis != null && id_tahunajar != null) {
            // Reached only when both keys are non-null; the preference year is used first, and the
            // user's own thn_ajar only when the preference is unset.
            checkConnection();
        } else {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }
    }

    /**
     * A network that is still connecting also counts as online, so the request can still fail and
     * end in onFailure.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void checkConnection(){
        if (isOnline()) {
            final ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<com.torvotra.payment.model.DetailKewajiban> call = apiInterface.kewajibandetail(nis,id_tahunajar,tgl_jth);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<com.torvotra.payment.model.DetailKewajiban>() {
                @Override
                public void onResponse(Call<com.torvotra.payment.model.DetailKewajiban> call, Response<com.torvotra.payment.model.DetailKewajiban> response) {
                    if(response.isSuccessful()) {
                        // A successful body with an empty list only shows a toast, and the
                        // RecyclerView never gets an adapter.
                        if (response.body().getKewajibanDetailArrayList().isEmpty()){
                            mProgress.dismiss();
                            Toast.makeText(DetailKewajiban.this,"tidak ada data!",Toast.LENGTH_SHORT).show();
                        }else{
                            mProgress.dismiss();
                            generateKewajibanList(response.body().getKewajibanDetailArrayList());
                        }
                    }else{
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(DetailKewajiban.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<com.torvotra.payment.model.DetailKewajiban> call, Throwable t) {
                    mProgress.dismiss();
                    // Network errors and bodies that cannot be processed both end here, after the
                    // dialog is dismissed.
                    Toast.makeText(DetailKewajiban.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // When offline, the dialog is closed and TryAgain opens on top, so this screen stays
            // in the back stack.
            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    /**
     * Each call builds a new adapter and a vertical LinearLayoutManager, so a repeat call replaces
     * the list shown instead of adding to it.
     */
    private void generateKewajibanList(ArrayList<DetailKewajibanData> kewajibanList) {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_kewajiban_detail_list);
        adapter = new KewajibanAdapter(kewajibanList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
