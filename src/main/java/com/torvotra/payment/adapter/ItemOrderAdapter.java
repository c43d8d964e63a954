/*
 * Displays the items of an order in row_item_order rows, each with the transaction name and the
 * paid amount, read straight from the list. The adapter is display only and never changes the list
 * or reacts to taps.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.ItemCheckoutData;

import java.util.ArrayList;

public class ItemOrderAdapter extends RecyclerView.Adapter<ItemOrderAdapter.ItemOrderViewHolder> {
    private ArrayList<ItemCheckoutData> dataList;

    public ItemOrderAdapter(ArrayList<ItemCheckoutData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ItemOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_order, parent, false);
        return new ItemOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemOrderViewHolder holder, int position) {
        holder.txtSpp.setText(dataList.get(position).getNama_transaksi());
        // The amount is concatenated as given. 75000 shows as "Rp. 75000", without separators.
        holder.txtNominal.setText("Rp. " + dataList.get(position).getNominal_dibayarkan());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (dataList == null) ? 0 : dataList.size();
    }

    /**
     * Holds the item_spp and item_nominal views, looked up once when the row is inflated.
     */
    class ItemOrderViewHolder extends RecyclerView.ViewHolder {
        TextView txtSpp, txtNominal;

        ItemOrderViewHolder(View itemView) {
            super(itemView);

            txtSpp = itemView.findViewById(R.id.item_spp);
            txtNominal = itemView.findViewById(R.id.item_nominal);
        }
    }
}
