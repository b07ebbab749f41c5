/*
 * Fetches and saves the bank account details used for cash-out. getCashOutInfo, and
 * saveCashOutInfo once its input is valid, each show progress before calling the model. The four
 * notify methods hide that progress and report the outcome to the view. saveCashOutInfo checks
 * each field locally first and reports a single message with a field code whenever a check fails.
 */
package com.belretia.sdk.presenter.fragmentPresenterImpl;

import android.content.Context;
import android.text.TextUtils;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.CashoutInfo;
import com.belretia.sdk.model.fragmentModel.IGetAccountInfoModel;
import com.belretia.sdk.model.fragmentModelImpl.IGetAccountInfoModelImpl;
import com.belretia.sdk.presenter.fragmentPresenter.IGetAccountDetailsPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.ui.utils.Utils;
import com.belretia.sdk.view.fragmentView.IGetAccountInfoView;

public class IGetAccountDetailsPresenterImpl implements IGetAccountDetailsPresenter {

    private final IGetAccountInfoView iGetAccountInfoView;
    private IGetAccountInfoModel iGetAccountInfoModel;

    /**
     * Field codes sent with each validation message so the view can tell which input failed; both
     * IFSC checks share code 3.
     */
    public static final int NAME_ERROR = 1;
    public static final int ACCOUNT_ERROR = 2;
    public static final int IFSC_CODE_ERROR = 3;
    public static final int AMOUNT_ERROR = 4;

    public IGetAccountDetailsPresenterImpl(IGetAccountInfoView iGetAccountInfoView, Context context) {
        this.iGetAccountInfoView = iGetAccountInfoView;
        iGetAccountInfoModel = new IGetAccountInfoModelImpl(this, CitrusClient.getInstance(context));
    }

    @Override
    public void getCashOutInfo() {
        iGetAccountInfoView.showProgress(R.string.getting_account_info);
        iGetAccountInfoModel.onGetCashoutAccountInfo();
    }

    @Override
    public void notifyCashOutInfoError(CitrusError error) {
        iGetAccountInfoView.hideProgress();
        iGetAccountInfoView.onGetCashoutInfoError(error);
    }

    @Override
    public void notifyCashOutInfoSuccess(CashoutInfo cashoutInfo) {
        iGetAccountInfoView.hideProgress();
        iGetAccountInfoView.onGetCashoutInfoSuccess(cashoutInfo);
    }

    @Override
    public void notifySaveCashOutInfoError(CitrusError error) {
        iGetAccountInfoView.hideProgress();
        iGetAccountInfoView.onSaveCashoutInfoError(error);
    }

    @Override
    public void notifySaveCashoutInfoSuccess() {
        iGetAccountInfoView.hideProgress();
        iGetAccountInfoView.onSaveCashoutInfoSuccess();
    }

    @Override
    public void saveCashOutInfo(CashoutInfo cashoutInfo) {

        // Only the first failure is reported, in this order: name, account number, IFSC present,
        // IFSC format, amount present, then Utils.isValidWithdrawAmount. cashoutInfo and its
        // getAmount() must be non-null. The model is asked to save only after every check passes.
        if (TextUtils.isEmpty(cashoutInfo.getAccountHolderName())) {
            iGetAccountInfoView.showValidationError(R.string.err_account_holder_name_empty, NAME_ERROR);
        } else if (TextUtils.isEmpty(cashoutInfo.getAccountNo())) {
            iGetAccountInfoView.showValidationError(R.string.err_account_number_empty, ACCOUNT_ERROR);
        } else if (TextUtils.isEmpty(cashoutInfo.getIfscCode())) {
            iGetAccountInfoView.showValidationError(R.string.err_ifsc_code_empty, IFSC_CODE_ERROR);
        } else if (!isValidIFSCCode(cashoutInfo.getIfscCode())) {
            iGetAccountInfoView.showValidationError(R.string.err_ifsc_code_wrong, IFSC_CODE_ERROR);
        } else if (TextUtils.isEmpty(cashoutInfo.getAmount().getValue())) {
            // An empty amount reports valid_amount_msg, while a non-empty amount that the utility
            // rejects reports excess_amount_msg.
            iGetAccountInfoView.showValidationError(R.string.valid_amount_msg, AMOUNT_ERROR);
        } else if (!Utils.isValidWithdrawAmount(cashoutInfo.getAmount().getValue())) {
            iGetAccountInfoView.showValidationError(R.string.excess_amount_msg, AMOUNT_ERROR);
        } else {
            iGetAccountInfoView.showProgress(R.string.saving_account_info);
            iGetAccountInfoModel.onSaveCashoutAccountInfo(cashoutInfo);
        }
    }

    private boolean isValidIFSCCode(String ifscCode) {

        //validate IFSC Code
        if (ifscCode.length() <= 11 && Utils.isValidIFSC(ifscCode)) {
            return true;
        } else {
            return false;
        }
    }
}
