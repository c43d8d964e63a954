/*
 * Shows cart rows on the checkout screen and lets the user delete one on the server. Each bound
 * row gets a cancel listener. That listener asks for confirmation, shows a progress dialog through
 * dialog(), then sends hapus with db and the row's transaction id. db is read when a holder is
 * created, so it is set before any row can be clicked. A successful reply makes Checkout start a
 * copy of itself with the same extras, so the list is reloaded from scratch rather than edited in
 * place.
 */
package com.torvotra.payment.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.activity.Checkout;
import com.torvotra.payment.model.KeranjangData;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.CheckoutViewHolder> {

    private ArrayList<KeranjangData> dataList;
    /**
     * Holds only the latest progress dialog. Each confirmed delete replaces it, and each callback
     * dismisses whatever dialog it holds when that callback runs.
     */
    private ProgressDialog mProgress;

    private Target target = new Target();
    /**
     * Database name passed to hapus. It stays null until the first onCreateViewHolder call copies
     * it from target.
     */
    private String db;

    public CheckoutAdapter(ArrayList<KeranjangData> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public CheckoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_keranjang, parent, false);
        db = target.getDbs();
        return new CheckoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckoutViewHolder holder, final int position) {
        // Values are shown as the model returns them. An amount of 25000 shows as "Rp. 25000",
        // with no grouping.
        holder.txtSpp.setText(dataList.get(position).getNama_transaksi());
        holder.txtNominal.setText("Rp. " + dataList.get(position).getNominal_dibayarkan());
        holder.txtIdtransaksi.setText(dataList.get(position).getId_transaksi());
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(v.getContext())
                        .setTitle("Hapus item")
                        .setMessage("Anda yakin ingin menghapus item ini?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress dialog goes up before the request is built, so it
                                // covers the whole round trip.
                                dialog(v);
                                // position is the value captured at bind time, so the id is read
                                // from dataList at that index when Yes is tapped.
                                String id_transaksi = dataList.get(position).getId_transaksi();
                                ApiInterface apiService = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.hapus(db, id_transaksi);
                                // Logs the resolved request URL before the call is queued. Log.wtf
                                // writes it at the highest priority.
                                Log.wtf("URL Called", call.request().url() + "");

                                // On Android, Retrofit delivers both callbacks on the main thread,
                                // so the dialog and Toast calls inside them run on the UI thread.
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // Only a successful HTTP response reloads the screen.
                                        if (response.isSuccessful()) {
                                            mProgress.dismiss();
                                            // The list is refreshed by starting a new Checkout, with
                                            // the current one's extras ("va", "trx_id"), and
                                            // finishing the current one, so the row's context must
                                            // be a Checkout or the cast throws ClassCastException.
                                            Intent intent = new Intent(holder.btnCancel.getContext(), Checkout.class);
                                            intent.putExtras(((Checkout) holder.btnCancel.getContext()).getIntent());
                                            holder.btnCancel.getContext().startActivity(intent);
                                            ((Checkout) holder.btnCancel.getContext()).finish();
                                        } else {
                                            // An error status is handled as a failed request.
                                            mProgress.dismiss();
                                            Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // A network or conversion failure ends like an error
                                        // status: the progress dialog closes, a toast appears and
                                        // the list is unchanged.
                                        mProgress.dismiss();
                                        Toast.makeText(v.getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // Does nothing. The dialog closes on either button, and no request is
                            // sent.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return (dataList == null) ? 0 : dataList.size();
    }

    class CheckoutViewHolder extends RecyclerView.ViewHolder {

        TextView txtSpp,txtNominal,txtIdtransaksi;
        Button btnCancel;

        CheckoutViewHolder(View itemView) {
            super(itemView);

            txtSpp = itemView.findViewById(R.id.kr_spp);
            txtNominal = itemView.findViewById(R.id.kr_nominal);
            txtIdtransaksi = itemView.findViewById(R.id.kr_id_transaksi);
            btnCancel = itemView.findViewById(R.id.kr_cancel);
        }
    }

    /**
     * Builds a new progress dialog in the clicked view's context and stores it in mProgress, where
     * the callbacks will find it to dismiss it.
     */
    private void dialog(View v) {
        mProgress = new ProgressDialog(v.getContext());
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }
}
