package ro.prinezo.android.foodpda.messages;

/**
 * Carries the exported products XML to the PDA.
 */
public class ReadDataReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private final String xml;

    public ReadDataReply(String xml) {
        this.xml = xml;
    }
}
