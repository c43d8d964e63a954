/*
 * Shows one row per teacher message entry with the teacher name, a time label and the last message
 * text, and opens a detail screen for the tapped teacher. The RecyclerView calls
 * onCreateViewHolder to inflate a row and look up its views once, then onBindViewHolder to fill
 * them from the list and attach a click handler. The list is held by reference, so changes made by
 * its owner appear only after the adapter is notified.
 */
package com.torvotra.payment.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.activity.ADetailWKelas;
import com.torvotra.payment.model.WaliKelasData;

import java.util.ArrayList;

public class PesanWaliAdapter extends RecyclerView.Adapter<PesanWaliAdapter.PesanWaliViewHolder> {
    private ArrayList<WaliKelasData> dataList;

    public PesanWaliAdapter(ArrayList<WaliKelasData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public PesanWaliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pesan_wali, parent, false);

        return new PesanWaliViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PesanWaliViewHolder holder, final int position) {
        holder.txtNamaGuru.setText(dataList.get(position).getNama_guru());
        holder.txtTglJam.setText(dataList.get(position).getLbl());
        holder.txtPesan.setText(dataList.get(position).getPesan_last());

        // The handler reads the list at the position captured when this row was bound, so tapping
        // a row bound at index 2 opens the teacher stored at index 2 when the tap happens.
        holder.pesanwali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id_guru = dataList.get(position).getId_guru();
                Bundle data = new Bundle();
                // The detail screen receives the teacher id as a string extra under the key
                // "data".
                data.putString("data", id_guru);

                Intent intent = new Intent(holder.txtPesan.getContext(), ADetailWKelas.class);
                intent.putExtras(data);
                holder.txtPesan.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind runs before data is supplied.
        return dataList == null ? 0 : dataList.size();
    }

    class PesanWaliViewHolder extends RecyclerView.ViewHolder {
        TextView txtNamaGuru, txtTglJam, txtPesan;
        ImageView psnwaliDetail;
        RelativeLayout pesanwali;

        PesanWaliViewHolder(View itemView) {
            super(itemView);

            txtNamaGuru = itemView.findViewById(R.id.psnwali_nama_guru);
            txtTglJam = itemView.findViewById(R.id.psnwali_tgl_jam);
            txtPesan = itemView.findViewById(R.id.psnwali_last);
            psnwaliDetail = itemView.findViewById(R.id.pesanwalidetail);
            pesanwali = itemView.findViewById(R.id.psnwalii);
        }
    }
}
