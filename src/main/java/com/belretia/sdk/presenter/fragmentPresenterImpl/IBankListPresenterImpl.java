/*
 * Loads the payment options for one of two flows and relays payments and wallet top-ups between a
 * bank-list view and its model. The flow string picks the path: "trans_quick_pay" means paying,
 * and anything else means loading money. The model is built with this presenter and reports back
 * through the notify methods, which hand the results to the view.
 */
package com.belretia.sdk.presenter.fragmentPresenterImpl;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.TransactionResponse;
import com.belretia.sdk.model.fragmentModel.IBankListModel;
import com.belretia.sdk.model.fragmentModelImpl.IBankListModelImpl;
import com.belretia.sdk.payment.MerchantPaymentOption;
import com.belretia.sdk.payment.PaymentType;
import com.belretia.sdk.presenter.fragmentPresenter.IBankListPresenter;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.ui.R;
import com.belretia.sdk.view.fragmentView.IBankListView;
import com.orhanobut.logger.Logger;

public class IBankListPresenterImpl implements IBankListPresenter {

    private final IBankListView iBankListView;
    private final IBankListModel iBankListModel;

    private final static String TAG = "IBankListPresenterImpl";

    public IBankListPresenterImpl(IBankListView iBankListView, CitrusClient citrusClient) {
        this.iBankListView = iBankListView;
        iBankListModel = new IBankListModelImpl(this, citrusClient);
    }

    @Override
    public void bankListItemClick(String flow, int position) {
        // flow must be non-null. Only the exact string "trans_quick_pay" selects payment, and
        // every other value takes the add-money path. getMerchantPaymentOption uses the same test
        // to choose which option list the model fetches.
        if (flow.equals("trans_quick_pay"))
            iBankListView.makePayment(position);
        else
            iBankListView.addMoneyToWallet(position);
    }

    @Override
    public void getMerchantPaymentOption(String flow) {
        iBankListView.showProgress(R.string.text_getting_bank_list);
        if (flow.equals("trans_quick_pay"))
            iBankListModel.getMerchantPaymentOption();
        else
            iBankListModel.getLoadMoneyPaymentOption();
    }

    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        // loadMoney and prepaidPay show no progress, so their notify callbacks pass the result
        // straight to the view without calling hideProgress.
        iBankListModel.loadMoney(loadMoney);
    }

    @Override
    public void prepaidPay(PaymentType.CitrusCash citrusCashPayment) {
        iBankListModel.prepaidPay(citrusCashPayment);
    }

    @Override
    public void notifyGetPaymentOptionError(CitrusError error) {
        // An error here only hides the progress and logs the message; the view is not told, so no
        // option list reaches it.
        iBankListView.hideProgress();
        Logger.d(TAG + " Got error " + error.getMessage());
    }

    @Override
    public void notifyGetPaymentOptionSuccess(MerchantPaymentOption paymentOption) {
        iBankListView.hideProgress();
        Logger.d(TAG + " got payment Options");
        iBankListView.onGetPaymentOptionSuccess(paymentOption);
    }

    @Override
    public void notifyLoadMoneySuccess(TransactionResponse transactionResponse) {
        iBankListView.onLoadMoneySuccess(transactionResponse);
    }

    @Override
    public void notifyLoadMoneyError(CitrusError error) {
        iBankListView.onLoadMoneyError(error);
    }

    @Override
    public void notifyPrepaidPaySuccess(TransactionResponse transactionResponse) {
        iBankListView.onPrepaidPaySuccess(transactionResponse);
    }

    @Override
    public void notifyPrepaidPayError(CitrusError error) {
        iBankListView.onPrepaidPayError(error);
    }
}
