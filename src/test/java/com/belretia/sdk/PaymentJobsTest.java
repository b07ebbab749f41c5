/*
 * Drives the wallet, card, subscription, payment-option and gateway calls of one CitrusClient
 * against a PaymentServer, with a fresh server and client made in setUp for each test. Every
 * client call takes an Answer callback, and the ok and refused helpers wait on it and assert
 * success or error, so each step finishes before the next begins. Helpers such as signUp, pay,
 * balance and bill wrap the common calls. The balance checks after each payment trace how money
 * moves from step to step. The static users counter grows with each sign-up, so successive
 * sign-ups get distinct emails and mobiles.
 */
package com.belretia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belretia.sdk.SdkExample.Answer;
import com.belretia.sdk.classes.AllBanksHealth;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.BCCancelResponse;
import com.belretia.sdk.classes.BCResponse;
import com.belretia.sdk.classes.BinServiceResponse;
import com.belretia.sdk.classes.CardBinDetails;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.classes.PGHealth;
import com.belretia.sdk.classes.PGHealthResponse;
import com.belretia.sdk.classes.StructResponsePOJO;
import com.belretia.sdk.classes.UpdateSubscriptionRequest;
import com.belretia.sdk.dynamicPricing.DynamicPricingRequestType;
import com.belretia.sdk.dynamicPricing.DynamicPricingResponse;
import com.belretia.sdk.model.WalletChargeResponse;
import com.belretia.sdk.otp.NetBankOtpType;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.NetbankingOption;
import com.belretia.sdk.payment.PaymentBill;
import com.belretia.sdk.payment.PaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.response.CitrusResponse;
import com.belretia.sdk.response.PaymentResponse;
import com.belretia.sdk.response.SubscriptionResponse;
import com.belretia.sdk.ui.StandIn;
import com.belretia.stub.PaymentServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The wallet, payment and gateway calls through CitrusClient, against the payments stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Counts sign-ups. Its value is built into each new user's email and mobile.
     */
    private static int users;
    private PaymentServer server;
    private CitrusClient client;
    private String billUrl;

    /** Awaits an answer that must be a success, and gives its value. */
    private static <T> T ok(Answer<T> answer) throws InterruptedException {
        answer.await();
        // If the call failed, the error's message becomes the assertion message, so a broken step
        // shows the server's reason rather than a bare null check.
        assertNull(answer.error == null ? null : answer.error.getMessage(), answer.error);
        // await gives up after its time limit even with no answer, so this catches a call that
        // never called back.
        assertTrue("no answer", answer.done);
        // This can be null on success when a call answers with no value, as the final
        // subscriptions listing does.
        return answer.value;
    }

    /** Awaits an answer that must be an error, and gives its message. */
    private static String refused(Answer<?> answer) throws InterruptedException {
        // await returns the same Answer, so its error is read straight off it. A success or a
        // timeout both leave the error null and fail here.
        assertNotNull("refused", answer.await().error);
        return answer.error.getMessage();
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        client = StandIn.client();
        // Each test's bill requests go to this merchant bill endpoint on the fresh server.
        billUrl = server.getUrl() + "/merchant/shop/bill";
    }

    /** Signs up (and so signs in) a new wallet user; returns the email. */
    private String signUp() throws InterruptedException {
        users++;
        String email = "user" + users + "@x.in";
        Answer<CitrusResponse> signedIn = new Answer<>();
        // A successful sign-up leaves the client signed in as this user, and the wallet calls that
        // follow rely on that.
        client.signUp(email, "98765" + String.format("%05d", users), "secret1", "India", "Asha", "Rao", true, true, signedIn);
        ok(signedIn);
        return email;
    }

    private static CardOption card(String cvv) {
        // A credit card with an expiry far in the future. The cvv comes from the caller, and null
        // gives a card with no cvv.
        CardOption card = new CardOption(CardOption.CREDIT_CARD, "Asha Rao", "4111111111111111", "12/2099", "VISA");
        card.setCvv(cvv);
        return card;
    }

    /**
     * Pays through simpliPay and asserts success. Refusals use the Answer-based form written
     * inline instead.
     */
    private TransactionResponse pay(PaymentType type) throws InterruptedException {
        Answer<TransactionResponse> paid = new Answer<>();
        client.simpliPay(type, paid);
        return ok(paid);
    }

    private double balance() throws InterruptedException {
        Answer<Amount> balance = new Answer<>();
        client.getBalance(balance);
        // The balance comes back as an Amount and is read as a double, so tests compare it with a
        // small tolerance.
        return ok(balance).getValueAsDouble();
    }

    private PaymentBill bill(String amount) throws InterruptedException {
        Answer<PaymentBill> bill = new Answer<>();
        // Creates a bill on the merchant bill endpoint for the given amount. The third argument is
        // passed as null.
        client.createPaymentBill(billUrl, new Amount(amount), null, bill);
        return ok(bill);
    }

    private static JsonObject json(Object o) {
        // Turns any object into a Gson tree. getAsJsonObject throws if the object does not
        // serialise to a JSON object.
        return new Gson().toJsonTree(o).getAsJsonObject();
    }

    /** A payment request in the converter's input form: the bill, the user, the card. */
    private static String gatewayRequest(PaymentBill bill, String paymentToken) {
        // Starts from the bill's own fields, then adds userDetails and paymentToken as parsed JSON
        // so they nest as objects rather than quoted strings. The paymentToken holds either a card
        // under paymentMode or a saved card's id and cvv.
        JsonObject request = json(bill);
        request.add("userDetails", JsonParser.parseString("{\"email\":\"a@x.in\",\"address\":{}}"));
        request.add("paymentToken", JsonParser.parseString(paymentToken));
        return request.toString();
    }

    @Test
    public void loadMoneyRaisesTheBalance() throws Exception {
        signUp();
        TransactionResponse loaded = pay(new PaymentType.LoadMoney(new Amount("150"), server.getUrl() + "/done", card("123")));
        assertEquals(TransactionResponse.TransactionStatus.SUCCESSFUL, loaded.getTransactionStatus());
        assertNotNull(loaded.getTransactionId());
        // Loading 150 by card into an empty wallet must leave exactly 150, and getBalance and
        // fetchWalletBalance must both report it.
        assertEquals(150.0, balance(), 0.001);
        Answer<Amount> wallet = new Answer<>();
        client.fetchWalletBalance(wallet);
        assertEquals(150.0, ok(wallet).getValueAsDouble(), 0.001);
    }

    @Test
    public void payingFromTheWalletOrByCardAndSendingMoney() throws Exception {
        signUp();
        pay(new PaymentType.LoadMoney(new Amount("100"), server.getUrl() + "/done", card("123")));

        // Only 100 was loaded, so a wallet payment of 500 is refused with the insufficient-balance
        // message and nothing moves.
        Answer<TransactionResponse> tooMuch = new Answer<>();
        client.simpliPay(new PaymentType.CitrusCash(new Amount("500"), billUrl), tooMuch);
        assertEquals("The balance in your Citrus Cash account is insufficient. Please load money.", refused(tooMuch));
        // A payment of 40 goes through: 100 - 40 = 60.
        assertEquals(TransactionResponse.TransactionStatus.SUCCESSFUL, pay(new PaymentType.CitrusCash(new Amount("40"), billUrl)).getTransactionStatus());
        assertEquals(60.0, balance(), 0.001);

        // A card payment of a merchant's bill leaves the wallet as it is.
        pay(new PaymentType.PGPayment(new Amount("25"), billUrl, card("123"), new CitrusUser("a@x.in", "9876500000")));
        // The same card payment, built from a bill object rather than an amount and bill URL, and
        // with no user details.
        pay(new PaymentType.PGPayment(bill("5"), card("123"), null));
        assertEquals(60.0, balance(), 0.001);

        // A second account on the server to send money to. It is found once by email and once by
        // mobile.
        server.addUser("friend@x.in", "9811111111", "pw");
        Answer<PaymentResponse> byEmail = new Answer<>();
        client.makePayment(new Amount("10"), new CitrusUser("friend@x.in", null), "thanks", byEmail);
        ok(byEmail);
        Answer<PaymentResponse> byMobile = new Answer<>();
        client.payAmount(new Amount("5"), "9811111111", "thanks", byMobile);
        ok(byMobile);
        // Sending 10 and then 5 takes the wallet from 60 down to 45.
        assertEquals(45.0, balance(), 0.001);

        // A bill paid once is refused by the server the second time, and the caller hears so.
        PaymentBill paidOnce = bill("5");
        pay(new PaymentType.CitrusCash(paidOnce));
        Answer<TransactionResponse> again = new Answer<>();
        client.simpliPay(new PaymentType.CitrusCash(paidOnce), again);
        assertEquals("No open bill for this payment", refused(again));
    }

    @Test
    public void cashOutChecksAmountAndBalance() throws Exception {
        signUp();
        pay(new PaymentType.LoadMoney(new Amount("100"), server.getUrl() + "/done", card("123")));
        Answer<CitrusResponse> saved = new Answer<>();
        // The 30 stored with these cashout details is the amount the final cashout uses.
        client.saveCashoutInfo(new CashoutInfo(new Amount("30"), "Asha Rao", "001122334455", "HDFC0000123"), saved);
        ok(saved);
        Answer<CashoutInfo> info = new Answer<>();
        client.getCashoutInfo(info);
        assertEquals("001122334455", ok(info).getAccountNo());

        Answer<PaymentResponse> zero = new Answer<>();
        // A zero amount is refused on its own, before the balance matters.
        client.cashout(new CashoutInfo(new Amount("0"), "Asha Rao", "001122334455", "HDFC0000123"), zero);
        assertEquals("Amount should be greater than 0", refused(zero));
        Answer<PaymentResponse> tooMuch = new Answer<>();
        // 500 is more than the 100 loaded, so this cashout fails too.
        client.cashout(new CashoutInfo(new Amount("500"), "Asha Rao", "001122334455", "HDFC0000123"), tooMuch);
        refused(tooMuch);
        Answer<PaymentResponse> out = new Answer<>();
        // Cashes out the stored details as fetched, with their 30: 100 - 30 = 70.
        client.cashout(info.value, out);
        ok(out);
        assertEquals(70.0, balance(), 0.001);
    }

    @Test
    public void subscriptionsAreCreatedUpdatedListedAndDeactivated() throws Exception {
        signUp();
        Answer<SubscriptionResponse> created = new Answer<>();
        // Creates a subscription on a card. Its id drives every later call in this test.
        client.createSubscription(new SubscriptionRequest("4111111111111111", "12/2099", "Asha Rao", "AUTH1", "100", "500", "autoLoad"), created);
        String id = ok(created).getSubscriptionId();

        Answer<SubscriptionResponse> updated = new Answer<>();
        client.updateSubscription(new UpdateSubscriptionRequest(id, "200", "600", null), updated);
        // The load amount comes back with two decimals: 600 is sent and 600.00 is read.
        assertEquals("600.00", ok(updated).getLoadAmount());
        Answer<SubscriptionResponse> modified = new Answer<>();
        // modifySubscription also carries a new auth value, where updateSubscription was given
        // null.
        client.modifySubscription(new UpdateSubscriptionRequest(id, "300", "700", "AUTH2"), modified);
        ok(modified);
        Answer<SubscriptionResponse> listed = new Answer<>();
        client.getSubscriptions(listed);
        // The listing reflects the latest change, so the threshold reads 300.00 rather than the
        // earlier 200.
        assertEquals("300.00", ok(listed).getThresholdAmount());

        Answer<SubscriptionResponse> deactivated = new Answer<>();
        client.getSubscription(id, deactivated);
        // After fetching the subscription by its id, the test expects it to report Inactive, and
        // the listing to be empty from then on.
        assertEquals("Inactive", ok(deactivated).getStatus());
        Answer<SubscriptionResponse> none = new Answer<>();
        client.getSubscriptions(none);
        // An empty listing answers with success and a null value, not with an error.
        assertNull(ok(none));
    }

    @Test
    public void paymentOptionsAreListedSavedMadeDefaultAndDeleted() throws Exception {
        String email = signUp();
        Answer<MerchantPaymentOption> merchant = new Answer<>();
        client.getMerchantPaymentOptions(merchant);
        // The server's merchant options list five net-banking banks.
        assertEquals(5, ok(merchant).getNetbankingOptionList().size());
        Answer<MerchantPaymentOption> load = new Answer<>();
        client.getLoadMoneyPaymentOptions(load);
        // getPaymentOption for a LoadMoney type must give the same options that
        // getLoadMoneyPaymentOptions fetched.
        assertEquals(ok(load), client.getPaymentOption(new PaymentType.LoadMoney(new Amount("1"), "r", card(null))));

        Answer<CitrusResponse> badCard = new Answer<>();
        client.savePaymentOption(new CardOption(CardOption.DEBIT_CARD, "Asha Rao", "4111111111111112", "01/2001", null), badCard);
        // The card has both a bad number and a past expiry, and the refusal joins both reasons in
        // one message.
        assertEquals("Invalid card number. Invalid or past expiry date.", refused(badCard));
        Answer<CitrusResponse> saved = new Answer<>();
        client.savePaymentOption(card(null), saved);
        ok(saved);
        Answer<SaveCardResponse> savedCard = new Answer<>();
        // loadPaymentOption adds a second card and answers with a SaveCardResponse rather than a
        // plain CitrusResponse.
        client.loadPaymentOption(new CardOption(CardOption.DEBIT_CARD, "Asha Rao", "5555555555554444", "11/2099", "MASTERCARD"), savedCard);
        ok(savedCard);
        Answer<List> wallet = new Answer<>();
        client.getWallet(wallet);
        assertEquals(3, ok(wallet).size()); // wallet cash and the two cards

        // Index 2 is the third wallet entry, one of the two saved cards. It is made default, then
        // deleted, which leaves two entries.
        PaymentOption second = (PaymentOption) wallet.value.get(2);
        Answer<CitrusResponse> madeDefault = new Answer<>();
        client.updatePaymentOption(second, madeDefault);
        ok(madeDefault);
        Answer<CitrusResponse> deleted = new Answer<>();
        client.deletePaymentOption(second, deleted);
        ok(deleted);
        Answer<List> after = new Answer<>();
        client.getWallet(after);
        assertEquals(2, ok(after).size());
        // The user held by the client is the one who signed up in this test.
        assertEquals(email, client.getCitrusUser().getEmailId());
        signUp();
        assertNull(client.getCitrusUser()); // the next user pays without the last one's details
    }

    @Test
    public void cardAndGatewayInformation() throws Exception {
        // Maps the six-digit prefix of the test card number to an issuing bank, so the BIN lookup
        // below can report that bank.
        server.addIssuer("411111", "ICICI");
        Answer<BinServiceResponse> bin = new Answer<>();
        client.getBinDetails(card(null), bin);
        assertEquals("VISA", json(ok(bin)).get("cardScheme").getAsString());
        // The BIN lookup also sets the client's net-banking OTP type from the issuer. resetOtpType
        // returns it to UNKNOWN.
        assertEquals(NetBankOtpType.ICICI, client.getNetBankType());
        client.resetOtpType();
        assertEquals(NetBankOtpType.UNKNOWN, client.getNetBankType());
        Answer<CardBinDetails> type = new Answer<>();
        // Another prefix, looked up by its digits alone, is reported as a credit card.
        client.getCardBinDetails("555555", type);
        assertEquals("CREDIT", ok(type).getCardType());

        Answer<PGHealthResponse> health = new Answer<>();
        client.checkPgHealth(new NetbankingOption("ICICI Bank", "CID001"), health);
        assertEquals(PGHealth.GOOD, ok(health).getHealth());
        // After resetCache, the shared AllBanksHealth instance is read until its JSON includes
        // bank CID005. The loop idles the main looper so pending answers are delivered, and stops
        // after 20 seconds.
        client.resetCache();
        long deadline = System.currentTimeMillis() + 20000;
        while (json(AllBanksHealth.getInstance()).toString().indexOf("CID005") < 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(json(AllBanksHealth.getInstance()).toString().contains("CID005"));

        Answer<String> name = new Answer<>();
        // getMerchantKey answers with the name the server holds for the merchant.
        client.getMerchantKey(name);
        assertEquals("Corner Shop", ok(name));
        Answer<String> paid = new Answer<>();
        // A card with a valid cvv is paid through getPgInfo. The raw answer text carries the
        // status.
        client.getPgInfo(gatewayRequest(bill("9"), "{\"paymentMode\":{\"number\":\"4111111111111111\",\"cvv\":\"123\",\"expiry\":\"12/2099\"}}"), paid);
        assertTrue(ok(paid).contains("SUCCESSFUL"));
        Answer<String> badCvv = new Answer<>();
        client.getPgInfo(gatewayRequest(bill("9"), "{\"paymentMode\":{\"number\":\"4111111111111111\",\"cvv\":\"48\",\"expiry\":\"12/2099\"}}"), badCvv);
        // The same request with a two-digit cvv is refused with Invalid CVV.
        assertEquals("Invalid CVV", refused(badCvv));
        Answer<StructResponsePOJO> moto = new Answer<>();
        // makeMotoPayment takes the request already flattened by PaymentRequestConverter. That is
        // why this token also carries card type and scheme, which the converter reads.
        client.makeMotoPayment(PaymentRequestConverter.convertRequest(gatewayRequest(bill("8"), "{\"paymentMode\":{\"type\":\"credit\",\"scheme\":\"VISA\",\"number\":\"4111111111111111\",\"cvv\":\"123\",\"expiry\":\"12/2099\"}}")).toString(), moto);
        assertEquals("SUCCESSFUL", ok(moto).getTxnStatus());
    }

    @Test
    public void billsAndDynamicPricing() throws Exception {
        PaymentBill bill = bill("12");
        // Bill amounts are formatted to two decimals, so 12 becomes 12.00.
        assertEquals("12.00", bill.getAmount().getValue());
        DynamicPricingRequestType type = new DynamicPricingRequestType(new Amount("12"), card(null), null);
        Answer<DynamicPricingResponse> priced = new Answer<>();
        client.getDynamicPricing(type, bill, priced);
        // The priced amount equals the bill's 12.00, so the server leaves the price of this card
        // payment unchanged.
        assertEquals("12.00", ok(priced).getAlteredAmount().getValue());
        Answer<DynamicPricingResponse> byCode = new Answer<>();
        // The by-code form takes the bill URL instead of a bill object.
        client.getDynamicPricingByCode(type, billUrl, byCode);
        assertEquals("12.00", ok(byCode).getOriginalAmount().getValue());
    }

    @Test
    public void walletGatewayChargesAndCancels() throws Exception {
        signUp();
        pay(new PaymentType.LoadMoney(new Amount("50"), server.getUrl() + "/done", card("123")));
        PaymentBill bill = bill("20");
        Answer<WalletChargeResponse> charged = new Answer<>();
        // The bill is sent as its Gson JSON. Charging 20 to a wallet holding 50 leaves 30.
        client.getWalletDetails(new Gson().toJson(bill), charged);
        assertEquals(TransactionResponse.TransactionStatus.SUCCESSFUL, ok(charged).getStatus());
        assertEquals(30.0, balance(), 0.001);
        Answer<WalletChargeResponse> cancelled = new Answer<>();
        // The cancel request is the same bill's JSON with amount removed. Cancelling returns the
        // 20, bringing the wallet back to 50.
        JsonObject cancel = json(bill);
        cancel.remove("amount");
        client.fetchWalletInfo(cancel.toString(), cancelled);
        assertEquals(TransactionResponse.TransactionStatus.CANCELLED, ok(cancelled).getStatus());
        assertEquals(50.0, balance(), 0.001);
        // A response whose responseCode is 1 parses to null instead of an object.
        assertNull(WalletChargeResponse.fromJson("{\"responseCode\":\"1\"}"));
    }

    @Test
    public void cardGatewayPaysByNumberOrTokenAndCancels() throws Exception {
        Answer<BCResponse> paid = new Answer<>();
        client.getBcInfo(gatewayRequest(bill("7"), "{\"paymentMode\":{\"type\":\"credit\",\"scheme\":\"VISA\",\"number\":\"4111111111111111\",\"cvv\":\"123\",\"expiry\":\"12/2099\"}}"), paid);
        // A card given by number is charged through getBcInfo, and a responseCode of 0 marks
        // success.
        assertEquals("0", ok(paid).getResponseCode());

        signUp();
        Answer<SaveCardResponse> saved = new Answer<>();
        client.loadPaymentOption(card(null), saved);
        String token = ok(saved).getToken();
        Answer<BCResponse> byToken = new Answer<>();
        // The saved card is then paid through getBcDetails by its token id and cvv, with no card
        // number sent.
        client.getBcDetails(gatewayRequest(bill("6"), "{\"cvv\":\"123\",\"id\":\"" + token + "\"}"), byToken);
        ok(byToken);

        JsonObject open = json(bill("5"));
        open.remove("amount");
        Answer<BCCancelResponse> cancelled = new Answer<>();
        // An open bill is cancelled by its fields without the amount, and this too answers with
        // responseCode 0.
        client.cancelBc(open.toString(), cancelled);
        assertEquals("0", ok(cancelled).getResponseCode());
    }

    @Test
    public void simpliPayPaysASavedCardByItsTokenAndReportsOneErrorForARefusedCard() throws Exception {
        signUp();
        Answer<SaveCardResponse> saved = new Answer<>();
        client.loadPaymentOption(card(null), saved);
        // Builds a card option holding only a mode and a token, the way a saved card appears, then
        // adds a cvv. simpliPay pays it, and the balance reaches 20.
        CardOption savedCard = new Gson().fromJson("{\"paymentMode\":\"CREDIT_CARD\",\"token\":\"" + ok(saved).getToken() + "\"}", CardOption.class);
        savedCard.setCvv("321");
        pay(new PaymentType.LoadMoney(new Amount("20"), server.getUrl() + "/done", savedCard));
        assertEquals(20.0, balance(), 0.001);

        Answer<TransactionResponse> noCvv = new Answer<>();
        // The same load with a card that has no cvv is refused with Invalid CVV.
        client.simpliPay(new PaymentType.LoadMoney(new Amount("20"), server.getUrl() + "/done", card(null)), noCvv);
        assertEquals("Invalid CVV", refused(noCvv));
        Answer<TransactionResponse> noBill = new Answer<>();
        // A card payment against an address that serves no bill is refused.
        client.simpliPay(new PaymentType.PGPayment(new Amount("5"), server.getUrl() + "/nobill", card("123"), null), noBill);
        refused(noBill);
        // Neither refusal changed the balance.
        assertEquals(20.0, balance(), 0.001);
    }
}
