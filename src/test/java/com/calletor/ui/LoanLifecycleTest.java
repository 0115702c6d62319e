package com.calletor.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The loan after the offer: agreement e-sign, disbursal, repayment, closure. */
@RunWith(PhoneRunner.class)
public class LoanLifecycleTest {
    @Test
    public void explore() throws Exception {
        Activity agreement = Host.loginAt("8050000001", "documents-upload");
        System.out.println("EXPLORE screen " + agreement);
        System.out.println("EXPLORE texts " + Host.visibleTexts(agreement));
        agreement.findViewById(R.id.btnSendOTP).performClick();
        Host.waitFor(() -> false, 3000);
        LoanAggrementActivity a = (LoanAggrementActivity) agreement;
        Dialog sheet = a.getDialog2();
        System.out.println("EXPLORE sheet " + sheet.isShowing() + Host.visibleTexts(sheet.getWindow().getDecorView()));
        String code = Host.backend().issuedOtp(a.getAuthToken());
        int[] digits = {R.id.otpDigit1, R.id.otpDigit2, R.id.otpDigit3, R.id.otpDigit4};
        for (int i = 0; i < 4; i++) ((EditText) sheet.findViewById(digits[i])).setText(code.substring(i, i + 1));
        sheet.findViewById(R.id.btnVerifyOtp).performClick();
        Activity next = Host.nextScreen(30000);
        System.out.println("EXPLORE next " + next + " ip " + com.calletor.utils.IpManager.INSTANCE.getCachedPublicIp());
        if (next != null) System.out.println("EXPLORE texts " + Host.visibleTexts(next));
        next.findViewById(R.id.confirmAndVerifyBank).performClick();
        Activity next2 = Host.nextScreen(30000);
        System.out.println("EXPLORE next2 " + next2);
        if (next2 != null) { Host.waitFor(() -> false, 3000); System.out.println("EXPLORE texts " + Host.visibleTexts(next2));
            next2.findViewById(R.id.btnOkay).performClick();
            Activity next3 = Host.nextScreen(30000);
            System.out.println("EXPLORE next3 " + next3);
            Host.waitFor(() -> false, 5000);
            if (next3 != null) System.out.println("EXPLORE texts " + Host.visibleTexts(next3));
        }
    }
}
