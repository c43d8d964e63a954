/*
 * Shows a student info menu with three entries: a profile screen fed from the stored session user,
 * an account screen, and a dialog for switching the active school year. The session user is read
 * once in init and reused by the profile click handler. The school-year dialog fills its spinner
 * from an asynchronous request whose results land in rData. The spinner's adapter is built on that
 * same list, so a spinner position is also an rData index. Choosing a year saves its id and name
 * through TahunAjarUtil, then starts Main and closes this screen.
 */
package com.torvotra.payment.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.TahunAjar;
import com.torvotra.payment.model.TahunAjarData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Info extends AppCompatActivity {
    private String fullname;
    private String id;
    private String id_user, nis;
    private RelativeLayout profil, thajar, akun;
    /**
     * Rows for the school-year spinner, one map per year with keys "id" and "name"; only "name" is
     * displayed, while "id" is the value that gets saved.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();
    private Spinner spinnerthajar;
    HashMap<String, String> Hash_file_maps;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        // enable Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
        listener();
    }

    /**
     * Must run after setContentView so the three menu rows can be found; it also reads the session
     * user once, and the profile click handler reuses that object instead of loading it again.
     */
    private void init() {
        profil = findViewById(R.id.m0);
        thajar = findViewById(R.id.m1);
        akun = findViewById(R.id.m2);
        user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        nis = user.getData().getNis();
        fullname = user.getData().getFull_name();
    }

    private void listener() {
        profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get User Profile Data
                String tlahir = user.getData().getTanggal_lahir();
                String nisn = user.getData().getNisn();
                String gender = user.getData().getGender();
                String ayah = user.getData().getNama_ayah();
                String ibu = user.getData().getNama_ibu();
                String alamat = user.getData().getAlamat();

                //init properties
                Bundle data = new Bundle();
                data.putString("nama", fullname);
                data.putString("tlahir", tlahir);
                data.putString("nisn", nisn);
                data.putString("gender", gender);
                data.putString("ayah", ayah);
                data.putString("ibu", ibu);
                data.putString("alamat", alamat);

                //open Profil screen
                Intent t = new Intent(Info.this,Profil.class);
                t.putExtras(data);
                startActivity(t);
            }
        });

        thajar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPopupWindow();
            }

        });

        akun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open TambahAkun screen
                Intent p = new Intent(Info.this,TambahAkun.class);
                startActivity(p);
            }

        });
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void displayPopupWindow() {
        View layout = getLayoutInflater().inflate(R.layout.custom_popup_tahunajaran, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(layout);
        // The spinner must be assigned before loadthajar, because the response callback sets its
        // adapter through this field; the dialog is shown at once and the list fills in when the
        // reply arrives.
        spinnerthajar = layout.findViewById(R.id.spn_thajar);
        loadthajar();
        // Not cancelable, so Back or a tap outside does not close the dialog; only Ganti or Cancel
        // does.
        alert.setCancelable(false)
                .setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If the list has not loaded (yet, or at all), the selected position is -1
                        // and the tap does nothing.
                        if (spinnerthajar.getSelectedItemPosition() < 0) return;
                        // Positions line up with rData because the adapter was built on it: with
                        // three years loaded, picking the second entry reads rData.get(1).
                        Map<String, Object> map = rData.get(spinnerthajar.getSelectedItemPosition());
                        String content = map.get("name").toString();
                        String ids = map.get("id").toString();
                        // The id saved under tahun_ajar is what KirimPesanW later reads back as
                        // id_tahunajar when it sends a message.
                        TahunAjarUtil.putString(Info.this,"tahun_ajar", ids);
                        TahunAjarUtil.putString(Info.this,"nama_tahun_ajaran", content);

                        rData.clear();
                        // Both values are stored before Main is started, so they are already saved
                        // when Main opens.
                        Intent p = new Intent(Info.this, Main.class);
                        startActivity(p);
                        finish();
                        Toast.makeText(Info.this, "tahun ajaran berhasil diganti", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * rData is refilled on each load, so opening the dialog again lists every school year once.
     */
    private void loadthajar() {
        if (isOnline()) {
            String db = new Target().getDbs();
            Call<TahunAjar> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).tahunajar(db);
            Log.wtf("URL Called", call.request().url() + "");

            call.enqueue(new Callback<TahunAjar>() {
                @Override
                public void onResponse(Call<TahunAjar> call, Response<TahunAjar> response) {
                    // A non-success status is ignored without a message; the spinner stays empty,
                    // and Ganti then returns at its first check.
                    if (response.isSuccessful()) {
                        ArrayList<TahunAjarData> tahunAjarList = response.body().getTahunAjarArrayList();
                        // Cleared before refilling because the list lives as long as the activity,
                        // not the dialog; otherwise a second opening would append after the old
                        // rows and the spinner positions would no longer match.
                        rData.clear();
                        for (int i = 0; i < tahunAjarList.size(); i++) {
                            Map<String, Object> rDatamap = new HashMap<>();
                            rDatamap.put("id", tahunAjarList.get(i).getId_tahunajar());
                            rDatamap.put("name", tahunAjarList.get(i).getNama_tahunajar());
                            rData.add(rDatamap);
                        } //end for
                        SimpleAdapter sAdapter = new SimpleAdapter(Info.this, rData, android.R.layout.simple_spinner_dropdown_item,
                                new String[] {"name"},
                                new int[] {android.R.id.text1});
                        spinnerthajar.setAdapter(sAdapter);
                    }
                }

                @Override
                public void onFailure(Call<TahunAjar> call, Throwable t) {
                    Toast.makeText(Info.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, no request is made and TryAgain is opened; the caller still shows the
            // dialog, with an empty spinner.
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    /**
     * The Up arrow is handled the same way as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
