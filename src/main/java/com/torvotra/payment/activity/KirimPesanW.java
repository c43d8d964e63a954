/*
 * Sends a message from the logged-in student to a teacher chosen from a spinner. On open it reads
 * the session user and the stored school-year id, then, if online, requests the teacher list for
 * the student's nis and fills rData and the spinner from it. The send button builds a request from
 * the selected teacher's id, the message text, the student's id, name and nis, and the school-year
 * id. A successful reply opens ADetailWKelas with the teacher id; Back and Up lead to AWaliKelas.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.model.WK;
import com.torvotra.payment.model.WKData;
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

public class KirimPesanW extends AppCompatActivity {

    private Spinner spinnerNamaGuru;
    private Button btnkirimpesan;
    private EditText edpesan;
    private String id_user, nis, db, nama_siswa, id_tahunajar;
    private ProgressDialog mProgress;
    private Target target = new Target();
    /**
     * Teacher rows, one map per teacher with keys "id" and "name"; the spinner adapter is built on
     * this list, so a spinner position indexes it directly.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kirim_pesan_w);

        // enable Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    private void init() {
        spinnerNamaGuru = findViewById(R.id.spinnerNamaGuru);
        edpesan = findViewById(R.id.krm_isipesanwali);
        btnkirimpesan = findViewById(R.id.krm_pesanwali);
        db = target.getDbs();

        User user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        nis = user.getData().getNis();
        nama_siswa = user.getData().getFull_name();
        // Read once here, so a school year chosen elsewhere takes effect here only when this
        // screen is created again.
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");

        // The teacher list arrives asynchronously after this call, so the send button can be
        // tapped before the spinner has any items.
        checkConnection();

        btnkirimpesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimAct();
            }
        });
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void checkConnection() {
        if (isOnline()) {
            initSpinnerNamaGuru();

        }
        else {
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    private void initSpinnerNamaGuru() {
        if(isOnline()){
            Call<WK> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).datawali(db, nis);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<WK>() {
                @Override
                public void onResponse(Call<WK> call, Response<WK> response) {
                    // A non-success status leaves the spinner empty without a message, and
                    // kirimAct then returns at its first check.
                    if (response.isSuccessful()) {
                        ArrayList<WKData> guruList = response.body().getDataWK();
                        // Rows are appended without clearing, and the list is loaded once per
                        // onCreate; with two teachers returned, rData holds entries 0 and 1,
                        // matching spinner positions 0 and 1.
                        for (int i = 0; i < guruList.size(); i++) {
                            Map<String, Object> rDatamap = new HashMap<>();
                            rDatamap.put("id", guruList.get(i).getId_guru());
                            rDatamap.put("name", guruList.get(i).getNama_guru());
                            rData.add(rDatamap);
                        } //end for
                        SimpleAdapter sAdapter = new SimpleAdapter(KirimPesanW.this, rData, android.R.layout.simple_spinner_dropdown_item,
                                new String[] {"name"},
                                new int[] {android.R.id.text1});
                        spinnerNamaGuru.setAdapter(sAdapter);
                    }
                }

                @Override
                public void onFailure(Call<WK> call, Throwable t) {
                    Toast.makeText(KirimPesanW.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    private void kirimAct(){
        // With no teacher listed (not loaded yet, empty or failed) nothing is selected: do nothing.
        if (spinnerNamaGuru.getSelectedItemPosition() < 0) return;
        // The progress dialog is shown before the text is checked, so the empty-text branch has to
        // dismiss it itself.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();

        Map<String, Object> map = rData.get(spinnerNamaGuru.getSelectedItemPosition());
        // Final because the success callback passes this id on to the next screen.
        final String id_guru = map.get("id").toString();
        String isi_pesan = edpesan.getText().toString();

        // Empty text sends nothing and marks the field with an error message.
        if(TextUtils.isEmpty(isi_pesan)){
            mProgress.dismiss();
            edpesan.setError("pesan tidak boleh kosong");
        }

        else{
            // A null user id is treated as an expired session: the user is sent to Login and this
            // screen closes without sending.
            if (id_user == null){
                //tampilkan sesi habis
                Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
                //redirect ke login
                Login.start(this);
                finish();

            } else {
                // The arguments must follow the order kirimpesanwali declares: db, user id,
                // teacher id, student name, message, nis, school-year id.
                Call<ResponseBody> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                        .kirimpesanwali(db, id_user, id_guru,nama_siswa, isi_pesan, nis, id_tahunajar);
                Log.wtf("URL Called", call.request().url() + "");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            mProgress.dismiss();
                            Bundle bundle = new Bundle();
                            // ADetailWKelas receives the teacher id under the key "data".
                            bundle.putString("data", id_guru);
                            Toast.makeText(KirimPesanW.this, "Berhasil mengirim pesan", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(KirimPesanW.this, ADetailWKelas.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();

                        } else {
                            // An error status is handled as a failed request.
                            mProgress.dismiss();
                            Toast.makeText(KirimPesanW.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // The request can end in success, an error status or a network failure,
                        // and each of these paths dismisses the progress dialog.
                        mProgress.dismiss();
                        Toast.makeText(KirimPesanW.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
    /**
     * Back, and the Up arrow through onOptionsItemSelected, both go through kembali() and land
     * on AWaliKelas.
     */
    @Override
    public void onBackPressed() {
        KirimPesanW.this.kembali();
    }

    protected void kembali() {
        // finish() after starting AWaliKelas removes this screen from the back stack.
        Intent j = new Intent(KirimPesanW.this, AWaliKelas.class);
        startActivity(j);
        finish();
    }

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
