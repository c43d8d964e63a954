/*
 * Shows a progress dialog, loads the help contacts for the configured database over Retrofit, and
 * lists each contact by name and alias. Tapping a row opens a chat link built from that contact's
 * wa number. onCreate must call dialog, init and loadcs in that order, because loadcs dismisses
 * the dialog that dialog() creates and fills the list whose click listener init installs. rData is
 * the shared state: the response callback fills it and the click handler reads it by row position.
 * Without a network connection, the dialog is dismissed and TryAgain is opened instead.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.Cs;
import com.torvotra.payment.model.CsData;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the help contacts from getcs/; tapping one opens a WhatsApp chat with its number.
 */
public class Bantuan extends AppCompatActivity {
    private ListView listView;
    private ProgressDialog mProgress;
    /**
     * Supplies the db value that loadcs sends with the bantuan request.
     */
    private Target target = new Target();
    private String db;
    /**
     * One map per contact with the keys nama, alias and wa, in the order the server sent them, so
     * list row n is rData index n.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bantuan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog();
        init();
        loadcs();
    }

    private void dialog(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    private void init(){
        listView = (ListView) findViewById(R.id.lv_cs);
        db = target.getDbs();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the number from the same map the row was built from; the adapter only
                // displays nama and alias, so wa is kept only here.
                String wa = (String) rData.get(position).get("wa");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + wa));
                startActivity(intent);
            }
        });
    }

    /**
     * A network that is still connecting also counts as online; a null active network means there
     * is no connection.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void loadcs(){
        if (isOnline()) {
            Call<Cs> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).bantuan(db);
            Log.wtf("URL Called", call.request().url() + "");

            call.enqueue(new Callback<Cs>() {
                @Override
                public void onResponse(Call<Cs> call, Response<Cs> response) {
                    // Dismissed before the reply is checked, so the dialog closes on both a
                    // success and an error status.
                    mProgress.dismiss();
                    if (response.isSuccessful() && response.body() != null && response.body().getDataCs() != null) {
                        ArrayList<CsData> csList = response.body().getDataCs();
                        // Cleared before refilling, so a repeated load replaces the rows instead
                        // of appending duplicates.
                        rData.clear();
                        for (int i = 0; i < csList.size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("nama", csList.get(i).getNama_cs());
                            map.put("alias", csList.get(i).getAlias());
                            map.put("wa", csList.get(i).getWa());
                            rData.add(map);
                        }
                        // simple_list_item_2 has two text views: text1 receives nama and text2
                        // receives alias, matched by array position.
                        SimpleAdapter sAdapter = new SimpleAdapter(Bantuan.this, rData, android.R.layout.simple_list_item_2,
                                new String[]{"nama", "alias"}, new int[]{android.R.id.text1, android.R.id.text2});
                        listView.setAdapter(sAdapter);
                    }
                }

                @Override
                public void onFailure(Call<Cs> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Bantuan.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mProgress.dismiss();
            startActivity(new Intent(this, TryAgain.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
