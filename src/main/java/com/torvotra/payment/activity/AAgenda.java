/*
 * Shows the agenda for the signed-in user's class and school year in a list. onCreate shows a
 * progress dialog, then init gathers the request values from the stored session and hands off to
 * checkConnection, which sends an asynchronous request. Its callback closes the dialog held in
 * mProgress and either reveals the empty-state label or builds the RecyclerView. A failed request
 * or no network opens TryAgain, and missing session values send the user to Login.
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
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.AgendaAdapter;
import com.torvotra.payment.model.Agenda;
import com.torvotra.payment.model.AgendaData;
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

public class AAgenda extends AppCompatActivity {
    private ProgressDialog mProgress;

    private RecyclerView recyclerView;
    private AgendaAdapter adapter;

    private TextView txtKeterangan;

    /**
     * db comes from Target, id_kelas from the stored user session, and id_tahunajar from the
     * stored school year or the session; all three are sent with the agenda request.
     */
    private String db, id_kelas, id_tahunajar;

    private Target target = new Target();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aagenda);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog();
        init();
    }

    private void pDialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        txtKeterangan = (TextView)findViewById(R.id.ag_keterangan);
        db = target.getDbs();

        User user = PrefUtil.getUser(AAgenda.this, "user_session");
        id_kelas = user.getData().getId_kelas();
        // A stored school year takes precedence; the session user's year is used only when none is
        // stored.
        id_tahunajar = TahunAjarUtil.getString(AAgenda.this, "tahun_ajar");
        if (id_tahunajar == null){
            id_tahunajar = user.getData().getThn_ajar();
        }

        // Either id being null is treated as an expired session, so the toast, Login and finish
        // run and this screen is not left behind Login.
        if(id_kelas != null && id_tahunajar != null){
            checkConnection();
        }else{
            Toast.makeText(AAgenda.this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(AAgenda.this);
            finish();
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a connection still being set up
        // counts as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public void checkConnection() {

        if (isOnline()) {
            ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Agenda> call = apiInterface.agenda(db, id_kelas, id_tahunajar);

            Log.wtf("URL_Called", "" + call.request().url());

            // enqueue returns at once, and Retrofit on Android delivers these callbacks on the
            // main thread, so they can touch views directly.
            call.enqueue(new Callback<Agenda>() {
                @Override
                public void onResponse(Call<Agenda> call, Response<Agenda> response) {
                    if (response.isSuccessful()) {
                        Agenda agenda = response.body();
                        ArrayList<AgendaData> agendaList = agenda.getAgendaArrayList();
                        // An empty list shows txtKeterangan; a non-empty one hides it and fills
                        // the list, so three agenda items become three rows.
                        if (agendaList.isEmpty()) {
                            mProgress.dismiss();
                            txtKeterangan.setVisibility(View.VISIBLE);
                        } else {
                            mProgress.dismiss();
                            txtKeterangan.setVisibility(View.GONE);
                            generateAgendaList(response.body().getAgendaArrayList());
                        }
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        startActivity(new Intent(AAgenda.this, TryAgain.class));
                    }
                }

                @Override
                public void onFailure(Call<Agenda> call, Throwable t) {
                    // Covers network and parsing errors; TryAgain is started on top, which leaves
                    // this activity in the back stack.
                    mProgress.dismiss();

                    Intent i = new Intent(AAgenda.this, TryAgain.class);
                    startActivity(i);
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(AAgenda.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Each call builds a new adapter over the given list and a vertical LinearLayoutManager,
     * replacing whatever the RecyclerView held.
     */
    private void generateAgendaList(ArrayList<AgendaData> agendaList){
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_agenda);
        adapter = new AgendaAdapter(agendaList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(AAgenda.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    // menghandel tombol back yang ada di appbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed so it behaves exactly like the system back
        // key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
