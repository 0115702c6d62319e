// A stand-in for the lending backend, for running and testing the app here: a small working server
// on loopback that answers every call of the app's ApiService, AppVersionService and
// SslConfigService, computing each answer from the request and its own in-memory state.
package lending;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The lending backend's stand-in. Start it with new LendingStub(port).start() (port 0 takes any
 * free port) and point both base URLs of the app (the main and the auth host) at baseUrl().
 * Settings come from properties named lending.* (see Config). OTPs go to standard output, as an
 * SMS would go to the phone; tests read them with issuedOtp().
 */
public final class LendingStub {
    private static final Pattern MOBILE = Pattern.compile("[6-9][0-9]{9}");
    private static final Pattern AADHAAR = Pattern.compile("[2-9][0-9]{11}");
    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");
    private static final Pattern IFSC = Pattern.compile("[A-Z]{4}0[A-Z0-9]{6}");
    private static final Pattern ACCOUNT = Pattern.compile("[0-9]{9,18}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern IP = Pattern.compile("((25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])"
            + "|[0-9A-Fa-f:]*:[0-9A-Fa-f:.]+");
    private static final String[] SURNAMES = ("Agarwal Bose Chopra Das Eapen Fernandes Gupta Hegde Iyer Joshi Kumar Lal Mehta "
            + "Nair Oberoi Patel Qureshi Reddy Sharma Thakur Upadhyay Verma Wadia Xavier Yadav Zaidi").split(" ");
    private static final String[] FIRST_NAMES = {"Aarav", "Priya", "Rohan", "Ananya", "Vikram", "Isha", "Arjun", "Meera"};
    private static final String[] CITIES = {"Bengaluru, Karnataka 560001", "Pune, Maharashtra 411001", "Chennai, Tamil Nadu 600001",
        "Jaipur, Rajasthan 302001", "Kolkata, West Bengal 700001", "Hyderabad, Telangana 500001"};
    // The banks the stand-in knows, each after its IFSC bank code.
    private static final List<String> BANKS = List.of("SBIN State Bank of India", "HDFC HDFC Bank", "ICIC ICICI Bank", "UTIB Axis Bank",
            "KKBK Kotak Mahindra Bank", "PUNB Punjab National Bank", "BARB Bank of Baroda", "CNRB Canara Bank");

    /**
     * The stand-in's settings: each from the property lending.NAME, else the default shown.
     * lending.serverPrivateKey and lending.appPublicKey (Base64 RSA keys) turn on the app's
     * encrypted bodies (Sealed).
     */
    public static final class Config {
        final String minForceVersion, minSoftVersion, downloadLink, serverDownMessage, sslLeafPin, sslIntermediatePin;
        final String kycRoute, productCode, lendingPartner;
        final boolean serverDown, videoKyc, locationRequired;
        final double interestRate, feePercent, gstPercent, minIncome, defaultIncome, minFaceMatch;
        final int minLoan, maxLoan, loginOtpLength, kycOtpLength, signOtpLength, otpMinutes, otpAttempts, backgroundReads,
                journeyDays, reapplyDays;
        final int[] tenures;
        final List<String> interruptedSteps;

        public Config(Properties p) {
            minForceVersion = p.getProperty("lending.minForceVersion", "1.0.0");
            minSoftVersion = p.getProperty("lending.minSoftVersion", "1.0.0");
            downloadLink = p.getProperty("lending.downloadLink", "https://app-download.example/download-page/");
            serverDown = Boolean.parseBoolean(p.getProperty("lending.serverDown", "false"));
            serverDownMessage = p.getProperty("lending.serverDownMessage", "We are down for maintenance, please try again later.");
            sslLeafPin = p.getProperty("lending.sslLeafPin", "");
            sslIntermediatePin = p.getProperty("lending.sslIntermediatePin", "");
            kycRoute = p.getProperty("lending.kycRoute", "okyc");
            videoKyc = Boolean.parseBoolean(p.getProperty("lending.videoKyc", "false"));
            locationRequired = Boolean.parseBoolean(p.getProperty("lending.locationRequired", "true"));
            productCode = p.getProperty("lending.productCode", "PL");
            lendingPartner = p.getProperty("lending.lendingPartner", "Example Finance Ltd");
            interestRate = Double.parseDouble(p.getProperty("lending.interestRate", "24"));
            feePercent = Double.parseDouble(p.getProperty("lending.processingFeePercent", "2"));
            gstPercent = Double.parseDouble(p.getProperty("lending.gstPercent", "18"));
            minIncome = Double.parseDouble(p.getProperty("lending.minIncome", "15000"));
            defaultIncome = Double.parseDouble(p.getProperty("lending.defaultIncome", "40000"));
            minFaceMatch = Double.parseDouble(p.getProperty("lending.minFaceMatch", "60"));
            minLoan = Integer.parseInt(p.getProperty("lending.minLoan", "5000"));
            maxLoan = Integer.parseInt(p.getProperty("lending.maxLoan", "100000"));
            // The app's OTP screen takes 4 digits for login and document signing, 6 for CKYC.
            loginOtpLength = Integer.parseInt(p.getProperty("lending.loginOtpLength", "4"));
            kycOtpLength = Integer.parseInt(p.getProperty("lending.kycOtpLength", "6"));
            signOtpLength = Integer.parseInt(p.getProperty("lending.signOtpLength", "4"));
            otpMinutes = Integer.parseInt(p.getProperty("lending.otpMinutes", "10"));
            otpAttempts = Integer.parseInt(p.getProperty("lending.otpAttempts", "3"));
            backgroundReads = Integer.parseInt(p.getProperty("lending.backgroundReads", "2"));
            journeyDays = Integer.parseInt(p.getProperty("lending.journeyDays", "30"));
            reapplyDays = Integer.parseInt(p.getProperty("lending.reapplyDays", "30"));
            // Steps whose partner service is down: there the state says ATTR_SERVER_INTERRUPTED.
            interruptedSteps = List.of(p.getProperty("lending.interruptedSteps", "").split(","));
            tenures = Arrays.stream(p.getProperty("lending.tenures", "3,6,12").split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
        }
    }

    /** A refused request: its HTTP code and the message the app shows. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: verb, path without the leading slash, query, headers and JSON body. */
    private static final class Request {
        final HttpExchange exchange;
        final String method, path, route;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;

        Request(HttpExchange exchange, String text) {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            route = method + " " + path;
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            try {
                JsonElement json = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
                body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            } catch (JsonSyntaxException e) {
                throw new Refusal(400, "Malformed JSON body");
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private final Config config;
    private final Sealed sealed;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> byPhone = new HashMap<>();
    private final Map<String, Customer> byToken = new HashMap<>();
    private final Map<String, Customer.Otp> loginOtps = new HashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private int sequence;

    /** A pay-in the app started; only settlePayment, a test's call, marks it paid. */
    private record Payment(Customer customer, double amount, String type) {
    }

    public LendingStub(int port) {
        this(port, System.getProperties());
    }

    public LendingStub(int port, Properties settings) {
        config = new Config(settings);
        sealed = new Sealed(settings.getProperty("lending.serverPrivateKey", ""), settings.getProperty("lending.appPublicKey", ""));
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app for both its hosts. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Runs the stand-in alone: java lending.LendingStub [port], settings as -Dlending.NAME=value. */
    public static void main(String[] args) {
        LendingStub stub = new LendingStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("[lending stand-in] serving " + stub.baseUrl());
    }

    // ---- For tests: what a customer would read on the phone, and the payment gateway's word ----

    /** The last OTP issued to a mobile number (login) or to the customer holding a token (KYC, CKYC, signing). */
    public synchronized String issuedOtp(String phoneOrToken) {
        Customer.Otp otp = loginOtps.get(phoneOrToken);
        Customer customer = byToken.get(phoneOrToken);
        return otp != null ? otp.code : customer != null ? customer.lastOtp : null;
    }

    /** The device-intelligence request id the app sent with the customer's personal details, or null. */
    public synchronized String riskRequestId(String phone) {
        Customer customer = byPhone.get(phone);
        return customer == null ? null : customer.riskRequestId;
    }

    /** The personal details the app sent for the customer, as the stand-in stored them, or null. */
    public synchronized JsonObject personalDetails(String phone) {
        Customer customer = byPhone.get(phone);
        return customer == null || customer.personalDetails == null ? null : customer.personalDetails.deepCopy();
    }

    /** The type and amount of the pay-in started under this access key and not settled yet, or null. */
    public synchronized Map<String, Object> payIn(String accessKey) {
        Payment payment = payments.get(accessKey);
        return payment == null ? null : map("type", payment.type, "amount", payment.amount);
    }

    /** The digits of the captcha currently shown to the customer holding token. */
    public synchronized String captcha(String token) {
        Customer customer = byToken.get(token);
        return customer == null ? null : customer.captcha;
    }

    /**
     * Puts the customer with this mobile number (a new one if none) at a step of the journey, as if the steps
     * before it were taken with sample inputs: for a test that starts later in the journey. Past the flow's
     * steps: ACTIVE (the loan disbursed), MARKED_FOR_CLOSURE, CLOSED and REJECTED.
     */
    public synchronized void journeyTo(String phone, String step) {
        Customer c = byPhone.computeIfAbsent(phone, p -> new Customer("CUST" + String.format("%06d", ++sequence), p));
        // A closed loan stays in the customer's history; the new journey is a repeat one.
        if (c.loan != null && c.loan.closedDate != null) {
            c.pastLoans.add(c.loan);
            c.loan = null;
        }
        startJourney(c);
        int at = c.flow.contains(step) ? c.flow.indexOf(step) : step.equals("REJECTED") ? 2 : c.flow.size();
        for (String passed : c.flow.subList(0, at)) {
            switch (passed) {
                case "fetch-pan" -> {
                    c.pan = "ABCP" + (char) ('A' + Math.floorMod(phone.hashCode(), 26)) + phone.substring(6) + "K";
                    c.name = FIRST_NAMES[Math.floorMod(c.pan.hashCode(), FIRST_NAMES.length)] + " " + SURNAMES[c.pan.charAt(4) - 'A'];
                }
                case "init-okyc", "digilocker-redirect" -> {
                    c.aadhaar = "9" + String.format("%011d", Math.floorMod((long) phone.hashCode() * 7919, 100_000_000_000L));
                    identity(c, Long.parseLong(c.aadhaar));
                }
                case "personal-details" -> {
                    c.email = "customer" + phone + "@example.com";
                    c.verifiedEmails.add(c.email);
                }
                case "aa-institution-id" -> c.institutionId = "101";
                case "aa-redirect-url" -> c.eligibleAmount = (int) Math.min(config.maxLoan, Math.floor(config.defaultIncome * 2 / 1000) * 1000);
                case "loan-offer-display" -> {
                    c.loan = new Customer.Loan();
                    c.loan.number = "LAN" + String.format("%08d", ++sequence);
                    c.loan.productCode = config.productCode;
                    c.loan.amount = c.eligibleAmount;
                    c.loan.months = config.tenures[config.tenures.length - 1];
                    c.loan.rate = config.interestRate;
                    c.loan.fee = LoanMath.processingFee(c.loan.amount, config.feePercent, config.gstPercent);
                    c.loan.emi = LoanMath.emi(c.loan.amount, c.loan.rate, c.loan.months);
                    c.loan.schedule = LoanMath.schedule(c.loan.amount, c.loan.rate, c.loan.months, LocalDate.now());
                    c.loan.status = "SANCTIONED";
                }
                case "capture-bank-details" -> {
                    if (!c.accounts.isEmpty()) {
                        // A repeat journey pays into the account the customer already has.
                        c.payoutAccount = c.accounts.get(0);
                        continue;
                    }
                    Customer.Account account = new Customer.Account();
                    account.id = "ACC" + String.format("%06d", ++sequence);
                    account.number = "1000" + phone;
                    account.ifsc = "SBIN0001234";
                    account.bank = "State Bank of India";
                    account.type = "SAVINGS";
                    account.holder = c.name;
                    c.accounts.add(account);
                    c.payoutAccount = account;
                }
                case "documents-upload" -> {
                    c.loan.signedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS);
                    c.loan.signingIp = "127.0.0.1";
                    c.loan.status = "DISBURSAL_IN_PROGRESS";
                }
                default -> { }
            }
        }
        if (c.flow.contains(step)) {
            moveTo(c, step);
            // The Aadhaar OTP that init-okyc sent.
            if (step.equals("authenticate-okyc")) issue(c, "aadhaar", config.kycOtpLength, "Aadhaar OTP");
        } else if (step.equals("REJECTED")) {
            c.rejectedAt = Instant.now();
            terminate(c, step);
        } else {
            disburse(c);
            if (!step.equals("ACTIVE")) {
                c.loan.status = step;
                if (step.equals("CLOSED")) c.loan.closedDate = LocalDate.now();
                terminate(c, step);
            }
        }
    }

    /** From now on serves this customer's loan documents protected with this password (null: unprotected). */
    public synchronized void protectDocuments(String phone, String password) {
        byPhone.get(phone).documentPassword = password;
    }

    /** Marks the pay-in with this access key as paid, as the payment gateway would report it. */
    public synchronized boolean settlePayment(String accessKey) {
        Payment payment = payments.remove(accessKey);
        if (payment == null || payment.customer.loan == null) {
            return false;
        }
        Customer.Loan loan = payment.customer.loan;
        loan.paid = LoanMath.round(loan.paid + payment.amount);
        if (payment.type.equals("FORECLOSURE") || loan.paid >= totalDue(loan) - 0.5) {
            loan.status = "MARKED_FOR_CLOSURE";
            payment.customer.reads = 0;
            terminate(payment.customer, "MARKED_FOR_CLOSURE");
        }
        return true;
    }

    // ---- Dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals("/")) {
            publicIp(exchange);
            return;
        }
        int code = 200;
        Object reply;
        try (InputStream in = exchange.getRequestBody()) {
            Request request = new Request(exchange, sealed.open(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (this) {
                reply = route(request);
            }
        } catch (Refusal refusal) {
            code = refusal.code;
            reply = map("responseMessage", refusal.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            reply = map("responseMessage", "Internal error: " + e);
        }
        byte[] bytes = sealed.seal(gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The public-IP lookup the app makes before signing: the caller's address as this server sees it, as plain text. */
    private static void publicIp(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(Request r) {
        switch (r.route) {
            case "POST auth/initiate-otp": return initiateOtp(r);
            case "POST auth/submit-otp": return submitOtp(r);
            case "GET auth/app-version": return appVersion(r);
            case "GET ssl-config": return sslConfig();
            case "GET public-static-content/screens": return screens();
            case "GET alternate-loan-apps": return alternateApps();
            default: break;
        }
        boolean byLoan = r.path.startsWith("loan-offer/") || r.path.startsWith("loan-document/") || r.path.equals("loan/get-loan-details");
        Customer c = byToken.get(String.valueOf(r.header(byLoan ? "loanId" : "customerId")));
        refuseIf(c == null, 401, "Unauthorized");
        // Time passes on every authorised call: a journey left open too long expires.
        if (!c.state.equals("TERMINATED") && c.journeyStart.plus(Duration.ofDays(config.journeyDays)).isBefore(Instant.now())) {
            terminate(c, "WORK_FLOW_EXPIRED");
        }
        switch (r.route) {
            case "GET customer/state": return readState(c);
            case "POST customer/create-customer-workflow": return createWorkflow(c);
            case "POST customer/create-customer-application": return createApplication(c, r);
            case "POST log-app-consent/initial-app-permission": return appPermission(c, r);
            case "POST user-kyc/fetch-pan": return fetchPan(c, r);
            case "POST user-kyc/confirm-pan": return confirmPan(c, r);
            case "POST customer/move-back-from/confirm-pan": return moveBack(c, "confirm-pan", "fetch-pan");
            case "POST user-kyc/init-kyc": return initKyc(c, r);
            case "GET user-kyc/refresh-captcha": return refreshCaptcha(c);
            case "POST user-kyc/authenticate-okyc": return authenticateOkyc(c, r);
            case "POST customer/move-back-from/authenticate-okyc": return moveBack(c, "authenticate-okyc", "init-okyc");
            case "POST user-kyc/confirm-aadhaar": return confirmAadhaar(c, r);
            case "POST user-kyc/digilocker-redirect-confirmation": return digilockerDone(c, r);
            case "POST user-kyc/face-match/score": return faceMatch(r);
            case "POST user-kyc/capture-selfie": return captureSelfie(c, r);
            case "GET static-content/get-data/PERSONAL_DETAILS": return personalDetailsContent();
            case "GET customer/verify-email": return verifyEmail(c, r);
            case "POST user-kyc/personal-details": return personalDetails(c, r);
            case "GET ckyc/get-otp": return ckycOtp(c);
            case "POST ckyc/submit-otp": return ckycSubmit(c, r);
            case "POST user-kyc/vkyc-redirect-confirmation": return vkycDone(c, r);
            case "POST user-account-aggregator/selected-institute-aa-verification": return selectInstitute(c, r);
            case "POST user-account-aggregator/aa-redirect-callback": return aaCallback(c, r);
            case "POST loan-offer/acceptance": return acceptOffer(c, r);
            case "GET banks": return banks();
            case "POST user-kyc/capture-bank-details": return captureBank(c, r);
            case "GET customer/bank-accounts": return map("responseCode", 200, "bankAccounts", c.accounts.stream().map(this::account).toList());
            case "POST loan-document/view/KEY_FACT_STATEMENT", "POST loan-document/view/SANCTION_LETTER", "GET loan-document/view/LOAN_AGREEMENT":
                return document(c, r);
            case "POST loan-document/generate-doc-signing-otp": return signingOtp(c);
            case "POST loan-document/submit-doc-signing-otp": return submitSigning(c, r);
            case "GET loan/get-loan-details": return loanDetails(c);
            case "GET loan/get-disbursal-details": return disbursalDetails(c);
            case "POST payin/v2/initiate": return payIn(c, r);
            case "GET customer/profile": return profile(c);
            case "GET static-content/get-data/IN_APP_WEB_URLS": return webUrls();
            case "POST loan/history": return loanHistory(c, r);
            default: break;
        }
        if (r.method.equals("GET") && r.path.startsWith("loan/history/")) {
            return loanById(c, r.path.substring("loan/history/".length()));
        }
        if (r.method.equals("POST") && r.path.startsWith("customer/work-flow-module-error/")) {
            // The app reporting the error of the current step takes it out of error recovery.
            if (r.path.endsWith("/" + c.step) && c.state.equals("WAITING_FOR_ERROR_RECOVERY")) {
                c.state = "WAITING_FOR_INPUT";
                c.lastError = null;
            }
            return state(c, "Error recorded");
        }
        throw new Refusal(404, "No such endpoint: " + r.method + " /" + r.path);
    }

    // ---- Login ----

    private Object initiateOtp(Request r) {
        String phone = mobile(str(r.body, "phone"));
        String country = str(r.body, "countryCode");
        refuseIf(country != null && !country.replace("+", "").equals("91"), 400, "Only Indian mobile numbers (+91) are served");
        String code = digits(config.loginOtpLength);
        loginOtps.put(phone, new Customer.Otp(code, Instant.now().plus(Duration.ofMinutes(config.otpMinutes))));
        System.out.println("[lending stand-in] login OTP for +91 " + phone + ": " + code);
        return map("responseCode", 200, "responseMessage", "OTP sent to +91 " + phone);
    }

    private Object submitOtp(Request r) {
        String phone = mobile(str(r.body, "phone"));
        Customer.Otp otp = loginOtps.get(phone);
        check(otp, str(r.body, "otp"));
        loginOtps.remove(phone);
        Customer c = byPhone.computeIfAbsent(phone, p -> new Customer("CUST" + String.format("%06d", ++sequence), p));
        if (c.step == null) {
            startJourney(c);
        }
        String token = hex(24);
        byToken.put(token, c);
        // The app keeps this token as "xcc-auth" and sends it back as customerId (and loanId).
        r.exchange.getResponseHeaders().set("xcc-auth", token);
        return map("submitOTPRequest", map("phone", phone, "countryCode", str(r.body, "countryCode")),
                "responseCode", 200, "responseMessage", "OTP verified", "customerId", c.id, "token", token);
    }

    private Object appVersion(Request r) {
        Map<String, Object> answer = map("minimumForceUpdateAllowedAndroidAppVersion", config.minForceVersion,
                "minimumSoftUpdateAllowedAndroidAppVersion", config.minSoftVersion,
                "downloadNowRedirectionLink", config.downloadLink, "serverDown", config.serverDown,
                "serverDownMessage", config.serverDown ? config.serverDownMessage : null);
        // The app's call carries no version today; one sent as a header or query gets a verdict too.
        String version = Objects.requireNonNullElse(r.header("app-version-name"), String.valueOf(r.query.get("appVersion")));
        if (!version.equals("null")) {
            answer.put("appVersion", version);
            answer.put("update", compareVersions(version, config.minForceVersion) < 0 ? "FORCE"
                    : compareVersions(version, config.minSoftVersion) < 0 ? "SOFT" : "NONE");
        }
        return answer;
    }

    private Object sslConfig() {
        boolean pinned = !config.sslLeafPin.isEmpty() && !config.sslIntermediatePin.isEmpty();
        return map("success", pinned,
                "configData", pinned ? map("sslPinLeaf", config.sslLeafPin, "sslPinIntermediate", config.sslIntermediatePin) : null);
    }

    private Object screens() {
        String base = "http://127.0.0.1:" + port() + "/web/page/";
        return map("responseCode", "200", "responseMessage", "OK", "data", List.of(
                map("screen", "SPLASH_SCREEN", "displayContent", List.of(entry("NBFC_NAME", config.lendingPartner))),
                map("screen", "REGISTRATION_SCREEN",
                        "consents", List.of(consent("REGISTRATION_CONSENT", "I agree to the Terms of Service and the Privacy Policy, "
                                + "and allow " + config.lendingPartner + " to fetch my credit information.")),
                        "displayContent", List.of(entry("TERMS_CONDITIONS_URL", base + "terms"), entry("PRIVACY_POLICY_URL", base + "privacy"))),
                map("screen", "ENTER_PAN", "consents", List.of(consent("FETCH_PAN_PERMISSION",
                        "I allow " + config.lendingPartner + " to fetch my PAN details to verify my identity."))),
                map("screen", "SELFIE_SCREEN",
                        "consents", List.of(consent("CAPTURE_SELFIE_PERMISSION", "I allow my selfie to be matched with my Aadhaar photo.")),
                        "displayContent", List.of(entry("SELFIE_INSTRUCTION_TEXT", "Keep your face inside the frame, in good light."))),
                map("screen", "ENABLE_PERMISSIONS",
                        "consents", List.of(consent("INITIAL_APP_PERMISSION", "I have read the Terms of Service and the Privacy Policy, "
                                + "and allow these permissions to check my loan eligibility.")),
                        "displayContent", List.of(entry("TERMS_CONDITIONS_URL", base + "terms"), entry("PRIVACY_POLICY_URL", base + "privacy"),
                                entry("CAMERA_PERMISSION_TEXT", "To capture your selfie for KYC."),
                                entry("LOCATION_PERMISSION_TEXT", "To confirm that you are in a serviceable area."),
                                entry("USER_PERSONAL_INFO_TEXT", "To fill in your application details."),
                                entry("INSTALLED_APPS_TEXT", "To assess risk and prevent fraud."),
                                entry("DEVICE_INFO_TEXT", "To secure your account on this device."),
                                entry("PHONE_STATE_TEXT", "To verify the mobile number on this device."))),
                map("screen", "AA_SELECT_BANK_ACCOUNT",
                        "consents", List.of(consent("AA_SELECT_BANK_ACCOUNT_PERMISSION", "I allow " + config.lendingPartner
                                + " to fetch my bank statement through an Account Aggregator to check my income."))),
                map("screen", "LOAN_OFFER",
                        "consents", List.of(consent("LOAN_OFFER_ACCEPTANCE", "I accept the loan offer and agree to the Terms and Conditions "
                                + "and the Privacy Policy of " + config.lendingPartner + ".")),
                        "displayContent", List.of(entry("TERMS_CONDITIONS_URL", base + "terms"), entry("LENDER_PRIVACY_POLICY_URL", base + "privacy"))),
                map("screen", "ADD_BANK",
                        "consents", List.of(consent("BANK_ACCOUNT_DETAILS_CONFIRMATION", "I confirm that this bank account is in my name "
                                + "and allow a one-rupee deposit to verify it."))),
                map("screen", "LOAN_AGREEMENT",
                        "consents", List.of(consent("LOAN_DISBURSAL_PERMISSION", "I allow the loan amount to be paid into my bank account.")),
                        "displayContent", List.of(entry("NBFC_NAME", config.lendingPartner)))));
    }

    private Object alternateApps() {
        String base = "http://127.0.0.1:" + port() + "/web/page/";
        return map("responseCode", 200, "responseMessage", "OK", "data", map("alternateLoanApps", List.of(
                map("name", "Other Lender One", "logoUrl", base + "logo-one", "redirectUrl", base + "other-lender-one"),
                map("name", "Other Lender Two", "logoUrl", base + "logo-two", "redirectUrl", base + "other-lender-two"))));
    }

    // ---- Workflow ----

    private List<String> flow() {
        List<String> flow = new ArrayList<>(List.of("create-customer", "external-bre0", "fetch-pan", "confirm-pan"));
        flow.addAll(config.kycRoute.equals("digilocker") ? List.of("digilocker-redirect")
                : List.of("init-okyc", "authenticate-okyc", "aadhaar-details-display"));
        flow.addAll(List.of("selfie", "personal-details", "external-ckyc-linkage"));
        if (config.videoKyc) {
            flow.addAll(List.of("vkyc-redirect", "vkyc-waiting-gratification"));
        }
        flow.addAll(List.of("aa-institution-id", "aa-redirect-url", "loan-offer-display", "capture-bank-details", "documents-upload",
                "external-fund-transfer"));
        return flow;
    }

    private void startJourney(Customer c) {
        c.flow = flow();
        c.journeyStart = Instant.now();
        c.journeyType = c.pastLoans.isEmpty() ? "DEFAULT" : "REPEAT_CUSTOMER_JOURNEY";
        c.rejectedAt = null;
        moveTo(c, "create-customer");
    }

    private void moveTo(Customer c, String step) {
        c.step = step;
        c.state = "WAITING_FOR_INPUT";
        c.reads = 0;
        if (step.equals("init-okyc")) {
            newCaptcha(c);
        }
    }

    // The captcha text goes to standard output too, for whoever runs the stand-in by hand.
    private void newCaptcha(Customer c) {
        c.captcha = digits(6);
        System.out.println("[lending stand-in] captcha for +91 " + c.phone + ": " + c.captcha);
    }

    /** Moves to the step after the current one (external-fund-transfer, the last, ends in readState). */
    private void advance(Customer c, boolean processing) {
        moveTo(c, c.flow.get(c.flow.indexOf(c.step) + 1));
        if (processing) {
            // The backend works on it in the background: the next state reads say PROCESSING.
            c.state = "PROCESSING";
        }
    }

    private void terminate(Customer c, String step) {
        c.step = step;
        c.state = "TERMINATED";
        c.reads = 0;
    }

    private void require(Customer c, String step) {
        refuseIf(config.interruptedSteps.contains(c.step), 503, "This service is down for a while, please try again later");
        refuseIf(!step.equals(c.step) || !c.state.equals("WAITING_FOR_INPUT"), 409,
                "This step is not open now (current step: " + c.step + ", " + c.state + ")");
    }

    /** customer/state: background work (processing, video KYC review, disbursal, closure) completes after a few reads. */
    private Object readState(Customer c) {
        c.reads++;
        boolean done = c.reads >= config.backgroundReads;
        if (c.step.equals("external-fund-transfer") && !c.state.equals("TERMINATED")) {
            if (done) {
                disburse(c);
            } else {
                c.state = "PROCESSING";
            }
        } else if (c.step.equals("vkyc-waiting-gratification") && done) {
            advance(c, false);
        } else if (c.step.equals("MARKED_FOR_CLOSURE") && done) {
            c.loan.status = "CLOSED";
            c.loan.closedDate = LocalDate.now();
            terminate(c, "CLOSED");
        } else if (c.state.equals("PROCESSING") && done) {
            c.state = "WAITING_FOR_INPUT";
            c.reads = 0;
        }
        return state(c, "OK");
    }

    private Object createWorkflow(Customer c) {
        if (c.step.equals("CLOSED") || c.step.equals("WORK_FLOW_EXPIRED")) {
            if (c.loan != null) {
                c.pastLoans.add(c.loan);
                c.loan = null;
            }
            startJourney(c);
        }
        return state(c, "OK");
    }

    private boolean eligibleToReapply(Customer c) {
        return c.rejectedAt != null && c.rejectedAt.plus(Duration.ofDays(config.reapplyDays)).isBefore(Instant.now());
    }

    private Object createApplication(Customer c, Request r) {
        if (c.step.equals("REJECTED") && eligibleToReapply(c)) {
            startJourney(c);
        }
        require(c, "create-customer");
        location(c, r, config.locationRequired);
        advance(c, false);
        return state(c, "Application created");
    }

    /** Consent is recorded at any step; at external-bre0 it also runs the first rule check: the phone must be in India. */
    private Object appPermission(Customer c, Request r) {
        boolean bre = "external-bre0".equals(c.step) && c.state.equals("WAITING_FOR_INPUT");
        location(c, r, bre && config.locationRequired);
        if (bre && c.latitude != 0 && (c.latitude < 6 || c.latitude > 37.5 || c.longitude < 68 || c.longitude > 97.5)) {
            c.rejectedAt = Instant.now();
            terminate(c, "REJECTED");
        } else if (bre) {
            advance(c, false);
        }
        return map("responseCode", 200, "responseMessage", "Consent recorded");
    }

    private void location(Customer c, Request r, boolean required) {
        Double lat = num(r.body, "latitude"), lon = num(r.body, "longitude");
        if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            refuseIf(required, 400, "Please allow location access to continue");
            return;
        }
        c.latitude = lat;
        c.longitude = lon;
    }

    private Object moveBack(Customer c, String from, String to) {
        require(c, from);
        moveTo(c, to);
        return state(c, "Moved back to " + to);
    }

    // ---- KYC ----

    private Object fetchPan(Customer c, Request r) {
        require(c, "fetch-pan");
        String pan = String.valueOf(str(r.body, "pan")).toUpperCase();
        refuseIf(!PAN.matcher(pan).matches(), 400, "Please enter a valid PAN (like ABCDE1234F)");
        refuseIf(byPhone.values().stream().anyMatch(o -> o != c && pan.equals(o.pan)), 409, "This PAN is linked to another account");
        c.pan = pan;
        // The name on the PAN: its fifth letter is the holder's surname initial.
        c.name = FIRST_NAMES[Math.floorMod(pan.hashCode(), FIRST_NAMES.length)] + " " + SURNAMES[pan.charAt(4) - 'A'];
        advance(c, false);
        return state(c, "PAN fetched");
    }

    private Object confirmPan(Customer c, Request r) {
        require(c, "confirm-pan");
        String pan = str(r.body, "pan"), status = String.valueOf(str(r.body, "status"));
        refuseIf(pan != null && !pan.equalsIgnoreCase(c.pan), 400, "PAN does not match the one fetched");
        if (confirmed(c, status, "fetch-pan")) {
            c.pan = null;
        }
        return state(c, "PAN " + status.toLowerCase());
    }

    /** The customer's answer on shown details: CONFIRMED goes on, DENIED goes back to step (and returns true). */
    private boolean confirmed(Customer c, String status, String back) {
        refuseIf(!"CONFIRMED".equalsIgnoreCase(status) && !"DENIED".equalsIgnoreCase(status), 400, "Status must be CONFIRMED or DENIED");
        if (status.equalsIgnoreCase("DENIED")) {
            moveTo(c, back);
            return true;
        }
        advance(c, false);
        return false;
    }

    private Object initKyc(Customer c, Request r) {
        require(c, "init-okyc");
        String aadhaar = String.valueOf(str(r.body, "aadhaar", "aadhaarNumber", "aadhaarNo", "uid")).replace(" ", "");
        refuseIf(!AADHAAR.matcher(aadhaar).matches(), 400, "Please enter a valid 12-digit Aadhaar number");
        String captcha = str(r.body, "captcha", "captchaCode", "captchaText", "captchaValue");
        if (!c.captcha.equals(captcha)) {
            newCaptcha(c);
            throw new Refusal(400, "Incorrect captcha, please try the new one");
        }
        c.aadhaar = aadhaar;
        issue(c, "aadhaar", config.kycOtpLength, "Aadhaar OTP");
        advance(c, true);
        return state(c, "OTP sent to the mobile number linked with Aadhaar");
    }

    private Object refreshCaptcha(Customer c) {
        require(c, "init-okyc");
        newCaptcha(c);
        return state(c, "Captcha refreshed");
    }

    private Object authenticateOkyc(Customer c, Request r) {
        require(c, "authenticate-okyc");
        if ("RE_TRIGGER".equalsIgnoreCase(str(r.body, "status"))) {
            issue(c, "aadhaar", config.kycOtpLength, "Aadhaar OTP");
            return state(c, "OTP sent again");
        }
        if (!checkOrRecover(c, "aadhaar", str(r.body, "otp"))) {
            return state(c, c.lastError);
        }
        identity(c, Long.parseLong(c.aadhaar));
        advance(c, false);
        return state(c, "Aadhaar verified");
    }

    /** The details the Aadhaar (or DigiLocker) record gives, drawn from the number: birth date, gender, address, photo. */
    private void identity(Customer c, long seed) {
        java.util.Random r = new java.util.Random(seed);
        c.dateOfBirth = LocalDate.of(1975 + r.nextInt(25), 1 + r.nextInt(12), 1 + r.nextInt(28)).toString();
        c.gender = r.nextBoolean() ? "M" : "F";
        c.address = (1 + r.nextInt(200)) + ", MG Road, " + CITIES[r.nextInt(CITIES.length)];
        c.photo = Images.photo(seed);
    }

    private Object confirmAadhaar(Customer c, Request r) {
        require(c, "aadhaar-details-display");
        String aadhaar = str(r.body, "aadhaar"), status = String.valueOf(str(r.body, "status"));
        refuseIf(aadhaar != null && !aadhaar.replace(" ", "").equals(c.aadhaar) && !aadhaar.endsWith(c.aadhaar.substring(8)),
                400, "Aadhaar number does not match");
        if (confirmed(c, status, "init-okyc")) {
            c.aadhaar = null;
        }
        return state(c, "Aadhaar " + status.toLowerCase());
    }

    private Object digilockerDone(Customer c, Request r) {
        require(c, "digilocker-redirect");
        if (!Boolean.parseBoolean(r.query.get("isDigiLockerDocumentFetchCompleted"))) {
            return state(c, "DigiLocker documents not fetched yet");
        }
        c.aadhaar = "9" + String.format("%011d", Math.floorMod((long) c.phone.hashCode() * 7919, 100_000_000_000L));
        identity(c, Long.parseLong(c.aadhaar));
        advance(c, false);
        return state(c, "DigiLocker documents fetched");
    }

    private Object faceMatch(Request r) {
        String first = str(r.body, "firstImageBase64String"), second = str(r.body, "secondImageBase64String");
        refuseIf(first == null || second == null, 400, "Two images are needed");
        return map("response", map("faceMatchScore", Images.similarity(first, second)), "responseCode", 200,
                "responseMessage", "OK", "requestId", UUID.randomUUID().toString());
    }

    private Object captureSelfie(Customer c, Request r) {
        require(c, "selfie");
        String selfie = str(r.body, "selfieImageBase64");
        refuseIf(selfie == null || selfie.isBlank(), 400, "Please capture a selfie");
        // The app sends the score as a percentage; without one the stand-in compares the images itself.
        Double score = num(r.body, "faceMatchScore");
        double percent = score != null ? score : Images.similarity(selfie, c.photo) * 100;
        refuseIf(percent < config.minFaceMatch, 400, "Your selfie does not match your Aadhaar photo, please try again");
        advance(c, false);
        return state(c, "Selfie verified");
    }

    private Object personalDetailsContent() {
        return map("data", map("maritalStatus", List.of("Single", "Married", "Divorced", "Widowed"),
                "employmentType", List.of(pair("SALARIED", "Salaried"), pair("SELF_EMPLOYED", "Self-employed"), pair("BUSINESS", "Business owner")),
                "monthlyIncomeRange", List.of(pair("15000-25000", "15,000 - 25,000"), pair("25000-50000", "25,000 - 50,000"),
                        pair("50000-100000", "50,000 - 1,00,000"), pair("100000", "Above 1,00,000")),
                "loanPurpose", List.of("Medical", "Education", "Travel", "Home improvement", "Wedding", "Other")));
    }

    private Object verifyEmail(Customer c, Request r) {
        String email = String.valueOf(r.query.get("emailId")).trim();
        refuseIf(!EMAIL.matcher(email).matches(), 400, "Please enter a valid e-mail address");
        c.verifiedEmails.add(email.toLowerCase());
        c.email = email;
        return map("responseCode", 200, "responseMessage", "E-mail verified", "requestId", UUID.randomUUID().toString(), "isVerified", true);
    }

    private Object personalDetails(Customer c, Request r) {
        require(c, "personal-details");
        String email = str(r.body, "email", "emailId", "personalEmail");
        refuseIf(email != null && !EMAIL.matcher(email).matches(), 400, "Please enter a valid e-mail address");
        refuseIf(email != null && !c.verifiedEmails.contains(email.toLowerCase()), 400, "Please verify your e-mail first");
        if (r.body.has("references") && r.body.get("references").isJsonArray()) {
            for (JsonElement ref : r.body.getAsJsonArray("references")) {
                String number = ref.isJsonObject() ? str(ref.getAsJsonObject(), "mobileNumber") : null;
                refuseIf(number == null || !MOBILE.matcher(number).matches() || number.equals(c.phone), 400,
                        "Please enter a valid mobile number for each reference");
            }
        }
        String income = str(r.body, "monthlyIncome", "monthlyIncomeRange", "income");
        if (income != null && income.replaceAll("[^0-9-]", "").matches("[0-9]+.*")) {
            c.monthlyIncome = Double.parseDouble(income.replaceAll("[^0-9-]", "").split("-")[0]);
        }
        // The app's body may carry no e-mail: the one verified stays.
        c.email = Objects.requireNonNullElse(email, c.email);
        c.personalDetails = r.body.deepCopy();
        // The device-intelligence request the app made for this form, for the risk check.
        c.riskRequestId = str(r.body, "param3");
        advance(c, false);
        return state(c, "Personal details saved");
    }

    private Object ckycOtp(Customer c) {
        require(c, "external-ckyc-linkage");
        issue(c, "ckyc", config.kycOtpLength, "CKYC OTP");
        return map("success", true, "responseMessage", "OTP sent to the mobile number registered with CKYC");
    }

    private Object ckycSubmit(Customer c, Request r) {
        require(c, "external-ckyc-linkage");
        check(c.otps.get("ckyc"), str(r.body, "otp"));
        c.otps.remove("ckyc");
        advance(c, false);
        return map("responseCode", 200, "responseMessage", "CKYC record linked");
    }

    private Object vkycDone(Customer c, Request r) {
        require(c, "vkyc-redirect");
        if (!Boolean.parseBoolean(r.query.get("isVkycFetchCompleted"))) {
            return state(c, "Video KYC not completed yet");
        }
        advance(c, false);
        return state(c, "Video KYC under review");
    }

    // ---- Income, offer, bank account ----

    private List<Map<String, Object>> institutions() {
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 101;
        for (String bank : BANKS) {
            list.add(map("id", String.valueOf(id), "name", bank.substring(5), "imgUrl", "http://127.0.0.1:" + port() + "/web/page/logo-" + id));
            id++;
        }
        return list;
    }

    private Object selectInstitute(Customer c, Request r) {
        require(c, "aa-institution-id");
        String id = str(r.body, "bankId");
        refuseIf(institutions().stream().noneMatch(i -> i.get("id").equals(id)), 400, "Please choose one of the listed banks");
        c.institutionId = id;
        advance(c, false);
        return map("responseCode", 200, "responseMessage", "Institution selected");
    }

    private Object aaCallback(Customer c, Request r) {
        require(c, "aa-redirect-url");
        if (!Boolean.parseBoolean(str(r.body, "isSuccessful"))) {
            moveTo(c, "aa-institution-id");
            return map("responseCode", 200, "responseMessage", "Consent not given, choose a bank again");
        }
        // The statement analysis gives the declared income, else the configured one; the offer follows from it.
        double income = c.monthlyIncome != null ? c.monthlyIncome : config.defaultIncome;
        int amount = (int) Math.min(config.maxLoan, Math.floor(income * 2 / 1000) * 1000);
        if (income < config.minIncome || amount < config.minLoan) {
            c.rejectedAt = Instant.now();
            terminate(c, "REJECTED");
        } else {
            c.eligibleAmount = amount;
            advance(c, true);
        }
        return map("responseCode", 200, "responseMessage", "Bank statement analysed");
    }

    private Map<String, Object> offer(int amount, int months) {
        double fee = LoanMath.processingFee(amount, config.feePercent, config.gstPercent);
        List<Map<String, Object>> schedule = LoanMath.schedule(amount, config.interestRate, months, LocalDate.now()).stream()
                .map(i -> map("emi", i.emi(), "interest", i.interest(), "endDate", i.dueDate().toString())).toList();
        return map("loanTenure", map("days", months * 30, "months", months), "amountDisbursable", (int) Math.round(amount - fee),
                "feeDetails", map("processingFee", map("amount", fee)), "interestRateDetails", map("interestRate", config.interestRate),
                "amortizationSchedules", schedule);
    }

    /** The loan a LoanSummaryRequest asks for, checked against the customer's offer; not stored. */
    private Customer.Loan requestedLoan(Customer c, Request r) {
        JsonObject selected = obj(obj(r.body, "loanOfferAccepted"), "selectedLoanOffer");
        Double amount = num(selected, "loanAmount"), months = num(obj(selected, "tenure"), "months");
        refuseIf(amount == null || months == null || !config.productCode.equals(str(selected, "productCode")), 400, "Please select a loan offer");
        refuseIf(amount < config.minLoan || amount > c.eligibleAmount || Arrays.stream(config.tenures).noneMatch(t -> t == months.intValue()),
                400, "The selected amount or tenure is not on offer");
        Customer.Loan loan = new Customer.Loan();
        loan.productCode = config.productCode;
        loan.amount = amount.intValue();
        loan.months = months.intValue();
        loan.rate = config.interestRate;
        loan.fee = LoanMath.processingFee(loan.amount, config.feePercent, config.gstPercent);
        loan.emi = LoanMath.emi(loan.amount, loan.rate, loan.months);
        loan.schedule = LoanMath.schedule(loan.amount, loan.rate, loan.months, LocalDate.now());
        Double emi = num(obj(r.body, "loanDetails"), "emiAmount");
        // The app sends the instalments' EMIs added up.
        refuseIf(emi != null && emi > 0 && Math.abs(emi - totalDue(loan)) > 1, 400,
                "The loan details do not match the offer (EMIs " + totalDue(loan) + ")");
        return loan;
    }

    private Object acceptOffer(Customer c, Request r) {
        require(c, "loan-offer-display");
        c.loan = requestedLoan(c, r);
        c.loan.number = "LAN" + String.format("%08d", ++sequence);
        c.loan.status = "SANCTIONED";
        advance(c, false);
        return map("responseCode", 200, "responseMessage", "Loan offer accepted");
    }

    private Object banks() {
        return map("success", true, "bankDetails", BANKS.stream().map(bank -> map("name", bank.substring(5))).toList());
    }

    private Object captureBank(Customer c, Request r) {
        require(c, "capture-bank-details");
        String mode = String.valueOf(str(r.body, "selectionType", "mode"));
        if (mode.equals("USE_EXISTING")) {
            String id = str(r.body, "accountId");
            c.payoutAccount = c.accounts.stream().filter(a -> a.id.equals(id)).findFirst()
                    .orElseThrow(() -> new Refusal(400, "Please choose one of your accounts"));
        } else {
            JsonObject details = obj(r.body, "accountDetails");
            String number = String.valueOf(str(details, "accountNumber"));
            String ifsc = String.valueOf(str(details, "ifscCode", "ifsc")).toUpperCase();
            refuseIf(!ACCOUNT.matcher(number).matches(), 400, "Please enter a valid account number (9 to 18 digits)");
            refuseIf(!IFSC.matcher(ifsc).matches(), 400, "Please enter a valid IFSC (like SBIN0001234)");
            // The penny drop: one rupee is sent and the bank answers with the holder's name.
            Customer.Account account = new Customer.Account();
            account.id = "ACC" + String.format("%06d", ++sequence);
            account.number = number;
            account.ifsc = ifsc;
            account.bank = BANKS.stream().filter(b -> b.startsWith(ifsc.substring(0, 4))).map(b -> b.substring(5)).findFirst()
                    .orElse(ifsc.substring(0, 4) + " Bank");
            account.type = Objects.requireNonNullElse(str(details, "bankAccountType", "accountType"), "SAVINGS");
            account.holder = c.name;
            c.accounts.add(account);
            c.payoutAccount = account;
        }
        advance(c, false);
        // The app routes on the state that comes back (the agreement step).
        return state(c, "Bank account verified: " + c.payoutAccount.holder);
    }

    private Map<String, Object> account(Customer.Account a) {
        return map("accountId", a.id, "accountNumber", "XXXXXX" + a.number.substring(a.number.length() - 4), "ifscCode", a.ifsc,
                "bankName", a.bank, "bankAccountType", a.type, "accountHolderName", a.holder);
    }

    // ---- Documents and signing ----

    private Object document(Customer c, Request r) {
        String type = r.path.substring("loan-document/view/".length());
        Customer.Loan loan = r.method.equals("GET") ? c.loan : requestedLoan(c, r);
        refuseIf(loan == null, 409, "No loan offer has been accepted");
        String title = switch (type) {
            case "KEY_FACT_STATEMENT" -> "Key Fact Statement";
            case "SANCTION_LETTER" -> "Sanction Letter";
            default -> "Loan Agreement";
        };
        double interest = LoanMath.totalInterest(loan.schedule);
        List<String> lines = new ArrayList<>(List.of(config.lendingPartner, "Date: " + LocalDate.now(), "",
                "Borrower: " + c.name, "Mobile: +91 " + c.phone, "PAN: " + c.pan, "Address: " + c.address, "",
                "Loan account: " + (loan.number == null ? "(assigned on acceptance)" : loan.number),
                "Loan amount: \u20B9 " + loan.amount, "Tenure: " + loan.months + " months",
                "Interest rate: " + loan.rate + "% a year (reducing balance)",
                "Processing fee incl. GST: \u20B9 " + loan.fee, "Amount disbursed: \u20B9 " + LoanMath.round(loan.amount - loan.fee),
                "EMI: \u20B9 " + loan.emi, "Total interest: \u20B9 " + interest,
                "Total repayable: \u20B9 " + LoanMath.round(loan.amount + interest), "", "Repayment schedule:"));
        loan.schedule.forEach(i -> lines.add("  " + i.number() + ". " + i.dueDate() + "  EMI \u20B9 " + i.emi() + "  interest \u20B9 "
                + i.interest() + "  principal \u20B9 " + i.principal() + "  balance \u20B9 " + i.balance()));
        if (type.equals("LOAN_AGREEMENT")) {
            lines.addAll(List.of("", "The borrower agrees to repay the loan in the instalments above, into the lender's account,",
                    "and accepts the late fees and charges in the Key Fact Statement.",
                    loan.signedAt == null ? "Not yet signed." : "Signed by OTP on " + loan.signedAt + " from IP " + loan.signingIp));
        }
        return map("content", Base64.getEncoder().encodeToString(PdfWriter.write(title, lines, c.documentPassword)));
    }

    private Object signingOtp(Customer c) {
        require(c, "documents-upload");
        issue(c, "sign", config.signOtpLength, "agreement signing OTP");
        // The agreement screen opens its OTP entry only on responseCode 0, the code for "sent".
        Map<String, Object> sent = state(c, "OTP sent to +91 " + c.phone);
        sent.put("responseCode", 0);
        return sent;
    }

    private Object submitSigning(Customer c, Request r) {
        require(c, "documents-upload");
        String ip = str(obj(r.body, "userSigningDetails"), "ipAddress");
        refuseIf(ip == null || !IP.matcher(ip).matches(), 400, "The signing details lack a valid IP address");
        if (!checkOrRecover(c, "sign", str(r.body, "otp"))) {
            return state(c, c.lastError);
        }
        c.loan.signedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        c.loan.signingIp = ip;
        c.loan.status = "DISBURSAL_IN_PROGRESS";
        advance(c, false);
        return state(c, "Agreement signed");
    }

    private void disburse(Customer c) {
        c.loan.disbursalDate = LocalDate.now();
        c.loan.schedule = LoanMath.schedule(c.loan.amount, c.loan.rate, c.loan.months, c.loan.disbursalDate);
        c.loan.status = "ACTIVE";
        terminate(c, "ACTIVE");
    }

    // ---- Loan, repayment ----

    private Customer.Loan loan(Customer c) {
        refuseIf(c.loan == null, 404, "No loan for this customer");
        return c.loan;
    }

    private static double totalDue(Customer.Loan loan) {
        return LoanMath.round(loan.schedule.stream().mapToDouble(LoanMath.Instalment::emi).sum());
    }

    /** What a loan owes now: the next instalment and what is left of it, the foreclosure amount and all that remains. */
    private record Dues(LoanMath.Instalment next, double nextDue, double preClosure, double remaining) {
    }

    private static Dues dues(Customer.Loan loan) {
        // A loan marked for closure or closed owes nothing more, whatever the schedule says.
        if (loan.status.equals("MARKED_FOR_CLOSURE") || loan.status.equals("CLOSED")) {
            return new Dues(null, 0, 0, 0);
        }
        // The next instalment is the first one the payments so far do not cover.
        double covered = loan.paid;
        for (LoanMath.Instalment i : loan.schedule) {
            if (covered + 0.5 < i.emi()) {
                double nextDue = LoanMath.round(i.emi() - covered);
                return new Dues(i, nextDue, LoanMath.round(i.balance() + i.principal() + i.interest() - (i.emi() - nextDue)),
                        LoanMath.round(Math.max(0, totalDue(loan) - loan.paid)));
            }
            covered -= i.emi();
        }
        return new Dues(null, 0, 0, 0);
    }

    private Object loanDetails(Customer c) {
        Customer.Loan loan = loan(c);
        Dues dues = dues(loan);
        LoanMath.Instalment next = dues.next();
        double nextDue = dues.nextDue(), preClosure = dues.preClosure(), remaining = dues.remaining();
        long days = next == null ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), next.dueDate());
        boolean active = loan.status.equals("ACTIVE");
        String firstName = c.name == null ? "" : c.name.split(" ")[0];
        List<Map<String, Object>> options = List.of(
                map("type", "EMI", "amount", nextDue, "isAllowed", active && nextDue > 0, "title", "Pay EMI",
                        "description", next == null ? "No instalment due"
                                : "Instalment " + next.number() + " of " + loan.months + ", due " + next.dueDate(),
                        "paymentFrequency", "MONTHLY"),
                map("type", "FORECLOSURE", "amount", preClosure, "isAllowed", active && preClosure > 0, "title", "Close the loan",
                        "description", "Pay the outstanding principal and this month's interest", "paymentFrequency", "ONE_TIME"));
        return map("loanStatus", loan.status, "name", c.name, "first_name", firstName, "loan_id", loan.number, "loan_status", loan.status,
                "application_status", c.step, "customer_work_flow", c.state, "repayment_status", remaining <= 0 ? "PAID" : "DUE",
                "autopay_status", "NOT_REGISTERED", "current_autopay_attempts", 0, "autopay_attempts_limit", 3,
                "upcoming_repayment_available", next == null ? "NO" : "YES", "tenure_in_months", loan.months,
                "repayment_date", next == null ? null : next.dueDate().toString(),
                "forecasted_repayment_date", loan.schedule.isEmpty() ? null : loan.schedule.get(loan.schedule.size() - 1).dueDate().toString(),
                "total_principal_amount", (double) loan.amount, "total_interest_amount", LoanMath.totalInterest(loan.schedule),
                "late_payment_fees", 0.0, "overdue_interest_amount", 0.0, "remaining_amounts", remaining, "overdue", days < 0,
                "recent_remainder_days", (int) days, "is_repayment_expired", false,
                "loanDetails", map("customerName", c.name, "loanAccountNumber", loan.number, "loanTimelineStatus", days < 0 ? "OVERDUE" : "ACTIVE",
                        "loanTenureInDays", String.valueOf(loan.months * 30), "emiDueDate", next == null ? null : next.dueDate().toString(),
                        "emiDueDays", days < 0 ? "Overdue by " + -days + " Days" : "Due in " + days + " Days", "emiDueAmount", nextDue, "upcomingPaymentAmount", nextDue, "repaymentAmount", remaining,
                        "principalLoanAmount", (double) loan.amount, "totalInterestAmount", LoanMath.totalInterest(loan.schedule),
                        "overDueCharges", 0.0, "lateFees", 0.0, "preClosureAmount", preClosure, "isEmiDueCreated", days <= 30 && next != null,
                        "paymentOptions", options, "dueResponse", dueResponse(loan)));
    }

    /** The schedule as dues: instalments the payments cover are PAID, the next one DUE (or PARTIALLY_PAID), the rest UPCOMING. */
    private static List<Map<String, Object>> dueResponse(Customer.Loan loan) {
        List<Map<String, Object>> dues = new ArrayList<>();
        double covered = loan.status.equals("MARKED_FOR_CLOSURE") || loan.status.equals("CLOSED") ? Double.MAX_VALUE : loan.paid;
        for (LoanMath.Instalment i : loan.schedule) {
            double paid = LoanMath.round(Math.min(i.emi(), Math.max(0, covered)));
            covered -= i.emi();
            long dpd = Math.max(0, ChronoUnit.DAYS.between(i.dueDate(), LocalDate.now()));
            String status = paid + 0.5 >= i.emi() ? "PAID" : paid > 0 ? "PARTIALLY_PAID" : dpd > 0 ? "OVERDUE" : "DUE";
            dues.add(map("loanAccountId", loan.number, "dueDate", i.dueDate().toString(), "currency", "INR", "status", status,
                    "totalDueAmount", i.emi(), "totalPaidAmount", paid, "dpd", status.equals("PAID") ? 0 : (int) dpd,
                    "amount", LoanMath.round(i.emi() - paid)));
        }
        return dues;
    }

    private Object disbursalDetails(Customer c) {
        Customer.Loan loan = loan(c);
        refuseIf(loan.disbursalDate == null || c.payoutAccount == null, 409, "The loan has not been disbursed yet");
        return map("responseCode", 200, "accountNumber", c.payoutAccount.number, "bankName", c.payoutAccount.bank,
                "repaymentDate", loan.schedule.get(0).dueDate().toString(), "loanAmount", (int) Math.round(loan.amount - loan.fee),
                "disbursalDate", loan.disbursalDate.toString());
    }

    private Object payIn(Customer c, Request r) {
        Customer.Loan loan = loan(c);
        refuseIf(!loan.status.equals("ACTIVE"), 409, "There is nothing to repay on this loan now");
        Dues dues = dues(loan);
        String type = Objects.requireNonNullElse(str(r.body, "type", "paymentType"), "EMI").toUpperCase();
        Double amount = num(r.body, "amount");
        double pay = amount != null ? amount : type.equals("FORECLOSURE") ? dues.preClosure() : dues.nextDue();
        refuseIf(pay <= 0 || pay > dues.remaining() + 0.5, 400, "The amount must be more than 0 and at most \u20B9 " + dues.remaining());
        String key = hex(16);
        payments.put(key, new Payment(c, LoanMath.round(pay), type));
        return map("responseCode", 0, "responseMessage", "Payment initiated", "response", map("status", 1, "data", key));
    }

    private Object profile(Customer c) {
        return map("customerId", c.id, "name", c.name, "firstName", c.name == null ? null : c.name.split(" ")[0],
                "lastName", c.name == null ? null : c.name.substring(c.name.indexOf(' ') + 1), "mobileNumber", c.phone, "email", c.email,
                "pan", c.pan == null ? null : "XXXXX" + c.pan.substring(5), "aadhaar", c.aadhaar == null ? null : "XXXXXXXX" + c.aadhaar.substring(8),
                "dateOfBirth", c.dateOfBirth, "gender", c.gender, "address", c.address);
    }

    private Object webUrls() {
        String base = "http://127.0.0.1:" + port() + "/web/page/";
        List<Map<String, Object>> urls = new ArrayList<>();
        for (String key : List.of("FAQ_URL", "CONTACT_US_URL", "LENDING_PARTNER_URL", "GRIEVANCE_POLICY_URL", "ABOUT_US_URL",
                "PRIVACY_POLICY_URL", "TERMS_CONDITIONS_URL", "DELETE_ACCOUNT_URL")) {
            urls.add(entry(key, base + key.toLowerCase().replace("_url", "").replace('_', '-')));
        }
        return urls;
    }

    private Map<String, Object> loanSummary(Customer.Loan loan) {
        return map("loanAccountNumber", loan.number, "lendingPartner", config.lendingPartner, "principalLoanAmount", (double) loan.amount,
                "disbursedLoanAmount", LoanMath.round(loan.amount - loan.fee), "loanStatus", loan.status, "tenureInDays", loan.months * 30,
                "disbursalDate", loan.disbursalDate == null ? null : loan.disbursalDate.toString(),
                "closedDate", loan.closedDate == null ? null : loan.closedDate.toString());
    }

    private List<Customer.Loan> loans(Customer c) {
        List<Customer.Loan> loans = new ArrayList<>(c.pastLoans);
        if (c.loan != null && c.loan.disbursalDate != null) {
            loans.add(c.loan);
        }
        return loans;
    }

    private Object loanHistory(Customer c, Request r) {
        Double page = num(r.body, "currentPage"), size = num(r.body, "pageSize");
        // The app's pages count from 1.
        int from = (page == null ? 0 : Math.max(0, page.intValue() - 1)) * (size == null || size < 1 ? 10 : size.intValue());
        List<Customer.Loan> loans = loans(c);
        List<Map<String, Object>> content = loans.stream().skip(Math.max(0, from)).limit(size == null || size < 1 ? 10 : size.intValue())
                .map(l -> map("principalLoanAmount", (double) l.amount, "disbursalDate", l.disbursalDate.toString(),
                        "loanAccountNumber", l.number, "loanStatus", l.status)).toList();
        return map("response", map("content", content, "totalElements", loans.size(), "isLast", from + content.size() >= loans.size()));
    }

    private Object loanById(Customer c, String number) {
        return map("response", loanSummary(loans(c).stream().filter(l -> l.number.equals(number)).findFirst()
                .orElseThrow(() -> new Refusal(404, "No such loan"))));
    }

    // ---- The customer state as CustomerStateResponse carries it ----

    private Map<String, Object> state(Customer c, String message) {
        boolean recovering = c.state.equals("WAITING_FOR_ERROR_RECOVERY");
        Map<String, Object> data = map("atrWorkflowModuleStatus", config.interruptedSteps.contains(c.step) ? "ATTR_SERVER_INTERRUPTED" : "ALLOWED",
                "customerJourneyType", c.journeyType, "isEligibleToReapply", c.step.equals("REJECTED") ? eligibleToReapply(c) : null,
                "state", c.state, "atrWorkflowModuleError", recovering ? map("step", c.step, "message", c.lastError) : null,
                "module", map("name", c.step, "timeout", 3000L, "data", moduleData(c),
                        "error", recovering ? map("code", "ATTEMPTS_EXHAUSTED", "message", c.lastError) : null));
        return map("requestId", UUID.randomUUID().toString(), "responseCode", 200, "responseMessage",
                c.step.equals("MARKED_FOR_CLOSURE") ? "Your loan is repaid and will be closed shortly" : message,
                "response", map("statusCode", 200, "data", data));
    }

    /**
     * What the screen of the current step needs (KYCData). The web pages the stand-in names (here, in
     * the screens' texts and in IN_APP_WEB_URLS) are not served:
     * the app's web views finish on .../successfull_digilocker_kyc?status=success, .../vkyc?status=success
     * and https://loans.example/return?status=true (KycWebViewClient).
     */
    private Map<String, Object> moduleData(Customer c) {
        String base = "http://127.0.0.1:" + port() + "/web/";
        return switch (c.step) {
            case "create-customer" -> map("isLocationRequired", config.locationRequired);
            case "init-okyc" -> map("captcha", map("image", Images.captcha(c.captcha, random)));
            case "confirm-pan" -> map("pan", c.pan, "name", c.name);
            case "aadhaar-details-display" -> map("photo", c.photo, "name", c.name, "dateOfBirth", c.dateOfBirth, "gender", c.gender,
                    "address", map("completeAddress", c.address), "aadhaar", "XXXXXXXX" + c.aadhaar.substring(8));
            case "selfie" -> map("photo", c.photo);
            case "digilocker-redirect" -> map("redirectUrl", base + "digilocker?session=" + c.id);
            case "vkyc-redirect" -> map("redirectUrl", base + "video-kyc?session=" + c.id);
            case "aa-institution-id" -> map("institutions", institutions());
            case "aa-redirect-url" -> map("aaUrl", base + "aa?institution=" + c.institutionId);
            case "loan-offer-display" -> map("productLoanOffers", List.of(map("productCode", config.productCode, "loanAmount", c.eligibleAmount,
                    "offers", Arrays.stream(config.tenures).mapToObj(m -> offer(c.eligibleAmount, m)).toList())));
            case "capture-bank-details" -> map("bankAccounts", c.accounts.stream().map(this::account).toList());
            case "documents-upload" -> c.loan == null ? map("bankAccounts", c.payoutAccount == null ? null : List.of(account(c.payoutAccount)))
                    : map("bankAccounts", c.payoutAccount == null ? null : List.of(account(c.payoutAccount)),
                    "loanAmount", String.valueOf(c.loan.amount), "disbursementAmount", String.valueOf(Math.round(c.loan.amount - c.loan.fee)),
                    "repaymentAmount", String.valueOf(totalDue(c.loan)),
                    "repaymentSchedule", c.loan.schedule.stream().map(i -> i.dueDate().toString()).toList());
            default -> map();
        };
    }

    // ---- OTPs ----

    private void issue(Customer c, String purpose, int length, String what) {
        String code = digits(length);
        c.otps.put(purpose, new Customer.Otp(code, Instant.now().plus(Duration.ofMinutes(config.otpMinutes))));
        c.lastOtp = code;
        System.out.println("[lending stand-in] " + what + " for +91 " + c.phone + ": " + code);
    }

    /** Checks a step's OTP; once its attempts run out the step waits for error recovery instead. */
    private boolean checkOrRecover(Customer c, String purpose, String given) {
        try {
            check(c.otps.get(purpose), given);
            c.otps.remove(purpose);
            return true;
        } catch (Refusal refusal) {
            if (refusal.code != 429) {
                throw refusal;
            }
            c.otps.remove(purpose);
            c.state = "WAITING_FOR_ERROR_RECOVERY";
            c.lastError = refusal.getMessage();
            return false;
        }
    }

    private void check(Customer.Otp otp, String given) {
        refuseIf(given == null || given.isBlank(), 400, "Please enter the OTP");
        refuseIf(otp == null, 400, "Please request an OTP first");
        refuseIf(otp.expiresAt.isBefore(Instant.now()), 400, "The OTP has expired, please request a new one");
        refuseIf(otp.wrongAttempts >= config.otpAttempts, 429, "Too many wrong attempts, please request a new OTP");
        if (!otp.code.equals(given.trim())) {
            otp.wrongAttempts++;
            throw otp.wrongAttempts >= config.otpAttempts ? new Refusal(429, "Too many wrong attempts, please request a new OTP")
                    : new Refusal(400, "Invalid OTP, attempts left: " + (config.otpAttempts - otp.wrongAttempts));
        }
    }

    // ---- Small helpers ----

    private String mobile(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[\\s-]", "");
        refuseIf(!MOBILE.matcher(digits).matches(), 400, "Please enter a valid 10-digit mobile number");
        return digits;
    }

    private String digits(int length) {
        return random.ints(length, 0, 10).collect(StringBuilder::new, StringBuilder::append, StringBuilder::append).toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Compares dotted versions number by number: 1.2.10 is after 1.2.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static void refuseIf(boolean refused, int code, String message) {
        if (refused) {
            throw new Refusal(code, message);
        }
    }

    /** The first of the named members that holds a value, as a trimmed string. */
    private static String str(JsonObject o, String... names) {
        for (String name : names) {
            if (o != null && o.has(name) && o.get(name).isJsonPrimitive()) {
                return o.get(name).getAsString().trim();
            }
        }
        return null;
    }

    private static Double num(JsonObject o, String name) {
        try {
            String s = str(o, name);
            return s == null || s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            throw new Refusal(400, name + " must be a number");
        }
    }

    private static JsonObject obj(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : null;
    }

    private static Map<String, Object> entry(String key, String value) {
        return map("key", key, "value", value);
    }

    private static Map<String, Object> consent(String type, String text) {
        return map("consentType", type, "text", text);
    }

    private static Map<String, Object> pair(String type, String value) {
        return map("type", type, "value", value);
    }

    /** An ordered JSON object from name/value pairs; null values are left out. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                m.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return m;
    }
}
