/*
 * Displays a read-only conversation in row_detail_wali rows, each with a name, a message and a
 * timestamp. Each row is styled by whether its sender code is "b". The list is never changed here
 * and no click handling exists, so new messages appear only when the caller builds a new adapter
 * or list.
 */
package com.torvotra.payment.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.DetailWKelasData;

import java.util.ArrayList;

public class DetailPWaliAdapter extends RecyclerView.Adapter<DetailPWaliAdapter.DetailPWaliViewHolder> {

    /**
     * Caller's list, read on each bind. It may be null, which getItemCount reports as empty.
     */
    private ArrayList<DetailWKelasData> dataList;

    public DetailPWaliAdapter(ArrayList<DetailWKelasData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public DetailPWaliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_wali,parent,false);
        return new DetailPWaliViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailPWaliViewHolder holder, int position) {
        // Sender "b" is drawn green with name and text aligned right; every other sender is drawn
        // white with only the timestamp aligned right. Each branch sets all three alignments, so a
        // recycled holder keeps none of the other sender's. getSender() must not be null.
        if (dataList.get(position).getSender().equals("b") ){
            holder.pesan.setBackgroundColor(Color.rgb(153,255,153));
            holder.txtNama.setGravity(Gravity.RIGHT);
            holder.txtPesan.setGravity(Gravity.RIGHT);
            holder.txtTglJam.setGravity(Gravity.LEFT);
        } else {
            holder.pesan.setBackgroundColor(Color.WHITE);
            holder.txtNama.setGravity(Gravity.LEFT);
            holder.txtPesan.setGravity(Gravity.LEFT);
            holder.txtTglJam.setGravity(Gravity.RIGHT);
        }
        // Text is filled in after alignment and background, so the three values are rebound on
        // every recycle along with the styling.
        holder.txtNama.setText(dataList.get(position).getNm());
        holder.txtPesan.setText(dataList.get(position).getIsi_pesan());
        holder.txtTglJam.setText(dataList.get(position).getTgl_pesan());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than a NullPointerException.
        return (dataList == null) ? 0 : dataList.size();
    }

    /**
     * Looks up the row views once per inflated row_detail_wali. pesan is the psnwali container
     * whose background colour carries the sender styling.
     */
    class DetailPWaliViewHolder extends RecyclerView.ViewHolder {

        TextView txtNama;
        TextView txtTglJam;
        TextView txtPesan;
        RelativeLayout pesan;
        CardView tes;

        DetailPWaliViewHolder(View itemView) {
            super(itemView);

            txtNama = itemView.findViewById(R.id.dtl_psnwali_nama);
            txtTglJam = itemView.findViewById(R.id.dtl_psnwali_tgl_jam);
            txtPesan = itemView.findViewById(R.id.dtl_psnwali);
            pesan = itemView.findViewById(R.id.psnwali);
            tes = itemView.findViewById(R.id.tes);

        }
    }
}
