/*
 * Supplies the quick-pay screen with four things: wallet contents, balance, membership status and
 * prepaid payment. Each is one CitrusClient request whose anonymous Callback forwards success or
 * failure to the presenter stored at construction. The two getWallet overloads send the same
 * request and differ only in whether a showLoading flag travels back to the presenter with the
 * result, so the presenter can handle its loading state per call. The only state is the two final
 * references, so this class imposes no order on its calls and they may be repeated.
 */
package com.belretia.sdk.model.fragmentModelImpl;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.model.fragmentModel.IQuickPayModel;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.fragmentPresenter.IQuickPayFragmentPresenter;
import com.belretia.sdk.response.CitrusError;

import java.util.List;

public class IQuickPayModelImpl implements IQuickPayModel {
    final IQuickPayFragmentPresenter iQuickPayFragmentPresenter;
    private final CitrusClient citrusClient;

    public IQuickPayModelImpl(IQuickPayFragmentPresenter iQuickPayFragmentPresenter, CitrusClient citrusClient) {
        this.citrusClient = citrusClient;
        this.iQuickPayFragmentPresenter = iQuickPayFragmentPresenter;
    }


    @Override
    public void getWallet() {
        // The raw List type means the element type is not checked here, so the presenter receives
        // whatever list the client delivers.
        citrusClient.getWallet(new Callback<List>() {
            @Override
            public void success(List list) {
                iQuickPayFragmentPresenter.notifyGetWalletSuccess(list);

            }

            @Override
            public void error(CitrusError error) {
                iQuickPayFragmentPresenter.notifyGetWalletError(error);

            }
        });
    }

    @Override
    public void getWallet(final boolean showLoading) {
        citrusClient.getWallet(new Callback<List>() {
            @Override
            public void success(List list) {
                iQuickPayFragmentPresenter.notifyGetWalletSuccess(list, showLoading);

            }

            @Override
            public void error(CitrusError error) {
                iQuickPayFragmentPresenter.notifyGetWalletError(error, showLoading);

            }
        });
    }

    @Override
    public void getBalance() {
        // Balance results go to notifyGetBalanceUpdate, the same method name IWalletHomeModelImpl
        // uses for its own presenter, so both screens receive an Amount the same way.
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                iQuickPayFragmentPresenter.notifyGetBalanceUpdate(amount);

            }

            @Override
            public void error(CitrusError error) {
                iQuickPayFragmentPresenter.notifyGetBalanceError(error);

            }
        });
    }

    @Override
    public void prepaidPay(PaymentType.CitrusCash citrusCash) {
        // Same prepaid request as IGetCvvModelImpl.prepaidPay, but the outcome is reported to the
        // quick-pay presenter instead.
        citrusClient.simpliPay(citrusCash, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                iQuickPayFragmentPresenter.notifyPrepaidPaySuccess(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                iQuickPayFragmentPresenter.notifyPrepaidPayError(error);
            }
        });
    }

    @Override
    public void isCitrusMember(final String email, final String mobileNo) {
        // The membership answer is forwarded as the boxed Boolean the client supplies; it is not
        // converted to a primitive here.
        citrusClient.isCitrusMember(email, mobileNo, new Callback<Boolean>() {
            @Override
            public void success(Boolean isCitrusMember) {
                iQuickPayFragmentPresenter.notifyIsCitrusMemberSuccess(isCitrusMember);
            }

            @Override
            public void error(CitrusError error) {
                iQuickPayFragmentPresenter.notifyIsCitrusMemberError(error);

            }
        });
    }

}
