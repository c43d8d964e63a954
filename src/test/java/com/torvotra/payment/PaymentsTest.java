/*
 * Drives the payment screens end to end under Robolectric on a phone-sized screen: bills listed in
 * ABayar, the cart in AKeranjang, Checkout and its method popup, the detail screens that follow a
 * checkout, the waiting-orders list ASiapBayar, and transfer confirmation. Each test logs in,
 * walks the screens through taps and through `next`, and reads what they show through the private
 * helpers at the bottom. Those helpers build on `list` and `holder`, which wait for data and lay
 * out rows, so every row read sees bound views. Endpoints are switched to error answers through
 * `serverError` under `Backend.API`. Toast checks reset `ShadowToast` first, so that an old toast
 * cannot satisfy a wait or a count.
 */
package com.torvotra.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvotra.payment.activity.ABayar;
import com.torvotra.payment.activity.ADetailSiapBayar;
import com.torvotra.payment.activity.ADetailSiapBayartf;
import com.torvotra.payment.activity.AKeranjang;
import com.torvotra.payment.activity.ASiapBayar;
import com.torvotra.payment.activity.Checkout;
import com.torvotra.payment.activity.KonfirmasiTransfer;
import com.torvotra.payment.activity.Main;
import com.torvotra.payment.activity.RC_BankMuamalat;
import com.torvotra.payment.activity.RincianCheckout;
import com.torvotra.payment.activity.TryAgain;
import com.torvotra.payment.util.KodeBayarUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Backend;

/**
 * Bills to pay, the cart, checkout by VA / bank transfer / LinkAja, waiting orders, transfer confirmation.
 * A phone-sized screen: Checkout's item list shares it with the totals and buttons.
 */
@Config(qualifiers = "w360dp-h640dp")
public class PaymentsTest extends ScreenTestBase {
    /**
     * Toast text for a checkout refused while an earlier virtual-account order is still waiting;
     * the VA test waits for this exact string.
     */
    private static final String VA_IN_USE =
            "Virtual Account sudah digunakan (active), lakukan pembatalan transaksi dulu bila ingin checkout ulang!!";
    /**
     * The tooltip's text has to end with this sentence. `assertTooltip` uses `endsWith` because
     * the tooltip can carry more text before it.
     */
    private static final String TOOLTIP = "Penting! Tolong transfer dengan jumlah yang tepat (termasuk 3 digit terakhir).";
    /**
     * Generic toast for a failed or error-status request, compared by `equals` in `failed`,
     * `failedCheckout` and several waits.
     */
    private static final String WRONG = "Something went wrong...Please try later!";

    /**
     * Checks bill rows and their per-row button, instalment and top-up amounts entering the cart,
     * and the error path of each way into the cart.
     */
    @Test
    public void billsToPayGoToTheCartByInstalmentAndAsTopUp() {
        // Rows show only their visible fields. A paid bill hides its amount and button but shows a
        // date. An unpaid one hides the date and shows Bayar, Cicil or Top Up.
        ABayar bayar = openMenu(login("rina", "rina123"), "Bayar");
        List<String> bills = rows(list(bayar, R.id.recycler_view_bayar_online_list), R.id.byr_spp, R.id.byr_nominal,
                R.id.byr_status, R.id.byr_tgl, R.id.byr_bayar);
        assertEquals("SPP Juli 2026 | Sudah Dibayar | 2026-07-08", bills.get(0));
        assertEquals("SPP Desember 2026 | Rp. 350000 | Belum Dibayar | Bayar", bills.get(5));
        assertEquals("Uang Gedung 2026 | Rp. 1000000 | Belum Dibayar | Cicil", bills.get(7));
        assertEquals("Uang Saku | Rp. 0 | Belum Dibayar | Top Up", bills.get(10));
        // Eleven bills, read by scrolling each position into view through `holder`.
        assertEquals(11, bills.size());
        // read again from the top: a row scrolled back into view shows its own button
        assertEquals(bills, rows(list(bayar, R.id.recycler_view_bayar_online_list), R.id.byr_spp, R.id.byr_nominal,
                R.id.byr_status, R.id.byr_tgl, R.id.byr_bayar));

        // instalment: the popup offers the bill's amount; empty is refused, a typed amount goes to the cart
        EditText amount = popup(bayar, "Uang Gedung 2026");
        // The instalment popup starts with the bill's full amount, 3000000, while the row itself
        // shows 1000000.
        assertEquals("3000000", amount.getText().toString());
        amount.setText("");
        // Confirming with an empty amount must only toast. The same bill is then reopened and
        // confirmed with 500000.
        positive(ShadowDialog.getLatestDialog());
        assertEquals("nominal masih kosong!", ShadowToast.getTextOfLatestToast());
        popup(bayar, "Uang Gedung 2026").setText("500000");
        positive(ShadowDialog.getLatestDialog());
        // The cart now holds the earlier unpaid bill (350000) and the 500000 instalment, not the
        // full 3000000.
        Checkout checkout = checkout(bayar);
        assertEquals(Arrays.asList("SPP Desember 2026 | Rp. 350000", "Uang Gedung 2026 | Rp. 500000"), cart(checkout));

        // top-up of pocket money with a typed amount
        checkout.findViewById(R.id.ck_bayarlagi).performClick();
        // ck_bayarlagi leaves Checkout for the bill list, so more items can be added.
        bayar = next(checkout, ABayar.class);
        popup(bayar, "Uang Saku").setText("75000");
        positive(ShadowDialog.getLatestDialog());
        checkout = checkout(bayar);
        assertEquals("Uang Saku | Rp. 75000", cart(checkout).get(2));
        // Worked totals: 350000 + 500000 + 75000 = 925000 subtotal, plus the 4000 fee shown for
        // the default method, gives 929000.
        assertEquals("Rp. 925000 | Rp. 4000 | Rp. 929000", totals(checkout));

        // an error status is told as a failed request, in full, by instalment and as top-up
        checkout.findViewById(R.id.ck_bayarlagi).performClick();
        bayar = next(checkout, ABayar.class);
        // Both form endpoints fail here, so each of the three ways into the cart below ends in the
        // generic toast.
        serverError(Backend.API + "createformbayar_");
        serverError(Backend.API + "createformbayarsaku");
        pay(bayar, "SPP Januari 2027");
        failed();
        // After a failed full payment, the latest dialog (the wait dialog) must be closed, not
        // left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        popup(bayar, "Uang Gedung 2026").setText("500000");
        positive(ShadowDialog.getLatestDialog());
        failed();
        popup(bayar, "Uang Saku").setText("75000");
        positive(ShadowDialog.getLatestDialog());
        failed();
        // None of the three failed attempts may open Checkout.
        assertNull(shadowOf(bayar).getNextStartedActivity());

        // an error status closes the wait dialog with a toast
        serverError(Backend.API + "bayar");
        // A fresh ABayar whose list endpoint fails must close its wait dialog and show the generic
        // toast.
        launch(new Intent(checkout, ABayar.class));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Covers the cart badge on the home tile, the method line, failed checkouts by two methods,
     * removing the only item, and load failures.
     */
    @Test
    public void cartListsItemsStoresTheMethodAndRemovesAnItem() {
        Main main = login("rina", "rina123");
        // The badge counts cart items: the single unpaid bill added earlier gives "1".
        assertEquals("1", tileBadge(main, "Keranjang"));
        AKeranjang keranjang = openMenu(main, "Keranjang");
        assertEquals(Arrays.asList("SPP Desember 2026 | Rp. 350000 | 801"),
                rows(list(keranjang, R.id.recycler_view_keranjang_list), R.id.kr_spp, R.id.kr_nominal, R.id.kr_id_transaksi));
        // Before a method is chosen, the method line and the checkout button are both hidden.
        assertEquals(View.GONE, keranjang.findViewById(R.id.tvmetode).getVisibility());
        assertEquals(View.GONE, keranjang.findViewById(R.id.k_checkout).getVisibility());

        // `choose` returns the reopened cart, because the cart restarts itself after a method is
        // picked.
        keranjang = choose(keranjang, "Transfer Bank Muamalat");
        assertEquals("Metode Pembayaran : Transfer Bank Muamalat", text(keranjang, R.id.tvmetode));

        // a checkout answered with an error status stays in the cart with a toast, by transfer and by VA
        serverError(Backend.API + "checkoutendtf");
        serverError(Backend.API + "checkoutend");
        failedCheckout(keranjang);
        // The same failing checkout is tried again with the virtual-account method, which uses the
        // other checkout endpoint.
        keranjang = choose(keranjang, "BNI (Virtual Account)");
        failedCheckout(keranjang);

        RecyclerView list = list(keranjang, R.id.recycler_view_keranjang_list);
        holder(list, 0).itemView.findViewById(R.id.kr_cancel).performClick();
        positive(ShadowDialog.getLatestDialog());
        // Confirming removal restarts the cart. With no item left, it shows kr_keterangan and
        // keeps checkout hidden.
        AKeranjang reloaded = next(keranjang, AKeranjang.class);
        waitFor(() -> reloaded.findViewById(R.id.kr_keterangan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reloaded.findViewById(R.id.k_checkout).getVisibility());

        reloaded.onBackPressed();
        // Back from the emptied cart reaches Main, whose tile badge has dropped to "0".
        assertEquals("0", tileBadge(next(reloaded, Main.class), "Keranjang"));

        // error statuses on the cart and the bank list close the wait dialog with a toast each;
        // Konfirmasi with no bank listed only closes the popup
        serverError(Backend.API + "keranjang");
        serverError(Backend.API + "databank");
        // Reset so that exactly two new toasts are counted, one each for the cart load and the
        // bank list load.
        ShadowToast.reset();
        AKeranjang failed = launch(new Intent(main, AKeranjang.class));
        // Hold the wait dialog now, before the method popup replaces it as the latest dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        failed.findViewById(R.id.ck_pilih).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(wait.isShowing());
        // With no bank listed, confirming the popup selects nothing and must start no screen.
        positive(popup);
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    /**
     * Runs a virtual-account checkout: totals, the detail screen's VA number, expiry and items,
     * copying the VA, and cancelling.
     */
    @Test
    public void vaCheckoutShowsTheVaCopiesItAndCancels() {
        Checkout checkout = payInFull("rina", "rina123", "SPP Januari 2027");
        assertEquals("Metode Pembayaran : BNI (Virtual Account)", text(checkout, R.id.tvmetode));
        // Two bills of 350000 give a 700000 subtotal, plus the 4000 VA fee, for 704000.
        assertEquals("Rp. 700000 | Rp. 4000 | Rp. 704000", totals(checkout));

        checkout.findViewById(R.id.ck_checkout).performClick();
        RincianCheckout rincian = next(checkout, RincianCheckout.class);
        assertEquals("9880012300000501", text(rincian, R.id.nomorva));
        assertEquals("Rp. 700000 | Rp. 4000 | Rp. 704000", line(rincian, R.id.rincian_sub_total, R.id.rincian_jasa, R.id.rincian_total));
        assertTrue(text(rincian, R.id.exptgl).startsWith("Expired on "));
        assertEquals(Arrays.asList("SPP Desember 2026 | Rp. 350000", "SPP Januari 2027 | Rp. 350000"), items(rincian));

        rincian.findViewById(R.id.copy).performClick();
        // Copy puts the VA number on the system clipboard and echoes it in a toast.
        assertEquals("9880012300000501", clipboard());
        assertEquals("VA berhasil di copy: 9880012300000501", ShadowToast.getTextOfLatestToast());

        rincian.findViewById(R.id.rincian_cancel).performClick();
        // Cancel returns to Main. The waiting-orders tab then shows its empty message, since the
        // only order was cancelled.
        ASiapBayar siap = siapBayar(next(rincian, Main.class));
        waitFor(() -> siap.findViewById(R.id.sp_keterangan).getVisibility() == View.VISIBLE);
    }

    @Test
    public void transferCheckoutAddsTheCodeShowsTooltipCopiesAccountAndCancels() {
        // After choosing bank transfer, the fee label reads "Kode Unik" and ck_admin holds the
        // order's unique code instead of a fixed fee.
        Checkout checkout = choose(payInFull("rina", "rina123", "SPP Januari 2027"), "Transfer Bank Muamalat");
        assertEquals("Kode Unik", text(checkout, R.id.change));
        // substring(4) drops the "Rp. " prefix. For example "Rp. 317" gives 317.
        int kode = Integer.parseInt(text(checkout, R.id.ck_admin).substring(4));
        // The grand total here uses thousands separators. With code 317 it must read "Rp.
        // 700,317", while ck_admin shows bare digits.
        assertEquals("Rp. " + new DecimalFormat("#,###").format(700000 + kode), text(checkout, R.id.ck_grand_total));

        checkout.findViewById(R.id.ck_checkout).performClick();
        RC_BankMuamalat rc = next(checkout, RC_BankMuamalat.class);
        // On the transfer detail screen, the same figures appear without separators, for example
        // "Rp. 700000 | Rp. 317 | Rp. 700317".
        assertEquals("Rp. 700000 | Rp. " + kode + " | Rp. " + (700000 + kode),
                line(rc, R.id.rincian_sub_total, R.id.rincian_jasa, R.id.rincian_total));
        assertEquals(Arrays.asList("SPP Desember 2026 | Rp. 350000", "SPP Januari 2027 | Rp. 350000"), items(rc));
        assertTooltip();

        rc.findViewById(R.id.copy).performClick();
        // Copy here puts the destination account number on the clipboard, not a VA.
        assertEquals("7010012345", clipboard());

        rc.findViewById(R.id.rincian_cancel).performClick();
        ASiapBayar siap = siapBayar(next(rc, Main.class));
        waitFor(() -> siap.findViewById(R.id.sp_keterangan).getVisibility() == View.VISIBLE);

        // an error status on the cart closes the wait dialog with a message; pay, tapped with no totals, sends nothing
        serverError(Backend.API + "keranjang");
        // A Checkout whose cart load fails has no totals. Tapping pay must then start nothing.
        Checkout failed = launch(new Intent(siap, Checkout.class));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        failed.findViewById(R.id.ck_checkout).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    /**
     * Error statuses on the transfer detail screen: the item list load and the cancel request.
     */
    @Test
    public void transferDetailErrorStatusesCloseTheWaitDialog() {
        Checkout checkout = choose(payInFull("rina", "rina123", "SPP Januari 2027"), "Transfer Bank Muamalat");
        // an error status for the items or for the cancel is handled as a failed request
        serverError(Backend.API + "itemcheckout_");
        checkout.findViewById(R.id.ck_checkout).performClick();
        RC_BankMuamalat rc = next(checkout, RC_BankMuamalat.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());

        serverError(Backend.API + "cancelorder_");
        rc.findViewById(R.id.rincian_cancel).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed cancel keeps the detail screen open instead of finishing it.
        assertFalse(rc.isFinishing());
    }

    @Test
    public void linkAjaCheckoutOpensThePaymentPage() {
        // The payment page URL the checkout is expected to open for order 501.
        String url = "https://payment.linkaja.example/checkout?order=501";
        // Registers an activity that handles viewing this exact URL, so the view intent the cart
        // starts has a handler in Robolectric's package manager.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        AKeranjang keranjang = choose(openMenu(login("rina", "rina123"), "Keranjang"), "LinkAja");
        list(keranjang, R.id.recycler_view_keranjang_list); // checkout sums the loaded items
        keranjang.findViewById(R.id.k_checkout).performClick();
        // The cart finishes after starting the page; waiting on that ensures the view intent has
        // already been recorded.
        waitFor(keranjang::isFinishing);
        Intent view = shadowOf(keranjang).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    /**
     * Builds one VA order for the second user, who already has a waiting transfer order, then
     * checks the waiting-orders list, both detail screens, and their failures.
     */
    @Test
    public void readyToPayListsWaitingOrdersAndOpensTheirDetails() {
        Checkout checkout = payInFull("dimas", "dimas123", "SPP Januari 2027");
        checkout.findViewById(R.id.ck_checkout).performClick();
        RincianCheckout rincian = next(checkout, RincianCheckout.class);
        // Keep the VA number now, to compare it with what the order's detail screen shows later.
        String va = text(rincian, R.id.nomorva);
        rincian.findViewById(R.id.rincian_ok).performClick();

        ASiapBayar siap = siapBayar(next(rincian, Main.class));
        BottomNavigationView nav = siap.findViewById(R.id.bttm_nav);
        // Opening the waiting-orders tab must leave that bottom-navigation item checked.
        assertTrue(nav.getMenu().findItem(R.id.action_s_bayar).isChecked());
        waitFor(() -> StartTest.bottomBadge(siap, 1) != null);
        // The badge on bottom item 1 counts the two waiting orders.
        assertEquals("2", StartTest.bottomBadge(siap, 1));
        RecyclerView list = list(siap, R.id.recycler_view_siap_bayar_list);
        List<String> orders = rows(list, R.id.sp_idorder, R.id.sp_nominal, R.id.sp_status, R.id.sp_tgljam);
        // The transfer order's amount carries its unique code: 350000 + 317 = 350317.
        assertEquals("ORDER #502 | Rp. 350317 | Menunggu Pembayaran | Bayar sebelum 2026-12-19 10:15:00", orders.get(0));
        // The new VA order's number and deadline vary, so only their shape is matched: 350000 +
        // 4000 = 354000.
        assertTrue(orders.get(1), orders.get(1).matches("ORDER #\\d+ \\| Rp. 354000 \\| Menunggu Pembayaran \\| Bayar sebelum .+"));

        // the VA order: VA, expiry, totals and items; copy; cancel
        holder(list, 1).itemView.findViewById(R.id.dtlsiapbayar).performClick();
        ADetailSiapBayar detail = next(siap, ADetailSiapBayar.class);
        waitFor(() -> text(detail, R.id.nomorva).length() > 0);
        assertEquals(va, text(detail, R.id.nomorva));
        // The expiry shows as a full date and time, down to seconds.
        assertTrue(text(detail, R.id.exptgl).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Rp. 350000 | Rp. 4000 | Rp. 354000", line(detail, R.id.rincian_sub_total, R.id.rincian_jasa, R.id.rincian_total));
        assertEquals(Arrays.asList("SPP Januari 2027 | Rp. 350000"), items(detail));
        detail.findViewById(R.id.copy).performClick();
        assertEquals(va, clipboard());
        detail.findViewById(R.id.rincian_cancel).performClick();

        // the transfer order: totals with its code, items, tooltip, confirm offered; cancel
        ASiapBayar after = siapBayar(next(detail, Main.class));
        holder(list(after, R.id.recycler_view_siap_bayar_list), 0).itemView.findViewById(R.id.dtlsiapbayar).performClick();
        ADetailSiapBayartf tf = next(after, ADetailSiapBayartf.class);
        // The confirm button appears once the transfer detail has loaded; waiting on it ensures
        // the totals and items below are filled.
        waitFor(() -> tf.findViewById(R.id.konfirmasi_bayar).getVisibility() == View.VISIBLE);
        assertEquals("Rp. 350000 | Rp. 317 | Rp. 350317", line(tf, R.id.rincian_sub_total, R.id.rincian_jasa, R.id.rincian_total));
        assertEquals(Arrays.asList("SPP Oktober 2026 | Rp. 350000"), items(tf));
        assertTooltip();
        tf.findViewById(R.id.rincian_cancel).performClick();
        ASiapBayar none = siapBayar(next(tf, Main.class));
        waitFor(() -> none.findViewById(R.id.sp_keterangan).getVisibility() == View.VISIBLE);

        // error statuses close each wait dialog with a toast: the list, its badges and the year
        // list; Ganti with no year listed only closes the popup
        serverError(Backend.API + "siapbayar_");
        // The waiting-orders screen loads a list, two badge counts and a year list, and each is
        // made to fail here.
        serverError(Backend.API + "badges_siap_bayar");
        serverError(Backend.API + "badges_notifikasimurid");
        serverError(Backend.API + "datatahunajar");
        ShadowToast.reset();
        ASiapBayar failed = launch(new Intent(none, ASiapBayar.class));
        // Three toasts arrive on launch, from the list and the two badge counts. The year-list
        // failure shows only once the year item is selected.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Selects the year item through the listener directly instead of opening the drawer.
        failed.onNavigationItemSelected(((NavigationView) failed.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_tahunajar));
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        // With no year listed, confirming the popup must open nothing.
        positive(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(failed).getNextStartedActivity());

        // ... the order details and their cancel
        serverError(Backend.API + "detailsipabayar");
        serverError(Backend.API + "cancelorder");
        serverError(Backend.API + "dtcheckouttf");
        serverError(Backend.API + "itemcheckout_");
        serverError(Backend.API + "cancelorder_");
        // Both detail screens are opened straight to order 502 through the "data" extra, with
        // every detail and cancel endpoint failing.
        failedDetail(launch(new Intent(none, ADetailSiapBayar.class).putExtra("data", "502")));
        // Reset so that the transfer screen's three failures are counted on their own.
        ShadowToast.reset();
        failedDetail(launch(new Intent(none, ADetailSiapBayartf.class).putExtra("data", "502")));
        waitFor(() -> ShadowToast.shownToastCount() == 3); // items, totals, cancel

        offline();
        // With the network off, the VA detail screen moves to TryAgain and leaves no wait dialog
        // open.
        next(launch(new Intent(none, ADetailSiapBayar.class).putExtra("data", "502")), TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Runs a transfer confirmation: bank lists, required fields in order, and the detail shown as
     * confirmed afterwards.
     */
    @Test
    public void confirmedTransferShowsAsConfirmedOnItsDetail() {
        ASiapBayar siap = siapBayar(login("dimas", "dimas123"));
        holder(list(siap, R.id.recycler_view_siap_bayar_list), 0).itemView.findViewById(R.id.dtlsiapbayar).performClick();
        ADetailSiapBayartf detail = next(siap, ADetailSiapBayartf.class);
        waitFor(() -> detail.findViewById(R.id.konfirmasi_bayar).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.konfirmasi_bayar).performClick();

        KonfirmasiTransfer konfirmasi = next(detail, KonfirmasiTransfer.class);
        Spinner tujuan = konfirmasi.findViewById(R.id.kt_bank_tujuan);
        Spinner anda = konfirmasi.findViewById(R.id.kt_bank_anda);
        waitFor(() -> tujuan.getAdapter() != null && anda.getAdapter() != null);
        // Destination entries are Maps whose "name" combines bank and account number.
        assertEquals("Bank Muamalat 7010012345", name(tujuan, 0));
        // The payer's bank spinner lists eight banks.
        assertEquals(8, anda.getAdapter().getCount());
        select(anda, "BCA");

        // Validation checks the holder name first: with both fields empty, only that error is set.
        konfirmasi.findViewById(R.id.kt_konfirmasi).performClick();
        EditText nama = konfirmasi.findViewById(R.id.kt_atas_nama);
        EditText norek = konfirmasi.findViewById(R.id.kt_norek);
        assertEquals("atas nama masih kosong!", nama.getError().toString());
        nama.setText("Budi Santoso");
        konfirmasi.findViewById(R.id.kt_konfirmasi).performClick();
        assertEquals("nomor rekening masih kosong!", norek.getError().toString());
        norek.setText("1234567890");
        // With both fields filled, the confirmation is sent.
        konfirmasi.findViewById(R.id.kt_konfirmasi).performClick();

        // Sending finishes the form and reopens the order detail.
        ADetailSiapBayartf confirmed = next(konfirmasi, ADetailSiapBayartf.class);
        assertTrue(konfirmasi.isFinishing());
        waitFor(() -> confirmed.findViewById(R.id.konfirmasi_ket).getVisibility() == View.VISIBLE);
        // A confirmed order shows konfirmasi_ket and hides both the confirm and cancel buttons.
        assertEquals(View.GONE, confirmed.findViewById(R.id.konfirmasi_bayar).getVisibility());
        assertEquals(View.GONE, confirmed.findViewById(R.id.rincian_cancel).getVisibility());

        // an error status on the confirmation check shows a toast
        serverError(Backend.API + "cekkonfirmasitf");
        ShadowToast.reset();
        launch(new Intent(confirmed, ADetailSiapBayartf.class).putExtra("data", "502"));
        waitFor(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A second VA checkout is refused while a VA order waits, and goes through once that order is
     * cancelled.
     */
    @Test
    public void vaInUseIsRefusedUntilTheWaitingVaOrderIsCancelled() {
        Checkout checkout = payInFull("rina", "rina123", "SPP Januari 2027");
        checkout.findViewById(R.id.ck_checkout).performClick();
        RincianCheckout rincian = next(checkout, RincianCheckout.class);
        rincian.findViewById(R.id.rincian_ok).performClick();

        ABayar bayar = openMenu(next(rincian, Main.class), "Bayar");
        pay(bayar, "Study Tour Yogyakarta");
        Checkout second = checkout(bayar);
        second.findViewById(R.id.ck_checkout).performClick();
        waitFor(() -> VA_IN_USE.equals(ShadowToast.getTextOfLatestToast()));
        // The refusal only toasts; no detail screen starts.
        assertNull(shadowOf(second).getNextStartedActivity());

        // cancelling the waiting VA order frees the VA: the cart now checks out
        second.onBackPressed();
        ABayar back = next(second, ABayar.class);
        back.onBackPressed();
        ASiapBayar siap = siapBayar(next(back, Main.class));
        holder(list(siap, R.id.recycler_view_siap_bayar_list), 0).itemView.findViewById(R.id.dtlsiapbayar).performClick();
        ADetailSiapBayar detail = next(siap, ADetailSiapBayar.class);
        detail.findViewById(R.id.rincian_cancel).performClick();
        AKeranjang keranjang = openMenu(next(detail, Main.class), "Keranjang");
        list(keranjang, R.id.recycler_view_keranjang_list); // checkout sums the loaded items
        keranjang.findViewById(R.id.k_checkout).performClick();
        // With the VA freed, cart checkout opens the VA detail holding only the remaining item.
        RincianCheckout freed = next(keranjang, RincianCheckout.class);
        assertEquals(Arrays.asList("Study Tour Yogyakarta | Rp. 1200000"), items(freed));
    }

    /**
     * The unique code shown at checkout is the one carried by the waiting order and its detail.
     */
    @Test
    public void theTransferAmountCarriesTheUniqueCode() {
        Checkout checkout = choose(payInFull("dimas", "dimas123", "SPP Januari 2027"), "Transfer Bank Muamalat");
        int kode = Integer.parseInt(text(checkout, R.id.ck_admin).substring(4));
        checkout.findViewById(R.id.ck_checkout).performClick();
        RC_BankMuamalat rc = next(checkout, RC_BankMuamalat.class);
        rc.findViewById(R.id.rincian_ok).performClick();

        ASiapBayar siap = siapBayar(next(rc, Main.class));
        RecyclerView list = list(siap, R.id.recycler_view_siap_bayar_list);
        // The new transfer order is the second row, and its amount is the one bill plus the code.
        // With code 317 it reads "Rp. 350317".
        assertEquals("Rp. " + (350000 + kode), rows(list, R.id.sp_nominal).get(1));
        holder(list, 1).itemView.findViewById(R.id.dtlsiapbayar).performClick();
        ADetailSiapBayartf detail = next(siap, ADetailSiapBayartf.class);
        // Waits until the detail's fee field shows the code itself, which also means the detail
        // has finished loading.
        waitFor(() -> text(detail, R.id.rincian_jasa).equals("Rp. " + kode));
        assertEquals("Rp. " + (350000 + kode), text(detail, R.id.rincian_total));
    }

    /**
     * A transfer checked out from the cart gets a code of its own, stored through KodeBayarUtil,
     * and the waiting order carries it.
     */
    @Test
    public void aCartTransferCheckoutMakesItsOwnUniqueCode() {
        Main main = login("rina", "rina123");
        AKeranjang keranjang = choose(openMenu(main, "Keranjang"), "Transfer Bank Muamalat");
        list(keranjang, R.id.recycler_view_keranjang_list); // checkout sums the loaded items
        keranjang.findViewById(R.id.k_checkout).performClick();
        RC_BankMuamalat rc = next(keranjang, RC_BankMuamalat.class);
        // The code is read from the detail screen's fee field, after the 4-character "Rp. "
        // prefix.
        int kode = Integer.parseInt(text(rc, R.id.rincian_jasa).substring(4));
        // The code fits the three last digits the tooltip speaks of: 0 to 999.
        assertTrue(kode >= 0 && kode < 1000);
        assertEquals(String.valueOf(kode), KodeBayarUtil.getString(rc, "kode_bayar"));
        // On this path the subtotal and total use thousands separators. With code 42 the total
        // reads "Rp. 350,042".
        assertEquals("Rp. 350,000 | Rp. " + kode + " | Rp. " + new DecimalFormat("#,###").format(350000 + kode),
                line(rc, R.id.rincian_sub_total, R.id.rincian_jasa, R.id.rincian_total));
        rc.findViewById(R.id.rincian_ok).performClick();
        RecyclerView waiting = list(siapBayar(next(rc, Main.class)), R.id.recycler_view_siap_bayar_list);
        // The waiting list, however, shows the same amount without separators.
        assertEquals(Arrays.asList("Rp. " + (350000 + kode)), rows(waiting, R.id.sp_nominal));
    }

    /**
     * Removing an item from Checkout reloads it with new totals; a failing removal keeps the item.
     */
    @Test
    public void removingAnItemChangesTheTotals() {
        Checkout checkout = payInFull("rina", "rina123", "Study Tour Yogyakarta");
        // The unpaid bill (350000) plus the study tour (1200000) give 1550000, plus 4000, for
        // 1554000.
        assertEquals("Rp. 1550000 | Rp. 4000 | Rp. 1554000", totals(checkout));
        holder(list(checkout, R.id.recycler_view_keranjang_list), 0).itemView.findViewById(R.id.kr_cancel).performClick();
        positive(ShadowDialog.getLatestDialog());
        // Confirming removal restarts Checkout, so the reloaded screen is the one read.
        Checkout reloaded = checkout(checkout);
        assertEquals(Arrays.asList("Study Tour Yogyakarta | Rp. 1200000"), cart(reloaded));
        // Worked: 1554000 minus the removed 350000 leaves 1204000.
        assertEquals("Rp. 1200000 | Rp. 4000 | Rp. 1204000", totals(reloaded));

        // an error status is told as a failed request: the wait dialog closes, the item stays
        serverError(Backend.API + "hapuskeranjang");
        holder(list(reloaded, R.id.recycler_view_keranjang_list), 0).itemView.findViewById(R.id.kr_cancel).performClick();
        positive(ShadowDialog.getLatestDialog());
        failed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed removal must not restart Checkout.
        assertNull(shadowOf(reloaded).getNextStartedActivity());
    }

    /**
     * A method picked in the cart is kept, and a Checkout opened later shows it with its own fee.
     */
    @Test
    public void theMethodChosenInTheCartReachesCheckout() {
        Main main = login("rina", "rina123");
        choose(openMenu(main, "Keranjang"), "LinkAja");
        ABayar bayar = openMenu(main, "Bayar");
        pay(bayar, "SPP Januari 2027");
        Checkout checkout = checkout(bayar);
        assertEquals("Metode Pembayaran : LinkAja", text(checkout, R.id.tvmetode));
        // The web-payment method's fee is 2500: 700000 + 2500 = 702500.
        assertEquals("Rp. 700000 | Rp. 2500 | Rp. 702500", totals(checkout));

        // an error status on the LinkAja page closes the wait dialog with a message
        serverError(Backend.API + "linkaja_");
        checkout.findViewById(R.id.ck_checkout).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failing payment-page request gives its own message instead of the generic one.
        assertEquals("response tidak sesuai!", ShadowToast.getTextOfLatestToast());

        // Switching back to the virtual-account method restores the 4000 fee.
        checkout = choose(checkout, "BNI (Virtual Account)");
        assertEquals("Metode Pembayaran : BNI (Virtual Account)", text(checkout, R.id.tvmetode));
        assertEquals("Rp. 700000 | Rp. 4000 | Rp. 704000", totals(checkout));

        // with the banks failing to load, "Pilih" chooses nothing
        serverError(Backend.API + "databank");
        checkout.findViewById(R.id.ck_pilih).performClick();
        positive(ShadowDialog.getLatestDialog());
        // Confirming the empty popup must not restart Checkout.
        assertFalse(checkout.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the cart's checkout while the checkout request answers an error status: a toast, and the cart stays. */
    private static void failedCheckout(AKeranjang keranjang) {
        list(keranjang, R.id.recycler_view_keranjang_list); // checkout sums the loaded items
        // Clears older toasts, so an earlier generic toast cannot satisfy the wait below.
        ShadowToast.reset();
        keranjang.findViewById(R.id.k_checkout).performClick();
        waitFor(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(keranjang).getNextStartedActivity());
        // The cart must neither move on nor close.
        assertFalse(keranjang.isFinishing());
    }

    /** An order detail whose requests answer error statuses: the wait dialog closes, and so does the cancel's. */
    private static void failedDetail(Activity detail) {
        // First wait: the wait dialog from the screen's initial load closes after its failure.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.rincian_cancel).performClick();
        // Second wait: the cancel request's own wait dialog closes too.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Logs in, opens "Bayar", pays the named bill in full and returns the Checkout it opens. */
    private static Checkout payInFull(String user, String pass, String bill) {
        ABayar bayar = openMenu(login(user, pass), "Bayar");
        pay(bayar, bill);
        return checkout(bayar);
    }

    /** The Checkout that from opens (reopened once when it stores the default method), with its totals loaded. */
    private static Checkout checkout(Activity from) {
        // Checkout may finish at once and start itself again after storing the default method; in
        // that case the restarted copy is the live one.
        Checkout first = next(from, Checkout.class);
        Checkout checkout = first.isFinishing() ? next(first, Checkout.class) : first;
        // Totals are filled asynchronously; "Rp." at the start of the grand total marks them as
        // loaded.
        waitFor(() -> text(checkout, R.id.ck_grand_total).startsWith("Rp."));
        return checkout;
    }

    /** Picks a payment method in the ck_pilih popup; the screen reopens itself with it. */
    private static <T extends Activity> T choose(T screen, String method) {
        screen.findViewById(R.id.ck_pilih).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // spn_bank lives in the popup, not the screen, so it is found through the dialog.
        Spinner spinner = popup.findViewById(R.id.spn_bank);
        // The method list loads asynchronously and the spinner has no adapter until it arrives.
        waitFor(() -> spinner.getAdapter() != null);
        select(spinner, method);
        positive(popup);
        @SuppressWarnings("unchecked")
        T reopened = (T) next(screen, screen.getClass());
        // Only Checkout has totals to wait for. The cart shows no grand total.
        if (reopened instanceof Checkout) {
            waitFor(() -> text(reopened, R.id.ck_grand_total).startsWith("Rp."));
        }
        return reopened;
    }

    /** Taps the bill's pay button and returns the amount field of the popup it opens. */
    private static EditText popup(ABayar bayar, String bill) {
        pay(bayar, bill);
        // saku is the amount field of the popup that the pay button opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.saku);
    }

    /**
     * Switches Main to the waiting-orders tab by tapping bottom item 1, and returns the screen it
     * starts.
     */
    private static ASiapBayar siapBayar(Activity main) {
        BottomNavigationView nav = main.findViewById(R.id.bttm_nav);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(1).performClick();
        return next(main, ASiapBayar.class);
    }

    /** The badge of the home tile named name, once its count has arrived. */
    private static String tileBadge(Activity main, String name) {
        RecyclerView grid = list(main, R.id.rec_menus);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // `holder` scrolls each tile into view, so tiles below the first screenful are laid
            // out before they are read.
            View tile = holder(grid, i).itemView;
            if (name.equals(((TextView) tile.findViewById(R.id.tvMenu)).getText().toString())) {
                TextView badge = tile.findViewById(R.id.badge_notif);
                // The count arrives after the grid is drawn, so the wait is for the badge text to
                // be non-empty.
                waitFor(() -> badge.getText().length() > 0);
                return badge.getText().toString();
            }
        }
        // Fails the test when no tile has this label.
        throw new AssertionError("no tile " + name);
    }

    private static void assertTooltip() {
        // Reads the most recent popup window the application has shown, which is the tooltip on
        // the transfer screens.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        // The content view is cast to a TextView. Only the ending is checked, so leading text may
        // differ.
        assertTrue(((TextView) tooltip.getContentView()).getText().toString().endsWith(TOOLTIP));
    }

    /** Waits for the toast of a failed request, then forgets it. */
    private static void failed() {
        waitFor(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
        // Resets after each failure, so the next `failed()` call has to see a fresh toast instead
        // of this one.
        ShadowToast.reset();
    }

    private static void positive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the button posted to the main looper, so results such as a started screen or a
        // toast are visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static String name(Spinner spinner, int position) {
        // Spinner entries are Maps; their "name" value is what tests match and compare.
        return ((Map<String, Object>) spinner.getAdapter().getItem(position)).get("name").toString();
    }

    private static void select(Spinner spinner, String name) {
        // The first entry whose name matches exactly is selected; if none matches, the test fails.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name(spinner, i).equals(name)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so a copy tap must have happened before this
        // call.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Returns only once the adapter is set and holds at least one row. A list that stays empty
        // keeps `waitFor` waiting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A position off screen has no holder until it is scrolled to and the layout pass runs
        // through the idle looper.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the pay button of the bill's row in ABayar. */
    private static void pay(ABayar bayar, String bill) {
        RecyclerView list = list(bayar, R.id.recycler_view_bayar_online_list);
        // Walks every row by position, scrolling each into view, until the bill label matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = holder(list, i).itemView;
            if (bill.equals(((TextView) row.findViewById(R.id.byr_spp)).getText().toString())) {
                row.findViewById(R.id.byr_bayar).performClick();
                return;
            }
        }
        // Fails the test when no row shows this bill.
        throw new AssertionError("no bill " + bill);
    }

    /** Each row: the texts of its shown views with these ids, joined by " | ". */
    private static List<String> rows(RecyclerView list, int... ids) {
        // A field that is missing or not VISIBLE is skipped. Rows can therefore join different
        // numbers of parts, for example a paid bill's three against an unpaid bill's four.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is read right after `holder` binds it, so recycled views show this
            // position's data.
            View row = holder(list, i).itemView;
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                TextView t = row.findViewById(id);
                if (t != null && t.getVisibility() == View.VISIBLE) {
                    texts.add(t.getText().toString());
                }
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static List<String> cart(Checkout checkout) {
        // A cart row reads as label and amount, for example "Uang Saku | Rp. 75000".
        return rows(list(checkout, R.id.recycler_view_keranjang_list), R.id.kr_spp, R.id.kr_nominal);
    }

    private static List<String> items(Activity a) {
        // Item rows of the order detail screens, read the same way as cart rows.
        return rows(list(a, R.id.recycler_view_item_order_list), R.id.item_spp, R.id.item_nominal);
    }

    private static String totals(Checkout checkout) {
        // Subtotal, fee and grand total, in that order, for example "Rp. 700000 | Rp. 4000 | Rp.
        // 704000".
        return line(checkout, R.id.ck_sub_total, R.id.ck_admin, R.id.ck_grand_total);
    }

    /**
     * Unlike `rows`, every id is read whatever its visibility, so the joined line always has one
     * part per id.
     */
    private static String line(Activity a, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(a, id));
        }
        return String.join(" | ", texts);
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView on the screen; any other view fails the cast.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
