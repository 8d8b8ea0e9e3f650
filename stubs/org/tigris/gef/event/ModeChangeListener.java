// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.event;

import java.util.EventListener;

public interface ModeChangeListener extends EventListener {

    void modeChange(ModeChangeEvent mce);
}
