/*
 * Shows the detail entries behind one notification for the signed-in user. The notification id
 * arrives in the launching Intent under the key "data", and init reads it together with nis from
 * the stored session. loadnotif then sends an asynchronous request with db, nis and that id. The
 * callback closes the progress dialog in mProgress and either shows the keterangan label or fills
 * the RecyclerView. With no network TryAgain opens, and a failed request shows a toast.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.DetailNotifikasiAdapter;
import com.torvotra.payment.model.DetailNotifikasi;
import com.torvotra.payment.model.DetailNotifikasiData;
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

public class ADetailNotifikasi extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DetailNotifikasiAdapter adapter;
    private Target target = new Target();
    private ProgressDialog mProgress;
    private EditText edtPesan;
    private TextView keterangan;
    private Button btnSend;

    /**
     * db, nis and id_user_log are the values sent with the detail request.
     */
    private String db, nis, nama_siswa, id_user_log, id_tahunajar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adetail_notifikasi);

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

        edtPesan = (EditText)findViewById(R.id.editMessage);
        btnSend = (Button)findViewById(R.id.buttonSend);
        keterangan = (TextView)findViewById(R.id.dtl_psn_keterangan);

        db = target.getDbs();

        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        nama_siswa = user.getData().getFull_name();
        id_tahunajar = TahunAjarUtil.getString(ADetailNotifikasi.this, "tahun_ajar");

        // getStringExtra runs only when the Intent carries extras; otherwise id_user_log stays
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_user_log = getIntent().getStringExtra("data");
        }

        // Here only a missing Intent id sends the user to Login; nis is not checked before the
        // request.
        if (id_user_log == null){
            Toast.makeText(ADetailNotifikasi.this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(ADetailNotifikasi.this);
            finish();
        }else{
            loadnotif();
        }
    }


    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private void loadnotif(){
        if (isOnline()) {
            ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);

            Call<DetailNotifikasi> callNotif = apiInterface.detailPesan(db, nis, id_user_log);
            Log.wtf("URL Called", "" + callNotif.request().url());

            callNotif.enqueue(new Callback<DetailNotifikasi>() {
                @Override
                public void onResponse(Call<DetailNotifikasi> call, Response<DetailNotifikasi> response) {
                    if (response.isSuccessful()) {

                        // The dialog is closed before the body is examined, so both branches below
                        // leave it dismissed.
                        mProgress.dismiss();

                        DetailNotifikasi dtlNotif = response.body();
                        ArrayList<DetailNotifikasiData> dataList = dtlNotif.getDataDetailNotif();
                        // A null list shows keterangan. Any non-null list, even an empty one,
                        // hides it and is rendered, so zero entries give an empty list with no
                        // label.
                        if (dataList == null){
                            keterangan.setVisibility(View.VISIBLE);
                        }else{
                            keterangan.setVisibility(View.GONE);
                            generateDetailNotifList(response.body().getDataDetailNotif());
                        }
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ADetailNotifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DetailNotifikasi> call, Throwable t) {
                    // A failed request keeps the user on this screen with a toast.
                    mProgress.dismiss();
                    Toast.makeText(ADetailNotifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Without a network the dialog is closed before TryAgain opens over this activity.
            mProgress.dismiss();
            Intent i = new Intent(ADetailNotifikasi.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * A new adapter and vertical LinearLayoutManager are attached each time, replacing any earlier
     * contents.
     */
    private void generateDetailNotifList(ArrayList<DetailNotifikasiData> detailNotifList) {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_detail_notifikasi_list);
        adapter = new DetailNotifikasiAdapter(detailNotifList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ADetailNotifikasi.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to onBackPressed, which is not overridden here, so it finishes this
        // activity like the system back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
