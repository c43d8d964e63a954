// Stand-in for the school's backend server (the real one cannot be had): payment status, obligations, bills, payment history and the bill report PDF.
package standin;

import static standin.Backend.API;
import static standin.Backend.LAPORAN;
import static standin.Backend.obj;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Data.Bill;
import standin.Data.Kelas;
import standin.Data.Payment;
import standin.Data.Student;
import standin.Data.Year;

/** Routes for payment status, obligations, bills, payment history and the bill report (saved under LAPORAN + "pdf/"). */
final class BillsApi {
    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    private BillsApi() {
    }

    static void register(Backend b) {
        b.route(API + "statusgroup", r -> statusgroup(r.db(), r.p("nis"), r.p("id_tahunajar")));
        b.route(API + "statusdetail", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Bill bill : inMonth(r.db(), r.p("nis"), r.p("id_tahunajar"), r.p("tgl_jth"))) {
                rows.add(obj("nama_transaksi", bill.nama_transaksi, "nominal", String.valueOf(bill.nominal),
                        "tgl", bill.tgl_jth, "keterangan", r.db().owed(bill) == 0 ? "Sudah Dibayar" : "Belum Dibayar"));
            }
            return obj("data", rows);
        });
        b.route(API + "kewajibandetail", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Bill bill : inMonth(r.db(), r.p("nis"), r.p("id_tahunajar"), r.p("tgl_jth"))) {
                rows.add(obj("nominal", String.valueOf(bill.nominal), "nama_transaksi", bill.nama_transaksi));
            }
            return obj("data", rows);
        });
        b.route(API + "tagihandetail", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            long total = 0;
            for (Bill bill : inMonth(r.db(), r.p("nis"), r.p("id_tahunajar"), r.p("tgl_jth"))) {
                long owed = r.db().owed(bill);
                if (owed > 0) {
                    rows.add(obj("nama_transaksi", bill.nama_transaksi, "nominal", String.valueOf(owed),
                            "total", String.valueOf(owed)));
                    total += owed;
                }
            }
            return obj("total", String.valueOf(total), "data", rows);
        });
        b.route(API + "riwayat", r -> riwayat(r.db(), r.p("nis"), r.p("id_tahunajar")));
        b.route(LAPORAN + "laporan.php/htmltablessave", r -> {
            String id = r.p("id");
            if (id == null) {
                return obj("error", true);
            }
            String file = LAPORAN + "pdf/" + id + ".pdf";
            r.db().files.put(file, laporan(r.db(), r.p("th"), r.p("id_kls"), id, r.p("a"), r.p("b")));
            return obj("error", false, "file", file);
        });
        b.route(LAPORAN + "pdf/*", Pdf.SAVED);
    }

    /** The student's charges in the year (the pocket-money top-up "Uang Saku" is none), by due date. */
    private static List<Bill> charges(Data d, String nis, String id_tahunajar) {
        List<Bill> list = new ArrayList<>();
        for (Bill b : d.bills.tagihan) {
            if (b.nis.equals(nis) && b.id_tahunajar.equals(id_tahunajar) && !"Uang Saku".equals(b.nama_transaksi)) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparing((Bill b) -> Data.date(b.tgl_jth)).thenComparing(b -> b.id_master_trans_sis));
        return list;
    }

    /** The charges due in the month of tgl_jth (any "Y-M-D" form). */
    private static List<Bill> inMonth(Data d, String nis, String id_tahunajar, String tgl_jth) {
        LocalDate day = Data.date(tgl_jth);
        List<Bill> list = new ArrayList<>();
        for (Bill b : charges(d, nis, id_tahunajar)) {
            if (day != null && YearMonth.from(Data.date(b.tgl_jth)).equals(YearMonth.from(day))) {
                list.add(b);
            }
        }
        return list;
    }

    /** Group: one row per month that has a charge due, labelled "Juli 2026", tgl_jth its first due date. */
    private static Object statusgroup(Data d, String nis, String id_tahunajar) {
        Map<YearMonth, String> months = new LinkedHashMap<>();
        for (Bill b : charges(d, nis, id_tahunajar)) {
            months.putIfAbsent(YearMonth.from(Data.date(b.tgl_jth)), b.tgl_jth);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        months.forEach((m, tgl) -> rows.add(obj("bulan", BULAN[m.getMonthValue() - 1] + " " + m.getYear(), "tgl_jth", tgl)));
        return obj("jml", String.valueOf(rows.size()), "data", rows);
    }

    /** Histori: each payment of the year's charges, oldest first; kekurangan = still owed after it; no list when none. */
    private static Object riwayat(Data d, String nis, String id_tahunajar) {
        List<Payment> pays = new ArrayList<>();
        List<Bill> bills = charges(d, nis, id_tahunajar);
        for (Payment p : d.bills.pembayaran) {
            if (bills.contains(d.bill(p.id_master_trans_sis))) {
                pays.add(p);
            }
        }
        pays.sort(Comparator.comparing((Payment p) -> Data.date(p.tgl)).thenComparing(p -> p.id_bayar));
        Map<String, Long> paidSoFar = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        long total = 0;
        for (Payment p : pays) {
            Bill b = d.bill(p.id_master_trans_sis);
            long paid = paidSoFar.merge(b.id_master_trans_sis, p.nominal, Long::sum);
            total += p.nominal;
            rows.add(obj("tgl", p.tgl, "nama_transaksi", b.nama_transaksi,
                    "nominal_dibayarkan", String.valueOf(p.nominal), "nominal_ketetapan", String.valueOf(b.nominal),
                    "kekurangan", String.valueOf(b.nominal - paid), "office", p.office));
        }
        return obj("total", String.valueOf(total), "data", rows.isEmpty() ? null : rows);
    }

    /** The bill report: the student's charges of year th due within a..b, each with amount, paid and owed. */
    private static byte[] laporan(Data d, String th, String id_kls, String nis, String a, String b) {
        Student s = d.studentByNis(nis);
        Kelas k = id_kls == null ? null : d.kelas(id_kls);
        Year y = th == null ? null : d.year(th);
        List<String> lines = new ArrayList<>();
        lines.add("Siswa: " + (s == null ? "-" : s.full_name) + " (NIS " + nis + ")");
        lines.add("Kelas: " + (k == null ? "-" : k.nama_kelas) + "   Tahun ajaran: " + (y == null ? "-" : y.nama_tahunajar));
        lines.add("Periode: " + iso(a) + " s/d " + iso(b));
        lines.add("");
        lines.add("Tagihan | Jatuh tempo | Nominal | Dibayar | Kekurangan");
        long nominal = 0, paid = 0, owed = 0;
        for (Bill bill : charges(d, nis, th)) {
            if (Data.between(Data.date(bill.tgl_jth), a, b)) {
                long p = d.paid(bill), o = d.owed(bill);
                lines.add(bill.nama_transaksi + " | " + bill.tgl_jth + " | " + rp(bill.nominal) + " | " + rp(p) + " | " + rp(o));
                nominal += bill.nominal;
                paid += p;
                owed += o;
            }
        }
        lines.add("");
        lines.add("Total | " + rp(nominal) + " | " + rp(paid) + " | " + rp(owed));
        return Pdf.lines("Laporan Tagihan Siswa", lines);
    }

    private static String iso(String date) {
        LocalDate d = Data.date(date);
        return d == null ? "-" : d.toString();
    }

    private static String rp(long amount) {
        return "Rp " + String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }
}
