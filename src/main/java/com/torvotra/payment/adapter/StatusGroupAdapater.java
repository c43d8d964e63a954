/*
 * Lists payment status groups, one row per month labelled "BULAN " plus the month, and opens
 * DetailStatus for the tapped month. The click handler passes the group's due date and month as
 * string extras. The layout and view ids match those of TagihanGroupAdapter, but this adapter
 * leaves the current screen open.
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
import com.torvotra.payment.activity.DetailStatus;
import com.torvotra.payment.model.GroupData;

import java.util.ArrayList;

public class StatusGroupAdapater extends RecyclerView.Adapter<StatusGroupAdapater.StatusGroupViewHolder>{
    private ArrayList<GroupData> dataList;

    public StatusGroupAdapater(ArrayList<GroupData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public StatusGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status_bayar, parent, false);

        return new StatusGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusGroupViewHolder holder, final int position) {
        // A month value of "3" displays as "BULAN 3".
        holder.txtBulan.setText("BULAN "+dataList.get(position).getBulan());

        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read at click time from the position captured at bind.
                String tgl_jth = dataList.get(position).getTgl_jth();
                String bulan = dataList.get(position).getBulan();

                Bundle data = new Bundle();
                // Two string extras are sent, keyed "tgl_jth" and "bulan", and a null value is
                // stored as null.
                data.putString("tgl_jth", tgl_jth);
                data.putString("bulan", bulan);

                Intent intent = new Intent(holder.group.getContext(), DetailStatus.class);
                intent.putExtras(data);
                holder.group.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, otherwise this throws NullPointerException when the count is
        // queried.
        return dataList.size();
    }

    class StatusGroupViewHolder extends RecyclerView.ViewHolder{
        TextView txtBulan;
        RelativeLayout group;

        StatusGroupViewHolder(View itemView){
            super(itemView);

            txtBulan = itemView.findViewById(R.id.st_bulan);
            group = itemView.findViewById(R.id.a);
        }
    }
}
