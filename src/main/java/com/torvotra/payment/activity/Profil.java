/*
 * Shows the signed-in student's profile, loaded from the server by the nis saved in the session.
 * onCreate opens a progress dialog, and loadProfil fills both the text views and the fields that
 * hold the values. The edit button passes those held values to UbahProfil. A server error, a
 * failed request or being offline shows a toast and closes the screen. Logout clears the session
 * store and opens Login.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.Datadiri;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profil extends AppCompatActivity{

    private TextView nama_siswa, aNama, aTanggal, aNisn, aGender, aAyah, aIbu, aAlamat, aTelp, editP, aVersion;
    private User user;
    private String db, nis;
    private Target target = new Target();
    private Button logout;
    /**
     * These hold the last loaded profile values for the edit button. They stay null until the
     * response arrives, so tapping edit earlier sends null extras.
     */
    private String nama, tlahir, gender, ayah, ibu, alamat, telp;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profil);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog();
        init();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        nama_siswa = findViewById(R.id.nama_s);

        aNama = findViewById(R.id.a_nama);
        editP=findViewById(R.id.ubah);
        aTanggal = findViewById(R.id.a_tanggal);
        aNisn = findViewById(R.id.a_nisn);
        aGender = findViewById(R.id.a_gender);
        aAyah = findViewById(R.id.a_ayah);
        aIbu = findViewById(R.id.a_ibu);
        aAlamat = findViewById(R.id.a_alamat);
        aTelp = findViewById(R.id.a_hp);
        aVersion = findViewById(R.id.version);
        logout = findViewById(R.id.logout);

        db = target.getDbs();
        user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        // The NISN is taken from the launching intent's "nisn" extra, not from the server
        // response.
        aNisn.setText(getIntent().getStringExtra("nisn"));
        loadProfil();
        aVersion.setText("Version 1.0");
        editP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The bundle keys match the field names, except that telp travels under "hp".
               Bundle bundle = new Bundle();
               bundle.putString("nama",nama);
               bundle.putString("tlahir",tlahir);
               bundle.putString("gender",gender);
               bundle.putString("ayah",ayah);
               bundle.putString("ibu",ibu);
               bundle.putString("alamat",alamat);
               bundle.putString("hp",telp);
               Intent i = new Intent(Profil.this,UbahProfil.class);
               i.putExtras(bundle);
               startActivity(i);
               // Profil finishes, so it is not on the back stack behind UbahProfil.
               finish();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutAct();
            }
        });
    }

    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    /**
     * Every outcome dismisses the progress dialog. Any result other than a successful response,
     * including being offline, ends the activity.
     */
    private void loadProfil() {
        if (isOnline()) {
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Datadiri> call = apiService.profil(db,nis);
            Log.wtf("URL Called", call.request().url() + "");

            call.enqueue(new Callback<Datadiri>() {
                @Override
                public void onResponse(Call<Datadiri> call, Response<Datadiri> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        Datadiri dataSiswa = response.body();
                        // The values are kept in fields as well as shown, because the edit button
                        // reads the fields and not the text views.
                        nama = dataSiswa.getFull_name();
                        tlahir = dataSiswa.getTgl_lahir();
                        gender = dataSiswa.getGender();
                        ayah = dataSiswa.getAyah();
                        ibu = dataSiswa.getIbu();
                        alamat = dataSiswa.getAlamat();
                        telp = dataSiswa.getHp();

                        nama_siswa.setText(dataSiswa.getFull_name());
                        aNama.setText(dataSiswa.getFull_name());
                        aTanggal.setText(dataSiswa.getTgl_lahir());
                        aGender.setText(dataSiswa.getGender());
                        aAyah.setText(dataSiswa.getAyah());
                        aIbu.setText(dataSiswa.getIbu());
                        aAlamat.setText(dataSiswa.getAlamat());
                        aTelp.setText(dataSiswa.getHp());

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(Profil.this, "Something went wrong, please try later.", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<Datadiri> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Profil.this, "Something went wrong, please try later.", Toast.LENGTH_SHORT).show();
                    finish();
                }

            });
        }else{
            mProgress.dismiss();
            Toast.makeText(this, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Clears only the PrefUtil session store before opening Login. The school-year and account
     * stores are left as they are.
     */
    private void logoutAct(){
        PrefUtil.clear(Profil.this);
        Intent i = new Intent(Profil.this, Login.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // android.R.id.home is the up arrow enabled in onCreate. It uses the default back
            // handling, which finishes this activity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
