/*
 * Lists payment items and starts payment for a tapped one. Each bind sets the item name, the
 * outstanding amount and the status, and picks the button label and the visible views from the
 * name, the cicil flag and the status. A tap shows a progress dialog, loads the session ids
 * through init, then takes one of three paths: a "Uang Saku" item asks for an amount in a popup,
 * an item with cicil "1" asks in a popup prefilled with its nominal, and any other item goes to
 * createbayar at once. A successful response opens the Checkout screen with the order figures and
 * finishes the hosting ABayar activity. Request fields and the progress dialog live in adapter
 * fields shared by all rows.
 */
package com.torvotra.payment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.activity.ABayar;
import com.torvotra.payment.model.BayarData;
import com.torvotra.payment.model.Checkout;
import com.torvotra.payment.model.CheckoutData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BayarAdapter extends RecyclerView.Adapter<BayarAdapter.BayarViewHolder> {

    /**
     * Kept as passed; rows are read from it by position both at bind time and at tap time.
     */
    private ArrayList<BayarData> dataList;

    /**
     * One dialog shared by all rows; each tap replaces it through dialog(v).
     */
    private ProgressDialog mProgress;

    private Target target = new Target();

    /**
     * db is set when a row view is created, nis, id_tahunajar and id_user are set by init on each
     * tap, id_master_trans_sis is set by the tap itself, and tampung holds the amount that
     * prefills the cicil popup. Because these fields are shared, a popup request sends whatever
     * the latest tap stored.
     */
    private String db,nis,id_tahunajar,id_user,id_master_trans_sis,tampung;

    public BayarAdapter(ArrayList<BayarData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public BayarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bayar, parent, false);

        // Read again for every new row view from the same Target, so it is set before any tap can
        // need it.
        db = target.getDbs();

        return new BayarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BayarViewHolder holder, final int position) {

        // These three must be non-null, since each one is compared with equals below.
        String nama_transaksi = dataList.get(position).getNama_transaksi();
        String cicil = dataList.get(position).getCicil();
        String status = dataList.get(position).getStatus();

        // Views are recycled, so the button starts each bind as the layout's "Bayar" before a
        // top-up or instalment row renames it. Visibility is set only by the status checks below.
        holder.bayar.setText("Bayar");
        // The status checks below run after this and decide the final visibility, so an unpaid
        // "Uang Saku" row shows its amount again.
        if(nama_transaksi.equals("Uang Saku")){
            holder.bayar.setText("Top Up");
            holder.txtNominal.setVisibility(View.GONE);
        }

        // Checked after the name, so an item that is both "Uang Saku" and cicil "1" is labelled
        // "Cicil".
        if(cicil.equals("1")){
            holder.bayar.setText("Cicil");
            // tampung is overwritten on every bind of an instalment row; the click sets it again
            // to the tapped row's nominal before the popup is pre-filled with it.
            tampung = dataList.get(position).getNominal();
        }

        // A paid row swaps the amount and the button for the done image and the payment date.
        if(status.equals("Sudah Dibayar")){
            holder.txtNominal.setVisibility(View.GONE);
            holder.bayar.setVisibility(View.GONE);
            holder.imgDone.setVisibility(View.VISIBLE);
            holder.txtTanggal.setVisibility(View.VISIBLE);
            holder.txtTanggal.setText(dataList.get(position).getTgl());
        }

        // An unpaid row restores the amount and the button that a recycled view may have hidden
        // for a paid item.
        if(status.equals("Belum Dibayar")){
            holder.txtNominal.setVisibility(View.VISIBLE);
            holder.bayar.setVisibility(View.VISIBLE);
            holder.imgDone.setVisibility(View.GONE);
            holder.txtTanggal.setVisibility(View.GONE);
        }

        holder.txtSpp.setText(dataList.get(position).getNama_transaksi());
        // The row shows tot_kekurangan, while the cicil popup is prefilled from getNominal, a
        // separate field.
        holder.txtNominal.setText("Rp. "+dataList.get(position).getTot_kekurangan());
        holder.txtStatus.setText(dataList.get(position).getStatus());

        // Set again on every bind, so a recycled row view always pays for the item it currently
        // shows.
        holder.bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Order matters: the progress dialog must exist before any branch dismisses it,
                // and init must load the session ids before a request or popup uses them.
                dialog(v);
                init(v);

                // The path is chosen from the name text just bound to txtSpp, which holds the same
                // value as getNama_transaksi.
                final String s = holder.txtSpp.getText().toString();
                final String cicil1 = dataList.get(position).getCicil();
                id_master_trans_sis = dataList.get(position).getId_master_trans_sis();

                // Both popup paths dismiss the progress dialog first so the user can type; the
                // popup's own request then runs without one.
                if(s.equals("Uang Saku")) {
                    mProgress.dismiss();
                    displayPopupWindow(v);
                }else if(cicil1.equals("1")){
                    mProgress.dismiss();
                    tampung = dataList.get(position).getNominal();
                    displayPopupCicil(v);
                }else {
                    // A plain item is paid in full: createbayar gets no amount, only the session
                    // ids and the item's transaction id.
                    ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
                    Call<Checkout> call = apiInterface.createbayar(db, nis, id_tahunajar, id_master_trans_sis, id_user);

                    Log.wtf("URL Called", call.request().url() + "");

                    call.enqueue(new Callback<Checkout>() {
                        @Override
                        public void onResponse(Call<Checkout> call, Response<Checkout> response) {
                            // A successful response must carry a body with a checkout list. For
                            // each entry the Checkout screen is started and the host is finished,
                            // so the adapter must be shown in an ABayar activity. An empty list
                            // starts nothing and leaves the screen open.
                            if (response.isSuccessful()) {
                                mProgress.dismiss();

                                Checkout resource = response.body();
                                ArrayList<CheckoutData> checkoutArrayList = resource.getCheckoutArrayList();
                                for(int i=0; i<checkoutArrayList.size(); i++){

                                    String id_order = checkoutArrayList.get(i).getId_order();
                                    String sub_total = checkoutArrayList.get(i).getSub_total();
                                    String biaya_admin = checkoutArrayList.get(i).getBiaya_admin();
                                    String grand_total = checkoutArrayList.get(i).getGrand_total();
                                    // trx_id and va come from the response itself, so every entry
                                    // in the list gets the same two values.
                                    String trx_id = resource.getTrx_id();
                                    String va = resource.getVa();

                                    Bundle args = new Bundle();
                                    args.putString("id_order", id_order);
                                    args.putString("sub_total", sub_total);
                                    args.putString("biaya_admin", biaya_admin);
                                    args.putString("grand_total", grand_total);
                                    args.putString("trx_id", trx_id);
                                    args.putString("va", va);

                                    // Named in full because the model class Checkout is imported
                                    // under the same simple name.
                                    Intent intent = new Intent(holder.bayar.getContext(), com.torvotra.payment.activity.Checkout.class);
                                    intent.putExtras(args);
                                    holder.bayar.getContext().startActivity(intent);
                                    ((ABayar) holder.bayar.getContext()).finish();

                                }
                            } else {
                                // An error status is handled as a failed request.
                                mProgress.dismiss();
                                Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // On a network failure the dialog closes and the list stays open, so the
                        // user can tap again.
                        @Override
                        public void onFailure(Call<Checkout> call, Throwable t) {
                            mProgress.dismiss();
                            Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class BayarViewHolder extends RecyclerView.ViewHolder {

        TextView txtSpp,txtNominal,txtStatus,txtTanggal;
        Button bayar;
        ImageView imgDone;

        /**
         * Looks up the row's views once per inflated row; onBindViewHolder only changes their text
         * and visibility.
         */
        BayarViewHolder(View view){
            super(view);

            txtSpp = (TextView) view.findViewById(R.id.byr_spp);
            txtNominal = (TextView) view.findViewById(R.id.byr_nominal);
            txtStatus = (TextView) view.findViewById(R.id.byr_status);

            txtTanggal = (TextView) view.findViewById(R.id.byr_tgl);
            imgDone = (ImageView) view.findViewById(R.id.byr_img);
            bayar = (Button) view.findViewById(R.id.byr_bayar);
        }
    }

    /**
     * Uses the tapped view's context, the hosting activity, so the dialog appears over the list.
     */
    private void dialog(View v){
        mProgress = new ProgressDialog(v.getContext());
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }

    /**
     * Reads the session user on every tap, so a change to the stored session is picked up without
     * rebuilding the adapter.
     */
    private void init(View v){
        User user = PrefUtil.getUser(v.getContext(),"user_session");
        nis = user.getData().getNis();
        id_tahunajar = user.getData().getThn_ajar();
        id_user = user.getData().getId_user();
    }

    /**
     * Asks for a free amount for the "Uang Saku" item. The popup is not cancelable, so only its
     * two buttons close it. AlertDialog buttons close the popup on click, so an empty amount shows
     * a toast and the user must tap the row again.
     */
    private void displayPopupWindow(final View v) {
        final View customView = ((LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_popup_saku, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
        alertDialogBuilder.setView(customView);

        final EditText saku = (EditText) customView.findViewById(R.id.saku);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Bayar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                String s = saku.getText().toString();

                                if(s.equals("")){
                                    Toast.makeText(customView.getContext(), "nominal masih kosong!", Toast.LENGTH_SHORT).show();
                                } else {
                                    ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
                                    // The typed text is sent as is: entering "50000" sends "50000"
                                    // as the amount, together with the session ids and the tapped
                                    // item's id_master_trans_sis.
                                    Call<Checkout> call = apiInterface.createbayarsaku(db, nis, id_tahunajar, id_master_trans_sis, id_user, s);

                                    Log.wtf("URL Called", call.request().url() + "");

                                    call.enqueue(new Callback<Checkout>() {
                                        @Override
                                        public void onResponse(Call<Checkout> call, Response<Checkout> response) {
                                            if (!response.isSuccessful()) {
                                                // An error status is handled as a failed request.
                                                Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // The body must be present with a checkout list; each
                                            // entry launches Checkout exactly as the direct path
                                            // does.
                                            Checkout resource = response.body();
                                            ArrayList<CheckoutData> checkoutArrayList = resource.getCheckoutArrayList();
                                            for(int i=0; i<checkoutArrayList.size(); i++){

                                                String id_order = checkoutArrayList.get(i).getId_order();
                                                String sub_total = checkoutArrayList.get(i).getSub_total();
                                                String biaya_admin = checkoutArrayList.get(i).getBiaya_admin();
                                                String grand_total = checkoutArrayList.get(i).getGrand_total();
                                                String trx_id = resource.getTrx_id();
                                                String va = resource.getVa();

                                                Bundle args = new Bundle();
                                                args.putString("id_order", id_order);
                                                args.putString("sub_total", sub_total);
                                                args.putString("biaya_admin", biaya_admin);
                                                args.putString("grand_total", grand_total);
                                                args.putString("trx_id", trx_id);
                                                args.putString("va", va);

                                                // Started from the row view's context, the ABayar
                                                // activity the adapter is shown in, which is then
                                                // finished.
                                                Intent intent = new Intent(v.getContext(), com.torvotra.payment.activity.Checkout.class);
                                                intent.putExtras(args);
                                                v.getContext().startActivity(intent);
                                                ((ABayar) v.getContext()).finish();

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Checkout> call, Throwable t) {
                                            Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        })
                .setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            // Closes the popup without a request; the progress dialog was already
                            // dismissed before the popup opened.
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                                mProgress.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Same flow and layout as the "Uang Saku" popup, but the field starts filled with tampung, the
     * tapped item's nominal. The user may change it, and the edited text is what gets sent: a
     * prefill of "300000" changed to "100000" sends "100000".
     */
    private void displayPopupCicil(final View v) {
        final View customView = ((LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_popup_saku, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
        alertDialogBuilder.setView(customView);

        final EditText cicil = (EditText) customView.findViewById(R.id.saku);
        cicil.setText(tampung);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Bayar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                String s = cicil.getText().toString();

                                if(s.equals("")){
                                    Toast.makeText(customView.getContext(), "nominal masih kosong!", Toast.LENGTH_SHORT).show();
                                } else {
                                    ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
                                    // Uses the same createbayarsaku call as the "Uang Saku" popup;
                                    // only the prefill differs between the two.
                                    Call<Checkout> call = apiInterface.createbayarsaku(db, nis, id_tahunajar, id_master_trans_sis, id_user, s);

                                    Log.wtf("URL Called", call.request().url() + "");

                                    call.enqueue(new Callback<Checkout>() {
                                        @Override
                                        public void onResponse(Call<Checkout> call, Response<Checkout> response) {
                                            if (!response.isSuccessful()) {
                                                // An error status is handled as a failed request.
                                                Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            Checkout resource = response.body();
                                            ArrayList<CheckoutData> checkoutArrayList = resource.getCheckoutArrayList();
                                            for(int i=0; i<checkoutArrayList.size(); i++){

                                                String id_order = checkoutArrayList.get(i).getId_order();
                                                String sub_total = checkoutArrayList.get(i).getSub_total();
                                                String biaya_admin = checkoutArrayList.get(i).getBiaya_admin();
                                                String grand_total = checkoutArrayList.get(i).getGrand_total();
                                                String trx_id = resource.getTrx_id();
                                                String va = resource.getVa();

                                                Bundle args = new Bundle();
                                                args.putString("id_order", id_order);
                                                args.putString("sub_total", sub_total);
                                                args.putString("biaya_admin", biaya_admin);
                                                args.putString("grand_total", grand_total);
                                                args.putString("trx_id", trx_id);
                                                args.putString("va", va);

                                                // Opens Checkout with the same extras as the direct
                                                // path, keyed id_order through va.
                                                Intent intent = new Intent(v.getContext(), com.torvotra.payment.activity.Checkout.class);
                                                intent.putExtras(args);
                                                v.getContext().startActivity(intent);
                                                ((ABayar) v.getContext()).finish();

                                            }
                                        }

                                        // A network failure leaves the popup closed and the list
                                        // open for another try.
                                        @Override
                                        public void onFailure(Call<Checkout> call, Throwable t) {
                                            Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        })
                .setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                                mProgress.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }
}
