/*
 * Shows the payment details of one order that is ready to be paid by virtual account, and lets the
 * user copy the account number, leave, or cancel the order. onCreate shows a progress dialog,
 * binds the views and reads the order id from the launching intent, then fetches the order details
 * asynchronously. The response fills in the number, expiry date, amounts and item list, and
 * dismisses the dialog. Cancelling sends a cancel request, clears the stored "waktu_session" value
 * and returns to Main. Back navigation is blocked, so the OK and cancel buttons are the ways out.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.torvotra.payment.R;
import com.torvotra.payment.adapter.DetailSiapBayarAdapter;
import com.torvotra.payment.model.DetailSiapBayar;
import com.torvotra.payment.model.DetailSiapBayarData;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.WaktuUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ADetailSiapBayar extends AppCompatActivity {
    private TextView copy, nomorva, exptgl,
            sub_total, jasa, total_amount;
    private ExpandableRelativeLayout exp1, exp2, exp3, exp4, exp5, exp6;
    private RecyclerView recyclerView;
    private DetailSiapBayarAdapter adapter;
    /**
     * Supplies the database name, through getDbs, that is sent with every request here.
     */
    private Target target = new Target();
    /**
     * init fills db from target and id_order from the intent extra "data". Both are passed to the
     * detail and cancel requests, so they must be set before checkConnection or batal runs.
     */
    String db, id_order;
    /**
     * The load and cancel flows share this one dialog reference. pdialog replaces it with a newly
     * shown dialog each time, and the network callbacks dismiss whichever dialog is current.
     */
    private ProgressDialog mProgress;
    Button cancel, ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adetail_siap_bayar);
        // The dialog is shown before the request starts so it covers the whole wait. It stays up
        // until a callback dismisses it.
        pdialog();
        init();
        listener();
        // Must run after init, because the request reads the db and id_order set there.
        checkConnection();
    }

    private void pdialog() {
        mProgress = new ProgressDialog(ADetailSiapBayar.this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        copy = findViewById(R.id.copy);
        nomorva = findViewById(R.id.nomorva);
        exptgl = findViewById(R.id.exptgl);
        sub_total = findViewById(R.id.rincian_sub_total);
        jasa = findViewById(R.id.rincian_jasa);
        total_amount = findViewById(R.id.rincian_total);
        cancel = findViewById(R.id.rincian_cancel);
        ok = findViewById(R.id.rincian_ok);

        //db
        db = target.getDbs();

        //bundle
        // Gives null when the launcher put no "data" extra, and that null is passed on to the
        // requests as is.
        id_order = getIntent().getStringExtra("data");
    }

    private void listener() {
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever nomorva shows at the moment of the tap, so the result depends on
                // whether the details have arrived yet.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String nomorVa = nomorva.getText().toString();
                ClipData clipData = ClipData.newPlainText("Source Text", nomorVa);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(ADetailSiapBayar.this, "VA berhasil di copy: " + nomorVa, Toast.LENGTH_SHORT).show();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onRestart directly, which opens Main and finishes this screen.
                onRestart();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is shown first so the user sees progress while the cancel request
                // runs. batal dismisses it on success, on failure and when offline.
                pdialog();
                batal();
            }
        });
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that is still
        // connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void checkConnection() {
        if (isOnline()) {
            ApiInterface apiService =
                    RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // Sends the database name and the order id. Because the call is enqueued, onResponse
            // runs later on the main thread, so it can update the views directly.
            retrofit2.Call<DetailSiapBayar> call = apiService.detailbayar(
                    db, id_order);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new retrofit2.Callback<DetailSiapBayar>() {
                @Override
                public void onResponse(retrofit2.Call<DetailSiapBayar> call, Response<DetailSiapBayar> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        DetailSiapBayar data = response.body();
                        nomorva.setText(data.getVa());
                        exptgl.setText(data.getExp());
                        // Each amount gets a "Rp. " prefix: a sub_total of 150000 is shown as "Rp.
                        // 150000", with no digit grouping added here.
                        sub_total.setText("Rp. " + data.getSub_total());
                        jasa.setText("Rp. " + data.getJasa());
                        total_amount.setText("Rp. " + data.getTotal_amount());
                        // The item rows come from the same response body as the totals, so the
                        // list and the amounts describe the same order.
                        generateDetailSiapBayarList(response.body().getItem_detailSbayar());
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ADetailSiapBayar.this, "Something went wrong...Please try later!!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<DetailSiapBayar> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ADetailSiapBayar.this, "Something went wrong...Please try later!!", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // When offline no request is made, and the TryAgain screen is opened on top of this
            // one.
            mProgress.dismiss();
            startActivity(new Intent(ADetailSiapBayar.this, TryAgain.class));
        }
    }

    private void generateDetailSiapBayarList(ArrayList<DetailSiapBayarData> itemList) {
        // Each call sets a fresh adapter and layout manager, which replace any list shown before.
        recyclerView = findViewById(R.id.recycler_view_item_order_list);
        adapter = new DetailSiapBayarAdapter(itemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ADetailSiapBayar.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void batal() {
        if (isOnline()) {
            retrofit2.Call<ResponseBody> call = RetrofitInstance.getRetrofitInstance()
                    .create(ApiInterface.class).cancelorder(
                            db, id_order);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        // Writes null under "waktu_session" through WaktuUtil before leaving, so
                        // the stored value is gone by the time Main starts.
                        WaktuUtil.putString(ADetailSiapBayar.this, "waktu_session", null);
                        onRestart();
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ADetailSiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ADetailSiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No callback will run on this path, so the dialog shown by the cancel click is
            // dismissed here.
            mProgress.dismiss();
            startActivity(new Intent(ADetailSiapBayar.this, TryAgain.class));
        }
    }

    //expandable
    public void expandableButton1(View view) {
        // The layout is looked up again on every tap. toggle expands it when it is collapsed and
        // collapses it when it is expanded. The five methods below work the same way for their own
        // layouts.
        exp1 = findViewById(R.id.expandableLayout1);
        exp1.toggle();
    }

    public void expandableButton2(View view) {
        exp2 = findViewById(R.id.expandableLayout2);
        exp2.toggle();
    }

    public void expandableButton3(View view) {
        exp3 = findViewById(R.id.expandableLayout3);
        exp3.toggle();
    }

    public void expandableButton4(View view) {
        exp4 = findViewById(R.id.expandableLayout4);
        exp4.toggle();
    }

    public void expandableButton5(View view) {
        exp5 = findViewById(R.id.expandableLayout5);
        exp5.toggle();
    }

    public void expandableButton6(View view) {
        exp6 = findViewById(R.id.expandableLayout6);
        exp6.toggle();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted and only shows a toast, so the system back key never leaves this
        // screen.
        Toast.makeText(this, "Tidak diperkenankan", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs both when the system restarts the activity and when the OK or cancel flow calls it.
        // Either way the user lands on Main and this screen is finished, so coming back from the
        // background never shows it again.
        Intent i = new Intent(ADetailSiapBayar.this, Main.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button goes through onBackPressed, so it is blocked the same
                // way.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
