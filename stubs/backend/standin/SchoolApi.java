// Stand-in for the school's backend server (the real one cannot be had): grades, the report card PDF, agenda and attendance.
package standin;

import static standin.Backend.API;
import static standin.Backend.NILAI;
import static standin.Backend.obj;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Data.Absensi;
import standin.Data.AgendaEntry;
import standin.Data.Guru;
import standin.Data.JenisUjian;
import standin.Data.KategoriUjian;
import standin.Data.Kelas;
import standin.Data.Mapel;
import standin.Data.Nilai;
import standin.Data.Student;
import standin.Data.Year;

/** Routes for grades, the report card (saved under NILAI + "pdf/"), agenda and attendance. */
final class SchoolApi {
    private static final String[] SEMESTER = {"1", "2"}, UJIAN = {"UTS", "UAS"}, KELOMPOK = {"umum", "islam"};

    private SchoolApi() {
    }

    static void register(Backend b) {
        // getdatautssmt1/ .. getdataislamuassmt2/: one route per subject group, exam and semester
        for (String kelompok : KELOMPOK) {
            for (String ujian : UJIAN) {
                for (String smt : SEMESTER) {
                    String path = "getdata" + ("islam".equals(kelompok) ? "islam" : "") + ujian.toLowerCase(Locale.ROOT) + "smt" + smt;
                    b.route(API + path, r -> {
                        List<Map<String, Object>> rows = nilai(r.db(), r.p("nis"), r.p("id_sesi"), smt, ujian, kelompok);
                        return obj("jml", String.valueOf(rows.size()), "data", rows);
                    });
                }
            }
        }
        b.route(API + "kategoriujian", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (KategoriUjian k : r.db().grades.kategori_ujian) {
                rows.add(obj("id_kategori_ujian", k.id_kategori_ujian, "nama_kategori_ujian", k.nama_kategori_ujian));
            }
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
        b.route(NILAI + "rapor.php/cetakpdfsave", SchoolApi::cetakRapor);
        b.route(NILAI + "pdf/*", Pdf.SAVED);
        b.route(API + "getdataagenda", r -> agenda(r.db(), r.p("id_kelas"), r.p("id_sesi")));
        b.route(API + "newabsensihariini", r -> absensi(r.db(), r.p("nis"), r.p("id_tahunajar"), r.p("a"), r.p("a")));
        b.route(API + "newabsensibulanini", r -> absensi(r.db(), r.p("nis"), r.p("id_tahunajar"), r.p("a"), r.p("b")));
        b.route(API + "historiabsensi", r -> {
            LocalDate day = Data.date(r.p("tgl_bln"));
            YearMonth m = day == null ? null : YearMonth.from(day);
            return absensi(r.db(), r.p("nis"), r.p("id_tahunajar"),
                    m == null ? null : m.atDay(1).toString(), m == null ? null : m.atEndOfMonth().toString());
        });
    }

    /** NilaiData rows: the student's grades of year th for one semester, exam and subject group, in subject order. */
    private static List<Map<String, Object>> nilai(Data d, String nis, String th, String smt, String ujian, String kelompok) {
        Student s = d.studentByNis(nis);
        Kelas k = d.kelasOf(nis, th);
        String jenis = null;
        for (JenisUjian j : d.grades.jenis_ujian) {
            jenis = j.ujian.equals(ujian) ? j.nama_jenis_ujian : jenis;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Nilai n : d.grades.nilai) {
            if (n.nis.equals(nis) && n.id_tahunajar.equals(th) && n.semester.equals(smt) && n.ujian.equals(ujian)) {
                for (Map.Entry<String, String> e : n.nilai.entrySet()) {
                    for (Mapel m : d.grades.mapel) {
                        if (m.id_mapel.equals(e.getKey()) && m.kelompok.equals(kelompok)) {
                            rows.add(obj("nama_siswa", s == null ? null : s.full_name, "nama_kelas", k == null ? null : k.nama_kelas,
                                    "nama_jenis_ujian", jenis, "nama_mapel", m.nama_mapel, "nilai", e.getValue()));
                        }
                    }
                }
            }
        }
        return rows;
    }

    /** Saves the report card of student id for year th, class id_kls and category kategori as NILAI + "pdf/<id>.pdf". */
    private static Object cetakRapor(Backend.Req r) {
        Data d = r.db();
        String nis = r.p("id"), th = r.p("th");
        Student s = d.studentByNis(nis);
        KategoriUjian kategori = null;
        for (KategoriUjian k : d.grades.kategori_ujian) {
            kategori = k.id_kategori_ujian.equals(r.p("kategori")) ? k : kategori;
        }
        if (s == null || kategori == null) {
            return obj("error", true);
        }
        Kelas k = d.kelas(r.p("id_kls"));
        Year y = d.year(th);
        List<String> lines = new ArrayList<>();
        lines.add("Siswa: " + s.full_name + " (NIS " + nis + ")");
        lines.add("Kelas: " + (k == null ? "-" : k.nama_kelas) + "   Tahun ajaran: " + (y == null ? "-" : y.nama_tahunajar));
        int count = 0;
        for (String smt : SEMESTER) {
            for (String kelompok : KELOMPOK) {
                List<Map<String, Object>> rows = nilai(d, nis, th, smt, kategori.ujian, kelompok);
                if (!rows.isEmpty()) {
                    lines.add("");
                    lines.add("Semester " + smt + " - " + rows.get(0).get("nama_jenis_ujian")
                            + " - Kelompok " + ("islam".equals(kelompok) ? "Keislaman" : "Umum"));
                }
                for (Map<String, Object> row : rows) {
                    lines.add(row.get("nama_mapel") + " | " + row.get("nilai"));
                    count++;
                }
            }
        }
        if (count == 0) {
            lines.add("");
            lines.add("Belum ada nilai");
        }
        String file = NILAI + "pdf/" + nis + ".pdf";
        d.files.put(file, Pdf.lines("Rapor Siswa - " + kategori.nama_kategori_ujian, lines));
        return obj("error", false, "file", file);
    }

    /** AgendaData rows of the class in year id_sesi, by date and time. */
    private static Object agenda(Data d, String id_kelas, String id_sesi) {
        List<AgendaEntry> list = new ArrayList<>();
        for (AgendaEntry a : d.agenda.agenda) {
            if (a.id_kelas.equals(id_kelas) && a.id_tahunajar.equals(id_sesi)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((AgendaEntry a) -> Data.date(a.tanggal)).thenComparing(a -> a.jam));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (AgendaEntry a : list) {
            Kelas k = d.kelas(a.id_kelas);
            Guru g = d.guru(a.id_guru);
            rows.add(obj("tanggal", a.tanggal, "judul", a.judul, "agenda", a.agenda, "jam", a.jam,
                    "id_kelas", a.id_kelas, "nama_kelas", k == null ? null : k.nama_kelas,
                    "id_guru", a.id_guru, "nama_guru", g == null ? null : g.nama_guru, "id_sesi", a.id_tahunajar));
        }
        return obj("jml", String.valueOf(rows.size()), "data", rows);
    }

    /** AHariIni rows: the student's records of year id_tahunajar dated from..to (inclusive; no rows without both), by date. */
    private static Object absensi(Data d, String nis, String id_tahunajar, String from, String to) {
        Student s = d.studentByNis(nis);
        List<Absensi> list = new ArrayList<>();
        for (Absensi a : d.attendance.absensi) {
            Year y = d.yearOf(a.tgl);
            if (a.nis.equals(nis) && y != null && y.id_tahunajar.equals(id_tahunajar)
                    && Data.date(from) != null && Data.date(to) != null && Data.between(Data.date(a.tgl), from, to)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing(a -> Data.date(a.tgl)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Absensi a : list) {
            rows.add(obj("tgl", a.tgl, "nis", a.nis, "nama", s == null ? null : s.full_name, "kata", a.kata, "ket", a.ket));
        }
        return obj("jml", String.valueOf(rows.size()), "data", rows);
    }
}
