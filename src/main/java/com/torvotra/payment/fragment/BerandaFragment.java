/*
 * Fetches the menu list for the database name from Target and shows it as a three-column grid.
 * onCreateView inflates the layout, then init reads the progress bar and db, then load sends the
 * request asynchronously. Its callback hides the progress bar and either shows a notice for an
 * empty list or passes the list to generateMenusList, which binds a new MenusAdapter to the grid.
 * init must run before load, because load reads db.
 */
package com.torvotra.payment.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.fragment.adapter.MenusAdapter;
import com.torvotra.payment.model.Menus;
import com.torvotra.payment.model.MenusData;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BerandaFragment extends Fragment {

    private RecyclerView recyclerView;
    private MenusAdapter adapter;
    private View rootView;
    /**
     * Target is used here only to supply the db value sent with the request.
     */
    private Target target = new Target();
    private String db;
    private ProgressBar progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        init();

        load();

        return rootView;
    }

    private void init(){

        progressbar = rootView.findViewById(R.id.progressBar);
        db = target.getDbs();

    }

    private void load(){

        //panggil retrofit
        ApiInterface apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);

        // The request carries only db, so the menu does not depend on the signed-in user.
        Call<Menus> call = apiService.menu(db);
        call.enqueue(new Callback<Menus>() {
            @Override
            public void onResponse(Call<Menus> call, Response<Menus> response) {

                // On an error status neither branch runs, so the progress bar is left as it is and
                // no notice appears.
                if (response.isSuccessful()){

                     if (response.body().getDataMenus().isEmpty()){

                         progressbar.setVisibility(View.GONE);
                         Toast.makeText(rootView.getContext(),"tidak ada menu!", Toast.LENGTH_SHORT).show();

                    }else{

                        progressbar.setVisibility(View.GONE);
                        ArrayList<MenusData> menusDetailArrayList = response.body().getDataMenus();
                        generateMenusList(menusDetailArrayList);
                    }
                }
            }

            @Override
            public void onFailure(Call<Menus> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(rootView.getContext(),"Something went wrong, please try later!",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void generateMenusList(ArrayList<MenusData> menusDetailArrayList) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rec_menus);
        // Each grid row holds three menu items, so seven items fill two full rows and put one item
        // on a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter is built on each call, replacing any earlier one rather than updating it.
        adapter = new MenusAdapter(menusDetailArrayList);
        recyclerView.setAdapter(adapter);

    }

}
