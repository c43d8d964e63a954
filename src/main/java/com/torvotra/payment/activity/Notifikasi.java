/*
 * Shows the signed-in student's notification list inside a screen with a side drawer and a bottom
 * navigation bar. onCreate opens one progress dialog, then init reads the session user and chosen
 * school year from preferences and either sends the user to Login or starts three server requests.
 * Two requests put count badges on the bottom-bar items at positions 1 and 2, and the third fills
 * the list. Every response or failure dismisses that same shared dialog. The drawer can also
 * switch the school year through a dialog whose spinner is backed by rData, store the choice in
 * preferences, and restart Main.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.NotifikasiAdapter;
import com.torvotra.payment.model.ANotifikasi;
import com.torvotra.payment.model.BadgeNotifikasi;
import com.torvotra.payment.model.BadgeSiapBayar;
import com.torvotra.payment.model.NotifikasiData;
import com.torvotra.payment.model.TahunAjar;
import com.torvotra.payment.model.TahunAjarData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.AkunDuaUtil;
import com.torvotra.payment.util.AkunSatuUtil;
import com.torvotra.payment.util.AkunTigaUtil;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notifikasi extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    HashMap<String, String> Hash_file_maps;
    private RecyclerView recyclerView;
    private NotifikasiAdapter adapter;
    private ProgressDialog mProgress;
    private BottomNavigationView bottomNavigationView;
    private TextView keterangan;
    private String id_tahunajar;
    private View notificationBadge;
    private String db;
    private String id_user,  fullname, nis;
    private Target target = new Target();
    private Spinner spinnerthajar;
    private NavigationView navigationView;
    private View headerView;

    public static void start(Context context) {
        Intent starter = new Intent(context, Notifikasi.class);
        context.startActivity(starter);
    }

    /**
     * Rows behind the school-year spinner, one map per year with keys "id" and "name". The index
     * of each row is the spinner position used by the Ganti button.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();

    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifikasi);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        headerView = navigationView.getHeaderView(0);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // mProgress must exist before init() starts the requests, because their callbacks dismiss
        // it. headerView is looked up above because init writes the user's name into it.
        dialog();

        init();
        listener();
        updateNavigationBarState();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    /**
     * Reads the session and starts loading. The layout fields are looked up first because the
     * callbacks and listener() use them.
     */
    private void init(){
        bottomNavigationView = findViewById(R.id.bttm_nav);
        keterangan = findViewById(R.id.sp_keterangan);

        db = target.getDbs();
        User user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        nis = user.getData().getNis();
        fullname = user.getData().getFull_name();

        TextView nav_fullname = headerView.findViewById(R.id.full_name);
        nav_fullname.setText(fullname);

        // The stored school-year id is sent with the unread-count request.
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");

        // A null user id is treated as an expired session. Login opens, this screen finishes and
        // no request is sent.
        if (id_user == null){
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(Notifikasi.this);
            finish();
        }else{
            notif_badge();
            loadnotifikasi();
        }
    }

    /**
     * Only the Beranda and Siap Bayar items react; each opens its screen and finishes this one.
     * Tapping the Notifikasi item does nothing.
     */
    private void listener(){
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item ) {
                switch (item.getItemId()) {
                    case R.id.action_beranda:
                        Intent main = new Intent(Notifikasi.this, Main.class);
                        startActivity(main);
                        finish();
                        break;
                    case R.id.action_s_bayar:
                        Intent anotsiap = new Intent(Notifikasi.this, ASiapBayar.class);
                        startActivity(anotsiap);
                        finish();
                        break;
                }
                // Returning false stops the bottom bar from moving its checked mark to the tapped
                // item. The Notifikasi item stays checked as set by updateNavigationBarState.
                return false;
            }
        });
    }

    /**
     * Returns true when there is an active network that is connected or still connecting. A
     * connecting network counts as online, so a request can still end in onFailure.
     */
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
     * Sends two independent badge requests on one ApiInterface: the ready-to-pay count for this
     * user id, and the unread-notification count for this nis and school year. They run alongside
     * loadnotifikasi, and whichever callback arrives first closes the shared progress dialog.
     */
    private void notif_badge() {
        ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        Call<BadgeSiapBayar> call = apiService.badgessiap(db, id_user);
        Log.wtf("URL Called", call.request().url() + "");
        call.enqueue(new Callback<BadgeSiapBayar>() {
            @Override
            public void onResponse(Call<BadgeSiapBayar>call, Response<BadgeSiapBayar> response) {

                if (response.isSuccessful()) {
                    mProgress.dismiss();
                    String data = response.body().getSiap_bayar();
                    // Only null is skipped here, so an empty string still adds a badge with no
                    // text. The unread count below also skips empty text.
                    if (data != null) {
                        BottomNavigationMenuView bottomNavigationMenuView =
                                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
                        // Index 1 is the Siap Bayar item, where ASiapBayar puts this count too.
                        View v = bottomNavigationMenuView.getChildAt(1);
                        BottomNavigationItemView itemView = (BottomNavigationItemView) v;
                        // Each badge is a fresh view added to the item. notificationBadge keeps
                        // only the most recently inflated one.
                        notificationBadge = LayoutInflater.from( Notifikasi.this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
                        TextView notifcationTextView = notificationBadge.findViewById(R.id.badge);
                        notifcationTextView.setText(data);
                        itemView.addView(notificationBadge);
                    }
                } else {
                    // An error status is handled as a failed request.
                    mProgress.dismiss();
                    Toast.makeText( Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure( Call<BadgeSiapBayar> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText( Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });

        Call<BadgeNotifikasi> call1 = apiService.badgenotifikasi(db,nis,id_tahunajar);
        Log.wtf("URL Called", call1.request().url() + "");
        call1.enqueue(new Callback<BadgeNotifikasi>() {
            @Override
            public void onResponse(Call<BadgeNotifikasi>call1, Response<BadgeNotifikasi> response) {

                if (!response.isSuccessful()) {
                    // An error status is handled as a failed request.
                    mProgress.dismiss();
                    Toast.makeText( Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty or missing count means no badge text.
                mProgress.dismiss();
                String belumDibaca = response.body().getBelum_dibaca();
                if(belumDibaca != null && ! belumDibaca.equals("")){
                    BottomNavigationMenuView bottomNavigationMenuView =
                            (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
                    // Index 2 is the Notifikasi item, the same item updateNavigationBarState marks
                    // as checked.
                    View v = bottomNavigationMenuView.getChildAt(2);
                    BottomNavigationItemView itemView = (BottomNavigationItemView) v;
                    notificationBadge = LayoutInflater.from( Notifikasi.this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
                    TextView notifcationTextView = notificationBadge.findViewById(R.id.badge);
                    notifcationTextView.setText(belumDibaca);
                    itemView.addView(notificationBadge);
                }
            }

            @Override
            public void onFailure( Call<BadgeNotifikasi> call1, Throwable t) {
                mProgress.dismiss();
                Toast.makeText( Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches this student's notifications by nis. The server returns the count in jml as a
     * string, and it is compared with "0".
     */
    private void loadnotifikasi() {
        if (isOnline()) {
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            Call<ANotifikasi> call = apiService.pesan(db,nis);
            Log.wtf("URL Called", call.request().url() + "");

            call.enqueue(new Callback<ANotifikasi>() {
                @Override
                public void onResponse(Call<ANotifikasi> call, Response<ANotifikasi> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        ANotifikasi notifikasi = response.body();

                        // If jml is "0", the empty-state text shows and no list is built. Any
                        // other value, such as "3", hides that text and builds the list from the
                        // returned data.
                        if(notifikasi.getJml().equals("0")){
                            keterangan.setVisibility(View.VISIBLE);
                        } else {
                            keterangan.setVisibility(View.GONE);
                            generateNotifikasiList(notifikasi.getDataNotifikasi());
                        }
                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ANotifikasi> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }

            });
        }else{
            // When offline, TryAgain opens on top and this activity is not finished. Coming back
            // to it later goes through onRestart.
            Intent i = new Intent(Notifikasi.this,TryAgain.class);
            startActivity(i);
        }
    }



    /**
     * Builds the school-year dialog. spinnerthajar is assigned before loadthajar() so that the
     * async callback attaches its adapter to the spinner in this dialog.
     */
    private void displayPopupWindow() {

        LayoutInflater inflater = getLayoutInflater();
        View popupView =inflater.inflate(R.layout.custom_popup_tahunajaran, null);
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setView(popupView );
        spinnerthajar = (Spinner) popupView.findViewById(R.id.spn_thajar);
        loadthajar();

        // setCancelable(false) means the dialog closes only through Ganti or Cancel.
        builder.setCancelable(false).setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Depends on rData matching the spinner adapter; until the year list has loaded
                // no position is selected and the tap does nothing.
                if (spinnerthajar.getSelectedItemPosition() < 0) return;
                Map<String, Object> myMap = rData.get(spinnerthajar.getSelectedItemPosition());
                String name = myMap.get("name").toString();
                String value = myMap.get("id").toString();

                // store in preferences
                TahunAjarUtil.putString(Notifikasi.this, "tahun_ajar", value);
                TahunAjarUtil.putString(Notifikasi.this, "nama_tahun_ajaran", name);
                rData.clear();

                Intent i = new Intent(Notifikasi.this,Main.class);
                startActivity(i);
                finish();

                Toast.makeText(Notifikasi.this, "tahun ajaran berhasil diganti", Toast.LENGTH_SHORT).show();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Loads all school years for db and rebuilds rData from scratch each time, so opening the
     * dialog again does not duplicate rows.
     */
    private void loadthajar() {
        if(isOnline()){
            ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
            final Call<TahunAjar> call = apiService.tahunajar(db);
            Log.wtf("URL Called", call.request().url() + "");

            call.enqueue(new Callback<TahunAjar>() {
                @Override
                public void onResponse(Call<TahunAjar> call, Response<TahunAjar> response) {
                    if (response.isSuccessful()) {
                        ArrayList<TahunAjarData> tahunAjarArrayList = response.body().getTahunAjarArrayList();

                        rData.clear();
                        // Spinner positions match rData indices. For example, if two years come
                        // back, rData holds entries 0 and 1, and choosing position 1 makes Ganti
                        // read rData.get(1).get("id").
                        for (int i = 0; i < tahunAjarArrayList.size(); i++) {
                            Map<String, Object> datanum = new HashMap<String, Object>();
                            datanum.put("id", tahunAjarArrayList.get(i).getId_tahunajar());
                            datanum.put("name", tahunAjarArrayList.get(i).getNama_tahunajar());
                            rData.add(datanum);
                        }
                        // SimpleAdapter shows only the "name" value of each row in text1. The "id"
                        // value stays hidden and is read back from rData.
                        SimpleAdapter sAdap = new SimpleAdapter(Notifikasi.this, rData, android.R.layout.simple_spinner_dropdown_item,
                                new String[]{"name"}, new int[]{android.R.id.text1});
                        spinnerthajar.setAdapter(sAdap);
                    } else {
                        // An error status is handled as a failed request.
                        Toast.makeText(Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<TahunAjar> call, Throwable t) {
                    Toast.makeText(Notifikasi.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }

            });
        }else{
            Intent i = new Intent(Notifikasi.this,TryAgain.class);
            startActivity(i);
        }
    }

    /**
     * Logging out clears all five preference stores: session, school year and the three account
     * stores. Login then opens and this screen finishes.
     */
    private void logoutAct(){
        PrefUtil.clear(Notifikasi.this);
        TahunAjarUtil.clear(Notifikasi.this);
        AkunSatuUtil.clear(Notifikasi.this);
        AkunDuaUtil.clear(Notifikasi.this);
        AkunTigaUtil.clear(Notifikasi.this);
        Intent i = new Intent(Notifikasi.this, Login.class);
        startActivity(i);
        finish();
    }

    /**
     * Marks the third bottom item (Notifikasi, this screen) as checked.
     */
    private void updateNavigationBarState(){
        MenuItem item = bottomNavigationView.getMenu().getItem(2);
        // setChecked receives false if the item at index 2 is not action_notifikasi.
        item.setChecked(item.getItemId() == R.id.action_notifikasi);
    }


    private void addBadgeView() {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(1);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        notificationBadge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
        itemView.addView(notificationBadge);
    }
    private void addBadgeView1() {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(2);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        notificationBadge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
        itemView.addView(notificationBadge);
    }

    /**
     * Creates a new adapter and a vertical LinearLayoutManager on each call. A second call
     * replaces the whole list rather than adding to it.
     */
    private void generateNotifikasiList(ArrayList<NotifikasiData> notifikasiData) {
        recyclerView = findViewById(R.id.recycler_view_notifikasi_list);
        adapter = new NotifikasiAdapter(notifikasiData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent i = new Intent(Notifikasi.this, Main.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_tahunajar) {
            displayPopupWindow();
        } else if (id == R.id.nav_akun){
            Intent add = new Intent(Notifikasi.this,  TambahAkun.class);
            startActivity(add);
            finish();
        }else if (id == R.id.nav_keluar) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Apakah Anda Yakin Ingin Keluar ?");
            dialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This calls the default back handling of AppCompatActivity and skips this
                    // class's onBackPressed. That way the activity just finishes instead of
                    // opening Main.
                    Notifikasi.super.onBackPressed();
                }
            });
            dialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        } else if (id == R.id.nav_logout) {
            logoutAct();
        }
        // The drawer closes after any item, including logout and the exit dialog. Returning true
        // shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onBackPressed() {
        onRestart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Intent i = new Intent(Notifikasi.this,Main.class);
        startActivity(i);
        finish();
    }
}
