/*
 * Binds a courier's active orders to list rows and lets the courier dial the customer, open the
 * order's detail screen, start navigation and move the order to its next courier state. Each row
 * shows at most one state button, chosen by courier_state. Pressing it opens a confirmation
 * dialog, and confirming sends the matching request through the Retrofit interface while one
 * shared progress dialog blocks the screen. A reply whose body code is 200 writes the server's new
 * state into the Realm copy of the order and rebinds the list. Delivery is the exception: it
 * deletes the order from Realm and tells the listener so the owner can reload. Branch names and
 * coordinates come from the Branches table in Realm, looked up by the order's terminal id on every
 * bind.
 */
package uz.fishandbread.delivery.Adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.fishandbread.delivery.Activities.ActiveDetailActivity;
import uz.fishandbread.delivery.Activities.MainActivity;
import uz.fishandbread.delivery.Application;
import uz.fishandbread.delivery.Models.ActiveOrders;
import uz.fishandbread.delivery.Models.Branches;
import uz.fishandbread.delivery.Network.NetworkInterface;
import uz.fishandbread.delivery.Network.ResponseOrder;
import uz.fishandbread.delivery.Network.RetrofitClient;
import uz.fishandbread.delivery.R;
import uz.fishandbread.delivery.Utils.AndroidUtilities;
import uz.fishandbread.delivery.Utils.ConnectivityReceiver;

public class ActiveOrdersAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, start activities and build dialogs; Android needs an Activity context
     * rather than the application context to show the dialogs.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<ActiveOrders> data;
    /**
     * Created lazily in the first getView; showLoading and hideLoading rely on that, which holds
     * because their buttons exist only on bound rows.
     */
    private ProgressDialog pd;
    private NetworkInterface retrofitClient = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    /**
     * Opened once when the adapter is built; Realm instances are confined to their thread, so the
     * lookups and writes below run on the thread that created the adapter.
     */
    private Realm realm = Realm.getDefaultInstance();
    /**
     * Called only after a successful delivery, because that order is deleted from Realm and the
     * owner must rebuild the list.
     */
    private MainActivity.OnDataChangedListener listener;


    public ActiveOrdersAdapter(Context context, List<ActiveOrders> data, MainActivity.OnDataChangedListener listener) {
        mContext = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;

        // One dialog serves every row, so hideLoading closes the dialog that showLoading opened,
        // whatever rows were bound in between.
        if (pd == null) {
            pd = new ProgressDialog(mContext);
            pd.setMessage("Загрузка");
            pd.setCancelable(false);
        }

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Inflated with no parent, so the layout_ attributes on the XML root are not applied.
            view = mInflater.inflate(R.layout.active_order_item, null);
            holder = new ViewHolder();
            holder.info = view.findViewById(R.id.info);
            holder.number = view.findViewById(R.id.number);
            holder.client = view.findViewById(R.id.client);
            holder.phone = view.findViewById(R.id.phone);
            holder.pointA = view.findViewById(R.id.pointA);
            holder.pointB = view.findViewById(R.id.pointB);
            holder.comment = view.findViewById(R.id.comment);
            holder.payment = view.findViewById(R.id.payment);
            holder.total = view.findViewById(R.id.total);
            holder.time = view.findViewById(R.id.time);
            holder.navigationBtn = view.findViewById(R.id.navigationBtn);
            holder.placeBtn = view.findViewById(R.id.placeBtn);
            holder.takeOffBtn = view.findViewById(R.id.takeOffBtn);
            holder.deliveredBtn = view.findViewById(R.id.deliveredBtn);
            holder.clientBlock = view.findViewById(R.id.clientBlock);
            holder.commentBlock = view.findViewById(R.id.commentBlock);

            // The holder is stored on the view, so a recycled row skips the findViewById calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ActiveOrders item = data.get(i);
        // Looked up again on every bind. When no branch has this id the result is null: the branch
        // label stays empty and navigation goes straight to the customer.
        final Branches branch = realm.where(Branches.class).equalTo("id", item.getTerminal_id()).findFirst();
        String branchName = "";
        if (branch != null) {
            branchName = branch.getName();
        }

        holder.number.setText(String.valueOf(item.getId()));
        holder.client.setText(item.getCustomer_name());
        // Always shown, so no earlier binding can leave it hidden.
        holder.clientBlock.setVisibility(View.VISIBLE);
        holder.phone.setText(item.getCustomer_phone());
        holder.pointA.setText(branchName);
        holder.pointB.setText(item.getCommentary());

        // Both null and empty comments hide the block, which also hides a block a recycled row
        // showed for another order.
        if (item.getComment() != null && !item.getComment().equals("")) {
            holder.comment.setText(item.getComment());
            holder.commentBlock.setVisibility(View.VISIBLE);
        } else {
            holder.commentBlock.setVisibility(View.GONE);
        }

        holder.payment.setText(AndroidUtilities.getPaymentString(item.getPayment_type()));
        holder.total.setText(AndroidUtilities.getFormattedPrice(item.getFullSum()));
        holder.time.setText(AndroidUtilities.getFormattedDateTime(item.getDate()));

        // All state buttons are hidden first; the switch then shows at most one. State 1 shows
        // "in place", state 2 "take off", state 3 "delivered", and any other state shows none.
        holder.placeBtn.setVisibility(View.GONE);
        holder.takeOffBtn.setVisibility(View.GONE);
        holder.deliveredBtn.setVisibility(View.GONE);

        switch (item.getCourier_state()) {
            case 1:
                holder.placeBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.takeOffBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.deliveredBtn.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are replaced on each bind; each captures the final item and branch, so a
        // recycled row acts on the order it now shows.
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActiveDetailActivity.class);
                // Only the order id is handed to the detail screen, under the "id" extra.
                intent.putExtra("id", item.getId());
                Bundle animation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, animation);
            }
        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // A plus is added in front of the stored number, so the number is expected without
                // one. ACTION_DIAL opens the dialer with the number filled in and does not place
                // the call.
                intent.setData(Uri.parse("tel:+" + item.getCustomer_phone()));
                mContext.startActivity(intent);
            }
        });

        holder.navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before pickup the route goes through the branch; afterwards straight to the customer
                Uri navigatorUri;
                // A latitude of exactly 0 on the order means the customer has no coordinates. In
                // that case the route ends at the branch. With coordinates and a state below 3,
                // the branch becomes a via-point on the way to the customer. An order whose
                // terminal id matched no branch is routed straight to the customer.
                if (item.getCourier_state() < 3 && branch != null) {
                    if (item.getLatitude() == 0) {
                        navigatorUri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + branch.getLatitude() + "&lon_to=" + branch.getLongitude());
                    } else {
                        // Example: state 2, customer at 41.3/69.2, branch at 41.2/69.1 gives
                        // lat_to=41.3&lon_to=69.2&lat_via_0=41.2&lon_via_0=69.1.
                        navigatorUri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + item.getLatitude() + "&lon_to=" + item.getLongitude() +
                                "&lat_via_0=" + branch.getLatitude() + "&lon_via_0=" + branch.getLongitude());
                    }
                } else {
                    // Reached for state 3 or above, or when no branch was found; the route ends at
                    // the order's coordinates as stored.
                    navigatorUri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + item.getLatitude() + "&lon_to=" + item.getLongitude());
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, navigatorUri);
                // Setting the package limits the intent to the navigator app, so no other map app
                // is offered.
                intent.setPackage("ru.yandex.yandexnavi");
                PackageManager packageManager = mContext.getPackageManager();
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                // An empty result means the navigator app cannot handle the intent; the intent is
                // then replaced by the store page for that package.
                boolean isIntentSafe = activities.size() > 0;
                if (!isIntentSafe) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=ru.yandex.yandexnavi"));
                }
                mContext.startActivity(intent);
            }
        });

        holder.placeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys must match the cases in stateAlert; any other key would open a dialog
                // whose confirm button does nothing.
                stateAlert("place", item);
            }
        });

        holder.takeOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateAlert("takeoff", item);
            }
        });

        holder.deliveredBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateAlert("delivered", item);
            }
        });

        return view;
    }

    /**
     * Caches the row's views once per inflated view.
     */
    private class ViewHolder {
        ImageButton info;
        TextView number;
        TextView client;
        TextView phone;
        TextView pointA;
        TextView pointB;
        TextView comment;
        TextView payment;
        TextView total;
        TextView time;
        Button navigationBtn;
        Button placeBtn;
        Button takeOffBtn;
        Button deliveredBtn;
        RelativeLayout clientBlock;
        RelativeLayout commentBlock;
    }

    /**
     * Checks connectivity first, so no spinner and no request when offline. Otherwise it shows the
     * progress dialog and sends the app key, the courier id kept in preferences (null if never
     * stored) and the order id. Every callback path hides the dialog first, so it never stays up
     * after a reply or a failure.
     */
    private void inPlace(final ActiveOrders item) {
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, "Пожалуйста проверьте подключение к интернету", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            Call<ResponseOrder> call = retrofitClient.inPlace(Application.KEY, AndroidUtilities.getPreference("id", null), item.getId());
            call.enqueue(new Callback<ResponseOrder>() {
                @Override
                public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                    hideLoading();
                    if (response.isSuccessful()) {
                        ResponseOrder data = response.body();
                        // Only code 200 in the body counts as success. The new state is taken from
                        // the server rather than computed here. Any other code shows the server's
                        // message, and a response that is not successful at the HTTP level shows
                        // its status.
                        if (data.getCode() == 200) {
                            // The state change and insertOrUpdate happen inside one transaction.
                            // notifyDataSetChanged then rebinds, so a server state of 2 swaps this
                            // row's button from "in place" to "take off".
                            realm.beginTransaction();
                            item.setCourier_state(data.getOrderState());
                            realm.insertOrUpdate(item);
                            realm.commitTransaction();
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseOrder> call, Throwable t) {
                    hideLoading();
                    Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same flow as inPlace against the takeOff endpoint; a server state of 3 then makes the row
     * show the delivered button.
     */
    private void takeOff(final ActiveOrders item) {
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, "Пожалуйста проверьте подключение к интернету", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            Call<ResponseOrder> call = retrofitClient.takeOff(Application.KEY, AndroidUtilities.getPreference("id", null), item.getId());
            call.enqueue(new Callback<ResponseOrder>() {
                @Override
                public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                    hideLoading();
                    if (response.isSuccessful()) {
                        ResponseOrder data = response.body();
                        if (data.getCode() == 200) {
                            realm.beginTransaction();
                            item.setCourier_state(data.getOrderState());
                            realm.insertOrUpdate(item);
                            realm.commitTransaction();
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseOrder> call, Throwable t) {
                    hideLoading();
                    Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same request flow as the other two, but success removes the order instead of updating it.
     * The Realm write is posted through runOnUIThread, and the listener is told instead of calling
     * notifyDataSetChanged, because the row's object no longer exists.
     */
    private void delivered(final ActiveOrders item) {
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(mContext, "Пожалуйста проверьте подключение к интернету", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            Call<ResponseOrder> call = retrofitClient.delivered(Application.KEY, AndroidUtilities.getPreference("id", null), item.getId());
            call.enqueue(new Callback<ResponseOrder>() {
                @Override
                public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                    hideLoading();
                    if (response.isSuccessful()) {
                        final ResponseOrder data = response.body();
                        if (data.getCode() == 200) {
                            AndroidUtilities.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    realm.beginTransaction();
                                    item.setCourier_state(data.getOrderState());
                                    // After deleteFromRealm the object is invalid and reading it
                                    // throws, so the list must be rebuilt by the listener before
                                    // any row binds it again.
                                    item.deleteFromRealm();
                                    realm.commitTransaction();
                                    listener.onChange();
                                }
                            });
                        } else {
                            // A body code other than 200 leaves the order untouched in Realm and
                            // shows the server's message.
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseOrder> call, Throwable t) {
                    hideLoading();
                    Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showLoading() {
        // Uses the dialog created in getView; it cannot be cancelled by the user, so only
        // hideLoading closes it.
        pd.show();
    }

    private void hideLoading() {
        // Cancelling a dialog also dismisses it.
        pd.cancel();
    }

    private void showError(String message) {
        // Shows a titled alert with the given message and a single OK button that closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Ошибка");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Maps the action key to a label for the confirmation message; an unknown key leaves the label
     * empty, and confirming then does nothing. Only the confirm button sends a request; cancel
     * just closes the dialog.
     */
    private void stateAlert(final String state, final ActiveOrders item) {
        String stateStr = "";
        switch (state) {
            case "place":
                stateStr = "На месте";
                break;
            case "takeoff":
                stateStr = "Забрал";
                break;
            case "delivered":
                stateStr = "Доставлен";
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Изменить");
        builder.setMessage("Вы действительно хотите изменить статус на: " + stateStr);

        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (state) {
                    case "place":
                        inPlace(item);
                        break;
                    case "takeoff":
                        takeOff(item);
                        break;
                    case "delivered":
                        delivered(item);
                        break;
                }
            }
        });

        final AlertDialog alertDialog = builder.create();
        // The colours are set in onShow because AlertDialog creates its buttons only when shown,
        // so getButton returns null before that.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        });
        alertDialog.show();
    }

}
