/*
 * Lists orders awaiting payment with the status, order number, amount and status time, and sends a
 * tap to one of two detail screens according to the order's type. Each tap starts the chosen
 * screen and then finishes the hosting screen, so the adapter depends on being shown inside an
 * ASiapBayar. The list is only read.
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
import com.torvotra.payment.activity.ADetailSiapBayar;
import com.torvotra.payment.activity.ADetailSiapBayartf;
import com.torvotra.payment.activity.ASiapBayar;
import com.torvotra.payment.model.SiapBayarData;

import java.util.ArrayList;

public class SiapBayarAdapter extends RecyclerView.Adapter<SiapBayarAdapter.SiapBayarViewHolder>{
    private ArrayList<SiapBayarData> dataList;

    public SiapBayarAdapter(ArrayList<SiapBayarData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public SiapBayarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_siap_bayar, parent, false);

        return new SiapBayarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SiapBayarViewHolder holder, final int position) {
        holder.status.setText(dataList.get(position).getStatbilling());
        // The order id follows an "ORDER #" prefix, so id 123 shows as "ORDER #123".
        holder.id_order.setText("ORDER #"+dataList.get(position).getId_order());
        holder.nominal.setText("Rp. "+dataList.get(position).getNominal());
        holder.tgljam.setText(dataList.get(position).getTglstatbilling());

        holder.dtlsiapbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Type and id are read at click time from the position captured at bind.
               String tipe = dataList.get(position).getTipe();
               String id_order = dataList.get(position).getId_order();


               // Only the exact type "createTransfer" takes the transfer path, which also passes
               // the amount under "grand_total". Every other value, including a different case,
               // opens ADetailSiapBayar with the id alone, and a null type throws
               // NullPointerException.
               if(tipe.equals("createTransfer")){
                   Bundle data = new Bundle();
                   data.putString("data", id_order);
                   data.putString("grand_total",dataList.get(position).getNominal());

                   Intent intent = new Intent(holder.dtlsiapbayar.getContext(), ADetailSiapBayartf.class);
                   intent.putExtras(data);
                   // After starting the activity, the row view's context is cast to ASiapBayar and
                   // finished, so Back skips this list. Any other host throws ClassCastException.
                   holder.dtlsiapbayar.getContext().startActivity(intent);
                   ((ASiapBayar)holder.dtlsiapbayar.getContext()).finish();
               }else{
                   Bundle data = new Bundle();
                   data.putString("data", id_order);
                   Intent intent = new Intent(holder.dtlsiapbayar.getContext(), ADetailSiapBayar.class);
                   intent.putExtras(data);
                   holder.dtlsiapbayar.getContext().startActivity(intent);
                   ((ASiapBayar)holder.dtlsiapbayar.getContext()).finish();
               }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    class SiapBayarViewHolder extends RecyclerView.ViewHolder{
        TextView status, nominal, tgljam, id_order;
        RelativeLayout dtlsiapbayar;


        SiapBayarViewHolder(View itemView){
            super(itemView);

            status = itemView.findViewById(R.id.sp_status);
            id_order = itemView.findViewById(R.id.sp_idorder);
            nominal = itemView.findViewById(R.id.sp_nominal);
            tgljam = itemView.findViewById(R.id.sp_tgljam);
            dtlsiapbayar = itemView.findViewById(R.id.dtlsiapbayar);

        }
    }
}
