/*
 * Lists bill groups by month, reusing the status-group row layout, and opens DetailTagihan for the
 * tapped month with its due date and month. After starting the detail screen it finishes the host,
 * so this adapter must be displayed inside an ATagihan.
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
import com.torvotra.payment.activity.ATagihan;
import com.torvotra.payment.activity.DetailTagihan;
import com.torvotra.payment.model.GroupData;

import java.util.ArrayList;

public class TagihanGroupAdapter extends RecyclerView.Adapter<TagihanGroupAdapter.TagihanViewHolder>{
    private ArrayList<GroupData> dataList;

    public TagihanGroupAdapter(ArrayList<GroupData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public TagihanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status_bayar, parent, false);

        return new TagihanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagihanViewHolder holder, final int position) {
        // A month value of "5" displays as "BULAN 5".
        holder.txtBulan.setText("BULAN "+dataList.get(position).getBulan());

        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read at click time from the position captured when the row was
                // bound.
                String tgl_jth = dataList.get(position).getTgl_jth();
                String bulan = dataList.get(position).getBulan();

                Bundle data = new Bundle();
                data.putString("tgl_jth", tgl_jth);
                data.putString("bulan", bulan);

                // After DetailTagihan starts, the hosting context is cast to ATagihan and
                // finished, so Back from the detail screen does not return to this list. Any other
                // host throws ClassCastException.
                Intent intent = new Intent(holder.group.getContext(), DetailTagihan.class);
                intent.putExtras(data);
                holder.group.getContext().startActivity(intent);
                ((ATagihan)holder.group.getContext()).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, otherwise this throws NullPointerException when the count is
        // queried.
        return dataList.size();
    }

    class TagihanViewHolder extends RecyclerView.ViewHolder{
        TextView txtBulan;
        RelativeLayout group;

        TagihanViewHolder(View itemView){
            super(itemView);

            txtBulan = itemView.findViewById(R.id.st_bulan);
            group = itemView.findViewById(R.id.a);
        }
    }
}
