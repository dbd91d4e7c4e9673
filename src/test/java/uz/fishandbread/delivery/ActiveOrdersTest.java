/*
 * Checks MainActivity's order list against the stub server's seed data, and the two ways loading
 * stops before a list is bound. The first test compares the visible texts of each of three rows in
 * layout order, so a hidden view drops out of the compared list. The second gets a non-200 answer
 * from an unknown courier id, then removes the active network to reach the connectivity check.
 */
package uz.fishandbread.delivery;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import uz.fishandbread.delivery.Activities.MainActivity;
import uz.fishandbread.delivery.Utils.AndroidUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveOrdersTest extends AppUnderTest {

    @Test
    public void listShowsEachActiveOrderWithTheButtonOfItsState() {
        MainActivity activity = startMain();

        // Courier 7 has three seeded orders. Prices group thousands with spaces, and phone numbers
        // show without a plus.
        assertEquals(3, list(activity).getCount());
        assertEquals(Arrays.asList("101", "Алишер", "998901234567", "Чиланзар", "ул. Навои, 12", "Позвонить за 10 минут",
                "Наличные", "125 000", "12.12.2026 10:15", "Навигатор", "На месте"), texts(row(activity, 0)));
        // No comment: the comment block is hidden.
        assertEquals(Arrays.asList("102", "Дилноза", "998935550011", "Юнусабад", "Мирабад, 5-17",
                "Click", "89 500.5", "12.12.2026 11:40", "Навигатор", "Забрал"), texts(row(activity, 1)));
        assertEquals(Arrays.asList("103", "Бахтиёр", "998977770022", "Сергели", "Сергели-6, 34", "Домофон 34",
                "Payme", "1 234 567", "12.12.2026 12:05", "Навигатор", "Доставлен"), texts(row(activity, 2)));
    }

    @Test
    public void startShowsTheServerRefusalOrTheMissingConnection() {
        AndroidUtilities.setPreference("id", "99");
        MainActivity activity = launch();
        // get-data takes no courier id, so the refusal comes from get-active-orders after the
        // branches were stored. The main looper must run until Retrofit delivers that answer.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Курьер не найден", ShadowToast.getTextOfLatestToast());
        // A non-200 answer binds no adapter.
        assertNull(list(activity).getAdapter());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isConnected is false and the toast is shown at once in onCreate,
        // so no waiting is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertEquals("Пожалуйста проверьте подключение к интернету", ShadowToast.getTextOfLatestToast());
    }
}
