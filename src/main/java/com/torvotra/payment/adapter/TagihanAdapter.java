/*
 * Fills a simple bill list, one row per entry with the transaction name and its amount prefixed
 * with "Rp. ". Rows have no click handling, and the list is held by reference and only read.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.TagihanData;

import java.util.ArrayList;

public class TagihanAdapter extends RecyclerView.Adapter<TagihanAdapter.TagihanViewHolder> {
    private ArrayList<TagihanData> dataList;

    public TagihanAdapter(ArrayList<TagihanData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public TagihanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tagihan, parent, false);

        return new TagihanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagihanViewHolder holder, int position) {
        holder.tgSpp.setText(dataList.get(position).getNama_transaksi());
        // The amount is concatenated as it is, so 100000 appears as "Rp. 100000".
        holder.tgNominal.setText("Rp. "+dataList.get(position).getNominal());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    class TagihanViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds the two text views, found once per inflated row.
         */
        TextView tgSpp, tgNominal;

        TagihanViewHolder(View itemView){
            super(itemView);

            tgSpp = itemView.findViewById(R.id.tg_spp);
            tgNominal = itemView.findViewById(R.id.tg_nominal);
        }
    }
}
