/*
 * Shows the detail lines of a payment status, one row per entry with the amount, transaction name,
 * date and description. Rows are inflated once and rebound from the caller's list, and nothing
 * here reacts to taps.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.StatusData;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder>{
    private ArrayList<StatusData> dataList;

    public StatusAdapter(ArrayList<StatusData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_status, parent, false);

        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        // The amount is prefixed with "Rp. " without reformatting, so 250000 becomes "Rp. 250000".
        holder.txtNominal.setText("Rp. "+dataList.get(position).getNominal());
        holder.txtSpp.setText(dataList.get(position).getNama_transaksi());
        holder.txtTgl.setText(dataList.get(position).getTgl());
        // The description field fills the view named for the status.
        holder.txtStatus.setText(dataList.get(position).getKeterangan());
    }

    @Override
    public int getItemCount() {
        // A null list throws here when the RecyclerView asks for the count, so the constructor
        // must receive a non-null list.
        return dataList.size();
    }

    class StatusViewHolder extends RecyclerView.ViewHolder{
        TextView txtNominal, txtSpp, txtTgl, txtStatus;

        StatusViewHolder(View itemView){
            super(itemView);

            txtNominal = itemView.findViewById(R.id.st_nominal);
            txtSpp = itemView.findViewById(R.id.st_spp);
            txtTgl = itemView.findViewById(R.id.st_tgl);
            txtStatus = itemView.findViewById(R.id.st_status);
        }
    }
}
