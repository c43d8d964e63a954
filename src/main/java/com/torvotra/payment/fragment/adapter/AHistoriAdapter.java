/*
 * Shows AHariIni records as read-only rows of the model_histori layout. Each row gets the
 * reformatted date, the NIS, the full name and the getKet text, with no click handling. Dates are
 * reformatted the same way as in the other adapters, using adapter fields that are overwritten on
 * every bind.
 */
package com.torvotra.payment.fragment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvotra.payment.R;
import com.torvotra.payment.fragment.model.AHariIni;

import java.util.ArrayList;

public class AHistoriAdapter extends RecyclerView.Adapter<AHistoriAdapter.AHistoriViewHolder> {

    private ArrayList<AHariIni> dataList;

    public AHistoriAdapter(ArrayList<AHariIni> dataList) {
        this.dataList = dataList;
    }

    /**
     * Reused by every bind; they only reflect the last row bound.
     */
    String th_tgl;
    int bln_tgl;
    String tgl;
    String bulan;
    String gabung;

    @Override
    @NonNull
    public AHistoriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_histori, parent, false);

        return new AHistoriViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final AHistoriViewHolder holder, final int position) {
        // Splits a year-month-day string such as "2018-08-17" into "2018", 8 and "17"; fewer than
        // three parts or a non-numeric month throws during binding.
        th_tgl = dataList.get(position).getTgl().split("-")[0];
        bln_tgl = Integer.parseInt(dataList.get(position).getTgl().split("-")[1]);
        tgl = dataList.get(position).getTgl().split("-")[2];

        // Maps 1 to 12 to Indonesian month names; other values leave bulan unchanged from the
        // previous bind.
        if (bln_tgl==1){
            bulan = "Januari";
        }if (bln_tgl==2){
            bulan = "Februari";
        }if (bln_tgl==3){
            bulan = "Maret";
        }if (bln_tgl==4){
            bulan = "April";
        }if (bln_tgl==5){
            bulan = "Mei";
        }if (bln_tgl==6){
            bulan = "Juni";
        }if (bln_tgl==7){
            bulan = "Juli";
        }if (bln_tgl==8){
            bulan = "Agustus";
        }if (bln_tgl==9){
            bulan = "September";
        }if (bln_tgl==10){
            bulan = "Oktober";
        }if (bln_tgl==11){
            bulan = "November";
        }if (bln_tgl==12){
            bulan = "Desember";
        }
        // "2018-08-17" is shown as "17-Agustus-2018".
        gabung = tgl+"-"+bulan+"-"+th_tgl;

        holder.txtTgl.setText(gabung);
        // The NIS and name views get fixed label prefixes, while txtKet shows getKet() as is.
        holder.txtNis.setText("NIS : "+dataList.get(position).getNis());
        holder.txtNama.setText("Nama Lengkap : "+dataList.get(position).getNama());
        holder.txtKet.setText(dataList.get(position).getKet());
     }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return (dataList == null) ? 0 : dataList.size();
    }

    class AHistoriViewHolder extends RecyclerView.ViewHolder {
        TextView txtNama, txtTgl, txtNis, txtKet;
        AHistoriViewHolder(View itemView) {
            super(itemView);
            txtTgl = itemView.findViewById(R.id.abs_tgl);
            txtNis = itemView.findViewById(R.id.abs_nis);
            txtNama = itemView.findViewById(R.id.abs_nama);
            txtKet = itemView.findViewById(R.id.abs_ket);
        }
    }
}
