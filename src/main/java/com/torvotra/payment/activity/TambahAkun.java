/*
 * Lets the user add a second or third account, or switch between accounts. init reads the users
 * saved by AkunDuaUtil under "akun_dua" and by AkunTigaUtil under "akun_tiga". The add row is
 * disabled once both exist; otherwise it opens LoginDua when akundua is missing and LoginTiga when
 * only akuntiga is missing. The switch row opens ListAkun only when akundua exists. Coming back to
 * this screen through onRestart sends the user to Main instead.
 */
package com.torvotra.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.util.AkunDuaUtil;
import com.torvotra.payment.util.AkunTigaUtil;

public class TambahAkun extends AppCompatActivity {
    private RelativeLayout rTambah,rGanti;
    private User akundua,akuntiga;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tambah_akun);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        listener();
    }
    private void init() {
        rTambah = (RelativeLayout)findViewById(R.id.rtakun);
        rGanti = (RelativeLayout)findViewById(R.id.rgakun);

        akundua = AkunDuaUtil.getUser(TambahAkun.this,"akun_dua");
        akuntiga = AkunTigaUtil.getUser(TambahAkun.this,"akun_tiga");

        // When both slots are filled there is nothing left to add, so the add row stops accepting
        // clicks.
        if (akundua != null && akuntiga != null){
            rTambah.setEnabled(false);
        }else {
            rTambah.setEnabled(true);
        }
    }
    private void listener() {
        rTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //kalau kosong ke akun dua
                if (akundua == null){
                    Intent i = new Intent(TambahAkun.this,LoginDua.class);
                    startActivity(i);
                    finish();
                //kalau akun dua sudah ada tapi akun tiga kosong ke akun tiga
                }else {
                    Intent i = new Intent(TambahAkun.this,LoginTiga.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        rGanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without akundua there is no other account to switch to, so only a toast appears.
                if (akundua == null) {
                    Toast.makeText(TambahAkun.this, "tidak ada akun lain", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(TambahAkun.this, ListAkun.class);
                    startActivity(i);
                    finish();
                }
            }
        });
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
        startActivity(new Intent(TambahAkun.this,Main.class));
        TambahAkun.this.finish();
    }
}
