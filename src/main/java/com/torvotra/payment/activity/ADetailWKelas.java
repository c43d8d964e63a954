/*
 * Shows the message thread between the session user and the teacher whose id arrives in the "data"
 * intent extra, and lets the user post a new message. onCreate shows a progress dialog, then init
 * loads the session user and that id and, when the id is present, checkConnection fetches the
 * thread through ApiInterface.detailpesanWali into a RecyclerView. The send button checks the
 * text, and send posts it with kirimpesanwali. On success the activity relaunches itself with the
 * same "data" extra, so the thread is fetched again. Back and up both go through kembali to
 * AWaliKelas.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.DetailPWaliAdapter;
import com.torvotra.payment.model.DetailWKelas;
import com.torvotra.payment.model.DetailWKelasData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ADetailWKelas extends AppCompatActivity {

    private Button btnSend;
    private EditText edtPesan;
    private TextView keterangan;
    /**
     * Database name from Target, sent as the first argument of both requests.
     */
    private String db;
    private String id_user;
    private String nama_siswa;
    /**
     * Read from the "data" extra and passed to both requests. It is also put back into the
     * relaunch intent after a send, so the new instance loads the same thread.
     */
    private String id_guru;
    private String id_tahunajar;
    /**
     * Holds the last text read by the click listener; send reads it from this field rather than
     * taking a parameter.
     */
    private String pesan;
    private String nis;
    private RecyclerView recyclerView;
    private DetailPWaliAdapter adapter;
    private Target target = new Target();
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adetail_wkelas);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // dialog must run before init, because init may call checkConnection, whose offline branch
        // and callbacks dismiss mProgress.
        dialog();
        init();
        listener();

    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        edtPesan = (EditText) findViewById(R.id.editMessage);
        btnSend = (Button) findViewById(R.id.buttonSend);
        keterangan = (TextView) findViewById(R.id.dtl_psnwali_keterangan);
        db = target.getDbs();
        // The session user stored under "user_session" supplies id_user, nis and nama_siswa once
        // here, and both requests reuse them.
        User user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        nis = user.getData().getNis();
        nama_siswa = user.getData().getFull_name();
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");

        id_guru = getIntent().getStringExtra("data");
        // Without a teacher id there is no thread to load, so the user is sent to Login and this
        // activity finishes.
        if(id_guru == null){
            Toast.makeText(ADetailWKelas.this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(ADetailWKelas.this);
            this.finish();
        } else {
            checkConnection();
        }
    }

    private void listener(){
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pesan = edtPesan.getText().toString();
                // TextUtils.isEmpty is true for both null and "", so an empty box puts an error on
                // the field and sends nothing. Text made only of spaces still passes.
                if (TextUtils.isEmpty(pesan)){
                    edtPesan.setError("pesan tidak boleh kosong");
                } else {
                    send();
                }
            }
        });
    }

    /**
     * Returns true when the active network is connected or connecting. getActiveNetworkInfo
     * returns null when there is no network, which counts as offline.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    private void checkConnection() {
        if (isOnline()) {
            ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<DetailWKelas> call = apiInterface.detailpesanWali(db, id_guru, id_user, id_tahunajar);
            Log.wtf("URL Called", String.valueOf(call.request().url()));
            // The request runs asynchronously, and Retrofit delivers the callbacks on the main
            // thread, which is where the views are updated.
            call.enqueue(new Callback<DetailWKelas>() {
                @Override
                public void onResponse(@NonNull Call<DetailWKelas> call, @NonNull Response<DetailWKelas> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        // An empty list shows the keterangan text instead of a list; otherwise
                        // that text is hidden and the list is built.
                        if (response.body().getDataDetailWKelas().isEmpty()) {
                            keterangan.setVisibility(View.VISIBLE);
                        } else {
                            keterangan.setVisibility(View.GONE);
                            generateDetailPesanWaliList(response.body().getDataDetailWKelas());
                        }
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DetailWKelas> call, @NonNull Throwable t) {
                    mProgress.dismiss();
                }
            });
        } else {
            mProgress.dismiss();
            Intent intent = new Intent(ADetailWKelas.this, TryAgain.class);
            startActivity(intent);
        }
    }

    private void send(){
        if (isOnline()) {
            ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // The argument order differs from detailpesanWali: id_user comes before id_guru here.
            Call<ResponseBody> call = apiInterface.kirimpesanwali(db, id_user, id_guru, nama_siswa, pesan, nis, id_tahunajar);
            Log.wtf("URL Called", String.valueOf(call.request().url()));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Relaunching with the same "data" extra and finishing this instance makes
                        // the new instance fetch the thread again, so the sent message appears.
                        Bundle bundle = new Bundle();
                        bundle.putString("data", id_guru);
                        Toast.makeText(ADetailWKelas.this, "Berhasil mengirim pesan", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ADetailWKelas.this, ADetailWKelas.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        // An error status is handled as a failed request.
                        Toast.makeText(ADetailWKelas.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // The typed text stays in edtPesan, so the user can press send again.
                    Toast.makeText(ADetailWKelas.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Intent intent = new Intent(ADetailWKelas.this, TryAgain.class);
            startActivity(intent);
        }
    }

    private void generateDetailPesanWaliList(ArrayList<DetailWKelasData> pesanList) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_detail_pesan_wali_list);
        adapter = new DetailPWaliAdapter(pesanList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Scrolls to the last entry; with 5 items that is index 4. Only a non-empty list reaches
        // this method, so the index is never -1.
        recyclerView.scrollToPosition(pesanList.size() - 1);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through kembali, so it opens AWaliKelas and finishes instead of simply
        // popping this screen.
        kembali();
    }

    protected void kembali() {
        startActivity(new Intent(ADetailWKelas.this, AWaliKelas.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate takes the same path as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
