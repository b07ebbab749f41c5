package com.belretia.sdk.payment;

/**
 * Paying through a bank's net banking. The bank CID is the bank's code, as the server's bank lists
 * and health checks use it.
 */
public class NetbankingOption extends PaymentOption {
    public static final String NET_BANKING = "NET_BANKING";

    public static final Creator<NetbankingOption> CREATOR = creator(NetbankingOption.class);

    private String bankName;
    private String bankCID;

    /**
     * Used by Gson for the banks of a merchant's list, whose entries carry no "paymentMode".
     */
    private NetbankingOption() {
        // Gson calls this constructor, so paymentMode is NET_BANKING; without one it would skip
        // constructors and leave the mode null.
        super(NET_BANKING, null);
    }

    public NetbankingOption(String bankName, String bankCID) {
        super(NET_BANKING, null);
        this.bankName = bankName;
        this.bankCID = bankCID;
    }

    public String getBankCID() {
        return bankCID;
    }
}
