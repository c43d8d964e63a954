/*
 * Drives the grades, report card, agenda and attendance screens through their real views against
 * the test backend, and checks what each one shows. Each test logs in, opens a screen from the
 * home grid, and reads views and list rows back as plain strings using the helpers at the end of
 * the class. Those helpers scroll rows into view and run the main looper until the answers arrive.
 * Some tests first edit the backend's data with backend.update. Error routes set by serverError or
 * brokenAnswer stay in force for the rest of that test, so every later step sees them too.
 */
package com.torvotra.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvotra.payment.activity.AAbsensi;
import com.torvotra.payment.activity.AAgenda;
import com.torvotra.payment.activity.ANilai;
import com.torvotra.payment.activity.CetakRapor;
import com.torvotra.payment.activity.DetailAbsensi;
import com.torvotra.payment.activity.DetailAgenda;
import com.torvotra.payment.activity.Main;
import com.torvotra.payment.activity.Raport;
import com.torvotra.payment.activity.TryAgain;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import standin.Backend;
import standin.Data;

/** Grades, the report card PDF, agenda and attendance. */
public class SchoolTest extends ScreenTestBase {
    /** ANilai's eight section labels and their lists: UTS/UAS semester 1/2, general then Islamic. */
    private static final int[] LABELS = {R.id.n_jenis, R.id.n_uas, R.id.n_uts2, R.id.n_uas2,
            R.id.n_jenisislam1, R.id.n_jenisislam2, R.id.n_jenisislam3, R.id.n_jenisislam4};
    /**
     * LISTS runs in parallel with LABELS: LISTS[i] is the list that sits under label LABELS[i].
     * nilai() and grades() index both arrays with the same i, so the two must keep the same order
     * and length.
     */
    private static final int[] LISTS = {R.id.recycler_view_nilai_list, R.id.recycler_view_nilaiuas_list,
            R.id.recycler_view_nilaiuts2_list, R.id.recycler_view_nilaiuas2_list, R.id.recycler_view_nilaiutsisl1_list,
            R.id.recycler_view_nilaiuasisl1_list, R.id.recycler_view_nilaiutsisl2_list, R.id.recycler_view_nilaiuasisl2_list};
    /** The phone's date: the real one, so attendance tests add their own records around it. */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Uses the data as loaded: in year 6 the student has only semester 1 grades, so sections 0, 1,
     * 4 and 5 fill and the four semester 2 labels hide.
     */
    @Test
    public void gradesShowTheYearsSectionsFromTheirEndpoints() {
        ANilai nilai = nilai();
        assertEquals("Tahun Ajaran 2026/2027", text(nilai, R.id.n_thajar));
        assertEquals("Rina Lestari", text(nilai, R.id.n_nama));
        assertEquals("2025001", text(nilai, R.id.n_nis));
        assertEquals("XI IPA 1", text(nilai, R.id.n_kelas));
        assertEquals("Ujian Tengah Semester", text(nilai, R.id.n_jenis));
        // Three views are read per row here because each row of this first general section carries
        // the exam name in its own n_jenis view. grades() reads only subject and grade.
        assertEquals(Arrays.asList("Ujian Tengah Semester | Matematika | 84", "Ujian Tengah Semester | Bahasa Indonesia | 88",
                "Ujian Tengah Semester | Bahasa Inggris | 90", "Ujian Tengah Semester | Fisika | 79",
                "Ujian Tengah Semester | Biologi | 86"), rows(nilai.findViewById(LISTS[0]), R.id.n_jenis, R.id.mapel, R.id.nilai));
        assertEquals("Ujian Akhir Semester", text(nilai, R.id.n_uas));
        assertEquals(Arrays.asList("Matematika | 87", "Bahasa Indonesia | 85", "Bahasa Inggris | 92", "Fisika | 82",
                "Biologi | 88"), grades(nilai, 1));
        assertEquals(View.VISIBLE, nilai.findViewById(R.id.grupislam).getVisibility());
        assertEquals("Ujian Tengah Semester", text(nilai, R.id.n_jenisislam1));
        assertEquals(Arrays.asList("Al-Qur'an Hadis | 88", "Akidah Akhlak | 92", "Fikih | 85", "Bahasa Arab | 80"), grades(nilai, 4));
        assertEquals("Ujian Akhir Semester", text(nilai, R.id.n_jenisislam2));
        assertEquals(Arrays.asList("Al-Qur'an Hadis | 90", "Akidah Akhlak | 93", "Fikih | 87", "Bahasa Arab | 83"), grades(nilai, 5));
        // no semester 2 grades yet this year (last year's are not shown): those four labels hide
        for (int i : new int[]{2, 3, 6, 7}) {
            assertEquals(View.GONE, nilai.findViewById(LABELS[i]).getVisibility());
        }
    }

    /**
     * Replaces the student's year-6 UTS records with one semester 2 UTS record. This leaves
     * semester 1 with only its UAS and semester 2 with only its UTS.
     */
    @Test
    public void gradesSplitBySemesterExamAndGroup() {
        backend.update(d -> {
            d.grades.nilai.removeIf(n -> n.nis.equals("2025001") && n.id_tahunajar.equals("6") && n.ujian.equals("UTS"));
            Data.Nilai n = new Data.Nilai();
            n.nis = "2025001";
            n.id_tahunajar = "6";
            n.semester = "2";
            n.ujian = "UTS";
            // The map goes from subject id to grade. The assertions below show that two of these
            // ids land in the general section and one in the Islamic section.
            n.nilai.put("1", "70");
            n.nilai.put("4", "91");
            n.nilai.put("22", "77");
            d.grades.nilai.add(n);
        });
        ANilai nilai = nilai();
        // semester 1 UTS is empty now: its label and the class row hide, the note shows
        assertEquals(View.GONE, nilai.findViewById(R.id.n_jenis).getVisibility());
        // baris3 hides together with the empty first section, while the note in n_ketetangan
        // becomes visible in its place.
        assertEquals(View.GONE, nilai.findViewById(R.id.baris3).getVisibility());
        assertEquals(View.VISIBLE, nilai.findViewById(R.id.n_ketetangan).getVisibility());
        assertEquals(View.GONE, nilai.findViewById(R.id.n_jenisislam1).getVisibility());
        assertEquals(Arrays.asList("Matematika | 87", "Bahasa Indonesia | 85", "Bahasa Inggris | 92", "Fisika | 82",
                "Biologi | 88"), grades(nilai, 1));
        // semester 2 UTS: general and Islamic subjects in their own sections; its UAS stays hidden
        assertEquals("Ujian Tengah Semester", text(nilai, R.id.n_uts2));
        assertEquals(Arrays.asList("Matematika | 70", "Fisika | 91"), grades(nilai, 2));
        assertEquals("Ujian Tengah Semester", text(nilai, R.id.n_jenisislam3));
        assertEquals(Arrays.asList("Akidah Akhlak | 77"), grades(nilai, 6));
        assertEquals(View.GONE, nilai.findViewById(R.id.n_uas2).getVisibility());
        assertEquals(View.GONE, nilai.findViewById(R.id.n_jenisislam4).getVisibility());
    }

    /**
     * Follows one print from the grades screen through the category choice to the saved PDF and
     * the viewer intent, then checks two ways the print can fail.
     */
    @Test
    public void reportCardPdfIsMadeDownloadedAndOpened() throws Exception {
        ANilai nilai = nilai();
        nilai.findViewById(R.id.btCetak).performClick();
        CetakRapor cetak = next(nilai, CetakRapor.class);
        assertEquals("XI IPA 1", text(cetak, R.id.ckelas));
        Spinner kategori = cetak.findViewById(R.id.spnkategori);
        // The category spinner is filled from a request, so its adapter stays null until the
        // answer is delivered. items() would fail on a null adapter.
        waitFor(() -> kategori.getAdapter() != null);
        assertEquals(Arrays.asList("Rapor Tengah Semester", "Rapor Akhir Semester"), items(kategori));

        // Position 1 is the end-of-semester report, so the PDF must contain the UAS grades and
        // none of the UTS grades, as checked below.
        kategori.setSelection(1);
        cetak.findViewById(R.id.cetakR).performClick();
        Raport raport = next(cetak, Raport.class);
        // The status text is polled because the file is reported as saved only after the print
        // request has answered.
        waitFor(() -> text(raport, R.id.pdf_status).startsWith("PDF tersimpan"));
        Intent view = shadowOf(raport).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("/raport_2025001.pdf"));

        String pdf;
        // PDFBox pulls out the page text so the content can be matched by substring.
        // try-with-resources closes the document before the assertions run.
        try (PDDocument doc = Loader.loadPDF(new File(raport.getFilesDir(), "raport_2025001.pdf"))) {
            pdf = new PDFTextStripper().getText(doc);
        }
        assertTrue(pdf, pdf.contains("Rapor Siswa - Rapor Akhir Semester"));
        assertTrue(pdf, pdf.contains("Rina Lestari (NIS 2025001)"));
        assertTrue(pdf, pdf.contains("Kelas: XI IPA 1"));
        assertTrue(pdf, pdf.contains("Matematika | 87"));
        assertTrue(pdf, pdf.contains("Bahasa Arab | 83"));
        assertFalse(pdf, pdf.contains("Matematika | 84")); // the UTS grade belongs to the other report

        // an error status on the print shows a message, not the report card saved before
        serverError(Backend.NILAI + "rapor.php/cetakpdfsave");
        // Position 0 is the mid-semester report, whose print now goes to the failing route.
        kategori.setSelection(0);
        cetak.findViewById(R.id.cetakR).performClick();
        waitFor(() -> "Something wrong, please try later!".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the failed print started no viewer and no other screen.
        assertNull(shadowOf(cetak).getNextStartedActivity());
        // with the categories failing to load, print does nothing
        serverError(Backend.API + "kategoriujian");
        // A fresh CetakRapor is opened because the failing category route only matters while the
        // spinner is loading.
        nilai.findViewById(R.id.btCetak).performClick();
        CetakRapor failed = next(nilai, CetakRapor.class);
        failed.findViewById(R.id.cetakR).performClick();
        // There is no condition to wait for, since nothing is expected to happen. Draining the
        // looper once gives any click result the chance to post.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void agendaListsTheClassEntriesAndOpensOne() {
        Main main = login("rina", "rina123");
        AAgenda agenda = openMenu(main, "Agenda");
        RecyclerView list = agenda.findViewById(R.id.recycler_view_agenda);
        assertEquals(Arrays.asList("2026-11-16 | Praktikum Fisika", "2026-12-01 | UAS Semester Ganjil",
                "2026-12-19 | Pembagian Rapor", "2027-01-04 | Awal Semester Genap"),
                rows(list, R.id.tglagenda, R.id.judulagenda));

        // Taps the third row (index 2) through its agd view. The detail screen echoes that entry's
        // title, date in brackets, class and text.
        DetailAgenda detail = tap(agenda, list, 2, R.id.agd, DetailAgenda.class);
        assertEquals("Pembagian Rapor", text(detail, R.id.dtagjudul));
        assertEquals("(2026-12-19)", text(detail, R.id.dtagtagl));
        assertEquals("XI IPA 1", text(detail, R.id.dtagkelas));
        assertEquals("Rapor semester ganjil dibagikan kepada orang tua di kelas XI IPA 1.", text(detail, R.id.dtagevent));

        // an error status, like no network, closes the wait dialog and opens TryAgain
        serverError(Backend.API + "getdataagenda");
        // launch() starts a new AAgenda outside the menu so that its load hits the failing route.
        // next() then waits until that screen starts TryAgain.
        next(launch(new Intent(main, AAgenda.class)), TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no active network, the same screen must also end at TryAgain with its wait dialog
        // closed.
        offline();
        next(launch(new Intent(main, AAgenda.class)), TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void attendanceTodayThisMonthAndHistory() {
        // Puts one Sakit record on the real current date. Because absensi() first clears the
        // month, both the today tab and the month tab show exactly that one row.
        absensi(new String[]{TODAY.toString(), "Sakit", "Demam, surat dokter"});
        Main main = login("rina", "rina123");
        AAbsensi absensi = openMenu(main, "Absensi");
        TabLayout tabs = absensi.findViewById(R.id.abs_tabs);
        assertEquals("Hari Ini | Bulan Ini | Histori",
                tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText() + " | " + tabs.getTabAt(2).getText());

        RecyclerView hariIni = absensi.findViewById(R.id.recycler_view_hari_ini_list);
        // In this list the abs_nama view shows the status, which is why the expected row ends in
        // the status rather than a name.
        assertEquals(Arrays.asList(shown(TODAY) + " | NIS : 2025001 | Sakit"), rows(hariIni, R.id.abs_tgl, R.id.abs_nis, R.id.abs_nama));
        DetailAbsensi detail = tap(absensi, hariIni, 0, R.id.klik, DetailAbsensi.class);
        assertEquals(shown(TODAY), text(detail, R.id.dtl_tanggal));
        assertEquals("2025001", text(detail, R.id.dtl_nis));
        assertEquals("Rina Lestari", text(detail, R.id.dtl_nama));
        // The detail screen shows the note wrapped in single quotes.
        assertEquals("'Demam, surat dokter'", text(detail, R.id.dtl_kata));

        ViewPager pager = absensi.findViewById(R.id.abs_viewpager);
        // Index 1 of the pager brings in the month tab. Its rows are read through abs_tgl and
        // abs_nama only.
        pager.setCurrentItem(1);
        RecyclerView bulanIni = absensi.findViewById(R.id.recycler_view_bulan_ini_list);
        assertEquals(Arrays.asList(shown(TODAY) + " | Sakit"), rows(bulanIni, R.id.abs_tgl, R.id.abs_nama));
        tap(absensi, bulanIni, 0, R.id.klikbln, DetailAbsensi.class);

        pager.setCurrentItem(2);
        // The history tab builds its spinners only after the pager has moved. The looper is
        // drained first, and the wait then covers both the month adapter and the year spinner.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner bulan = absensi.findViewById(R.id.spinnerBln);
        waitFor(() -> bulan.getAdapter() != null && absensi.findViewById(R.id.spinnerThnAjar) != null);
        List<String> months = items(bulan);
        // The data holds no record of this student for this month, so lihat shows the empty-result
        // toast instead of a list.
        bulan.setSelection(months.indexOf("Juli 2026"));
        absensi.findViewById(R.id.abs_lihat).performClick();
        waitFor(() -> "tidak ada absensi!".equals(ShadowToast.getTextOfLatestToast()));

        bulan.setSelection(months.indexOf("November 2026"));
        absensi.findViewById(R.id.abs_lihat).performClick();
        // Each history row joins the date, NIS, name and arrival note. The two November rows come
        // from the loaded data.
        assertEquals(Arrays.asList(
                "05-November-2026 | NIS : 2025001 | Nama Lengkap : Rina Lestari | Datang 07.20",
                "19-November-2026 | NIS : 2025001 | Nama Lengkap : Rina Lestari | Datang 06.50"),
                rows(absensi.findViewById(R.id.recycler_view_histori_list), R.id.abs_tgl, R.id.abs_nis, R.id.abs_nama, R.id.abs_ket));

        // the history is of the year chosen, which starts as the current one: 2025/2026 had no November 2026
        Spinner tahun = absensi.findViewById(R.id.spinnerThnAjar);
        // The year spinner starts on the current year. Choosing 2025/2026 keeps the same month
        // selected but searches the other year.
        assertEquals("2026/2027", items(tahun).get(tahun.getSelectedItemPosition()));
        tahun.setSelection(items(tahun).indexOf("2025/2026"));
        // The toast is reset because the earlier empty lookup already showed the same text, and
        // waitFor would otherwise pass on that old toast.
        ShadowToast.reset();
        absensi.findViewById(R.id.abs_lihat).performClick();
        waitFor(() -> "tidak ada absensi!".equals(ShadowToast.getTextOfLatestToast()));

        // an error status, like a failed request, closes the wait dialog and opens TryAgain
        serverError(Backend.API + "historiabsensi");
        absensi.findViewById(R.id.abs_lihat).performClick();
        next(absensi, TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // brokenAnswer sends HTML, which cannot be parsed as JSON. The screen must treat this like
        // the HTTP 500 above.
        brokenAnswer(Backend.API + "historiabsensi");
        absensi.findViewById(R.id.abs_lihat).performClick();
        next(absensi, TryAgain.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // today's and this month's lists open TryAgain on an error status; a failed month list is
        // told, and "lihat" then does nothing
        serverError(Backend.API + "newabsensihariini");
        // All three routes fail before a fresh screen starts. Each next() call below takes one of
        // the two TryAgain starts in turn.
        serverError(Backend.API + "newabsensibulanini");
        serverError(Backend.API + "statusgroup");
        AAbsensi failing = launch(new Intent(main, AAbsensi.class));
        next(failing, TryAgain.class);
        next(failing, TryAgain.class);
        ((ViewPager) failing.findViewById(R.id.abs_viewpager)).setCurrentItem(2);
        waitFor(() -> "Something went wrong...Please try later!".equals(ShadowToast.getTextOfLatestToast()));
        Dialog shown = ShadowDialog.getLatestDialog();
        failing.findViewById(R.id.abs_lihat).performClick();
        // assertSame shows that the lihat click opened no new dialog after the month list had
        // failed.
        assertSame(shown, ShadowDialog.getLatestDialog());

        // answers that arrive after the user has left the screen are dropped
        CountDownLatch left = new CountDownLatch(1);
        // Every route blocks on the latch, holding its answer back until the screen below has been
        // destroyed.
        for (String path : new String[]{"newabsensihariini", "newabsensibulanini", "datatahunajar", "statusgroup"}) {
            backend.route(Backend.API + path, r -> {
                left.await();
                return new Backend.Raw("<br>".getBytes(), "text/html");
            });
        }
        // The screen is built directly rather than through launch(), so the test holds its
        // controller and can take it through pause, stop and destroy.
        ActivityController<AAbsensi> leaving = Robolectric.buildActivity(AAbsensi.class, new Intent(main, AAbsensi.class)).setup();
        ((ViewPager) leaving.get().findViewById(R.id.abs_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        leaving.pause().stop().destroy();
        // Releasing the latch lets the four held requests answer a destroyed screen. allAnswered()
        // waits for them and runs their callbacks.
        left.countDown();
        allAnswered();
        // Null shows that the late failures started no TryAgain from the screen that was already
        // gone.
        assertNull(shadowOf(leaving.get()).getNextStartedActivity());
    }

    @Test
    public void attendanceTabsFilterByDay() {
        // first and last bound the current month. A record one day outside each bound checks that
        // both edges are exclusive.
        LocalDate first = TODAY.withDayOfMonth(1);
        LocalDate last = TODAY.withDayOfMonth(TODAY.lengthOfMonth());
        absensi(new String[]{first.minusDays(1).toString(), "Alpa", "bulan lalu"},
                new String[]{first.toString(), "Izin", "awal bulan"},
                new String[]{TODAY.toString(), "Hadir", "hari ini"},
                new String[]{last.toString(), "Terlambat", "akhir bulan"},
                new String[]{last.plusDays(1).toString(), "Sakit", "bulan depan"});
        AAbsensi absensi = openMenu(login("rina", "rina123"), "Absensi");

        // Hari Ini: only the records of the phone's date (the first or last of the month may be today)
        List<String> hariIni = rows(absensi.findViewById(R.id.recycler_view_hari_ini_list), R.id.abs_tgl, R.id.abs_nama);
        assertTrue(hariIni.contains(shown(TODAY) + " | Hadir"));
        for (String row : hariIni) {
            assertTrue(row, row.startsWith(shown(TODAY)));
        }
        // Bulan Ini: the first to the last day of the month, nothing either side
        ((ViewPager) absensi.findViewById(R.id.abs_viewpager)).setCurrentItem(1);
        // Compared as sets so that row order does not matter. Two records on the same day still
        // differ by their status, so none of them collapse.
        assertEquals(new HashSet<>(Arrays.asList(shown(first) + " | Izin", shown(TODAY) + " | Hadir", shown(last) + " | Terlambat")),
                new HashSet<>(rows(absensi.findViewById(R.id.recycler_view_bulan_ini_list), R.id.abs_tgl, R.id.abs_nama)));
    }

    /** Logs rina in and opens "Nilai", waiting until all eight sections have answered. */
    private static ANilai nilai() {
        // Logs in, opens the grades screen, then waits until every section has loaded or hidden
        // itself.
        ANilai nilai = openMenu(login("rina", "rina123"), "Nilai");
        waitFor(() -> {
            for (int i = 0; i < LABELS.length; i++) {
                RecyclerView list = nilai.findViewById(LISTS[i]);
                // A section counts as done when its label is GONE or its list has an adapter.
                // Waiting for all eight avoids reading a list before its request has answered.
                if (nilai.findViewById(LABELS[i]).getVisibility() != View.GONE && list.getAdapter() == null) {
                    return false;
                }
            }
            return true;
        });
        return nilai;
    }

    /** Section i's rows as "subject | grade". */
    private static List<String> grades(ANilai nilai, int i) {
        // Reads the subject and grade views of every row in list LISTS[i].
        return rows(nilai.findViewById(LISTS[i]), R.id.mapel, R.id.nilai);
    }

    /**
     * Replaces rina's records of this month (of the phone's real date) with these {tgl, kata, ket}
     * and stretches year 6 to next month's end so that every one of them falls in that year.
     */
    private static void absensi(String[]... records) {
        backend.update(d -> {
            // Data.date parses tgl. Comparing YearMonth values drops every current-month record of
            // the student before the new ones are added, so no loaded record can add rows to the
            // month tab.
            d.attendance.absensi.removeIf(a -> a.nis.equals("2025001") && YearMonth.from(Data.date(a.tgl)).equals(YearMonth.from(TODAY)));
            for (String[] r : records) {
                Data.Absensi a = new Data.Absensi();
                a.nis = "2025001";
                a.tgl = r[0];
                a.kata = r[1];
                a.ket = r[2];
                d.attendance.absensi.add(a);
            }
            Data.Year y = d.year("6");
            // End of next month; for example, a run in some November gives the last day of
            // December. This covers the record placed one day after this month's end.
            String end = YearMonth.from(TODAY).plusMonths(1).atEndOfMonth().toString();
            // ISO date strings compare by text in date order, so tgl_selesai is only ever moved
            // later, never earlier.
            y.tgl_selesai = end.compareTo(y.tgl_selesai) > 0 ? end : y.tgl_selesai;
        });
    }

    /** A date as the attendance rows show it, e.g. "05-Desember-2026". */
    private static String shown(LocalDate date) {
        // MMMM with the id locale spells the month out in Indonesian, and dd keeps the leading
        // zero, matching the rows.
        return date.format(DateTimeFormatter.ofPattern("dd-MMMM-yyyy", new Locale("id")));
    }

    /** Taps the view {@code click} of row i and opens the screen it starts. */
    private static <T extends Activity> T tap(Activity from, RecyclerView list, int i, int click, Class<T> cls) {
        // Clicks the given child view of row i, not the row itself, then waits for the screen that
        // the click starts.
        row(list, i).findViewById(click).performClick();
        return next(from, cls);
    }

    /** Row i of the list as laid out on the screen (scrolled to). */
    private static View row(RecyclerView list, int i) {
        // The scroll only takes effect after a layout pass, so the looper is idled before the
        // holder is looked up.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(Activity a, int id) {
        // Reads a view's current text from the whole activity by id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The labels ("name") of a spinner filled through a SimpleAdapter. */
    private static List<String> items(Spinner spinner) {
        List<String> names = new ArrayList<>();
        // Each adapter item is a Map read through its name key. String.valueOf turns a missing key
        // into the text null.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(String.valueOf(((Map<?, ?>) spinner.getAdapter().getItem(i)).get("name")));
        }
        return names;
    }

    /** The list's rows as shown: in each, the texts of the given views joined by " | ". */
    private static List<String> rows(RecyclerView list, int... ids) {
        // Waits for the adapter, since many lists are filled only when their request answers.
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Every row is scrolled to in turn, so lists longer than the screen are still read in
        // full.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }
}
