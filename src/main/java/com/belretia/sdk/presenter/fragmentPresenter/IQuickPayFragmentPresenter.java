package com.belretia.sdk.presenter.fragmentPresenter;

import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.response.CitrusError;

import java.util.List;

/**
 * Quick pay: saved options, balance, paying from the wallet and the membership check. The
 * showLoading overloads carry back the caller's choice of showing a loader.
 */
public interface IQuickPayFragmentPresenter {
    void notifyGetWalletSuccess(List list);

    void notifyGetWalletError(CitrusError error);

    /**
     * Same as the one-argument form, but it also carries the loader choice the caller made when it
     * asked.
     */
    void notifyGetWalletSuccess(List list, boolean showLoading);

    void notifyGetWalletError(CitrusError error, boolean showLoading);

    void notifyGetBalanceUpdate(Amount amount);

    void notifyGetBalanceError(CitrusError error);

    void notifyPrepaidPaySuccess(TransactionResponse transactionResponse);

    void notifyPrepaidPayError(CitrusError error);

    /**
     * A Boolean object rather than a boolean, so it can also be null, and unboxing a null throws
     * NullPointerException.
     */
    void notifyIsCitrusMemberSuccess(Boolean isCitrusMember);

    void notifyIsCitrusMemberError(CitrusError error);
}
