/*
 * Shows a read-only list of the items being paid for, one row_item_order row each, with the
 * transaction name and the amount. No clicks, dialogs or server calls are involved.
 */
package com.torvotra.payment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.DetailSiapBayarData;

import java.util.ArrayList;

public class DetailSiapBayarAdapter extends RecyclerView.Adapter<DetailSiapBayarAdapter.DetailSiapBayarViewHolder> {

    private ArrayList<DetailSiapBayarData> dataList;

    public DetailSiapBayarAdapter(ArrayList<DetailSiapBayarData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public DetailSiapBayarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_order,parent,false);
        return new DetailSiapBayarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailSiapBayarViewHolder holder, int position) {
        holder.txtSpp.setText(dataList.get(position).getNama_transaksi());
        // The amount is joined to the prefix as returned. A value of 150000 shows as "Rp. 150000",
        // with no digit grouping.
        holder.txtNominal.setText("Rp. "+dataList.get(position).getNominal_dibayarkan());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return (dataList == null) ? 0 : dataList.size();
    }

    /**
     * Uses item_spp and item_nominal, the ids in row_item_order, which ItemOrderAdapter inflates
     * too.
     */
    class DetailSiapBayarViewHolder extends RecyclerView.ViewHolder {

        TextView txtSpp,txtNominal;

        DetailSiapBayarViewHolder(View itemView) {
            super(itemView);

            txtSpp = itemView.findViewById(R.id.item_spp);
            txtNominal = itemView.findViewById(R.id.item_nominal);
        }
    }
}
