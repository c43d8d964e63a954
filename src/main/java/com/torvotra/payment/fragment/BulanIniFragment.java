/*
 * Asks the server for the signed-in student's records over the current calendar month and lists
 * them. load reads the student number from the saved session and takes the school year from
 * TahunAjarUtil, falling back to the session's year. It then builds first-day and last-day strings
 * for this month and enqueues the request. A non-empty answer goes to generateAHariList, while an
 * error status or a failure opens TryAgain. onCreateView sets db before load, which needs it.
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
import com.torvotra.payment.fragment.adapter.ABulanIniAdapter;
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

public class BulanIniFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    ABulanIniAdapter adapter;
    String nis;
    String id_tahunajar;
    String tgl;
    String tgl_mulai;
    String tgl_selesai;
    String nama;
    TextView keterangan;
    private Target target = new Target();
    private String db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.bulanini_fragment, container, false);
        keterangan = (TextView) rootView.findViewById(R.id.abs_keteranga);

        db = target.getDbs();

       load();

        return rootView;
    }

    private void load() {
        // The session user must already be saved under "user_session", because both nis and the
        // fallback school year come from it.
        User user = PrefUtil.getUser(getContext(), "user_session");

        nis = user.getData().getNis();

        id_tahunajar = TahunAjarUtil.getString(getContext(),"tahun_ajar");

        Calendar cal = Calendar .getInstance();

        int y = cal.get( Calendar.YEAR );
        // Calendar.MONTH counts from zero, so the increment below turns it into the usual 1 to 12:
        // March comes back as 2 and becomes 3.
        int m = cal.get( Calendar.MONTH );

        //set tanggal awal
        tgl_mulai = "01";
        //set tanggal akhir berdasarkan bulan
        m = m+1;
        if(m == 1){tgl_selesai = "31";}
        // February is the only month measured from the calendar, and this works because it is the
        // current month. getActualMaximum gives 29 in a leap year and 28 otherwise, while every
        // other month has a fixed length.
        if(m == 2){tgl_selesai = String.valueOf(cal.getActualMaximum(Calendar.DAY_OF_MONTH));}
        if(m == 3){tgl_selesai = "31";}
        if(m == 4){tgl_selesai = "30";}
        if(m == 5){tgl_selesai = "31";}
        if(m == 6){tgl_selesai = "30";}
        if(m == 7){tgl_selesai = "31";}
        if(m == 8){tgl_selesai = "31";}
        if(m == 9){tgl_selesai = "30";}
        if(m == 10){tgl_selesai = "31";}
        if(m == 11){tgl_selesai = "30";}
        if(m == 12){tgl_selesai = "31";}
        // The month is joined without zero padding, so in March of year y the range sent is
        // "y-3-01" to "y-3-31".
        String tanggalMulai = String.valueOf(y)+"-"+m+"-"+tgl_mulai;
        String tanggalSelesai = String.valueOf(y)+"-"+m+"-"+tgl_selesai;

        // A school year saved through TahunAjarUtil takes priority, and the session user's year is
        // used only when none is saved.
        if(id_tahunajar ==  null){
            id_tahunajar = user.getData().getThn_ajar();
        }

        ApiInterface apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        Call<AHariIniList> call = apiService.bulanini(db, nis, id_tahunajar, tanggalMulai, tanggalSelesai);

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
                // An empty list leaves the screen unchanged: no list is bound and no notice is
                // shown.
                if(!response.body().getAHariIniArrayList().isEmpty()){
                    ArrayList<AHariIni> bulanIniList = response.body().getAHariIniArrayList();
                    generateAHariList(bulanIniList);
                  }
            }

            @Override
            public void onFailure(Call<AHariIniList> call, Throwable t) {
                // A failed request opens the TryAgain activity, unless the user has left the
                // screen.
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), TryAgain.class);
                startActivity(intent);
            }
        });
    }

    private void generateAHariList(ArrayList<AHariIni> bulanIniList) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_bulan_ini_list);
        // A new adapter is built for every answer rather than updating an existing one.
        adapter = new ABulanIniAdapter(bulanIniList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public String toString() {
        // toString gives the fixed label "Bulan Ini" instead of the default class-and-hash text.
        return("Bulan Ini");
    }

}
