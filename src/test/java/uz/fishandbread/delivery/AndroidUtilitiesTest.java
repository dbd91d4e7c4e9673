/*
 * Tests the AndroidUtilities helpers under Robolectric. It covers date and price formatting,
 * including input the helpers leave untouched, the payment and state labels with their fallback,
 * and logOut clearing preferences and Realm.
 */
package uz.fishandbread.delivery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import uz.fishandbread.delivery.Models.LocationModel;
import uz.fishandbread.delivery.Utils.AndroidUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilitiesTest {

    @Test
    public void datesAndPricesAreFormatted() {
        // Date-only yyyy-MM-dd input becomes dd.MM.yyyy. The other three take yyyy-MM-dd HH:mm:ss
        // and keep the date, the date with minutes, or the time only.
        assertEquals("05.03.2024", AndroidUtilities.getClearDate("2024-03-05"));
        assertEquals("05.03.2024", AndroidUtilities.getFormattedDate("2024-03-05 07:08:09"));
        assertEquals("05.03.2024 07:08", AndroidUtilities.getFormattedDateTime("2024-03-05 07:08:09"));
        assertEquals("07:08", AndroidUtilities.getFormattedTime("2024-03-05 07:08:09"));
        // Input in another format is shown as it came.
        assertEquals("05.03.2024", AndroidUtilities.getClearDate("05.03.2024"));
        // A T separator does not fit the expected pattern, so each of the three returns its input
        // unchanged.
        assertEquals("2024-03-05T07:08:09", AndroidUtilities.getFormattedDate("2024-03-05T07:08:09"));
        assertEquals("2024-03-05T07:08:09", AndroidUtilities.getFormattedDateTime("2024-03-05T07:08:09"));
        assertEquals("2024-03-05T07:08:09", AndroidUtilities.getFormattedTime("2024-03-05T07:08:09"));
        // Thousands are grouped with spaces and the fraction is kept: 1234567.5 gives 1 234 567.5.
        assertEquals("1 234 567.5", AndroidUtilities.getFormattedPrice(1234567.5));
    }

    @Test
    public void paymentAndStateLabelsFallBackForUnknownCodes() {
        assertEquals("Click", AndroidUtilities.getPaymentString("CLICK"));
        assertEquals("Payme", AndroidUtilities.getPaymentString("PAYME"));
        assertEquals("Терминал", AndroidUtilities.getPaymentString("UZCAR"));
        assertEquals("Наличные", AndroidUtilities.getPaymentString("CASH"));
        // Payment codes match case-sensitively, so lower-case cash falls to the undefined label.
        assertEquals("Не определен", AndroidUtilities.getPaymentString("cash"));
        assertEquals("Новый", AndroidUtilities.getStateString(0));
        assertEquals("Принят", AndroidUtilities.getStateString(1));
        assertEquals("На месте", AndroidUtilities.getStateString(2));
        assertEquals("Забрал", AndroidUtilities.getStateString(3));
        assertEquals("Доставлен", AndroidUtilities.getStateString(4));
        assertEquals("Отменен", AndroidUtilities.getStateString(5));
        // 6 lies outside the labelled states 0 to 5, so it falls back.
        assertEquals("Не определен", AndroidUtilities.getStateString(6));
    }

    @Test
    public void logOutEndsTheSessionAndWipesRealm() {
        assertFalse(AndroidUtilities.isAuth());
        // These set up the session a sign-in leaves: courier id, auth flag, pin and one stored
        // location row.
        AndroidUtilities.setPreference("id", "7");
        AndroidUtilities.setPreference("authorized", "TRUE");
        AndroidUtilities.setPreference("pin", "1234");
        AndroidUtilities.setLocation(41.3, 69.2);
        assertTrue(AndroidUtilities.isAuth());

        AndroidUtilities.logOut();

        // After logOut the auth flag, id and pin are gone and no LocationModel row remains.
        assertFalse(AndroidUtilities.isAuth());
        assertNull(AndroidUtilities.getPreference("id", null));
        assertNull(AndroidUtilities.getPreference("pin", null));
        assertTrue(Realm.getDefaultInstance().where(LocationModel.class).findAll().isEmpty());
    }
}
