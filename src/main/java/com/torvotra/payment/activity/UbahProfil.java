/*
 * Edits a student profile: the form is filled from intent extras, the birth date can be picked
 * from a calendar dialog, and saving sends every form field plus the session's nis through
 * ApiInterface.editprofil. onCreate calls init, which binds the views, loads the db value and the
 * session user, and fills the form. It then calls listener, which wires the date text and the save
 * button. The save handler shows a progress dialog, checks connectivity and enqueues the request.
 * Each outcome, including being offline, dismisses that dialog, shows a toast and closes the
 * activity.
 */
package com.torvotra.payment.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UbahProfil extends AppCompatActivity {

    /**
     * Created anew by dialog() on each save tap; whichever path ends the save dismisses the
     * current instance.
     */
    private ProgressDialog mProgress;
    private TextView nama_siswa,aTanggal;
    private EditText aNama,aAyah,aIbu,aAlamat,aTelp;
    private Spinner aGender;
    private Button btSimpan;

    private Target target = new Target();

    /**
     * nama through telp hold the extras as received and only fill the form; the save handler
     * declares locals with the same names and sends those instead. db and nis are set in init.
     */
    private String db,nama,tlahir,gender,ayah,ibu,alamat,telp,nis;

    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ubah_profil);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // init must come first: listener attaches handlers to aTanggal and btSimpan, which stay
        // null until init binds them.
        init();

        listener();
    }

    private void dialog(){
        mProgress = new ProgressDialog(UbahProfil.this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        nama_siswa = (TextView) findViewById(R.id.nama_s);
        aNama = (EditText) findViewById(R.id.a_nama);
        aTanggal = (TextView) findViewById(R.id.a_tanggal);
        aGender = (Spinner) findViewById(R.id.a_gender);
        aAyah = (EditText) findViewById(R.id.a_ayah);
        aIbu = (EditText) findViewById(R.id.a_ibu);
        aAlamat = (EditText) findViewById(R.id.a_alamat);
        aTelp = (EditText) findViewById(R.id.hp);
        btSimpan = (Button) findViewById(R.id.simpan);

        db = target.getDbs();

        // The nis sent on save comes from the user stored under "user_session", so it does not
        // depend on what the calling screen passed.
        user = PrefUtil.getUser(UbahProfil.this,"user_session");
        nis = user.getData().getNis();

        // A missing extra yields null, which setText shows as empty text, so the matching field
        // starts blank.
        nama = getIntent().getStringExtra("nama");
        tlahir = getIntent().getStringExtra("tlahir");
        gender = getIntent().getStringExtra("gender");
        ayah = getIntent().getStringExtra("ayah");
        ibu = getIntent().getStringExtra("ibu");
        alamat = getIntent().getStringExtra("alamat");
        telp = getIntent().getStringExtra("hp");

        // The spinner starts on the received gender (its first item when that text is not listed).
        aGender.setSelection(Math.max(0, ((ArrayAdapter) aGender.getAdapter()).getPosition(gender)));
        nama_siswa.setText(nama);
        aNama.setText(nama);
        aTanggal.setText(tlahir);
        aAyah.setText(ayah);
        aIbu.setText(ibu);
        aAlamat.setText(alamat);
        aTelp.setText(telp);

        // Locale.US keeps the digits ASCII whatever the device locale; this pattern writes 5 March
        // 2020 as "2020-03-05". The formatter is ready before listener runs, so no date dialog can
        // open without it.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    private void listener(){

        aTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        btSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the connectivity check, so both branches below must
                // dismiss it.
                dialog();

                if(isOnline()){
                    String nama = aNama.getText().toString();
                    String tlahir = aTanggal.getText().toString();
                    // The spinner's displayed item text is what gets sent as gender.
                    String gender = aGender.getSelectedItem().toString();
                    String ayah = aAyah.getText().toString();
                    String ibu = aIbu.getText().toString();
                    String alamat = aAlamat.getText().toString();
                    String telp = aTelp.getText().toString();

                    ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
                    // Field values are read at click time, so edits made after the screen opened
                    // are included. nis is taken from the session, not from the intent.
                    Call<ResponseBody> call = apiInterface.editprofil(db,nis,nama,tlahir,gender,ayah,ibu,alamat,telp);

                    Log.wtf("URL Called", call.request().url() + "");

                    // The request runs in the background, and Retrofit on Android delivers these
                    // callbacks on the main thread, so they can touch views and finish the
                    // activity directly.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if(response.isSuccessful()){
                                mProgress.dismiss();
                                Toast.makeText(UbahProfil.this,"Profil berhasil dirubah.",Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // An error status is handled as a failed request.
                                mProgress.dismiss();
                                Toast.makeText(UbahProfil.this,"Something went wrong, please try later!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            mProgress.dismiss();
                            Toast.makeText(UbahProfil.this,"Something went wrong, please try later!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });

                }else{
                    // When offline, no request is made at all, yet the screen still closes, so the
                    // edits are dropped.
                    mProgress.dismiss();
                    Toast.makeText(UbahProfil.this,"Periksa jaringan anda.",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Opens on today's date rather than the date already in the field. The picker reports months
     * zero-based, as Calendar expects, so monthOfYear goes straight into set: year 2001,
     * monthOfYear 6, day 9 is written as "2001-07-09".
     */
    private void showDateDialog() {

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(UbahProfil.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                aTanggal.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * True when there is an active network that is connected or still connecting; no active
     * network gives a null NetworkInfo and false. A connecting network passes, so the request can
     * still end in onFailure.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
