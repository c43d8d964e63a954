/*
 * Requests the signed-in student's records for today's date and lists them. load takes nis from
 * the saved session and the school year from TahunAjarUtil, falling back to the session year. It
 * formats today as year-month-day and enqueues the call. A non-empty answer goes to
 * generateAHariList, while an error status or a network failure opens TryAgain. db must be read in
 * onCreateView before load runs.
 */
package com.torvotra.payment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.activity.TryAgain;
import com.torvotra.payment.fragment.adapter.AHariIniAdapter;
import com.torvotra.payment.fragment.model.AHariIni;
import com.torvotra.payment.fragment.model.AHariIniList;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HariIniFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    AHariIniAdapter adapter;
    String nis;
    String id_tahunajar;
    String tgl;
    String nama;
    TextView kete;
    String db;
    private Target target = new Target();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.hariini_fragment, container, false);
        kete = (TextView)rootView.findViewById(R.id.abs_ket_hari_ini);

        db = target.getDbs();

        load();

        return rootView;

    }

    private void load() {
        // load depends on a user already saved under "user_session"; nis and the fallback school
        // year both come from it.
        User user = PrefUtil.getUser(getContext(), "user_session");

        nis = user.getData().getNis();

        id_tahunajar = TahunAjarUtil.getString(getContext(),"tahun_ajar");

        // A school year saved with TahunAjarUtil wins, and the session user's year is used only
        // when none is saved.
        if(id_tahunajar ==  null){
            id_tahunajar = user.getData().getThn_ajar();
        }

        Calendar cal = Calendar .getInstance();

        int y = cal.get( Calendar.YEAR );
        int m = cal.get( Calendar.MONTH );
        int d = cal.get( Calendar.DAY_OF_MONTH );

        // Calendar.MONTH starts at zero, hence the +1, and neither month nor day is zero-padded:
        // the fifth of March in year y becomes "y-3-5".
        String tanggal = y+"-"+(m+1)+"-"+d;

        ApiInterface apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        // Only a single day is sent, together with db, nis and the school year, in that argument
        // order.
        Call<AHariIniList> call = apiService.hariini(db, nis, id_tahunajar, tanggal);

        // Show the calls "request url" string
        Log.wtf("URL Called", call.request().url() + "");
        call.enqueue(new Callback<AHariIniList>() {
            @Override
            public void onResponse(Call<AHariIniList> call, Response<AHariIniList> response) {
                // An answer that arrives after the user has left the screen is dropped.
                if (getContext() == null) return;
                if (!response.isSuccessful()) {
                    // An error status is handled as a failed request.
                    Intent intent = new Intent(getContext(), TryAgain.class);
                    startActivity(intent);
                    return;
                }

                // On an empty list nothing is bound and no notice appears, so the screen stays as
                // it was inflated.
                if(!response.body().getAHariIniArrayList().isEmpty()){
                    ArrayList<AHariIni> AHariIniDetailArrayList = response.body().getAHariIniArrayList();
                    generateAHariList(AHariIniDetailArrayList);
                  }
            }

            @Override
            public void onFailure(Call<AHariIniList> call, Throwable t) {
                // On network failure the TryAgain activity is opened, unless the user has left the
                // screen.
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), TryAgain.class);
                startActivity(intent);

            }
        });
    }

    private void generateAHariList(ArrayList<AHariIni> hariIniList) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_hari_ini_list);
        // A fresh adapter is made for each answer and replaces any adapter set before.
        adapter = new AHariIniAdapter(hariIniList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public String toString() {
        // toString gives the fixed label "Hari Ini" in place of the default class-and-hash text.
        return("Hari Ini");
    }

}
