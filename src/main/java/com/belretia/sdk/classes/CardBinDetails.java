package com.belretia.sdk.classes;

/**
 * What a card's first digits (BIN) tell: credit or debit, scheme and issuing bank.
 */
public class CardBinDetails {
    /**
     * Kept as the server's text. Nothing here checks or maps these values.
     */
    private String cardType;
    private String cardScheme;
    private String issuingBank;

    public String getCardType() {
        return cardType;
    }

    public String getCardScheme() {
        return cardScheme;
    }

    public String getIssuingBank() {
        return issuingBank;
    }
}
