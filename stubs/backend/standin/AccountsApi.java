// Stand-in for the school's backend server (the real one cannot be had): accounts, school years, menus, info, profile, help contacts and the badge counts.
package standin;

import static standin.Backend.API;
import static standin.Backend.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.Data.Cs;
import standin.Data.Info;
import standin.Data.Kelas;
import standin.Data.Menu;
import standin.Data.Message;
import standin.Data.Student;
import standin.Data.Year;

/** Routes of the main API for accounts, school years, menus, information, profile, help contacts (getcs/) and the badges. */
final class AccountsApi {
    private AccountsApi() {
    }

    static void register(Backend b) {
        b.route(API + "datatahunajarnow", r -> years(r.db(), true));
        b.route(API + "datatahunajar", r -> years(r.db(), false));
        b.route(API + "logintes", r -> login(r.db(), r.p("username"), r.p("password"), r.p("token")));
        b.route(API + "login", r -> login(r.db(), r.p("username"), r.p("password"), null));
        b.route(API + "cekUser", r -> obj("jml", String.valueOf(matching(r.db(), r.p("username"), r.p("password")).size())));
        b.route(API + "menus", r -> menus(r.db()));
        b.route(API + "informasi", r -> informasi(r.db()));
        b.route(API + "cekVersion", r -> {
            String version = r.db().school.version_apk;
            return obj("jml", version == null ? "0" : "1", "version_apk", version);
        });
        b.route(API + "profil", r -> profil(r.db().studentByNis(r.p("nis"))));
        b.route(API + "editprofil", AccountsApi::editprofil);
        b.route(API + "getcs", r -> cs(r.db()));
        b.route(API + "badges_siap_bayar", r -> {
            int n = r.db().orders(r.p("id_user"), Data.MENUNGGU).size();
            return obj("siap_bayar", n == 0 ? null : String.valueOf(n));
        });
        b.route(API + "badges_keranjang", r -> {
            Data.Order cart = r.db().openCart(r.p("id_user"));
            return obj("keranjang", String.valueOf(cart == null ? 0 : cart.items.size()));
        });
        b.route(API + "badges_notifikasimurid", r -> {
            int n = unread(r.db().messages.notifikasi, m -> m.nis, r.p("nis"), r.p("id_sesi"));
            return obj("belum_dibaca", n == 0 ? "" : String.valueOf(n));
        });
        b.route(API + "badges_pesan_wali", r -> {
            int n = unread(r.db().messages.pesan_wali, m -> m.id_user, r.p("id_user"), r.p("id_sesi"));
            return obj("belum_dibaca", String.valueOf(n));
        });
    }

    /** All school years, or only the current one(s) with the current year last. */
    private static Object years(Data d, boolean onlyCurrent) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Year y : d.school.tahunajar) {
            if (!onlyCurrent || y.aktif) {
                rows.add(obj("id_tahunajar", y.id_tahunajar, "nama_tahunajar", y.nama_tahunajar,
                        "tgl_mulai", y.tgl_mulai, "tgl_selesai", y.tgl_selesai));
            }
        }
        return obj("jml", String.valueOf(rows.size()), "data", rows);
    }

    private static List<Student> matching(Data d, String username, String password) {
        List<Student> list = new ArrayList<>();
        for (Student s : d.school.siswa) {
            if (s.username.equals(username) && s.password.equals(password)) {
                list.add(s);
            }
        }
        return list;
    }

    /** User: error=false with the account's data (current year and class), or error=true. */
    private static Object login(Data d, String username, String password, String token) {
        List<Student> found = matching(d, username, password);
        if (found.isEmpty()) {
            return obj("error", true, "data", null);
        }
        Student s = found.get(0);
        if (token != null) {
            s.token = token;
        }
        Year y = d.currentYear();
        Kelas k = y == null ? null : d.kelasOf(s.nis, y.id_tahunajar);
        return obj("error", false, "data", obj(
                "id_user", s.id_user, "nis", s.nis, "nisn", s.nisn,
                "username", s.username, "password", s.password, "full_name", s.full_name,
                "id_kelas", k == null ? null : k.id_kelas,
                "thn_ajar", y == null ? null : y.id_tahunajar,
                "tgl_mulai", y == null ? null : y.tgl_mulai,
                "tgl_selesai", y == null ? null : y.tgl_selesai,
                "tanggal_lahir", s.tanggal_lahir, "gender", s.gender,
                "nama_ayah", s.nama_ayah, "nama_ibu", s.nama_ibu, "alamat", s.alamat));
    }

    private static Object menus(Data d) {
        List<Menu> sorted = new ArrayList<>(d.school.menus);
        sorted.sort(Comparator.comparingInt(m -> Integer.parseInt(m.urutan)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Menu m : sorted) {
            rows.add(obj("id_menu_app", m.id_menu_app, "nama_menu", m.nama_menu, "icon", m.icon, "urutan", m.urutan));
        }
        return obj("jml", String.valueOf(rows.size()), "data", rows);
    }

    /** Informasi: jml is a number here. */
    private static Object informasi(Data d) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Info i : d.school.informasi) {
            rows.add(obj("nama", i.nama, "judul", i.judul, "isi_informasi", i.isi_informasi));
        }
        return obj("jml", rows.size(), "data", rows);
    }

    /** Datadiri: the student's data under the profile's own key names (all null for an unknown nis). */
    private static Object profil(Student s) {
        boolean found = s != null;
        return obj("full_name", found ? s.full_name : null, "tgl_lahir", found ? s.tanggal_lahir : null,
                "gender", found ? s.gender : null, "ayah", found ? s.nama_ayah : null,
                "ibu", found ? s.nama_ibu : null, "alamat", found ? s.alamat : null, "hp", found ? s.hp : null);
    }

    /** Writes the params that were sent into the student's data (login and profil/ then show them). */
    private static Object editprofil(Backend.Req r) {
        Student s = r.db().studentByNis(r.p("nis"));
        if (s == null) {
            return obj("error", true, "message", "siswa tidak ditemukan");
        }
        s.full_name = r.p("nama") != null ? r.p("nama") : s.full_name;
        s.tanggal_lahir = r.p("tgl_lahir") != null ? r.p("tgl_lahir") : s.tanggal_lahir;
        s.gender = r.p("jk") != null ? r.p("jk") : s.gender;
        s.nama_ayah = r.p("ayah") != null ? r.p("ayah") : s.nama_ayah;
        s.nama_ibu = r.p("ibu") != null ? r.p("ibu") : s.nama_ibu;
        s.alamat = r.p("alamat") != null ? r.p("alamat") : s.alamat;
        s.hp = r.p("hp") != null ? r.p("hp") : s.hp;
        return obj("error", false, "message", "Profil berhasil dirubah.");
    }

    private static Object cs(Data d) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Cs c : d.school.cs) {
            rows.add(obj("id_cs", c.id_cs, "nama_cs", c.nama_cs, "wa", c.wa, "alias", c.alias));
        }
        return obj("jml", String.valueOf(rows.size()), "data", rows);
    }

    /** Unread messages from the school side ("a") to the owner, in the year id_sesi (any year when absent). */
    private static <M extends Message> int unread(List<M> messages, Function<M, String> owner,
                                                   String ownerId, String idSesi) {
        int n = 0;
        for (M m : messages) {
            if (owner.apply(m).equals(ownerId) && "a".equals(m.sender) && !m.dibaca
                    && (idSesi == null || idSesi.equals(m.id_tahunajar))) {
                n++;
            }
        }
        return n;
    }
}
