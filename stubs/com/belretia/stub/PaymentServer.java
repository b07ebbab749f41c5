/*
 * Stand-in for the payments back end that com.belretia.sdk talks to (the prepaid wallet service,
 * the payment gateway, the BIN service, the merchant's bill generator, the wallet gateway and the
 * card gateway). The real billing and sign-in services are not rebuilt: this is a plain HTTP server
 * on this machine (loopback) that keeps users, tokens, balances, saved payment options, cash-out
 * details, subscriptions, bills and transactions in memory and answers every path the SDK's
 * clients call from the request and that state. All path families share one port, so every base
 * URL of an Environment can point at it; the dynamic pricing path segment may be any word.
 */
package com.belretia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PaymentServer {

    /** One route's work: answers a JsonElement (sent as JSON), a String (text) or null (empty). */
    protected interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A refused request: the status and the message the SDK's BaseClient shows. */
    protected static class Failure extends RuntimeException {
        final int status;
        final String key;

        Failure(int status, String message) {
            this(status, "errorMessage", message);
        }

        Failure(int status, String key, String message) {
            super(message);
            this.status = status;
            this.key = key;
        }
    }

    protected static class User {
        final String id = UUID.randomUUID().toString();
        final String email;
        String mobile, password, firstName = "", lastName = "";
        BigDecimal balance = BigDecimal.ZERO;
        final Map<String, JsonObject> options = new LinkedHashMap<>();
        String defaultOption;
        JsonObject cashoutInfo;
        final Map<String, JsonObject> subscriptions = new LinkedHashMap<>();

        User(String email, String mobile, String password) {
            this.email = email;
            this.mobile = mobile;
            this.password = password;
        }
    }

    protected static class Token {
        final User user;
        final String scope;
        final long expiry; // epoch seconds

        Token(User user, String scope, long expiry) {
            this.user = user;
            this.scope = scope;
            this.expiry = expiry;
        }
    }

    protected static class Merchant {
        final String name, accessKey = id().substring(0, 20), secretKey = id();

        Merchant(String name) {
            this.name = name;
        }
    }

    /** A bill and, once paid, its transaction. */
    protected static class Txn {
        final String id = "TX" + Long.toString(System.nanoTime(), 36).toUpperCase();
        final Merchant merchant;
        final BigDecimal amount;
        final String currency, returnUrl;
        User user; // the wallet a load bill credits, or the payer once paid
        String status = "PENDING", pgTxnId;
        BigDecimal walletChange = BigDecimal.ZERO; // what paying it did to the user's balance

        Txn(Merchant merchant, BigDecimal amount, String currency, String returnUrl) {
            this.merchant = merchant;
            this.amount = amount;
            this.currency = currency;
            this.returnUrl = returnUrl;
        }
    }

    /** Net banking banks the gateway knows: issuer code to name. */
    private static final String[][] BANKS = {
            {"CID001", "ICICI Bank"}, {"CID002", "State Bank of India"}, {"CID003", "HDFC Bank"},
            {"CID004", "Axis Bank"}, {"CID005", "Kotak Mahindra Bank"}};
    private static final long TOKEN_LIFETIME = 3600;

    private final HttpServer http;
    public final UserRoutes userRoutes; // the sign-in and user-management paths (UserRoutes)
    private final List<Object[]> routes = new ArrayList<>();
    protected final Map<String, User> users = new LinkedHashMap<>();
    protected final Map<String, Token> tokens = new HashMap<>();
    protected final Map<String, Merchant> merchants = new HashMap<>();
    protected final Map<String, Txn> txns = new LinkedHashMap<>();
    protected final Map<String, String> bankHealth = new HashMap<>();
    private final Map<String, String[]> vault = new HashMap<>(); // saved card token: number, expiry
    private final Map<String, String> issuers = new HashMap<>(); // BIN: bank of its net banking OTP

    public PaymentServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        merchants.put("prepaid", new Merchant("Wallet Load Money"));
        for (String[] bank : BANKS) bankHealth.put(bank[0], "GOOD");
        prepaidRoutes();
        gatewayRoutes();
        walletAndCardRoutes();
        userRoutes = UserRoutes.register(this);
    }

    public PaymentServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:41234. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a merchant (its vanity is what the SDK is initialized with). */
    public synchronized void addMerchant(String vanity, String name) {
        merchants.put(vanity, new Merchant(name));
    }

    /** Registers the bank that issues the cards of a BIN (its first six digits), e.g. "ICICI". */
    public synchronized void addIssuer(String bin, String bank) {
        issuers.put(bin, bank);
    }

    /** Registers a wallet user; the user-management paths will call this too. */
    public synchronized void addUser(String email, String mobile, String password) {
        if (users.containsKey(email)) throw new Failure(409, "User already exists: " + email);
        users.put(email, new User(email, mobile, password));
    }

    /** Issues a token for the user, in the OAuth form /oauth/token answers with. */
    public synchronized String issueToken(String email) {
        User user = users.get(email);
        if (user == null) throw new Failure(404, "error_description", "No such user: " + email);
        return tokenJson(user).toString();
    }

    /** A bearer token with a refresh token and a nested prepaid pay token, all tied to the user. */
    protected JsonObject tokenJson(User user) {
        JsonObject token = newToken(user, "wallet");
        String refresh = id();
        tokens.put(refresh, new Token(user, "refresh", Long.MAX_VALUE));
        token.addProperty("refresh_token", refresh);
        token.add("Prepaid_Pay_Token", newToken(user, "prepaid_merchant_pay"));
        return token;
    }

    private JsonObject newToken(User user, String scope) {
        String value = id();
        long expiry = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
        tokens.put(value, new Token(user, scope, expiry));
        return obj("access_token", value, "token_type", "bearer", "expires_in", TOKEN_LIFETIME, "scope", scope);
    }

    // ---------------------------------------------------------------- prepaid wallet service

    private void prepaidRoutes() {
        on("GET", "/service/v2/token/validate", c -> {
            c.user();
            Token owner = tokens.get(bearer(c.header("OwnerAuthorization")));
            if (owner == null || !owner.scope.equals(c.header("OwnerScope"))) {
                throw new Failure(401, "error_description", "Owner token is not valid for scope " + c.header("OwnerScope"));
            }
            return obj("expiration", owner.expiry, "scope", owner.scope);
        });
        on("POST", "/service/v2/mycard/balance", c -> amount(c.user().balance, "INR"));
        on("GET", "/service/v2/prepayment/balance", c -> amount(c.user().balance, "INR"));
        on("POST", "/service/v2/prepayment/load", c -> {
            User user = c.user();
            Txn bill = bill(merchants.get("prepaid"), positive(c.need("amount")), c.param("currency"), c.param("redirect"));
            bill.user = user;
            return billJson(bill);
        });
        on("POST", "/service/v2/prepayment/prepaid_pay", c -> {
            Token token = c.token();
            if (!"prepaid_merchant_pay".equals(token.scope)) throw new Failure(403, "Prepaid pay token required");
            Txn bill = openBill(flat(c.json()));
            settle(bill, token.user, debit(token.user, bill.amount));
            return payment(bill, "Payment made from your wallet");
        });
        on("POST", "/service/v2/prepayment/transfer(/extended)?", c -> {
            User from = c.user();
            BigDecimal value = positive(c.need("amount"));
            String to = c.need("to");
            User receiver = c.group(1) == null ? users.get(to) : byMobile(to);
            if (receiver == null) throw new Failure(404, "No wallet is registered for " + to);
            if (receiver == from) throw new Failure(400, "You cannot send money to yourself");
            BigDecimal change = debit(from, value);
            Txn txn = bill(null, value, c.param("currency"), null);
            settle(txn, from, change);
            receiver.balance = receiver.balance.add(value);
            return payment(txn, "Sent " + money(value) + " to " + to);
        });
        on("POST", "/service/v2/prepayment/cashout", c -> {
            User user = c.user();
            BigDecimal value = positive(c.need("amount"));
            for (String key : new String[]{"owner", "account", "ifsc"}) c.need(key);
            BigDecimal change = debit(user, value);
            Txn txn = bill(null, value, c.param("currency"), null);
            settle(txn, user, change);
            return payment(txn, "Withdrawal of " + money(value) + " to account " + c.param("account") + " accepted");
        });
        on("PUT", "/service/v2/profile/me/prepaid", c -> {
            User user = c.user();
            JsonObject info = c.json();
            for (String key : new String[]{"owner", "account", "ifsc"}) {
                if (str(info, key, "").isEmpty()) throw new Failure(400, key + " is missing");
            }
            user.cashoutInfo = info;
            return info;
        });
        on("GET", "/service/v2/profile/me/prepaid", c -> {
            User user = c.user();
            if (user.cashoutInfo == null) throw new Failure(404, "No cash-out information saved");
            return user.cashoutInfo;
        });
        on("POST", "/service/v2/subscription/create", c -> {
            User user = c.user();
            JsonObject sub = obj("subscriptionId", "SUB" + (user.subscriptions.size() + 1) + user.id.substring(0, 6),
                    "type", c.need("type"), "status", "Active", "authRefId", c.param("authRefId"));
            if (c.param("token") != null) {
                if (!user.options.containsKey(c.param("token"))) throw new Failure(404, "No saved card for this token");
                sub.addProperty("token", c.param("token"));
            } else {
                card(c.need("pan"), c.need("expiry"));
                sub.addProperty("maskedPan", mask(c.param("pan")));
                sub.addProperty("holder", c.param("holder"));
            }
            amounts(sub, positive(c.need("thresholdAmount")), positive(c.need("loadAmount")));
            user.subscriptions.put(sub.get("subscriptionId").getAsString(), sub);
            return sub;
        });
        on("PUT", "/service/v2/subscription/update", c -> {
            JsonObject sub = c.user().subscriptions.get(c.need("subscriptionId"));
            if (sub == null) throw new Failure(404, "No such subscription: " + c.param("subscriptionId"));
            if (c.param("status") != null) {
                sub.addProperty("status", c.param("status"));
            } else {
                amounts(sub, positive(c.need("thresholdAmount")), positive(c.need("loadAmount")));
                if (c.param("authRefId") != null) sub.addProperty("authRefId", c.param("authRefId"));
            }
            return sub;
        });
        on("GET", "/service/v2/subscription/get", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject sub : c.user().subscriptions.values()) {
                String status = c.param("status");
                if (status == null || status.equalsIgnoreCase(sub.get("status").getAsString())) list.add(sub);
            }
            return list;
        });
    }

    private static void amounts(JsonObject sub, BigDecimal threshold, BigDecimal load) {
        sub.addProperty("thresholdAmount", money(threshold));
        sub.addProperty("loadAmount", money(load));
    }

    // ---------------------------------------------------------------- payment gateway, BIN, bills

    private void gatewayRoutes() {
        on("POST", "/service/v1/merchant/pgsetting", c -> {
            merchant(c.need("vanity"));
            JsonArray banks = new JsonArray();
            for (String[] bank : BANKS) banks.add(obj("bankName", bank[1], "bankCID", bank[0]));
            return obj("netBanking", banks);
        });
        on("PUT", "/service/v2/profile/me/payment", c -> {
            User user = c.user();
            user.defaultOption = save(user, c.json());
            return obj("message", "Payment option saved as default", "status", "SUCCESSFUL", "token", user.defaultOption);
        });
        on("PUT", "/service/v2/profile/me/newpayment", c -> obj("token", save(c.user(), c.json())));
        on("DELETE", "/service/v2/profile/me/deletepayment/([^/]+)", c -> {
            User user = c.user();
            if (user.options.remove(c.group(1)) == null) throw new Failure(404, "No saved payment option " + c.group(1));
            vault.remove(c.group(1));
            return null;
        });
        on("GET", "/cards/metadata/([^/]+)", c -> bin(savedCard(c.group(1))[0]));
        on("GET", "/binservice/v2/bin/([0-9]{6,})", c -> bin(c.group(1)));
        on("GET", "/utility/([^/]+)/merchantName", c -> merchant(c.group(1)).name);
        on("POST", "/utility/([^/]+)/pgHealth", c -> {
            merchant(c.group(1));
            String code = c.need("bankCode");
            if ("ALLBANKS".equals(code)) {
                JsonObject all = new JsonObject();
                for (Map.Entry<String, String> e : bankHealth.entrySet()) all.addProperty(e.getKey(), e.getValue());
                return all;
            }
            if (!bankHealth.containsKey(code)) throw new Failure(404, "Unknown bank " + code);
            return obj("health", bankHealth.get(code), "message", "Bank " + code + " is " + bankHealth.get(code));
        });
        // The merchant's bill generator (its address is the bill URL a caller passes to the SDK)
        // and the return URL it names, where the SDK posts the payment result.
        on("GET", "/merchant/([^/]+)/bill", c -> {
            Txn bill = bill(merchant(c.group(1)), positive(c.need("amount")), c.param("currency"),
                    c.param("returnUrl") != null ? c.param("returnUrl") : getUrl() + "/merchant/" + c.group(1) + "/return");
            return billJson(bill);
        });
        on("POST", "/merchant/([^/]+)/return", c -> {
            Txn txn = txns.get(str(c.json(), "transactionId", ""));
            if (txn == null || txn.merchant != merchant(c.group(1))) throw new Failure(404, "Not a transaction of this merchant");
            return obj("transactionId", txn.id, "status", txn.status);
        });
        on("POST", "/moto/makePayment", c -> {
            JsonObject request = flat(c.json());
            try {
                Txn txn = cardPayment(request);
                return payment(txn, "Transaction successful").toString();
            } catch (Failure f) {
                return "<html><body><h2>Access is denied</h2>\n<div class=\"transDetails\">\n" + f.getMessage()
                        + "</div>\n</body></html>";
            }
        });
        on("POST", "/service/moto/authorize/struct/payment", c -> {
            JsonObject request = flat(c.json());
            if (!request.has("cardNo") && request.has("extraInfoMap")) { // a saved card, named by its token
                String[] saved = savedCard(str(request.getAsJsonObject("extraInfoMap"), "paymentToken", ""));
                request.addProperty("cardNo", saved[0]);
                request.addProperty("expiry", saved[1]);
            }
            Txn txn = cardPayment(request);
            return obj("txnStatus", txn.status, "pgTxnId", txn.pgTxnId, "merchantTransactionId", txn.id,
                    "responseMessage", "Transaction successful");
        });
        on("POST", "/[^/]+/dynamicpricing/performDynamicPricing", c -> {
            JsonObject request = flat(c.json());
            Txn bill = openBill(request);
            if (!signature(bill).equals(str(request, "signature", ""))) throw new Failure(403, "Bill signature does not match");
            // The merchants of this stand-in run no offers, so the amount stays the bill's.
            return obj("originalAmount", amount(bill.amount, bill.currency), "alteredAmount", amount(bill.amount, bill.currency),
                    "offerToken", bill.id, "message", "No offer applies to this payment");
        });
    }

    // ---------------------------------------------------------------- wallet gateway, card gateway

    private void walletAndCardRoutes() {
        on("POST", "/wallet/v1/orangepocket/profile/fetchConsumerProfile", c -> {
            User user = c.user();
            positive(c.need("amount"));
            JsonArray list = new JsonArray();
            list.add(obj("paymentMode", "PREPAID_CARD", "name", "Wallet cash", "amount", amount(user.balance, "INR")));
            List<JsonObject> saved = new ArrayList<>(user.options.values());
            JsonObject preferred = user.options.get(user.defaultOption);
            if (preferred != null && saved.remove(preferred)) saved.add(0, preferred); // the default first
            for (JsonObject option : saved) list.add(option);
            return obj("paymentOptionsList", list, "userDetails", userJson(user));
        });
        on("POST", "/rest/v1/orangepocket/pay", c -> {
            User user = c.user();
            Txn bill = openBill(flat(c.json()));
            String status = "SUCCESSFUL", description = "Transaction successful";
            if (user.balance.compareTo(bill.amount) < 0) {
                status = "FAILED";
                description = "Insufficient balance";
                bill.status = "FAILED";
            } else {
                settle(bill, user, debit(user, bill.amount));
            }
            return charge(bill, user, status, description);
        });
        on("POST", "/rest/wallet/pay/cancel", c -> {
            JsonObject request = flat(c.json());
            Txn txn = cancel(request);
            return charge(txn, txn.user, "CANCELLED", "Transaction cancelled");
        });
        on("POST", "/cards-gateway/rest/cardspg/mpi/bk(/cardtoken)?", c -> {
            JsonObject request = c.json();
            if (c.group(1) != null) {
                String[] saved = savedCard(str(request.getAsJsonObject("extraInfoMap"), "paymentToken", ""));
                request.addProperty("cardNo", saved[0]);
                request.addProperty("expiry", saved[1]);
            }
            Txn txn = cardPayment(request);
            return obj("redirectUrl", txn.returnUrl, "merchantTransactionId", txn.id, "responseCode", "0",
                    "responseMessage", "Transaction successful");
        });
        on("POST", "/cards-gateway/rest/cardspg/cancelOngoingTransaction", c -> {
            Txn txn = cancel(c.json());
            return obj("merchantTransactionId", txn.id, "responseCode", "0", "responseMessage", "Transaction cancelled");
        });
    }

    /** Pays an open bill with a card from the (flattened) gateway request. */
    private Txn cardPayment(JsonObject request) {
        Txn bill = openBill(request);
        card(str(request, "cardNo", ""), str(request, "expiry", ""));
        if (!str(request, "cvv", "").matches("[0-9]{3,4}")) throw new Failure(400, "Invalid CVV");
        User payer = bill.user; // a load bill credits its wallet
        if (payer != null) payer.balance = payer.balance.add(bill.amount);
        settle(bill, payer, payer == null ? BigDecimal.ZERO : bill.amount);
        return bill;
    }

    /** Cancels a merchant's open or paid transaction, undoing what it did to the wallet. */
    private Txn cancel(JsonObject request) {
        Txn txn = txns.get(str(request, "merchantTransactionId", ""));
        if (txn == null || txn.merchant == null || !txn.merchant.accessKey.equals(str(request, "merchantAccessKey", ""))) {
            throw new Failure(404, "No such transaction of this merchant");
        }
        if (txn.status.equals("CANCELLED")) throw new Failure(409, "Transaction is already cancelled");
        if (txn.user != null) txn.user.balance = txn.user.balance.subtract(txn.walletChange);
        txn.walletChange = BigDecimal.ZERO;
        txn.status = "CANCELLED";
        return txn;
    }

    // ---------------------------------------------------------------- state helpers

    private Txn bill(Merchant merchant, BigDecimal value, String currency, String returnUrl) {
        Txn txn = new Txn(merchant, value, currency == null || currency.isEmpty() ? "INR" : currency, returnUrl);
        txns.put(txn.id, txn);
        return txn;
    }

    /** The open bill a (flattened) payment request names, its merchant key and amount checked. */
    private Txn openBill(JsonObject request) {
        Txn bill = txns.get(str(request, "merchantTransactionId", ""));
        if (bill == null || bill.merchant == null || !"PENDING".equals(bill.status)) throw new Failure(404, "No open bill for this payment");
        if (!bill.merchant.accessKey.equals(str(request, "merchantAccessKey", ""))) {
            throw new Failure(403, "Merchant access key does not match the bill");
        }
        String value = str(request, "amount", str(request, "originalAmount", null));
        if (value != null && bill.amount.compareTo(positive(value)) != 0) throw new Failure(400, "Amount does not match the bill");
        return bill;
    }

    private static String signature(Txn bill) throws Exception {
        return hmac(bill.merchant.secretKey, bill.merchant.accessKey + bill.id + money(bill.amount) + bill.currency);
    }

    private JsonObject billJson(Txn bill) throws Exception {
        return obj("merchantTxnId", bill.id, "amount", amount(bill.amount, bill.currency),
                "merchantAccessKey", bill.merchant.accessKey, "requestSignature", signature(bill),
                "returnUrl", bill.returnUrl, "notifyUrl", bill.returnUrl);
    }

    private void settle(Txn txn, User payer, BigDecimal walletChange) {
        txn.walletChange = walletChange;
        txn.status = "SUCCESSFUL";
        txn.user = payer;
        txn.pgTxnId = "PG" + txn.id.substring(2);
    }

    /** Takes the value from the wallet; answers the change. */
    private static BigDecimal debit(User user, BigDecimal value) {
        if (user.balance.compareTo(value) < 0) throw new Failure(400, "Insufficient balance in your wallet");
        user.balance = user.balance.subtract(value);
        return value.negate();
    }

    private User byMobile(String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        for (User user : users.values()) {
            String own = user.mobile == null ? "" : user.mobile.replaceAll("[^0-9]", "");
            if (own.length() >= 10 && digits.endsWith(own.substring(own.length() - 10))) return user;
        }
        return null;
    }

    private Merchant merchant(String vanity) {
        Merchant merchant = merchants.get(vanity);
        if (merchant == null) throw new Failure(404, "Unknown merchant " + vanity);
        return merchant;
    }

    /** The number and expiry of a saved card, found by its token. */
    private String[] savedCard(String token) {
        if (!vault.containsKey(token)) throw new Failure(404, "No saved card for token " + token);
        return vault.get(token);
    }

    /**
     * Saves a card or bank option (a card's number and expiry checked, its number kept masked) and
     * answers its token; an option that already carries one of the user's tokens is kept as it is.
     */
    private String save(User user, JsonObject option) {
        String token = str(option, "token", null);
        if (token != null && user.options.containsKey(token)) return token;
        JsonObject saved = option.deepCopy();
        saved.remove("defaultOption");
        String mode = str(option, "paymentMode", "");
        String number = str(option, "cardNumber", null);
        if (mode.endsWith("_CARD") && !mode.equals("PREPAID_CARD") && number != null) {
            card(number, str(option, "cardExpiry", ""));
            saved.addProperty("cardNumber", mask(number));
            saved.addProperty("cardScheme", scheme(number.replaceAll("[ -]", "")));
        } else if (!mode.equals("NET_BANKING") || !bankHealth.containsKey(str(option, "bankCID", ""))) {
            throw new Failure(400, "Only a card with its number or a known net banking bank can be saved");
        }
        token = id();
        saved.addProperty("token", token);
        user.options.put(token, saved);
        if (number != null) vault.put(token, new String[]{number, str(option, "cardExpiry", "")});
        return token;
    }

    private static JsonObject userJson(User user) {
        return obj("email", user.email, "mobileNo", user.mobile, "firstName", user.firstName, "lastName", user.lastName);
    }

    private static JsonObject payment(Txn txn, String message) {
        return obj("transactionId", txn.id, "status", txn.status, "message", message, "amount", amount(txn.amount, txn.currency));
    }

    private static JsonObject charge(Txn bill, User user, String status, String description) {
        JsonObject msg = obj("description", description, "merchantTransactionId", bill.id, "amount", money(bill.amount),
                "currency", bill.currency, "userDetails", user == null ? null : userJson(user), "pgTxnId", bill.pgTxnId,
                "transactionCustomParameter", new JsonArray());
        JsonArray details = new JsonArray();
        details.add(obj("paymentMode", "PREPAID_CARD", "amount", money(bill.amount), "currency", bill.currency));
        return obj("redirectUrl", bill.returnUrl, "responseCode", "SUCCESSFUL".equals(status) ? "0" : "1",
                "txnStatus", status, "txnMsg", msg, "paymentDetailsLst", details);
    }

    /**
     * Card scheme and type from the leading digits (the issuer ranges of each scheme), and the
     * issuing bank's net banking OTP when its BIN is registered.
     */
    private JsonObject bin(String number) {
        String scheme = scheme(number);
        String type = scheme.equals("MAESTRO") || scheme.equals("RUPAY") ? "DEBIT" : "CREDIT";
        return obj("cardScheme", scheme, "cardType", type, "netBankForOTP", issuers.get(number.substring(0, 6)));
    }

    private static String scheme(String n) {
        int two = Integer.parseInt(n.substring(0, 2)), four = Integer.parseInt(n.substring(0, 4));
        if (n.startsWith("4")) return "VISA";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "MASTERCARD";
        if (two == 34 || two == 37) return "AMEX";
        if (two == 36 || two == 38 || (four >= 3000 && four <= 3059)) return "DINERS";
        if (two == 35) return "JCB";
        if (n.startsWith("6011") || two == 65) return n.startsWith("6521") || n.startsWith("6522") ? "RUPAY" : "DISCOVER";
        if (two == 60 || two == 81 || two == 82 || n.startsWith("508")) return "RUPAY";
        if (two == 50 || (two >= 56 && two <= 69)) return "MAESTRO";
        throw new Failure(400, "Unknown card range " + n.substring(0, 6));
    }

    /** Refuses a card number that fails the Luhn check, or an expiry (MM/YYYY) in the past. */
    private static void card(String number, String expiry) {
        String digits = number.replaceAll("[ -]", "");
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (d < 0 || d > 9) throw new Failure(400, "Invalid card number");
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        if (digits.length() < 12 || sum % 10 != 0) throw new Failure(400, "Invalid card number");
        Matcher m = Pattern.compile("(\\d{1,2})/(\\d{2,4})").matcher(expiry);
        if (!m.matches()) throw new Failure(400, "Invalid card expiry " + expiry);
        int year = Integer.parseInt(m.group(2)) + (m.group(2).length() == 2 ? 2000 : 0);
        Calendar now = Calendar.getInstance();
        if (year * 12 + Integer.parseInt(m.group(1)) < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw new Failure(400, "Card has expired");
        }
    }

    private static String mask(String number) {
        String digits = number.replaceAll("[ -]", "");
        return digits.substring(0, 6) + "XXXXXX" + digits.substring(digits.length() - 4);
    }

    /**
     * Flattens a gateway request: the SDK's newer request form (merchantTxnId, amount{value,
     * currency}, paymentToken{...}) is read under the converter's flat keys as well.
     */
    private static JsonObject flat(JsonObject in) {
        JsonObject out = in.deepCopy();
        if (in.has("merchantTxnId")) out.addProperty("merchantTransactionId", str(in, "merchantTxnId", ""));
        for (String key : new String[]{"amount", "originalAmount"}) {
            if (in.has(key) && in.get(key).isJsonObject()) out.addProperty(key, str(in.getAsJsonObject(key), "value", ""));
        }
        if (in.has("requestSignature")) out.addProperty("signature", str(in, "requestSignature", ""));
        JsonObject token = in.has("paymentToken") && in.get("paymentToken").isJsonObject() ? in.getAsJsonObject("paymentToken") : null;
        JsonObject mode = token != null && token.has("paymentMode") ? token.getAsJsonObject("paymentMode") : null;
        if (mode != null) {
            out.addProperty("cardNo", str(mode, "number", ""));
            out.addProperty("cvv", str(mode, "cvv", ""));
            out.addProperty("expiry", str(mode, "expiry", ""));
        }
        return out;
    }

    private static BigDecimal positive(String value) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Invalid amount " + value);
        }
        if (amount.signum() <= 0) throw new Failure(400, "Amount should be greater than 0");
        return amount;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject amount(BigDecimal value, String currency) {
        return obj("value", money(value), "currency", currency);
    }

    private static String hmac(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    protected static String str(JsonObject o, String key, String fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    protected static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    protected static String bearer(String header) {
        return header == null ? "" : header.replaceFirst("(?i)^bearer\\s+", "").trim();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** Adds a route; the regex must match the whole path, its groups are given to the route. */
    protected void on(String method, String regex, Route route) {
        routes.add(new Object[]{method, Pattern.compile(regex), route});
    }

    /** One request as a route sees it. */
    protected class Call {
        final HttpExchange exchange;
        final String body;
        final Map<String, String> form = new LinkedHashMap<>();
        Matcher match;

        Call(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.body = body;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        /** URL-encoded pairs of k=v joined by '&'. */
        private void parse(String text) {
            if (text == null) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }

        private String decode(String value) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                return value;
            }
        }

        String group(int i) {
            return match.group(i);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            String value = form.get(name);
            return value == null || value.isEmpty() || value.equals("null") ? null : value;
        }

        String need(String name) {
            String value = param(name);
            if (value == null) throw new Failure(400, name + " is missing");
            return value;
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (Exception e) {
                throw new Failure(400, "The body is not a JSON object");
            }
        }

        /** The live token of the Authorization header. */
        Token token() {
            Token token = tokens.get(bearer(header("Authorization")));
            if (token == null || "refresh".equals(token.scope)) throw new Failure(401, "error_description", "Invalid access token");
            if (token.expiry <= System.currentTimeMillis() / 1000) throw new Failure(401, "error_description", "Access token expired");
            return token;
        }

        /** The user the Authorization bearer token belongs to. */
        User user() {
            return token().user;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object out;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            Call call = new Call(exchange, body);
            Route route = null;
            boolean pathKnown = false;
            for (Object[] r : routes) {
                Matcher m = ((Pattern) r[1]).matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (r[0].equals(exchange.getRequestMethod())) {
                        route = (Route) r[2];
                        call.match = m;
                        break;
                    }
                }
            }
            if (route == null) throw new Failure(pathKnown ? 405 : 404, "No " + exchange.getRequestMethod() + " " + path);
            synchronized (this) {
                out = route.handle(call);
            }
        } catch (Failure f) {
            status = f.status;
            out = obj(f.key, f.getMessage());
        } catch (Exception e) {
            status = 400;
            out = obj("errorMessage", String.valueOf(e.getMessage()));
        }
        byte[] bytes = out == null ? new byte[0] : out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (out instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    /** Starts the stand-in: java ... PaymentServer [port [vanity [merchant name]]]. */
    public static void main(String[] args) throws IOException {
        PaymentServer server = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.addMerchant(args.length > 1 ? args[1] : "testmerchant", args.length > 2 ? args[2] : "Test Merchant");
        server.start();
        System.out.println("Payments stand-in listening at " + server.getUrl());
    }
}
