package ro.prinezo.android.foodpda.messages;

import java.util.Vector;

/**
 * Carries one TableStatus for each open table the PDA may see.
 */
public class RefreshTableReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private final Vector statusList;

    public RefreshTableReply(Vector statusList) {
        this.statusList = statusList;
    }
}
