// A stand-in for the lending backend, for running and testing the app here: what it keeps about
// one customer (identity, KYC, workflow position, accounts, loans, OTPs).
package lending;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One customer of the stand-in, keyed by mobile number. Fields are read and written by LendingStub. */
final class Customer {
    final String id;
    final String phone;
    String appVersion;

    // The workflow: the steps of this journey, the current module name and state.
    List<String> flow = new ArrayList<>();
    String step;
    String state;
    String journeyType = "DEFAULT";
    Instant journeyStart;
    Instant rejectedAt;
    int reads;
    String lastError;

    // KYC, filled step by step.
    double latitude;
    double longitude;
    String pan;
    String aadhaar;
    String name;
    String dateOfBirth;
    String gender;
    String address;
    String photo;
    String captcha;
    String email;
    final Set<String> verifiedEmails = new HashSet<>();
    final Map<String, String> personalDetails = new HashMap<>();
    Double monthlyIncome;
    String institutionId;
    int eligibleAmount;
    final Map<String, Otp> otps = new HashMap<>();
    String lastOtp;

    // Money.
    final List<Account> accounts = new ArrayList<>();
    Account payoutAccount;
    Loan loan;
    final List<Loan> pastLoans = new ArrayList<>();

    Customer(String id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    /** An issued OTP with its expiry and the wrong attempts made on it. */
    static final class Otp {
        final String code;
        final Instant expiresAt;
        int wrongAttempts;

        Otp(String code, Instant expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A bank account the customer added; the holder's name is the one the penny drop returned. */
    static final class Account {
        String id;
        String number;
        String ifsc;
        String bank;
        String type;
        String holder;
    }

    /** A sanctioned loan; it gets its schedule when disbursed and its closed date when repaid. */
    static final class Loan {
        String number;
        String productCode;
        int amount;
        int months;
        double rate;
        double fee;
        double emi;
        String status;
        String signingIp;
        Instant signedAt;
        LocalDate disbursalDate;
        LocalDate closedDate;
        List<LoanMath.Instalment> schedule = new ArrayList<>();
        double paid;
    }
}
