// A stand-in for the lending backend, for running and testing the app here: what it keeps about
// one customer (identity, KYC, workflow position, accounts, loans, OTPs).
package lending;

import com.google.gson.JsonObject;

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
    final String id, phone;

    // The workflow: the steps of this journey, the current module name and state, and since when.
    List<String> flow = new ArrayList<>();
    String step, state, journeyType = "DEFAULT", lastError;
    Instant journeyStart, rejectedAt;
    int reads;

    // KYC, filled step by step.
    double latitude, longitude;
    String pan, aadhaar, name, dateOfBirth, gender, address, photo, captcha, email, institutionId, lastOtp, riskRequestId;
    final Set<String> verifiedEmails = new HashSet<>();
    final Map<String, Otp> otps = new HashMap<>();
    Double monthlyIncome;
    /** The personal details form as the app sent it (marital status, employment, income, purpose, references). */
    JsonObject personalDetails;
    int eligibleAmount;

    // Money.
    final List<Account> accounts = new ArrayList<>();
    Account payoutAccount;
    Loan loan;
    /** The password that the customer's loan documents are protected with (null: none). */
    String documentPassword;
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
        String id, number, ifsc, bank, type, holder;
    }

    /** A sanctioned loan; it gets its schedule when disbursed and its closed date when repaid. */
    static final class Loan {
        String number, productCode, status, signingIp;
        int amount, months;
        double rate, fee, emi, paid;
        Instant signedAt;
        LocalDate disbursalDate, closedDate;
        List<LoanMath.Instalment> schedule = new ArrayList<>();
    }
}
