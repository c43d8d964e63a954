/*
 * Shows the details of an order to be paid by bank transfer, with copy, cancel, OK and
 * confirm-transfer actions. onCreate shows a progress dialog, then init binds the views, reads the
 * stored user and the order id, pops up a tooltip on the total and requests the totals. After
 * that, itemdetail checks the session and requests the item list. When the totals arrive, a second
 * request asks whether a transfer confirmation already exists and switches the buttons to match.
 * The item-list response is what dismisses the dialog. Cancelling clears "waktu_session" and
 * returns to Main, and back navigation is blocked.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.torvotra.payment.R;
import com.torvotra.payment.adapter.ItemOrderAdapter;
import com.torvotra.payment.model.Checkout;
import com.torvotra.payment.model.CheckoutData;
import com.torvotra.payment.model.ItemCheckout;
import com.torvotra.payment.model.ItemCheckoutData;
import com.torvotra.payment.model.KonfirmasiTf;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.WaktuUtil;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

public class ADetailSiapBayartf extends AppCompatActivity {
    private Target target = new Target();
    /**
     * init fills these: db from target, id_user and nis from the stored "user_session" user, and
     * id_order from the intent extra "data". Every request below reads them.
     */
    private String db, id_user, nis, id_order;
    private Button ok, cancel, konfirmasi;
    private TextView copy, norek, exptgl, ket_konfirmasi,
            sub_total, jasa, total_amount;
    private RecyclerView recyclerView;
    private ItemOrderAdapter adapter;
    /**
     * The initial load and the cancel flow share this reference. dialog() replaces it with a newly
     * shown dialog each time.
     */
    private ProgressDialog mProgress;
    private ExpandableRelativeLayout exp1, exp2, exp3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adetail_siap_bayartf);
        // Shown first so it covers both requests, the one started in init and the one started in
        // itemdetail.
        dialog();
        init();
        // itemdetail reads the session again and may finish the screen when id_user is null, even
        // though init has already started the totals request.
        itemdetail();
        listener();
    }

    private void dialog() {
        mProgress = new ProgressDialog(ADetailSiapBayartf.this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init() {
        copy = findViewById(R.id.copy);
        norek = findViewById(R.id.norek);
        exptgl = findViewById(R.id.exptgl);
        sub_total = findViewById(R.id.rincian_sub_total);
        jasa = findViewById(R.id.rincian_jasa);
        total_amount = findViewById(R.id.rincian_total);
        ket_konfirmasi = findViewById(R.id.konfirmasi_ket);
        cancel = findViewById(R.id.rincian_cancel);
        ok = findViewById(R.id.rincian_ok);
        konfirmasi = findViewById(R.id.konfirmasi_bayar);

        db = target.getDbs();

        User user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        nis = user.getData().getNis();

        //bundle
        id_order = getIntent().getStringExtra("data");

        total_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the total shows the tooltip again, as built by tooltip().
                tooltip(v);
            }
        });
        // show the tooltip right away
        total_amount.performClick();
        // The totals request starts from init, so it runs before itemdetail's session check. It
        // needs db, nis, id_user and id_order, all of which are set above.
        checkConnectiontf();
    }

    private void listener() {
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever norek shows at the moment of the tap.
                String nomorRekening = norek.getText().toString();
                ClipData clipData = ClipData.newPlainText("Source Text", nomorRekening);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(ADetailSiapBayartf.this, "Nomor Rekening berhasil di copy: " + nomorRekening, Toast.LENGTH_SHORT).show();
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
                // A new dialog is shown while the cancel request runs. batal dismisses it on
                // success, on failure and when offline.
                dialog();
                batal();
            }
        });

        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the order id to KonfirmasiTransfer under the same "data" key this screen
                // reads it from. This screen is not finished, so it stays on the stack underneath.
                bundle.putString("data", id_order);
                Intent i = new Intent(ADetailSiapBayartf.this, KonfirmasiTransfer.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    private void itemdetail() {
        //checking for session
        User user = PrefUtil.getUser(this, "user_session");
        // Reads the stored user again. A null id_user sends the user to Login and closes this
        // screen without loading the item list.
        id_user = user.getData().getId_user();
        if (id_user == null) {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        } else {
            checkConnection();
        }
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
            // Requests the order's items by database, user and order id. Only the success branch
            // fills the list.
            retrofit2.Call<ItemCheckout> call = apiService.itemorder_(
                    db,
                    id_user,
                    id_order);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<ItemCheckout>() {
                @Override
                public void onResponse(retrofit2.Call<ItemCheckout> call, Response<ItemCheckout> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        generateItemOrderList(response.body().getDataItemCheckout());
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ItemCheckout> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mProgress.dismiss();
            startActivity(new Intent(ADetailSiapBayartf.this, TryAgain.class));
        }
    }

    private void cekkonfirmasi() {
        if (isOnline()) {
            ApiInterface apiService =
                    RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // Sends only the order id and the user id. The jml value in the reply decides which
            // buttons stay visible.
            retrofit2.Call<KonfirmasiTf> call = apiService.cekkonfirmasitf(
                    id_order, id_user);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<KonfirmasiTf>() {
                @Override
                public void onResponse(retrofit2.Call<KonfirmasiTf> call, Response<KonfirmasiTf> response) {
                    if (response.isSuccessful()) {
                        // "0" shows the confirm button and hides the note. Any other value, for
                        // example "1", hides both cancel and confirm and shows the note, so
                        // cancelling is then no longer offered here. The comparison is on the
                        // string itself, so "00" also takes the else branch.
                        if (response.body().getJml().equals("0")) {
                            konfirmasi.setVisibility(View.VISIBLE);
                            ket_konfirmasi.setVisibility(View.GONE);
                        } else {
                            cancel.setVisibility(View.GONE);
                            konfirmasi.setVisibility(View.GONE);
                            ket_konfirmasi.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An error status is handled as a failed request.
                        Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<KonfirmasiTf> call, Throwable t) {
                    Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            startActivity(new Intent(ADetailSiapBayartf.this, TryAgain.class));
        }
    }

    private void generateItemOrderList(ArrayList<ItemCheckoutData> itemList) {
        // Each call sets a fresh adapter and layout manager, which replace any list shown before.
        recyclerView = findViewById(R.id.recycler_view_item_order_list);
        adapter = new ItemOrderAdapter(itemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ADetailSiapBayartf.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    //checkout untuk tf
    private void checkConnectiontf() {
        if (isOnline()) {
            ApiInterface apiService =
                    RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            retrofit2.Call<Checkout> call = apiService.dtcheckouttf(
                    db, nis, id_user, id_order);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<Checkout>() {
                @Override
                public void onResponse(retrofit2.Call<Checkout> call, Response<Checkout> response) {
                    if (response.isSuccessful()) {
                        ArrayList<CheckoutData> checkoutList = response.body().getCheckoutArrayList();

                        // Each pass overwrites the same three views, so only the last entry's
                        // values remain. With two entries the second entry's totals are shown, and
                        // an empty list leaves the views unchanged.
                        for (int i = 0; i < checkoutList.size(); i++) {
                            sub_total.setText("Rp. " + checkoutList.get(i).getSub_total());
                            jasa.setText("Rp. " + checkoutList.get(i).getBiaya_admin());
                            total_amount.setText("Rp. " + checkoutList.get(i).getGrand_total());
                        }
                        // The confirmation check is chained here, so it runs only after the totals
                        // have been received successfully.
                        cekkonfirmasi();
                    } else {
                        // An error status is handled as a failed request.
                        Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<Checkout> call, Throwable t) {
                    Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mProgress.dismiss();
            startActivity(new Intent(ADetailSiapBayartf.this, TryAgain.class));
        }
    }

    private void batal() {
        if (isOnline()) {
            retrofit2.Call<ResponseBody> call = RetrofitInstance.getRetrofitInstance()
                    .create(ApiInterface.class).cancelorder_(
                            id_order);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        // Writes null under "waktu_session" through WaktuUtil before leaving, so
                        // the stored value is gone by the time Main starts.
                        WaktuUtil.putString(ADetailSiapBayartf.this, "waktu_session", null);
                        onRestart();
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ADetailSiapBayartf.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No callback will run on this path, so the dialog shown by the cancel click is
            // dismissed here.
            mProgress.dismiss();
            startActivity(new Intent(ADetailSiapBayartf.this, TryAgain.class));
        }
    }

    //expandable
    public void expandableButton1(View view) {
        // The layout is looked up again on every tap. toggle expands it when it is collapsed and
        // collapses it when it is expanded. The two methods below do the same for their own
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

    @Override
    public void onBackPressed() {
        // Back is intercepted and only shows a toast, so the system back key never leaves this
        // screen.
        Toast.makeText(this, "Tidak diperkenankan", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRestart() {
        // Runs both on a real restart and when called from the OK and cancel flows. Either way the
        // user lands on Main and this screen is finished.
        super.onRestart();
        Intent i = new Intent(ADetailSiapBayartf.this, Main.class);
        startActivity(i);
        finish();
    }

    //tooltip
    public void tooltip(View view) {
        // rincian_total is the same view that init binds to total_amount. The tooltip is anchored
        // below it, with an arrow and an overlay, and its text asks for the exact amount including
        // the last three digits.
        TextView grand_total = findViewById(R.id.rincian_total);

        Tooltip.Builder builder = new Tooltip.Builder(101)
                .anchor(grand_total, Tooltip.Gravity.BOTTOM)
                .text("Penting! Tolong transfer dengan jumlah yang tepat (termasuk 3 digit terakhir).")
                .maxWidth(1100)
                .withArrow(true)
                .withOverlay(true);
        Tooltip.make(this, builder.build()).show();
    }
}
