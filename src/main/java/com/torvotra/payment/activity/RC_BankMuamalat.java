/*
 * Shows the payment instructions for a pending order paid by bank transfer: the order's amounts,
 * an expiry label and the ordered items fetched from the server. onCreate shows a progress dialog,
 * reads the saved expiry time and the intent extras, then requests the order items with the stored
 * user id. The Copy button copies the account number, OK leaves for Main, and Cancel asks the
 * server to cancel the order before leaving. The only ways out are OK, Cancel or a lifecycle
 * restart, all of which go through onRestart to Main.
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
import com.torvotra.payment.adapter.ItemOrderAdapter;
import com.torvotra.payment.model.ItemCheckout;
import com.torvotra.payment.model.ItemCheckoutData;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.WaktuUtil;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RC_BankMuamalat extends AppCompatActivity {

    /**
     * Supplies the db value that getDbs returns, which is passed as the first argument of the item
     * request.
     */
    private Target target = new Target();

    private TextView exptgl,copy,norek,sub_total,jasa,total_amount;
    private RecyclerView recyclerView;
    private ItemOrderAdapter adapter;
    private ProgressDialog mProgress;
    /**
     * sementara holds the raw "waktu_session" text; cek_ket is its third colon-separated part,
     * shown after the time.
     */
    private String cek_ket,sementara,db,id_user,id_order;
    private Button ok,cancel;
    private ExpandableRelativeLayout exp1,exp2,exp3;
    /**
     * Hour and minute parsed from the saved session time for the expiry label.
     */
    int jam_awal,menit_awal;
    Date anotherCurDate = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
    String formattedDateString = formatter.format(anotherCurDate);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc__bank_muamalat);
        // The order matters: the dialog exists before any request can dismiss it, init sets db,
        // id_order and the views that itemdetail and listener rely on.
        dialog();
        init();
        itemdetail();
        listener();
    }

    private void dialog(){
        // Each call builds a new dialog and replaces mProgress, so the request callbacks always
        // dismiss the most recent one.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }
    private void init(){
        copy = (TextView) findViewById(R.id.copy);
        norek = (TextView) findViewById(R.id.norek);
        exptgl = (TextView) findViewById(R.id.exptgl);
        sub_total = (TextView) findViewById(R.id.rincian_sub_total);
        jasa = (TextView) findViewById(R.id.rincian_jasa);
        total_amount = (TextView) findViewById(R.id.rincian_total);

        cancel = (Button) findViewById(R.id.rincian_cancel);
        ok = (Button) findViewById(R.id.rincian_ok);

        db = target.getDbs();

        // "waktu_session" must hold at least three colon-separated parts with the first two
        // numeric; otherwise the indexing or Integer.parseInt below throws during onCreate.
        sementara = WaktuUtil.getString(this,"waktu_session");

        String expiryDate = getExpiryDate();

        // For a stored value "09:05:WIB", jam_awal is 9, menit_awal is 5 and cek_ket is "WIB", so
        // the label ends with "9:5 WIB" because ints print without padding.
        jam_awal = Integer.parseInt(sementara.split(":")[0]);
        menit_awal = Integer.parseInt(sementara.split(":")[1]);
        cek_ket = sementara.split(":")[2];

        id_order = getIntent().getStringExtra("id_order");
        // Amounts come as strings from the caller and get an "Rp. " prefix; the jasa row shows the
        // "kode_bayar" extra.
        sub_total.setText("Rp. " + getIntent().getStringExtra("sub_total"));
        jasa.setText("Rp. " + getIntent().getStringExtra("kode_bayar"));
        total_amount.setText("Rp. " + getIntent().getStringExtra("grand_total"));
        exptgl.setText("Expired on " +  expiryDate + " " + jam_awal + ":" + menit_awal + " " + cek_ket);
        total_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               tooltip(view);
            }
        });
        // Simulating the click shows the exact-amount tooltip as soon as the screen opens.
        total_amount.performClick();

    }

    private void listener(){

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is whatever the norek view already shows; this class never sets
                // it.
                String cp = norek.getText().toString();
                ClipData clip = ClipData.newPlainText("Source Text",cp);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(RC_BankMuamalat.this, "Nomor Rekening berhasil di copy: "+cp, Toast.LENGTH_SHORT).show();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK goes straight to onRestart, which opens Main and finishes this screen.
                onRestart();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh progress dialog is shown first so batal's callbacks have one to dismiss.
                dialog();
                batal();
            }
        });
    }

    // Expiry date shown to the user: tomorrow
    public String getExpiryDate(){
        Calendar c = Calendar.getInstance();
        // Adding one day rolls the month and year over, e.g. the last day of month index 11
        // becomes day 1, month index 0 of the next year.
        c.add(Calendar.DATE, 1);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);

        // Calendar.MONTH is zero-based, so 1 is added before matching names.
        int mont = month+1;
        String monthName;
        // Indonesian short month names are used; any value outside 1 to 11 falls to "Des".
        if(mont == 1) {
            monthName = "Jan";
        }else if(mont == 2){
            monthName = "Feb";
        }else if(mont == 3){
            monthName = "Mar";
        }else if(mont == 4){
            monthName = "Apr";
        }else if(mont == 5){
            monthName = "Mei";
        }else if(mont == 6){
            monthName="Jun";
        }else if(mont == 7){
            monthName="Jul";
        }else if(mont == 8){
            monthName="Aug";
        }else if(mont == 9){
            monthName="Sep";
        }else if(mont == 10){
            monthName="Okt";
        }else if(mont == 11){
            monthName="Nov";
        }else{
            monthName = "Des";
        }
        // For day 3 of month index 4 the result is "3 Mei " followed by the year.
        return date + " " + monthName + " " + year ;
    }

    private void itemdetail(){
        // A null user id in the stored session sends the user to Login and closes this screen
        // instead of making the request.
        id_user = PrefUtil.getUser(this,"user_session").getData().getId_user();
        if (id_user == null){
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }else {
            checkConnection();
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void checkConnection() {
        if(isOnline()) {
            ApiInterface request = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // Items are requested by db, user id and order id; the call runs asynchronously and
            // its callbacks run on the main thread.
            Call<ItemCheckout> call = request.itemorder_(db,id_user,id_order);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<ItemCheckout>() {
                @Override
                public void onResponse(Call<ItemCheckout> call, Response<ItemCheckout> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        // The progress dialog closes and the returned item list is bound to the
                        // RecyclerView.
                        generateItemOrderList(response.body().getDataItemCheckout());
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(RC_BankMuamalat.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ItemCheckout> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(RC_BankMuamalat.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mProgress.dismiss();
            // When offline, TryAgain is opened on top while this activity stays in the back stack.
            Intent myIntent = new Intent(this,TryAgain.class);
            startActivity(myIntent);
        }
    }
    private void batal() {
        if (isOnline()){
            ApiInterface request = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // This screen cancels through cancelorder_, which takes only the order id.
            Call<ResponseBody> call = request.cancelorder_(id_order);
            Log.wtf("URL Called" , call.request().url() + "");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        mProgress.dismiss();
                        // Clearing the saved time stops later screens from reading this order's
                        // expiry.
                        WaktuUtil.putString(RC_BankMuamalat.this,"waktu_session",null);
                        onRestart();
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(RC_BankMuamalat.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(RC_BankMuamalat.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent myIntent = new Intent(this,TryAgain.class);
            startActivity(myIntent);
        }
    }

    private void generateItemOrderList(ArrayList<ItemCheckoutData> itemList) {
        // The view and adapter are built again on every call, replacing any earlier list.
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_item_order_list);

        adapter = new ItemOrderAdapter(itemList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up button is routed to onBackPressed, so it is blocked the same way.
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only shows a "not allowed" toast and never closes the screen.
        Toast.makeText(this, "Tidak diperkenankan", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRestart() {
        // The system also calls this when the activity comes back from the stopped state, for
        // example after TryAgain or an app switch, so any return lands on Main.
        super.onRestart();
        Intent i = new Intent(this,Main.class);
        startActivity(i);
        finish();
    }

    /**
     * Public with a single View parameter, the form an XML onClick handler needs; each call looks
     * the layout up again and toggles its expanded state.
     */
    public void expandableButton1(View view) {
        exp1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        exp1.toggle();
    }
    public void expandableButton2(View view) {
        exp2 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout2);
        exp2.toggle();
    }
    public void expandableButton3(View view) {
        exp3 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout3);
        exp3.toggle();
    }
    public void tooltip(View v){
        TextView totalView = (TextView) findViewById(R.id.rincian_total);
        // The tooltip is anchored below the total, with an arrow and overlay, and warns to
        // transfer the exact amount including the last three digits.
        Tooltip.make(this,
                new Tooltip.Builder(101)
                        .anchor(totalView, Tooltip.Gravity.BOTTOM)
                        .text("Penting! Tolong transfer dengan jumlah yang tepat (termasuk 3 digit terakhir).")
                        .maxWidth(1100)
                        .withArrow(true)
                        .withOverlay(true).build()
        ).show();
    }
}
