/*
 * Unlike the gateway kit's activity, which shows its payment page and answers after the user acts,
 * this one shows nothing and finishes within onCreate.
 */
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the payment gateway kit (com.easebuzz.*), which is not served here and is a billing
 * service: it takes no payment. Started with the access key of a pay-in, it answers at once with
 * the kit's result extra "payment_response": unpaid (the user cancelled) unless a test has called
 * setPaidForTest(true). Nothing else sets it.
 */
public class PWECouponsActivity extends Activity {
    private static volatile boolean paid;

    /** For tests only: whether the payments that follow are answered as paid. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String accessKey = getIntent().getStringExtra("access_key");
        JSONObject response = new JSONObject();
        try {
            response.put("status", paid ? "success" : "userCancelled");
            response.put("easepayid", accessKey == null ? "" : accessKey);
            response.put("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            response.put("error_Message", paid ? "" : "Payment cancelled by the user");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("payment_response", response.toString()));
        finish();
    }
}
