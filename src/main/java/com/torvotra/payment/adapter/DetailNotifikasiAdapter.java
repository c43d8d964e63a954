/*
 * Displays a read-only list of messages in row_detail_notifikasi rows, each with the sender's
 * name, a timestamp and the text. Each row is styled by its sender code when it is bound. The
 * adapter never changes the list and sets no click handlers, so any refresh has to come from the
 * caller supplying data.
 */
package com.torvotra.payment.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.DetailNotifikasiData;

import java.util.ArrayList;

public class DetailNotifikasiAdapter extends RecyclerView.Adapter<DetailNotifikasiAdapter.DetailNotifikasiViewHolder> {

    /**
     * List supplied by the caller and read on every bind. It may be null, which getItemCount
     * treats as empty.
     */
    private ArrayList<DetailNotifikasiData> dataList;

    public DetailNotifikasiAdapter(ArrayList<DetailNotifikasiData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public DetailNotifikasiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_notifikasi,parent,false);
        return new DetailNotifikasiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailNotifikasiViewHolder holder, int position) {

        // Rows whose sender is "a" get a green background and right-aligned name and text; other
        // rows get the layout's blank background and left alignment back, so a recycled holder
        // keeps neither. getSender() must not be null.
        if (dataList.get(position).getSender().equals("a") ){
            holder.pesan.setBackgroundColor(Color.rgb(153,255,153));
            holder.txtNamaUs.setGravity(Gravity.RIGHT);
            holder.txtPesan.setGravity(Gravity.RIGHT);
        } else {
            holder.pesan.setBackground(null);
            holder.txtNamaUs.setGravity(Gravity.LEFT);
            holder.txtPesan.setGravity(Gravity.LEFT);
        }
        // Text is set after the styling. The timestamp keeps the layout's own alignment in both
        // branches; only the name and message move.
        holder.txtNamaUs.setText(dataList.get(position).getNm());
        holder.txtTglJam.setText(dataList.get(position).getTgl_pesan());
        holder.txtPesan.setText(dataList.get(position).getIsi_pesan());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return (dataList == null) ? 0 : dataList.size();
    }

    /**
     * Caches the three text views and the psn container whose background marks a row as sent by
     * "a".
     */
    class DetailNotifikasiViewHolder extends RecyclerView.ViewHolder{
        TextView txtNamaUs;
        TextView txtTglJam;
        TextView txtPesan;
        RelativeLayout pesan;


        DetailNotifikasiViewHolder(View itemView) {
            super(itemView);
            txtNamaUs = itemView.findViewById(R.id.dtl_psn_nama_us);
            txtTglJam = itemView.findViewById(R.id.dtl_psn_tgl_jam);
            txtPesan = itemView.findViewById(R.id.dtl_psn);
            pesan = itemView.findViewById(R.id.psn);
        }
    }
}
