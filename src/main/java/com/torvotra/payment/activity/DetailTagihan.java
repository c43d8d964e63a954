/*
 * Shows the bills for one due month. init works out the first and last day of that month from
 * tgl_jth and resolves nis, id_kelas and the school year. checkConnection then sends
 * requestTagihan through TagihanInstance with that date range, and only after it succeeds does
 * tampil fetch the bill list through RetrofitInstance, using the db name from Target. tampil shows
 * a note when the list is empty, or else the total, the list and a button that opens OpenPdf.
 * Back, up and any return to this screen replace it with ATagihan.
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
import com.torvotra.payment.adapter.TagihanAdapter;
import com.torvotra.payment.model.Tagihan;
import com.torvotra.payment.model.TagihanData;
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

public class DetailTagihan extends AppCompatActivity {

    private String db,URL,nis,id_kelas;

    /**
     * th holds its own copy of the school year for requestTagihan, while id_tahunajar goes to
     * tagihandetail; both get the same fallback.
     */
    private String id_tahunajar,tgl_selesai,tgl_mulai,th,tgl_jth;
    /**
     * The bounds of the date range built in init, plus the year part of tgl_jth.
     */
    private String  tgl_awal,tgl_akhir,tahun_tgljth;
    private TagihanAdapter adapter;
    private RecyclerView recyclerView;
    private TextView bulan,total,keterangan;
    private Button donlot;
    private ProgressDialog mProgress;
    private Target target = new Target();

    /**
     * The month part of tgl_jth as an int, so any leading zero is dropped.
     */
    private int bulan_tgljth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_tagihan);
        //tombol back title-bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog();
        init();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        bulan = (TextView)findViewById(R.id.tgdt_bulan);
        total = (TextView)findViewById(R.id.txt_total);
        keterangan = (TextView)findViewById(R.id.tg_keterangan);
        donlot = (Button)findViewById(R.id.tg_donlot);

        // Read once, from the Target created with this activity.
        db = target.getDbs();

        //ambil nis dan id_kelas dari session pref
        User user = PrefUtil.getUser(this,"user_session");
        // The session must already hold a user with data, since both values are read from it
        // directly.
        nis = user.getData().getNis();
        id_kelas = user.getData().getId_kelas();

        id_tahunajar = TahunAjarUtil.getString(this,"tahun_ajar");
        th = id_tahunajar;

        tgl_jth = getIntent().getStringExtra("tgl_jth");

        // tgl_jth must be year-month-day joined by "-" with a numeric month; a missing extra or a
        // value with fewer than two parts throws here.
        tahun_tgljth = tgl_jth.split("-")[0];
        bulan_tgljth = Integer.parseInt(tgl_jth.split("-")[1]);

        //memperoleh tgl_awal dan tgl_akhir
        if (bulan_tgljth == 1){
            tgl_selesai = "31";}
        if (bulan_tgljth == 2){
            tgl_selesai = "28";}
        if (bulan_tgljth == 3){
            tgl_selesai = "31";}
        if (bulan_tgljth == 4){
            tgl_selesai = "30";}
        if (bulan_tgljth == 5){
            tgl_selesai = "31";}
        if (bulan_tgljth == 6){
            tgl_selesai = "30";}
        if (bulan_tgljth == 7){
            tgl_selesai = "31";}
        if (bulan_tgljth == 8){
            tgl_selesai = "31";}
        if (bulan_tgljth == 9){
            tgl_selesai = "30";}
        if (bulan_tgljth == 10){
            tgl_selesai = "31";}
        if (bulan_tgljth == 11){
            tgl_selesai = "30";}
        if (bulan_tgljth == 12){
            tgl_selesai = "31";}

        tgl_mulai = "01";
        // Example: year part Y and month "03" give bulan_tgljth 3, so tgl_awal is "Y-3-01" and
        // tgl_akhir is "Y-3-31"; the month is not padded back to two digits.
        tgl_awal = tahun_tgljth+"-"+bulan_tgljth+"-"+tgl_mulai;
        tgl_akhir = tahun_tgljth+"-"+bulan_tgljth+"-"+tgl_selesai;

        bulan.setText("BULAN "+getIntent().getStringExtra("bulan"));

        //check kondisi jika tahunajar kosong
        id_tahunajar = (id_tahunajar == null)? user.getData().getThn_ajar() : id_tahunajar;

        // Same fallback as id_tahunajar, kept as a separate copy because th is what the first
        // request sends.
        th = (th == null)? user.getData().getThn_ajar() : th;

        //check session user
        if (nis != null && id_tahunajar != null) {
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
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The first request only has to succeed, and its body is never read; tampil is started from
     * its callback, so the two calls always run in that order.
     */
    private void checkConnection(){
        if (isOnline()){
            final ApiInterface apiInterface = TagihanInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<ResponseBody> call = apiInterface.requestTagihan(th,id_kelas,nis,tgl_awal,tgl_akhir);
            Log.wtf("URL Called",call.request().url()+"");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        mProgress.dismiss();
                        tampil();
                    }else{
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(getBaseContext(),"Something went wrong...Please try later!",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(getBaseContext(),"Something went wrong...Please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // When offline, the dialog is closed and TryAgain opens; this screen then stops, so
            // coming back to it goes through onRestart.
            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    /**
     * Runs after the dialog is already dismissed, so no progress indicator is shown during this
     * second call.
     */
    private void tampil(){
        if (isOnline()){
            final ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Tagihan> call = apiInterface.tagihandetail(db,nis,id_tahunajar,tgl_jth);
            Log.wtf("URL Called",call.request().url()+"");
            call.enqueue(new Callback<Tagihan>() {
                @Override
                public void onResponse(Call<Tagihan> call, Response<Tagihan> response) {
                    if(response.isSuccessful()){
                        Tagihan tagihan = response.body();
                        // An empty bill list only reveals the keterangan note; the total, the
                        // button and the list stay as the layout defines them.
                        if (tagihan.getDataTagihan().isEmpty()){
                            keterangan.setVisibility(View.VISIBLE);
                        }else{
                            // The total is shown after "Rp. " exactly as the server returns it,
                            // with no number formatting.
                            total.setText("Rp. "+tagihan.getTotal());
                            total.setVisibility(View.VISIBLE);

                            donlot.setVisibility(View.VISIBLE);
                            generateTagihanList(response.body().getDataTagihan());
                            //listener tombol download
                            donlot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OpenPdf starts with no extras; opening it stops this screen,
                                    // so coming back triggers onRestart.
                                    Intent i = new Intent(DetailTagihan.this,OpenPdf.class);
                                    startActivity(i);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<Tagihan> call, Throwable t) {
                    Toast.makeText(getBaseContext(),"Something went wrong...Please try later!",Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    private void generateTagihanList(ArrayList<TagihanData> tagihanList) {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_tagihan_list);
        adapter = new TagihanAdapter(tagihanList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(this, ATagihan.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onRestart, so pressing it opens ATagihan and finishes this screen
        // instead of just popping it.
        onRestart();
    }


    //setting icon panah dari title-bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it gets the same ATagihan redirect.
        switch (item.getItemId()) {
            case android.R.id.home:{
                onBackPressed();
                return true;}
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
