/*
 * Lists NotifikasiData entries, each showing a name, a time label and the latest message, and
 * opens ADetailNotifikasi for the tapped entry. RecyclerView inflates row_notifikasi through
 * onCreateViewHolder, onBindViewHolder fills the three texts and sets a click listener on the psn
 * layout, and getItemCount reports the list size. Unlike the score adapters, this one counts a
 * null list as zero rows, so nothing is bound then.
 */
package com.torvotra.payment.adapter;

import android.annotation.SuppressLint;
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
import com.torvotra.payment.activity.ADetailNotifikasi;
import com.torvotra.payment.model.NotifikasiData;

import java.util.ArrayList;

public class NotifikasiAdapter extends RecyclerView.Adapter<NotifikasiAdapter.NotifikasiViewHolder>{
    private ArrayList<NotifikasiData> dataList;

    public NotifikasiAdapter(ArrayList<NotifikasiData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public NotifikasiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifikasi, parent, false);
        return new NotifikasiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotifikasiViewHolder holder, final int position) {
        holder.txtNamaUs.setText(dataList.get(position).getNama_us());
        holder.txtTglJam.setText(dataList.get(position).getLbl());
        holder.txtPesan.setText(dataList.get(position).getPesan_last());
        // The whole psn layout is the tap target; the listener reads id_user_log at the position
        // captured during binding and sends it under the key "data", the only extra the detail
        // screen receives.
        holder.pesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id_user_log = dataList.get(position).getId_user_log();
                Bundle mBundle = new Bundle();
                mBundle.putString("data",id_user_log);
                // psnDetail sits in the same inflated row as the tapped layout, so its context is
                // the one taken from the RecyclerView's parent in onCreateViewHolder.
                Intent intent = new Intent(holder.psnDetail.getContext(), ADetailNotifikasi.class);
                intent.putExtras(mBundle);
                holder.psnDetail.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero, so RecyclerView never calls onBindViewHolder and the get calls
        // there are never reached.
        return dataList == null ? 0 : dataList.size();
    }

    class NotifikasiViewHolder extends RecyclerView.ViewHolder{
        TextView txtNamaUs;
        TextView txtTglJam;
        TextView txtPesan;
        ImageView psnDetail;
        RelativeLayout pesan;

        /**
         * Lint's WrongViewCast check is silenced for the lookups below, so the types of pesandetail
         * and psn in row_notifikasi must match these fields or binding fails at run time.
         */
        @SuppressLint("WrongViewCast")
        NotifikasiViewHolder(View view){
            super(view);
            txtNamaUs = view.findViewById(R.id.psn_nama_us);
            txtTglJam = view.findViewById(R.id.psn_tgl_jam);
            txtPesan = view.findViewById(R.id.psn_last);
            psnDetail = view.findViewById(R.id.pesandetail);
            pesan = view.findViewById(R.id.psn);
        }
    }
}
