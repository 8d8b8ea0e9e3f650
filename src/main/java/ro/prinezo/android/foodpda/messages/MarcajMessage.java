package ro.prinezo.android.foodpda.messages;

import ro.prinezo.android.foodpda.beans.BonMarcaj;

/**
 * Carries the sales a waiter adds to a table; answered with a MarcajReply.
 */
public class MarcajMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private BonMarcaj bonMarcaj;

    public BonMarcaj getBonMarcaj() {
        return bonMarcaj;
    }

    @Override
    public String toString() {
        return String.valueOf(bonMarcaj);
    }
}
