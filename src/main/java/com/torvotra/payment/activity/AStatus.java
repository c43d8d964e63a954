/*
 * Fetches and lists the status groups of the signed-in student for one school year. onCreate shows
 * a progress dialog first. init then takes the student number from the stored session and the year
 * from TahunAjarUtil, falling back to the year saved on the user. A missing value sends the user
 * to Login. Otherwise checkConnection opens TryAgain when offline, or enqueues the statusgroup
 * request, whose callback hides the dialog and either reveals the empty-state text or builds the
 * RecyclerView adapter from the returned list.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.StatusGroupAdapater;
import com.torvotra.payment.model.Group;
import com.torvotra.payment.model.GroupData;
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

public class AStatus extends AppCompatActivity {
    /**
     * Request parameters, filled once in init and read later by the asynchronous callback in
     * checkConnection.
     */
    private String db, nis, id_tahunajar;
    /**
     * Created by dialog and dismissed inside the response callback, so it must exist before init
     * starts the request.
     */
    private ProgressDialog mProgress;
    private Target target = new Target();
    private RecyclerView recyclerView;
    private StatusGroupAdapater adapter;
    private TextView keterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.astatus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // dialog runs before init because init may start the network call whose callback dismisses
        // mProgress.
        dialog();
        init();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        keterangan = (TextView) findViewById(R.id.stb_keterangan);

        db  = target.getDbs();

        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        // A year stored through TahunAjarUtil wins; the session user's own year is used only when
        // TahunAjarUtil returns null.
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");
        if (id_tahunajar == null){
            id_tahunajar = user.getData().getThn_ajar();
        }

        // Both values go into the request, so a null in either is treated as an expired session:
        // Login opens and this screen finishes without sending any request.
        if(nis == null || id_tahunajar==null) {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }
        else {
            checkConnection();
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a link
     * that is coming up already counts as online.
     */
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

    public void checkConnection() {
        if (isOnline()) {
            ApiInterface apiservice = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);

            // Retrofit's enqueue runs the call off the main thread and delivers onResponse or
            // onFailure back on it, so views can be touched there directly.
            Call<Group> call = apiservice.statusgroup(db, nis, id_tahunajar);
            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {

                    if (response.isSuccessful()) {
                        ArrayList<GroupData> groupDataArrayList = response.body().getStatusGroupArrayList();
                        // An empty list leaves the RecyclerView without an adapter and shows the
                        // keterangan text instead.
                        if (groupDataArrayList.isEmpty()){
                            mProgress.dismiss();
                            keterangan.setVisibility(View.VISIBLE);
                        }else {
                            mProgress.dismiss();
                            generateStatusGroupList(groupDataArrayList);
                        }
                    }else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(AStatus.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(AStatus.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            mProgress.dismiss();
            Intent intent = new Intent(this, TryAgain.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a fresh adapter over the given list and attaches it with a vertical
     * LinearLayoutManager.
     */
    private void generateStatusGroupList(ArrayList<GroupData> groupData){
        recyclerView = findViewById(R.id.recycler_view_status_bayar_list);
        adapter = new StatusGroupAdapater(groupData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
