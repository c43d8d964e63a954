/*
 * Drives the payment screens under Robolectric against a backend whose data each test can edit
 * through backend.update, then reads back what the screens show. Most checks turn a loaded
 * RecyclerView into strings with rows, where each row joins the texts of the given child views
 * with " | ", so a whole list compares in one assertEquals. Screens are reached by logging in and
 * opening a menu entry, by tapping a month row, or by launching an activity directly, and next
 * yields the started activity of the expected class. Failures are set up before a screen opens,
 * and settled then waits for its wait dialog to close. The report tests load the saved PDF with
 * PDFBox and search its extracted text.
 */
package com.torvotra.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvotra.payment.activity.AHistori;
import com.torvotra.payment.activity.AKewajiban;
import com.torvotra.payment.activity.AStatus;
import com.torvotra.payment.activity.ATagihan;
import com.torvotra.payment.activity.DetailKewajiban;
import com.torvotra.payment.activity.DetailStatus;
import com.torvotra.payment.activity.DetailTagihan;
import com.torvotra.payment.activity.Main;
import com.torvotra.payment.activity.OpenPdf;
import com.torvotra.payment.activity.TryAgain;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import standin.Backend;
import standin.Data;

/** Payment status, obligations, bills, the bill report PDF and the payment history. */
public class BillsTest extends ScreenTestBase {
    /**
     * The seven month labels the screens list for the default school year, in calendar order; a
     * test that adds charges in a new month copies this list and appends to it.
     */
    private static final List<String> MONTHS = Arrays.asList("BULAN Juli 2026", "BULAN Agustus 2026",
            "BULAN September 2026", "BULAN Oktober 2026", "BULAN November 2026", "BULAN Desember 2026",
            "BULAN Januari 2027");
    /**
     * Toast text expected after a request fails with an error status, compared against the latest
     * toast.
     */
    private static final String FAILED = "Something went wrong...Please try later!";

    /**
     * A month's status detail lists each charge with amount, due date and paid state, so a charge
     * that is only partly paid still reads as unpaid, as the second detail row shows.
     */
    @Test
    public void paymentStatusListsTheMonthsAndAMonthsBillsWithTheirStatus() {
        Main main = login("rina", "rina123");
        AStatus status = openMenu(main, "Status");
        assertEquals(MONTHS, rows(status, R.id.recycler_view_status_bayar_list, R.id.st_bulan));

        DetailStatus detail = tap(status, R.id.recycler_view_status_bayar_list, "BULAN Agustus 2026", R.id.st_bulan, DetailStatus.class);
        assertEquals("BULAN Agustus 2026", text(detail, R.id.stdt_bulan));
        assertEquals(Arrays.asList(
                "SPP Agustus 2026 | Rp. 350000 | 2026-08-10 | Sudah Dibayar",
                "Uang Gedung 2026 | Rp. 3000000 | 2026-08-10 | Belum Dibayar"),
                rows(detail, R.id.recycler_view_status_list, R.id.st_spp, R.id.st_nominal, R.id.st_tgl, R.id.st_status));

        // an error status or a dropped connection closes the wait dialog with a message; no network opens TryAgain
        serverError(Backend.API + "statusdetail");
        // The list was loaded before the failure was set, so the existing month row can still be
        // tapped and only the detail request fails; settled fails if the dialog stays up.
        settled(tap(status, R.id.recycler_view_status_bayar_list, "BULAN Agustus 2026", R.id.st_bulan, DetailStatus.class));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        serverError(Backend.API + "statusgroup");
        // A fresh status screen is launched for each failure because the first one's list already
        // came back; here only the closed dialog is checked.
        settled(launch(new Intent(main, AStatus.class)));
        brokenAnswer(Backend.API + "statusgroup");
        settled(launch(new Intent(main, AStatus.class)));
        // With no network both the list and the detail route to TryAgain, while an error status on
        // either does not.
        offline();
        next(settled(launch(new Intent(main, AStatus.class))), TryAgain.class);
        next(settled(tap(status, R.id.recycler_view_status_bayar_list, "BULAN Agustus 2026", R.id.st_bulan, DetailStatus.class)),
                TryAgain.class);
    }

    /**
     * Obligations list the same months as status, and a month's detail shows only each charge's
     * name and set amount.
     */
    @Test
    public void obligationsListAMonthsSetFees() {
        Main main = login("rina", "rina123");
        AKewajiban kewajiban = openMenu(main, "Kewajiban");
        assertEquals(MONTHS, rows(kewajiban, R.id.recycler_view_new_kewjiban_list, R.id.nk_bulan));

        DetailKewajiban detail = tap(kewajiban, R.id.recycler_view_new_kewjiban_list, "BULAN Desember 2026", R.id.nk_bulan, DetailKewajiban.class);
        assertEquals("BULAN Desember 2026", text(detail, R.id.kdt_bulan));
        assertEquals(Arrays.asList("SPP Desember 2026 | Rp. 350000", "Study Tour Yogyakarta | Rp. 1200000"),
                rows(detail, R.id.recycler_view_kewajiban_detail_list, R.id.txt_spp, R.id.txt_nominal));

        // an error status closes the wait dialog with a message
        serverError(Backend.API + "kewajibandetail");
        settled(tap(kewajiban, R.id.recycler_view_new_kewjiban_list, "BULAN Desember 2026", R.id.nk_bulan, DetailKewajiban.class));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

        // an error status, like no network, closes the wait dialog and opens TryAgain
        serverError(Backend.API + "statusgroup");
        // Unlike the status list, the obligations list treats an error status on the month groups
        // the same as a lost network and moves on to TryAgain.
        next(launch(new Intent(main, AKewajiban.class)), TryAgain.class);
        // The dialog must be closed even though the screen moved on, so a dialog left behind fails
        // here.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        offline();
        next(launch(new Intent(main, AKewajiban.class)), TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A month's bills show what is still owed per charge, with fully paid charges dropped; the
     * list's floating button and the detail's download button both lead to a report.
     */
    @Test
    public void billsShowAMonthsOutstandingBillsAndTheirTotal() {
        Main main = login("rina", "rina123");
        ATagihan tagihan = openMenu(main, "Tagihan");
        assertEquals(MONTHS, rows(tagihan, R.id.recycler_view_new_tagihan_list, R.id.st_bulan));
        assertEquals(View.VISIBLE, tagihan.findViewById(R.id.fab).getVisibility());

        // Uang Gedung: 3,000,000 set, two instalments of 1,000,000 paid; SPP Agustus is paid.
        DetailTagihan detail = tap(tagihan, R.id.recycler_view_new_tagihan_list, "BULAN Agustus 2026", R.id.st_bulan, DetailTagihan.class);
        // The bills list finishes itself when a month is opened, so later steps launch a new list
        // instead of returning to this one.
        assertTrue(tagihan.isFinishing());
        assertEquals(Arrays.asList("Uang Gedung 2026 | Rp. 1000000"),
                rows(detail, R.id.recycler_view_tagihan_list, R.id.tg_spp, R.id.tg_nominal));
        assertEquals("BULAN Agustus 2026", text(detail, R.id.tgdt_bulan));
        // The total sums what remains: 3,000,000 set minus two paid instalments of 1,000,000
        // leaves 1,000,000, and the fully paid SPP adds nothing.
        assertEquals("Rp. 1000000", text(detail, R.id.txt_total));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tg_donlot).getVisibility());

        // an error status on the report closes the wait dialog of either screen with a message
        serverError(Backend.LAPORAN + "laporan.php/htmltablessave");
        // Both the detail screen and a newly launched list depend on the report endpoint, so one
        // failing path shows up on both; the detail is reached through the old list, which is
        // finishing but still holds its rows.
        settled(tap(tagihan, R.id.recycler_view_new_tagihan_list, "BULAN Agustus 2026", R.id.st_bulan, DetailTagihan.class));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        settled(launch(new Intent(main, ATagihan.class)));
    }

    /**
     * The floating button requests the whole school year's report: the period spans the year, each
     * line gives set, paid and remaining amounts with dots as thousand separators, and two named
     * charges, one of them another student's, must not appear.
     */
    @Test
    public void theBillReportOfTheYearIsDownloadedAndHandedToAPdfViewer() throws IOException {
        ATagihan tagihan = openMenu(login("rina", "rina123"), "Tagihan");
        // The button is pressed only once the month list holds rows.
        list(tagihan, R.id.recycler_view_new_tagihan_list);
        tagihan.findViewById(R.id.fab).performClick();
        String pdf = report(next(tagihan, OpenPdf.class));

        // The remaining column is set minus paid: 3,000,000 − 2,000,000 = 1,000,000 for Uang
        // Gedung, and 350,000 − 350,000 = 0 for the paid November SPP.
        assertHolds(pdf, "Rina Lestari (NIS 2025001)", "Kelas: XI IPA 1", "Periode: 2026-07-01 s/d 2027-06-25",
                "Uang Gedung 2026 | 2026-08-10 | Rp 3.000.000 | Rp 2.000.000 | Rp 1.000.000",
                "SPP November 2026 | 2026-11-10 | Rp 350.000 | Rp 350.000 | Rp 0",
                "Study Tour Yogyakarta | 2026-12-10 | Rp 1.200.000 | Rp 0 | Rp 1.200.000", "SPP Januari 2027");
        assertFalse(pdf, pdf.contains("Uang Saku"));
        assertFalse(pdf, pdf.contains("Praktik Kewirausahaan"));
    }

    /**
     * History lists one row per payment, with the charge's set amount, the amount paid and its
     * channel in brackets, and what was still owed after that payment; the total under the list is
     * shown for a year with payments.
     */
    @Test
    public void paymentHistoryListsThePaymentsWithWhatIsStillOwedAndTheTotalPaid() {
        AHistori histori = openMenu(login("rina", "rina123"), "Histori");
        List<String> rows = rows(histori, R.id.recycler_view_riwayat_list,
                R.id.rw_spp, R.id.rw_tgl, R.id.rw_nominal, R.id.rw_dibayarkan, R.id.rw_kekurangan);
        // The default year holds eight payment rows; only chosen rows are checked.
        assertEquals(8, rows.size());
        assertEquals("SPP Juli 2026 | 2026-07-08 | Rp. 350000 | Rp. 350000 (Teller Sekolah) | Rp. 0", rows.get(0));
        // The instalments of Uang Gedung: what is owed after each one.
        assertEquals("Uang Gedung 2026 | 2026-08-07 | Rp. 3000000 | Rp. 1000000 (BNI Virtual Account) | Rp. 2000000", rows.get(3));
        // The second Uang Gedung instalment leaves 3,000,000 − 2 × 1,000,000 = 1,000,000, so the
        // owed amount counts all earlier instalments, not just this one.
        assertEquals("Uang Gedung 2026 | 2026-10-08 | Rp. 3000000 | Rp. 1000000 (BNI Virtual Account) | Rp. 1000000", rows.get(6));
        assertEquals("SPP November 2026 | 2026-11-10 | Rp. 350000 | Rp. 350000 (Transfer Bank Muamalat) | Rp. 0", rows.get(7));
        assertEquals("Rp. 4000000", text(histori, R.id.txt_total));
        assertEquals(View.VISIBLE, histori.findViewById(R.id.txt_total).getVisibility());

        // A year with no payments (as "Ganti" in the drawer stores it): the note, no total.
        Main sari = login("sari", "sari123");
        // The year is stored on the logged-in context before the history screen opens, so that
        // screen sees it; year "5" has no payments for this student.
        TahunAjarUtil.putString(sari, "tahun_ajar", "5");
        AHistori empty = openMenu(sari, "Histori");
        // The note appears only after the request returns, so the test waits for it rather than
        // for a list.
        waitFor(() -> empty.findViewById(R.id.rw_keterangan).getVisibility() == View.VISIBLE);
        assertEquals("Belum ada riwayat pembayaran", text(empty, R.id.rw_keterangan));
        assertEquals(View.GONE, empty.findViewById(R.id.txt_total).getVisibility());
    }

    // ---------------------------------------------------------------- rules the screens rest on

    @Test
    public void monthsGroupTheStudentsOwnChargesOfTheSelectedYear() {
        // Four charges are added: two for this student under year "6" in one new month, one for
        // another student, and one for this student under year "5"; only the month with the two
        // charges joins the default list, so grouping filters by student and by the charge's year
        // id.
        backend.update(d -> {
            d.bills.tagihan.add(bill(d, "2025001", "6", "Ujian Praktik", 400000, "2027-03-15"));
            d.bills.tagihan.add(bill(d, "2025001", "6", "Buku Paket", 200000, "2027-03-02"));
            d.bills.tagihan.add(bill(d, "2025002", "6", "Lomba Sains", 100000, "2027-04-10"));
            d.bills.tagihan.add(bill(d, "2025001", "5", "Wisuda", 300000, "2027-05-10"));
        });
        Main main = login("rina", "rina123");
        AStatus status = openMenu(main, "Status");
        List<String> expected = new ArrayList<>(MONTHS);
        expected.add("BULAN Maret 2027");
        assertEquals(expected, rows(status, R.id.recycler_view_status_bayar_list, R.id.st_bulan));
        DetailStatus maret = tap(status, R.id.recycler_view_status_bayar_list, "BULAN Maret 2027", R.id.st_bulan, DetailStatus.class);
        assertEquals(Arrays.asList("Buku Paket | Belum Dibayar", "Ujian Praktik | Belum Dibayar"),
                rows(maret, R.id.recycler_view_status_list, R.id.st_spp, R.id.st_status));

        // Another school year chosen: its own months only.
        TahunAjarUtil.putString(main, "tahun_ajar", "5");
        // Year "5" lists its own months, including the month of the charge added with that year
        // id, even though its due date lies in the later school year's span, so the year id
        // decides membership, not the date.
        AStatus lalu = launch(new Intent(main, AStatus.class));
        assertEquals(Arrays.asList("BULAN Juli 2025", "BULAN Mei 2026", "BULAN Juni 2026", "BULAN Mei 2027"),
                rows(lalu, R.id.recycler_view_status_bayar_list, R.id.st_bulan));

        // A student with no charges that year sees the empty text.
        TahunAjarUtil.putString(main, "tahun_ajar", null);
        // With null stored for the year and every charge of this student removed, the status
        // screen has nothing to group.
        backend.update(d -> d.bills.tagihan.removeIf(b -> b.nis.equals("2025001")));
        AStatus kosong = launch(new Intent(main, AStatus.class));
        // The empty text shows and the list keeps no adapter, so a null adapter marks the empty
        // case rather than an adapter with zero rows.
        waitFor(() -> kosong.findViewById(R.id.stb_keterangan).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) kosong.findViewById(R.id.recycler_view_status_bayar_list)).getAdapter());
    }

    @Test
    public void theTotalSumsWhatIsStillOwedAndAPaidUpMonthShowsNoBills() {
        // A 200,000 payment against charge id 1010 brings the 1,200,000 Study Tour down to
        // 1,000,000, so December totals 350,000 + 1,000,000 = 1,350,000.
        backend.update(d -> d.bills.pembayaran.add(pay(d, "1010", 200000)));
        ATagihan tagihan = openMenu(login("rina", "rina123"), "Tagihan");
        DetailTagihan desember = tap(tagihan, R.id.recycler_view_new_tagihan_list, "BULAN Desember 2026", R.id.st_bulan, DetailTagihan.class);
        assertEquals(Arrays.asList("SPP Desember 2026 | Rp. 350000", "Study Tour Yogyakarta | Rp. 1000000"),
                rows(desember, R.id.recycler_view_tagihan_list, R.id.tg_spp, R.id.tg_nominal));
        assertEquals("Rp. 1350000", text(desember, R.id.txt_total));

        // September is paid: the note shows, with no total and no download button.
        ATagihan again = launch(new Intent(desember, ATagihan.class));
        // A new list is launched because the first one finished when December was opened.
        DetailTagihan september = tap(again, R.id.recycler_view_new_tagihan_list, "BULAN September 2026", R.id.st_bulan, DetailTagihan.class);
        // A fully paid month shows its note instead of rows, hiding both the total and the
        // download button.
        waitFor(() -> september.findViewById(R.id.tg_keterangan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, september.findViewById(R.id.txt_total).getVisibility());
        assertEquals(View.GONE, september.findViewById(R.id.tg_donlot).getVisibility());
    }

    /**
     * The detail's download button asks for a report of that month only: the period spans just the
     * month, and the total row adds 350,000 + 150,000 = 500,000 with nothing paid.
     */
    @Test
    public void aMonthsReportHoldsOnlyThatMonthsBills() throws IOException {
        ATagihan tagihan = openMenu(login("dimas", "dimas123"), "Tagihan");
        DetailTagihan november = tap(tagihan, R.id.recycler_view_new_tagihan_list, "BULAN November 2026", R.id.st_bulan, DetailTagihan.class);
        // The download is pressed only after the month's bills have loaded.
        list(november, R.id.recycler_view_tagihan_list);
        november.findViewById(R.id.tg_donlot).performClick();
        String pdf = report(next(november, OpenPdf.class));

        assertHolds(pdf, "Dimas Pratama (NIS 2025002)", "Periode: 2026-11-01 s/d 2026-11-30",
                "SPP November 2026 | 2026-11-10 | Rp 350.000 | Rp 0 | Rp 350.000",
                "Praktik Kewirausahaan | 2026-11-10 | Rp 150.000 | Rp 0 | Rp 150.000",
                "Total | Rp 500.000 | Rp 0 | Rp 500.000");
        assertFalse(pdf, pdf.contains("SPP Oktober 2026"));
        assertFalse(pdf, pdf.contains("SPP Desember 2026"));
    }

    @Test
    public void aMonthWithNoObligationsSaysSo() {
        AKewajiban kewajiban = openMenu(login("sari", "sari123"), "Kewajiban");
        // The month list must be loaded before the backend drops the charge, so January still has
        // a row to tap while its detail request finds nothing.
        list(kewajiban, R.id.recycler_view_new_kewjiban_list);
        // The school drops January's charge after the list was loaded.
        backend.update(d -> d.bills.tagihan.removeIf(b -> b.nis.equals("2026015") && b.tgl_jth.startsWith("2027-01")));
        DetailKewajiban januari = tap(kewajiban, R.id.recycler_view_new_kewjiban_list, "BULAN Januari 2027", R.id.nk_bulan, DetailKewajiban.class);
        // The empty detail answers with a toast and leaves its list without an adapter.
        waitFor(() -> "tidak ada data!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) januari.findViewById(R.id.recycler_view_kewajiban_detail_list)).getAdapter());
    }

    // ---------------------------------------------------------------- helpers

    private static Data.Bill bill(Data d, String nis, String year, String name, long nominal, String due) {
        // Builds a charge with a fresh id from the data, for the given student number, year id,
        // name, set amount and due date; cicil is always "0".
        Data.Bill b = new Data.Bill();
        b.id_master_trans_sis = d.newId();
        b.nis = nis;
        b.id_tahunajar = year;
        b.nama_transaksi = name;
        b.nominal = nominal;
        b.tgl_jth = due;
        b.cicil = "0";
        return b;
    }

    private static Data.Payment pay(Data d, String bill, long nominal) {
        // Builds a payment against the given charge id, with a fixed date and the school teller as
        // channel.
        Data.Payment p = new Data.Payment();
        p.id_bayar = d.newId();
        p.id_master_trans_sis = bill;
        p.tgl = "2026-12-05";
        p.nominal = nominal;
        p.office = "Teller Sekolah";
        return p;
    }

    /** Waits for OpenPdf to hand the PDF on; checks the intent and returns the saved file's text. */
    private static String report(OpenPdf open) throws IOException {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found intent out.
        Intent[] view = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept inside the condition itself.
        waitFor(() -> (view[0] = shadowOf(open).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The status line and the file name both use the logged-in student's number from the
        // session.
        assertEquals("PDF tersimpan: tagihan_" + nis(open) + ".pdf", text(open, R.id.pdf_status));
        // The file is read from the activity's private files directory and closed by
        // try-with-resources after the text is extracted.
        try (PDDocument doc = Loader.loadPDF(new File(open.getFilesDir(), "tagihan_" + nis(open) + ".pdf"))) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /** Waits until the screen's wait dialog has closed (one left up fails the wait); returns the screen. */
    private static <T extends Activity> T settled(T screen) {
        // Only the most recent dialog is checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static String nis(Activity a) {
        // Student number of the user kept in the stored session.
        return PrefUtil.getUser(a, "user_session").getData().getNis();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Loaded means an adapter exists with at least one row, so an empty list never ends this
        // wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int i) {
        // Scrolling and then idling the main looper lays out and binds the row;
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so rows
        // off screen need this first.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list once loaded, as shown: each row is the texts of these views joined by " | ". */
    private static List<String> rows(Activity a, int list, int... ids) {
        RecyclerView shown = list(a, list);
        List<String> rows = new ArrayList<>();
        // Rows are counted from the adapter, not from the visible children, so off-screen rows are
        // brought into view one by one.
        for (int i = 0; i < shown.getAdapter().getItemCount(); i++) {
            StringJoiner line = new StringJoiner(" | ");
            for (int id : ids) {
                line.add(((TextView) row(shown, i).findViewById(id)).getText());
            }
            rows.add(line.toString());
        }
        return rows;
    }

    /** Taps the month whose label (view {@code label}) reads {@code month}; opens the screen it starts. */
    private static <T extends Activity> T tap(Activity from, int list, String month, int label, Class<T> cls) {
        // Takes the first row whose label equals the month exactly; -1 fails with the month in the
        // message.
        int i = rows(from, list, label).indexOf(month);
        assertTrue("no " + month, i >= 0);
        // The row is fetched again through row, because reading the labels may have scrolled the
        // list.
        row(from.findViewById(list), i).findViewById(R.id.a).performClick();
        return next(from, cls);
    }

    /** The PDF's text holds each line. */
    private static void assertHolds(String pdf, String... lines) {
        for (String line : lines) {
            // The whole PDF text is the failure message, so a missing line shows what the report
            // held instead.
            assertTrue(pdf, pdf.contains(line));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
