/*
 * Validates an add-money amount typed by the user and loads the wallet balance for the same
 * screen. getBalance shows progress and asks the model, and the result comes back through
 * notifyGetBalanceUpdate or notifyGetBalanceError. validateAndAddAmount runs entirely in the
 * presenter: it either shows one error message on the view or moves the view on to the add-money
 * options.
 */
package com.belretia.sdk.presenter.fragmentPresenterImpl;

import android.text.TextUtils;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.model.fragmentModel.IAddMoneyModel;
import com.belretia.sdk.model.fragmentModelImpl.IAddMoneyModelImpl;
import com.belretia.sdk.presenter.fragmentPresenter.IAddMoneyPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.ui.utils.Utils;
import com.belretia.sdk.view.fragmentView.IAddMoneyView;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

public class IAddMoneyPresenterImpl implements IAddMoneyPresenter {

    private static final String TAG = "IAddMoneyPresenterImpl";

    private final IAddMoneyView iAddMoneyView;
    private final IAddMoneyModel iAddMoneyModel;

    public IAddMoneyPresenterImpl(IAddMoneyView iAddMoneyView,
                                  CitrusClient citrusClient) {
        this.iAddMoneyView = iAddMoneyView;
        // The model is built with this presenter so that it can call back the notify methods. Each
        // of those first hides the progress that getBalance showed.
        this.iAddMoneyModel = new IAddMoneyModelImpl(this, citrusClient);
    }

    @Override
    public void getBalance()
    {
        iAddMoneyView.showProgress(R.string.load_wallet_balance);
        iAddMoneyModel.getBalance();
    }

    @Override
    public void notifyGetBalanceError(CitrusError error) {
        // On failure the view gets no message; only the log records the error text.
        iAddMoneyView.hideProgress();
        Logger.d("IAddMoneyPresenterImpl get Balance failure " + error.getMessage());
    }

    @Override
    public void notifyGetBalanceUpdate(Amount amount) {
        iAddMoneyView.hideProgress();
        Logger.d("IAddMoneyPresenterImpl get Balance success " + amount.getValue());
        iAddMoneyView.showBalance(amount);
    }

    /**
     * Checks run in order, and the first failure ends the call: empty input, then
     * Utils.isValidWithdrawAmount, then parsing, then the optional limit. Passing input reaches
     * navigateToAddMoneyOptions as the original string, not the parsed number.
     */
    @Override
    public void validateAndAddAmount(String inputAmount, boolean shouldCheckLimit, String maxAddMoney, double disableMinAmountBelow) {

        //validate amount
        if(!TextUtils.isEmpty(inputAmount))
        {
            if(Utils.isValidWithdrawAmount(inputAmount))
            {
                try {
                    iAddMoneyView.hideKeyboard();
                    double enteredAmount = Double.parseDouble(inputAmount);

                    // An empty maxAddMoney leaves the ceiling at 0, so minLimit becomes
                    // -disableMinAmountBelow.
                    double maxAmount = 0.0;
                    if (!TextUtils.isEmpty(maxAddMoney)) {
                        maxAmount = Double.parseDouble(maxAddMoney);
                    }

                    if (shouldCheckLimit) {
                        // Example: maxAddMoney "500" and disableMinAmountBelow 200 give minLimit
                        // 300, so 250 shows less_amount_msg while 300 goes on to the options.
                        double minLimit = maxAmount - disableMinAmountBelow;
                        if (enteredAmount < minLimit) {
                            iAddMoneyView.showErrorMessage(R.string.less_amount_msg);
                        } else {
                            iAddMoneyView.navigateToAddMoneyOptions(inputAmount, shouldCheckLimit);
                        }
                    }else {
                        iAddMoneyView.navigateToAddMoneyOptions(inputAmount, shouldCheckLimit);
                    }
                } catch (NumberFormatException ne) {
                    // Reached when inputAmount, or a non-empty maxAddMoney, fails to parse; either
                    // case shows valid_amount_msg.
                    Logger.e("NumberFormatException"+ Arrays.toString(ne.getStackTrace()));
                    iAddMoneyView.hideKeyboard();
                    iAddMoneyView.showErrorMessage(R.string.valid_amount_msg);
                }

            }
            else
            {
                iAddMoneyView.hideKeyboard();
                iAddMoneyView.showErrorMessage(R.string.excess_amount_msg);
            }
        }
        else
        {
            iAddMoneyView.hideKeyboard();
            iAddMoneyView.showErrorMessage(R.string.err_enter_amount);
        }
    }

}
