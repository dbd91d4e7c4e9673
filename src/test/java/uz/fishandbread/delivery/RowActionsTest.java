/*
 * Checks the three actions of a row in the order list. The info button opens ActiveDetailActivity
 * for that order, and the phone button dials the customer. The navigation button opens the
 * navigator's store page when no app takes the yandexnavi scheme. Otherwise it routes through the
 * order's branch to the customer, ends at the branch when the customer has no coordinates, and
 * goes straight to the customer when the branch is gone.
 */
package uz.fishandbread.delivery;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import io.realm.Realm;

import uz.fishandbread.delivery.Activities.ActiveDetailActivity;
import uz.fishandbread.delivery.Activities.MainActivity;
import uz.fishandbread.delivery.Models.Branches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest extends AppUnderTest {

    /**
     * Binds the row afresh, clicks one of its views and returns the intent that the click started.
     */
    private static Intent tap(MainActivity activity, int row, int id) {
        row(activity, row).findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void infoOpensTheDetailsOfTheTappedOrder() {
        MainActivity activity = startMain();
        Intent intent = tap(activity, 1, R.id.info);
        assertEquals(ActiveDetailActivity.class.getName(), intent.getComponent().getClassName());

        ActiveDetailActivity details = Robolectric.buildActivity(ActiveDetailActivity.class, intent).setup().get();
        // Row 1 is order 102, with an empty comment line. Its stored state 2 is shown as На месте
        // here, while its list button reads Забрал.
        assertEquals("Заказ №102\nКлиент: Дилноза\nТелефон: +998935550011\nФилиал: Юнусабад\nАдрес: Мирабад, 5-17"
                        + "\nКомментарий: \nОплата: Click\nСумма: 89 500.5\nДата: 12.12.2026 11:40\nСтатус: На месте",
                texts(details.findViewById(R.id.details)).get(0));
    }

    @Test
    public void phoneOpensTheDialer() {
        Intent intent = tap(startMain(), 0, R.id.phone);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The stored phone lacks a plus, and the dial URI adds one.
        assertEquals("tel:+998901234567", intent.getDataString());
    }

    @Test
    public void navigationRoutesThroughTheBranchOrOpensTheStorePage() {
        MainActivity activity = startMain();
        // No installed app handles the yandexnavi scheme yet, so the button opens the store page.
        assertEquals("market://details?id=ru.yandex.yandexnavi", tap(activity, 0, R.id.navigationBtn).getDataString());

        ComponentName navigator = new ComponentName("ru.yandex.yandexnavi", "ru.yandex.yandexnavi.Navigator");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // An activity with a VIEW filter for the yandexnavi scheme makes the route intent
        // resolvable.
        packages.addActivityIfNotPresent(navigator);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("yandexnavi");
        packages.addIntentFilterForActivity(navigator, filter);

        Intent route = tap(activity, 0, R.id.navigationBtn);
        assertEquals("ru.yandex.yandexnavi", route.getPackage());
        // For row 0, lat_to and lon_to are the customer, and lat_via_0 and lon_via_0 are the
        // branch passed first.
        assertEquals("yandexnavi://build_route_on_map?lat_to=41.3111&lon_to=69.2797&lat_via_0=41.2857&lon_via_0=69.2034",
                route.getDataString());
        // Without the customer's coordinates the route ends at the branch.
        assertEquals("yandexnavi://build_route_on_map?lat_to=41.3646&lon_to=69.2869",
                tap(activity, 1, R.id.navigationBtn).getDataString());

        // An order whose terminal id matches no stored branch is routed straight to the customer.
        Realm realm = Realm.getDefaultInstance();
        // tap binds row 0 afresh, so its branch lookup sees the emptied table.
        realm.beginTransaction();
        realm.delete(Branches.class);
        realm.commitTransaction();
        assertEquals("yandexnavi://build_route_on_map?lat_to=41.3111&lon_to=69.2797",
                tap(activity, 0, R.id.navigationBtn).getDataString());
    }
}
