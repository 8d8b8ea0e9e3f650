/*
 * Four outcomes of a card lookup, each carrying a fixed numeric code from 0 to 3.
 */
package unnamed;

/**
 * Card lookup result type
 * 
 */
public enum CardLookupResult {

    NO_CONNECTION_TO_APP(0), CARD_FOUND_IN_APP(1), CARD_NOT_FOUND_IN_APP(2), APP_CONNECTION_ERROR(3);

    int code;

    CardLookupResult(int code) {
        this.code = code;
    }

}
