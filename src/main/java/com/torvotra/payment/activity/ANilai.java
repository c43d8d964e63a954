/*
 * Shows a student's exam scores for one academic year, split into eight lists: UTS and UAS for
 * semester 1 and 2, plus four more lists for the Islam group. init reads the signed-in user's nis
 * and name and the selected tahun ajar from preferences. onCreate then fires eight independent
 * asynchronous Retrofit requests, each sent with the same db, nis and id_tahunajar. Each response
 * either fills its heading and binds one RecyclerView through a matching generate method, or hides
 * that heading when the list is empty. All eight share one progress dialog, and only the semester
 * 1 UTS response fills the header and the class name that the print button forwards to CetakRapor.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.NIlaiUasIslamSmt1Adapter;
import com.torvotra.payment.adapter.NilaUtsIslamSmt1Adapter;
import com.torvotra.payment.adapter.NilaiUasIslamSmt2Adapter;
import com.torvotra.payment.adapter.NilaiUasSmt1Adapter;
import com.torvotra.payment.adapter.NilaiUasSmt2Adapter;
import com.torvotra.payment.adapter.NilaiUtsIslamSmt2Adapter;
import com.torvotra.payment.adapter.NilaiUtsSmt1Adapter;
import com.torvotra.payment.adapter.NilaiUtsSmt2Adapter;
import com.torvotra.payment.model.Nilai;
import com.torvotra.payment.model.NilaiData;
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

/**
 * Activity holding the view references, session values and adapters that the asynchronous
 * callbacks write into after onCreate returns.
 */
public class ANilai extends AppCompatActivity {

    /**
     * Reassigned by every generate method to a different RecyclerView, so it only ever holds
     * whichever list was bound most recently.
     */
    private RecyclerView recyclerView;

    /**
     * Exam-type headings and notes that the callbacks fill or hide; each one is written by exactly
     * one fetch method, except the header fields, which belong to the semester 1 UTS fetch.
     */
    private TextView txtThajar,txtNama,txtNis,txtKelas,txtKeterangan,txtKeteranganUas,
            txtJenis,txtJenisUas,txtJnsUts2,txtJnsUas2,txtJnsUtsIsl1,txtJnsUasIsl1,txtJnsUtsIsl2,txtJnsUasIsl2,txtKIslam;
    private LinearLayout lnBaris3;
    private Button btnCetak;

    /**
     * One dialog shared by all eight requests and their offline branches; whichever finishes first
     * dismisses it, so it can close while other lists are still loading.
     */
    private ProgressDialog mProgress;

    /**
     * Each adapter is created anew when its response arrives and is kept here only as a reference;
     * nothing else in the class reads these fields.
     */
    private NilaiUtsSmt1Adapter adapterutssmt1;
    private NilaiUasSmt1Adapter adapteruassmt1;
    private NilaUtsIslamSmt1Adapter adapterutsislsmt1;
    private NIlaiUasIslamSmt1Adapter adapteruasislsmt1;
    private NilaiUtsSmt2Adapter adapterutssmt2;
    private NilaiUasSmt2Adapter adapteruassmt2;
    private NilaiUtsIslamSmt2Adapter adapterutsislsmt2;
    private NilaiUasIslamSmt2Adapter adapteruasislsmt2;

    /**
     * kelas stays null until the semester 1 UTS response returns a non-empty list; the print
     * button sends whatever value it holds at click time.
     */
    private String nis,nama,kelas;
    /**
     * Read from TahunAjarUtil in init; the id is sent with every request and the name is only
     * shown in the header text.
     */
    private String id_tahunajar, nama_thajar;

    /**
     * Created with the activity; init reads db from it once, and that value is passed as the first
     * argument of every request.
     */
    private Target target = new Target();
    private String db;

        /**
         * Builds the screen, then starts all the requests; the dialog and init must come before
         * the fetches because every callback uses mProgress, the views and the session values.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.anilai);

            //mengeset menu dengan parent
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //memanggil progressbar
            pDialog();

            //memanggil method init untuk inisialisasi
            init();


            //memanggil method generate untuk ganerate dan select semua data
            datautssmt1();
            // These calls only enqueue work, so the order here does not set the order of the
            // responses; each callback touches its own views, so they can finish in any order.
            datauassmt1();
            datautssmt2();
            datauassmt2();
            datautsislamsmt1();
            datauasislsmt1();
            datautsislamsmt2();
            datauasislsmt2();
    }

    /**
     * Must run before any fetch method, because every callback and every offline branch calls
     * mProgress.dismiss() and would fail on a null dialog.
     */
    private void pDialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    /**
     * Binds the views and loads the session values; the fetch methods read nis, id_tahunajar and
     * db when they build their calls, so this has to run first.
     */
    private void init(){
        txtThajar = (TextView)findViewById(R.id.n_thajar);
        txtNama = (TextView)findViewById(R.id.n_nama);
        txtNis = (TextView)findViewById(R.id.n_nis);
        txtKelas = (TextView)findViewById(R.id.n_kelas);
        txtJenis = (TextView)findViewById(R.id.n_jenis);
        txtJenisUas = (TextView)findViewById(R.id.n_uas);
        txtJnsUts2 = (TextView)findViewById(R.id.n_uts2);
        txtJnsUas2 = (TextView)findViewById(R.id.n_uas2);
        txtJnsUtsIsl1 = (TextView)findViewById(R.id.n_jenisislam1);
        txtJnsUasIsl1 = (TextView)findViewById(R.id.n_jenisislam2);
        txtJnsUtsIsl2 = (TextView)findViewById(R.id.n_jenisislam3);
        txtJnsUasIsl2 = (TextView)findViewById(R.id.n_jenisislam4);
        txtKeterangan = (TextView)findViewById(R.id.n_ketetangan);
        txtKeteranganUas = (TextView)findViewById(R.id.n_ketetangan1);
        txtKIslam = (TextView)findViewById(R.id.grupislam);
        lnBaris3 = (LinearLayout)findViewById(R.id.baris3);
        btnCetak = (Button)findViewById(R.id.btCetak);

        // db is taken once here and reused for all eight requests.
        db = target.getDbs();

        // Assumes a user was stored under "user_session"; the name and nis come from its data
        // object and are shown in the header later.
        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        nama = user.getData().getFull_name();

        id_tahunajar = TahunAjarUtil.getString(this,"tahun_ajar");
        nama_thajar = TahunAjarUtil.getString(this,"nama_tahun_ajaran");

        // The click reads the kelas field at click time, so a click before the semester 1 UTS
        // response arrives, or after an empty one, forwards a null "kelas" extra.
        btnCetak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("kelas", kelas);
                Intent inten = new Intent(ANilai.this, CetakRapor.class);
                inten.putExtras(bundle);
                startActivity(inten);
            }
        });
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo gives null then; a
     * network that is still connecting counts as online, so a request may still end up in
     * onFailure.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The only fetch that fills the header (year, name, nis, class) and sets kelas. It handles
     * only successful responses; a non-2xx reply leaves the views and the dialog untouched by this
     * callback.
     */
    private void datautssmt1() {
        if (isOnline()){
            // Each fetch builds its own ApiInterface proxy from
            // RetrofitInstance.getRetrofitInstance(); only the endpoint method differs between the
            // eight.
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.nilairaport(db,nis,id_tahunajar);
            // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on
            // the main thread, so the callbacks can update views directly.
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    if (response.isSuccessful()) {
                        ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();

                        // Empty list: the header still shows the year, name and nis from local
                        // values, txtKelas is left unset, the note is shown, and the exam-type
                        // heading and the lnBaris3 row are hidden.
                        if(nilaiArrayList.isEmpty()) {
                            mProgress.dismiss();
                            txtThajar.setText("Tahun Ajaran "+nama_thajar);
                            txtNama.setText(nama);
                            txtNis.setText(nis);
                            txtKeterangan.setVisibility(View.VISIBLE);
                            txtJenis.setVisibility(View.GONE);
                            lnBaris3.setVisibility(View.GONE);
                        }else {
                            mProgress.dismiss();
                            txtThajar.setText("Tahun Ajaran "+nama_thajar);
                            txtNama.setText(nama);
                            txtNis.setText(nis);
                            // Only the first row is read for the class and exam-type headings; the
                            // whole list is then passed to the adapter.
                            txtKelas.setText(nilaiArrayList.get(0).getNama_kelas());
                            txtJenis.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                            generateNilaiUtsSmt1List(response.body().getNilaiArrayList());
                            // Set after the list is bound; from here on the print button forwards
                            // this class name.
                            kelas = nilaiArrayList.get(0).getNama_kelas();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    // Covers network failures and failures in turning the response into a Nilai
                    // object; the toast is short, and the other seven requests carry on
                    // independently.
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Each fetch method checks connectivity on its own, so with no network all eight skip
            // their request, dismiss the dialog and each starts TryAgain.
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Same flow as the semester 1 UTS fetch but for the UAS endpoint; it sets or hides only
     * txtJenisUas and binds its own list, without touching the header.
     */
    private void datauassmt1() {
        if (isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.nilaiuas(db,nis,id_tahunajar);
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    if (response.isSuccessful()) {
                        ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();
                        if(nilaiArrayList.isEmpty()) {
                            mProgress.dismiss();
                            txtJenisUas.setVisibility(View.GONE);
                        }else{
                            mProgress.dismiss();
                            txtJenisUas.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                            generateNilaiUasSmt1List(response.body().getNilaiArrayList());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }

    }

    /**
     * Unlike the two semester 1 fetches, this one checks for a null body instead of isSuccessful,
     * so a failed response just dismisses the dialog and leaves the views as they are.
     */
    private void datautssmt2() {
        if (isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.getdatautssmt2(db,nis,id_tahunajar);
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    // error responses carry no body
                    if (response.body() == null) {
                        mProgress.dismiss();
                        return;
                    }
                    // Past the null check, the list is read from the body; the empty and non-empty
                    // branches then differ only in what they do with txtJnsUts2.
                    ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();
                    if(nilaiArrayList.isEmpty()) {
                            mProgress.dismiss();
                            txtJnsUts2.setVisibility(View.GONE);
                    }else {
                            mProgress.dismiss();
                            txtJnsUts2.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                            generateNilaiUtsSmt2List(response.body().getNilaiArrayList());
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Semester 2 UAS fetch; same null-body guard and empty/non-empty branching as the semester 2
     * UTS fetch, writing only txtJnsUas2 and its list.
     */
    private void datauassmt2() {
        if (isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.getdatauassmt2(db,nis,id_tahunajar);
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    // error responses carry no body
                    if (response.body() == null) {
                        mProgress.dismiss();
                        return;
                    }
                    ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();
                    if(nilaiArrayList.isEmpty()) {
                            mProgress.dismiss();
                            txtJnsUas2.setVisibility(View.GONE);
                    }else {
                            mProgress.dismiss();
                            txtJnsUas2.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                            generateNilaiUasSmt2List(response.body().getNilaiArrayList());
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Islam-group semester 1 UTS fetch; besides its own heading and list, it is the only code that
     * changes the visibility of the txtKIslam group label.
     */
    private void datautsislamsmt1() {
        if (isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.getdataislamutssmt1(db,nis,id_tahunajar);
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    // error responses carry no body
                    if (response.body() == null) {
                        mProgress.dismiss();
                        return;
                    }
                    ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();
                    if(nilaiArrayList.isEmpty()) {
                            mProgress.dismiss();
                            txtJnsUtsIsl1.setVisibility(View.GONE);
                            // An empty first Islam list hides the group label, whatever the other
                            // three Islam responses return.
                            txtKIslam.setVisibility(View.GONE);
                    }else {
                            mProgress.dismiss();
                            // Shown explicitly so the label's visibility follows this response
                            // alone.
                            txtKIslam.setVisibility(View.VISIBLE);
                            txtJnsUtsIsl1.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                            generateNilaiUtsIslSmt1List(response.body().getNilaiArrayList());
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Islam-group semester 1 UAS fetch; it does not touch txtKIslam, only txtJnsUasIsl1 and its
     * list.
     */
    private void datauasislsmt1() {
        if (isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.nilaiuasislam1(db,nis,id_tahunajar);
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    // error responses carry no body
                    if (response.body() == null) {
                        mProgress.dismiss();
                        return;
                    }
                    ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();
                    if(nilaiArrayList.isEmpty()) {
                        mProgress.dismiss();
                        txtJnsUasIsl1.setVisibility(View.GONE);
                    }else {
                        mProgress.dismiss();
                        txtJnsUasIsl1.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                        generateNilaiUasIslSmt1List(response.body().getNilaiArrayList());
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Islam-group semester 2 UTS fetch, with the same guard and branching, writing txtJnsUtsIsl2
     * and its list.
     */
    private void datautsislamsmt2() {
        if (isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.getdataislamutssmt2(db,nis,id_tahunajar);
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    // error responses carry no body
                    if (response.body() == null) {
                        mProgress.dismiss();
                        return;
                    }
                    ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();
                    if(nilaiArrayList.isEmpty()) {
                            mProgress.dismiss();
                            txtJnsUtsIsl2.setVisibility(View.GONE);
                    }else {
                            mProgress.dismiss();
                            txtJnsUtsIsl2.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                            generateNilaiUtsIslSmt2List(response.body().getNilaiArrayList());
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Islam-group semester 2 UAS fetch, with the same guard and branching, writing txtJnsUasIsl2
     * and its list.
     */
    private void datauasislsmt2() {
        if (isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Nilai> call = apiService.nilaiuasislam2(db,nis,id_tahunajar);
            call.enqueue(new Callback<Nilai>() {
                @Override
                public void onResponse(Call<Nilai> call, Response<Nilai> response) {
                    // error responses carry no body
                    if (response.body() == null) {
                        mProgress.dismiss();
                        return;
                    }
                    ArrayList<NilaiData> nilaiArrayList = response.body().getNilaiArrayList();
                    if(nilaiArrayList.isEmpty()) {
                        mProgress.dismiss();
                        txtJnsUasIsl2.setVisibility(View.GONE);
                    }else {
                        mProgress.dismiss();
                        txtJnsUasIsl2.setText(nilaiArrayList.get(0).getNama_jenis_ujian());
                        generateNilaiUasIslSmt2List(response.body().getNilaiArrayList());
                    }
                }

                @Override
                public void onFailure(Call<Nilai> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ANilai.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent i = new Intent(ANilai.this, TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Looks up its own RecyclerView by id, wraps the given rows in a new adapter and adds a
     * LinearLayoutManager, which lists rows vertically by default; it replaces any adapter set on
     * that view before.
     */
    private void generateNilaiUtsSmt1List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilai_list);
        adapterutssmt1 = new NilaiUtsSmt1Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterutssmt1);
    }

    /**
     * Same wiring as the semester 1 UTS list, aimed at the semester 1 UAS view with its own
     * adapter class.
     */
    private void generateNilaiUasSmt1List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilaiuas_list);
        adapteruassmt1 = new NilaiUasSmt1Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapteruassmt1);
    }

    /**
     * Binds the semester 2 UTS rows to their own view, replacing the layout manager and adapter
     * each time it runs.
     */
    private void generateNilaiUtsSmt2List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilaiuts2_list);
        adapterutssmt2 = new NilaiUtsSmt2Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterutssmt2);
    }

    /**
     * Binds the semester 2 UAS rows; the recyclerView field is overwritten again, so earlier lists
     * keep only their adapters.
     */
    private void generateNilaiUasSmt2List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilaiuas2_list);
        adapteruassmt2 = new NilaiUasSmt2Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapteruassmt2);
    }

    /**
     * First Islam-group list; only called when its response is non-empty, which is also when
     * txtKIslam is made visible.
     */
    private void generateNilaiUtsIslSmt1List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilaiutsisl1_list);
        adapterutsislsmt1 = new NilaUtsIslamSmt1Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterutsislsmt1);
    }

    /**
     * Binds the Islam semester 1 UAS rows to their own view with a new adapter and layout manager.
     */
    private void generateNilaiUasIslSmt1List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilaiuasisl1_list);
        adapteruasislsmt1 = new NIlaiUasIslamSmt1Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapteruasislsmt1);
    }

    /**
     * Binds the Islam semester 2 UTS rows to their own view.
     */
    private void generateNilaiUtsIslSmt2List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilaiutsisl2_list);
        adapterutsislsmt2 = new NilaiUtsIslamSmt2Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterutsislsmt2);
    }

    /**
     * Binds the Islam semester 2 UAS rows to their own view; it is the last of the eight identical
     * binders.
     */
    private void generateNilaiUasIslSmt2List(ArrayList<NilaiData> nilais) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_nilaiuasisl2_list);
        adapteruasislsmt2 = new NilaiUasIslamSmt2Adapter(nilais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapteruasislsmt2);
    }

    // agar panah kembali dapat berfungsi
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // android.R.id.home is the up arrow enabled in onCreate; sending it to onBackPressed makes
        // it act like the system back button, and returning true marks the tap as handled.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }
}
