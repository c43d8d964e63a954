/*
 * Collects up to three saved accounts, each read from its own store, and lists their full names.
 * Tapping one copies that account into the session store and opens Main. akunList and namaList are
 * filled together, so row position n always maps to account n. Back, whether from the key or the
 * up arrow, also goes to Main instead of the previous screen.
 */
package com.torvotra.payment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.util.AkunDuaUtil;
import com.torvotra.payment.util.AkunSatuUtil;
import com.torvotra.payment.util.AkunTigaUtil;
import com.torvotra.payment.util.PrefUtil;

import java.util.ArrayList;

/**
 * Lists the stored accounts (akun_satu, akun_dua, akun_tiga); tapping one makes it the session
 * and opens Main.
 */
public class ListAkun extends AppCompatActivity {
    private ListView listView;
    private ArrayList<User> akunList = new ArrayList<User>();
    private ArrayList<String> namaList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_akun);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        listener();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.lv_akun);

        addAkun(AkunSatuUtil.getUser(ListAkun.this, "akun_satu"));
        addAkun(AkunDuaUtil.getUser(ListAkun.this, "akun_dua"));
        addAkun(AkunTigaUtil.getUser(ListAkun.this, "akun_tiga"));

        listView.setAdapter(new ArrayAdapter<String>(ListAkun.this, android.R.layout.simple_list_item_1, namaList));
    }

    /**
     * Absent accounts are skipped, so the list has zero to three rows and the positions close up.
     * For example, with only akun_satu and akun_tiga saved, row 1 is akun_tiga.
     */
    private void addAkun(User user) {
        if (user != null) {
            akunList.add(user);
            namaList.add(user.getData().getFull_name());
        }
    }

    private void listener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen User becomes user_session, which Main's init reads to find the
                // logged-in user.
                PrefUtil.putUser(ListAkun.this, "user_session", akunList.get(position));
                Main.start(ListAkun.this);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed is overridden below, so the up arrow also leads to Main.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh Main and finishes, instead of returning to whatever screen was below.
        Main.start(ListAkun.this);
        finish();
    }
}
