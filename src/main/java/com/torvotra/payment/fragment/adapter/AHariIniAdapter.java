/*
 * Shows a list of AHariIni records as rows of the model layout, and opens DetailAbsensi when a
 * row's klik area is tapped. Each created holder reloads the session user's full name into a
 * shared field. Each bind reformats the record's year-month-day date to day-month name-year, sets
 * the date, NIS and getKata views, and installs a click listener. That listener sends the date,
 * NIS, user name and getKet text as Intent extras. Bind-time values are copied into final locals
 * because the adapter's date fields are shared and rewritten on every bind.
 */
package com.torvotra.payment.fragment.adapter;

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
import com.torvotra.payment.activity.DetailAbsensi;
import com.torvotra.payment.fragment.model.AHariIni;
import com.torvotra.payment.util.PrefUtil;

import java.util.ArrayList;

public class AHariIniAdapter extends RecyclerView.Adapter<AHariIniAdapter.AHariIniViewHolder> {

    private ArrayList<AHariIni> dataList;

    public AHariIniAdapter(ArrayList<AHariIni> dataList) {
        this.dataList = dataList;
    }

    /**
     * Shared scratch state for onBindViewHolder; after a scroll they describe whichever row was
     * bound last.
     */
    String th_tgl;
    int bln_tgl;
    String tgl;
    String bulan;
    String gabung;
    String nama_siswa;

    @Override
    @NonNull
    public AHariIniViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model, parent, false);

        // The same session full name for every row, taken from the "user_session" preference and
        // read back by the click listener at tap time.
        nama_siswa = PrefUtil.getUser(layoutView.getContext(), "user_session").getData().getFull_name();

        return new AHariIniViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final AHariIniViewHolder holder, final int position) {
        // Expects year-month-day with dashes, e.g. "2020-11-05" gives year "2020", month 11, day
        // "05"; a missing part or a non-numeric month throws instead of binding.
        th_tgl = dataList.get(position).getTgl().split("-")[0];
        bln_tgl = Integer.parseInt(dataList.get(position).getTgl().split("-")[1]);
        tgl = dataList.get(position).getTgl().split("-")[2];

        // Only 1 to 12 assign a name; another month value leaves bulan as set by the previous
        // bind.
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
        // "2020-11-05" becomes "05-November-2020".
        gabung = tgl+"-"+bulan+"-"+th_tgl;
        // keep this item's date; the field is overwritten by later binds
        final String tanggal = gabung;

        // Captured now so the extra matches this row even after the holder is rebound.
        final String kata = dataList.get(position).getKet();

        holder.txtTgl.setText(gabung);
        holder.txtNis.setText("NIS : "+dataList.get(position).getNis());
        holder.txtNama.setText(dataList.get(position).getKata());
        holder.klik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the locals above, the NIS is fetched from the list at click time with the
                // bind-time position.
                String nis = dataList.get(position).getNis();
                Bundle bundle = new Bundle();
                bundle.putString("tanggal",tanggal);
                bundle.putString("nis", nis);
                bundle.putString("nama_siswa",nama_siswa);
                bundle.putString("kata",kata);
                Intent intent = new Intent(holder.klik.getContext(), DetailAbsensi.class);
                intent.putExtras(bundle);
                holder.klik.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Treats a null list as zero rows.
        return (dataList == null) ? 0 : dataList.size();
    }

    class AHariIniViewHolder extends RecyclerView.ViewHolder {
        TextView txtNama, txtTgl, txtNis, txtKet;
        RelativeLayout klik;
        AHariIniViewHolder(View itemView) {
            super(itemView);
            txtTgl = itemView.findViewById(R.id.abs_tgl);
            txtNis = itemView.findViewById(R.id.abs_nis);
            txtNama = itemView.findViewById(R.id.abs_nama);
            txtKet = itemView.findViewById(R.id.abs_ket);
            klik = itemView.findViewById(R.id.klik);

        }
    }
}
