/*
 * Shows the payment details for a pending order paid to a virtual account: the VA number, amounts,
 * an expiry label and the ordered items from the server. onCreate shows a progress dialog, reads
 * the saved expiry time and the intent extras, then fetches the items for the stored user. Copy
 * puts the VA number on the clipboard, OK returns to Main, and Cancel cancels the order on the
 * server first. Back is blocked, so OK, Cancel and onRestart are the only paths off this screen,
 * and each ends in Main.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RincianCheckout extends AppCompatActivity {

    /**
     * getDbs supplies the db value passed to both the item and the cancel requests.
     */
    private Target target = new Target();

    private TextView exptgl,copy,nomorva,sub_total,jasa,total_amount;
    private RecyclerView recyclerView;
    private ItemOrderAdapter adapter;
    private ProgressDialog mProgress;
    /**
     * sementara is the raw "waktu_session" string; cek_ket is the text after its second colon.
     */
    private String cek_ket,sementara,db,id_user,id_order;
    private Button ok,cancel;
    private ExpandableRelativeLayout exp1,exp2,exp3,exp4,exp5,exp6;
    /**
     * Hour and minute of the saved expiry time, as parsed integers.
     */
    int jam_awal,menit_awal;
    Date anotherCurDate = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
    String formattedDateString = formatter.format(anotherCurDate);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rincian_checkout);
        dialog();
        // init has to run before itemdetail, because the request reads db and id_order, and before
        // listener, which needs the views it finds.
        init();
        itemdetail();
        listener();
    }

    private void dialog(){
        // mProgress is replaced on every call; callbacks dismiss whichever dialog is current.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }
    private void init(){
        copy = (TextView) findViewById(R.id.copy);
        nomorva = (TextView) findViewById(R.id.nomorva);
        exptgl = (TextView) findViewById(R.id.exptgl);
        sub_total = (TextView) findViewById(R.id.rincian_sub_total);
        jasa = (TextView) findViewById(R.id.rincian_jasa);
        total_amount = (TextView) findViewById(R.id.rincian_total);

        cancel = (Button) findViewById(R.id.rincian_cancel);
        ok = (Button) findViewById(R.id.rincian_ok);

        db = target.getDbs();

        // The saved time must split into at least three parts on ':' with numeric first two parts,
        // or parsing fails inside onCreate.
        sementara = WaktuUtil.getString(this,"waktu_session");

        String expiryDate = getExpiryDate();

        // "13:07:WIB" gives 13, 7 and "WIB", so the label reads "... 13:7 WIB" with no zero
        // padding.
        jam_awal = Integer.parseInt(sementara.split(":")[0]);
        menit_awal = Integer.parseInt(sementara.split(":")[1]);
        cek_ket = sementara.split(":")[2];

        id_order = getIntent().getStringExtra("id_order");
        // Unlike the bank-transfer screen, the VA number comes from the "va" extra and the amounts
        // are shown as given, without an "Rp. " prefix.
        nomorva.setText(getIntent().getStringExtra("va"));
        sub_total.setText(getIntent().getStringExtra("sub_total"));
        jasa.setText(getIntent().getStringExtra("biaya_admin"));
        total_amount.setText(getIntent().getStringExtra("grand_total"));
        exptgl.setText("Expired on " +  expiryDate + " " + jam_awal + ":" + menit_awal + " " + cek_ket);
    }

    // Expiry date shown to the user: tomorrow
    public String getExpiryDate(){
        Calendar c = Calendar.getInstance();
        // Moving one day ahead lets Calendar handle month and year rollover.
        c.add(Calendar.DATE, 1);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);

        // Zero-based Calendar.MONTH plus one gives 1 to 12 for the name lookup.
        int mont = month+1;
        String monthName;
        // Indonesian abbreviations; anything not 1 to 11 maps to "Des".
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
        // Day, month name and year with single spaces, e.g. "28 Okt " followed by the year for day
        // 28 of month index 9.
        return date + " " + monthName + " " + year ;
    }


    private void listener(){

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the VA number set from the intent in init.
                String cp = nomorva.getText().toString();
                ClipData clip = ClipData.newPlainText("Source Text",cp);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(RincianCheckout.this, "VA berhasil di copy: "+cp, Toast.LENGTH_SHORT).show();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onRestart directly to go to Main and finish.
                onRestart();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a new dialog before cancelling so batal's callbacks can dismiss it.
                dialog();
                batal();
            }
        });
    }

    private void itemdetail(){
        // A stored session without a user id sends the user to Login and closes this screen.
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
        // Returns true for a connected or connecting active network, false when there is none.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void checkConnection() {
        if(isOnline()) {
            ApiInterface request = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // Asynchronous item fetch keyed by db, user id and order id.
            Call<ItemCheckout> call = request.itemorder_(db,id_user,id_order);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<ItemCheckout>() {
                @Override
                public void onResponse(Call<ItemCheckout> call, Response<ItemCheckout> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        // The progress dialog closes before the returned items are shown.
                        generateItemOrderList(response.body().getDataItemCheckout());
                    }
                }
                @Override
                public void onFailure(Call<ItemCheckout> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(RincianCheckout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mProgress.dismiss();
            // With no network, TryAgain is started and this screen remains underneath.
            Intent myIntent = new Intent(this,TryAgain.class);
            startActivity(myIntent);
        }
    }
    private void batal() {
        if (isOnline()){
            ApiInterface request = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            // Cancelling here uses cancelorder with the db value as well as the order id.
            Call<ResponseBody> call = request.cancelorder(db,id_order);
            Log.wtf("URL Called" , call.request().url() + "");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        mProgress.dismiss();
                        // The saved expiry time is cleared before leaving so it is not shown for a
                        // later order.
                        WaktuUtil.putString(RincianCheckout.this,"waktu_session",null);
                        onRestart();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(RincianCheckout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            mProgress.dismiss();
            Intent myIntent = new Intent(this,TryAgain.class);
            startActivity(myIntent);
        }
    }

    private void generateItemOrderList(ArrayList<ItemCheckoutData> itemList) {
        // Each call creates a new adapter and layout manager for the list.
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
                // Up behaves like back, which is blocked.
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
         // Shows a "not allowed" toast; the screen stays open.
         Toast.makeText(this, "Tidak diperkenankan", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRestart() {
        // Also runs when the system restarts this stopped activity, so returning from TryAgain or
        // another app leads to Main.
        super.onRestart();
        Intent i = new Intent(this,Main.class);
        startActivity(i);
        finish();
    }

    /**
     * Public with one View parameter so an XML onClick can call it; each button toggles one of six
     * expandable sections, looked up fresh each time.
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
    public void expandableButton4(View view) {
        exp4 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout4);
        exp4.toggle();
    }
    public void expandableButton5(View view) {
        exp5 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout5);
        exp5.toggle();
    }
    public void expandableButton6(View view) {
        exp6 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout6);
        exp6.toggle();
    }
}
