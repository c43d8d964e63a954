/*
 * Exercises the pocket-money, top-up, payment-QR, student-card and savings screens through
 * Robolectric against the Backend fixture. Tests sign in, open a home tile with openMenu, wait for
 * the first value to bind, and then compare texts, bound list rows, the clipboard or a decoded QR
 * image. backend.update changes the ledgers before login so that the balances shown can be checked
 * against the new entries. serverError, brokenAnswer and offline make later requests fail, and
 * answered checks that each failure still leaves the wait dialog closed.
 */
package com.torvotra.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvotra.payment.activity.ARiwayatSaku;
import com.torvotra.payment.activity.KartuSaya;
import com.torvotra.payment.activity.SnapQR;
import com.torvotra.payment.activity.Tabungan;
import com.torvotra.payment.activity.TopUp;
import com.torvotra.payment.activity.TryAgain;
import com.torvotra.payment.activity.UangSaku;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;
import standin.Data;

/** Pocket money (balance, history, top-up VA, payment QR), the student card and savings. */
public class MoneyTest extends ScreenTestBase {

    @Test
    public void pocketMoneyShowsBalanceAndHistory() {
        // The second student (NIS 2025001) is used throughout, with a pocket balance of 225000 in
        // the base data.
        UangSaku saku = uangSaku("rina", "rina123");
        assertEquals("225000", text(saku, R.id.saldo));

        saku.findViewById(R.id.m1).performClick();
        ARiwayatSaku riwayat = next(saku, ARiwayatSaku.class);
        // History rows read through rows(), so all five entries are compared regardless of how
        // many fit on screen.
        assertEquals(Arrays.asList(
                "Masuk | Rp. 200000 | Top Up | 2026-11-02 08:00:00",
                "Keluar | Rp. 25000 | Kantin | 2026-11-09 12:10:00",
                "Keluar | Rp. 30000 | Koperasi Sekolah | 2026-11-23 12:05:00",
                "Masuk | Rp. 100000 | Top Up | 2026-12-01 07:30:00",
                "Keluar | Rp. 20000 | Kantin | 2026-12-15 12:15:00"),
                rows(riwayat.findViewById(R.id.rec_view_riwayat)));
        // leaving the app and coming back keeps the history on screen
        leaveAndReturn(riwayat);
        // Returning to the app must neither close the history nor start another screen.
        assertFalse(riwayat.isFinishing());
        assertNull(shadowOf(riwayat).getNextStartedActivity());

        riwayat.onBackPressed();
        next(riwayat, UangSaku.class);

        // an error status closes the wait dialog with a toast
        serverError(Backend.API + "getriwayatSaku");
        launch(new Intent(saku, ARiwayatSaku.class));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // This screen's failure toast has its own wording, unlike FAILED in MessagesTest.
        assertEquals("Something went wrong, please try later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpShowsOwnVaAndCopiesIt() {
        UangSaku saku = uangSaku("rina", "rina123");
        saku.findViewById(R.id.m0).performClick();
        TopUp topUp = next(saku, TopUp.class);
        // The VA number arrives by a separate request, so its field is polled before the name and
        // number are compared.
        waitFor(() -> text(topUp, R.id.vaku).length() > 0);
        assertEquals("Rina Lestari", text(topUp, R.id.namasis));
        assertEquals("9880012320250010", text(topUp, R.id.vaku));

        // Copying puts exactly the VA digits on the clipboard and confirms them in a toast.
        topUp.findViewById(R.id.salinvaku).performClick();
        ClipboardManager clipboard = (ClipboardManager) topUp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9880012320250010", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("VA berhasil di copy: 9880012320250010", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payQrEncodesTheNis() throws Exception {
        UangSaku saku = uangSaku("rina", "rina123");
        saku.findViewById(R.id.m3).performClick();
        SnapQR snap = next(saku, SnapQR.class);
        assertEquals("2025001", text(snap, R.id.tv_snap_nis));
        // The shown QR image is turned into ARGB pixels and decoded with ZXing, so the test checks
        // the encoded NIS itself rather than the image's bytes.
        Bitmap qr = bitmap(snap.findViewById(R.id.iv_snap_qr));
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("2025001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
    }

    @Test
    public void studentCardShowsDetailsAndEnlargesQr() {
        UangSaku saku = uangSaku("rina", "rina123");
        saku.findViewById(R.id.m2).performClick();
        KartuSaya kartu = next(saku, KartuSaya.class);
        assertEquals("Rina Lestari", text(kartu, R.id.tv_nama));
        assertEquals("2009-04-12", text(kartu, R.id.tv_tlahir));
        assertEquals("0091234501", text(kartu, R.id.tv_nisn));
        assertEquals("Perempuan", text(kartu, R.id.tv_gender));
        assertEquals("Ahmad Suryana", text(kartu, R.id.tv_ayah));
        assertEquals("Siti Aminah", text(kartu, R.id.tv_ibu));
        assertEquals("Jl. Melati No. 12, Bandung", text(kartu, R.id.tv_alamat));
        // Taken from the card before the click so the dialog's image can be compared against it.
        Bitmap qr = bitmap(kartu.findViewById(R.id.iv_qr));

        kartu.findViewById(R.id.iv_qr).performClick();
        Dialog enlarged = ShadowDialog.getLatestDialog();
        assertTrue(enlarged.isShowing());
        // assertSame requires the dialog to show the very same Bitmap instance, not a re-encoded
        // copy.
        assertSame(qr, bitmap(enlarged.findViewById(R.id.iv_cs)));
    }

    @Test
    public void savingsShowBalanceDateAndDepositsAndWithdrawals() {
        Tabungan tabungan = openMenu(login("rina", "rina123"), "Tabungan");
        // Savings arrive after the screen opens, so the balance field is polled first.
        waitFor(() -> text(tabungan, R.id.tb_saldo).length() > 0);
        assertEquals("Rina Lestari", text(tabungan, R.id.nama));
        // The balance matches the listed ledger: 100000 + 150000 − 50000 + 200000 + 100000 − 75000
        // = 425000. The date shown is that of the latest entry.
        assertEquals("Rp. 425000", text(tabungan, R.id.tb_saldo));
        assertEquals("2026-12-07", text(tabungan, R.id.tb_tgl));
        // a deposit shows nominal_tab, a withdrawal nominal_amb
        assertEquals(Arrays.asList(
                "Setoran | Rp. 100000 | 2025-08-04",
                "Setoran | Rp. 150000 | 2025-11-03",
                "Penarikan | Rp. 50000 | 2026-02-02",
                "Setoran | Rp. 200000 | 2026-08-03",
                "Setoran | Rp. 100000 | 2026-10-05",
                "Penarikan | Rp. 75000 | 2026-12-07"),
                rows(tabungan.findViewById(R.id.rec_view_riwayat_tabungan)));
    }

    @Test
    public void balancesFollowTheLedgers() {
        // New entries are added before login so every screen opened afterwards reads them.
        backend.update(d -> {
            d.money.uang_saku.add(saku(d, "2027-01-11 12:00:00", "Keluar", 45000, "Kantin"));
            d.money.uang_saku.add(saku(d, "2027-01-12 07:00:00", "Masuk", 10000, "Top Up"));
            Data.Tabungan amb = new Data.Tabungan();
            amb.id_tab = d.newId();
            amb.nis = "2025001";
            amb.id_tahunajar = "6";
            amb.tgl = "2027-01-11";
            // Only nominal_amb is set, making this entry a withdrawal.
            amb.nominal_amb = 25000;
            d.money.tabungan.add(amb);
        });
        Activity main = login("rina", "rina123");
        Tabungan tabungan = openMenu(main, "Tabungan");
        waitFor(() -> text(tabungan, R.id.tb_saldo).length() > 0);
        // Savings fall from 425000 to 425000 − 25000 = 400000, and the date moves to the new
        // entry's date.
        assertEquals("Rp. 400000", text(tabungan, R.id.tb_saldo));
        assertEquals("2027-01-11", text(tabungan, R.id.tb_tgl));
        List<String> tab = rows(tabungan.findViewById(R.id.rec_view_riwayat_tabungan));
        // The new withdrawal is listed last, after all older entries.
        assertEquals("Penarikan | Rp. 25000 | 2027-01-11", tab.get(tab.size() - 1));

        UangSaku saku = openMenu(main, "Uang Saku");
        waitFor(() -> text(saku, R.id.saldo).length() > 0);
        // Pocket money becomes 225000 − 45000 + 10000 = 190000.
        assertEquals("190000", text(saku, R.id.saldo));
    }

    @Test
    public void userWithoutVaOrSavings() {
        // Removes every savings entry of NIS 2025002 before login, so this user has none.
        backend.update(d -> d.money.tabungan.removeIf(t -> t.nis.equals("2025002")));
        Activity main = login("dimas", "dimas123");
        Tabungan tabungan = openMenu(main, "Tabungan");
        waitFor(() -> text(tabungan, R.id.tb_saldo).length() > 0);
        // With no entries the balance reads Rp. 0 and an explanatory note becomes visible.
        assertEquals("Rp. 0", text(tabungan, R.id.tb_saldo));
        waitFor(() -> tabungan.findViewById(R.id.keterangan).getVisibility() == View.VISIBLE);

        UangSaku saku = openMenu(main, "Uang Saku");
        saku.findViewById(R.id.m0).performClick();
        TopUp topUp = next(saku, TopUp.class);
        waitFor(() -> text(topUp, R.id.vaku).length() > 0);
        // A user without a VA gets this text in the number field, and the copy button is hidden.
        assertEquals("Nomor VA belum diaktifkan", text(topUp, R.id.vaku));
        assertEquals(View.GONE, topUp.findViewById(R.id.salinvaku).getVisibility());
    }

    @Test
    public void failedRequestsCloseTheWaitDialogWithAMessage() {
        Activity main = login("rina", "rina123");
        // an error status is handled as a failed request
        serverError(Backend.API + "saldo");
        serverError(Backend.API + "getriwayatTabungan");
        // Both savings requests fail, and each reports with its own toast wording.
        answered(openMenu(main, "Tabungan"));
        assertTrue(ShadowToast.showedToast("Something went wrong...Please try later!"));
        assertTrue(ShadowToast.showedToast("Something went wrong, please try later!"));
        // A malformed but successful answer must still close the wait dialog, which answered
        // checks.
        brokenAnswer(Backend.API + "saldo");
        answered(openMenu(main, "Tabungan"));

        serverError(Backend.API + "getsaldoSaku");
        UangSaku saku = answered(openMenu(main, "Uang Saku"));
        // The pocket-money balance failure uses yet another wording.
        assertEquals("Something went wrong, please, try later!", ShadowToast.getTextOfLatestToast());
        serverError(Backend.API + "getvaKu");
        saku.findViewById(R.id.m0).performClick();
        TopUp topUp = answered(next(saku, TopUp.class));
        assertEquals("Something went wrong...Please try later!", ShadowToast.getTextOfLatestToast());
        brokenAnswer(Backend.API + "getvaKu");
        // A fresh TopUp is launched so its request meets the malformed answer.
        answered(launch(new Intent(topUp, TopUp.class)));

        offline();
        // With no connection the savings screen hands over to TryAgain, and no wait dialog is left
        // showing.
        next(launch(new Intent(main, Tabungan.class)), TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen once every request sent is answered; its wait dialog must then be closed. */
    private static <T extends Activity> T answered(T screen) {
        // Waits for every request, then requires the latest dialog to be closed, so a failure path
        // that leaves it open fails here.
        allAnswered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Logs in, opens the "Uang Saku" tile and waits for the balance. */
    private static UangSaku uangSaku(String user, String pass) {
        UangSaku saku = openMenu(login(user, pass), "Uang Saku");
        // The balance is filled by a request, so its text is awaited before returning.
        waitFor(() -> text(saku, R.id.saldo).length() > 0);
        return saku;
    }

    /** A pocket-money entry of rina's in the current year. */
    private static Data.UangSaku saku(Data d, String tanggal, String status, long jumlah, String ket) {
        Data.UangSaku u = new Data.UangSaku();
        // A fresh id per entry keeps new rows distinct from existing ones.
        u.id_tbl_uangku = d.newId();
        u.nis = "2025001";
        u.id_tahunajar = "6";
        u.tanggal = tanggal;
        u.nama_status = status;
        u.jumlah = jumlah;
        u.keterangan = ket;
        return u;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(ImageView view) {
        // Fails clearly when no image was set, before the cast to BitmapDrawable.
        assertNotNull(view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Each row of the list as its adapter binds it: the texts of the row's TextViews joined by " | ". */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        // The raw-typed adapter is cast to take ViewHolder, which the unchecked warning covers.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Holders are created and bound directly from the adapter instead of taken from the
            // list's layout, so every item is read even if it would be off screen.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            List<String> texts = new ArrayList<>();
            ViewGroup row = (ViewGroup) h.itemView;
            for (int c = 0; c < row.getChildCount(); c++) {
                // Every direct child of a row's root must be a TextView, or this cast throws.
                texts.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }
}
