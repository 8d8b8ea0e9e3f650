// Stand-in for the MSeries date field library (not served by any registry): only the members this project calls.
package mseries.ui;

import java.util.EventListener;

/** Told when the date of a date field changes. */
public interface MChangeListener extends EventListener {

    void valueChanged(MChangeEvent e);
}
