/*
 * Shows a list of AHariIni records as rows of the model_bulan layout, and opens DetailAbsensi when
 * a row is tapped. onCreateViewHolder inflates a row and stores the session user's full name in a
 * shared field. onBindViewHolder turns each record's year-month-day date into day-month name-year,
 * fills the row, and attaches a click listener. That listener puts the date, NIS, that user name
 * and the record's getKet text into the Intent extras. The date parts and month name live in
 * adapter fields that each bind overwrites, so values needed at click time are first copied into
 * locals.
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

public class ABulanIniAdapter extends RecyclerView.Adapter<ABulanIniAdapter.ABulanIniViewHolder> {

    private ArrayList<AHariIni> dataList;

    public ABulanIniAdapter(ArrayList<AHariIni> dataList) {
        this.dataList = dataList;
    }

    /**
     * Scratch fields reused by every onBindViewHolder call; they only ever hold the most recently
     * bound row's values.
     */
    String th_tgl;
    int bln_tgl;
    String tgl;
    String bulan;
    String gabung;
    String nama_siswa;

    @Override
    @NonNull
    public ABulanIniViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_bulan, parent, false);
        
        // Read from the "user_session" preference each time a holder is created, so every row sees
        // the same value; the click listener reads this field when tapped.
        nama_siswa = PrefUtil.getUser(layoutView.getContext(), "user_session").getData().getFull_name();

        return new ABulanIniViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ABulanIniViewHolder holder, final int position) {
        // getTgl() needs at least three dash-separated parts with the year first: "2019-03-07"
        // gives th_tgl "2019", bln_tgl 3 and tgl "07". Fewer parts throw
        // ArrayIndexOutOfBoundsException, and a non-numeric month throws NumberFormatException.
        th_tgl = dataList.get(position).getTgl().split("-")[0];
        bln_tgl = Integer.parseInt(dataList.get(position).getTgl().split("-")[1]);
        tgl = dataList.get(position).getTgl().split("-")[2];

        // Months 1 to 12 map to Indonesian names; any other number matches no branch, so bulan
        // keeps the previous bind's name, or null on the first bind.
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
        // For "2019-03-07" this gives "07-Maret-2019", shown in txtTgl and passed on as "tanggal".
        gabung = tgl+"-"+bulan+"-"+th_tgl;
        // keep this item's date; the field is overwritten by later binds
        final String tanggal = gabung;

        // The "kata" extra carries getKet(), while the row's name view shows getKata().
        final String kata = dataList.get(position).getKet();

        holder.txtTgl.setText(gabung);
        holder.txtNis.setText("NIS : "+dataList.get(position).getNis());
        holder.txtNama.setText(dataList.get(position).getKata());
        holder.klik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up when tapped, using the position captured at bind time, whereas tanggal
                // and kata were fixed at bind.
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
        // A null list counts as empty, so nothing is bound.
        return (dataList == null) ? 0 : dataList.size();
    }

    class ABulanIniViewHolder extends RecyclerView.ViewHolder {
        TextView txtNama, txtTgl, txtNis, txtKet;
        RelativeLayout klik;
        ABulanIniViewHolder(View itemView) {
            super(itemView);
            txtTgl = itemView.findViewById(R.id.abs_tgl);
            txtNis = itemView.findViewById(R.id.abs_nis);
            txtNama = itemView.findViewById(R.id.abs_nama);
            txtKet = itemView.findViewById(R.id.abs_ket);
            klik = itemView.findViewById(R.id.klikbln);

        }
    }
}
