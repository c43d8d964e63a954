/*
 * Lets the student pick a category returned by kategoriujian and send requestRaport for it.
 * onCreate runs init, which reads the student number, class id and year and shows the class name
 * passed in as the kelas extra. It then attaches the button listener and finally loads the
 * categories into the spinner. Pressing the button sends requestRaport through RaportInstance with
 * the chosen category id and opens Raport once a successful reply arrives.
 */
package com.torvotra.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.KategoriUjian;
import com.torvotra.payment.model.KategoriUjianData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RaportInstance;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CetakRapor extends AppCompatActivity{
    private Button btCetakR;
    private Spinner spnKategori;
    private TextView txtKelas;
    /**
     * Parameters for requestRaport; id_kategori is filled only when the button is pressed, the
     * rest in init.
     */
    private String nis, db, id_kelas, id_sesi, id_kategori, kelas;
    private Target target = new Target();

    List<Map<String, Object>> rData1 = new ArrayList<Map<String,Object>>();
    /**
     * Backs the spinner: each map has an id key (the category id) and a name key (the shown
     * label), in the same order as the spinner positions.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String,Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cetak_rapor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // init must run before listener and loadKategori, which use the views and db it assigns.
        init();
        listener();
        loadKategori();
    }

    private void init() {
        txtKelas = findViewById(R.id.ckelas);
        spnKategori = findViewById(R.id.spnkategori);
        btCetakR = findViewById(R.id.cetakR);

        db  = target.getDbs();
        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        id_kelas = user.getData().getId_kelas();
        // The class label comes from the caller's kelas extra and is only displayed, never sent.
        kelas = getIntent().getStringExtra("kelas");
        txtKelas.setText(kelas);
        // The year is read only from TahunAjarUtil and is sent as id_sesi.
        id_sesi = TahunAjarUtil.getString(this, "tahun_ajar");
    }

    private void listener(){
        btCetakR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected spinner position indexes rData directly, which works because the
                // adapter was built from that same list; with no category loaded (none yet, an
                // empty list or a failed load) nothing is selected and the tap does nothing.
                if (spnKategori.getSelectedItemPosition() < 0) return;
                Map<String, Object> kategori = rData.get(spnKategori.getSelectedItemPosition());
                // For example, if the spinner shows the second category, position 1 gives
                // rData.get(1), and its id value becomes id_kategori as a string.
                id_kategori = kategori.get("id").toString();

                ApiInterface apiService = RaportInstance.getRetrofitInstance().create(ApiInterface.class);
                Call<ResponseBody> call = apiService.requestRaport(db, id_sesi, id_kelas, nis,id_kategori);
                Log.wtf("URL Called",call.request().url()+"");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!response.isSuccessful()) {
                            // An error status is handled as a failed request.
                            Toast.makeText(CetakRapor.this, "Something wrong, please try later!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(CetakRapor.this, Raport.class);
                        startActivity(intent);
                        }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(CetakRapor.this, "Something wrong, please try later!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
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

    private void loadKategori(){
        if (isOnline()) {
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // The category list depends only on db, so this request can start right after init.
            Call<KategoriUjian> call = apiService.kategoriujian(db);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<KategoriUjian>() {
                @Override
                public void onResponse(Call<KategoriUjian> call, Response<KategoriUjian> response) {
                    if (response.isSuccessful()) {
                        ArrayList<KategoriUjianData> kategoriUjianDataArrayList = response.body().getKategoriUjianDataArrayList();
                        // Each category becomes one map, appended in reply order; for example,
                        // three categories fill rData positions 0, 1 and 2.
                        for (int i = 0; i < kategoriUjianDataArrayList.size(); i++) {
                            Map<String, Object> item = new HashMap<>();
                            item.put("id", kategoriUjianDataArrayList.get(i).getId_kategori_ujian());
                            item.put("name", kategoriUjianDataArrayList.get(i).getNama_kategori_ujian());
                            rData.add(item);
                        }
                        // SimpleAdapter binds only the name key to text1, so the id stays hidden
                        // but keeps the same position as its label.
                        SimpleAdapter adapter = new SimpleAdapter(CetakRapor.this, rData, android.R.layout.simple_spinner_dropdown_item, new String[]{"name"}, new int[]{android.R.id.text1});
                        spnKategori.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<KategoriUjian> call, Throwable t) {
                    // A failed load opens TryAgain and leaves the spinner empty behind it.
                    Intent intent = new Intent(CetakRapor.this, TryAgain.class);
                    startActivity(intent);
                }
            });
        }else {
            startActivity(new Intent(this, TryAgain.class));
        }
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
}
