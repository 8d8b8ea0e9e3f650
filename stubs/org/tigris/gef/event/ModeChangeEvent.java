// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.event;

import java.util.EventObject;

/** Tells that an editor changed its mode. */
public class ModeChangeEvent extends EventObject {

    public ModeChangeEvent(Object source) {
        super(source);
    }
}
