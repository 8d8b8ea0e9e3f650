package unnamed;

import java.util.Vector;

/**
 * Gives the promotions that payment types can be tied to, and notifies listeners when they change.
 */
public interface PromoInterface {

    Vector getPromotions();

    PromoBase findPromo(int id);

    void addListener(Notifiable listener, int type);
}
