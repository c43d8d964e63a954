// Stand-in for the school's backend server (the real one cannot be had): notifications and homeroom-teacher messages.
package standin;

import static standin.Backend.API;
import static standin.Backend.obj;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.Data.Guru;
import standin.Data.Kelas;
import standin.Data.Message;
import standin.Data.Notifikasi;
import standin.Data.PesanWali;
import standin.Data.Petugas;
import standin.Data.Year;

/** Routes of the main API for notifications and homeroom-teacher messages; their badges are in AccountsApi. */
final class MessagesApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MessagesApi() {
    }

    static void register(Backend b) {
        b.route(API + "datapesan", r -> {
            Data d = r.db();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<Notifikasi> t : threads(d.messages.notifikasi, m -> m.nis.equals(r.p("nis")), m -> m.id_user_log)) {
                Notifikasi last = t.get(t.size() - 1);
                rows.add(obj("id_user_log", last.id_user_log, "nama_us", petugas(d, last.id_user_log),
                        "lbl", last.tgl_pesan, "pesan_last", last.isi_pesan));
            }
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
        b.route(API + "detailpesan", r -> {
            List<Notifikasi> t = open(r.db().messages.notifikasi,
                    m -> m.nis.equals(r.p("nis")) && m.id_user_log.equals(r.p("id_user_log")));
            return obj("jml", String.valueOf(t.size()), "data", t.isEmpty() ? null : rows(t));
        });
        b.route(API + "datapesanwali", r -> {
            Data d = r.db();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<PesanWali> t : threads(d.messages.pesan_wali, m -> ofUser(m, r), m -> m.id_guru)) {
                PesanWali last = t.get(t.size() - 1);
                Guru g = d.guru(last.id_guru);
                rows.add(obj("id_guru", last.id_guru, "nama_guru", g == null ? null : g.nama_guru,
                        "lbl", last.tgl_pesan, "pesan_last", last.isi_pesan));
            }
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
        b.route(API + "detailpesanwali", r -> {
            List<PesanWali> t = open(r.db().messages.pesan_wali, m -> ofUser(m, r) && m.id_guru.equals(r.p("id_guru")));
            return obj("jml", String.valueOf(t.size()), "data", rows(t));
        });
        b.route(API + "kirimpesanwali", MessagesApi::kirim);
        b.route(API + "datawali", r -> {
            Data d = r.db();
            Year y = d.currentYear();
            Kelas k = y == null ? null : d.kelasOf(r.p("nis"), y.id_tahunajar);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Guru g : k == null ? new ArrayList<Guru>() : d.waliKelas(k.id_kelas, y.id_tahunajar)) {
                rows.add(obj("id_guru", g.id_guru, "nama_guru", g.nama_guru));
            }
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
    }

    /** The parent's message to a teacher, stamped with the current time (the student's name as nm). */
    private static Object kirim(Backend.Req r) {
        Data d = r.db();
        String pesan = r.p("pesan");
        if (d.studentByUser(r.p("id_user")) == null || d.guru(r.p("id_guru")) == null
                || pesan == null || pesan.trim().isEmpty()) {
            return obj("error", true, "message", "pesan gagal dikirim");
        }
        PesanWali m = new PesanWali();
        m.id_pesan = d.newId();
        m.id_user = r.p("id_user");
        m.id_guru = r.p("id_guru");
        m.id_tahunajar = r.p("id_sesi") != null ? r.p("id_sesi") : d.currentYear().id_tahunajar;
        m.sender = "b";
        m.nm = r.p("dari");
        m.isi_pesan = pesan;
        m.tgl_pesan = LocalDateTime.now().format(TIME);
        m.dibaca = true;
        d.messages.pesan_wali.add(m);
        return obj("error", false, "message", "Pesan berhasil dikirim");
    }

    /** The account's teacher messages in the year id_sesi (any year when absent). */
    private static boolean ofUser(PesanWali m, Backend.Req r) {
        return m.id_user.equals(r.p("id_user")) && (r.p("id_sesi") == null || r.p("id_sesi").equals(m.id_tahunajar));
    }

    /** The matching messages grouped by key, each group in time order, the group with the newest message first. */
    private static <M extends Message> List<List<M>> threads(List<M> all, Predicate<M> match, Function<M, String> key) {
        Map<String, List<M>> groups = new LinkedHashMap<>();
        for (M m : inOrder(all, match)) {
            groups.computeIfAbsent(key.apply(m), k -> new ArrayList<>()).add(m);
        }
        List<List<M>> list = new ArrayList<>(groups.values());
        list.sort(Comparator.comparing((List<M> t) -> t.get(t.size() - 1).tgl_pesan).reversed());
        return list;
    }

    /** One thread's messages in time order; opening it marks them read. */
    private static <M extends Message> List<M> open(List<M> all, Predicate<M> match) {
        List<M> t = inOrder(all, match);
        for (M m : t) {
            m.dibaca = true;
        }
        return t;
    }

    private static <M extends Message> List<M> inOrder(List<M> all, Predicate<M> match) {
        List<M> list = new ArrayList<>();
        for (M m : all) {
            if (match.test(m)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((M m) -> m.tgl_pesan));
        return list;
    }

    private static List<Map<String, Object>> rows(List<? extends Message> t) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Message m : t) {
            rows.add(obj("id_pesan", m.id_pesan, "sender", m.sender, "nm", m.nm,
                    "isi_pesan", m.isi_pesan, "tgl_pesan", m.tgl_pesan));
        }
        return rows;
    }

    private static String petugas(Data d, String id_user_log) {
        for (Petugas p : d.messages.petugas) {
            if (p.id_user_log.equals(id_user_log)) {
                return p.nama_us;
            }
        }
        return null;
    }
}
