/*
 * Checks login with the form, automatic login with a stored session, and the home screen's menu
 * grid, slides, badges and update prompt. Tests log in through the base class, then read Main's
 * RecyclerViews through the helpers at the end. tile scrolls a position into view, and settled
 * also waits through allAnswered() until the requests sent by that bind have answered. A session
 * saved by one login is still there for later Login screens in the same test. This is what lets
 * the stored-session tests reach Main, or a failed check, without filling in the form.
 */
package com.torvotra.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvotra.payment.activity.AAbsensi;
import com.torvotra.payment.activity.AAgenda;
import com.torvotra.payment.activity.ABayar;
import com.torvotra.payment.activity.AHistori;
import com.torvotra.payment.activity.AInformasi;
import com.torvotra.payment.activity.AKeranjang;
import com.torvotra.payment.activity.AKewajiban;
import com.torvotra.payment.activity.ANilai;
import com.torvotra.payment.activity.AStatus;
import com.torvotra.payment.activity.ATagihan;
import com.torvotra.payment.activity.AWaliKelas;
import com.torvotra.payment.activity.Bantuan;
import com.torvotra.payment.activity.Info;
import com.torvotra.payment.activity.Login;
import com.torvotra.payment.activity.Main;
import com.torvotra.payment.activity.Tabungan;
import com.torvotra.payment.activity.TryAgain;
import com.torvotra.payment.activity.UangSaku;
import com.torvotra.payment.network.config.RetrofitInstance;
import com.torvotra.payment.network.config.Target;
import com.torvotra.payment.network.interfaces.ApiInterface;
import com.torvotra.payment.util.AkunSatuUtil;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

import standin.Backend;
import standin.Data;

/** Log in, open again with a stored session, the home screen. */
public class StartTest extends ScreenTestBase {

    /**
     * Logs in and checks what is saved afterwards, then checks how the login requests carry the
     * password.
     */
    @Test
    public void logInOpensMainAndStoresSessionAndYear() {
        Main main = login("rina", "rina123");
        // The school year is saved after a request of its own, so its key is awaited before the
        // saved values are read.
        waitFor(() -> TahunAjarUtil.getString(main, "tahun_ajar") != null);
        assertEquals("2025001", PrefUtil.getUser(main, "user_session").getData().getNis());
        assertEquals("2025001", AkunSatuUtil.getUser(main, "akun_satu").getData().getNis());
        assertEquals("6", TahunAjarUtil.getString(main, "tahun_ajar"));
        assertEquals("2026/2027", TahunAjarUtil.getString(main, "nama_tahun_ajaran"));
        assertEquals("Rina Lestari", ((TextView) main.findViewById(R.id.full_name)).getText().toString());

        // the logins and the stored-session check send the password in the body, not in the address
        ApiInterface api = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        String dbs = new Target().getDbs();
        for (Call<?> call : Arrays.asList(api.login(dbs, "rina", "rina123"),
                api.logintes(dbs, "rina", "rina123", "token"), api.cekUser(dbs, "rina", "rina123"))) {
            assertEquals("POST", call.request().method());
            assertNull(call.request().url().queryParameter("password"));
        }
    }

    @Test
    public void logInRejectsEmptyFieldAndWrongPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText username = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        // With both fields empty, only the username gets an error. The password error appears on
        // the next click, once a username is set.
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Username cannot be empty!", username.getError().toString());

        username.setText("rina");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Password cannot be empty", password.getError().toString());

        password.setText("salah");
        login.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> "username atau password salah!".equals(ShadowToast.getTextOfLatestToast()));
        // A null session and a screen that is not finishing show that a wrong password leaves the
        // form open.
        assertNull(PrefUtil.getUser(login, "user_session"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedSessionOpensMainWithoutTheFormUntilThePasswordChanges() {
        login("rina", "rina123");
        // A new Login, finding the session saved just above, goes straight to Main and finishes
        // itself.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        next(again, Main.class);
        assertTrue(again.isFinishing());

        // Changing the password on the server makes the stored-session check fail, so the third
        // Login stays open and shows a toast.
        backend.update(d -> d.studentByNis("2025001").password = "baru123");
        Login changed = Robolectric.buildActivity(Login.class).setup().get();
        waitFor(() -> "username atau password telah berubah!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(changed).getNextStartedActivity());
        assertFalse(changed.isFinishing());
    }

    @Test
    public void failedLogInRequestsCloseTheWaitDialogWithAMessage() {
        // an error status for the school year is handled as a failed request, and the login goes on
        serverError(Backend.API + "datatahunajarnow");
        Main main = login("rina", "rina123");
        // showedToast checks every toast shown so far, not only the latest, so toasts from later
        // in the login cannot hide this one.
        waitFor(() -> ShadowToast.showedToast("Something went wrong...Please try later!"));

        // a stored session checked with an error status stays on the form and says so
        serverError(Backend.API + "cekUser");
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("Something wrong, please try later!"));
        assertFalse(again.isFinishing());

        // with the school year failing, a failed login or its error status closes the wait dialog
        PrefUtil.clear(main);
        brokenAnswer(Backend.API + "datatahunajarnow");
        brokenAnswer(Backend.API + "logintes");
        submit("rina", "rina123");
        // Both the unparseable body and the HTTP 500 on logintes must leave the latest dialog
        // dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverError(Backend.API + "logintes");
        submit("rina", "rina123");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        offline();
        // Offline, the submitted form must start TryAgain rather than Main, with the wait dialog
        // already closed.
        next(submit("rina", "rina123"), TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeGridShowsTheMenusEachOpensItsScreenAndAnUnknownNameAsksToUpdate() {
        // Adds a menu entry whose name the app has no screen for, expected as the last tile.
        backend.update(d -> {
            Data.Menu kantin = new Data.Menu();
            kantin.id_menu_app = "15";
            kantin.nama_menu = "Kantin";
            kantin.icon = "kantin.png";
            kantin.urutan = "15";
            d.school.menus.add(kantin);
        });
        List<String> names = Arrays.asList("Status", "Kewajiban", "Tagihan", "Bayar", "Histori", "Tabungan",
                "Keranjang", "Wali Kelas", "Absensi", "Nilai", "Agenda", "Uang Saku", "Bantuan", "Informasi", "Kantin");
        // screens has one fewer entry than names. The extra tile at index 14 must start nothing
        // and instead show exactly one update dialog.
        List<Class<?>> screens = Arrays.asList(AStatus.class, AKewajiban.class, ATagihan.class, ABayar.class,
                AHistori.class, Tabungan.class, AKeranjang.class, AWaliKelas.class, AAbsensi.class, ANilai.class,
                AAgenda.class, UangSaku.class, Bantuan.class, Info.class);
        Main main = login("rina", "rina123");
        RecyclerView grid = main.findViewById(R.id.rec_menus);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(names.size(), grid.getAdapter().getItemCount());

        for (int i = 0; i < names.size(); i++) {
            View tile = tile(grid, i);
            assertEquals(names.get(i), ((TextView) tile.findViewById(R.id.tvMenu)).getText().toString());
            tile.findViewById(R.id.klik).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // Every known tile must start its own screen and pass its tile name along as the title
            // extra.
            if (i < screens.size()) {
                assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
                assertEquals(names.get(i), started.getStringExtra("title"));
            } else {
                assertNull(started);
                assertEquals(1, updateDialogs().size());
            }
        }
    }

    @Test
    public void homeSlidesShowTheInformationAndOpenIt() {
        Main main = login("rina", "rina123");
        RecyclerView slides = main.findViewById(R.id.rec_slide);
        waitFor(() -> slides.getAdapter() != null);
        // The loaded data gives three slides. Index 1 opens an information screen, which shows the
        // title in quotes.
        assertEquals(3, slides.getAdapter().getItemCount());

        tile(slides, 1).findViewById(R.id.klik).performClick();
        AInformasi info = next(main, AInformasi.class);
        assertEquals("'Pembagian Rapor'", ((TextView) info.findViewById(R.id.tvj)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tvi)).getText().toString().startsWith("Rapor semester ganjil"));
    }

    @Test
    public void homeBadgesShowTheServersCounts() {
        Main rina = login("rina", "rina123");
        // Tiles 6 and 7 are Keranjang and Wali Kelas in the grid order checked above. Their badges
        // fill only after their own requests answer.
        waitFor(() -> "1".equals(tileBadge(rina, 6)) && "2".equals(tileBadge(rina, 7)));
        waitFor(() -> "2".equals(bottomBadge(rina, 2)));
        // This student has no count on bottom item 1, so no badge view is found there.
        assertNull(bottomBadge(rina, 1));

        ((NavigationView) rina.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logging out from the drawer returns to Login, so a second student can log in within the
        // same test.
        assertEquals(Login.class.getName(), shadowOf(rina).getNextStartedActivity().getComponent().getClassName());
        Main dimas = login("dimas", "dimas123");
        waitFor(() -> "1".equals(bottomBadge(dimas, 1)) && "2".equals(bottomBadge(dimas, 2)));
        waitFor(() -> "0".equals(tileBadge(dimas, 6)) && "0".equals(tileBadge(dimas, 7)));

        // Scrolled down and back up a tile at a time, each tile shows only its own badge. With no
        // cache of scrolled-off tiles, every tile that comes back is bound again from the pool.
        RecyclerView grid = dimas.findViewById(R.id.rec_menus);
        grid.setItemViewCacheSize(0);
        int count = grid.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Visiting every position down and then up rebinds each tile, with its requests
            // answered, before the badges are read.
            settled(grid, i);
        }
        for (int i = count - 1; i >= 0; i--) {
            settled(grid, i);
        }
        for (int i = 0; i < count; i++) {
            TextView badge = settled(grid, i).findViewById(R.id.badge_notif);
            boolean own = i == 6 || i == 7;
            // Only the two counted tiles may show text; the count 0 is still shown for this
            // student. Every other tile must stay blank, with no background.
            assertEquals("tile " + i, own ? "0" : "", badge.getText().toString());
            assertEquals("tile " + i, own, badge.getBackground() != null);
        }

        // A holder bound for Keranjang or Wali Kelas and at once again for Status keeps Status blank
        // when the answer for the tile that asked comes in.
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int asking : new int[] {6, 7}) {
            RecyclerView.ViewHolder status = grid.getChildViewHolder(settled(grid, 0));
            // Rebinding the Status holder for a counted tile and then straight back to position 0
            // leaves a request in flight for the first bind.
            adapter.onBindViewHolder(status, asking);
            adapter.onBindViewHolder(status, 0);
            TextView badge = settled(grid, 0).findViewById(R.id.badge_notif);
            assertEquals("tile " + asking, "", badge.getText().toString());
            // The late answer must not paint a badge or a background onto the holder that now
            // shows Status.
            assertNull("tile " + asking, badge.getBackground());
        }
    }

    @Test
    public void aNewServerVersionShowsTheUpdateDialog() {
        Main same = login("rina", "rina123");
        waitFor(() -> tileBadge(same, 7) != null);
        // With the server's version unchanged, waiting on a badge gives time for the version
        // check, and no prompt may appear.
        assertTrue(updateDialogs().isEmpty());

        // Raising the server's version makes the next Main that is launched show the update
        // prompt.
        backend.update(d -> d.school.version_apk = "1.1");
        Main main = launch(new Intent(same, Main.class));
        waitFor(() -> !updateDialogs().isEmpty());
        AlertDialog dialog = updateDialogs().get(0);
        // The positive button must start a VIEW intent for the app's store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torvotra.payment", store.getDataString());
    }

    /** Opens the login form and submits these credentials. */
    private static Login submit(String username, String password) {
        // Unlike login(), this returns the Login screen itself, so a caller can check for failures
        // that never reach Main.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    /** The item view at a position of a list, scrolled into view. */
    private static View tile(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The scroll binds only after a layout pass, so the looper is idled before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The tile at a position, scrolled into view once the requests its bind sent are answered. */
    private static View settled(RecyclerView grid, int position) {
        tile(grid, position);
        // Binding a tile may send requests; waiting for all of them keeps their late answers from
        // changing the view after it is read.
        allAnswered();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The badge text of the home tile at a position, or null while blank. */
    static String tileBadge(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.rec_menus);
        if (grid.getAdapter() == null) {
            return null;
        }
        String text = ((TextView) tile(grid, position).findViewById(R.id.badge_notif)).getText().toString();
        // Empty text becomes null, so waitFor can poll until the badge fills.
        return text.isEmpty() ? null : text;
    }

    /** The badge text on a bottom navigation item (1 Siap Bayar, 2 Notifikasi), or null. */
    static String bottomBadge(Activity screen, int index) {
        BottomNavigationView bar = screen.findViewById(R.id.bttm_nav);
        // The menu view is the bar's first child, and its children are the items in order. The
        // badge is looked up inside the item at index.
        TextView badge = ((ViewGroup) bar.getChildAt(0)).getChildAt(index).findViewById(R.id.badge);
        // Null when that item has no badge view yet.
        return badge == null ? null : badge.getText().toString();
    }

    /** The update dialogs shown so far (popup_update with Perbarui / Nanti). */
    private static List<AlertDialog> updateDialogs() {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ArrayList<View> texts = new ArrayList<>();
            // Dialogs are matched by their title text because other dialogs may have been shown.
            // isShowing leaves out dismissed ones.
            d.getWindow().getDecorView().findViewsWithText(texts, "Pembaruan Aplikasi", View.FIND_VIEWS_WITH_TEXT);
            if (d instanceof AlertDialog && d.isShowing() && !texts.isEmpty()) {
                AlertDialog a = (AlertDialog) d;
                // Each update dialog found must carry both of its buttons with the expected
                // labels.
                assertEquals("Perbarui", a.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
                assertEquals("Nanti", a.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
                found.add(a);
            }
        }
        return found;
    }
}
