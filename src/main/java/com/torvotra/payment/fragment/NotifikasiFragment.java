/*
 * Fetches messages for the signed-in student and lists them, or shows a notice when there are
 * none. init reads the progress bar, the notice view, db and the session's nis, so it must run
 * before load, which sends db and nis. The callback decides by the answer's jml count string, and
 * generateNotifikasiList binds the list with a new NotifikasiAdapter. Every outcome, whether
 * success, error status or failure, hides the progress bar.
 */
package com.torvotra.payment.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.adapter.NotifikasiAdapter;
import com.torvotra.payment.model.ANotifikasi;
import com.torvotra.payment.model.NotifikasiData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifikasiFragment extends Fragment {

    private RecyclerView recyclerView;
    private NotifikasiAdapter adapter;
    private String nis;
    private View rootView;
    private Target target = new Target();
    private String db;
    private ProgressBar progressbar;
    /**
     * The notice is shown only when jml is "0" and is hidden again whenever any other count
     * arrives.
     */
    private TextView keterangan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notifikasi_fragment, container, false);

        init();

        load();

        return rootView;
    }

    private void init(){
        progressbar = rootView.findViewById(R.id.progressBar);
        keterangan = rootView.findViewById(R.id.sp_keterangan);
        db = target.getDbs();

        //mendapatkan data user
        User user = PrefUtil.getUser(rootView.getContext(), "user_session");
        nis = user.getData().getNis();

    }

    private void load(){
        ApiInterface apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        Call<ANotifikasi> call = apiService.pesan(db, nis);

        // Show the calls "request url" string
        Log.wtf("URL Called", call.request().url() + "");
        call.enqueue(new Callback<ANotifikasi>() {
            @Override
            public void onResponse(Call<ANotifikasi> call, Response<ANotifikasi> response) {
                // The toasts in this callback take rootView's context rather than getContext().
                if (response.isSuccessful()){

                    ANotifikasi aNotifikasi = response.body();
                    ArrayList<NotifikasiData> notifikasiList = aNotifikasi.getDataNotifikasi();

                    // The decision uses the count string jml rather than the list size. On "0" the
                    // notice is shown and the progress bar hidden.
                    if (aNotifikasi.getJml().equals("0")){
                        keterangan.setVisibility(View.VISIBLE);
                        progressbar.setVisibility(View.GONE);
                    }else{
                        keterangan.setVisibility(View.GONE);
                        progressbar.setVisibility(View.GONE);
                        generateNotifikasiList(notifikasiList);
                    }
                } else {
                    // An error status is handled as a failed request.
                    progressbar.setVisibility(View.GONE);
                    Toast.makeText(rootView.getContext(),"Something went wrong...Please try later!",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ANotifikasi>  call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(rootView.getContext(),"Something went wrong...Please try later!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void generateNotifikasiList(ArrayList<NotifikasiData> dList) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_notifikasi_list);
        // A new adapter is built for each answer rather than updating an earlier one.
        adapter = new NotifikasiAdapter(dList);
        // The layout manager takes rootView's context, like the other calls in this fragment.
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


}
