/*
 * Drives MainActivity's active-orders list through its row buttons, then checks the stub server's
 * order state, the Realm copy or the rows, and any toast. Each action goes through confirm, and
 * later answers are awaited with waitFor. The server moves an order only one state forward, so
 * every test expects the seed's starting states: 101 at 1, 102 at 2 and 103 at 3.
 */
package uz.fishandbread.delivery;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.realm.Realm;

import uz.fishandbread.delivery.Activities.MainActivity;
import uz.fishandbread.delivery.Models.ActiveOrders;
import uz.fishandbread.delivery.Utils.AndroidUtilities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StateChangeTest extends AppUnderTest {

    /** Taps the row's button and answers "Да" in the confirm dialog. */
    private static void confirm(MainActivity activity, int row, int button) {
        row(activity, row).findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This idle runs the positive button's handler, so a toast raised before any request
        // already exists when confirm returns.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The last text of a row is its action button's label, which names the next step: "На месте"
     * at state 1, "Забрал" at state 2.
     */
    private static String lastText(MainActivity activity, int row) {
        List<String> texts = texts(row(activity, row));
        return texts.get(texts.size() - 1);
    }

    @Test
    public void inPlaceMovesTheOrderOnAndTheRowOffersTakeOff() {
        MainActivity activity = startMain();
        // A row rebound while the request runs (the server holds its answer) leaves the loading
        // dialog to close with the answer.
        synchronized (server) {
            confirm(activity, 0, R.id.placeBtn);
            row(activity, 1);
        }
        waitFor(() -> lastText(activity, 0).equals("Забрал"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(2, server.state(101));
        assertEquals(2, Realm.getDefaultInstance().where(ActiveOrders.class).equalTo("id", 101L).findFirst().getCourier_state());
    }

    @Test
    public void deliveredOrderLeavesTheList() {
        MainActivity activity = startMain();
        confirm(activity, 2, R.id.deliveredBtn);
        // Order 103 goes from 3 to 4, and get-active-orders lists only states below 4, so three
        // rows become two.
        waitFor(() -> list(activity).getCount() == 2);

        assertEquals(4, server.state(103));
        assertEquals("Дилноза", texts(row(activity, 1)).get(1));
    }

    @Test
    public void refusalShowsTheServerMessage() {
        MainActivity activity = startMain();
        // This is set after the list was loaded, so the take-off is sent as courier 8. Order 102
        // is not courier 8's, so the server answers 403 with the message checked below.
        AndroidUtilities.setPreference("id", "8");
        confirm(activity, 1, R.id.takeOffBtn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Заказ 102 закреплён за другим курьером", ShadowToast.getTextOfLatestToast());
        assertEquals("Забрал", lastText(activity, 1));
        assertEquals(2, server.state(102));
    }

    @Test
    public void withoutConnectionNothingIsSent() {
        MainActivity activity = startMain();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        confirm(activity, 0, R.id.placeBtn);

        assertEquals("Пожалуйста проверьте подключение к интернету", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state(101));
        assertEquals("На месте", lastText(activity, 0));
    }
}
