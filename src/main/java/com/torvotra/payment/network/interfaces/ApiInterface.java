/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into a generated proxy; nothing
 * is sent until a caller builds that proxy from a Retrofit client and executes or enqueues a
 * returned Call. Relative paths resolve against the base URL of whichever client created the
 * proxy, so one method can reach different directories depending on that client. Most methods are
 * GET requests whose arguments become URL-encoded query parameters, three are form-encoded POSTs,
 * and replies are either converted into model types or returned raw as ResponseBody.
 */
package com.torvotra.payment.network.interfaces;

import com.torvotra.payment.fragment.model.AHariIniList;
import com.torvotra.payment.model.ANotifikasi;
import com.torvotra.payment.model.Agenda;
import com.torvotra.payment.model.BadgeNotifikasi;
import com.torvotra.payment.model.BadgeSiapBayar;
import com.torvotra.payment.model.BadgesKeranjang;
import com.torvotra.payment.model.BadgesWali;
import com.torvotra.payment.model.Bank;
import com.torvotra.payment.model.Bayar;
import com.torvotra.payment.model.Cek;
import com.torvotra.payment.model.CekUpdate;
import com.torvotra.payment.model.Checkout;
import com.torvotra.payment.model.Checkoutend;
import com.torvotra.payment.model.Checkoutendtf;
import com.torvotra.payment.model.Cs;
import com.torvotra.payment.model.Datadiri;
import com.torvotra.payment.model.DetailKewajiban;
import com.torvotra.payment.model.DetailNotifikasi;
import com.torvotra.payment.model.DetailSiapBayar;
import com.torvotra.payment.model.DetailWKelas;
import com.torvotra.payment.model.Group;
import com.torvotra.payment.model.Histori;
import com.torvotra.payment.model.Informasi;
import com.torvotra.payment.model.ItemCheckout;
import com.torvotra.payment.model.KategoriUjian;
import com.torvotra.payment.model.Keranjang;
import com.torvotra.payment.model.Kewajiban;
import com.torvotra.payment.model.KonfirmasiTf;
import com.torvotra.payment.model.LinkAja;
import com.torvotra.payment.model.Menus;
import com.torvotra.payment.model.Nilai;
import com.torvotra.payment.model.RIwayatTabungan;
import com.torvotra.payment.model.RiwayatSaku;
import com.torvotra.payment.model.Saldoku;
import com.torvotra.payment.model.SiapBayar;
import com.torvotra.payment.model.Status;
import com.torvotra.payment.model.Tabungan;
import com.torvotra.payment.model.Tagihan;
import com.torvotra.payment.model.TahunAjar;
import com.torvotra.payment.model.User;
import com.torvotra.payment.model.VAKu;
import com.torvotra.payment.model.WK;
import com.torvotra.payment.model.WaliKelas;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Each Call can be executed only once; retrying needs clone(). Query parameters appear in the URL
 * in declaration order, and a null argument drops its parameter instead of sending it empty.
 */
public interface ApiInterface {

    /**
     * The absolute URL overrides the client's base, so this call hits the same fixed script
     * whichever client built the proxy; keys go out as id, th, id_kls, a, b, and the raw body must
     * be closed by the caller.
     */
    @GET("https://app2.paysys.example/aplication/laporan/controller/laporan.php/htmltables/")
    Call<ResponseBody> requestTagihanHtml(
            @Query("id") String id,
            @Query("th") String th,
            @Query("id_kls") String id_kls,
            @Query("a") String a,
            @Query("b") String b
    );

    /**
     * The full URL given at call time replaces the base, while a relative string would resolve
     * against it; without a streaming annotation, Retrofit holds the whole file in memory once the
     * call completes.
     */
    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);

    /**
     * Form-encoded POST: username, password and token travel in the request body while dbs stays
     * in the query string, and a null token is left out of the body.
     */
    @FormUrlEncoded
    @POST("logintes/")
    Call<User> logintes(
            @Query("dbs") String dbs,
            @Field("username") String username,
            @Field("password") String password,
            @Field("token") String token
    );

    /**
     * Example: login("s1", "u", "p") posts the body username=u&password=p to login/?dbs=s1 under
     * the base URL, and the reply parses into User, as with logintes.
     */
    @FormUrlEncoded
    @POST("login/")
    Call<User> login(
            @Query("dbs") String dbs,
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * Paths have no leading slash so they append to the base directory; a leading slash would drop
     * the controller path and hit the host root.
     */
    @GET("menus/")
    Call<Menus> menu(
            @Query("dbs") String dbs
    );

    @GET("informasi/")
    Call<Informasi> informasi(
            @Query("dbs") String dbs
    );

    @GET("profil/")
    Call<Datadiri> profil(
            @Query("dbs") String dbs,
            @Query("nis") String nis
    );

    /**
     * Every profile field goes out as a query parameter on a GET, so spaces or slashes in nama or
     * alamat are percent-encoded; the raw reply is not converted.
     */
    @GET("editprofil/")
    Call<ResponseBody> editprofil(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("nama") String nama,
            @Query("tgl_lahir") String tgl_lahir,
            @Query("jk") String jk,
            @Query("ayah") String ayah,
            @Query("ibu") String ibu,
            @Query("alamat") String alamat,
            @Query("hp") String hp
    );

    /**
     * Sends no dbs parameter, and status and statusdetail share the Status type, so both endpoints
     * must return the same JSON shape.
     */
    @GET("status/")
    Call<Status> status(
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar
    );

    @GET("statusgroup/")
    Call<Group> statusgroup(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar
    );

    @GET("statusdetail/")
    Call<Status> statusdetail(
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("tgl_jth") String tgl_jth
    );

    /**
     * Adds dbs to the nis, id_tahunajar and tgl_jth keys that statusdetail sends, but parses into
     * Tagihan rather than Status.
     */
    @GET("tagihandetail/")
    Call<Tagihan> tagihandetail(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("tgl_jth") String tgl_jth
    );

    @GET("getdataagenda/")
    Call<Agenda> agenda(
            @Query("dbs") String dbs,
            @Query("id_kelas") String id_kelas,
            @Query("id_sesi") String id_sesi
    );

    @GET("datatahunajar/")
    Call<TahunAjar> tahunajar(
            @Query("dbs") String dbs
    );

    @GET("datatahunajarnow/")
    Call<TahunAjar> tahunajarnow(
            @Query("dbs") String dbs
    );

    /**
     * Eight endpoints from here through nilaiuasislam2 share the Nilai type and the dbs, nis,
     * id_sesi keys; only the path differs, and the Java names do not always match it.
     */
    @GET("getdatautssmt2/")
    Call<Nilai> getdatautssmt2(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    @GET("getdataislamutssmt1/")
    Call<Nilai> getdataislamutssmt1(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    @GET("getdataislamutssmt2/")
    Call<Nilai> getdataislamutssmt2(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    /**
     * Despite the method name, the request goes to getdatautssmt1/, the smt1 partner of
     * getdatautssmt2.
     */
    @GET("getdatautssmt1/")
    Call<Nilai> nilairaport(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    /**
     * Requests getdatauassmt1/; its smt2 counterpart is getdatauassmt2 below.
     */
    @GET("getdatauassmt1/")
    Call<Nilai> nilaiuas(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    @GET("getdataislamuassmt1/")
    Call<Nilai> nilaiuasislam1(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    @GET("getdatauassmt2/")
    Call<Nilai> getdatauassmt2(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    @GET("getdataislamuassmt2/")
    Call<Nilai> nilaiuasislam2(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    /**
     * hariini, historiabsensi and bulanini all parse into AHariIniList; a and b are forwarded
     * unchanged as query keys of the same names.
     */
    @GET("newabsensihariini/")
    Call<AHariIniList> hariini(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("a") String a
    );

    @GET("historiabsensi/")
    Call<AHariIniList> historiabsensi(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("tgl_bln") String tgl_bln
    );

    @GET("newabsensibulanini/")
    Call<AHariIniList> bulanini(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("a") String a,
            @Query("b") String b
    );

    /**
     * Same form layout as login, with credentials in the body, but the reply parses into Cek
     * instead of User.
     */
    @FormUrlEncoded
    @POST("cekUser/")
    Call<Cek> cekUser(
            @Query("dbs") String dbs,
            @Field("username") String username,
            @Field("password") String password
    );

    @GET("getcs/")
    Call<Cs> bantuan(
            @Query("dbs") String dbs
    );

    @GET("datapesan/")
    Call<ANotifikasi> pesan(
            @Query("dbs") String dbs,
            @Query("nis") String nis
    );

    @GET("datapesanwali/")
    Call<WaliKelas> pesanWali(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user,
            @Query("id_sesi") String id_sesi
    );

    @GET("detailpesan/")
    Call<DetailNotifikasi> detailPesan(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_user_log") String id_user_log
    );

    @GET("datawali/")
    Call<WK> datawali(
            @Query("dbs") String dbs,
            @Query("nis") String nis
    );

    /**
     * Identifies the exchange by id_guru, id_user and id_sesi, whereas detailPesan uses nis and
     * id_user_log.
     */
    @GET("detailpesanwali/")
    Call<DetailWKelas> detailpesanWali(
            @Query("dbs") String dbs,
            @Query("id_guru") String id_guru,
            @Query("id_user") String id_user,
            @Query("id_sesi") String id_sesi
    );

    /**
     * The two badge calls use different keys: badgenotifikasi takes nis, badgepesan takes id_user,
     * and both add id_sesi.
     */
    @GET("badges_notifikasimurid/")
    Call<BadgeNotifikasi> badgenotifikasi(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

    @GET("badges_pesan_wali/")
    Call<BadgesWali> badgepesan(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user,
            @Query("id_sesi") String id_sesi
    );

    @GET("riwayat/")
    Call<Histori> riwayat(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar
    );

    @GET("saldo/")
    Call<Tabungan> tabungan(
            @Query("dbs") String dbs,
            @Query("nis") String nis
    );

    /**
     * daftarbank, databank and daftarbankaktf all take only dbs and parse into Bank; they differ
     * solely in path.
     */
    @GET("daftarbank/")
    Call<Bank> daftarbank(
            @Query("dbs") String dbs
    );

    @GET("databank/")
    Call<Bank> databank(
            @Query("dbs") String dbs
    );

    @GET("getvaKu/")
    Call<VAKu> vaku(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user
    );

    @GET("kategoriujian/")
    Call<KategoriUjian> kategoriujian(
            @Query("dbs") String dbs
    );

    @GET("bayar/")
    Call<Bayar> bayar(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar
    );

    @GET("keranjang/")
    Call<Keranjang> keranjang(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user,
            @Query("metode") String metode
    );

    /**
     * No dbs here; the lookup is keyed by id_order and id_user alone.
     */
    @GET("cekkonfirmasitf/")
    Call<KonfirmasiTf> cekkonfirmasitf(
            @Query("id_order") String id_order,
            @Query("id_user") String id_user
    );

    @GET("daftarbankaktf/")
    Call<Bank> daftarbankaktf(
            @Query("dbs") String dbs
    );

    /**
     * Six transfer fields go out as query parameters without dbs, and the reply stays raw.
     */
    @GET("konfirmasitf/")
    Call<ResponseBody> konfirmasitf(
            @Query("id_user") String id_user,
            @Query("id_order") String id_order,
            @Query("bank_tujuan") String bank_tujuan,
            @Query("bank_anda") String bank_anda,
            @Query("atas_nama") String atas_nama,
            @Query("norek") String norek
    );

    @GET("cekVersion/")
    Call<CekUpdate> cekVersion(
            @Query("dbs") String dbs
    );

    /**
     * checkout, checkouttf, dtcheckouttf, createbayar and createbayarsaku all parse into Checkout,
     * so their replies must share one JSON shape; dtcheckouttf also sends id_order.
     */
    @GET("checkout/")
    Call<Checkout> checkout(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_user") String id_user
    );

    @GET("checkouttf/")
    Call<Checkout> checkouttf(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_user") String id_user
    );

    @GET("dtcheckouttf/")
    Call<Checkout> dtcheckouttf(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_user") String id_user,
            @Query("id_order") String id_order
    );

    /**
     * The path has an underscore before the slash; createbayarsaku targets a different path and
     * adds the saku value.
     */
    @GET("createformbayar_/")
    Call<Checkout> createbayar(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("id_master_trans_sis") String id_master_trans_sis,
            @Query("id_user") String id_user
    );

    @GET("createformbayarsaku/")
    Call<Checkout> createbayarsaku(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("id_master_trans_sis") String id_master_trans_sis,
            @Query("id_user") String id_user,
            @Query("saku") String saku
    );

    /**
     * checkoutend and checkoutendtf both close an order by id_order and trx_id; one adds va and
     * metode, the other a single kode_bayar, and each has its own reply type.
     */
    @GET("checkoutend/")
    Call<Checkoutend> checkoutend(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_user") String id_user,
            @Query("id_order") String id_order,
            @Query("trx_id") String trx_id,
            @Query("va") String va,
            @Query("metode") String metode
    );

    @GET("checkoutendtf/")
    Call<Checkoutendtf> checkoutendtf(
            @Query("dbs") String dbs,
            @Query("nis") String nis,
            @Query("id_user") String id_user,
            @Query("id_order") String id_order,
            @Query("trx_id") String trx_id,
            @Query("kode_bayar") String kode_bayar
    );

    /**
     * Removes an entry by id_transaksi rather than by order id; the raw reply must be closed by
     * the caller.
     */
    @GET("hapuskeranjang/")
    Call<ResponseBody> hapus(
            @Query("dbs") String dbs,
            @Query("id_transaksi") String id_transaksi
    );

    /**
     * Two distinct endpoints: cancelorder sends dbs with id_order, while cancelorder_ sends only
     * id_order to the underscored path.
     */
    @GET("cancelorder/")
    Call<ResponseBody> cancelorder(
            @Query("dbs") String dbs,
            @Query("id_order") String id_order
    );

    @GET("cancelorder_/")
    Call<ResponseBody> cancelorder_(
            @Query("id_order") String id_order
    );

    /**
     * The relative path includes the script name, so it reaches that script only through a client
     * whose base ends in the directory holding it; the reply bytes stay raw.
     */
    @GET("rapor.php/cetakpdfsave/")
    Call<ResponseBody> requestRaport(
            @Query("dbs") String dbs,
            @Query("th") String th,
            @Query("id_kls") String id_kls,
            @Query("id") String id,
            @Query("kategori") String kategori
    );

    /**
     * Same five keys as requestTagihanHtml, but relative, so the base URL decides the host; keys
     * go out as th, id_kls, id, a, b.
     */
    @GET("laporan.php/htmltablessave/")
    Call<ResponseBody> requestTagihan(
            @Query("th") String th,
            @Query("id_kls") String id_kls,
            @Query("id") String id,
            @Query("a") String a,
            @Query("b") String b
    );

    /**
     * itemorder_, linkaja and detailbayar look up one order by id_order, while siapbayar and the
     * two badge calls after it take only dbs and id_user.
     */
    @GET("itemcheckout_/")
    Call<ItemCheckout> itemorder_(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user,
            @Query("id_order") String id_order
    );

    @GET("siapbayar_/")
    Call<SiapBayar> siapbayar(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user
    );

    @GET("linkaja_/")
    Call<LinkAja> linkaja(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user,
            @Query("id_order") String id_order
    );

    @GET("badges_siap_bayar/")
    Call<BadgeSiapBayar> badgessiap(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user
    );

    @GET("badges_keranjang/")
    Call<BadgesKeranjang> badgeskeranjang(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user
    );

    /**
     * The request path is detailsipabayar/, not the method name, and any server-side path must
     * match it exactly.
     */
    @GET("detailsipabayar/")
    Call<DetailSiapBayar> detailbayar(
            @Query("dbs") String dbs,
            @Query("id_order") String id_order
    );

    /**
     * kewajiban and kewajibandetail send no dbs; the detail call adds tgl_jth, mirroring status
     * and statusdetail but with their own reply types.
     */
    @GET("kewajiban/")
    Call<Kewajiban> kewajiban(
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar
    );

    @GET("kewajibandetail/")
    Call<DetailKewajiban> kewajibandetail(
            @Query("nis") String nis,
            @Query("id_tahunajar") String id_tahunajar,
            @Query("tgl_jth") String tgl_jth
    );

    /**
     * riwayatsaku, riwayattabungan and saldoku key on id_siswa rather than nis, along with dbs.
     */
    @GET("getriwayatSaku/")
    Call<RiwayatSaku> riwayatsaku(
            @Query("dbs") String dbs,
            @Query("id_siswa") String id_siswa
    );

    @GET("getriwayatTabungan/")
    Call<RIwayatTabungan> riwayattabungan(
            @Query("dbs") String dbs,
            @Query("id_siswa") String id_siswa
    );

    @GET("getsaldoSaku/")
    Call<Saldoku> saldoku(
            @Query("dbs") String dbs,
            @Query("id_siswa") String id_siswa
    );

    /**
     * The message text itself is a query parameter, so it is percent-encoded into the URL; the raw
     * reply must be closed by the caller.
     */
    @GET("kirimpesanwali/")
    Call<ResponseBody> kirimpesanwali(
            @Query("dbs") String dbs,
            @Query("id_user") String id_user,
            @Query("id_guru") String id_guru,
            @Query("dari") String dari,
            @Query("pesan") String pesan,
            @Query("nis") String nis,
            @Query("id_sesi") String id_sesi
    );

}
