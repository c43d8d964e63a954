/*
 * Lets the student choose a school year and a month from two spinners, then fetches the attendance
 * history for that pair. onCreateView reads nis from the session and starts two loads: loadthajar
 * fills rData and the year spinner, and loadbln fills rData1 and the month spinner for the saved
 * or session school year. The Lihat button later reads the "id" values of the selected rows and
 * sends them with db and nis. The answer is shown through generateAHistoriList; an empty list
 * gives a toast, and an error status or a failure opens TryAgain.
 */
package com.torvotra.payment.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.activity.TryAgain;
import com.torvotra.payment.fragment.adapter.AHistoriAdapter;
import com.torvotra.payment.fragment.model.AHariIni;
import com.torvotra.payment.fragment.model.AHariIniList;
import com.torvotra.payment.model.Group;
import com.torvotra.payment.model.GroupData;
import com.torvotra.payment.model.TahunAjar;
import com.torvotra.payment.model.TahunAjarData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoriFragment extends Fragment {
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon
     * screen orientation changes).
     */
    public HistoriFragment() {
    }
    View rootView;

    Spinner spinnerthajar;
    Spinner spinnerbulan;
    /**
     * Backing rows for the year spinner, one map per school year with the keys "id" and "name";
     * the spinner's positions index straight into this list.
     */
    List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();
    /**
     * Backing rows for the month spinner in the same "id"/"name" form, filled by loadbln in the
     * order the server returns them.
     */
    List<Map<String, Object>> rData1 = new ArrayList<Map<String, Object>>();

    HashMap<String,String>Hash_file_maps;

    Button lihat;
    private AHistoriAdapter adapter;
    private RecyclerView recyclerView;

    private String id_tahunajar, db, nis;
    /**
     * This field is replaced on every click of Lihat, and the callbacks dismiss whichever dialog
     * it holds when they run.
     */
    private ProgressDialog mProgress;
    private Target target = new Target();
    User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.histori_fragment, container, false);

        spinnerthajar=  (Spinner)rootView.findViewById(R.id.spinnerThnAjar);
        spinnerbulan=  (Spinner)rootView.findViewById(R.id.spinnerBln);
        lihat = (Button)rootView.findViewById(R.id.abs_lihat);
        db = target.getDbs();
        // The session user must be saved under "user_session", because nis comes from it here and
        // loadbln takes its fallback school year from it.
        user = PrefUtil.getUser(getContext(),"user_session");
        nis = user.getData().getNis();

        // loadbln runs right after this call returns and sets id_tahunajar before its own request
        // is sent. loadthajar's callback arrives later and reads that value to preselect the year.
        loadthajar();
        loadbln();

        lihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* Selected position of spinner */
                // Until a list has loaded, or when it came back empty, nothing is selected.
                if (spinnerthajar.getSelectedItemPosition() < 0 || spinnerbulan.getSelectedItemPosition() < 0) return;
                // These positions index rData and rData1 because each spinner's SimpleAdapter was
                // built from that list, so spinner row i is map i.
                Map<String, Object> selectedYear = rData.get(spinnerthajar.getSelectedItemPosition());
                Map<String, Object> selectedMonth = rData1.get(spinnerbulan.getSelectedItemPosition());
                // The history is asked for the school year selected in the spinner.
                String id_thajar = selectedYear.get("id").toString();
                String id_bln = selectedMonth.get("id").toString();

                // A new dialog is created on every click and dismissed when the answer or a
                // failure arrives.
                mProgress = new ProgressDialog(getContext());
                mProgress.setMessage("Please Wait...");
                mProgress.show();

                ApiInterface apiService =
                        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
                Call<AHariIniList> call = apiService.historiabsensi(db, nis, id_thajar, id_bln);

                // Show the calls "request url" string
                Log.wtf("URL Called", call.request().url() + "");
                call.enqueue(new Callback<AHariIniList>() {
                    @Override
                    public void onResponse(Call<AHariIniList> call, Response<AHariIniList> response) {
                        // An answer that arrives after the user has left the screen is dropped.
                        if (getContext() == null) return;
                        if (!response.isSuccessful()) {
                            // An error status is handled as a failed request.
                            mProgress.dismiss();
                            startActivity(new Intent(getContext(), TryAgain.class));
                            return;
                        }

                        ArrayList<AHariIni> historiList = response.body().getAHariIniArrayList();
                        // Both branches dismiss the dialog first. An empty history only shows a
                        // toast and leaves any earlier list on screen.
                        if (historiList.isEmpty()){

                            mProgress.dismiss();
                            Toast.makeText(getContext(),"tidak ada absensi!", Toast.LENGTH_SHORT).show();

                        }
                        else{

                            mProgress.dismiss();
                            generateAHistoriList(historiList);

                        }

                    }

                    @Override
                    public void onFailure(Call<AHariIniList> call, Throwable t) {
                        if (getContext() == null) return;
                        // A failed history request dismisses the dialog and then leaves this
                        // screen for TryAgain, unlike the two spinner loads, which only show a
                        // toast.
                        mProgress.dismiss();
                        Intent intent = new Intent(getContext(), TryAgain.class);
                        startActivity(intent);
                    }
                });
            }
        });

        return rootView;
    }

    private void loadthajar(){

        // Clearing first keeps rows from repeating if this runs again on the same fragment, since
        // rData is the list the year spinner's adapter reads.
        rData.clear();

        ApiInterface apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        Call<TahunAjar> call = apiService.tahunajar(db);

        // Show the calls "request url" string
        Log.wtf("URL Called", call.request().url() + "");
        call.enqueue(new Callback<TahunAjar>() {
            @Override
            public void onResponse(Call<TahunAjar> call, Response<TahunAjar> response) {
                // An answer that arrives after the user has left the screen is dropped.
                if (getContext() == null) return;

                if (response.isSuccessful()){
                    ArrayList<TahunAjarData> tahunAjarArrayList = response.body().getTahunAjarArrayList();

                    // Each school year becomes one map, so three returned years give rData rows 0,
                    // 1 and 2. Each row is shown by its name and later sent by its id.
                    for (int i = 0; i < tahunAjarArrayList.size(); i++) {
                        final Map<String, Object> cData = new HashMap<String, Object>();
                        cData.put("id", tahunAjarArrayList.get(i).getId_tahunajar());
                        cData.put("name", tahunAjarArrayList.get(i).getNama_tahunajar());
                        rData.add(cData);
                    }
                    // simple_spinner_dropdown_item with text1 shows only the "name" value of each
                    // row; "id" stays hidden but is read back on click.
                    SimpleAdapter adapter = new SimpleAdapter(getContext(), rData, android.R.layout.simple_spinner_dropdown_item, new String[]{"name"}, new int[]{android.R.id.text1});
                    spinnerthajar.setAdapter(adapter);
                    // The saved or session year, whose months loadbln lists, is selected first.
                    for (int i = 0; i < rData.size(); i++) {
                        // If several rows matched, the last one would win. If none matches, the
                        // spinner keeps the first row it shows by default.
                        if (rData.get(i).get("id").equals(id_tahunajar)) spinnerthajar.setSelection(i);
                    }


                } else {
                    // An error status is handled as a failed request.
                    Toast.makeText(getContext(),"Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<TahunAjar> call, Throwable t) {
                if (getContext() == null) return;

                Toast.makeText(getContext(),"Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void loadbln() {

        // id_tahunajar is set here, and the year spinner starts on it once its list arrives.
        id_tahunajar = TahunAjarUtil.getString(getContext(),"tahun_ajar");

        if(id_tahunajar ==  null){
            id_tahunajar = user.getData().getThn_ajar();
        }

        ApiInterface apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        // Months are requested once, for this id_tahunajar only, so picking another year in the
        // spinner does not reload them.
        Call<Group> call = apiService.statusgroup(db, nis, id_tahunajar);

        // Show the calls "request url" string
        Log.wtf("URL Called", call.request().url() + "");
        call.enqueue(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                // An answer that arrives after the user has left the screen is dropped.
                if (getContext() == null) return;
                if (!response.isSuccessful()) {
                    // An error status is handled as a failed request.
                    Toast.makeText(getContext(),"Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<GroupData> statusGroupArrayList = response.body().getStatusGroupArrayList();

                // An empty month list sets no adapter, which is the empty case the Lihat handler
                // guards against.
                if(!statusGroupArrayList.isEmpty()) {
                    for (int i = 0; i < statusGroupArrayList.size(); i++) {
                        final Map<String, Object> cData = new HashMap<String, Object>();
                        // Each month row stores the getTgl_jth value as its id and the getBulan
                        // value as its name; the click handler sends the id.
                        cData.put("id", statusGroupArrayList.get(i).getTgl_jth());
                        cData.put("name", statusGroupArrayList.get(i).getBulan());
                        rData1.add(cData);
                    }
                    SimpleAdapter adapter = new SimpleAdapter(getContext(), rData1, android.R.layout.simple_spinner_dropdown_item, new String[]{"name"}, new int[]{android.R.id.text1});
                    spinnerbulan.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<Group> call, Throwable t) {
                if (getContext() == null) return;
                Toast.makeText(getContext(),"Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();

            }
        });
    }


    @SuppressLint("WrongViewCast")
    private void generateAHistoriList(ArrayList<AHariIni> historiList) {
        // A new adapter is attached on each successful lookup, replacing the list from the
        // previous one.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_histori_list);
        adapter = new AHistoriAdapter(historiList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String toString() {
        // toString gives the fixed label "Histori" in place of the default class-and-hash text.
        return("Histori");
    }
}
