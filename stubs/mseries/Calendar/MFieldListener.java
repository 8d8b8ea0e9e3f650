// Stand-in for the MSeries date field library (not served by any registry): only the members this project calls.
package mseries.Calendar;

import java.awt.event.FocusEvent;
import java.util.EventListener;

/** Told when the text of a date field gains and loses the focus. */
public interface MFieldListener extends EventListener {

    void fieldEntered(FocusEvent e);

    void fieldExited(FocusEvent e);
}
