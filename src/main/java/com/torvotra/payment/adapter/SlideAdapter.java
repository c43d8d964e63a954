/*
 * Builds an image carousel of information items. Each slide loads a picture by its file name from
 * a fixed upload location and, when tapped, opens AInformasi with that image address, the title
 * and the body text. Binding both starts the image request and attaches the click handler, and
 * both read the list at the bound position.
 */
package com.torvotra.payment.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torvotra.payment.R;
import com.torvotra.payment.activity.AInformasi;
import com.torvotra.payment.model.InformasiData;

import java.util.ArrayList;

public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHolder> {

    private ArrayList<InformasiData> dataList;

    public SlideAdapter(ArrayList<InformasiData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_item, parent, false);

        return new SlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideViewHolder holder, final int position) {

        // The image address is the fixed upload base joined directly with the entry's name, and
        // the same string is later passed to the detail screen.
        final String imgURL = "http://portal.example/aplication/portal/controller/upload/"+dataList.get(position).getNama();


        Glide.with(holder.iv.getContext())
                .load(imgURL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().transform(new RoundedCorners(50)).error(R.drawable.pay).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.iv);

        holder.klik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives the computed address under "url", along with "judul"
                // and "isi" from the same entry.
                bundle.putString("url", imgURL);
                bundle.putString("judul", dataList.get(position).getJudul());
                bundle.putString("isi", dataList.get(position).getIsi_informasi());

                Intent intent = new Intent(holder.klik.getContext(), AInformasi.class);
                intent.putExtras(bundle);
                holder.klik.getContext().startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null before the RecyclerView asks for
        // its size, or this throws NullPointerException.
        return dataList.size();
    }

    class SlideViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        LinearLayout klik;

        SlideViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            klik = itemView.findViewById(R.id.klik);
        }

    }
}
