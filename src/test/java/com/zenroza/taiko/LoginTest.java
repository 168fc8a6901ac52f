/*
 * Robolectric tests of login, where login(user) yields the next activity's intent or null when
 * refused. They check where known and phone-bound users go, what Configuracion and GlobalClass
 * hold afterwards, and the toast for an empty or unknown name.
 */
package com.zenroza.taiko;

import android.content.Intent;

import com.zenroza.taiko.BCASA.Bcasa_Alertas;
import com.zenroza.taiko.BCASA.MenuBcasa;
import com.zenroza.taiko.DontTouch.Configuracion;
import com.zenroza.taiko.DontTouch.GlobalClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void userOpensItsMenuWithItsDefaultScreen() throws Exception {
        // The name is typed with capitals, yet it is stored lower-cased.
        Intent next = login("BCasa");
        assertEquals(MenuBcasa.class.getName(), next.getComponent().getClassName());
        Configuracion conf = new Configuracion(RuntimeEnvironment.getApplication());
        assertEquals("bcasa", conf.getUser());
        assertEquals("secret", conf.getPass());
        assertEquals("bcasa", GlobalClass.getInstance().getUser_2());
        assertTrue(screen(open(next)) instanceof Bcasa_Alertas);
    }

    @Test
    public void phoneBoundUsersGoThroughCheckMobile() {
        for (String user : new String[]{"actel", "vallformosa", "freixenet"}) {
            assertEquals(CheckMobile.class.getName(), login(user).getComponent().getClassName());
        }
    }

    @Test
    public void emptyOrUnknownUserStaysWithAToast() {
        // The empty name and an unknown one get the same toast and no next intent.
        for (String user : new String[]{"", "nobody"}) {
            assertNull(login(user));
            assertEquals("Usuari incorrecte.", ShadowToast.getTextOfLatestToast());
        }
        // After refused logins the saved user is the empty string.
        assertEquals("", new Configuracion(RuntimeEnvironment.getApplication()).getUser());
    }
}
