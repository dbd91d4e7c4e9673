/*
 * Opens the report from the main screen's button and checks that ReportActivity lists the server's
 * rows in order. A header shows as one text, and a key/value pair shows as two.
 */
package uz.fishandbread.delivery;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uz.fishandbread.delivery.Activities.MainActivity;
import uz.fishandbread.delivery.Activities.ReportActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppUnderTest {

    /** Each row of the report's list as the texts that it shows. */
    private static List<String> rows(ReportActivity report) {
        // ReportActivity sets a bare ListView as its content, so that ListView is the content
        // frame's first child.
        ListView list = (ListView) ((ViewGroup) report.findViewById(android.R.id.content)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        // Before the answer arrives there is no adapter, which yields an empty list, so waitFor
        // keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return rows;
    }

    @Test
    public void reportShowsTheServersCountsAndSums() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.reportBtn).performClick();
        // The click only records the intent, so the report activity is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        waitFor(() -> rows(report).size() > 0);

        assertEquals(Arrays.asList("[Заказы по статусам]", "[Принят, 1]", "[На месте, 1]", "[Забрал, 1]", "[Доставлен, 1]",
                "[Суммы по типам оплаты]", "[CASH, 189000]", "[CLICK, 89500.5]", "[PAYME, 1234567]"), rows(report));
    }
}
