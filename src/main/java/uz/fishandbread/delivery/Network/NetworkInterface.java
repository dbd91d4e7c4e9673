/*
 * Declares the Retrofit service for the delivery backend. All thirteen methods are form-encoded
 * POSTs whose first field is `key`. Each returns an unexecuted `Call` that the caller must
 * `enqueue` or `execute`. The calls cover sign-in and the user check, push-token registration,
 * online/offline presence and location reporting, order and report queries, and three per-order
 * transitions that answer with a `ResponseOrder`.
 */
package uz.fishandbread.delivery.Network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NetworkInterface {
    @FormUrlEncoded
    @POST("get-data")
    Call<ResponseData> getData(@Field("key") String key);

    /**
     * Besides the credentials, sends the device's identity and system, app and device name fields,
     * all as plain form strings.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<ResponseResult> auth
            (
                    @Field("key") String key, @Field("pin") String pin, @Field("password") String password,
                    @Field("deviceId") String deviceId, @Field("system") String system, @Field("systemVersion") String systemVersion,
                    @Field("systemName") String systemName, @Field("appVersion") String appVersion, @Field("deviceName") String deviceName
            );

    @FormUrlEncoded
    @POST("check-user")
    Call<ResponseResult> checkUser(@Field("key") String key, @Field("pin") String pin, @Field("password") String password);

    @FormUrlEncoded
    @POST("set-push-token")
    Call<ResponseResult> setPushToken(@Field("key") String key, @Field("deviceId") String deviceId, @Field("token") String token);

    /**
     * The doubles are form-encoded as their string form; `id` here is the courier id that
     * `LocationService` reads from preferences.
     */
    @FormUrlEncoded
    @POST("send-location")
    Call<ResponseResult> sendLocation(@Field("key") String key, @Field("id") String id, @Field("latitude") double latitude, @Field("longitude") double longitude);

    @FormUrlEncoded
    @POST("offline")
    Call<ResponseResult> offline(@Field("key") String key, @Field("id") String id);

    @FormUrlEncoded
    @POST("online")
    Call<ResponseResult> online(@Field("key") String key, @Field("id") String id);

    @FormUrlEncoded
    @POST("get-active-orders")
    Call<ResponseOrder> getActiveOrders(@Field("key") String key, @Field("courierId") String id);

    /**
     * The `date` is passed through as given, so its format must match what the server expects.
     */
    @FormUrlEncoded
    @POST("get-orders")
    Call<ResponseOrder> getOrders(@Field("key") String key, @Field("courierId") String id, @Field("date") String date);

    @FormUrlEncoded
    @POST("get-report")
    Call<ResponseReport> getReport(@Field("key") String key, @Field("courierId") String id);

    /**
     * These three transitions post the same fields and differ only in the endpoint path.
     */
    @FormUrlEncoded
    @POST("take-off")
    Call<ResponseOrder> takeOff(@Field("key") String key, @Field("courierId") String id, @Field("orderId") long orderId);

    @FormUrlEncoded
    @POST("in-place")
    Call<ResponseOrder> inPlace(@Field("key") String key, @Field("courierId") String id, @Field("orderId") long orderId);

    @FormUrlEncoded
    @POST("delivered")
    Call<ResponseOrder> delivered(@Field("key") String key, @Field("courierId") String id, @Field("orderId") long orderId);
}
