package uz.fishandbread.delivery;

import android.content.Context;
import android.os.Handler;

import io.realm.Realm;

/**
 * The app's process: holds the application context and a main-thread handler for the helpers in
 * AndroidUtilities, and starts Realm.
 */
public class Application extends android.app.Application {

    /**
     * The application key that every server call carries as its first field.
     */
    public static final String KEY = "fishandbread-courier";

    /**
     * These are null until onCreate runs. RetrofitClient and ConnectivityReceiver read mContext.
     */
    public static volatile Context mContext;
    public static volatile Handler applicationHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        applicationHandler = new Handler(mContext.getMainLooper());
        // This has to run before any Realm.getDefaultInstance, including the ones in activity
        // field initializers.
        Realm.init(this);
    }
}
