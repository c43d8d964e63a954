package com.torvotra.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torvotra.payment.ScreenTestBase;
import com.torvotra.payment.util.PrefUtil;
import com.torvotra.payment.util.TahunAjarUtil;

import org.junit.Test;

public class LoginTest extends ScreenTestBase {
    @Test
    public void logInOpensMainAndStoresSessionAndYear() {
        Main main = login("rina", "rina123");
        waitFor(() -> TahunAjarUtil.getString(main, "tahun_ajar") != null);
        assertEquals("2025001", PrefUtil.getUser(main, "user_session").getData().getNis());
        assertEquals("6", TahunAjarUtil.getString(main, "tahun_ajar"));
    }
}
