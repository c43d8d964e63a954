/*
 * Lists the student's payment obligation groups for one school year. onCreate shows a progress
 * dialog, then init reads the session nis and the year id and either sends the user to Login or
 * calls checkConnection. The statusgroup reply fills a RecyclerView through KewajibanGroupDapter,
 * or shows the keterangan message when the list is empty.
 */
package com.torvotra.payment.activity;

import android.annotation.SuppressLint;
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
import com.torvotra.payment.adapter.KewajibanGroupDapter;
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

public class AKewajiban extends AppCompatActivity {

    /**
     * Supplies the database name passed to the statusgroup request.
     */
    private Target target = new Target();
    /**
     * Shown from onCreate until the request answers or fails, or the device is found offline.
     */
    private ProgressDialog mProgress;
    private String nis, id_tahunajar, db;
    private RecyclerView recyclerView;
    private KewajibanGroupDapter adapter;
    TextView keterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.akewajiban);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog is created before init, because init may start the request whose callbacks
        // dismiss it.
        dialog();
        init();

    }

    private void dialog() {

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        keterangan = (TextView) findViewById(R.id.nk_keterangan);
        db = target.getDbs();

        //get nis user
        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();

        //get id_ta (dari TahunAjarUtil), bila kosong pakai tahun ajar user
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");
        // A year saved in TahunAjarUtil takes precedence; only when none is saved does the user's
        // own thn_ajar from the session fill in.
        if (id_tahunajar == null){
            id_tahunajar = user.getData().getThn_ajar();
        }
        // Without a nis or a year the request cannot be built, so Login opens and this screen
        // finishes before anything is sent.
        if (nis == null || id_tahunajar == null) {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            this.finish();
        }else {
            checkConnection();
        }

    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * When online, it requests statusgroup for db, nis and the chosen year; otherwise it opens
     * TryAgain.
     */
    public void checkConnection() {
        if (isOnline()) {
            Call<Group> callGroup = RetrofitInstance.getRetrofitInstance().
                    create(ApiInterface.class).
                    statusgroup(db, nis, id_tahunajar);
            callGroup.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {
                    if (!response.isSuccessful()) {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        startActivity(new Intent(AKewajiban.this, TryAgain.class));
                        return;
                    }
                    Group group = response.body();
                    ArrayList<GroupData> groupArrayList = group.getStatusGroupArrayList();
                    // Both branches dismiss the dialog; an empty list shows keterangan and builds
                    // no adapter.
                    if (groupArrayList.isEmpty()){
                        mProgress.dismiss();
                        keterangan.setVisibility(View.VISIBLE);
                    }else {
                        mProgress.dismiss();
                        //==isi list view
                        generateKewajibanGroupList(response.body().getStatusGroupArrayList());
                    }

                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                    // A failed call closes the dialog and opens TryAgain on top of this screen.
                    mProgress.dismiss();
                    Intent intent = new Intent(AKewajiban.this, TryAgain.class);
                    startActivity(intent);
                }
            });

        } else {
            mProgress.dismiss();
            startActivity(new Intent(AKewajiban.this, TryAgain.class));
        }

    }

    @SuppressLint("ObsoleteSdkInt")
    private void generateKewajibanGroupList(ArrayList<GroupData> statusGroupArrayList) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_new_kewjiban_list);
        adapter = new KewajibanGroupDapter(statusGroupArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and since back is not overridden here, it returns to the
        // previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    }
