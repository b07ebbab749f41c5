/*
 * Relays wallet loading and prepaid payment from a CVV-entry view to its model and passes the
 * results back. The model is built with this presenter, and each success or error notification is
 * forwarded unchanged to the matching view method.
 */
package com.belretia.sdk.presenter.fragmentPresenterImpl;

import android.content.Context;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.model.fragmentModel.IGetCvvModel;
import com.belretia.sdk.model.fragmentModelImpl.IGetCvvModelImpl;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.fragmentPresenter.IGetCVVPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.view.fragmentView.IGetCvvView;

public class IGetCVVPresenterImpl implements IGetCVVPresenter {
    private final IGetCvvView iGetCvvView;
    private IGetCvvModel iGetCvvModel;

    public IGetCVVPresenterImpl(IGetCvvView iGetCvvView, Context context) {
        this.iGetCvvView = iGetCvvView;
        // The client comes from CitrusClient.getInstance(context), so callers supply only a
        // Context.
        iGetCvvModel = new IGetCvvModelImpl(this, CitrusClient.getInstance(context));
    }

    @Override
    public void notifyLoadMoneySuccess(TransactionResponse transactionResponse) {
        iGetCvvView.onLoadMoneySuccess(transactionResponse);
    }

    @Override
    public void notifyLoadMoneyError(CitrusError error) {
        iGetCvvView.onLoadMoneyError(error);
    }

    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        // No progress is shown here, and the notify callbacks forward results without hiding any
        // progress.
        iGetCvvModel.loadMoney(loadMoney);
    }

    @Override
    public void prepaidPay(PaymentType.CitrusCash citrusCashPayment) {
        iGetCvvModel.prepaidPay(citrusCashPayment);
    }

    @Override
    public void notifyPrepaidPaySuccess(TransactionResponse transactionResponse) {
        iGetCvvView.onPrepaidPaySuccess(transactionResponse);
    }

    @Override
    public void notifyPrepaidPayError(CitrusError error) {
        iGetCvvView.onPrepaidPayError(error);
    }
}
