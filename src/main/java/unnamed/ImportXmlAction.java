/*
 * Lets the user pick an XML file and parses it with a SaleXmlHandler, whose XmlProductListener
 * adds each product to the order panel. Both fields are package-visible so that listener can reach
 * them.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JPanel;

import org.xml.sax.SAXException;

import ro.prinezo.utils.noarch.Logger;

final class ImportXmlAction implements ActionListener {

    final JPanel panel;
    final OrderPanel3 orderPanel;

    ImportXmlAction(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        // Nothing happens until the panel has a waiter.
        if (orderPanel.waiter == null) {
            return;
        }
        String _tabela = FileChooserUtils.chooseOpenFileWithFilter((Component) panel, AppUtils.lookup(UiStrings.selectatiFisierul, new String[0]), "xml");
        // A null path means no file was chosen.
        if (_tabela != null) {
            orderPanel.setVisibleMode(true);
            SaleXmlHandler handler = new SaleXmlHandler(panel, new XmlProductListener(this));
            try {
                // IOException and SAXException are logged and are not shown to the user.
                AppUtils.parseXml(handler, _tabela);
            } catch (IOException e) {
                Logger.logException(this, e);
            } catch (SAXException e) {
                Logger.logException(this, e);
            }
        }
    }

}
