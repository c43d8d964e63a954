// Stand-in for the school's backend server (the real one cannot be had): its data model, the seed files loaded with Gson plus the state the app changes.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All the data of the one school, one object per seed file (standin/seed/&lt;name&gt;.json). Field names
 * are the JSON keys (and mostly the API's keys). Ids are strings; money amounts are whole rupiah
 * (long); dates are "yyyy-MM-dd" in the seed, times "yyyy-MM-dd HH:mm:ss". Dates arriving from the app
 * are not zero-padded ("2026-12-1"): compare them through {@link #date(String)}.
 * The app's changes are made to these objects in place ({@link Backend#reset()} reloads the seed).
 * Keys: id_user (account: cart, orders, top-up VA, teacher chat) 1-1 nis (student: bills, grades,
 * attendance, savings, pocket money, profile, notifications); id_tahunajar == id_sesi == th.
 */
public final class Data {
    public School school = new School();
    public Bills bills = new Bills();
    public Grades grades = new Grades();
    public Attendance attendance = new Attendance();
    public Agendas agenda = new Agendas();
    public Payments payments = new Payments();
    public Messages messages = new Messages();
    public Money money = new Money();

    /** Last id handed out by {@link #newId()}; seed ids stay below it. */
    private int lastId = 9000;

    /** Files the report endpoints saved, by path under the host (e.g. LAPORAN + "pdf/2025001.pdf"). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    // ---------------------------------------------------------------- school.json

    public static final class School {
        public Sekolah sekolah = new Sekolah();
        /** The app version the server announces (cekVersion); equal to the app's versionName. */
        public String version_apk;
        /** All school years, oldest first; aktif = current (datatahunajarnow lists those, current last). */
        public List<Year> tahunajar = new ArrayList<>();
        public List<Kelas> kelas = new ArrayList<>();
        public List<Guru> guru = new ArrayList<>();
        /** Homeroom teachers: several rows per class and year are allowed (homeroom + counsellor). */
        public List<WaliKelas> wali_kelas = new ArrayList<>();
        /** Students, each with the one account that logs in for them. */
        public List<Student> siswa = new ArrayList<>();
        /** A student's class in a school year. */
        public List<KelasSiswa> kelas_siswa = new ArrayList<>();
        public List<Menu> menus = new ArrayList<>();
        public List<Info> informasi = new ArrayList<>();
        public List<Cs> cs = new ArrayList<>();
    }

    public static final class Sekolah {
        public String nama_sekolah;
        public String alamat;
        /** The database name the app sends as dbs; any other dbs is an unknown (empty) database. */
        public String dbs;
    }

    public static final class Year {
        public String id_tahunajar;
        public String nama_tahunajar;
        public String tgl_mulai;
        public String tgl_selesai;
        public boolean aktif;
    }

    public static final class Kelas {
        public String id_kelas;
        public String nama_kelas;
    }

    public static final class Guru {
        public String id_guru;
        public String nama_guru;
    }

    public static final class WaliKelas {
        public String id_kelas;
        public String id_tahunajar;
        public String id_guru;
    }

    /** A student and their account. editprofil/ changes these fields; logintes/ stores token. */
    public static final class Student {
        public String id_user;
        public String nis;
        public String nisn;
        public String username;
        public String password;
        public String full_name;
        /** "Laki-laki" or "Perempuan" (the text of the app's gender spinner, sent back as jk). */
        public String gender;
        public String tanggal_lahir;
        public String nama_ayah;
        public String nama_ibu;
        public String alamat;
        public String hp;
        /** Last Firebase token sent with logintes/ (null when none). */
        public String token;
    }

    public static final class KelasSiswa {
        public String nis;
        public String id_tahunajar;
        public String id_kelas;
    }

    public static final class Menu {
        public String id_menu_app;
        public String nama_menu;
        /** Icon file name under the portal's assets/menuapp/icon/. */
        public String icon;
        public String urutan;
    }

    /** An information slide; nama = image file name on the portal. */
    public static final class Info {
        public String id_informasi;
        public String nama;
        public String judul;
        public String isi_informasi;
        public String tgl;
    }

    /** A help contact; wa = WhatsApp number in international form without "+". */
    public static final class Cs {
        public String id_cs;
        public String nama_cs;
        public String wa;
        public String alias;
    }

    // ---------------------------------------------------------------- bills.json

    public static final class Bills {
        public List<Bill> tagihan = new ArrayList<>();
        /** Payments made against bills (several per bill when paid in instalments). */
        public List<Payment> pembayaran = new ArrayList<>();
    }

    /**
     * A charge to a student in a school year, due on tgl_jth (its month groups it in statusgroup/).
     * Owed = nominal - sum of its payments; "Sudah Dibayar" when nothing is owed. cicil "1" = may be
     * paid in instalments. The bill named "Uang Saku" (nominal 0) is the pocket-money top-up: it is
     * always open, and what is paid on it is credited to the pocket-money ledger.
     */
    public static final class Bill {
        public String id_master_trans_sis;
        public String nis;
        public String id_tahunajar;
        public String nama_transaksi;
        public long nominal;
        public String tgl_jth;
        public String cicil;
    }

    /** A payment received for a bill: date, amount and where it was paid (office). */
    public static final class Payment {
        public String id_bayar;
        public String id_master_trans_sis;
        public String tgl;
        public long nominal;
        public String office;
    }

    // ---------------------------------------------------------------- grades.json

    public static final class Grades {
        public List<Mapel> mapel = new ArrayList<>();
        public List<JenisUjian> jenis_ujian = new ArrayList<>();
        /** Report-card categories (kategoriujian/); ujian says which exam's grades the card shows. */
        public List<KategoriUjian> kategori_ujian = new ArrayList<>();
        /** One row per exam sitting: a student's grades for a year, semester and exam type. */
        public List<Nilai> nilai = new ArrayList<>();
    }

    /** A subject; kelompok "umum" (general) or "islam" (the Islamic group of the getdataislam* endpoints). */
    public static final class Mapel {
        public String id_mapel;
        public String nama_mapel;
        public String kelompok;
    }

    /** ujian "UTS" or "UAS" and its label (nama_jenis_ujian). */
    public static final class JenisUjian {
        public String ujian;
        public String nama_jenis_ujian;
    }

    public static final class KategoriUjian {
        public String id_kategori_ujian;
        public String nama_kategori_ujian;
        public String ujian;
    }

    /** semester "1" or "2", ujian "UTS" or "UAS"; nilai maps id_mapel to the grade, in subject order. */
    public static final class Nilai {
        public String nis;
        public String id_tahunajar;
        public String semester;
        public String ujian;
        public Map<String, String> nilai = new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- attendance.json

    public static final class Attendance {
        public List<Absensi> absensi = new ArrayList<>();
    }

    /** An attendance record of a student on a date (its school year is the one whose range holds it). */
    public static final class Absensi {
        public String nis;
        public String tgl;
        /** Status word: Hadir, Terlambat, Sakit, Izin, Alpa. */
        public String kata;
        /** Note, never null. */
        public String ket;
    }

    // ---------------------------------------------------------------- agenda.json

    public static final class Agendas {
        public List<AgendaEntry> agenda = new ArrayList<>();
    }

    /** An agenda entry of a class in a school year, posted by a teacher. */
    public static final class AgendaEntry {
        public String id_agenda;
        public String id_kelas;
        public String id_tahunajar;
        public String tanggal;
        public String jam;
        public String judul;
        public String agenda;
        public String id_guru;
    }

    // ---------------------------------------------------------------- payments.json

    public static final class Payments {
        /** Payment methods (databank/): id_bank "1" = BNI virtual account, "4" = LinkAja, others = transfer. */
        public List<Metode> metode = new ArrayList<>();
        /** The school's accounts that transfers go to (daftarbankaktf/). */
        public List<Rekening> rekening_tujuan = new ArrayList<>();
        /** Banks a parent may send a transfer from (daftarbank/). */
        public List<Bank> daftar_bank = new ArrayList<>();
        /** VA number of an order = va_prefix + the order id left-padded with zeros to 8 digits. */
        public String va_prefix;
        /** Hours a waiting order stays payable (exp = checkout time + this). */
        public int berlaku_jam;
        /** LinkAja payment page of an order = linkaja_url + id_order. */
        public String linkaja_url;
        /** Pocket-money top-up VAs, per account (getvaKu/); an account without one has no row. */
        public List<VaTopup> va_topup = new ArrayList<>();
        /** Carts and orders of all accounts (seed + those the app makes). */
        public List<Order> orders = new ArrayList<>();
    }

    /** jenis "va", "transfer" or "linkaja"; biaya_admin = the method's fee added to an order. */
    public static final class Metode {
        public String id_bank;
        public String nama_bank;
        public String jenis;
        public long biaya_admin;
    }

    public static final class Rekening {
        public String id_bank;
        public String nama_bank;
        public String no_rekening;
        public String atas_nama;
    }

    public static final class Bank {
        public String id_bank;
        public String nama_bank;
    }

    public static final class VaTopup {
        public String id_user;
        public String id_va;
        public String id_order;
        public String no_va;
        public String expired;
    }

    /** Order states. */
    public static final String KERANJANG = "keranjang", MENUNGGU = "menunggu", BATAL = "batal", LUNAS = "lunas";

    /**
     * A cart or order of an account. An account has at most one order in state KERANJANG (its open
     * cart: created by the first createformbayar_/createformbayarsaku, with trx_id and va given then).
     * Checkout (checkoutend/, checkoutendtf/, linkaja_/) sets metode, tipe, tgl_checkout and exp and
     * makes it MENUNGGU (waiting payment); cancelorder makes it BATAL; paid orders become LUNAS.
     * tipe: "createVA", "createTransfer" or "createLinkAja". kode_bayar: the transfer's unique code
     * (0-999) added to the amount. Totals are computed from the items and the method's fee.
     */
    public static final class Order {
        public String id_order;
        public String id_user;
        public String nis;
        public String id_tahunajar;
        public String status;
        public String metode;
        public String tipe;
        public String trx_id;
        public String va;
        public String kode_bayar;
        public String tgl_order;
        public String tgl_checkout;
        public String exp;
        public List<Item> items = new ArrayList<>();
        /** The transfer confirmation (konfirmasitf/), or null while unconfirmed. */
        public Konfirmasi konfirmasi;
    }

    /** A bill put in a cart; nominal_dibayarkan = the amount paid on it (less for an instalment). */
    public static final class Item {
        public String id_transaksi;
        public String id_master_trans_sis;
        public String nama_transaksi;
        public long nominal_dibayarkan;
    }

    public static final class Konfirmasi {
        public String bank_tujuan;
        public String bank_anda;
        public String atas_nama;
        public String norek;
        public String tgl;
    }

    // ---------------------------------------------------------------- messages.json

    public static final class Messages {
        /** School staff accounts that send notifications (id_user_log, shown as nama_us). */
        public List<Petugas> petugas = new ArrayList<>();
        /** Notification messages; a thread = (nis, id_user_log). */
        public List<Notifikasi> notifikasi = new ArrayList<>();
        /** Homeroom-teacher chat messages; a conversation = (id_user, id_guru, id_tahunajar). */
        public List<PesanWali> pesan_wali = new ArrayList<>();
    }

    public static final class Petugas {
        public String id_user_log;
        public String nama_us;
    }

    /**
     * A message. sender "a" = from the school side (staff or teacher), "b" = from the student/parent.
     * nm = the sender's name as shown. dibaca = read by the student (only "a" messages count as unread).
     */
    public static class Message {
        public String id_pesan;
        public String id_tahunajar;
        public String sender;
        public String nm;
        public String isi_pesan;
        public String tgl_pesan;
        public boolean dibaca;
    }

    public static final class Notifikasi extends Message {
        public String nis;
        public String id_user_log;
    }

    public static final class PesanWali extends Message {
        public String id_user;
        public String id_guru;
    }

    // ---------------------------------------------------------------- money.json

    public static final class Money {
        /** Savings ledger. */
        public List<Tabungan> tabungan = new ArrayList<>();
        /** Pocket-money ledger. */
        public List<UangSaku> uang_saku = new ArrayList<>();
    }

    /** A savings entry: a deposit (nominal_tab, nominal_amb 0) or a withdrawal (nominal_amb, nominal_tab 0). */
    public static final class Tabungan {
        public String id_tab;
        public String nis;
        public String id_tahunajar;
        public String tgl;
        public long nominal_tab;
        public long nominal_amb;
    }

    /** A pocket-money entry: nama_status "Masuk" (credit) or "Keluar" (debit); keterangan e.g. "Top Up", "Kantin". */
    public static final class UangSaku {
        public String id_tbl_uangku;
        public String nis;
        public String id_tahunajar;
        public String tanggal;
        public String nama_status;
        public long jumlah;
        public String keterangan;
    }

    // ---------------------------------------------------------------- loading

    /** Reads every seed file from the class path (standin/seed/*.json). */
    static Data load() {
        Data d = new Data();
        d.school = read("school", School.class);
        d.bills = read("bills", Bills.class);
        d.grades = read("grades", Grades.class);
        d.attendance = read("attendance", Attendance.class);
        d.agenda = read("agenda", Agendas.class);
        d.payments = read("payments", Payments.class);
        d.messages = read("messages", Messages.class);
        d.money = read("money", Money.class);
        return d;
    }

    private static <T> T read(String name, Class<T> type) {
        String res = "standin/seed/" + name + ".json";
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream(res)) {
            if (in == null) {
                throw new IllegalStateException("seed not on the class path: " + res);
            }
            return Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(res, e);
        }
    }

    // ---------------------------------------------------------------- lookups (null when absent)

    /** A new unique id for a record the app creates (orders, items, messages, ...). */
    public String newId() {
        return String.valueOf(++lastId);
    }

    public Year year(String id_tahunajar) {
        for (Year y : school.tahunajar) {
            if (y.id_tahunajar.equals(id_tahunajar)) {
                return y;
            }
        }
        return null;
    }

    /** The current school year: the last one marked aktif. */
    public Year currentYear() {
        Year current = null;
        for (Year y : school.tahunajar) {
            if (y.aktif) {
                current = y;
            }
        }
        return current;
    }

    /** The school year whose range holds the date (any "Y-M-D" form), or null. */
    public Year yearOf(String date) {
        LocalDate d = date(date);
        for (Year y : school.tahunajar) {
            if (d != null && between(d, y.tgl_mulai, y.tgl_selesai)) {
                return y;
            }
        }
        return null;
    }

    public Student studentByNis(String nis) {
        for (Student s : school.siswa) {
            if (s.nis.equals(nis)) {
                return s;
            }
        }
        return null;
    }

    public Student studentByUser(String id_user) {
        for (Student s : school.siswa) {
            if (s.id_user.equals(id_user)) {
                return s;
            }
        }
        return null;
    }

    /** The student's class in the year, or null when not enrolled that year. */
    public Kelas kelasOf(String nis, String id_tahunajar) {
        for (KelasSiswa ks : school.kelas_siswa) {
            if (ks.nis.equals(nis) && ks.id_tahunajar.equals(id_tahunajar)) {
                return kelas(ks.id_kelas);
            }
        }
        return null;
    }

    public Kelas kelas(String id_kelas) {
        for (Kelas k : school.kelas) {
            if (k.id_kelas.equals(id_kelas)) {
                return k;
            }
        }
        return null;
    }

    public Guru guru(String id_guru) {
        for (Guru g : school.guru) {
            if (g.id_guru.equals(id_guru)) {
                return g;
            }
        }
        return null;
    }

    /** The homeroom teachers of a class in a year, in seed order. */
    public List<Guru> waliKelas(String id_kelas, String id_tahunajar) {
        List<Guru> list = new ArrayList<>();
        for (WaliKelas w : school.wali_kelas) {
            if (w.id_kelas.equals(id_kelas) && w.id_tahunajar.equals(id_tahunajar)) {
                list.add(guru(w.id_guru));
            }
        }
        return list;
    }

    /** All that has been paid on a bill. */
    public long paid(Bill b) {
        long sum = 0;
        for (Payment p : bills.pembayaran) {
            sum += p.id_master_trans_sis.equals(b.id_master_trans_sis) ? p.nominal : 0;
        }
        return sum;
    }

    /** What is still owed on a bill: its amount less every payment made on it, never below 0. */
    public long owed(Bill b) {
        return Math.max(0, b.nominal - paid(b));
    }

    public Bill bill(String id_master_trans_sis) {
        for (Bill b : bills.tagihan) {
            if (b.id_master_trans_sis.equals(id_master_trans_sis)) {
                return b;
            }
        }
        return null;
    }

    public Metode metode(String id_bank) {
        for (Metode m : payments.metode) {
            if (m.id_bank.equals(id_bank)) {
                return m;
            }
        }
        return null;
    }

    public Order order(String id_order) {
        for (Order o : payments.orders) {
            if (o.id_order.equals(id_order)) {
                return o;
            }
        }
        return null;
    }

    /** The account's orders in a state (e.g. MENUNGGU), oldest first. */
    public List<Order> orders(String id_user, String status) {
        List<Order> list = new ArrayList<>();
        for (Order o : payments.orders) {
            if (o.id_user.equals(id_user) && o.status.equals(status)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The account's open cart, or null when it has none. */
    public Order openCart(String id_user) {
        List<Order> carts = orders(id_user, KERANJANG);
        return carts.isEmpty() ? null : carts.get(0);
    }

    // ---------------------------------------------------------------- dates

    /**
     * Parses "2026-12-1", "2026-12-01" or "2026-12-01 08:00:00"; a day past the month's end counts as
     * its last day ("2026-2-31" = 2026-02-28). Null when not a date.
     */
    public static LocalDate date(String s) {
        if (s == null) {
            return null;
        }
        String[] p = s.trim().split("[- ]");
        try {
            YearMonth ym = YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
            return ym.atDay(Math.min(Integer.parseInt(p[2]), ym.lengthOfMonth()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when d lies within from..to (inclusive; any "Y-M-D" form; a null bound is open). */
    public static boolean between(LocalDate d, String from, String to) {
        LocalDate a = date(from);
        LocalDate b = date(to);
        return d != null && (a == null || !d.isBefore(a)) && (b == null || !d.isAfter(b));
    }
}
