/*
 * Fills one transaction history row per list entry with the status name, amount, description and
 * date. Each holder inflates its row once and is rebound from the list as rows scroll into view,
 * and the caller's list is kept by reference and only read.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.RiwayatSakuData;

import java.util.ArrayList;

public class RiwayatSakuAdapter extends RecyclerView.Adapter<RiwayatSakuAdapter.RiwayatSakuViewHolder>{
    private ArrayList<RiwayatSakuData> dataList;

    public RiwayatSakuAdapter(ArrayList<RiwayatSakuData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RiwayatSakuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaksi_saku, parent, false);

        return new RiwayatSakuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RiwayatSakuViewHolder holder, int position) {
        holder.status.setText(dataList.get(position).getNama_status());
        // The amount is shown as its raw value after a "Rp. " prefix, so 15000 appears as "Rp.
        // 15000" with no digit grouping.
        holder.nominal.setText("Rp. "+dataList.get(position).getJumlah());
        // equals is called on the description, so an entry with a null description throws
        // NullPointerException during binding.
        if(dataList.get(position).getKeterangan().equals("Top Up")){
            holder.keterangan.setText(dataList.get(position).getKeterangan());
        }else{
            holder.keterangan.setText(dataList.get(position).getKeterangan());
        }
        holder.tanggal.setText(dataList.get(position).getTanggal());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    class RiwayatSakuViewHolder extends RecyclerView.ViewHolder{
        /**
         * The views are found once per holder, so binding needs no findViewById calls.
         */
        TextView status, nominal, tanggal, keterangan;

        RiwayatSakuViewHolder(View itemView){
            super(itemView);

            status = itemView.findViewById(R.id.tv_status);
            nominal = itemView.findViewById(R.id.tv_nominal);
            keterangan = itemView.findViewById(R.id.tv_keterangan);
            tanggal = itemView.findViewById(R.id.tv_tanggal);
        }
    }
}
