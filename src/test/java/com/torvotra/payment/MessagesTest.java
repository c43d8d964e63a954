/*
 * Drives the notification and homeroom-teacher message screens under Robolectric against the
 * Backend fixture by signing in, clicking rows and buttons, and reading what the adapters bind.
 * Each test moves from screen to screen with next(previous, Class). Lists are read through loaded,
 * which waits for the adapter and checks the row count, and row, which scrolls so the holder
 * exists before it is fetched. Changes made through backend.update and serverError stay in effect
 * for the rest of a test, so each one must come before the launch that should see it. The badge
 * and tileBadge helpers read unread counts from the bottom navigation and from the home tiles.
 */
package com.torvotra.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvotra.payment.activity.ADetailNotifikasi;
import com.torvotra.payment.activity.ADetailWKelas;
import com.torvotra.payment.activity.AWaliKelas;
import com.torvotra.payment.activity.KirimPesanW;
import com.torvotra.payment.activity.Main;
import com.torvotra.payment.activity.Notifikasi;
import com.torvotra.payment.util.TahunAjarUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Backend;
import standin.Data;

/** Notifications, homeroom-teacher conversations with reply, a new message to a teacher. */
public class MessagesTest extends ScreenTestBase {
    /**
     * Background colour expected on highlighted message rows; in the notification thread it marks
     * the staff's rows, and in the homeroom conversation the student's own rows.
     */
    private static final int HIGHLIGHT = Color.rgb(153, 255, 153);
    /**
     * Toast text shared by the notification and homeroom screens on a failed request; the
     * pocket-money and savings screens use other wordings, asserted in MoneyTest.
     */
    private static final String FAILED = "Something went wrong...Please try later!";

    @Test
    public void notificationsListThreadsWithBadgesAndOpenOne() {
        Main main = signIn("dimas", "dimas123");
        bottomItem(main, 2).performClick();
        Notifikasi notif = next(main, Notifikasi.class);

        // Two threads are expected for this student, the newest first.
        RecyclerView threads = loaded(notif, R.id.recycler_view_notifikasi_list, 2);
        RecyclerView.ViewHolder first = row(threads, 0);
        assertEquals("Tata Usaha | 2026-12-16 09:30:00 | Pembagian rapor semester ganjil Sabtu, 19 Desember 2026 pukul 08.00.",
                line(first, R.id.psn_nama_us, R.id.psn_tgl_jam, R.id.psn_last));
        assertEquals("Bagian Keuangan | Tagihan SPP Oktober-Desember 2026 belum dibayar. Mohon segera dilunasi.",
                line(row(threads, 1), R.id.psn_nama_us, R.id.psn_last));
        // Badges arrive by separate requests after the list, so they are polled rather than read
        // at once.
        waitFor(() -> badge(notif, 1) != null && badge(notif, 2) != null);
        assertEquals("1", badge(notif, 1));
        assertEquals("2", badge(notif, 2));
        BottomNavigationView nav = notif.findViewById(R.id.bttm_nav);
        assertTrue(nav.getMenu().findItem(R.id.action_notifikasi).isChecked());

        // Opening the first thread leads to a detail list with the single message that thread
        // holds.
        first.itemView.performClick();
        ADetailNotifikasi detail = next(notif, ADetailNotifikasi.class);
        RecyclerView.ViewHolder msg = row(loaded(detail, R.id.recycler_view_detail_notifikasi_list, 1), 0);
        assertEquals("Tata Usaha | Pembagian rapor semester ganjil Sabtu, 19 Desember 2026 pukul 08.00. | 2026-12-16 09:30:00",
                line(msg, R.id.dtl_psn_nama_us, R.id.dtl_psn, R.id.dtl_psn_tgl_jam));
        // The lone staff message in the thread carries the highlight background.
        assertEquals(HIGHLIGHT, color(msg.itemView.findViewById(R.id.psn)));

        // a long thread, scrolled: four more of the staff's messages, then ten of the student's;
        // a row reused for another sender takes that sender's look
        backend.update(d -> {
            // Fourteen new rows after the one already there: i 1..4 are sender "a" (staff) and i
            // 5..14 are sender "b" (the student), each an hour apart so they sort after the
            // existing message.
            for (int i = 1; i <= 14; i++) {
                Data.Notifikasi m = new Data.Notifikasi();
                m.nis = "2025002";
                m.id_user_log = "1";
                m.id_tahunajar = "6";
                m.sender = i <= 4 ? "a" : "b";
                m.nm = i <= 4 ? "Tata Usaha" : "Dimas Pratama";
                m.isi_pesan = "Pesan " + i;
                m.tgl_pesan = String.format("2026-12-17 %02d:00:00", i);
                d.messages.notifikasi.add(m);
            }
        });
        // The detail screen is relaunched with the same intent so it fetches the enlarged thread:
        // 1 + 14 = 15 rows.
        RecyclerView thread = loaded(launch(detail.getIntent()), R.id.recycler_view_detail_notifikasi_list, 15);
        for (int i = 0; i < 15; i++) {
            // row() scrolls to each position, so recycled holders are checked too. A row bound
            // first for one sender and then reused for the other must not keep the old background
            // or gravity.
            View psn = row(thread, i).itemView.findViewById(R.id.psn);
            int gravity = ((TextView) psn.findViewById(R.id.dtl_psn)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            // Positions 0–4 (the original message plus four staff rows) are highlighted; 5–14 have
            // no background at all. The null check comes first because color() casts the
            // background and would fail on null.
            assertEquals(i < 5 ? Integer.valueOf(HIGHLIGHT) : null, psn.getBackground() == null ? null : color(psn));
            // Only the horizontal bits of the gravity are compared, so vertical gravity flags do
            // not disturb the check.
            assertEquals(i < 5 ? Gravity.RIGHT : Gravity.LEFT, gravity);
        }

        // an error status closes the wait dialog with a toast
        serverError(Backend.API + "detailpesan");
        // A detail screen is launched directly with thread id "1" in the "data" extra so that its
        // request hits the failing endpoint.
        launch(new Intent(main, ADetailNotifikasi.class).putExtra("data", "1"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsSurviveFailedRequests() {
        Main main = signIn("dimas", "dimas123");
        // an unread count the server leaves out shows no badge
        backend.route(Backend.API + "badges_notifikasimurid", r -> Backend.obj());
        Notifikasi notif = answered(launch(new Intent(main, Notifikasi.class)));
        assertEquals("1", badge(notif, 1));
        assertNull(badge(notif, 2));

        // error statuses are handled as failed requests: the wait dialog closes with a message
        for (String path : new String[] {"badges_siap_bayar", "badges_notifikasimurid", "datapesan"}) {
            serverError(Backend.API + path);
        }
        // Launched without clicking through, so only this screen's own requests are in flight when
        // allAnswered runs.
        answered(launch(new Intent(main, Notifikasi.class)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeroomConversationShowsMessagesAndTakesAReply() {
        Main main = signIn("rina", "rina123");
        // The tile badge counts unread conversations from homeroom teachers before any is opened.
        assertEquals("2", tileBadge(main, "Wali Kelas"));
        AWaliKelas wali = openMenu(main, "Wali Kelas");
        // The conversation with the latest message is listed second here; its date shows only on
        // that row, so the first row is compared without a date.
        RecyclerView convs = loaded(wali, R.id.recycler_view_hub_list, 2);
        assertEquals("Nur Hidayah, S.Ag. | Jadwal konseling Rina: Senin, 21 Desember 2026 pukul 10.00.",
                line(row(convs, 0), R.id.psnwali_nama_guru, R.id.psnwali_last));
        assertEquals("Budi Santoso, S.Pd. | 2026-12-17 15:00:00 | Mohon orang tua hadir saat pembagian rapor tanggal 19 Desember.",
                line(row(convs, 1), R.id.psnwali_nama_guru, R.id.psnwali_tgl_jam, R.id.psnwali_last));

        row(convs, 1).itemView.performClick();
        ADetailWKelas detail = next(wali, ADetailWKelas.class);
        RecyclerView msgs = loaded(detail, R.id.recycler_view_detail_pesan_wali_list, 3);
        assertEquals("Budi Santoso, S.Pd. | Selamat pagi, nilai UAS Rina sudah bisa dilihat di aplikasi.",
                line(row(msgs, 0), R.id.dtl_psnwali_nama, R.id.dtl_psnwali));
        // The student's own reply is shown under her name and highlighted, while the teacher's row
        // below it is white.
        assertEquals("Rina Lestari | Terima kasih, Pak.", line(row(msgs, 1), R.id.dtl_psnwali_nama, R.id.dtl_psnwali));
        assertEquals(HIGHLIGHT, color(row(msgs, 1).itemView.findViewById(R.id.psnwali)));
        assertEquals(Color.WHITE, color(row(msgs, 2).itemView.findViewById(R.id.psnwali)));
        ((EditText) detail.findViewById(R.id.editMessage)).setText("Insya Allah kami hadir, Pak.");
        // leaving the app and coming back keeps the thread and the typed reply
        leaveAndReturn(detail);
        // After the round trip the screen must neither finish nor start another activity, which
        // would lose the typed reply.
        assertFalse(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.buttonSend).performClick();
        // A successful send shows this toast and then reopens the conversation as a new
        // ADetailWKelas, which is picked up next.
        waitFor(() -> "Berhasil mengirim pesan".equals(ShadowToast.getTextOfLatestToast()));
        ADetailWKelas reloaded = next(detail, ADetailWKelas.class);
        // The sent reply becomes the fourth row, highlighted as the student's.
        RecyclerView.ViewHolder sent = row(loaded(reloaded, R.id.recycler_view_detail_pesan_wali_list, 4), 3);
        assertEquals("Rina Lestari | Insya Allah kami hadir, Pak.", line(sent, R.id.dtl_psnwali_nama, R.id.dtl_psnwali));
        assertEquals(HIGHLIGHT, color(sent.itemView.findViewById(R.id.psnwali)));

        reloaded.onBackPressed();
        RecyclerView after = loaded(next(reloaded, AWaliKelas.class), R.id.recycler_view_hub_list, 2);
        // Back on the list, the conversation just answered now sorts first with the reply as its
        // last message.
        assertEquals("Budi Santoso, S.Pd. | Insya Allah kami hadir, Pak.", line(row(after, 0), R.id.psnwali_nama_guru, R.id.psnwali_last));

        // a long conversation, scrolled: ten more of the student's messages, then ten of the teacher's;
        // a row reused for the other sender takes that sender's alignment
        backend.update(d -> {
            // Twenty messages: i 1..10 from the student (sender "b") and i 11..20 from the teacher
            // (sender "a"), a minute apart.
            for (int i = 1; i <= 20; i++) {
                Data.PesanWali m = new Data.PesanWali();
                m.id_user = "101";
                m.id_guru = "1";
                m.id_tahunajar = "6";
                m.sender = i <= 10 ? "b" : "a";
                m.nm = i <= 10 ? "Rina Lestari" : "Budi Santoso, S.Pd.";
                m.isi_pesan = "Pesan " + i;
                m.tgl_pesan = String.format("2026-12-17 16:%02d:00", i);
                d.messages.pesan_wali.add(m);
            }
        });
        // 4 existing rows + 20 = 24.
        RecyclerView talk = loaded(launch(detail.getIntent()), R.id.recycler_view_detail_pesan_wali_list, 24);
        // Rows 3 to 22 are checked. The first ten must have the name right-aligned and the time
        // left-aligned, and the next ten the reverse, so a reused holder must reset both
        // gravities.
        for (int i = 3; i < 23; i++) {
            View psn = row(talk, i).itemView.findViewById(R.id.psnwali);
            int name = ((TextView) psn.findViewById(R.id.dtl_psnwali_nama)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            int time = ((TextView) psn.findViewById(R.id.dtl_psnwali_tgl_jam)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            assertEquals(i < 13 ? Gravity.RIGHT : Gravity.LEFT, name);
            assertEquals(i < 13 ? Gravity.LEFT : Gravity.RIGHT, time);
        }

        // error statuses: the thread's closes the wait dialog; the reply's shows a toast and keeps the text
        serverError(Backend.API + "detailpesanwali");
        serverError(Backend.API + "kirimpesanwali");
        // Conversation id "1" is passed directly, and both the thread load and the reply send now
        // fail.
        ADetailWKelas failed = launch(new Intent(main, ADetailWKelas.class).putExtra("data", "1"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) failed.findViewById(R.id.editMessage)).setText("Baik, Pak.");
        failed.findViewById(R.id.buttonSend).performClick();
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // A failed send must leave the typed text in the box so it can be retried.
        assertEquals("Baik, Pak.", ((EditText) failed.findViewById(R.id.editMessage)).getText().toString());
        assertFalse(failed.isFinishing());

        // an error status closes the wait dialog with a message
        serverError(Backend.API + "datapesanwali");
        // The conversation list is launched on its own so its failing list request is the one
        // reported.
        launch(new Intent(main, AWaliKelas.class));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMessageToATeacherOpensTheirConversation() {
        // The list must finish loading before the floating button is pressed, or its answer could
        // land on the next screen.
        AWaliKelas wali = openMenu(signIn("rina", "rina123"), "Wali Kelas");
        loaded(wali, R.id.recycler_view_hub_list, 2);
        wali.findViewById(R.id.fab).performClick();
        KirimPesanW kirim = next(wali, KirimPesanW.class);
        Spinner guru = kirim.findViewById(R.id.spinnerNamaGuru);
        // The teacher spinner fills after its request returns; each item is a Map whose "name" key
        // is shown.
        waitFor(() -> guru.getAdapter() != null);
        assertEquals(2, guru.getAdapter().getCount());
        assertEquals("Budi Santoso, S.Pd.", ((Map<?, ?>) guru.getAdapter().getItem(0)).get("name"));
        assertEquals("Nur Hidayah, S.Ag.", ((Map<?, ?>) guru.getAdapter().getItem(1)).get("name"));

        // Selecting index 1 addresses the second teacher, whose conversation then opens with her
        // earlier message above the new one.
        guru.setSelection(1);
        ((EditText) kirim.findViewById(R.id.krm_isipesanwali)).setText("Baik Bu, Rina akan datang.");
        // leaving the app and coming back keeps the message being written
        leaveAndReturn(kirim);
        assertFalse(kirim.isFinishing());
        assertNull(shadowOf(kirim).getNextStartedActivity());
        kirim.findViewById(R.id.krm_pesanwali).performClick();
        // A successful new message shows the success toast and starts the conversation screen for
        // the chosen teacher.
        waitFor(() -> "Berhasil mengirim pesan".equals(ShadowToast.getTextOfLatestToast()));
        ADetailWKelas detail = next(kirim, ADetailWKelas.class);
        RecyclerView msgs = loaded(detail, R.id.recycler_view_detail_pesan_wali_list, 2);
        assertEquals("Nur Hidayah, S.Ag. | Jadwal konseling Rina: Senin, 21 Desember 2026 pukul 10.00.",
                line(row(msgs, 0), R.id.dtl_psnwali_nama, R.id.dtl_psnwali));
        assertEquals("Rina Lestari | Baik Bu, Rina akan datang.", line(row(msgs, 1), R.id.dtl_psnwali_nama, R.id.dtl_psnwali));

        // an error status on the send closes the wait dialog with a message
        KirimPesanW again = launch(new Intent(detail, KirimPesanW.class));
        Spinner teachers = again.findViewById(R.id.spinnerNamaGuru);
        waitFor(() -> teachers.getAdapter() != null);
        ((EditText) again.findViewById(R.id.krm_isipesanwali)).setText("Terima kasih, Bu.");
        serverError(Backend.API + "kirimpesanwali");
        again.findViewById(R.id.krm_pesanwali).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        // with the teachers failing to load, send does nothing
        serverError(Backend.API + "datawali");
        KirimPesanW failed = launch(new Intent(detail, KirimPesanW.class));
        ((EditText) failed.findViewById(R.id.krm_isipesanwali)).setText("Terima kasih, Bu.");
        failed.findViewById(R.id.krm_pesanwali).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void emptyMessageIsRefusedOnReplyAndNewMessage() {
        AWaliKelas wali = openMenu(signIn("rina", "rina123"), "Wali Kelas");
        row(loaded(wali, R.id.recycler_view_hub_list, 2), 1).itemView.performClick();
        ADetailWKelas detail = next(wali, ADetailWKelas.class);
        loaded(detail, R.id.recycler_view_detail_pesan_wali_list, 3);
        EditText box = detail.findViewById(R.id.editMessage);
        // Sending with an empty box sets an error on the field instead of sending.
        detail.findViewById(R.id.buttonSend).performClick();
        assertEquals("pesan tidak boleh kosong", String.valueOf(box.getError()));

        detail.onBackPressed();
        AWaliKelas back = next(detail, AWaliKelas.class);
        RecyclerView convs = loaded(back, R.id.recycler_view_hub_list, 2);
        // The untouched conversation keeps its last message, proving the refused reply was not
        // stored.
        assertEquals("Mohon orang tua hadir saat pembagian rapor tanggal 19 Desember.", line(row(convs, 1), R.id.psnwali_last));

        back.findViewById(R.id.fab).performClick();
        KirimPesanW kirim = next(back, KirimPesanW.class);
        Spinner guru = kirim.findViewById(R.id.spinnerNamaGuru);
        waitFor(() -> guru.getAdapter() != null);
        // The compose screen refuses an empty message the same way, even with teachers loaded, and
        // starts no activity.
        kirim.findViewById(R.id.krm_pesanwali).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pesan tidak boleh kosong", String.valueOf(((EditText) kirim.findViewById(R.id.krm_isipesanwali)).getError()));
        assertNull(shadowOf(kirim).getNextStartedActivity());
    }

    @Test
    public void unreadCountsDropOnceThreadsAreRead() {
        Main main = signIn("rina", "rina123");
        assertEquals("2", tileBadge(main, "Wali Kelas"));
        // The notification badge sits on bottom item 2 of the home screen as well.
        waitFor(() -> badge(main, 2) != null);
        assertEquals("2", badge(main, 2));

        AWaliKelas wali = openMenu(main, "Wali Kelas");
        row(loaded(wali, R.id.recycler_view_hub_list, 2), 1).itemView.performClick();
        // Opening the conversation marks it read on the server; nothing on this screen is
        // asserted.
        loaded(next(wali, ADetailWKelas.class), R.id.recycler_view_detail_pesan_wali_list, 3);

        bottomItem(main, 2).performClick();
        Notifikasi notif = next(main, Notifikasi.class);
        RecyclerView threads = loaded(notif, R.id.recycler_view_notifikasi_list, 2);
        assertEquals("Tata Usaha", line(row(threads, 0), R.id.psn_nama_us));
        row(threads, 0).itemView.performClick();
        // This student's first notification thread holds three messages; loading them marks the
        // thread read.
        loaded(next(notif, ADetailNotifikasi.class), R.id.recycler_view_detail_notifikasi_list, 3);

        bottomItem(notif, 0).performClick();
        Main home = next(notif, Main.class);
        // After one conversation and one thread are read, both counts drop from 2 to 1.
        assertEquals("1", tileBadge(home, "Wali Kelas"));
        waitFor(() -> badge(home, 2) != null);
        assertEquals("1", badge(home, 2));
    }

    @Test
    public void studentWithoutMessagesSeesTheEmptyNotes() {
        Main main = signIn("sari", "sari123");
        AWaliKelas wali = openMenu(main, "Wali Kelas");
        // A student with no conversations gets an explanatory text instead of a list.
        TextView noConversation = wali.findViewById(R.id.hub_keterangan);
        waitFor(() -> noConversation.getVisibility() == View.VISIBLE);
        assertEquals("Belum ada pesan dengan wali kelas", noConversation.getText().toString());

        bottomItem(main, 2).performClick();
        Notifikasi notif = next(main, Notifikasi.class);
        TextView noThread = notif.findViewById(R.id.sp_keterangan);
        waitFor(() -> noThread.getVisibility() == View.VISIBLE);
        assertEquals("Belum ada notifikasi", noThread.getText().toString());
        // With no threads the notification list is never given an adapter.
        assertNull(((RecyclerView) notif.findViewById(R.id.recycler_view_notifikasi_list)).getAdapter());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and waits until the current school year is stored (the screens send it as id_sesi). */
    private static Main signIn(String user, String pass) {
        // login is followed by a wait because the school year is saved asynchronously after
        // sign-in.
        Main main = login(user, pass);
        waitFor(() -> TahunAjarUtil.getString(main, "tahun_ajar") != null);
        return main;
    }

    /** The screen once every request it sent is answered. */
    private static <T extends Activity> T answered(T screen) {
        // Only waits; unlike MoneyTest's version it does not assert that the wait dialog closed.
        allAnswered();
        return screen;
    }

    /** The list once its adapter is set, asserting its row count. */
    private static RecyclerView loaded(Activity a, int id, int count) {
        // Waits for an adapter rather than for rows, so a list that loads empty fails on the count
        // instead of timing out.
        RecyclerView list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Rows off screen have no holder until the list scrolls to them and the main looper runs
        // its layout pass; without this, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The texts of the row's views with these ids, joined by " | ". */
    private static String line(RecyclerView.ViewHolder row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // The separator is added only before the second and later texts, so one id gives the
            // bare text. Each id must name a TextView inside the row.
            s.append(s.length() == 0 ? "" : " | ").append(((TextView) row.itemView.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static int color(View v) {
        // Needs a ColorDrawable background; a row with none throws, which is why the notification
        // loop checks for null first.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The bottom navigation's item view at index (0 Beranda, 1 Siap Bayar, 2 Notifikasi). */
    private static View bottomItem(Activity a, int index) {
        BottomNavigationView nav = a.findViewById(R.id.bttm_nav);
        // The navigation view's first child holds the item views in menu order, so index picks the
        // item itself.
        return ((ViewGroup) nav.getChildAt(0)).getChildAt(index);
    }

    /** The count badge attached to a bottom item, or null when it has none. */
    private static String badge(Activity a, int index) {
        TextView badge = bottomItem(a, index).findViewById(R.id.badge);
        // Null when no badge view has been attached to that item yet.
        return badge == null ? null : badge.getText().toString();
    }

    /** The badge of the home tile named name, once its count has arrived. */
    private static String tileBadge(Activity main, String name) {
        RecyclerView grid = main.findViewById(R.id.rec_menus);
        // Waits until the grid has tiles, since the home menu loads after sign-in.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each tile is scrolled into view so its holder exists before its label is compared.
            RecyclerView.ViewHolder tile = row(grid, i);
            if (name.equals(line(tile, R.id.tvMenu))) {
                TextView badge = tile.itemView.findViewById(R.id.badge_notif);
                // The badge text starts empty and is filled when its count request returns.
                waitFor(() -> badge.getText().length() > 0);
                return badge.getText().toString();
            }
        }
        // An AssertionError, so a missing tile fails the test as an assertion rather than as an
        // error.
        throw new AssertionError("no menu " + name);
    }
}
