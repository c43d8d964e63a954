/*
 * Shows the signed-in student's name and a number fetched from the vaku endpoint, plus a button
 * that copies that number to the clipboard. onCreate opens a progress dialog and reads the user
 * under "user_session". It then requests the number with db and the user's id_user. The response
 * either prints the number, or prints a fixed message and hides the copy button. Six
 * expandableButton methods each toggle their own ExpandableRelativeLayout section. Both back and
 * up lead to onRestart, which opens UangSaku and finishes this screen.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.model.VAKu;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUp extends AppCompatActivity {

    private TextView namasiswa,vaku;
    private Button salin;
    private String namasis, iduser,db;
    private Target target = new Target();
    private ProgressDialog mProgress;
    /**
     * References to the six expandable sections, looked up again each time their button method
     * runs.
     */
    private ExpandableRelativeLayout exp1, exp2, exp3, exp4, exp5,exp6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog is shown before loadVa so the response callback, or the offline branch, has a
        // dialog to dismiss.
        dialog();
        init();
        loadVa();
        listener();
    }

    private void dialog() {
        mProgress = new ProgressDialog(TopUp.this);
        mProgress.setMessage("Please Wait...");
        mProgress.show();
    }
    private void init(){
        User user;
        vaku = (TextView)findViewById(R.id.vaku);
        namasiswa = (TextView) findViewById(R.id.namasis);
        salin = (Button) findViewById(R.id.salinvaku);
        db = target.getDbs();
        user = PrefUtil.getUser(TopUp.this,"user_session");
        iduser = user.getData().getId_user();
        namasis = user.getData().getFull_name();
        namasiswa.setText(namasis);
    }

    private void listener(){
        salin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text vaku shows at the moment of the click as a plain-text clip, and
                // repeats that text in a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String textCopied = vaku.getText().toString();
                ClipData clip = ClipData.newPlainText("Source Text", textCopied);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(TopUp.this,"VA berhasil di copy: "+textCopied,Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void loadVa(){
        if (isOnline()){
            Call<VAKu> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).vaku(db,iduser);
            call.enqueue(new Callback<VAKu>() {
                @Override
                public void onResponse(Call<VAKu> call, Response<VAKu> response) {
                    if (response.isSuccessful()){
                        mProgress.dismiss();
                        VAKu vaKu = response.body();
                        // A jml of "0" means there is no number to show: the fixed message
                        // replaces it and the copy button is hidden, so that message cannot be
                        // copied.
                        if (vaKu.getJml().equals("0")){
                            vaku.setText("Nomor VA belum diaktifkan");
                            salin.setVisibility(View.GONE);
                        }else {
                            vaku.setText(vaKu.getNo_va());
                        }

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(TopUp.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<VAKu> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(TopUp.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            // When offline, the dialog is closed here before TryAgain opens, because no callback
            // will run to close it.
            mProgress.dismiss();
            startActivity(new Intent(TopUp.this, TryAgain.class));
        }
    }

    //expendable
    public void expandableButton1(View view) {
        // Looks the section up on each call and flips it between expanded and collapsed; the other
        // five methods do the same for their own section ids.
        exp1 =(ExpandableRelativeLayout) findViewById(R.id.expandableLayout1);
        exp1.toggle(); // toggle expand and collapse
    }

    public void expandableButton2(View view) {
        exp2 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout2);
        exp2.toggle();
    }

    public void expandableButton3(View view) {
        exp3 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout3);
        exp3.toggle();
    }
    public void expandableButton4(View view) {
        exp4 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout4);
        exp4.toggle();
    }

    public void expandableButton5(View view) {
        exp5 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout5);
        exp5.toggle();
    }
    public void expandableButton6(View view) {
        exp6 = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout6);
        exp6.toggle();
    }
    @Override
    public void onBackPressed() {
        onRestart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(TopUp.this,UangSaku.class));
        TopUp.this.finish();
    }

}
