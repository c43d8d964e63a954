/*
 * Confirms a bank transfer for the order passed as extra "data" by ADetailSiapBayartf. The
 * destination bank list comes from daftarbankaktf and the user's own bank from daftarbank; the
 * account holder and account number are typed in. Konfirmasi sends konfirmasitf with the bank
 * names and, on success, opens the order's detail again so it shows as confirmed.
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
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.Bank;
import com.torvotra.payment.model.BankData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KonfirmasiTransfer extends AppCompatActivity {

    /**
     * Supplies the db value sent with both bank-list requests.
     */
    private Target target = new Target();
    private ProgressDialog mProgress;
    /**
     * id_user comes from the stored session and id_order from the intent; both are sent unchanged
     * with konfirmasitf.
     */
    private String db, id_user, id_order;
    private Spinner spnTujuan, spnAnda;
    private EditText atas_nama, norek;
    private Button konfirmasi;
    //untuk spinner: each map holds "id" and "name" of one bank
    List<Map<String, Object>> rTujuan = new ArrayList<>();
    List<Map<String, Object>> rAnda = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.konfirmasi_transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // dialog() runs first because loadBank, started from init, dismisses mProgress in its
        // callbacks or in its offline branch. listener() runs last because it uses the button that
        // init looks up.
        dialog();
        init();
        listener();
    }

    private void dialog() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        spnTujuan = (Spinner) findViewById(R.id.kt_bank_tujuan);
        spnAnda = (Spinner) findViewById(R.id.kt_bank_anda);
        atas_nama = (EditText) findViewById(R.id.kt_atas_nama);
        norek = (EditText) findViewById(R.id.kt_norek);
        konfirmasi = (Button) findViewById(R.id.kt_konfirmasi);

        db = target.getDbs();
        // The order id is echoed back as the same extra when the detail screen is reopened after a
        // successful send.
        id_order = getIntent().getStringExtra("data");

        User user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        // Without a user id, no bank list is loaded: the user is sent to Login and this screen
        // closes.
        if (id_user == null) {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        } else {
            loadBank();
        }
    }

    private void listener() {
        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama = atas_nama.getText().toString();
                String rek = norek.getText().toString();
                // The checks run in order and stop at the first problem: the holder name, then the
                // account number, then the bank choice.
                if (nama.isEmpty()) {
                    atas_nama.setError("atas nama masih kosong!");
                } else if (rek.isEmpty()) {
                    norek.setError("nomor rekening masih kosong!");
                } else if (spnTujuan.getSelectedItemPosition() < 0 || spnAnda.getSelectedItemPosition() < 0) {
                    Toast.makeText(KonfirmasiTransfer.this, "bank belum dipilih!", Toast.LENGTH_SHORT).show();
                } else {
                    // The bank name is sent, not its id. Position n picks map n of the list that
                    // filled that spinner, so rTujuan must stay paired with spnTujuan and rAnda
                    // with spnAnda.
                    String bank_tujuan = rTujuan.get(spnTujuan.getSelectedItemPosition()).get("name").toString();
                    String bank_anda = rAnda.get(spnAnda.getSelectedItemPosition()).get("name").toString();
                    // A new progress dialog is shown for the send; kirim's callbacks or its
                    // offline branch dismiss it.
                    dialog();
                    kirim(bank_tujuan, bank_anda, nama, rek);
                }
            }
        });
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void loadBank() {
        // Both lists are requested at once through one ApiInterface. The replies may arrive in
        // either order, and each callback fills only its own spinner.
        if (isOnline()) {
            ApiInterface service = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<Bank> callTujuan = service.daftarbankaktf(db);
            Log.wtf("URL Called", "" + callTujuan.request().url());
            callTujuan.enqueue(new BankCallback(spnTujuan, rTujuan));

            Call<Bank> callAnda = service.daftarbank(db);
            Log.wtf("URL Called", "" + callAnda.request().url());
            callAnda.enqueue(new BankCallback(spnAnda, rAnda));
        } else {
            // When offline nothing is requested, so the dialog is closed here and TryAgain opens
            // over this screen.
            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    /**
     * Fills one spinner with the bank names of a Bank reply, as AKeranjang and Checkout fill theirs.
     */
    private class BankCallback implements Callback<Bank> {
        /**
         * The spinner and its backing list are kept together, so a selected position maps back to
         * the bank map that produced the row.
         */
        private final Spinner spinner;
        private final List<Map<String, Object>> rData;

        BankCallback(Spinner spinner, List<Map<String, Object>> rData) {
            this.spinner = spinner;
            this.rData = rData;
        }

        @Override
        public void onResponse(Call<Bank> call, Response<Bank> response) {
            // Whichever of the two replies arrives first closes the dialog shown in onCreate.
            mProgress.dismiss();
            // An error status or a reply without a bank list leaves the spinner unchanged, which
            // means no selection if it never loaded.
            if (response.isSuccessful() && response.body().getDataBank() != null) {
                // Cleared before refilling, so a repeated load does not duplicate banks.
                rData.clear();
                ArrayList<BankData> list = response.body().getDataBank();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("id", list.get(i).getId_bank());
                    item.put("name", list.get(i).getNama_bank());
                    rData.add(item);
                }
                // Only the name value is shown, in text1 of the platform dropdown row; the id
                // stays in the map.
                SimpleAdapter adapter = new SimpleAdapter(KonfirmasiTransfer.this, rData,
                        android.R.layout.simple_spinner_dropdown_item,
                        new String[]{"name"}, new int[]{android.R.id.text1});
                spinner.setAdapter(adapter);
            }
        }

        @Override
        public void onFailure(Call<Bank> call, Throwable t) {
            mProgress.dismiss();
            Toast.makeText(KonfirmasiTransfer.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
        }
    }

    private void kirim(String bank_tujuan, String bank_anda, String nama, String rek) {
        if (isOnline()) {
            // The session user id and the intent's order id are sent together with the destination
            // bank, the user's bank, the holder name and the account number, in that order.
            Call<ResponseBody> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                    .konfirmasitf(id_user, id_order, bank_tujuan, bank_anda, nama, rek);
            Log.wtf("URL Called", "" + call.request().url());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    mProgress.dismiss();
                    // Only the HTTP status decides success; the response body is not read.
                    if (response.isSuccessful()) {
                        Toast.makeText(KonfirmasiTransfer.this, "Konfirmasi transfer berhasil dikirim", Toast.LENGTH_SHORT).show();
                        // ADetailSiapBayartf goes to Main when it is restarted, so it is opened
                        // afresh (CLEAR_TOP replaces the one below) and reloads the confirmation.
                        Intent intent = new Intent(KonfirmasiTransfer.this, ADetailSiapBayartf.class);
                        intent.putExtra("data", id_order);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing removes the form, so Back from the reopened detail does not
                        // return to it.
                        finish();
                    } else {
                        Toast.makeText(KonfirmasiTransfer.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(KonfirmasiTransfer.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When offline nothing is sent, so the dialog opened by the button click is closed
            // here.
            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    // menghandel tombol back yang ada di appbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is handled like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
