/*
 * Drives the SDK's presenters, and one model, with a single dynamic proxy cast to whichever view
 * interface each one expects. The proxy logs every call as a name plus its arguments in calls, and
 * keeps the latest arguments for each method name in args. Outcomes that happen synchronously,
 * such as validation errors, are checked with lastCall. Answers from the server are checked with
 * await, which clears a name's entry and then idles the main looper until that method is called
 * again. Tests that need a user call StandIn.signIn on the client made in setUp.
 */
package com.belretia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.TransactionResponse.TransactionStatus;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.model.fragmentModelImpl.IAddCardModelImpl;
import com.belretia.sdk.payment.CardOption;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.fragmentPresenter.IAddCardPresenter;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IAddMoneyPresenterImpl;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IBankListPresenterImpl;
import com.belretia.sdk.presenter.fragmentPresenterImpl.ICardListFragmentPresenterImpl;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IGetAccountDetailsPresenterImpl;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IGetCVVPresenterImpl;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IGetStartedPresenterImpl;
import com.belretia.sdk.view.fragmentView.IAddMoneyView;
import com.belretia.sdk.view.fragmentView.IBankListView;
import com.belretia.sdk.view.fragmentView.ICardListView;
import com.belretia.sdk.view.fragmentView.IGetAccountInfoView;
import com.belretia.sdk.view.fragmentView.IGetCvvView;
import com.belretia.sdk.view.fragmentView.IGetStartedView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen logic driven through the SDK's presenters, against the payments stand-in, with
 * a view that records what it is told, as a host app's screen would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLogicTest {

    /**
     * Every call in order, each written by call() so that expected entries can be built the same
     * way and compared as strings.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds only the latest arguments for each method name; a later call to the same method
     * overwrites the earlier one.
     */
    private final Map<String, Object[]> args = new HashMap<>();
    /**
     * One proxy implements every view interface, plus IAddCardPresenter for the add-card model.
     * Each method returns null, which fits the void callbacks these tests record.
     */
    private final Object view = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{IAddMoneyView.class, IBankListView.class, ICardListView.class, IGetAccountInfoView.class,
                    IGetCvvView.class, IGetStartedView.class, IAddCardPresenter.class},
            (proxy, method, arguments) -> {
                // A call with no arguments arrives with null, which is turned into an empty array
                // so that it logs as name[].
                Object[] given = arguments == null ? new Object[0] : arguments;
                calls.add(call(method.getName(), given));
                args.put(method.getName(), given);
                return null;
            });
    private final Application context = RuntimeEnvironment.getApplication();
    private CitrusClient client;

    /**
     * Joins the method name with Arrays.toString of its arguments; for example, hideProgress with
     * no arguments becomes hideProgress[].
     */
    private static String call(String name, Object... args) {
        return name + Arrays.toString(args);
    }

    private String lastCall() {
        return calls.get(calls.size() - 1);
    }

    /** Waits for the view to be told name, and gives what it was told. */
    private Object[] await(String name) throws Exception {
        // Removing the entry first makes await wait for a new call, not for one already recorded
        // under the same name.
        args.remove(name);
        StandIn.idleUntil(() -> args.containsKey(name));
        return args.get(name);
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh client for merchant shop. The proxy and both records are instance
        // fields, so every test starts with them empty.
        client = StandIn.client();
    }

    @Test
    public void walletBalanceIsShown() throws Exception {
        StandIn.signIn(client, "bal@x.in", "9820000001");
        new IAddMoneyPresenterImpl((IAddMoneyView) view, client).getBalance();
        // showProgress is logged as soon as the request starts. The answer then logs hideProgress
        // before showBalance, so hideProgress is the second entry, and a new user's balance is
        // 0.00.
        assertEquals(call("showProgress", R.string.load_wallet_balance), calls.get(0));
        assertEquals("0.00", ((Amount) await("showBalance")[0]).getValue());
        assertEquals("hideProgress[]", calls.get(1));
    }

    @Test
    public void addMoneyAmountIsCheckedBeforeMovingOn() {
        IAddMoneyPresenterImpl presenter = new IAddMoneyPresenterImpl((IAddMoneyView) view, client);
        // The checks run in order: an empty amount, then one that is not a number, then one that
        // is too large.
        presenter.validateAndAddAmount("", false, "", 0);
        assertEquals(call("showErrorMessage", R.string.err_enter_amount), lastCall());
        presenter.validateAndAddAmount("12abc", false, "", 0);
        assertEquals(call("showErrorMessage", R.string.valid_amount_msg), lastCall());
        presenter.validateAndAddAmount("20000", false, "", 0);
        assertEquals(call("showErrorMessage", R.string.excess_amount_msg), lastCall());
        // With the second argument true, 50 is refused with less_amount_msg for the same 1000 and
        // 900 that let 150 through to navigateToAddMoneyOptions.
        presenter.validateAndAddAmount("50", true, "1000", 900);
        assertEquals(call("showErrorMessage", R.string.less_amount_msg), lastCall());
        presenter.validateAndAddAmount("150", true, "1000", 900);
        assertEquals(call("navigateToAddMoneyOptions", "150", true), lastCall());
    }

    @Test
    public void bankListComesFromTheFlowsOwnOptionsAndRowsRouteByFlow() throws Exception {
        // A merchant the stand-in does not know: only the wallet's load-money banks can be had.
        client = StandIn.client("nosuchshop");
        IBankListPresenterImpl presenter = new IBankListPresenterImpl((IBankListView) view, client);
        // For trans_load_money the list is the wallet's five load-money banks, even though the
        // merchant is unknown.
        presenter.getMerchantPaymentOption("trans_load_money");
        assertEquals(call("showProgress", R.string.text_getting_bank_list), lastCall());
        assertEquals(5, ((MerchantPaymentOption) await("onGetPaymentOptionSuccess")[0]).getNetbankingOptionList().size());
        // For trans_quick_pay with an unknown merchant, no success callback is expected. The test
        // waits only for hideProgress and checks that it is the last call.
        presenter.getMerchantPaymentOption("trans_quick_pay");
        await("hideProgress");
        assertEquals("hideProgress[]", lastCall());
        // A row click is routed by flow, passing on the row position: quick pay goes to
        // makePayment and load money goes to addMoneyToWallet.
        presenter.bankListItemClick("trans_quick_pay", 2);
        assertEquals(call("makePayment", 2), lastCall());
        presenter.bankListItemClick("trans_load_money", 1);
        assertEquals(call("addMoneyToWallet", 1), lastCall());
    }

    @Test
    public void cvvScreenLoadsMoneyByCardThenPaysFromTheWallet() throws Exception {
        StandIn.signIn(client, "cvv@x.in", "9820000005");
        // This presenter is given only the context, not the client. The sign-in above is still the
        // session its requests run under.
        IGetCVVPresenterImpl presenter = new IGetCVVPresenterImpl((IGetCvvView) view, context);
        CardOption card = new CardOption(CardOption.CREDIT_CARD, "Asha Rao", "4111111111111111", "12/2099", "VISA");
        card.setCvv("123");
        String url = StandIn.server().getUrl();
        // Loading 150 by card must succeed first, because the 40 that follows is paid from the
        // wallet to merchant shop's bill URL.
        presenter.loadMoney(new PaymentType.LoadMoney(new Amount("150"), url + "/done", card));
        assertEquals(TransactionStatus.SUCCESSFUL, ((TransactionResponse) await("onLoadMoneySuccess")[0]).getTransactionStatus());
        presenter.prepaidPay(new PaymentType.CitrusCash(new Amount("40"), url + "/merchant/shop/bill"));
        assertEquals(TransactionStatus.SUCCESSFUL, ((TransactionResponse) await("onPrepaidPaySuccess")[0]).getTransactionStatus());
    }

    @Test
    public void savedCardsAreListedAndDeleted() throws Exception {
        StandIn.signIn(client, "cards@x.in", "9820000002");
        // Saves a card through the model, with the proxy acting as its presenter, before the
        // wallet is listed.
        new IAddCardModelImpl((IAddCardPresenter) view, client).savePayOption(
                new CardOption(CardOption.CREDIT_CARD, "Asha Rao", "5555555555554444", "11/2099", "MASTERCARD"));
        await("notifySavePayOptionSuccess");
        ICardListFragmentPresenterImpl presenter = new ICardListFragmentPresenterImpl((ICardListView) view, client);
        presenter.getWallet();
        List<CardOption> cards = new ArrayList<>();
        // The wallet list can mix kinds of option. Only CardOptions are counted, and exactly the
        // one card saved above is expected.
        for (Object option : (List<?>) await("onGetWalletSuccess")[0]) {
            if (option instanceof CardOption) cards.add((CardOption) option);
        }
        assertEquals(1, cards.size());
        // The position 3 is only passed through, and onDeletePayOptionSuccess hands it back.
        presenter.deletePaymentOption(cards.get(0), 3);
        assertEquals(call("showProgress", R.string.deleting_cards), lastCall());
        assertEquals(3, await("onDeletePayOptionSuccess")[0]);
        presenter.getWallet();
        // After the deletion, no card option remains in the wallet.
        for (Object option : (List<?>) await("onGetWalletSuccess")[0]) {
            assertTrue(String.valueOf(option), !(option instanceof CardOption));
        }
    }

    @Test
    public void cashoutAccountDetailsAreCheckedSavedAndRead() throws Exception {
        StandIn.signIn(client, "cash@x.in", "9820000003");
        IGetAccountDetailsPresenterImpl presenter = new IGetAccountDetailsPresenterImpl((IGetAccountInfoView) view, context);
        Amount amount = new Amount("100");
        // Validation runs in order: holder name, account number, IFSC format, then amount. Each
        // failure names its field constant, and SBIN001234 is one character short.
        presenter.saveCashOutInfo(new CashoutInfo(amount, "", "1234", "SBIN0001234"));
        assertEquals(call("showValidationError", R.string.err_account_holder_name_empty, IGetAccountDetailsPresenterImpl.NAME_ERROR), lastCall());
        presenter.saveCashOutInfo(new CashoutInfo(amount, "Asha", "", "SBIN0001234"));
        assertEquals(call("showValidationError", R.string.err_account_number_empty, IGetAccountDetailsPresenterImpl.ACCOUNT_ERROR), lastCall());
        presenter.saveCashOutInfo(new CashoutInfo(amount, "Asha", "1234", "SBIN001234"));
        assertEquals(call("showValidationError", R.string.err_ifsc_code_wrong, IGetAccountDetailsPresenterImpl.IFSC_CODE_ERROR), lastCall());
        // 20000 is refused as over the limit even though every other field is valid.
        presenter.saveCashOutInfo(new CashoutInfo(new Amount("20000"), "Asha", "1234", "SBIN0001234"));
        assertEquals(call("showValidationError", R.string.excess_amount_msg, IGetAccountDetailsPresenterImpl.AMOUNT_ERROR), lastCall());

        // Valid details start a save. Reading them back gives the same name, the account number
        // with its leading zeros kept, and the IFSC.
        presenter.saveCashOutInfo(new CashoutInfo(amount, "Asha Rao", "00123456789", "SBIN0001234"));
        assertEquals(call("showProgress", R.string.saving_account_info), lastCall());
        await("onSaveCashoutInfoSuccess");
        presenter.getCashOutInfo();
        CashoutInfo saved = (CashoutInfo) await("onGetCashoutInfoSuccess")[0];
        assertEquals("Asha Rao 00123456789 SBIN0001234",
                saved.getAccountHolderName() + " " + saved.getAccountNo() + " " + saved.getIfscCode());
    }

    @Test
    public void getStartedPrefixesThePhoneChecksBothFieldsAndFindsTheUser() throws Exception {
        StandIn.server().addUser("known@x.in", "9820000004", "pw");
        IGetStartedPresenterImpl presenter = new IGetStartedPresenterImpl((IGetStartedView) view, context);
        // The prefix is put in front of whatever has been typed, even just two digits.
        presenter.addPhoneNumberPrefix("9876543210");
        assertEquals(call("setPhoneNoPrefix", "+91- 9876543210"), lastCall());
        presenter.addPhoneNumberPrefix("98");
        assertEquals(call("setPhoneNoPrefix", "+91- 98"), lastCall());
        // The field holds only the prefix, trimmed as the screen sends it.
        presenter.validateAndGetProfile("known@x.in", "+91-");
        assertEquals(call("showMobileError", R.string.err_phone_empty), lastCall());
        // A prefixed number with only five digits is reported as not valid.
        presenter.validateAndGetProfile("known@x.in", "+91- 98765");
        assertEquals(call("showMobileError", R.string.err_phone_not_valid), lastCall());
        // Once the phone passes, the email is checked: blank first, then its shape.
        presenter.validateAndGetProfile("", "+91- 9820000004");
        assertEquals(call("showEmailError", R.string.err_email_empty), lastCall());
        presenter.validateAndGetProfile("known@", "+91- 9820000004");
        assertEquals(call("showEmailError", R.string.email_not_valid), lastCall());

        // Valid input starts the search. onLinkUserSuccess receives the email and the mobile
        // without its prefix.
        presenter.validateAndGetProfile("known@x.in", "+91- 9820000004");
        assertEquals(call("showProgress", R.string.text_searching_user), lastCall());
        assertEquals(Arrays.asList("known@x.in", "9820000004"), Arrays.asList(await("onLinkUserSuccess")));
    }
}
