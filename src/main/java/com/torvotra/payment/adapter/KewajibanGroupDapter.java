/*
 * Lists GroupData entries as rows that each show "BULAN " followed by the month value, and opens
 * DetailKewajiban for the tapped row. RecyclerView calls onCreateViewHolder to inflate
 * row_new_kewajiban, onBindViewHolder to fill the label and attach a click listener, and
 * getItemCount to size the list, and all three read the one list given to the constructor.
 */
package com.torvotra.payment.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.activity.DetailKewajiban;
import com.torvotra.payment.model.GroupData;

import java.util.ArrayList;

public class KewajibanGroupDapter extends RecyclerView.Adapter<KewajibanGroupDapter.KewajibanGroupViewHolder>{
    /**
     * Kept by reference, not copied, so the caller's later edits show only after a notify call on
     * this adapter; a null list makes getItemCount throw.
     */
    private ArrayList<GroupData> dataList;

    public KewajibanGroupDapter(ArrayList<GroupData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public KewajibanGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_kewajiban, parent, false);
        return new KewajibanGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final KewajibanGroupViewHolder holder, final int position) {
        // A getBulan of "3" gives the label "BULAN 3"; a null month gives "BULAN null".
        holder.txtBulan.setText("BULAN "+dataList.get(position).getBulan());
        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row at the position captured when this holder was last bound, not one
                // looked up at click time.
                String tgl_jth = dataList.get(position).getTgl_jth();
                String bulan = dataList.get(position).getBulan();
                Bundle mBundle = new Bundle();
                // The values travel under the keys "tgl_jth" and "bulan", so DetailKewajiban has
                // to read them by these exact names.
                mBundle.putString("tgl_jth",tgl_jth);
                mBundle.putString("bulan",bulan);
                Intent intent = new Intent(holder.group.getContext(), DetailKewajiban.class);
                intent.putExtras(mBundle);
                holder.group.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class KewajibanGroupViewHolder extends RecyclerView.ViewHolder{
        TextView txtBulan;
        RelativeLayout group;

        KewajibanGroupViewHolder(View view){
            super(view);
            txtBulan = view.findViewById(R.id.nk_bulan);
            group = view.findViewById(R.id.a);
        }
    }
}
