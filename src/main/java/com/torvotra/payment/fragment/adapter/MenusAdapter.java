/*
 * Binds a list of menu entries to tiles, each showing a downloaded icon, a title and a badge, and
 * turns a tap into the start of the screen whose name matches the entry's menu name, or an update
 * prompt when no name matches. Session values read when a holder is created (the db name, the user
 * id and the stored tahun_ajar value) are kept in fields and reused by every later bind to ask for
 * badge counts. Only the Keranjang and Wali Kelas entries carry a badge. Each of them sends a
 * Retrofit request on every bind and writes the answer back only while the holder still shows that
 * entry.
 */
package com.torvotra.payment.fragment.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.torvotra.payment.R;
import com.torvotra.payment.activity.AAbsensi;
import com.torvotra.payment.activity.AAgenda;
import com.torvotra.payment.activity.ABayar;
import com.torvotra.payment.activity.AHistori;
import com.torvotra.payment.activity.AKeranjang;
import com.torvotra.payment.activity.AKewajiban;
import com.torvotra.payment.activity.ANilai;
import com.torvotra.payment.activity.AStatus;
import com.torvotra.payment.activity.ATagihan;
import com.torvotra.payment.activity.AWaliKelas;
import com.torvotra.payment.activity.Bantuan;
import com.torvotra.payment.activity.Info;
import com.torvotra.payment.activity.Tabungan;
import com.torvotra.payment.activity.UangSaku;
import com.torvotra.payment.model.BadgesKeranjang;
import com.torvotra.payment.model.BadgesWali;
import com.torvotra.payment.model.MenusData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenusAdapter extends RecyclerView.Adapter<MenusAdapter.MenusViewHolder> {
    /**
     * Kept by reference, not copied, so the item count, the titles and the tap routing all follow
     * whatever this list holds at the time they are read; this class never changes it.
     */
    private ArrayList<MenusData> dataList;
    /**
     * Source of the db value sent with both badge requests.
     */
    private Target target = new Target();
    /**
     * Filled in onCreateViewHolder rather than the constructor because reading them needs a
     * Context. They are set by the time the first holder is bound and are read again for each new
     * holder, so a changed session reaches the badges once new holders are made.
     */
    private String db, id_user, id_sesi;
    private User user;

    public MenusAdapter(ArrayList<MenusData> dataList) {
        this.dataList = dataList;

    }

    @NonNull
    @Override
    public MenusAdapter.MenusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menus_item, parent, false);
        // Runs once per created holder, not per bind, so a scroll that only recycles holders keeps
        // the values read earlier.
        db = target.getDbs();
        user = PrefUtil.getUser(view.getContext(), "user_session");
        id_user = user.getData().getId_user();
        id_sesi = TahunAjarUtil.getString(view.getContext(), "tahun_ajar");
        return new MenusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenusViewHolder holder, final int position) {
        // The icon URL is the fixed base followed by the entry's icon name as given: an icon value
        // of status.png loads the base with status.png appended, with no encoding or checking.
        final String baseUrl = "http://app-host.example/assets/menuapp/icon/";
        String imageUrl = baseUrl +dataList.get(position).getIcon();

        // Both listener callbacks return false, which leaves the event to Glide, so it still shows
        // the loaded image or, on failure, the pay drawable. Memory and disk caching are both off,
        // so every bind, including scrolling a tile back into view, downloads the icon again.
        // Corners are rounded with a radius of 50 pixels and the new image cross-fades in.
        Glide.with(holder.mImage.getContext()).load(imageUrl).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                com.bumptech.glide.request.target.Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   com.bumptech.glide.request.target.Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                .transform(new RoundedCorners(50))
                .error(R.drawable.pay)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.mImage);

        // The same string that is shown here is the one the tap handler and the badge checks
        // compare, so a displayed title is also the routing key.
        holder.mTitle.setText(dataList.get(position).getNama_menu());

        // The listener is set again on each bind, so a recycled tile routes by the entry it now
        // shows. The name is compared with exact, case-sensitive equals against fourteen names,
        // and each match starts its own screen with the name passed as the title extra. Any other
        // name, for example status in lower case, opens the update prompt instead.
        holder.lKlik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nammenu = dataList.get(position).getNama_menu();
                if(nammenu.equals("Status")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), AStatus.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Kewajiban")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), AKewajiban.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Tagihan")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), ATagihan.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Bayar")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), ABayar.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Histori")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), AHistori.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Tabungan")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), Tabungan.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Keranjang")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), AKeranjang.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Wali Kelas")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), AWaliKelas.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Absensi")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), AAbsensi.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Nilai")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), ANilai.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Agenda")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), AAgenda.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Uang Saku")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), UangSaku.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Bantuan")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), Bantuan.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else if(nammenu.equals("Informasi")){
                    Bundle args = new Bundle();
                    args.putString("title", nammenu);
                    Intent intent = new Intent(holder.lKlik.getContext(), Info.class);
                    intent.putExtras(args);
                    holder.lKlik.getContext().startActivity(intent);
                } else {
                    // Only names matched by none of the branches above reach this call; the tapped
                    // view supplies the Context for the dialog.
                    displayPopupWindow(view);
                }
            }
        });


        // A recycled holder starts with the layout's blank badge, not the one of its last item.
        holder.mBadge.setText("");
        // Clearing the background is needed because only a non-null count paints it red. Without
        // this, a recycled tile that once showed a count would keep a red box with no text.
        holder.mBadge.setBackground(null);

        // Badge requests are sent again every time this position is bound, so scrolling an item
        // back into view issues a new network call. An answer is written only while the holder
        // still shows the position that asked for it, not one it was recycled for since.
        if (dataList.get(position).getNama_menu().equals("Keranjang")) {
            // db and id_user come from the fields set when holders were created.
            Call<BadgesKeranjang> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).badgeskeranjang(db, id_user);
            // Logs the full request URL at assert level each time this tile is bound.
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<BadgesKeranjang>() {
                @Override
                public void onResponse(Call<BadgesKeranjang> call, Response<BadgesKeranjang> response) {
                    // Unsuccessful HTTP responses are ignored, so the badge keeps the blank it was
                    // bound with; only transport failures reach onFailure and show the toast.
                    if (response.isSuccessful() && holder.getAdapterPosition() == position) {
                        BadgesKeranjang badgesKeranjang = response.body();
                        String notif = badgesKeranjang.getKeranjang();
                        // A null count leaves the badge blank with no background, the same as the
                        // reset above. A count of 3 paints the badge red and shows 3. The text is
                        // shown exactly as the server sends it, so a value of 0 also gets a red
                        // badge.
                        if (badgesKeranjang.getKeranjang() == null) {
                            holder.mBadge.setText("");
                        } else {
                            holder.mBadge.setBackgroundColor(Color.RED);
                            holder.mBadge.setText(notif);
                        }
                    }
                }
                @Override
                public void onFailure(Call<BadgesKeranjang> call, Throwable t) {
                    // Runs for network or conversion failures whichever item the holder now shows,
                    // and leaves the badge blank from the bind reset.
                    Toast.makeText(holder.mBadge.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (dataList.get(position).getNama_menu().equals("Wali Kelas")) {
            // Same flow as the Keranjang badge, except that the request also sends id_sesi and the
            // count is read from getBelum_dibaca.
            Call<BadgesWali> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).badgepesan(db, id_user, id_sesi);
            Log.wtf("URL Called", call.request().url() + "");
            call.enqueue(new Callback<BadgesWali>() {
                @Override
                public void onResponse(Call<BadgesWali> call, Response<BadgesWali> response) {
                    if (response.isSuccessful() && holder.getAdapterPosition() == position) {
                        BadgesWali badgesWali = response.body();
                        String notif = badgesWali.getBelum_dibaca();
                        // Same outcome as the Keranjang badge: null leaves it blank, and any other
                        // value, including 0, is shown on red.
                        if (badgesWali.getBelum_dibaca() == null) {
                            holder.mBadge.setText("");
                        } else {
                            holder.mBadge.setBackgroundColor(Color.RED);
                            holder.mBadge.setText(notif);
                        }
                    }
                }
                @Override
                public void onFailure(Call<BadgesWali> call, Throwable t) {
                    // Shows the same toast as the Keranjang failure path, so a failure of both
                    // requests shows it twice.
                    Toast.makeText(holder.mBadge.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no tiles and binds none; an empty
        // list behaves the same way.
        return (dataList == null) ? 0 : dataList.size();
    }

    /**
     * Builds and shows a new dialog each time it is called, using the tapped view's Context.
     */
    private void displayPopupWindow(final View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(v.getContext());
        // Inflated with a null parent because the dialog, not a view group, hosts the view; layout
        // parameters on the root of popup_update are therefore not applied.
        View popupView = layoutInflater.inflate(R.layout.popup_update, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
        alertDialogBuilder.setView(popupView);

        // setCancelable(false) stops the back key and taps outside from closing the dialog, so it
        // closes only through one of its two buttons.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Perbarui", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the app's store page through whatever activity handles ACTION_VIEW for
                // this URI; the dialog closes by itself once a button is pressed.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.torvotra.payment"));
                v.getContext().startActivity(intent);
            }
        }).setNegativeButton("Nanti",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel also dismisses the dialog, and nothing else happens, so the
                        // prompt appears again on the next tap of an unmatched tile.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Holds the four views of one menus_item tile. lKlik is the tap target, mImage and mTitle show
     * the icon and name, and mBadge shows the count.
     */
    class MenusViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lKlik;
        ImageView mImage;
        TextView mTitle, mBadge;

        /**
         * The views are looked up once per created holder, so each bind reuses them instead of
         * searching the layout again.
         */
        MenusViewHolder(@NonNull View itemView) {
            super(itemView);
            lKlik = itemView.findViewById(R.id.klik);
            mImage = itemView.findViewById(R.id.ivImage);
            mTitle = itemView.findViewById(R.id.tvMenu);
            mBadge = itemView.findViewById(R.id.badge_notif);
        }
    }
}
