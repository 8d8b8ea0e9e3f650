/*
 * SAX handler that acts on each element named stock, in any case. It sets the level of the stock
 * given by the id attribute to the stoc value, under the import id given at construction. Other
 * elements are ignored.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.stocks.StockLogic;

public final class StockXmlHandler2 extends DefaultHandler {
    private int importId;
    private StockLogic logic;

    public StockXmlHandler2(StockLogic logic, int importId) {
        super();
        this.logic = logic;
        this.importId = importId;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("stock")) {
            // A missing or non-numeric id makes parseInt throw, which stops the parse.
            int id = Integer.parseInt(attributes.getValue("id"));
            double level = StringUtils.parseDouble(attributes.getValue("stoc"));
            logic.setStockLevel(id, importId, level);
        }

    }
}
