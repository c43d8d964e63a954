/*
 * Shows a list of NilaiData rows from row_nilai_uts_islam_smt1, each giving the exam type, subject
 * name and score, without any click handling. RecyclerView inflates each row in
 * onCreateViewHolder, fills it in onBindViewHolder and sizes the list through getItemCount, all
 * over the constructor's list.
 */
package com.torvotra.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.NilaiData;

import java.util.ArrayList;

public class NilaUtsIslamSmt1Adapter extends RecyclerView.Adapter<NilaUtsIslamSmt1Adapter.NilaiUtsIslamSmt1ViewHolder>{
    private ArrayList<NilaiData> dataList;

    public NilaUtsIslamSmt1Adapter(ArrayList<NilaiData> dataList) {
        // The list is kept by reference, so rows reflect the caller's edits only after a notify
        // call, and a null list makes getItemCount throw.
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public NilaiUtsIslamSmt1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nilai_uts_islam_smt1, parent, false);
        return new NilaiUtsIslamSmt1ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NilaiUtsIslamSmt1ViewHolder holder, final int position) {
        // Every bind rewrites all three texts, so a recycled row keeps nothing from the item it
        // showed before.
        holder.txtJenis.setText(dataList.get(position).getNama_jenis_ujian());
        holder.txtMapel.setText(dataList.get(position).getNama_mapel());
        holder.txtNilai.setText(dataList.get(position).getNilai());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class NilaiUtsIslamSmt1ViewHolder extends RecyclerView.ViewHolder{
        TextView txtJenis;
        TextView txtMapel;
        TextView txtNilai;

        NilaiUtsIslamSmt1ViewHolder(View view){
            super(view);
            txtJenis = view.findViewById(R.id.n_jenis);
            txtMapel = view.findViewById(R.id.mapel);
            txtNilai = view.findViewById(R.id.nilai);
        }
    }
}
