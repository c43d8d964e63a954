/*
 * Shows agenda entries as rows with their date and title, and opens DetailAgenda for a tapped row.
 * Each bind sets the two texts and a click listener on the row container. The click copies nine
 * string fields of the entry into intent extras and starts the detail screen from the row's own
 * context.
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
import com.torvotra.payment.activity.DetailAgenda;
import com.torvotra.payment.model.AgendaData;

import java.util.ArrayList;

public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.AgendaAdapterViewHolder> {

    /**
     * Held as passed, not copied, so changes the caller makes to the list show only after the
     * adapter is notified.
     */
    public ArrayList<AgendaData> dataList;

    public AgendaAdapter(ArrayList<AgendaData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public AgendaAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_agenda, parent, false);
        return new AgendaAdapterViewHolder(view);
    }


    /**
     * The listener is replaced on each bind, and when tapped it reads the entry at the position
     * captured here.
     */
    @Override
    public void onBindViewHolder(final AgendaAdapterViewHolder holder, final int position) {
        holder.txtTanggal.setText(dataList.get(position).getTanggal());
        holder.txtJudul.setText(dataList.get(position).getJudul());

        holder.agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String judul = dataList.get(position).getJudul();
                String agenda = dataList.get(position).getAgenda();
                String jam = dataList.get(position).getJam();
                String tanggal = dataList.get(position).getTanggal();
                String id_kelas = dataList.get(position).getId_kelas();
                String nama_kelas = dataList.get(position).getNama_kelas();
                String id_guru = dataList.get(position).getId_guru();
                String nama_guru = dataList.get(position).getNama_guru();
                String id_sesi = dataList.get(position).getId_sesi();

                // Extras are keyed by field name, so the detail screen must read these same keys;
                // a null field is stored as a null extra.
                Bundle args = new Bundle();
                args.putString("judul",judul);
                args.putString("agenda",agenda);
                args.putString("jam",jam);
                args.putString("tanggal",tanggal);
                args.putString("id_kelas",id_kelas);
                args.putString("nama_kelas",nama_kelas);
                args.putString("id_guru",id_guru);
                args.putString("nama_guru",nama_guru);
                args.putString("id_sesi",id_sesi);

                // The row's context is used to start the activity, so no separate Context has to
                // be passed to the adapter.
                Intent intent = new Intent(holder.agenda.getContext(), DetailAgenda.class);
                intent.putExtras(args);
                holder.agenda.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Looks up the title, the date and the clickable container once per inflated row.
     */
    class AgendaAdapterViewHolder extends RecyclerView.ViewHolder{

        TextView txtJudul,txtTanggal;
        RelativeLayout agenda;

        AgendaAdapterViewHolder(View view){
            super(view);
            txtJudul = (TextView)view.findViewById(R.id.judulagenda);
            txtTanggal = (TextView)view.findViewById(R.id.tglagenda);
            agenda = (RelativeLayout)view.findViewById(R.id.agd);
        }

    }
}
