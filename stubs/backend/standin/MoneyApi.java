// Stand-in for the school's backend server (the real one cannot be had): pocket money, savings and the top-up VA.
package standin;

import static standin.Backend.API;
import static standin.Backend.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.Data.Student;
import standin.Data.Tabungan;
import standin.Data.UangSaku;
import standin.Data.VaTopup;

/**
 * Routes of the main API for pocket money, savings and the top-up VA (getvaKu/): both ledgers are per
 * nis (id_siswa == nis).
 */
final class MoneyApi {
    private MoneyApi() {
    }

    static void register(Backend b) {
        b.route(API + "getsaldoSaku", r -> {
            long saldo = 0;
            for (UangSaku u : saku(r.db(), r.p("id_siswa"))) {
                saldo += "Masuk".equals(u.nama_status) ? u.jumlah : -u.jumlah;
            }
            return obj("saldo", String.valueOf(saldo));
        });
        b.route(API + "getriwayatSaku", r -> riwayatSaku(r.db(), r.p("id_siswa")));
        b.route(API + "saldo", r -> {
            List<Tabungan> ledger = tabungan(r.db(), r.p("nis"));
            long saldo = 0;
            for (Tabungan t : ledger) {
                saldo += t.nominal_tab - t.nominal_amb;
            }
            // No entries: the balance is absent (as a SUM over no rows), the app then shows "Rp. 0".
            return ledger.isEmpty() ? obj("saldo", null, "tgl", null)
                    : obj("saldo", String.valueOf(saldo), "tgl", ledger.get(ledger.size() - 1).tgl);
        });
        b.route(API + "getriwayatTabungan", r -> riwayatTabungan(r.db(), r.p("id_siswa")));
        b.route(API + "getvaKu", r -> {
            for (VaTopup v : r.db().payments.va_topup) {
                if (v.id_user.equals(r.p("id_user"))) {
                    return obj("jml", "1", "id_va", v.id_va, "id_order", v.id_order, "no_va", v.no_va, "expired", v.expired);
                }
            }
            return obj("jml", "0", "id_va", null, "id_order", null, "no_va", null, "expired", null);
        });
    }

    /** The student's entries of a ledger, oldest first. */
    private static <T> List<T> ledger(List<T> all, Function<T, String> nisOf, Function<T, String> dateOf, String nis) {
        List<T> list = new ArrayList<>();
        for (T e : all) {
            if (nisOf.apply(e).equals(nis)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparing(e -> Data.date(dateOf.apply(e))));
        return list;
    }

    private static List<UangSaku> saku(Data d, String nis) {
        return ledger(d.money.uang_saku, u -> u.nis, u -> u.tanggal, nis);
    }

    private static List<Tabungan> tabungan(Data d, String nis) {
        return ledger(d.money.tabungan, t -> t.nis, t -> t.tgl, nis);
    }

    private static Object riwayatSaku(Data d, String nis) {
        Student s = d.studentByNis(nis);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (UangSaku u : saku(d, nis)) {
            rows.add(obj("id_tbl_uangku", u.id_tbl_uangku, "id_siswa", u.nis, "full_name", s == null ? null : s.full_name,
                    "id_tahunajar", u.id_tahunajar, "nama_status", u.nama_status, "jumlah", String.valueOf(u.jumlah),
                    "keterangan", u.keterangan, "tanggal", u.tanggal));
        }
        return obj("data", rows);
    }

    /** Rows with the running balance after each entry; st "1" = deposit, "2" = withdrawal. */
    private static Object riwayatTabungan(Data d, String nis) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long saldo = 0;
        for (Tabungan t : tabungan(d, nis)) {
            saldo += t.nominal_tab - t.nominal_amb;
            boolean setor = t.nominal_amb == 0;
            rows.add(obj("id_tab", t.id_tab, "nominal_tab", String.valueOf(t.nominal_tab),
                    "nominal_amb", String.valueOf(t.nominal_amb), "saldo", String.valueOf(saldo),
                    "st", setor ? "1" : "2", "thn_ajar", t.id_tahunajar,
                    "status", setor ? "Setoran" : "Penarikan", "tgl", t.tgl));
        }
        return obj("data", rows);
    }
}
