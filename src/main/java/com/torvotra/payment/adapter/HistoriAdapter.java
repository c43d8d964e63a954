/*
 * Lists past payments in row_histori rows. Each row shows the transaction name, a date, the
 * assessed amount, the amount paid with its office, and the remaining shortfall. Every amount is
 * given the "Rp. " prefix, and the adapter only reads the list it is handed.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.HistoriData;

import java.util.ArrayList;

public class HistoriAdapter extends RecyclerView.Adapter<HistoriAdapter.HistoriViewHolder> {

    private ArrayList<HistoriData> dataList;

    public HistoriAdapter(ArrayList<HistoriData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public HistoriViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_histori,parent,false);
        return new HistoriViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoriViewHolder holder, int position) {
        holder.rwspp.setText(dataList.get(position).getNama_transaksi());
        holder.rwtgl.setText(dataList.get(position).getTgl());
        holder.rwnominal.setText("Rp. "+dataList.get(position).getNominal_ketetapan());
        // The paid amount is followed by the office in brackets. A value of 150000 with office "A"
        // shows as "Rp. 150000 (A)".
        holder.rwdibayarkan.setText("Rp. "+dataList.get(position).getNominal_dibayarkan()+" ("+dataList.get(position).getOffice()+")");
        holder.rwkekurangan.setText("Rp. "+dataList.get(position).getKekurangan());
    }


    @Override
    public int getItemCount() {
        // Calls size() directly with no null check, so the list must be non-null before the
        // RecyclerView asks for a count.
        return dataList.size();
    }

    /**
     * Caches the five text views, looked up once per inflated row.
     */
    class  HistoriViewHolder extends RecyclerView.ViewHolder{

        TextView rwspp,rwtgl,rwnominal,rwdibayarkan,rwkekurangan;

        HistoriViewHolder(@NonNull View itemView) {
            super(itemView);
            rwspp = itemView.findViewById(R.id.rw_spp);
            rwtgl = itemView.findViewById(R.id.rw_tgl);
            rwnominal = itemView.findViewById(R.id.rw_nominal);
            rwdibayarkan = itemView.findViewById(R.id.rw_dibayarkan);
            rwkekurangan = itemView.findViewById(R.id.rw_kekurangan);
        }
    }
}
