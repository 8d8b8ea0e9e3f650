/*
 * SAX handler that copies XML attributes into one MultiServerBean through
 * AppUtils2.populateFromAttributes.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;
import ro.prinezo.utils.noarch.Logger;

/*
 * maps xml to bean
 *
 */

final class MultiServerXmlHandler extends DefaultHandler {

    private MultiServerBean bean;

    MultiServerXmlHandler(MultiServerBean bean) {
        this.bean = bean;
    }

    /**
     * Applies attributes from every element, whatever its name, to the same bean.
     */
    @Override
    public final void startElement(String namespaceURI,
            String localName,
            String qName,
            Attributes atts) {

        try {
            AppUtils2.populateFromAttributes(bean, atts);
        } catch (IllegalAccessException ex) {
            Logger.logException(this, ex);
        } catch (InvocationTargetException ex) {
            Logger.logException(this, ex);
        }
    }


}
