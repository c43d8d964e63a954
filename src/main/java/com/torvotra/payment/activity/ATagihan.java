/*
 * Runs two requests in sequence before listing the returned groups for the signed-in student. init
 * collects the student number, class id, year, and start and end dates from the stored session.
 * checkConnection then sends requestTagihan through TagihanInstance. Any reply closes the dialog;
 * only a successful one triggers the statusgroup request through RetrofitInstance. That second
 * reply either shows the empty-state text, or fills the RecyclerView and reveals the floating
 * button that opens OpenPdf. Returning to this screen after it was stopped replaces it with Main.
 */
package com.torvotra.payment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.TagihanGroupAdapter;
import com.torvotra.payment.model.Group;
import com.torvotra.payment.model.GroupData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.TagihanInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ATagihan extends AppCompatActivity {
    /**
     * th and id_tahunajar both end up holding the same year; th is sent to requestTagihan and
     * id_tahunajar to statusgroup.
     */
    private String th,db, nis, id_kelas, id_tahunajar;
    private Target target = new Target();
    private RecyclerView recyclerView;
    private TagihanGroupAdapter adapter;
    private FloatingActionButton fab;
    private ProgressDialog mProgress;
    private TextView keterangan;
    /**
     * Date range taken from the session user and passed unchanged to requestTagihan.
     */
    private String tanggalMulai, tanggalSelesai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atagihan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // dialog must run before init, since init may start the request whose callbacks dismiss
        // mProgress; init also assigns fab, which the next statement needs.
        dialog();
        init();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ATagihan.this, OpenPdf.class);
                startActivity(intent);
            }
        });
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        keterangan = (TextView) findViewById(R.id.stg_keterangan);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        db  = target.getDbs();

        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        id_kelas = user.getData().getId_kelas();
        tanggalMulai= user.getData().getTgl_mulai();
        tanggalSelesai=user.getData().getTgl_selesai();
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");
        // A stored year takes priority; the session user's year fills in only when TahunAjarUtil
        // returns null.
        if (this.id_tahunajar == null){
            id_tahunajar = user.getData().getThn_ajar();
        }
        th = this.id_tahunajar;
        if (th == null){
            th = user.getData().getThn_ajar();
        }
        // A null student number or year counts as an expired session: Login opens and this screen
        // finishes without any request.
        if(nis == null || this.id_tahunajar==null ) {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }
        else {
            checkConnection();
        }
    }

    /**
     * Any restart of this stopped screen, such as coming back from OpenPdf, starts Main and
     * finishes this activity, so going back lands on Main instead of this list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Intent intent = new Intent(ATagihan.this, Main.class);
        startActivity(intent);
        finish();
    }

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

    private void checkConnection() {
        if (isOnline()) {
            ApiInterface tagihanService = TagihanInstance.getRetrofitInstance().create(ApiInterface.class);
            // The body of this reply is not read; its only role is to let the second request run
            // when the status is successful.
            Call<ResponseBody> call = tagihanService.requestTagihan(th, id_kelas, nis, tanggalMulai, tanggalSelesai);
            // Log.wtf is used here only to log the built request URL.
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // The dialog closes as soon as the first request succeeds, so it is no
                        // longer shown while statusgroup is in flight.
                        mProgress.dismiss();
                        ApiInterface apiservice = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);

                        Call<Group> call2 = apiservice.statusgroup(db, nis, id_tahunajar);
                        Log.wtf("URL Called", call2.request().url() + "");
                        call2.enqueue(new Callback<Group>() {
                            // Suppresses the lint check raised by calling setVisibility on the
                            // FloatingActionButton.
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onResponse(Call<Group> call, Response<Group> response) {

                                if (response.isSuccessful()) {
                                    ArrayList<GroupData> groupDataArrayList = response.body().getStatusGroupArrayList();
                                    if (groupDataArrayList.isEmpty()){
                                        keterangan.setVisibility(View.VISIBLE);
                                    }else {
                                        // The button that opens OpenPdf is made visible here, and
                                        // only when at least one group was returned.
                                        fab.setVisibility(View.VISIBLE);
                                        generateTagihanGroupList(groupDataArrayList);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Group> call, Throwable t) {
                                Toast.makeText(ATagihan.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ATagihan.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failure of the first request also closes the dialog before showing the
                    // toast.
                    mProgress.dismiss();
                    Toast.makeText(ATagihan.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });


        }else{
            // Offline: the dialog is closed before TryAgain opens, and this activity stays
            // underneath it.
            mProgress.dismiss();
            Intent intent = new Intent(this, TryAgain.class);
            startActivity(intent);
        }
    }

    /**
     * Same shape as the status list: a new adapter over the list with a vertical
     * LinearLayoutManager.
     */
    private void generateTagihanGroupList(ArrayList<GroupData> groupData){
        recyclerView = findViewById(R.id.recycler_view_new_tagihan_list);
        adapter = new TagihanGroupAdapter(groupData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
