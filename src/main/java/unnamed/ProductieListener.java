package unnamed;

import java.util.Date;

/**
 * Told by a table order panel of the quick production screen when it is closed, when it asks to
 * be zoomed in or out, and when an alert arrives.
 */
public interface ProductieListener {
    void onPanelRemoved(MasaOrderPanel aPanel);

    void zoomIn(MasaOrderPanel aPanel);

    void unzoom();

    void onAlert(Date aDate);
}
