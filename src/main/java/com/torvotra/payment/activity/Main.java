/*
 * Builds the home screen after checking the stored session. init reads the user and the saved
 * school year from preferences. When online, it places the Beranda fragment and starts four
 * independent requests: the information slides, two badge counts and the latest app version. The
 * progress dialog shown at start is closed only by the slides request or by the early exits in
 * init. The drawer changes the school year, adds an account, quits or logs out, while the bottom
 * bar opens other screens and finishes this one. rData is shared between loadthajar, which fills
 * it, and the year dialog, which reads the chosen entry from it.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import com.torvotra.payment.adapter.SlideAdapter;
import com.torvotra.payment.fragment.BerandaFragment;
import com.torvotra.payment.model.BadgeNotifikasi;
import com.torvotra.payment.model.BadgeSiapBayar;
import com.torvotra.payment.model.CekUpdate;
import com.torvotra.payment.model.Informasi;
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
 * Home screen: information slides, the menu grid (BerandaFragment), a drawer menu and a bottom
 * navigation bar whose first item is this screen.
 */
public class Main extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    private SlideAdapter adapter;
    private ProgressDialog mProgress;
    private BottomNavigationView bottomNavigationView;
    /**
     * Copied from the session user in init. id_user goes with the Siap Bayar badge request, and
     * nis and id_tahunajar go with the notification badge request.
     */
    private String db, id_user, fullname, nis, id_tahunajar;
    private Target target = new Target();
    private Spinner spinnerthajar;
    private NavigationView navigationView;
    private View headerView;

    /**
     * The school-year list, one map per year with the keys id and name; spinner position n is
     * rData index n.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();

    /**
     * Static launcher used by other screens; it starts Main with no extras or flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, Main.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Header view 0 of the drawer holds the full_name text that init fills.
        headerView = navigationView.getHeaderView(0);

        // Ties the toolbar's drawer icon to the drawer; syncState makes the icon match whether the
        // drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // dialog must come before init, because init dismisses mProgress on its early exits.
        // listener and updateNavigationBarState still run after init returns early, which works
        // because init looks up bottomNavigationView before checking the session.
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
        recyclerView = findViewById(R.id.rec_slide);

        db = target.getDbs();
        User user = PrefUtil.getUser(this, "user_session");
        // A missing session, or a session without id_user, ends here: the dialog closes, Login
        // opens and this screen finishes.
        if (user == null || user.getData().getId_user() == null){
            mProgress.dismiss();
            Toast.makeText(this, "session anda habis!", Toast.LENGTH_LONG).show();
            Login.start(Main.this);
            finish();
            return;
        }
        id_user = user.getData().getId_user();
        nis = user.getData().getNis();
        fullname = user.getData().getFull_name();

        TextView nav_fullname = headerView.findViewById(R.id.full_name);
        nav_fullname.setText(fullname);

        // The year id saved by the year dialog, sent with the notification badge request.
        id_tahunajar = TahunAjarUtil.getString(this, "tahun_ajar");

        if (isOnline()){
            // The fragment is only placed when online; offline, the container stays empty behind
            // TryAgain.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new BerandaFragment()).commit();
            // Only loadinformasi's callbacks dismiss the progress dialog; the badge and version
            // requests run alongside it and leave the dialog alone.
            loadinformasi();
            notif_badge();
            cekversion();
        }else{
            mProgress.dismiss();
            startActivity(new Intent(Main.this, TryAgain.class));
        }
    }

    private void listener(){
        // Each handled item starts its screen and finishes Main, so Main is not kept below it; the
        // Beranda item has no case and does nothing. Returning false tells the bar not to mark the
        // tapped item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_s_bayar:
                        startActivity(new Intent(Main.this, ASiapBayar.class));
                        finish();
                        break;
                    case R.id.action_notifikasi:
                        startActivity(new Intent(Main.this, Notifikasi.class));
                        finish();
                        break;
                }
                return false;
            }
        });
    }

    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void loadinformasi(){
        Call<Informasi> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).informasi(db);
        Log.wtf("URL Called", call.request().url() + "");
        call.enqueue(new Callback<Informasi>() {
            @Override
            public void onResponse(Call<Informasi> call, Response<Informasi> response) {
                mProgress.dismiss();
                // An error status or a reply without slides leaves the slide list empty, but the
                // dialog has already been closed.
                if (response.isSuccessful() && response.body() != null && response.body().getInformasiArrayList() != null) {
                    adapter = new SlideAdapter(response.body().getInformasiArrayList());
                    recyclerView.setLayoutManager(new LinearLayoutManager(Main.this, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<Informasi> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(Main.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void notif_badge(){
        ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        apiService.badgessiap(db, id_user).enqueue(new Callback<BadgeSiapBayar>() {
            @Override
            public void onResponse(Call<BadgeSiapBayar> call, Response<BadgeSiapBayar> response) {
                // The Siap Bayar badge is added for any non-null value, including a count of 0;
                // the notification badge below also skips an empty string.
                if (response.isSuccessful() && response.body() != null) {
                    String s = response.body().getSiap_bayar();
                    if (s != null) {
                        addBadgeView(1, s);
                    }
                }
            }

            @Override
            public void onFailure(Call<BadgeSiapBayar> call, Throwable t) {
                // Failures of the badge and version requests only show a toast; the progress
                // dialog belongs to loadinformasi.
                Toast.makeText(Main.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });

        apiService.badgenotifikasi(db, nis, id_tahunajar).enqueue(new Callback<BadgeNotifikasi>() {
            @Override
            public void onResponse(Call<BadgeNotifikasi> call, Response<BadgeNotifikasi> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String belumDibaca = response.body().getBelum_dibaca();
                    if (belumDibaca != null && !belumDibaca.equals("")) {
                        addBadgeView(2, belumDibaca);
                    }
                }
            }

            @Override
            public void onFailure(Call<BadgeNotifikasi> call, Throwable t) {
                Toast.makeText(Main.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void cekversion(){
        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).cekVersion(db).enqueue(new Callback<CekUpdate>() {
            @Override
            public void onResponse(Call<CekUpdate> call, Response<CekUpdate> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String version = response.body().getVersion_apk();
                    // Any difference triggers the popup, not just a newer server version: with the
                    // server at 1.4 and 1.5 installed, it still appears. A null version skips it.
                    if (version != null && !version.equals(versionName())) {
                        displayPopupUpdate();
                    }
                }
            }

            @Override
            public void onFailure(Call<CekUpdate> call, Throwable t) {
                Toast.makeText(Main.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String versionName(){
        try {
            // Flag 0 asks for no extra package details, since only versionName is needed. If the
            // lookup fails, the empty string returned makes any non-empty server version count as
            // different.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void displayPopupUpdate(){
        View popupView = getLayoutInflater().inflate(R.layout.popup_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popupView);
        // Not cancelable, so only the two buttons close it. Perbarui opens this package's store
        // page in a viewer app, and Nanti only closes the dialog.
        builder.setCancelable(false).setPositiveButton("Perbarui", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.torvotra.payment"));
                startActivity(intent);
            }
        }).setNegativeButton("Nanti", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Attaches a badge with the given text to the bottom item at index (1 Siap Bayar, 2 Notifikasi).
     */
    private void addBadgeView(int index, String text) {
        // Child 0 of BottomNavigationView is its menu view, whose children are the item views in
        // menu order, so index 1 and 2 are the second and third items.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(index);

        // Inflated against the menu view for layout params but not attached to it; addView then
        // places the badge inside the item view. Each call adds another badge view, and nothing
        // removes an earlier one.
        View notificationBadge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);
        TextView notifcationTextView = notificationBadge.findViewById(R.id.badge);
        notifcationTextView.setText(text);
        itemView.addView(notificationBadge);
    }

    private void displayPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.custom_popup_tahunajaran, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popupView);
        // The spinner is taken from the popup before loadthajar, so the callback can fill it after
        // the dialog is already showing.
        spinnerthajar = (Spinner) popupView.findViewById(R.id.spn_thajar);
        loadthajar();

        builder.setCancelable(false).setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Until the year list has loaded no position is selected and the tap does nothing.
                if (spinnerthajar.getSelectedItemPosition() < 0) return;
                // Position n is index n of rData, because the spinner's adapter was built from
                // this same list.
                Map<String, Object> myMap = rData.get(spinnerthajar.getSelectedItemPosition());
                String name = myMap.get("name").toString();
                String value = myMap.get("id").toString();

                // Saved before the restart, so the new Main's init reads the new tahun_ajar for
                // its badge request.
                TahunAjarUtil.putString(Main.this, "tahun_ajar", value);
                TahunAjarUtil.putString(Main.this, "nama_tahun_ajaran", name);
                rData.clear();

                // Main restarts itself to reload everything with the new year, and finish drops
                // the old instance.
                Intent i = new Intent(Main.this, Main.class);
                startActivity(i);
                finish();

                Toast.makeText(Main.this, "tahun ajaran berhasil diganti", Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void loadthajar() {
        if(isOnline()){
            Call<TahunAjar> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).tahunajar(db);
            Log.wtf("URL Called", call.request().url() + "");

            call.enqueue(new Callback<TahunAjar>() {
                @Override
                public void onResponse(Call<TahunAjar> call, Response<TahunAjar> response) {
                    if (response.isSuccessful()) {
                        ArrayList<TahunAjarData> tahunAjarArrayList = response.body().getTahunAjarArrayList();
                        // Cleared before refilling, so reopening the dialog does not duplicate
                        // years; each year becomes one map with id and name.
                        rData.clear();
                        for (int i = 0; i < tahunAjarArrayList.size(); i++) {
                            Map<String, Object> datanum = new HashMap<String, Object>();
                            datanum.put("id", tahunAjarArrayList.get(i).getId_tahunajar());
                            datanum.put("name", tahunAjarArrayList.get(i).getNama_tahunajar());
                            rData.add(datanum);
                        }
                        // Shows each map's name in text1 of the platform dropdown row; the id is
                        // read back from rData when Ganti is pressed.
                        SimpleAdapter sAdap = new SimpleAdapter(Main.this, rData, android.R.layout.simple_spinner_dropdown_item,
                                new String[]{"name"}, new int[]{android.R.id.text1});
                        spinnerthajar.setAdapter(sAdap);
                    }
                }

                @Override
                public void onFailure(Call<TahunAjar> call, Throwable t) {
                    Toast.makeText(Main.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            // When offline no request is made and TryAgain opens; unlike the branch in init, there
            // is no progress dialog to close here.
            startActivity(new Intent(Main.this, TryAgain.class));
        }
    }

    /**
     * Clears the session, the chosen school year and all three saved accounts, then opens Login
     * and finishes Main.
     */
    private void logoutAct(){
        PrefUtil.clear(Main.this);
        TahunAjarUtil.clear(Main.this);
        AkunSatuUtil.clear(Main.this);
        AkunDuaUtil.clear(Main.this);
        AkunTigaUtil.clear(Main.this);
        Intent i = new Intent(Main.this, Login.class);
        startActivity(i);
        finish();
    }

    private void updateNavigationBarState(){
        MenuItem item = bottomNavigationView.getMenu().getItem(0);
        // Marks item 0 as checked only when it is action_beranda, so the bar shows the home item
        // selected on this screen.
        item.setChecked(item.getItemId() == R.id.action_beranda);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_tahunajar) {
            displayPopupWindow();
        } else if (id == R.id.nav_akun){
            startActivity(new Intent(Main.this, TambahAkun.class));
            finish();
        } else if (id == R.id.nav_keluar) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Apakah Anda Yakin Ingin Keluar ?");
            dialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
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
        // The drawer closes after any item, and returning true marks the tapped drawer item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a press with the drawer closed leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
