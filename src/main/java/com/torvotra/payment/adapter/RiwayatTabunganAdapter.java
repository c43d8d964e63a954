/*
 * Fills one savings transaction row per entry with the status, the amount and the date. Binding
 * picks which of two amount fields to show and prefixes it with "Rp. ", and the list is held by
 * reference and only read.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.RiwayatTabunganData;

import java.util.ArrayList;

public class RiwayatTabunganAdapter extends RecyclerView.Adapter<RiwayatTabunganAdapter.RiwayatTabunganViewHolder> {
    private ArrayList<RiwayatTabunganData> dataList;

    public RiwayatTabunganAdapter(ArrayList<RiwayatTabunganData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RiwayatTabunganViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaksi_tabungan, parent, false);

        return new RiwayatTabunganViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RiwayatTabunganViewHolder holder, int position) {
        holder.status.setText(dataList.get(position).getStatus());
        // The check is an exact string match: when the withdrawal field is "0" the deposit amount
        // is shown, so amb "0" and tab "20000" give "Rp. 20000", while any other text such as
        // "5000" shows the withdrawal. A null withdrawal field throws here.
        if(dataList.get(position).getNominal_amb().equals("0")){
            holder.nominal.setText("Rp. "+dataList.get(position).getNominal_tab());
        }else{
            holder.nominal.setText("Rp. "+dataList.get(position).getNominal_amb());
        }
        holder.tanggal.setText(dataList.get(position).getTgl());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    class RiwayatTabunganViewHolder extends RecyclerView.ViewHolder{
        TextView status, nominal, tanggal;

        RiwayatTabunganViewHolder(View itemView){
            super(itemView);

            status = itemView.findViewById(R.id.tv_status);
            nominal = itemView.findViewById(R.id.tv_nominal);
            tanggal = itemView.findViewById(R.id.tv_tanggal);
        }
    }
}
