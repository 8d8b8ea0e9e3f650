package ro.prinezo.android.foodpda.messages;

import java.io.Serializable;

/**
 * Base of every message the PDA and the server exchange as serialized objects over the socket.
 */
public abstract class AbstractMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
