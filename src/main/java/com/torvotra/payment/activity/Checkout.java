/*
 * Shows the signed-in user's basket and order totals and finishes payment with the stored payment
 * method. init() reads the method id saved through BankUtil and the user session, then loads the
 * basket and an order summary whose endpoint depends on that id. The checkout button sends the
 * final request and opens the next screen. Fields set by these responses (id_ord, idorder,
 * kode_bayar, data_sub_total) are read later by the click handlers, so each tap depends on an
 * earlier response having arrived. Picking another method saves it and relaunches this activity,
 * so init() runs again and chooses the matching flow.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.torvotra.payment.R;
import com.torvotra.payment.adapter.CheckoutAdapter;
import com.torvotra.payment.model.Bank;
import com.torvotra.payment.model.BankData;
import com.torvotra.payment.model.CheckoutData;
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
import retrofit2.Retrofit;

/**
 * Activity with no constructor arguments or extras of its own except "va" and "trx_id", which are
 * read from the launching intent and carried along whenever the activity relaunches itself.
 */
public class Checkout extends AppCompatActivity {

    //declare variable
    private RecyclerView recyclerView;
    /**
     * Replaced by a fresh adapter each time generateKeranjangList() receives a basket list.
     */
    private CheckoutAdapter adapter;
    /**
     * Holds only the dialog from the latest dialog() call, so every dismiss() reaches the newest
     * progress dialog.
     */
    private ProgressDialog mProgress;
    private RelativeLayout layoutckpembayaran;
    /**
     * change is the label beside the admin fee; init() relabels it for the transfer flow, where
     * biaya_admin shows the random code.
     */
    private TextView id_order, sub_total, biaya_admin, grand_total, metode, change;
    /**
     * byr_lagi returns to ABayar, pilih opens the method picker, and checkout sends the final
     * request for the stored method.
     */
    private Button byr_lagi, checkout, pilih;
    /**
     * Shared across callbacks. metid selects the flow, id_ord comes from the basket response,
     * idorder from the order summary, and kode_bayar is the random code. The data_* fields collect
     * what the next screen receives.
     */
    private String db, nis, id_user, idorder, totalAmount, id_ord, metid, metnama, data_va, data_trx_id, data_sub_total, data_admin, data_grand_total, data_id_order, kode_bayar, grandtotal;
    //untuk spinner
    List<Map<String, Object>> rData = new ArrayList<>();
    HashMap<String, String> Hash_file_maps;
    /**
     * Points at the spinner of the latest picker popup; loadBank()'s callback sets its adapter
     * once the bank list arrives.
     */
    private Spinner spnbank;
    /**
     * Looked up again on each expandableButton1() call before toggling.
     */
    private ExpandableRelativeLayout exp1;
    //declare target class link web
    private Target target = new Target();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dialog() runs before init() because init() starts requests whose callbacks, and whose
        // offline branches, call mProgress.dismiss(), which needs the dialog to exist. listener()
        // runs last, once init() has bound the buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout);

        //Method untuk menampilkan tombol kembali di Title Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //method memanggil dialog
        dialog();

        //method memanggil id
        init();

        //method memanggil listener
        listener();
    }

    //getting progress bar dialog
    private void dialog() {

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    //methode mendeclare id & session
    private void init() {

        id_order = (TextView) findViewById(R.id.ck_id);
        sub_total = (TextView) findViewById(R.id.ck_sub_total);
        biaya_admin = (TextView) findViewById(R.id.ck_admin);
        grand_total = (TextView) findViewById(R.id.ck_grand_total);
        change = (TextView) findViewById(R.id.change);

        byr_lagi = (Button) findViewById(R.id.ck_bayarlagi);
        checkout = (Button) findViewById(R.id.ck_checkout);
        pilih = (Button) findViewById(R.id.ck_pilih);

        metode = (TextView) findViewById(R.id.tvmetode);

        layoutckpembayaran = (RelativeLayout) findViewById(R.id.layoutcheckout);
        // Starts visible; the basket callbacks hide it again when the basket comes back empty.
        layoutckpembayaran.setVisibility(View.VISIBLE);

        //Untuk mendeclar domain
        db = target.getDbs();

        // metid decides which flow runs below. It is null when nothing has been stored under
        // "id_bank" yet.
        //chek id nama bank
        metid = BankUtil.getString(this, "id_bank");
        metnama = BankUtil.getString(this, "nama_bank");

        // The checkout button is hidden while no method is stored. Its click handler therefore
        // only runs once metid is non-null, which is why it can call metid.equals without a null
        // check.
        if (metid == null) {
            metode.setVisibility(View.GONE);
            checkout.setVisibility(View.GONE);
        }else{
            checkout.setVisibility(View.VISIBLE);
            metode.setVisibility(View.VISIBLE);
            metode.setText( "Metode Pembayaran : " + metnama);
        }

        //Desclar untuk mengambil session dari sharepreferences
        User temp = PrefUtil.getUser(this, "user_session");
        id_user = temp.getData().getId_user();
        nis = temp.getData().getNis();

        //untuk mengambil data session
        if (id_user == null || nis == null) {
            // Without a stored user id or nis, no request is made; the user is sent to Login and
            // this activity closes.
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }else{

            if (metid == null){
                // A first visit stores BNI virtual account (id "1") as the method. Then it
                // relaunches this activity with the same extras, so the next init() reads a
                // non-null metid and takes the "1" branch.
                BankUtil.putString(this, "id_bank", "1");
                BankUtil.putString(this, "nama_bank", "BNI (Virtual Account)");
                Bundle bundle = this.getIntent().getExtras();

                data_va = this.getIntent().getStringExtra("va");
                data_trx_id = this.getIntent().getStringExtra("trx_id");

                // The relaunched activity receives this intent's extras, so "va" and "trx_id"
                // survive the restart.
                Intent intent = new Intent(Checkout.this, Checkout.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }else if (metid.equals("1")){
                // Method "1" loads the basket and the regular checkout summary; the checkout tap
                // later uses the virtual account request.
                checkConnection();
            }else if (metid.equals("4")){
                // Method "4" loads the same summary as "1" but keeps idorder for the LinkAja
                // redirect request.
                checkLinkaja();
            }else{
                // Every other id, as chosen in the picker from loadBank(), uses the transfer flow.
                // There biaya_admin shows a random unique code, hence the relabelled caption.
                checkConnectiontf();
                change.setText("Kode Unik");
            }

        }


    }

    //method merapakan semua yang ada di dlm button
    private void listener() {

        //untuk button bayar lagi berfungsi. untuk kembali ke halaman sebelumnya (pembayaran)
        byr_lagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to ABayar and closes this screen, so the basket is loaded again if the
                // user returns here.
                Intent intent = new Intent(Checkout.this, ABayar.class);
                startActivity(intent);
                finish();
            }
        });

        pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadBank() appends to rData, so clearing first keeps a reopened picker from
                // listing every bank twice.
                rData.clear();
                displayPopupWindow();
            }
        });

        //untuk button checkout berfungsi. untuk melakukan tranksaksi sesuai metode pembayaran yang dipilih
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // metid is non-null here because init() hides this button when no method is
                // stored.
                if (metid.equals("1")){

                    //untuk waktu session va
                    Date date = new Date();
                    // 12-hour time with an AM/PM marker, e.g. 15:07 gives "03:07:PM" in an English
                    // locale.
                    String time_waktu = new SimpleDateFormat("hh:mm:a").format(date);
                    String waktu = WaktuUtil.getString(Checkout.this, "waktu_session");
                    // Only the first tap stores a time. Later taps keep the stored value as long
                    // as "waktu_session" stays set, so the session start is not pushed back.
                    if (waktu == null){
                        WaktuUtil.putString(Checkout .this, "waktu_session", time_waktu);
                    }

                    checkConnectionVa();

                }else if (metid.equals("4")){
                    // A new progress dialog covers the LinkAja request, and each branch below
                    // dismisses it.
                    dialog();
                    if (isOnline()) {

                        //building retrofit object
                        Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

                        //instance for retrofit api
                        ApiInterface service = retrofit.create(ApiInterface.class);

                        // idorder is set by the summary response in checkLinkaja(). It is still
                        // null if the tap comes before that response arrives.
                        Call<LinkAja> call = service.linkaja(db, id_user, idorder);
                        //print object on console for debug perpose
                        Log.wtf("URL Called", "" + call.request().url());

                        call.enqueue(new Callback<LinkAja>() {
                            @Override
                            public void onResponse(Call<LinkAja> call, Response<LinkAja> response) {

                                if (response.isSuccessful()) {

                                    mProgress.dismiss();

                                    Uri intentUri = Uri.parse(response.body().getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                                    // Asking the package manager first means the URL is only
                                    // launched when some activity can handle it. Launching without
                                    // that check would throw when none can.
                                    boolean isIntentSafe = getPackageManager().queryIntentActivities(intent, 0).size() > 0;
                                    if(isIntentSafe)
                                        startActivity(intent);
                                    // The screen closes whether or not a handler was found for the
                                    // URL.
                                    finish();
                                } else {
                                    // An error status is handled as a failed request.
                                    mProgress.dismiss();
                                    Toast.makeText(Checkout.this, "response tidak sesuai!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<LinkAja> call, Throwable t) {
                                mProgress.dismiss();
                                Log.wtf("ERROR : ", t.toString());
                                Toast.makeText(Checkout.this, "response tidak sesuai!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {

                    // Offline in this branch shows a toast instead of opening TryAgain as the
                    // other flows do.
                    mProgress.dismiss();
                    Toast.makeText(Checkout.this, "dalam proses pengerjaan", Toast.LENGTH_SHORT).show();

                    }
                }else{
                    Date date = new Date();
                    String time_waktu = new SimpleDateFormat("hh:mm:a").format(date);
                    String waktu = WaktuUtil.getString(Checkout.this, "waktu_session");
                    if (waktu == null){
                        WaktuUtil.putString(Checkout .this, "waktu_session", time_waktu);
                    }

                    checkConnectionTf();
                }

            }
        });

    }

    //protected method  memerika koneksi internet
    protected boolean isOnline() {
        // Returns true only when an active network exists and is connected or still connecting.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo() gives null when there is no default network, so the null check
        // comes first.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    //method mengambil data dari web service
    private void checkConnection() {

        if (isOnline()) {

            //building retrofit object
            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

            //instance for retrofit api
            ApiInterface service = retrofit.create(ApiInterface.class);

            // metid is sent with the basket request, so the server receives the chosen method.
            Call<Keranjang> call = service.keranjang(db, id_user, metid);
            //print object on console for debug perpose
            Log.wtf("URL Called", "" + call.request().url());

            call.enqueue(new Callback<Keranjang>() {
                @Override
                public void onResponse(Call<Keranjang> call, Response<Keranjang> response) {

                    if (response.isSuccessful()) {

                        mProgress.dismiss();
                        Keranjang keranjang = response.body();

                        // An empty basket means there is nothing to check out, so the user goes
                        // back to ABayar and this screen closes.
                        if (keranjang.getKeranjangArrayList().isEmpty()) {
                            layoutckpembayaran.setVisibility(View.GONE);

                            Intent intent = new Intent(Checkout.this, ABayar.class);
                            startActivity(intent);
                            finish();

                        } else {
                            // id_ord is later sent by checkConnectionVa() and checkConnectionTf()
                            // as the order id of the final request.
                            id_ord = keranjang.getId_order();

                            generateKeranjangList(response.body().getKeranjangArrayList());

                            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();
                            ApiInterface service = retrofit.create(ApiInterface.class);

                            // Chained inside the basket callback so the summary is only requested
                            // for a non-empty basket.
                            Call<com.torvotra.payment.model.Checkout> call1 = service.checkout(db, nis, id_user);

                            Log.wtf("URL Called", "" + call1.request().url());

                            call1.enqueue(new Callback<com.torvotra.payment.model.Checkout>() {
                                @Override
                                public void onResponse(Call<com.torvotra.payment.model.Checkout> call, Response<com.torvotra.payment.model.Checkout> response) {

                                    if (response.isSuccessful()) {

                                        ArrayList<CheckoutData> list = response.body().getCheckoutArrayList();

                                        // Each entry overwrites idorder and the text views, so the
                                        // last entry's values are what remain. An empty list
                                        // leaves the texts unchanged while the layout is still
                                        // made visible.
                                        for (int i = 0; i < list.size(); i++) {

                                            idorder = list.get(i).getId_order();
                                            id_order.setText("ORDER ID : " + list.get(i).getId_order());
                                            sub_total.setText("Rp. " + list.get(i).getSub_total());
                                            biaya_admin.setText("Rp. " + list.get(i).getBiaya_admin());
                                            grand_total.setText("Rp. " + list.get(i).getGrand_total());

                                        }

                                        layoutckpembayaran.setVisibility(View.VISIBLE);

                                    }
                                }

                                @Override
                                public void onFailure(Call<com.torvotra.payment.model.Checkout> call, Throwable t) {

                                    // The progress dialog was already dismissed after the basket
                                    // response, so only a toast is needed here.
                                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Keranjang> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            mProgress.dismiss();
            // This activity is not finished here. When it later returns to the foreground,
            // onRestart() sends the user on to ABayar.
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    //method mengambil data dari web service
    private void checkConnectiontf() {

        if (isOnline()) {

            //building retrofit object
            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

            //instance for retrofit api
            ApiInterface service = retrofit.create(ApiInterface.class);

            Call<Keranjang> call = service.keranjang(db, id_user, metid);
            //print object on console for debug perpose
            Log.wtf("URL Called", "" + call.request().url());

            call.enqueue(new Callback<Keranjang>() {
                @Override
                public void onResponse(Call<Keranjang> call, Response<Keranjang> response) {

                    if (response.isSuccessful()) {

                        mProgress.dismiss();
                        Keranjang keranjang = response.body();

                        if (keranjang.getKeranjangArrayList().isEmpty()) {
                            layoutckpembayaran.setVisibility(View.GONE);

                            Intent intent = new Intent(Checkout.this, ABayar.class);
                            startActivity(intent);
                            finish();

                        } else {
                            id_ord = keranjang.getId_order();

                            generateKeranjangList(response.body().getKeranjangArrayList());

                            //building retrofit object
                            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

                            //instance for retrofit api
                            ApiInterface service = retrofit.create(ApiInterface.class);

                            Call<com.torvotra.payment.model.Checkout> call1 = service.checkouttf(db, nis, id_user);
                            //print object on console for debug perpose
                            Log.wtf("URL Called", "" + call1.request().url());

                            call1.enqueue(new Callback<com.torvotra.payment.model.Checkout>() {
                                @Override
                                public void onResponse(Call<com.torvotra.payment.model.Checkout> call, Response<com.torvotra.payment.model.Checkout> response) {

                                    if (response.isSuccessful()) {

                                        ArrayList<CheckoutData> list = response.body().getCheckoutArrayList();

                                        //kode unik acak yang ditambahkan ke total bayar
                                        Random random = new Random();
                                        // nextInt(1000) gives 0 to 999 inclusive, so the code can
                                        // be 0. One code is drawn per response and applied to
                                        // every entry.
                                        int kodeUnik = random.nextInt(1000);

                                        // Kept in the field for checkConnectionTf() and also
                                        // stored via KodeBayarUtil under "kode_bayar".
                                        kode_bayar = String.valueOf(kodeUnik);

                                        // Formats the code-adjusted grand total with the default
                                        // locale's grouping separator, e.g. 150237 becomes
                                        // "150,237" in an English locale.
                                        DecimalFormat df=new DecimalFormat("#,###.###");
                                        df.setGroupingSize(3);

                                        //Desclar untuk data kode bayar
                                        KodeBayarUtil.putString(Checkout.this, "kode_bayar", String.valueOf(kodeUnik));

                                        for (int i = 0; i < list.size(); i++) {

                                            idorder = list.get(i).getId_order();
                                            id_order.setText("ORDER ID : " + list.get(i).getId_order());
                                            sub_total.setText("Rp. " + list.get(i).getSub_total());
                                            // The code shown here is what checkConnectionTf()
                                            // later reads back as data_admin.
                                            biaya_admin.setText("Rp. " + kodeUnik);
                                            // Example: grand total "150000" plus code 237 gives
                                            // 150237. A grand total that is not a plain integer
                                            // string makes parseInt throw.
                                            int grand = Integer.parseInt(list.get(i).getGrand_total())+kodeUnik;
                                            grand_total.setText("Rp. " + df.format(grand));

                                            // These raw strings are stored for
                                            // checkConnectionTf(), which parses data_sub_total as
                                            // an integer.
                                            data_sub_total = list.get(i).getSub_total();
                                            data_grand_total = list.get(i).getGrand_total();

                                        }

                                        layoutckpembayaran.setVisibility(View.VISIBLE);

                                    }
                                }

                                @Override
                                public void onFailure(Call<com.torvotra.payment.model.Checkout> call, Throwable t) {

                                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Keranjang> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    //method mengambil data dari web service
    private void checkLinkaja() {

        if (isOnline()) {

            //building retrofit object
            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

            //instance for retrofit api
            ApiInterface service = retrofit.create(ApiInterface.class);

            Call<Keranjang> call = service.keranjang(db, id_user, metid);
            //print object on console for debug perpose
            Log.wtf("URL Called", "" + call.request().url());

            call.enqueue(new Callback<Keranjang>() {
                @Override
                public void onResponse(Call<Keranjang> call, Response<Keranjang> response) {

                    if (response.isSuccessful()) {

                        mProgress.dismiss();
                        Keranjang keranjang = response.body();

                        if (keranjang.getKeranjangArrayList().isEmpty()) {
                            layoutckpembayaran.setVisibility(View.GONE);

                            Intent intent = new Intent(Checkout.this, ABayar.class);
                            startActivity(intent);
                            finish();

                        } else {
                            id_ord = keranjang.getId_order();

                            generateKeranjangList(response.body().getKeranjangArrayList());

                            //building retrofit object
                            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

                            //instance for retrofit api
                            ApiInterface service = retrofit.create(ApiInterface.class);

                            Call<com.torvotra.payment.model.Checkout> call1 = service.checkout(db, nis, id_user);
                            //print object on console for debug perpose
                            Log.wtf("URL Called", "" + call1.request().url());

                            call1.enqueue(new Callback<com.torvotra.payment.model.Checkout>() {
                                @Override
                                public void onResponse(Call<com.torvotra.payment.model.Checkout> call, Response<com.torvotra.payment.model.Checkout> response) {

                                    if (response.isSuccessful()) {

                                        ArrayList<CheckoutData> list = response.body().getCheckoutArrayList();

                                        for (int i = 0; i < list.size(); i++) {

                                            idorder = list.get(i).getId_order();
                                            id_order.setText("ORDER ID : " + list.get(i).getId_order());
                                            sub_total.setText("Rp. " + list.get(i).getSub_total());
                                            biaya_admin.setText("Rp. " + list.get(i).getBiaya_admin());
                                            grand_total.setText("Rp. " + list.get(i).getGrand_total());
                                            totalAmount = list.get(i).getGrand_nominal();

                                        }

                                        layoutckpembayaran.setVisibility(View.VISIBLE);

                                    }
                                }

                                @Override
                                public void onFailure(Call<com.torvotra.payment.model.Checkout> call, Throwable t) {

                                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Keranjang> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    //method mengambil data dari web service
    private void checkConnectionVa() {

        if (isOnline()) {

            data_va = this.getIntent().getStringExtra("va");
            data_trx_id = this.getIntent().getStringExtra("trx_id");

            // These are the displayed strings, including the "Rp. " prefix, e.g. "Rp. 150000", and
            // they are passed on unchanged.
            data_sub_total = sub_total.getText().toString();
            data_admin = biaya_admin.getText().toString();
            data_grand_total = grand_total.getText().toString();
            // id_ord is null if the basket response has not arrived yet.
            data_id_order = id_ord;

            //building retrofit object
            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

            //instance for retrofit api
            ApiInterface service = retrofit.create(ApiInterface.class);

            // metid is sent along so the server knows which method the virtual account belongs to.
            Call<Checkoutend> call = service.checkoutend(db, nis, id_user, data_id_order, data_trx_id, data_va, metid);
            //print object on console for debug perpose
            Log.wtf("URL Called", "" + call.request().url());

            call.enqueue(new Callback<Checkoutend>() {
                @Override
                public void onResponse(Call<Checkoutend> call, Response<Checkoutend> response) {

                    if (response.isSuccessful()) {

                        // An empty virtual_account in the response shows the "already in use"
                        // message and keeps the user on this screen.
                        if (response.body().getVirtual_account().equals("")) {
                            Toast.makeText(Checkout.this, "Virtual Account sudah digunakan (active), lakukan pembatalan transaksi dulu bila ingin checkout ulang!!", Toast.LENGTH_LONG).show();
                        } else {

                            Bundle bundle = new Bundle();
                            // The va sent onward is the one from this activity's intent, not a
                            // value from the response.
                            bundle.putString("id_order", data_id_order);
                            bundle.putString("va", data_va);
                            bundle.putString("sub_total", data_sub_total);
                            bundle.putString("biaya_admin", data_admin);
                            bundle.putString("grand_total", data_grand_total);

                            // This activity is not finished, so returning from RincianCheckout
                            // goes through onRestart() and on to ABayar.
                            Intent intent = new Intent(Checkout.this, RincianCheckout.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Checkoutend> call, Throwable t) {
                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    //method mengambil data dari web service
    private void checkConnectionTf() {

        if (isOnline()) {

            data_trx_id = this.getIntent().getStringExtra("trx_id");
            data_admin = biaya_admin.getText().toString();
            data_id_order = id_ord;
            // data_sub_total and kode_bayar are set by the checkouttf response. Before it has
            // arrived (or when it failed) the tap does nothing; a non-integer subtotal throws.
            if (data_sub_total == null) return;
            // data_sub_total is the raw subtotal string from checkouttf and kode_bayar is the code
            // drawn there.
            int sub = Integer.parseInt(data_sub_total);
            int kodeUnik = Integer.parseInt(kode_bayar);
            // Example: subtotal 150000 and code 237 give akhir 150237. This is built from the
            // subtotal, while the screen showed the grand total plus the code.
            int akhir = sub + kodeUnik;

            //building retrofit object
            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

            //instance for retrofit api
            ApiInterface service = retrofit.create(ApiInterface.class);

            // kode_bayar goes to the server as a string, so it is the same value that is shown,
            // stored and passed on.
            Call<Checkoutendtf> call = service.checkoutendtf(db, nis, id_user, data_id_order, data_trx_id, kode_bayar);
            //print object on console for debug perpose
            Log.wtf("URL Called", "" + call.request().url());

            call.enqueue(new Callback<Checkoutendtf>() {
                @Override
                public void onResponse(Call<Checkoutendtf> call, Response<Checkoutendtf> response) {

                    if (response.isSuccessful()) {

                            Bundle bundle = new Bundle();
                            bundle.putString("id_order", data_id_order);
                            bundle.putString("kode_bayar", kode_bayar);
                            bundle.putString("sub_total", data_sub_total);
                            // The next screen receives akhir as its grand total, not the formatted
                            // text from the screen.
                            bundle.putString("grand_total", String.valueOf(akhir));

                            Intent intent = new Intent(Checkout.this, RC_BankMuamalat.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // This screen closes, so going back from RC_BankMuamalat does not
                            // return here.
                            finish();
                    }
                }

                @Override
                public void onFailure(Call<Checkoutendtf> call, Throwable t) {
                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    //method generate daftar keranjang
    private void generateKeranjangList(ArrayList<KeranjangData> keranjangList) {

        //equal adapter with inner sourse
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_keranjang_list);
        adapter = new CheckoutAdapter(keranjangList);

        //menampilkan data dlm bentuk list
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    //untuk spinner pilih bank
    private void displayPopupWindow() {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_popup_pilih, null);
        AlertDialog.Builder alertDialogB = new AlertDialog.Builder(this);
        alertDialogB.setView(layout);

        spnbank = (Spinner) layout.findViewById(R.id.spn_bank);
        loadBank();

        // kondisi yang apabila user meng-klik-nya.
        alertDialogB.setCancelable(false).setPositiveButton("Pilih", new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Choosing "Pilih" before loadBank() has filled rData (or after it failed)
                        // does nothing, because the list is empty and no position is selected.
                        if (spnbank.getSelectedItemPosition() < 0) return;
                        // The spinner adapter is built over rData, so the selected position
                        // indexes the same map the user sees.
                        Map map = rData.get(spnbank.getSelectedItemPosition());
                        String idbank = map.get("id").toString();
                        String nama_bank    = map.get("name").toString();

                        //Desclar untuk data bank
                        // The chosen bank is saved and the activity is relaunched. The new init()
                        // then picks the matching flow from the stored "id_bank".
                        BankUtil.putString(Checkout.this, "id_bank", idbank);
                        BankUtil.putString(Checkout.this, "nama_bank", nama_bank);

                        // Cleared so the next picker starts from an empty list.
                        rData.clear();

                        // The current extras are reused, so the relaunched activity still sees the
                        // same "va" and "trx_id".
                        Bundle bundle = Checkout.this.getIntent().getExtras();

                        data_va = Checkout.this.getIntent().getStringExtra("va");
                        data_trx_id = Checkout.this.getIntent().getStringExtra("trx_id");

                        Intent intent = new Intent(Checkout.this, Checkout.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        finish();
                    }
                });

        alertDialogB.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the picker without changing the stored method.
                dialog.cancel();
            }
        });

        alertDialogB.create().show();

    }

    //methode untuk memuat daftar bank ke spinner
    private void loadBank() {

        if (isOnline()) {

            //building retrofit object
            Retrofit retrofit = RetrofitInstance.getRetrofitInstance();

            //instance for retrofit api
            ApiInterface service = retrofit.create(ApiInterface.class);

            Call<Bank> call = service.databank(db);
            //print object on console for debug perpose
            Log.wtf("URL Called", "" + call.request().url());

            call.enqueue(new Callback<Bank>() {
                @Override
                public void onResponse(Call<Bank> call, Response<Bank> response) {

                    if (response.isSuccessful()) {

                        ArrayList<BankData> list = response.body().getDataBank();
                        for (int i = 0; i < list.size(); i++) {

                            Map<String, Object> item3 = new HashMap<String, Object>();
                            item3.put("id", list.get(i).getId_bank());
                            item3.put("name", list.get(i).getNama_bank());

                            rData.add(item3);
                        }

                        // SimpleAdapter reads the "name" key of each map into the text1 view of
                        // the dropdown row.
                        SimpleAdapter Sadapter = new SimpleAdapter(Checkout.this, rData,
                                android.R.layout.simple_spinner_dropdown_item,
                                new String[]{"name"}, new int[]{android.R.id.text1});

                        spnbank.setAdapter(Sadapter);

                    }
                }

                @Override
                public void onFailure(Call<Bank> call, Throwable t) {
                    Toast.makeText(Checkout.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            // Offline opens TryAgain; the picker dialog is still shown afterwards with an empty
            // spinner.
            startActivity(new Intent(this, TryAgain.class));

        }
    }

    //untuk hardware button back
    @Override
    public void onBackPressed() {

        onRestart();
    }

    //kembali ke halaman pembayaran
    @Override
    protected void onRestart() {
        // super.onRestart() is required by the framework. This method also runs when the system
        // brings the stopped activity back, e.g. after TryAgain or RincianCheckout, so that path
        // also ends at ABayar.
        super.onRestart();
        Intent intent = new Intent(Checkout.this, ABayar.class);
        // set flag untuk berpindah dan menghapus activity sebelum nya dari task
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    //method to button simbol
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home item is handled here; it follows the same route as the back
        // key.
        int i = item.getItemId();
        if (i != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Toggles the expandable layout between expanded and collapsed, looking it up again each time.
     */
    public void expandableButton1(View view) {
        exp1 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        exp1.toggle();
    }

}
