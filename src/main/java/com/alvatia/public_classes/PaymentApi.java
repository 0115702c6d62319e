/*
 * Retrofit interface for a payment backend. Each method posts a form-encoded body to its named
 * endpoint, relative to the Retrofit base URL, and returns a Call whose response body is read as a
 * String. Methods with fixed fields send an access key plus their own fields. Methods taking a map
 * send whatever form fields the caller puts in it, so the caller chooses the field names. Nothing
 * is sent until the returned Call is executed or enqueued.
 */
package com.alvatia.public_classes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentApi {

    @FormUrlEncoded
    @POST("getPayLaterEligibility")
    Call<String> getPayLaterEligibility(
            @Field("access_key") String str, @Field("pay_later_app") String str2);

    @FormUrlEncoded
    @POST("getEMIOptions")
    Call<String> getEmiOptions(
            @Field("access_key") String str, @Field("amount") String str2);

    /**
     * The int status is written into the form as its decimal text, for example 2 becomes "2".
     */
    @FormUrlEncoded
    @POST("retryCancelled")
    Call<String> retryCancelled(
            @Field("access_key") String str, @Field("status") int i, @Field("cancellation_reason") String str2);

    /**
     * Retrofit rejects a null map, or a null key or value inside it, with IllegalArgumentException
     * when the request is built.
     */
    @FormUrlEncoded
    @POST("initiateLink")
    Call<String> initiateLink(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("applyDiscountCode")
    Call<String> applyDiscountCode(
            @Field("access_key") String str, @Field("txn_id") String str2,
            @Field("mode_selected") String str3, @Field("bin_number") String str4,
            @Field("bank_wallet_name") String str5, @Field("discount_code") String str6,
            @Field("savedcard_id") String str7, @Field("bank_code") String str8, @Field("upiVA") String str9);

    @FormUrlEncoded
    @POST("submitInitiatePayment")
    Call<String> submitInitiatePayment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("deleteSavedCard")
    Call<String> deleteSavedCard(
            @Field("access_key") String str, @Field("saved_card_id") String str2);

    @FormUrlEncoded
    @POST("checkStatus")
    Call<String> checkStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("cancelupi")
    Call<String> cancelUpi(@Field("access_key") String str);

    @FormUrlEncoded
    @POST("check-insta-collect-status")
    Call<String> checkInstaCollectStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getOlaMoneyEligibility")
    Call<String> getOlaMoneyEligibility(@Field("access_key") String str);

    @FormUrlEncoded
    @POST("cancel-pg-transaction")
    Call<String> cancelPgTransaction(@FieldMap Map<String, String> map);

    /**
     * This path alone carries a version prefix and a trailing slash, and Retrofit resolves it
     * against the base URL exactly as written.
     */
    @FormUrlEncoded
    @POST("v1/fetch_checkout_modes/")
    Call<String> fetchCheckoutModes(@FieldMap Map<String, String> map);
}
