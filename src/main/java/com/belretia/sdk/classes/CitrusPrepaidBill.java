package com.belretia.sdk.classes;

import com.belretia.sdk.payment.PaymentBill;

/**
 * The bill for loading money into the wallet; it has the keys of any payment bill.
 */
public class CitrusPrepaidBill extends PaymentBill {
}
