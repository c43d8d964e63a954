/*
 * Shows the cart, one row_keranjang row per item with name, amount, transaction id and a cancel
 * button. Confirming a cancel shows a progress dialog and sends hapus with db and that row's id.
 * Once any HTTP reply arrives, AKeranjang is restarted with a fresh intent and the current one is
 * finished, so the list reloads from the server. Only a transport failure keeps the screen and
 * shows a toast.
 */
package com.torvotra.payment.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.activity.AKeranjang;
import com.torvotra.payment.model.KeranjangData;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeranjangAdapter extends RecyclerView.Adapter<KeranjangAdapter.KeranjangViewHolder> {

    private ArrayList<KeranjangData> dataList;
    /**
     * Only the newest progress dialog is kept. Each confirmed delete overwrites it, and each
     * callback dismisses whatever it holds at that moment.
     */
    private ProgressDialog mProgress;

    private Target target = new Target();
    /**
     * Database name for hapus. It is null until onCreateViewHolder first copies it from target,
     * which happens before any row exists to click.
     */
    private String db;

    public KeranjangAdapter(ArrayList<KeranjangData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public KeranjangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_keranjang, parent, false);
        db = target.getDbs();
        return new KeranjangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final KeranjangViewHolder holder, final int position) {
        holder.txtSpp.setText(dataList.get(position).getNama_transaksi());
        holder.txtNominal.setText("Rp. " + dataList.get(position).getNominal_dibayarkan());
        holder.txtIdtransaksi.setText(dataList.get(position).getId_transaksi());
        // Setting a new listener on every bind replaces the previous row's, so a recycled holder
        // acts only on its current item.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(v.getContext())
                        .setTitle("Hapus item")
                        .setMessage("Anda yakin ingin menghapus item ini?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is shown before the request is built, so it covers
                                // the whole round trip.
                                mProgress = new ProgressDialog(v.getContext());
                                mProgress.setMessage("Please Wait...");
                                mProgress.show();
                                // Uses the position captured at bind time and reads the id from
                                // dataList when Yes is tapped.
                                String id_transaksi = dataList.get(position).getId_transaksi();
                                ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.hapus(db, id_transaksi);
                                // Logs the resolved request URL at assert priority before the call
                                // is queued.
                                Log.wtf("URL Called", call.request().url() + "");

                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // Runs for every HTTP reply, success or error status
                                        // alike. Either way the dialog closes and the screen
                                        // reloads.
                                        mProgress.dismiss();
                                        // The new intent carries no extras. The context must be an
                                        // AKeranjang, or the cast on finish throws
                                        // ClassCastException.
                                        Intent intent = new Intent(holder.btnCancel.getContext(), AKeranjang.class);
                                        holder.btnCancel.getContext().startActivity(intent);
                                        ((AKeranjang) holder.btnCancel.getContext()).finish();
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // Only network or conversion failures reach here. The list
                                        // stays as it was and a toast is shown.
                                        mProgress.dismiss();
                                        Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // No-op. The dialog dismisses itself and nothing is deleted.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (dataList == null) ? 0 : dataList.size();
    }

    class KeranjangViewHolder extends RecyclerView.ViewHolder {

        TextView txtSpp,txtNominal,txtIdtransaksi;
        Button btnCancel;

        KeranjangViewHolder(View itemView) {
            super(itemView);

            txtSpp = itemView.findViewById(R.id.kr_spp);
            txtNominal = itemView.findViewById(R.id.kr_nominal);
            txtIdtransaksi = itemView.findViewById(R.id.kr_id_transaksi);
            btnCancel = itemView.findViewById(R.id.kr_cancel);
        }
    }
}
