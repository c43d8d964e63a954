/*
 * Lists the payment records for the signed-in user and school year. onCreate shows a progress
 * dialog, and init reads nis and the year from stored preferences. checkConnection then sends an
 * asynchronous request whose callback either fills the RecyclerView or shows the keterangan label.
 * Back, from the system key or the up arrow, does not simply close the screen: it goes through
 * onRestart, which reopens Main as the only activity in a fresh task.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.BayarAdapter;
import com.torvotra.payment.model.Bayar;
import com.torvotra.payment.model.BayarData;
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

public class ABayar extends AppCompatActivity {

    private RecyclerView recyclerView;
    private BayarAdapter adapter;
    private Target target = new Target();
    private String db;
    /**
     * nis and id_tahunajar are sent together with db in the payment request, and both must be
     * non-null for it to be sent.
     */
    private String nis, id_tahunajar;
    private ProgressDialog mProgress;
    private Button bayar;
    private TextView keterangan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abayar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog();
        init();
    }

    private void dialog() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        keterangan = (TextView)findViewById(R.id.byr_keterangan);
        bayar = (Button)findViewById(R.id.byr_bayar);
        db = target.getDbs();

        User user = PrefUtil.getUser(ABayar.this, "user_session");
        nis = user.getData().getNis();
        id_tahunajar = TahunAjarUtil.getString(ABayar.this, "tahun_ajar");
        // Falls back to the session user's year only when no school year is stored.
        if (id_tahunajar == null){
            id_tahunajar = user.getData().getThn_ajar();
        }

        // A missing nis or year is treated as an expired session and ends at Login with this
        // activity finished.
        if (nis != null && id_tahunajar != null) {
            checkConnection();
        }else {
            Toast.makeText(ABayar.this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(ABayar.this);
            finish();
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private void checkConnection() {
        if (isOnline()) {
            ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);

            Call<Bayar> call = apiInterface.bayar(db, nis, id_tahunajar);

            Log.wtf("URL Called", "" + call.request().url());

            call.enqueue(new Callback<Bayar>() {
                @Override
                public void onResponse(Call<Bayar> call, Response<Bayar> response) {
                    if (response.isSuccessful()) {
                        Bayar dataBayar = response.body();
                        ArrayList<BayarData> dataList = dataBayar.getDataBayar();
                        // Only a null list counts as empty. An empty non-null list still goes to
                        // generateBayarList and renders no rows, and keterangan is not hidden in
                        // that branch.
                        if (dataList == null){
                            mProgress.dismiss();
                            keterangan.setVisibility(View.VISIBLE);
                        }else{
                            mProgress.dismiss();
                            generateBayarList(response.body().getDataBayar());
                        }
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ABayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Bayar> call, Throwable t) {
                    // On failure the user stays here with a toast rather than being sent to
                    // TryAgain.
                    mProgress.dismiss();
                    Toast.makeText(ABayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // The dialog is closed before TryAgain opens so it does not remain over this activity.
            mProgress.dismiss();
            Intent i = new Intent(ABayar.this, TryAgain.class);
            startActivity(i);
        }
    }

    private void generateBayarList(ArrayList<BayarData> bayarArrayList) {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_bayar_online_list);
        adapter = new BayarAdapter(bayarArrayList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ABayar.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back is redirected to onRestart instead of the default finish, so the Main navigation
        // below always runs.
        onRestart();
    }

    @Override
    protected void onRestart() {
        // The system also calls onRestart when this stopped activity returns to the foreground,
        // for example coming back from TryAgain, so that case also lands on Main.
        super.onRestart();
        Intent i = new Intent(this, Main.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity from the task, making Main its
        // sole root, and finish then ends this instance.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    // menghandel tombol back yang ada di appbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
