/*
 * Shows the signed-in user's cart, fetched from the server for the currently saved payment method,
 * and drives checkout. onCreate shows a progress dialog, reads the saved method and payment code,
 * checks the session, then requests the cart. When items arrive, the checkout button is bound to
 * sum them and branch on the method id into one of three follow-up requests; each of these opens a
 * result screen or a URL and finishes this activity. Picking a method in the popup saves it and
 * relaunches this activity, so the cart is requested again with the new id. Back and up navigation
 * both go through onRestart, which starts Main on a fresh task.
 */
package com.torvotra.payment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.torvotra.payment.R;
import com.torvotra.payment.adapter.KeranjangAdapter;
import com.torvotra.payment.model.Bank;
import com.torvotra.payment.model.BankData;
import com.torvotra.payment.model.Checkoutend;
import com.torvotra.payment.model.Checkoutendtf;
import com.torvotra.payment.model.Keranjang;
import com.torvotra.payment.model.KeranjangData;
import com.torvotra.payment.model.LinkAja;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.BankUtil;
import com.torvotra.payment.util.KodeBayarUtil;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.WaktuUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart screen keeps its state in fields: the cart callback and the checkout click fill ids and
 * totals, and the follow-up requests and the screens they open read them.
 */
public class AKeranjang extends AppCompatActivity {

    HashMap<String, String> Hash_file_maps;
     //======================================= Expandable Button
    private ExpandableRelativeLayout exp1;
    /**
     * Supplies the database name sent as the first argument of every API call made here.
     */
    private Target target = new Target();
    /**
     * Created in onCreate and shown until the cart request answers, fails, or the device is found
     * offline.
     */
    private ProgressDialog mProgress;
    /**
     * metid and metnama come from BankUtil and kode_bayar from KodeBayarUtil, all read once in
     * init; a transfer checkout makes kode_bayar when none is stored. id_order, va and trx_id are
     * copied from the cart reply only when checkout is tapped, and the follow-up requests read them
     * from these fields.
     */
    private String id_user, db, nis, id_order, va, trx_id, metid, metnama, kode_bayar;
    private RecyclerView recyclerView;
    private KeranjangAdapter adapter;
    private Spinner spnbank;
    private TextView keterangan, metode;
    private Button pilih, checkout, expandableButton1;


    /**
     * "#,###" groups thousands with the default locale's separator and drops decimals: 150000
     * becomes "150,000" in an English locale.
     */
    private NumberFormat formatter = new DecimalFormat("#,###");
    /**
     * Spinner rows, each a map with the keys "id" and "name" for one bank entry. loadBank fills
     * it, and the popup's confirm button reads it by spinner position. It is cleared before each
     * popup so a new load does not append to old rows.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();
    /**
     * Set by the checkout click and passed on as formatted strings; akhir is only computed in
     * checkConnectionTf.
     */
    private int sub_total, grand_total, jasa, akhir;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.akeranjang);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog must exist before init, because init may start the cart request whose
        // callback dismisses it. listener runs last, after init has found the pick button.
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
        keterangan = (TextView) findViewById(R.id.kr_keterangan);
        metode = (TextView) findViewById(R.id.tvmetode);
        pilih = (Button) findViewById(R.id.ck_pilih);
        checkout = (Button) findViewById(R.id.k_checkout);
        expandableButton1 = (Button) findViewById(R.id.expandableButton1);

        db = target.getDbs();

        metid = BankUtil.getString(this, "id_bank");
        metnama = BankUtil.getString(this, "nama_bank");

        kode_bayar = KodeBayarUtil.getString(this, "kode_bayar");

        // With no saved method id, the method label and the checkout button start hidden.
        // Otherwise the label shows the saved method name.
        if (metid == null){
            metode.setVisibility(View.GONE);
            checkout.setVisibility(View.GONE);
        }else {
            checkout.setVisibility(View.VISIBLE);
            metode.setVisibility(View.VISIBLE);
            metode.setText("Metode Pembayaran : " + metnama);
        }

        // The session user stored by PrefUtil supplies nis and id_user. A null id_user sends the
        // user to Login and closes this screen without requesting the cart.
        User user = PrefUtil.getUser(this, "user_session");
        nis = user.getData().getNis();
        id_user = user.getData().getId_user();
        if (id_user == null) {
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            this.finish();
        }else {
            checkConnection();
        }

    }

    private void listener() {
        pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first means the bank list loaded for the new popup starts from empty.
                rData.clear();
                displayPopupWindow();
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network getActiveNetworkInfo gives null, which yields false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Requests the cart for id_user and the saved method id. When offline it dismisses the dialog
     * and opens TryAgain instead.
     */
    private void checkConnection() {
        if (isOnline()) {
            Call<Keranjang> callKeranjang = RetrofitInstance.getRetrofitInstance()
                    .create(ApiInterface.class)
                    .keranjang(db, id_user, metid);
            callKeranjang.enqueue(new Callback<Keranjang>() {
                @Override
                public void onResponse(Call<Keranjang> call, Response<Keranjang> response) {
                    if (response.isSuccessful()){
                        Keranjang keranjang = response.body();
                        ArrayList<KeranjangData> keranjangData = keranjang.getKeranjangArrayList();

                        // An empty cart hides every control and leaves only the keterangan message
                        // visible.
                        if (keranjangData.isEmpty()){
                            mProgress.dismiss();
                            keterangan.setVisibility(View.VISIBLE);
                            pilih.setVisibility(View.GONE);
                            metode.setVisibility(View.GONE);
                            expandableButton1.setVisibility(View.GONE);
                            checkout.setVisibility(View.GONE);
                        }else {
                            mProgress.dismiss();
                            //==isi list view
                            generateKeranjangList(response.body().getKeranjangArrayList());

                            // Shown only with a saved method, which the handler below branches on.
                            checkout.setVisibility(metid == null ? View.GONE : View.VISIBLE);
                            // Bound only after a non-empty cart arrives; the handler uses
                            // keranjang and keranjangData from this reply, so the ids always match
                            // the list on screen.
                            checkout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // sub_total adds nominal_dibayarkan over all items, while jasa
                                    // is overwritten on each pass, so grand_total uses the last
                                    // item's biaya_admin. For example, items of 100000 and 50000
                                    // with an admin fee of 2500 each give sub_total 150000, jasa
                                    // 2500 and grand_total 152500.
                                    sub_total = 0;
                                    for (int i=0; i<keranjangData.size(); i++){
                                        int nominal_dibayarkan = keranjangData.get(i).getNominal_dibayarkan();
                                        jasa = keranjangData.get(i).getBiaya_admin();
                                        sub_total = sub_total+nominal_dibayarkan;
                                        grand_total = sub_total+jasa;
                                    }
                                    id_order = keranjang.getId_order();
                                    va = keranjang.getVa();
                                    trx_id = keranjang.getTrx_id();

                                    // The saved method id picks the route: "1" asks for a virtual
                                    // account, "4" fetches a payment URL, and any other id goes to
                                    // the transfer request carrying kode_bayar.
                                    if (metid.equals("1")){
                                        // The checkout time, formatted like "02:05:PM", is stored
                                        // under waktu_session only when none is stored yet, so a
                                        // repeated checkout keeps the first time.
                                        Date date = new Date();
                                        String time = new SimpleDateFormat("hh:mm:a").format(date);
                                        if (WaktuUtil.getString(AKeranjang.this, "waktu_session") == null){
                                            WaktuUtil.putString(AKeranjang.this, "waktu_session", time);
                                        }
                                        checkConnectionVa();
                                    }else if (metid.equals("4")) {
                                        checkLinkaja();
                                    }else{
                                        Date date = new Date();
                                        String time = new SimpleDateFormat("hh:mm:a").format(date);
                                        if (WaktuUtil.getString(AKeranjang.this, "waktu_session") == null){
                                            WaktuUtil.putString(AKeranjang.this, "waktu_session", time);
                                        }
                                        checkConnectionTf();
                                    }
                                }
                            });
                        }
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<Keranjang> call, Throwable t) {
                    // On a network failure the dialog closes and the user stays on the cart with a
                    // toast.
                    mProgress.dismiss();
                    Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // When offline, the dialog is dismissed before TryAgain opens.
            mProgress.dismiss();
            startActivity(new Intent(AKeranjang.this, TryAgain.class));
        }

    }

    /**
     * Sends nis, id_user, id_order, trx_id, va and metid to the checkout endpoint, relying on the
     * values the checkout click set just before calling.
     */
    private void checkConnectionVa() {
        if (isOnline()) {
            Call<Checkoutend> callCekVa = RetrofitInstance.getRetrofitInstance()
                    .create(ApiInterface.class)
                    .checkoutend(db, nis, id_user, id_order, trx_id, va, metid);
            callCekVa.enqueue(new Callback<Checkoutend>() {
                @Override
                public void onResponse(Call<Checkoutend> call, Response<Checkoutend> response) {
                    if (!response.isSuccessful()) {
                        // An error status is handled as a failed request.
                        Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty virtual account in the reply keeps the user here with a message to
                    // cancel the active transaction first. Otherwise the order id, va and
                    // formatted totals go to RincianCheckout and this screen closes.
                    if (response.body().getVirtual_account().equals("")){
                        Toast.makeText(AKeranjang.this, "Virtual Account sudah digunakan (active), lakukan pembatalan transaksi dulu bila ingin checkout ulang!!", Toast.LENGTH_LONG).show();
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("id_order", id_order);
                        bundle.putString("va", va);
                        bundle.putString("sub_total", formatter.format(sub_total));
                        bundle.putString("biaya_admin", formatter.format(jasa));
                        bundle.putString("grand_total", formatter.format(grand_total));
                        Intent intent = new Intent(AKeranjang.this, RincianCheckout.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        AKeranjang.this.finish();
                    }

                }
                @Override
                public void onFailure(Call<Checkoutend> call, Throwable t) {
                    Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            startActivity(new Intent(AKeranjang.this, TryAgain.class));
        }
    }

    private void checkConnectionTf() {
        if (isOnline()) {
            // The shown total adds the numeric payment code to sub_total, without the admin fee:
            // sub_total 150000 and kode_bayar "123" give 150123. With no stored code, one is made
            // the way Checkout makes it: a random 0-999 saved under "kode_bayar".
            if (kode_bayar == null) {
                kode_bayar = String.valueOf(new Random().nextInt(1000));
                KodeBayarUtil.putString(AKeranjang.this, "kode_bayar", kode_bayar);
            }
            akhir = sub_total+ Integer.parseInt(kode_bayar);
            Call<Checkoutendtf> callCekTf = RetrofitInstance.getRetrofitInstance()
                    .create(ApiInterface.class)
                    .checkoutendtf(db, nis, id_user, id_order, trx_id, kode_bayar);
            callCekTf.enqueue(new Callback<Checkoutendtf>() {
                @Override
                public void onResponse(Call<Checkoutendtf> call, Response<Checkoutendtf> response) {
                    if (!response.isSuccessful()) {
                        // An error status is handled as a failed request.
                        Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A successful call opens the transfer screen with va, sub_total, the raw
                    // payment code and akhir formatted as the grand total; the reply body is not
                    // read.
                    Bundle bundle = new Bundle();
                    bundle.putString("id_order", id_order);
                    bundle.putString("va", va);
                    bundle.putString("sub_total", formatter.format(sub_total));
                    bundle.putString("kode_bayar", kode_bayar);
                    bundle.putString("grand_total", formatter.format(akhir));
                    Intent intent = new Intent(AKeranjang.this, RC_BankMuamalat.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AKeranjang.this.finish();
                }
                @Override
                public void onFailure(Call<Checkoutendtf> call, Throwable t) {
                    Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            startActivity(new Intent(AKeranjang.this, TryAgain.class));
        }
    }

    /**
     * Requests a payment URL for the order and opens it with ACTION_VIEW. queryIntentActivities
     * checks that some installed app can handle the URL before it is started, and this screen
     * finishes after any successful reply.
     */
    private void checkLinkaja() {
        if (isOnline()) {
            Call<LinkAja> linkAjaCall = RetrofitInstance.getRetrofitInstance()
                    .create(ApiInterface.class)
                    .linkaja(db, id_user, id_order);
            linkAjaCall.enqueue(new Callback<LinkAja>() {
                @Override
                public void onResponse(Call<LinkAja> call, Response<LinkAja> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        Uri url = Uri.parse(response.body().getUrl());
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, url);
                        PackageManager packageManager = getPackageManager();
                        List<ResolveInfo> list = packageManager.queryIntentActivities(webIntent, 0);
                        boolean isIntentSafe = list.size() > 0;

                        if (isIntentSafe) {
                            AKeranjang.this.startActivity(webIntent);
                        }
                        AKeranjang.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<LinkAja> call, Throwable t) {
                    mProgress.dismiss();

                }
            });
        } else {
            startActivity(new Intent(AKeranjang.this, TryAgain.class));
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void generateKeranjangList(ArrayList<KeranjangData> keranjangArrayList) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_keranjang_list);
        adapter = new KeranjangAdapter(keranjangArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("InflateParams")
    private void displayPopupWindow(){
        View layout = getLayoutInflater().inflate(R.layout.custom_popup_pilih, null);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(layout);
        spnbank = (Spinner) layout.findViewById(R.id.spn_bank);
        loadBank();
        builder.setCancelable(false)
                .setPositiveButton("Konfirmasi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Before the bank list has loaded nothing is selected (position -1), and
                        // the tap only closes the popup.
                        if (spnbank.getSelectedItemPosition() < 0) {
                            return;
                        }
                        // get selected item
                        Map<String, Object> map = rData.get(spnbank.getSelectedItemPosition());
                        String idbank = map.get("id").toString();
                        String namabank = map.get("name").toString();

                        // The picked id and name overwrite the saved method. Relaunching
                        // AKeranjang and finishing this instance makes init read them, so the cart
                        // is fetched with the new method.
                        BankUtil.putString(AKeranjang.this, "id_bank", idbank);
                        BankUtil.putString(AKeranjang.this, "nama_bank", namabank);

                        rData.clear();
                        Intent intent = new Intent(AKeranjang.this, AKeranjang.class);
                        startActivity(intent);
                        AKeranjang.this.finish();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fetches banks for db and adds each one as an id/name map to rData. It
     * then binds a SimpleAdapter that shows the "name" value in the spinner. spnbank must already
     * be assigned, which displayPopupWindow does before calling.
     */
    private void loadBank() {
        if (isOnline()) {
            Call<Bank> callbank = RetrofitInstance.getRetrofitInstance()
                    .create(ApiInterface.class)
                    .databank(db);

            Log.wtf("URL Called", callbank.request().url() + "");
            callbank.enqueue(new Callback<Bank>() {
                @Override
                public void onResponse(Call<Bank> call, Response<Bank> response) {
                    if (response.isSuccessful()) {
                        ArrayList<BankData> bankDataArrayList = response.body().getDataBank();

                        for (int i = 0; i < bankDataArrayList.size(); i++) {

                            Map<String, Object> hm = new HashMap<String, Object>();
                            hm.put("id", bankDataArrayList.get(i).getId_bank());
                            hm.put("name", bankDataArrayList.get(i).getNama_bank());
                            rData.add(hm);
                        }

                        SimpleAdapter adapter = new SimpleAdapter(AKeranjang.this, rData, android.R.layout.simple_spinner_dropdown_item,
                                new String[]{"name"}, new int[]{android.R.id.text1});
                        spnbank.setAdapter(adapter);
                    } else {
                        // An error status is handled as a failed request.
                        Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Bank> call, Throwable t) {
                    Toast.makeText(AKeranjang.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            startActivity(new Intent(AKeranjang.this, TryAgain.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this activity; it calls onRestart, which starts Main on a
        // cleared task and finishes here.
        onRestart();
    }

    /**
     * The framework also calls this when the stopped activity returns to the front, for example
     * coming back from TryAgain, so that return also lands on Main.
     */
    protected void onRestart() {
        super.onRestart();
        Intent intent = new Intent(this, Main.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so Main becomes its only
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow follows the same route to Main as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the expandable layout on every call and flips it between expanded and collapsed;
     * the view argument is not used.
     */
    public void expandableButton1(View view){
        exp1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        exp1.toggle(); // toggle expand and collapse

    }

}
