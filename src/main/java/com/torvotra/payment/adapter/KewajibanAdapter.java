/*
 * Lists obligations in row_detail_kewajiban rows, each with the transaction name and the amount
 * due, prefixed "Rp. ". Rows are only displayed; the list is never changed and has no click
 * handling.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.DetailKewajibanData;

import java.util.ArrayList;

public class KewajibanAdapter extends RecyclerView.Adapter<KewajibanAdapter.KewajibanViewHolder> {
    private ArrayList<DetailKewajibanData> dataList;

    public KewajibanAdapter(ArrayList<DetailKewajibanData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public KewajibanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_kewajiban, parent, false);
        return new KewajibanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KewajibanViewHolder holder, int position) {
        holder.txtSpp.setText(dataList.get(position).getNama_transaksi());
        // Shows getNominal, the amount owed, rather than a paid amount. A value of 200000 shows as
        // "Rp. 200000".
        holder.txtNominal.setText("Rp. " + dataList.get(position).getNominal());
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty.
        return (dataList == null) ? 0 : dataList.size();
    }

    class KewajibanViewHolder extends RecyclerView.ViewHolder {
        TextView txtSpp, txtNominal, txtTotal;

        /**
         * Only txt_spp and txt_nominal are looked up from the inflated row, once per holder.
         */
        KewajibanViewHolder(View itemView) {
            super(itemView);

            txtSpp = itemView.findViewById(R.id.txt_spp);
            txtNominal = itemView.findViewById(R.id.txt_nominal);
        }
    }
}
