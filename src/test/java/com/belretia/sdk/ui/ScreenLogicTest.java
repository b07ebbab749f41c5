package com.belretia.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IAddMoneyPresenterImpl;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IGetAccountDetailsPresenterImpl;
import com.belretia.sdk.presenter.fragmentPresenterImpl.IGetStartedPresenterImpl;
import com.belretia.sdk.view.fragmentView.IAddMoneyView;
import com.belretia.sdk.view.fragmentView.IBankListView;
import com.belretia.sdk.view.fragmentView.ICardListView;
import com.belretia.sdk.view.fragmentView.IGetAccountInfoView;
import com.belretia.sdk.view.fragmentView.IGetCvvView;
import com.belretia.sdk.view.fragmentView.IGetStartedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screen logic (P16) driven through the SDK's presenters with a view that records what it is
 * told, as a host app's screen would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLogicTest {

    private final List<String> calls = new ArrayList<>();
    private final Object view = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{IAddMoneyView.class, IBankListView.class, ICardListView.class,
                    IGetAccountInfoView.class, IGetCvvView.class, IGetStartedView.class},
            (proxy, method, args) -> {
                calls.add(call(method.getName(), args == null ? new Object[0] : args));
                return null;
            });
    private final Application context = RuntimeEnvironment.getApplication();

    private static String call(String name, Object... args) {
        return name + Arrays.toString(args);
    }

    private String lastCall() {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void addMoneyAmountIsCheckedBeforeMovingOn() {
        IAddMoneyPresenterImpl presenter = new IAddMoneyPresenterImpl((IAddMoneyView) view, null);
        presenter.validateAndAddAmount("", false, "", 0);
        assertEquals(call("showErrorMessage", R.string.err_enter_amount), lastCall());
        presenter.validateAndAddAmount("12abc", false, "", 0);
        assertEquals(call("showErrorMessage", R.string.valid_amount_msg), lastCall());
        presenter.validateAndAddAmount("20000", false, "", 0);
        assertEquals(call("showErrorMessage", R.string.excess_amount_msg), lastCall());
        presenter.validateAndAddAmount("50", true, "1000", 900);
        assertEquals(call("showErrorMessage", R.string.less_amount_msg), lastCall());
        presenter.validateAndAddAmount("150", true, "1000", 900);
        assertEquals(call("navigateToAddMoneyOptions", "150", true), lastCall());
    }

    @Test
    public void cashoutAccountDetailsAreCheckedFieldByField() {
        IGetAccountDetailsPresenterImpl presenter = new IGetAccountDetailsPresenterImpl((IGetAccountInfoView) view, context);
        Amount amount = new Amount("100");
        presenter.saveCashOutInfo(new CashoutInfo(amount, "", "1234", "SBIN0001234"));
        assertEquals(call("showValidationError", R.string.err_account_holder_name_empty, IGetAccountDetailsPresenterImpl.NAME_ERROR), lastCall());
        presenter.saveCashOutInfo(new CashoutInfo(amount, "Asha", "", "SBIN0001234"));
        assertEquals(call("showValidationError", R.string.err_account_number_empty, IGetAccountDetailsPresenterImpl.ACCOUNT_ERROR), lastCall());
        presenter.saveCashOutInfo(new CashoutInfo(amount, "Asha", "1234", "SBIN001234"));
        assertEquals(call("showValidationError", R.string.err_ifsc_code_wrong, IGetAccountDetailsPresenterImpl.IFSC_CODE_ERROR), lastCall());
        presenter.saveCashOutInfo(new CashoutInfo(new Amount("20000"), "Asha", "1234", "SBIN0001234"));
        assertEquals(call("showValidationError", R.string.excess_amount_msg, IGetAccountDetailsPresenterImpl.AMOUNT_ERROR), lastCall());
    }

    @Test
    public void getStartedPrefixesThePhoneAndChecksBothFields() {
        IGetStartedPresenterImpl presenter = new IGetStartedPresenterImpl((IGetStartedView) view, context);
        presenter.addPhoneNumberPrefix("9876543210");
        assertEquals(call("setPhoneNoPrefix", "+91- 9876543210"), lastCall());
        presenter.addPhoneNumberPrefix("98");
        assertEquals(call("setPhoneNoPrefix", "+91- "), lastCall());
        // The field holds only the prefix, trimmed as the screen sends it.
        presenter.validateAndGetProfile("user@example.com", "+91-");
        assertEquals(call("showMobileError", R.string.err_phone_empty), lastCall());
        presenter.validateAndGetProfile("user@example.com", "+91- 98765");
        assertEquals(call("showMobileError", R.string.err_phone_not_valid), lastCall());
        presenter.validateAndGetProfile("", "+91- 9876543210");
        assertEquals(call("showEmailError", R.string.err_email_empty), lastCall());
        presenter.validateAndGetProfile("user@", "+91- 9876543210");
        assertEquals(call("showEmailError", R.string.email_not_valid), lastCall());
    }
}
