package com.belretia.sdk;

/**
 * Reply to saving a card: the token the saved card is known by from then on.
 */
public class SaveCardResponse {
    /**
     * Never assigned here, so it stays null unless a reply fills it by reflection.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
