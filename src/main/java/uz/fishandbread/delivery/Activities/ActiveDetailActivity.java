/*
 * Shows one active order as a single block of text: the order is looked up in the default Realm by
 * the long extra "id", and its branch by the order's terminal id. Each field becomes one labelled
 * line, with payment, sum, date and state formatted through AndroidUtilities.
 */
package uz.fishandbread.delivery.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import uz.fishandbread.delivery.Models.ActiveOrders;
import uz.fishandbread.delivery.Models.Branches;
import uz.fishandbread.delivery.R;
import uz.fishandbread.delivery.Utils.AndroidUtilities;

/**
 * The details of one active order, found in Realm by the extra "id".
 */
public class ActiveDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Realm realm = Realm.getDefaultInstance();
        // The extra defaults to 0, so an intent without "id" looks up order 0.
        ActiveOrders order = realm.where(ActiveOrders.class).equalTo("id", getIntent().getLongExtra("id", 0)).findFirst();
        // A terminal id with no stored branch leaves branch null, which shows an empty branch line
        // instead of failing.
        Branches branch = realm.where(Branches.class).equalTo("id", order.getTerminal_id()).findFirst();

        TextView details = findViewById(R.id.details);
        // The stored phone has no plus, so one is prefixed: 998935550011 shows as +998935550011.
        // The address line takes commentary and the comment line takes comment.
        details.setText("Заказ №" + order.getId()
                + "\nКлиент: " + order.getCustomer_name()
                + "\nТелефон: +" + order.getCustomer_phone()
                + "\nФилиал: " + (branch != null ? branch.getName() : "")
                + "\nАдрес: " + order.getCommentary()
                + "\nКомментарий: " + order.getComment()
                + "\nОплата: " + AndroidUtilities.getPaymentString(order.getPayment_type())
                + "\nСумма: " + AndroidUtilities.getFormattedPrice(order.getFullSum())
                + "\nДата: " + AndroidUtilities.getFormattedDateTime(order.getDate())
                + "\nСтатус: " + AndroidUtilities.getStateString(order.getCourier_state()));
    }
}
