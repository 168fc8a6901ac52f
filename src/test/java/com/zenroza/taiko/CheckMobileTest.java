/*
 * Robolectric tests of the phone-number check that phone-bound users pass through after login.
 * Each test seeds an entry in a Firebase list, logs in, types a number on the check screen and
 * clicks save. It then checks the entry's use flag, the use value kept in Configuracion, the
 * latest toast and any activity started. store and read both end with settle so their Firebase
 * writes or listener callback have run before the test continues.
 */
package com.zenroza.taiko;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.zenroza.taiko.DontTouch.Configuracion;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Firebase tree lives for the whole JVM: each test uses its own numbers. */
public class CheckMobileTest extends AppTestBase {

    /**
     * Base URL for both lists these tests use, mobiles and mobilesactel, each reached as a child
     * path.
     */
    private static final String DB = "https://your-app-id.firebaseio.com/";
    /**
     * Toast expected when the typed number is stored but its use flag is already "1".
     */
    private static final String TWO_DEVICES =
            "No es pot iniciar sessió en dos dispositius amb el mateix número de telèfon.";

    /**
     * Writes an entry keyed by the number, holding the number again as mobile plus a use flag: "0"
     * is a free number the click may claim, "1" one already in use. The null completion listeners
     * leave write results unobserved, so only the trailing settle lets the writes land.
     */
    private static void store(String list, String number, String use) throws Exception {
        Firebase entry = new Firebase(DB).child(list).child(number);
        entry.child("mobile").setValue(number, null);
        entry.child("use").setValue(use, null);
        settle();
    }

    private static Object read(String path) throws Exception {
        // A one-element array lets the anonymous listener pass the snapshot value out, since an
        // inner class can only capture effectively final locals.
        final Object[] value = new Object[1];
        new Firebase(DB).child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        // If the listener has not fired by the time settle returns, read returns null.
        settle();
        return value[0];
    }

    /** Logs in, types the number on CheckMobile and clicks once. */
    private AppCompatActivity check(String user, String number) throws Exception {
        // login gives the intent for the next screen and open starts it; for these users that
        // screen is CheckMobile.
        AppCompatActivity check = open(login(user));
        ((TextView) check.findViewById(R.id.edt_mobile)).setText(number);
        check.findViewById(R.id.btn_save).performClick();
        // Lets the lookup the click starts answer before the caller inspects toasts, stored values
        // or started activities.
        settle();
        return check;
    }

    @Test
    public void freeNumberIsClaimedAndTheClickOpensTheMenu() throws Exception {
        // Seeds a free entry; the claim must then show up both in Firebase (use "1") and in local
        // settings, and the click must start the menu.
        store("mobiles", "600000001", "0");
        AppCompatActivity check = check("vallformosa", "600000001");
        assertEquals("1", read("mobiles/600000001/use"));
        assertEquals("1", new Configuracion(RuntimeEnvironment.getApplication()).getUse());
        assertEquals(MenuVallformosa.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedNumberIsNotClaimedByALaterChange() throws Exception {
        // No entry exists yet, so the check is refused. The later store makes the number appear as
        // free, proving the refused screen does not go on to claim it.
        check("vallformosa", "600000004");
        assertEquals("Número de telèfon incorrecte.", ShadowToast.getTextOfLatestToast());
        store("mobiles", "600000004", "0");
        assertEquals("0", read("mobiles/600000004/use"));
        assertNull(new Configuracion(RuntimeEnvironment.getApplication()).getUse());
    }

    @Test
    public void unknownNumberOrNumberInUseIsRefused() throws Exception {
        // 600000002 is never stored, so it counts as unknown.
        check("vallformosa", "600000002");
        assertEquals("Número de telèfon incorrecte.", ShadowToast.getTextOfLatestToast());

        // An entry already in use.
        store("mobiles", "600000003", "1");
        AppCompatActivity check = check("vallformosa", "600000003");
        assertEquals(TWO_DEVICES, ShadowToast.getTextOfLatestToast());
        assertNull(new Configuracion(RuntimeEnvironment.getApplication()).getUse());
        // A second click after the refusal must still start nothing.
        check.findViewById(R.id.btn_save).performClick();
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void actelChecksADniAmongItsOwnEntries() throws Exception {
        // actel entries live in their own list, mobilesactel, keyed by a DNI instead of a phone
        // number.
        store("mobilesactel", "12345678Z", "0");
        AppCompatActivity check = check("actel", "12345678Z");
        // For actel the screen relabels its prompt and button, so both texts are checked along
        // with the claim.
        assertEquals("Introdueixi el seu DNI: ", text(check, R.id.textEntryPhone));
        assertEquals("Comprovar DNI:", text(check, R.id.btn_save));
        assertEquals("1", read("mobilesactel/12345678Z/use"));
    }
}
