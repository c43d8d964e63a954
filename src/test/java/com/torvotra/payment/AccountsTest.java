/*
 * Robolectric tests that drive the app's screens end to end against the Backend fixture. Each test
 * logs in through the base class, follows the activities each screen starts with next(), and
 * checks views, toasts and the preference stores. Failures are set per endpoint with serverError
 * or brokenAnswer, or for the network as a whole with offline(), and backend.reset() brings normal
 * answers back mid-test. Answers arrive asynchronously, so checks on loaded data go through
 * waitFor. Dialog taps idle the main looper so their handlers have run before the asserts. The
 * private helpers at the end hold the shared paths: year dialogs, extra-account logins and profile
 * reads.
 */
package com.torvotra.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvotra.payment.activity.ASiapBayar;
import com.torvotra.payment.activity.Bantuan;
import com.torvotra.payment.activity.Info;
import com.torvotra.payment.activity.ListAkun;
import com.torvotra.payment.activity.Login;
import com.torvotra.payment.activity.LoginDua;
import com.torvotra.payment.activity.LoginTiga;
import com.torvotra.payment.activity.Main;
import com.torvotra.payment.activity.Notifikasi;
import com.torvotra.payment.activity.Profil;
import com.torvotra.payment.activity.TambahAkun;
import com.torvotra.payment.activity.TryAgain;
import com.torvotra.payment.activity.UbahProfil;
import com.torvotra.payment.util.AkunDuaUtil;
import com.torvotra.payment.util.AkunSatuUtil;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Backend;

/** School year, accounts, log out / exit, profile, help, no network. */
public class AccountsTest extends ScreenTestBase {

    @Test
    public void changeTheSchoolYearFromTheDrawer() {
        Main main = login("rina", "rina123");
        // The badge is awaited at 2 first, so the later 0 shows that the home reloaded for the new
        // year.
        waitFor(() -> "2".equals(StartTest.tileBadge(main, 7)));
        AlertDialog dialog = yearDialog(() -> drawer(main, R.id.nav_tahunajar));
        // The years come in the server's order, so row 0 is 2025/2026.
        assertEquals(Arrays.asList("2025/2026", "2026/2027"), years(dialog));

        ((Spinner) dialog.findViewById(R.id.spn_thajar)).setSelection(0);
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("tahun ajaran berhasil diganti", ShadowToast.getTextOfLatestToast());
        // The id was 6 after login; the chosen row replaces both the id and the label.
        assertEquals("5", TahunAjarUtil.getString(main, "tahun_ajar"));
        assertEquals("2025/2026", TahunAjarUtil.getString(main, "nama_tahun_ajaran"));
        // A successful change finishes the home and opens a new one.
        assertTrue(main.isFinishing());

        // The reopened home asks for the unread homeroom messages of 2025/2026: none there.
        Main again = next(main, Main.class);
        waitFor(() -> "0".equals(StartTest.tileBadge(again, 7)));
    }

    @Test
    public void yearDialogsOfMainAndNotifikasiChangeNothingWhenTheYearsFailToLoad() {
        Main main = login("rina", "rina123");
        // with no year listed, Ganti does nothing
        serverError(Backend.API + "datatahunajar");
        drawer(main, R.id.nav_tahunajar);
        // No year is listed, so this tap has no row to store.
        tap((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("6", TahunAjarUtil.getString(main, "tahun_ajar"));
        // The home stays open, unlike after a successful change.
        assertFalse(main.isFinishing());
        // Normal answers return so that Notifikasi loads before the next injected failure.
        backend.reset();

        ((BottomNavigationView) main.findViewById(R.id.bttm_nav)).setSelectedItemId(R.id.action_notifikasi);
        // Selecting the bottom-navigation item starts Notifikasi.
        Notifikasi notifikasi = next(main, Notifikasi.class);
        // an error status is handled as a failed request; with no year listed, Ganti does nothing
        serverError(Backend.API + "datatahunajar");
        drawer(notifikasi, R.id.nav_tahunajar);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Notifikasi shows the failed-request toast; the test waits for it before tapping.
        waitFor(() -> "Something went wrong...Please try later!".equals(ShadowToast.getTextOfLatestToast()));
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("6", TahunAjarUtil.getString(notifikasi, "tahun_ajar"));
        assertFalse(notifikasi.isFinishing());
    }

    @Test
    public void addASecondAndAThirdAccount() {
        Main main = login("rina", "rina123");
        // Adding an account opens ListAkun but leaves the session on the first account, which is
        // checked by its nis.
        ListAkun list = addAccount(tambahAkun(main), "dimas", "dimas123");
        assertEquals(Arrays.asList("Rina Lestari", "Dimas Pratama"), names(list));
        assertEquals("2025001", PrefUtil.getUser(list, "user_session").getData().getNis());

        list.onBackPressed();
        // Info's m2 row is a second way into TambahAkun.
        Info info = openMenu(next(list, Main.class), "Informasi");
        info.findViewById(R.id.m2).performClick();
        // The next account joins the list after the others, in the order the accounts were added.
        list = addAccount(next(info, TambahAkun.class), "sari", "sari123");
        assertEquals(Arrays.asList("Rina Lestari", "Dimas Pratama", "Sari Pratiwi"), names(list));

        // With both slots taken the add row is disabled.
        list.onBackPressed();
        Main home = next(list, Main.class);
        // Checked on a new TambahAkun, opened after both extra accounts exist.
        assertFalse(tambahAkun(home).findViewById(R.id.rtakun).isEnabled());
    }

    @Test
    public void switchToAnotherAccount() {
        Main main = login("rina", "rina123");
        TambahAkun tambah = tambahAkun(main);
        // With only one account, rgakun shows a toast and starts no screen.
        tambah.findViewById(R.id.rgakun).performClick();
        assertEquals("tidak ada akun lain", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tambah).getNextStartedActivity());

        addAccount(tambah, "dimas", "dimas123").onBackPressed();
        // Back from ListAkun returns to a new home.
        Main home = next(tambah, Main.class);
        TambahAkun again = tambahAkun(home);
        again.findViewById(R.id.rgakun).performClick();
        ListAkun list = next(again, ListAkun.class);
        ListView lv = list.findViewById(R.id.lv_akun);
        // Row 1 is the second account; clicking it as a user would runs the list's item listener.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, lv.getItemIdAtPosition(1));

        Main dimas = next(list, Main.class);
        assertEquals("Dimas Pratama", ((TextView) dimas.findViewById(R.id.full_name)).getText().toString());
        // The chosen account becomes the session, so the home's name and the stored nis both
        // switch.
        assertEquals("2025002", PrefUtil.getUser(dimas, "user_session").getData().getNis());
        // The bottom badge is awaited because it arrives after the screen opens.
        waitFor(() -> "1".equals(StartTest.bottomBadge(dimas, 1)));
    }

    @Test
    public void failedSecondAndThirdLoginsCloseTheWaitDialog() {
        Main main = login("rina", "rina123");
        // an error status and a failed request each close the wait dialog with a message
        serverError(Backend.API + "login");
        // closed() checks that the wait dialog is gone and that the failed-request toast is shown;
        // the first extra account uses LoginDua.
        Activity dua = closed(logInAnother(tambahAkun(main), "dimas", "dimas123"));
        assertTrue(dua instanceof LoginDua);
        // leaving the app and coming back keeps the form
        leaveAndReturn(dua);
        assertFalse(dua.isFinishing());
        // brokenAnswer must end the same way, which closed() checks again.
        brokenAnswer(Backend.API + "login");
        // Back returns to TambahAkun, from which the form is opened again.
        dua.onBackPressed();
        dua = closed(logInAnother(next(dua, TambahAkun.class), "dimas", "dimas123"));

        backend.reset();
        dua.onBackPressed();
        // With the failures cleared, the add succeeds, so the next extra login uses LoginTiga.
        ListAkun list = addAccount(next(dua, TambahAkun.class), "dimas", "dimas123");
        list.onBackPressed();
        serverError(Backend.API + "login");
        Activity tiga = closed(logInAnother(tambahAkun(next(list, Main.class)), "sari", "sari123"));
        assertTrue(tiga instanceof LoginTiga);
        // Offline, the form opens TryAgain instead of sending a request.
        offline();
        tiga.onBackPressed();
        Activity form = logInAnother(next(tiga, TambahAkun.class), "sari", "sari123");
        next(form, TryAgain.class);
        // The wait dialog must not stay up after the screen changes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // coming back from the try-again screen returns to the form
        leaveAndReturn(form);
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void profileErrorStatusesCloseTheWaitDialogWithAMessage() {
        Info info = openMenu(login("rina", "rina123"), "Informasi");
        Profil profil = openProfil(info);
        // The edit path comes first: Profil's ubah button opens UbahProfil.
        profil.findViewById(R.id.ubah).performClick();
        UbahProfil ubah = next(profil, UbahProfil.class);
        // an error status is handled as a failed request: a message, and the screen closes
        serverError(Backend.API + "editprofil");
        ubah.findViewById(R.id.simpan).performClick();
        waitFor(ubah::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The two screens' messages differ in their last character, '!' here and '.' below, and
        // both are asserted exactly.
        assertEquals("Something went wrong, please try later!", ShadowToast.getTextOfLatestToast());

        serverError(Backend.API + "profil");
        info.findViewById(R.id.m0).performClick();
        Profil failed = next(info, Profil.class);
        // Profil closes itself when its load fails.
        waitFor(failed::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong, please try later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksFirstAndLogOutOpensTheLoginForm() {
        Main main = loaded(login("rina", "rina123"));
        drawer(main, R.id.nav_keluar);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Apakah Anda Yakin Ingin Keluar ?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the app open; only the positive one finishes the home.
        tap(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        drawer(main, R.id.nav_keluar);
        tap((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());

        // A new home is launched directly, since the first one has finished.
        Main other = loaded(launch(new Intent(main, Main.class)));
        drawer(other, R.id.nav_logout);
        // nav_logout opens Login and finishes the home.
        Login form = next(other, Login.class);
        assertTrue(other.isFinishing());
        // Logging out drops the session and shows an empty username field, and the login form
        // starts nothing on its own.
        assertNull(PrefUtil.getUser(form, "user_session"));
        assertEquals("", ((EditText) form.findViewById(R.id.username)).getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheServersDataAndSavesAnEdit() {
        Info info = openMenu(login("rina", "rina123"), "Informasi");
        Profil profil = openProfil(info);
        assertEquals(Arrays.asList("Rina Lestari", "2009-04-12", "0091234501", "Perempuan", "Ahmad Suryana",
                "Siti Aminah", "Jl. Melati No. 12, Bandung", "081234567801"), profile(profil));

        profil.findViewById(R.id.ubah).performClick();
        UbahProfil ubah = next(profil, UbahProfil.class);
        // The date field opens a DatePickerDialog.
        ubah.findViewById(R.id.a_tanggal).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the field shows 2009-05-21.
        picker.updateDate(2009, 4, 21);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2009-05-21", ((TextView) ubah.findViewById(R.id.a_tanggal)).getText().toString());
        ((EditText) ubah.findViewById(R.id.a_alamat)).setText("Jl. Mawar No. 3, Bandung");
        ((EditText) ubah.findViewById(R.id.hp)).setText("089900001111");
        // Saving closes UbahProfil. Reopening Profil then shows the edited date, address and
        // phone, with the other values unchanged.
        ubah.findViewById(R.id.simpan).performClick();
        waitFor(ubah::isFinishing);
        assertEquals("Profil berhasil dirubah.", ShadowToast.getTextOfLatestToast());

        assertEquals(Arrays.asList("Rina Lestari", "2009-05-21", "0091234501", "Perempuan", "Ahmad Suryana",
                "Siti Aminah", "Jl. Mawar No. 3, Bandung", "089900001111"), profile(openProfil(info)));
    }

    @Test
    public void helpListsTheContactsAndOpensWhatsApp() {
        Bantuan bantuan = openMenu(login("rina", "rina123"), "Bantuan");
        ListView lv = bantuan.findViewById(R.id.lv_cs);
        // The contacts arrive asynchronously, so the adapter is awaited before counting.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        // Each row shows the contact's name in text1 and its alias in text2.
        TextView nama = lv.getAdapter().getView(1, null, lv).findViewById(android.R.id.text1);
        TextView alias = lv.getAdapter().getView(1, null, lv).findViewById(android.R.id.text2);
        assertEquals("Joko Susilo", nama.getText().toString());
        assertEquals("Keuangan", alias.getText().toString());

        // Tapping a row starts an ACTION_VIEW chat link built from that contact's number.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, lv.getItemIdAtPosition(1));
        Intent chat = shadowOf(bantuan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=6281234500012", chat.getDataString());
    }

    @Test
    public void noNetworkOpensTryAgain() {
        Main main = login("rina", "rina123");
        offline();
        // Login, Main and Bantuan each open TryAgain when launched offline.
        next(launch(new Intent(main, Login.class)), TryAgain.class);
        next(launch(new Intent(main, Main.class)), TryAgain.class);
        TryAgain again = next(launch(new Intent(main, Bantuan.class)), TryAgain.class);
        ArrayList<View> found = new ArrayList<>();
        // TryAgain shows the no-connection text exactly once.
        again.getWindow().getDecorView().findViewsWithText(found, "Tidak ada koneksi internet",
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    // ---------------------------------------------------------------- rules the screens rest on

    @Test
    public void yearDialogsOfNotifikasiASiapBayarAndInfoListTheSchoolsYearsEachTimeTheyOpen() {
        Main main = login("rina", "rina123");
        ((BottomNavigationView) main.findViewById(R.id.bttm_nav)).setSelectedItemId(R.id.action_notifikasi);
        Notifikasi notifikasi = next(main, Notifikasi.class);
        // Notifikasi, ASiapBayar and Info each load the years afresh whenever their dialog opens.
        // Two opens catch a list that grows: appending a second load to the first would give four
        // rows, not two.
        listsTheYearsTwice(() -> drawer(notifikasi, R.id.nav_tahunajar));

        ((BottomNavigationView) notifikasi.findViewById(R.id.bttm_nav)).setSelectedItemId(R.id.action_s_bayar);
        // ASiapBayar is reached from Notifikasi's bottom bar.
        ASiapBayar siapBayar = next(notifikasi, ASiapBayar.class);
        listsTheYearsTwice(() -> drawer(siapBayar, R.id.nav_tahunajar));

        drawer(siapBayar, R.id.nav_home);
        // The test goes back home through the drawer, then to Info through its menu tile.
        Info info = openMenu(next(siapBayar, Main.class), "Informasi");
        listsTheYearsTwice(() -> info.findViewById(R.id.m1).performClick());
        // Info's year dialog also saves: picking row 0 stores id 5.
        AlertDialog dialog = yearDialog(() -> info.findViewById(R.id.m1).performClick());
        ((Spinner) dialog.findViewById(R.id.spn_thajar)).setSelection(0);
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("5", TahunAjarUtil.getString(info, "tahun_ajar"));

        // with the years failing to load, "Ganti" changes nothing
        serverError(Backend.API + "datatahunajar");
        // A new Info, opened over a new home, meets the failing year list.
        Info failed = openMenu(next(info, Main.class), "Informasi");
        failed.findViewById(R.id.m1).performClick();
        tap((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("5", TahunAjarUtil.getString(failed, "tahun_ajar"));
        assertFalse(failed.isFinishing());
    }

    @Test
    public void secondLoginWithAWrongPasswordStoresNothing() {
        Main main = login("rina", "rina123");
        // The second user's name with the first user's password must be refused.
        Activity dua = logInAnother(tambahAkun(main), "dimas", "rina123");
        assertTrue(dua instanceof LoginDua);
        waitFor(() -> "username atau password salah!".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores nothing in the slot and starts no screen.
        assertNull(AkunDuaUtil.getUser(dua, "akun_dua"));
        assertNull(shadowOf(dua).getNextStartedActivity());
    }

    @Test
    public void drawerLogoutClearsEveryStoreButProfilsLogoutOnlyTheSession() {
        Info info = openMenu(login("rina", "rina123"), "Informasi");
        Profil profil = openProfil(info);
        // Profil's logout opens the login form.
        profil.findViewById(R.id.logout).performClick();
        next(profil, Login.class);
        assertNull(PrefUtil.getUser(profil, "user_session"));
        // Only the session goes; the first slot and the year id survive.
        assertEquals("2025001", AkunSatuUtil.getUser(profil, "akun_satu").getData().getNis());
        assertEquals("6", TahunAjarUtil.getString(profil, "tahun_ajar"));

        // Logging in again and waiting for the grid means no late answer lands after the next
        // logout.
        Main main = loaded(login("rina", "rina123"));
        // A second slot is filled so the drawer logout can be seen clearing it.
        addAccount(tambahAkun(main), "dimas", "dimas123").onBackPressed();
        Main home = loaded(next(main, Main.class));
        drawer(home, R.id.nav_logout);
        next(home, Login.class);
        assertNull(PrefUtil.getUser(home, "user_session"));
        assertNull(AkunSatuUtil.getUser(home, "akun_satu"));
        assertNull(AkunDuaUtil.getUser(home, "akun_dua"));
        // The drawer logout empties the session, both filled slots and both year keys.
        assertNull(TahunAjarUtil.getString(home, "tahun_ajar"));
        assertNull(TahunAjarUtil.getString(home, "nama_tahun_ajaran"));
    }

    @Test
    public void savingAnUnchangedProfileKeepsEveryValue() {
        // The third test user is used here; the edit form must preselect the gender the profile
        // holds.
        Info info = openMenu(login("sari", "sari123"), "Informasi");
        Profil profil = openProfil(info);
        List<String> before = profile(profil);
        profil.findViewById(R.id.ubah).performClick();
        UbahProfil ubah = next(profil, UbahProfil.class);
        assertEquals("Perempuan", ((Spinner) ubah.findViewById(R.id.a_gender)).getSelectedItem().toString());
        // Saving untouched fields must send back the same values, so the profile reads the same
        // afterwards.
        ubah.findViewById(R.id.simpan).performClick();
        waitFor(ubah::isFinishing);
        assertEquals(before, profile(openProfil(info)));
    }

    // ---------------------------------------------------------------- helpers

    /** Waits until the home's menu grid is laid out (so no answer arrives after a logout). */
    private static Main loaded(Main main) {
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rec_menus)).getChildCount() > 0);
        return main;
    }

    private static void drawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The drawer's add-account item → TambahAkun. */
    private static TambahAkun tambahAkun(Activity screen) {
        drawer(screen, R.id.nav_akun);
        return next(screen, TambahAkun.class);
    }

    /** Taps a dialog button (its handler runs on the main looper). */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a school-year dialog (drawer item or Info row) and returns it once its list is loaded. */
    private static AlertDialog yearDialog(Runnable open) {
        open.run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spn_thajar);
        // The spinner gets its adapter only once the years have arrived.
        waitFor(() -> spinner.getAdapter() != null);
        return dialog;
    }

    /** Opens a school-year dialog, checks it lists the school's two years and cancels it; twice. */
    private static void listsTheYearsTwice(Runnable open) {
        // Two rounds: a second load must replace the first list, not extend it.
        for (int i = 0; i < 2; i++) {
            AlertDialog dialog = yearDialog(open);
            assertEquals(Arrays.asList("2025/2026", "2026/2027"), years(dialog));
            // The dialog is closed with its negative button before the next open.
            tap(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> years(AlertDialog dialog) {
        Spinner spinner = dialog.findViewById(R.id.spn_thajar);
        List<String> names = new ArrayList<>();
        // getCount bounds the loop, so an empty list gives an empty result.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Spinner rows are maps, and the label shown is stored under "name".
            names.add(((Map<String, Object>) spinner.getAdapter().getItem(i)).get("name").toString());
        }
        return names;
    }

    /** Taps TambahAkun's add row and logs in on the form it opens (LoginDua or LoginTiga); returns the form. */
    private static Activity logInAnother(TambahAkun tambah, String username, String password) {
        tambah.findViewById(R.id.rtakun).performClick();
        // next(tambah) takes whichever form TambahAkun started.
        Activity form = next(tambah);
        // LoginDua and LoginTiga use different view ids, so the flag picks the set; any form that
        // is not LoginDua is treated as LoginTiga.
        boolean dua = form instanceof LoginDua;
        ((EditText) form.findViewById(dua ? R.id.username_dua : R.id.username_tiga)).setText(username);
        ((EditText) form.findViewById(dua ? R.id.password_dua : R.id.password_tiga)).setText(password);
        form.findViewById(dua ? R.id.btnlogin_dua : R.id.btnlogin_tiga).performClick();
        return form;
    }

    /** The login form once its wait dialog has closed with the failed-request message. */
    private static Activity closed(Activity form) {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong...Please try later!", ShadowToast.getTextOfLatestToast());
        return form;
    }

    /** Adds an account through TambahAkun; returns the ListAkun that opens. */
    private static ListAkun addAccount(TambahAkun tambah, String username, String password) {
        return next(logInAnother(tambah, username, password), ListAkun.class);
    }

    private static List<String> names(ListAkun list) {
        ListView lv = list.findViewById(R.id.lv_akun);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // The adapter's items print as the account names.
            names.add(lv.getAdapter().getItem(i).toString());
        }
        return names;
    }

    /** Info row m0 → Profil, once profil/ has answered. */
    private static Profil openProfil(Info info) {
        info.findViewById(R.id.m0).performClick();
        Profil profil = next(info, Profil.class);
        waitFor(() -> ((TextView) profil.findViewById(R.id.a_nama)).getText().length() > 0);
        return profil;
    }

    /** Profil's values: name, birth date, NISN, gender, father, mother, address, phone. */
    private static List<String> profile(Profil profil) {
        List<String> values = new ArrayList<>();
        // The ids are in the same order as the expected lists in the tests.
        for (int id : new int[]{R.id.a_nama, R.id.a_tanggal, R.id.a_nisn, R.id.a_gender, R.id.a_ayah, R.id.a_ibu,
                R.id.a_alamat, R.id.a_hp}) {
            // All eight views are TextViews in Profil, so each value is read as it is shown.
            values.add(((TextView) profil.findViewById(id)).getText().toString());
        }
        return values;
    }
}
