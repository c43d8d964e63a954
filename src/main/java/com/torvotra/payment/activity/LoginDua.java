/*
 * Runs a separate sign-in form that stores its result apart from the main session. When both
 * fields are filled and a network is active, it sends the username and password with the database
 * name from Target to the login endpoint. A non-error User is saved under "akun_dua" through
 * AkunDuaUtil, then ListAkun opens and this screen finishes. Wrong credentials, HTTP errors and
 * failures show a toast and keep the form. "user_session" is never written here, and back
 * navigation leads to TambahAkun.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvotra.payment.R;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.AkunDuaUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDua extends AppCompatActivity {
    private ProgressDialog mProgress;
    private EditText edtusername, edtpassword;
    private String username, password;
    private Target target = new Target();
    private Button login;
    /**
     * Set from Target in init and sent first with each login request.
     */
    private String db;
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginDua.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dua);
        // init must run before listener, because listener attaches the click handler to the button
        // that init looks up. In the other order, login would still be null.
        init();
        listener();
    }
    /**
     * A new dialog is built on each click, so mProgress stays null until the first click. Every
     * dismiss below runs only after this has been called.
     */
    private void dialog() {
        mProgress = new ProgressDialog(this);
        // Set your progress dialog Message
        mProgress.setMessage("Please Wait...");
        // Show your progress dialog
        mProgress.show();
    }
    private void init(){
        edtusername = (EditText) findViewById(R.id.username_dua);
        edtpassword = (EditText) findViewById(R.id.password_dua);
        login = (Button) findViewById(R.id.btnlogin_dua);

        db = target.getDbs();
    }
    private void listener(){
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
                loginAct();
            }
        });
    }
    private void loginAct() {
        username = edtusername.getText().toString();
        password = edtpassword.getText().toString();

        // Only the first empty field is flagged. The spinner shown by the click is closed before
        // returning so it does not stay on screen.
        if (TextUtils.isEmpty(username)) {
            mProgress.dismiss();
            edtusername.setError("Username cannot be empty!");
            return;
        }else if (TextUtils.isEmpty(password)) {
            mProgress.dismiss();
            edtpassword.setError("Password cannot be empty");
            return;
        }

        checkConnection();
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void checkConnection() {
        if (isOnline()) {
            // Sends no Firebase id, unlike the logintes call in Login.
            Call<User> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).login(db,username, password);

            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {

                        User user = response.body();
                        if (user != null) {
                            if (!user.isError()) {

                                mProgress.dismiss();
                                // The User is saved under "akun_dua" before ListAkun starts.
                                // finish() then takes this form off the back stack.
                                AkunDuaUtil.putUser(LoginDua.this,"akun_dua",user);
                                Intent iniIntet = new Intent(LoginDua.this,ListAkun.class);
                                startActivity(iniIntet);
                                finish();

                            } else {
                                mProgress.dismiss();
                                Toast.makeText(LoginDua.this, "username atau password salah!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(LoginDua.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(LoginDua.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no network the retry screen opens and this form stays underneath it.
            mProgress.dismiss();
            Intent iniIntent = new Intent(this, TryAgain.class);
            startActivity(iniIntent);
        }
    }

    /**
     * Back is redirected, so leaving this form always returns to TambahAkun, and finish() closes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        kembali();
    }

    protected void kembali() {
        Intent intent = new Intent(LoginDua.this,TambahAkun.class);
        startActivity(intent);
        finish();
    }
}
