/*
 * Shows the logged-in user's "siap bayar" list, with badge counts on the bottom navigation and a
 * drawer for home, school-year switching, accounts, exit and logout. onCreate wires the toolbar
 * and drawer, then shows a shared progress dialog. After that, init reads the session and starts
 * three asynchronous requests: two for badge counts and one for the list. Whichever callback
 * arrives first hides the dialog. The chosen school year is kept in TahunAjarUtil under
 * "tahun_ajar" and is sent with the notification badge request. Changing the year, pressing back,
 * or a system restart all lead to Main.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.SiapBayarAdapter;
import com.torvotra.payment.model.BadgeNotifikasi;
import com.torvotra.payment.model.BadgeSiapBayar;
import com.torvotra.payment.model.SiapBayar;
import com.torvotra.payment.model.SiapBayarData;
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

/**
 * The class is the drawer's item listener itself; see onNavigationItemSelected.
 */
public class ASiapBayar extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    /**
     * Filled by init from the saved session and TahunAjarUtil, then sent as request parameters.
     */
    private String db,id_user,fullname,nis,id_tahunajar;
    private Target target = new Target();
    private ProgressDialog mProgress;
    private SiapBayarAdapter adapter;
    private BottomNavigationView bottomNavigationView;
    /**
     * Overwritten by each badge inflate, so it holds only the last badge view created.
     */
    private View notificationBadge;
    private TextView keterangan;
    private Spinner spinnerthajar;
    private NavigationView navigationView;
    HashMap<String, String> Hash_file_maps;
    private View headerView;


    /**
     * Backing list for the school-year spinner; each map holds "id" and "name". loadthajar refills
     * it and the Ganti handler reads it by spinner position.
     */
    List<Map<String, Object>> rData = new ArrayList<>();

    final Context context = this;

    /**
     * Launches this screen with no extras; no other state is passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ASiapBayar.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asiap_bayar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        //listener navigation view
        navigationView = findViewById(R.id.nav_view);
        // The header view is fetched before init because init writes the full name into it.
        headerView = navigationView.getHeaderView(0);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // dialog runs before init because the requests started in init dismiss mProgress. listener
        // and the nav state are set afterwards, on the views that init looked up.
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

    private void init(){
        bottomNavigationView = findViewById(R.id.bttm_nav);
        keterangan = findViewById(R.id.sp_keterangan);
        db = target.getDbs();
        User user = PrefUtil.getUser(this, "user_session");
        id_user = user.getData().getId_user();
        fullname = user.getData().getFull_name();
        nis = user.getData().getNis();
        // The stored school-year id is used only by the notification badge request.
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");

        TextView nav_fullname = headerView.findViewById(R.id.full_name);
        nav_fullname.setText(fullname);


        // A missing id_user counts as an expired session: the user is sent to Login, this screen
        // closes, and no requests are sent.
        if (id_user == null){
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(this);
            finish();
        }else{
            // Both badge requests and the list request are in flight together. Each callback
            // dismisses the same dialog, so the first one to arrive hides it.
            notif_badge();
            checkConnection();
        }

    }


    private void listener(){
        //listener navbar
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Beranda opens Main and Notifikasi opens Notifikasi, and both close this screen.
                // Any other id does nothing, but true is still returned, so the tapped item shows
                // as selected.
                switch (item.getItemId()){
                    case R.id.action_beranda:
                        Intent intent = new Intent(ASiapBayar.this, Main.class) ;
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.action_notifikasi:
                        Intent intent1 = new Intent(ASiapBayar.this, Notifikasi.class) ;
                        startActivity(intent1);
                        finish();
                        break;
                }
                return true;
            }
        });
    }

    protected boolean isOnline()
    {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void notif_badge(){
        // The first badge request, keyed by id_user.
        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).badgessiap(db, id_user).enqueue(new Callback<BadgeSiapBayar>() {
            @Override
            public void onResponse(Call<BadgeSiapBayar> call, Response<BadgeSiapBayar> response) {
                if (response.isSuccessful()){
                    mProgress.dismiss();
                    BadgeSiapBayar countbadge = response.body();
                    String s = countbadge.getSiap_bayar();
                    // A null count leaves the bar unchanged. Otherwise a badge view for the second
                    // bottom item (child index 1) is inflated, given the count as text and added
                    // to that item.
                    if (s != null){
                        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
                        View v = bottomNavigationMenuView.getChildAt(1);
                        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

                        notificationBadge = LayoutInflater.from(ASiapBayar.this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
                        TextView textView = notificationBadge.findViewById(R.id.badge);
                        textView.setText(s);
                        itemView.addView(notificationBadge);
                    }
                } else {
                    // An error status is handled as a failed request.
                    mProgress.dismiss();
                    Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BadgeSiapBayar> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
        //badge notifikasi
        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).badgenotifikasi(db, nis, id_tahunajar).enqueue(new Callback<BadgeNotifikasi>() {
            @Override
            public void onResponse(Call<BadgeNotifikasi> call, Response<BadgeNotifikasi> response) {
                if (!response.isSuccessful()) {
                    // An error status is handled as a failed request.
                    mProgress.dismiss();
                    Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mProgress.dismiss();

                BadgeNotifikasi data = response.body();
                String badgecount = data.getBelum_dibaca();

                // A null or empty count means no badge. Any other value gets a badge view inflated
                // for and added to the third bottom item (child index 2).
                if (badgecount != null && !badgecount.equals("")){
                    BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
                    View v = bottomNavigationMenuView.getChildAt(2);
                    BottomNavigationItemView itemView = (BottomNavigationItemView) v;

                    notificationBadge = LayoutInflater.from(ASiapBayar.this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
                    TextView textView = notificationBadge.findViewById(R.id.badge);
                    textView.setText(badgecount);
                    itemView.addView(notificationBadge);
                }
            }

            @Override
            public void onFailure(Call<BadgeNotifikasi> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkConnection(){
        if (isOnline()) {
            // The payment list request; each branch below hides the dialog itself.
            RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).siapbayar(db, id_user).enqueue(new Callback<SiapBayar>() {
                @Override
                public void onResponse(Call<SiapBayar> call, Response<SiapBayar> response) {
                    if (response.isSuccessful()){
                        SiapBayar siapbayar = response.body();
                        // A null list and an empty list both show the keterangan label; only a
                        // non-empty list reaches generateSiapBayarList.
                        if (siapbayar.getDataSiapBayar() == null){
                            mProgress.dismiss();
                            keterangan.setVisibility(View.VISIBLE);
                        }else if (siapbayar.getDataSiapBayar().isEmpty()){
                            mProgress.dismiss();
                            keterangan.setVisibility(View.VISIBLE);
                        }else{
                            mProgress.dismiss();
                            keterangan.setVisibility(View.GONE);
                            generateSiapBayarList(response.body().getDataSiapBayar());
                        }

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SiapBayar> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            mProgress.dismiss();
            // Offline, TryAgain is opened without finishing this screen, so this activity stays
            // underneath it.
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    private void generateSiapBayarList(ArrayList<SiapBayarData> siapBayarData){
        recyclerView = findViewById(R.id.recycler_view_siap_bayar_list);
        // Each call replaces the adapter with a new one over the received list, using a vertical
        // linear layout.
        adapter = new SiapBayarAdapter(siapBayarData);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    //popup window
    private void displayPopupWindow() {
        View layout = getLayoutInflater().inflate(R.layout.custom_popup_tahunajaran, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(layout);
        // The spinner must be found before loadthajar, because its callback sets the spinner's
        // adapter.
        spinnerthajar = (Spinner) layout.findViewById(R.id.spn_thajar);
        // loadthajar is asynchronous, so the dialog appears with an empty spinner that fills in
        // when the response arrives.
        loadthajar();
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Before the year list has loaded nothing is selected (position -1), and
                        // the tap only closes the popup.
                        if (spinnerthajar.getSelectedItemPosition() < 0) {
                            return;
                        }
                        // The spinner adapter is built directly over rData, so the selected
                        // position indexes the matching map.
                        Map<String, Object> data = rData.get(spinnerthajar.getSelectedItemPosition());

                        String nama = data.get("name").toString();
                        String tthajar_id = data.get("id").toString();

                        // The new id and name replace the stored year. Main is then relaunched so
                        // the next screens read the new value.
                        TahunAjarUtil.putString(ASiapBayar.this, "tahun_ajar", tthajar_id);
                        TahunAjarUtil.putString(ASiapBayar.this, "nama_tahun_ajaran", nama);

                        // Emptied so the next load does not add to the old entries.
                        rData.clear();
                        Intent intent = new Intent(ASiapBayar.this, Main.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(ASiapBayar.this, "tahun ajaran berhasil diganti", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void loadthajar(){
        if (isOnline()){
            Call<TahunAjar> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).tahunajar(db);
            // Logs the full request URL.
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<TahunAjar>() {
                @Override
                public void onResponse(Call<TahunAjar> call, Response<TahunAjar> response) {
                    if (response.isSuccessful()){
                        TahunAjar tahunAjar = response.body();
                        ArrayList<TahunAjarData> tahunAjarList = tahunAjar.getTahunAjarArrayList();
                        rData.clear();
                        // Each TahunAjarData becomes one map. For example, three years in the
                        // response append three maps, at positions 0, 1 and 2.
                        for (int i = 0; i < tahunAjarList.size(); i++) {
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("id", tahunAjarList.get(i).getId_tahunajar());
                            item.put("name", tahunAjarList.get(i).getNama_tahunajar());
                            rData.add(item);
                        }
                        // Only "name" is shown, in the standard text1 view; "id" stays in the map
                        // for the Ganti handler.
                        SimpleAdapter sAdapter = new SimpleAdapter(ASiapBayar.this, rData, android.R.layout.simple_spinner_dropdown_item, new String[]{"name"}, new int[]{android.R.id.text1});

                        // Spinner mapping
                        spinnerthajar.setAdapter(sAdapter);
                    } else {
                        // An error status is handled as a failed request.
                        Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TahunAjar> call, Throwable t) {
                    Toast.makeText(ASiapBayar.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // Offline opens TryAgain and leaves the popup's spinner empty.
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    // fungsi menghapus sesi ketika logout diklik dan kembali ke halaman login
    private void logoutAct (){
        // Clears the user session, the chosen school year and all three saved account stores
        // before returning to Login.
        PrefUtil.clear(this);

        TahunAjarUtil.clear(this);

        // Menghapus semua sesi akun yang login pada aplikasi
        AkunSatuUtil.clear(this);
        AkunDuaUtil.clear(this);
        AkunTigaUtil.clear(this);

        // Intent ke halaman login
        startActivity(new Intent(this, Login.class));
        finish();
    }

    private void updateNavigationBarState(){
        // Sets the checked state of the second bottom item (menu index 1), which is where this
        // screen sits, by comparing that item's id with action_s_bayar.
        Menu menu = bottomNavigationView.getMenu();
        MenuItem itemtop = menu.getItem(1);
        itemtop.setChecked(itemtop.getItemId() == R.id.action_s_bayar);
    }

    private void addBadgeView() {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(1);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        notificationBadge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
        itemView.addView(notificationBadge);
    }

    private void addBadgeView1() {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(2);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        notificationBadge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
        itemView.addView(notificationBadge);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and Akun open their screens and close this one. Tahun ajar opens the year popup.
        // Keluar asks for confirmation, and logout clears everything.
        switch (id){
            case R.id.nav_home:
                startActivity(new Intent(this,Main.class));
                finish();
                break;

            case R.id.nav_tahunajar:
                displayPopupWindow();
                break;

            case R.id.nav_akun:
                startActivity(new Intent(this,TambahAkun.class));
                finish();
                break;

            case R.id.nav_keluar:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage("Apakah Anda Yakin Ingin Keluar ?");

                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Calls AppCompatActivity's own back handling, which skips this class's
                        // override. The activity then finishes without opening Main.
                        ASiapBayar.super.onBackPressed();
                    }
                });

                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();

                alertDialog.show();
                break;

            case R.id.nav_logout:
                logoutAct();
                break;
        }

        // The drawer is closed after every item, including the ones that have already finished the
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through onRestart, which opens Main and finishes. A system restart of this
        // stopped activity follows the same path.
        onRestart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(this,Main.class));
        finish();
    }
}
