/*
 * Runs the app's main sign-in screen. On start it shows a spinner, and if a User is stored under
 * "user_session" it re-checks the saved username and password with cekUser, opening Main when the
 * server still finds a match. Otherwise, and after that check is queued, init wires the form. A
 * click validates the fields, fetches the current academic year into TahunAjarUtil, reads the
 * stored Firebase id and sends logintes. A good reply saves the User under "user_session" and
 * "akun_satu", then opens Main. No network opens TryAgain.
 */
package com.torvotra.payment.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.torvotra.payment.R;
import com.torvotra.payment.model.Cek;
import com.torvotra.payment.model.TahunAjar;
import com.torvotra.payment.model.TahunAjarData;
import com.torvotra.payment.model.User;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.AkunSatuUtil;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    private static final String TAG = Login.class.getSimpleName();
    private EditText edtusername, edtpassword;
    private String username, password;
    private Button login;
    /**
     * Read from the "ah_firebase" preferences by displayFirebaseRegId and sent unchanged with
     * logintes; it is null when nothing is stored under "regId".
     */
    private String regId;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Replaced by every dialog() call and by init(). Callbacks read this field when they run, so
     * they dismiss whichever dialog it holds then, not necessarily the one shown when the request
     * was sent.
     */
    private ProgressDialog mProgress;

    /**
     * Filled from the academic-year reply. After the loop they hold the last list entry, and they
     * stay null if the first reply has an empty list.
     */
    private String nama_thajar, id_thajar;
    private Target target = new Target();

    public static void start(Context context) {
        Intent starter = new Intent(context, Login.class);
        context.startActivity(starter);
    }

    /**
     * db comes from Target and is the first argument of every API call here. savedUsername and
     * savedPassword are set only when a stored session exists.
     */
    private String db,savedUsername,savedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        db =target.getDbs();

        // The spinner is shown before the session check, and each branch below dismisses it.
        dialog();

        if (isSessionLogin()) {
            final User user = PrefUtil.getUser(Login.this,"user_session");
             savedUsername = user.getData().getUsername();
             savedPassword = user.getData().getPassword();

            // The stored session is checked again with the server using the saved credentials
            // before Main opens. If those credentials changed, the user gets the form instead.
            if (isOnline()){
                mProgress.dismiss();
                Call<Cek> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).cekUser(db,savedUsername,savedPassword);
                call.enqueue(new Callback<Cek>() {
                    @Override
                    public void onResponse(Call<Cek> call, Response<Cek> response) {
                        if (response.isSuccessful()){
                            // cekUser returns a match count as text. "0" means the saved username
                            // and password no longer match, so the user stays on this form.
                            if (response.body().getJml().equals("0")){
                                mProgress.dismiss();
                                Toast.makeText(Login.this,"username atau password telah berubah!",Toast.LENGTH_SHORT).show();
                            }else {
                                mProgress.dismiss();
                                Main.start(Login.this);
                                finish();
                            }
                        } else {
                            // An error status is handled as a failed request.
                            mProgress.dismiss();
                            Toast.makeText(Login.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<Cek> call, Throwable t) {
                        mProgress.dismiss();
                        Toast.makeText(Login.this,"Something wrong, please try later!",Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                mProgress.dismiss();
                // Offline, the retry screen opens on top of this one. This activity is not
                // finished, so going back returns to the login form.
                Intent iniIntent = new Intent(this, TryAgain.class);
                startActivity(iniIntent);
            }
        }else {
            mProgress.dismiss();
        }
        // Runs on every path, including after a session check was queued, so the form is ready if
        // that check fails. It also replaces mProgress, and that new instance is the one the
        // pending callbacks dismiss.
        init();
    }
    /**
     * Builds a new dialog on each call rather than reusing one, so the field always points at the
     * most recently shown spinner.
     */
    private void dialog() {

        mProgress = new ProgressDialog(this);
        // Set your progress dialog Message
        mProgress.setMessage("Signing in...");
        // Show your progress dialog
        mProgress.show();
    }

    /**
     * Loads the stored id into regId. checkConnection sends that field, so this must run before
     * the login request is built.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);
    }

    private void init() {
        edtusername = (EditText) findViewById(R.id.username);
        edtpassword = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.btnlogin);

        // This dialog is configured but not shown here. Each click calls dialog(), which
        // overwrites the field with a new dialog that has only the "Signing in..." message.
        mProgress = new ProgressDialog(this);
        // Set your progress dialog Title
        mProgress.setTitle("Signing in...");
        // Set your progress dialog Message
        mProgress.setMessage("Please Wait...");

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
                loginAct();
            }
        });
    }

    /**
     * Validates the form, then starts the academic-year request and then the login request. Both
     * are asynchronous, so nothing orders their callbacks.
     */
    private void loginAct() {
        username = edtusername.getText().toString();
        password = edtpassword.getText().toString();

        // The checks run in order, so only the first empty field gets an error. The spinner from
        // the click is closed before returning.
        if (TextUtils.isEmpty(username)) {
            mProgress.dismiss();
            edtusername.setError("Username cannot be empty!");
            return;
        }else if (TextUtils.isEmpty(password)) {
            mProgress.dismiss();
            edtpassword.setError("Password cannot be empty");
            return;
        }

        storetahunajaran();
        // Acts only on the "registrationComplete" action: it subscribes to the "global" topic and
        // reloads regId.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                }
            }
        };

        displayFirebaseRegId();
        checkConnection();
    }
    /**
     * Becomes true once checkConnection stores a User under "user_session", so a successful login
     * skips the form on the next start.
     */
    boolean isSessionLogin() {
        return PrefUtil.getUser(Login.this, "user_session") != null;
    }
    /**
     * True for an active network that is connected or still connecting. With no active network the
     * info is null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    private void storetahunajaran() {
        if (isOnline()) {
            Call<TahunAjar> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).tahunajarnow(db);
            Log.wtf("URL Called", call.request().url() + "");

            call.enqueue(new Callback<TahunAjar>() {
                @Override
                public void onResponse(Call<TahunAjar> call, Response<TahunAjar> response) {
                    // The spinner closes as soon as the year reply arrives, even if the login
                    // request started right after it is still pending.
                    mProgress.dismiss();
                    if (!response.isSuccessful()) {
                        // An error status is handled as a failed request.
                        Toast.makeText(Login.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<TahunAjarData> tahunajaranlist = response.body().getTahunAjarArrayList();
                    // Each pass overwrites both fields, so only the last entry is kept. With
                    // entries for id 1 and then id 2, id 2 and its name are stored.
                    for (int i = 0; i < tahunajaranlist.size(); i++) {

                        nama_thajar = tahunajaranlist.get(i).getNama_tahunajar();
                        id_thajar = tahunajaranlist.get(i).getId_tahunajar();

                    }

                    // Saved under "tahun_ajar" and "nama_tahun_ajaran". An empty list writes the
                    // previous values, which are null on the first request.
                    TahunAjarUtil.putString(Login.this,"tahun_ajar",id_thajar);
                    TahunAjarUtil.putString(Login.this,"nama_tahun_ajaran",nama_thajar);

                }

                @Override
                public void onFailure(Call<TahunAjar> call, Throwable t) {
                    Toast.makeText(Login.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mProgress.dismiss();
            Intent iniIntent = new Intent(this, TryAgain.class);
            startActivity(iniIntent);
        }
    }

    private void checkConnection() {
        if (isOnline()) {
            // This screen uses logintes and also passes regId, which may be null. LoginDua and
            // LoginTiga call login with only db, username and password.
            Call<User> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).logintes(db,username, password, regId);

            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        mProgress.dismiss();
                        User user = response.body();
                        // A null body skips both branches. The spinner was already dismissed
                        // above, and no message is shown.
                        if (user != null) {
                            if (!user.isError()) {

                                // The same User is saved twice. "user_session" makes
                                // isSessionLogin true on the next start, and the copy under
                                // "akun_satu" is written through AkunSatuUtil.
                                PrefUtil.putUser(Login.this, "user_session", user);
                                AkunSatuUtil.putUser(Login.this,"akun_satu",user);

                                Main.start(Login.this);
                                finish();
                            } else {
                                mProgress.dismiss();
                                Toast.makeText(Login.this, "username atau password salah!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // An error status is handled as a failed request.
                        mProgress.dismiss();
                        Toast.makeText(Login.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    mProgress.dismiss();
                    Toast.makeText(Login.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Intent iniIntent = new Intent(this, TryAgain.class);
            startActivity(iniIntent);
        }
    }
}
