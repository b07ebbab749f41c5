/*
 * Declares reading the cash-out account details and saving new ones.
 */
package com.belretia.sdk.model.fragmentModel;

import com.belretia.sdk.classes.CashoutInfo;

public interface IGetAccountInfoModel {
    void onGetCashoutAccountInfo();

    void onSaveCashoutAccountInfo(CashoutInfo cashoutInfo);
}
