// Stand-in for the school's backend server (the real one cannot be had): bills to pay, the cart, checkout, waiting orders and transfer confirmations.
package standin;

import static standin.Backend.API;
import static standin.Backend.obj;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Data.Bill;
import standin.Data.Item;
import standin.Data.Metode;
import standin.Data.Order;
import standin.Data.Payment;
import standin.Data.Student;

/**
 * Routes of the main API for bills to pay, the cart, checkout, waiting orders and transfer
 * confirmation (the two badges are in AccountsApi and count the same orders). An account's open cart (state KERANJANG) collects items;
 * keranjang/ with a metode records the chosen method on the cart, whose fee the totals then add.
 * Checkout makes the cart a waiting order (MENUNGGU) and opens a new, empty cart.
 */
final class PaymentsApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private PaymentsApi() {
    }

    static void register(Backend b) {
        b.route(API + "bayar", r -> bayar(r.db(), r.p("nis"), r.p("id_tahunajar")));
        b.route(API + "createformbayar_", r -> addItem(r, null));
        b.route(API + "createformbayarsaku", r -> addItem(r, r.p("saku")));
        b.route(API + "keranjang", PaymentsApi::keranjang);
        b.route(API + "hapuskeranjang", r -> {
            for (Order o : r.db().payments.orders) {
                if (Data.KERANJANG.equals(o.status) && o.items.removeIf(i -> i.id_transaksi.equals(r.p("id_transaksi")))) {
                    return obj("status", "ok");
                }
            }
            return obj("status", "gagal");
        });
        b.route(API + "checkout", r -> checkout(r.db(), r.db().openCart(r.p("id_user"))));
        b.route(API + "checkouttf", r -> checkout(r.db(), r.db().openCart(r.p("id_user"))));
        b.route(API + "checkoutend", PaymentsApi::checkoutend);
        b.route(API + "checkoutendtf", r -> {
            Order cart = cart(r);
            if (cart == null || r.p("kode_bayar") == null) {
                return obj("status", "gagal");
            }
            cart.kode_bayar = r.p("kode_bayar");
            menunggu(r.db(), cart, cart.metode, "createTransfer");
            return obj("status", "ok");
        });
        b.route(API + "linkaja_", r -> {
            Order cart = cart(r);
            if (cart == null) {
                return obj("url", "");
            }
            menunggu(r.db(), cart, "4", "createLinkAja");
            return obj("url", r.db().payments.linkaja_url + cart.id_order);
        });
        b.route(API + "siapbayar_", r -> siapbayar(r.db(), r.p("id_user")));
        b.route(API + "detailsipabayar", r -> detail(r.db(), r.db().order(r.p("id_order"))));
        b.route(API + "dtcheckouttf", r -> checkout(r.db(), own(r)));
        b.route(API + "itemcheckout_", r -> {
            List<Map<String, Object>> rows = items(own(r));
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
        b.route(API + "cancelorder", PaymentsApi::cancel);
        b.route(API + "cancelorder_", PaymentsApi::cancel);
        b.route(API + "konfirmasitf", r -> {
            Order o = own(r);
            if (o == null || !Data.MENUNGGU.equals(o.status) || !"createTransfer".equals(o.tipe)) {
                return obj("status", "gagal");
            }
            o.konfirmasi = new Data.Konfirmasi();
            o.konfirmasi.bank_tujuan = r.p("bank_tujuan");
            o.konfirmasi.bank_anda = r.p("bank_anda");
            o.konfirmasi.atas_nama = r.p("atas_nama");
            o.konfirmasi.norek = r.p("norek");
            o.konfirmasi.tgl = LocalDateTime.now().format(TIME);
            return obj("status", "ok");
        });
        b.route(API + "cekkonfirmasitf", r -> {
            Order o = own(r);
            return obj("jml", o != null && o.konfirmasi != null ? "1" : "0");
        });
        b.route(API + "databank", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            r.db().payments.metode.forEach(m -> rows.add(obj("id_bank", m.id_bank, "nama_bank", m.nama_bank)));
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
        b.route(API + "daftarbank", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            r.db().payments.daftar_bank.forEach(k -> rows.add(obj("id_bank", k.id_bank, "nama_bank", k.nama_bank)));
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
        b.route(API + "daftarbankaktf", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            r.db().payments.rekening_tujuan.forEach(k -> rows.add(obj("id_bank", k.id_bank,
                    "nama_bank", k.nama_bank + " " + k.no_rekening)));
            return obj("jml", String.valueOf(rows.size()), "data", rows);
        });
    }

    /** The student's bills of the year; the "Uang Saku" top-up bill is always open. */
    private static Object bayar(Data d, String nis, String id_tahunajar) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Bill bill : d.bills.tagihan) {
            if (bill.nis.equals(nis) && bill.id_tahunajar.equals(id_tahunajar)) {
                long owed = d.owed(bill);
                boolean paid = owed <= 0 && !"Uang Saku".equals(bill.nama_transaksi);
                String tgl = null;
                for (Payment p : d.bills.pembayaran) {
                    tgl = p.id_master_trans_sis.equals(bill.id_master_trans_sis) ? p.tgl : tgl;
                }
                rows.add(obj("id_master_trans_sis", bill.id_master_trans_sis, "nama_transaksi", bill.nama_transaksi,
                        "nominal", String.valueOf(bill.nominal), "tot_kekurangan", String.valueOf(owed),
                        "cicil", bill.cicil, "status", paid ? "Sudah Dibayar" : "Belum Dibayar", "tgl", paid ? tgl : null));
            }
        }
        return obj("data", rows);
    }

    /**
     * Puts a bill in the account's open cart (made when it has none): the amount typed (saku) for a
     * top-up or instalment, else all that is owed. A bill already in the cart gets the new amount.
     */
    private static Object addItem(Backend.Req r, String saku) {
        Data d = r.db();
        Student s = d.studentByUser(r.p("id_user"));
        Bill bill = d.bill(r.p("id_master_trans_sis"));
        long amount = bill == null ? 0 : saku == null ? d.owed(bill) : parse(saku);
        if (s == null || bill == null || !bill.nis.equals(s.nis) || !s.nis.equals(r.p("nis")) || amount <= 0) {
            return obj("trx_id", null, "va", null, "jml", "0", "data", new ArrayList<>());
        }
        Order cart = d.openCart(s.id_user);
        if (cart == null) {
            cart = newCart(d, s, r.p("id_tahunajar"));
        }
        cart.items.removeIf(i -> i.id_master_trans_sis.equals(bill.id_master_trans_sis));
        Item item = new Item();
        item.id_transaksi = d.newId();
        item.id_master_trans_sis = bill.id_master_trans_sis;
        item.nama_transaksi = bill.nama_transaksi;
        item.nominal_dibayarkan = amount;
        cart.items.add(item);
        return checkout(d, cart);
    }

    private static long parse(String amount) {
        try {
            return Long.parseLong(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new empty cart with its own trx_id and VA number (va_prefix + the id padded to 8 digits). */
    private static Order newCart(Data d, Student s, String id_tahunajar) {
        Order o = new Order();
        o.id_order = d.newId();
        o.id_user = s.id_user;
        o.nis = s.nis;
        o.id_tahunajar = id_tahunajar;
        o.status = Data.KERANJANG;
        o.trx_id = "TRX" + o.id_order;
        o.va = d.payments.va_prefix + String.format("%8s", o.id_order).replace(' ', '0');
        o.tgl_order = LocalDateTime.now().format(TIME);
        d.payments.orders.add(o);
        return o;
    }

    /** The method's fee (0 for none or an unknown one). */
    private static long fee(Data d, String id_bank) {
        Metode m = id_bank == null ? null : d.metode(id_bank);
        return m == null ? 0 : m.biaya_admin;
    }

    private static long subTotal(Order o) {
        long sub = 0;
        for (Item i : o.items) {
            sub += i.nominal_dibayarkan;
        }
        return sub;
    }

    /** What a transfer order's amount adds (its unique code), or else the method's fee. */
    private static long extra(Data d, Order o) {
        return o.kode_bayar != null ? Long.parseLong(o.kode_bayar) : fee(d, o.metode);
    }

    /** Checkout: one row of the order's totals (none without an order or items). */
    private static Object checkout(Data d, Order o) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (o != null && !o.items.isEmpty()) {
            long sub = subTotal(o);
            long extra = extra(d, o);
            rows.add(obj("id_order", o.id_order, "sub_total", String.valueOf(sub), "biaya_admin", String.valueOf(extra),
                    "grand_total", String.valueOf(sub + extra), "grand_nominal", String.valueOf(sub + extra)));
        }
        return obj("trx_id", o == null ? null : o.trx_id, "va", o == null ? null : o.va,
                "jml", String.valueOf(rows.size()), "data", rows);
    }

    /** The open cart's items with the fee of the method given (which the cart then keeps). */
    private static Object keranjang(Backend.Req r) {
        Order cart = r.db().openCart(r.p("id_user"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (cart != null) {
            if (r.p("metode") != null) {
                cart.metode = r.p("metode");
            }
            for (Item i : cart.items) {
                rows.add(obj("id_transaksi", i.id_transaksi, "nama_transaksi", i.nama_transaksi,
                        "nominal_dibayarkan", i.nominal_dibayarkan, "biaya_admin", fee(r.db(), cart.metode)));
            }
        }
        return obj("id_order", cart == null ? null : cart.id_order, "trx_id", cart == null ? null : cart.trx_id,
                "va", cart == null ? null : cart.va, "data", rows);
    }

    /** The order named by id_order when it is the account's open cart holding items, else null. */
    private static Order cart(Backend.Req r) {
        Order cart = r.db().openCart(r.p("id_user"));
        return cart != null && cart.id_order.equals(r.p("id_order")) && !cart.items.isEmpty() ? cart : null;
    }

    /** The order named by id_order when it belongs to the account id_user, else null. */
    private static Order own(Backend.Req r) {
        Order o = r.db().order(r.p("id_order"));
        return o != null && o.id_user.equals(r.p("id_user")) ? o : null;
    }

    /** Makes the cart a waiting order payable for berlaku_jam hours, and opens a new cart. */
    private static Order menunggu(Data d, Order cart, String metode, String tipe) {
        LocalDateTime now = LocalDateTime.now();
        cart.status = Data.MENUNGGU;
        cart.metode = metode;
        cart.tipe = tipe;
        cart.tgl_checkout = now.format(TIME);
        cart.exp = now.plusHours(d.payments.berlaku_jam).format(TIME);
        return newCart(d, d.studentByUser(cart.id_user), cart.id_tahunajar);
    }

    /** VA checkout; refused (empty virtual_account) while another VA order of the account waits. */
    private static Object checkoutend(Backend.Req r) {
        Order cart = cart(r);
        boolean vaInUse = false;
        for (Order o : r.db().orders(r.p("id_user"), Data.MENUNGGU)) {
            vaInUse |= "createVA".equals(o.tipe);
        }
        if (cart == null || vaInUse) {
            return obj("status", "gagal", "virtual_account", "", "id_order", r.p("id_order"), "newIdOrder", null);
        }
        Order next = menunggu(r.db(), cart, r.p("metode") != null ? r.p("metode") : "1", "createVA");
        return obj("status", "ok", "virtual_account", cart.va, "id_order", cart.id_order, "newIdOrder", next.id_order);
    }

    /** The account's waiting orders, oldest first, with the amount to pay. */
    private static Object siapbayar(Data d, String id_user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : d.orders(id_user, Data.MENUNGGU)) {
            String status = o.konfirmasi != null ? "Menunggu Verifikasi" : "Menunggu Pembayaran";
            rows.add(obj("id_order", o.id_order, "nominal", String.valueOf(subTotal(o) + extra(d, o)),
                    "statbilling", status, "tglstatbilling", "Bayar sebelum " + o.exp, "tipe", o.tipe));
        }
        return obj("jml", String.valueOf(rows.size()), "data", rows);
    }

    private static List<Map<String, Object>> items(Order o) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (o != null) {
            o.items.forEach(i -> rows.add(obj("nama_transaksi", i.nama_transaksi,
                    "nominal_dibayarkan", String.valueOf(i.nominal_dibayarkan))));
        }
        return rows;
    }

    /** DetailSiapBayar of a VA order: its VA, expiry, totals and items (under "item_detail"). */
    private static Object detail(Data d, Order o) {
        if (o == null) {
            return obj("id_order", null, "va", null, "exp", null, "sub_total", null, "jasa", null,
                    "total_amount", null, "item_detail", items(null));
        }
        long sub = subTotal(o);
        long extra = extra(d, o);
        return obj("id_order", o.id_order, "va", o.va, "exp", o.exp, "sub_total", String.valueOf(sub),
                "jasa", String.valueOf(extra), "total_amount", String.valueOf(sub + extra), "item_detail", items(o));
    }

    /** Cancels a waiting order (its bills stay owed). */
    private static Object cancel(Backend.Req r) {
        Order o = r.db().order(r.p("id_order"));
        if (o == null || !Data.MENUNGGU.equals(o.status)) {
            return obj("status", "gagal");
        }
        o.status = Data.BATAL;
        return obj("status", "ok");
    }
}
