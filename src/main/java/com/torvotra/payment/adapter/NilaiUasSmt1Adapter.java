/*
 * Shows a list of NilaiData rows via row_nilai_uas_smt1, each with the exam type, subject and
 * score, and handles no clicks. RecyclerView inflates a row in onCreateViewHolder, fills its three
 * TextViews in onBindViewHolder and reads the size from getItemCount, all over the list held from
 * the constructor.
 */
package com.torvotra.payment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.model.NilaiData;

import java.util.ArrayList;

public class NilaiUasSmt1Adapter extends RecyclerView.Adapter<NilaiUasSmt1Adapter.NilaiUasAdapterViewHolder>{
    private ArrayList<NilaiData> dataList;

    public NilaiUasSmt1Adapter(ArrayList<NilaiData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public NilaiUasAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the row use the parent's layout params while
        // RecyclerView itself decides when to add it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nilai_uas_smt1, parent, false);
        return new NilaiUasAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NilaiUasAdapterViewHolder holder, final int position) {
        holder.txtJenis.setText(dataList.get(position).getNama_jenis_ujian());
        holder.txtMapel.setText(dataList.get(position).getNama_mapel());
        holder.txtNilai.setText(dataList.get(position).getNilai());
    }

    @Override
    public int getItemCount() {
        // Throws on a null list, so the constructor needs a non-null one; an empty list simply
        // shows no rows.
        return dataList.size();
    }

    class NilaiUasAdapterViewHolder extends RecyclerView.ViewHolder{
        TextView txtJenis;
        TextView txtMapel;
        TextView txtNilai;

        NilaiUasAdapterViewHolder(View view){
            super(view);
            txtJenis = view.findViewById(R.id.n_jenis);
            txtMapel = view.findViewById(R.id.mapel);
            txtNilai = view.findViewById(R.id.nilai);
        }
    }
}
