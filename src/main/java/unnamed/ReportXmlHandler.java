package unnamed;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Reads conf/closereports.xml, where each {@code <report location="id"/>} element asks for one closing
 * (X) report of the given location (-1 or no attribute: all locations). Each report read is kept in
 * rows and printed through RestLogic.printXReport for the user and report type given by the caller.
 */
public final class ReportXmlHandler extends DefaultHandler {
    private final RestLogic logic;
    private final boolean refresh;
    private final Vector rows;
    private final boolean smallSize;
    private final boolean printPayments;
    private final Component parent;
    private final StockRecord user;
    private final int whichReport;
    private final DateRange3 range;
    private final String description;

    public ReportXmlHandler(RestLogic logic, boolean refresh, Vector rows, boolean smallSize, boolean printPayments,
                            Component parent, StockRecord user, int whichReport, DateRange3 range, String description) {
        this.logic = logic;
        this.refresh = refresh;
        this.rows = rows;
        this.smallSize = smallSize;
        this.printPayments = printPayments;
        this.parent = parent;
        this.user = user;
        this.whichReport = whichReport;
        this.range = range;
        this.description = description;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (!"report".equalsIgnoreCase(qName)) {
            return;
        }
        String location = attributes.getValue("location");
        int locationId = Validators.correctInteger(location) ? Integer.parseInt(location.trim()) : -1;
        rows.add(Integer.valueOf(locationId));
        if (user instanceof User2) {
            try {
                logic.printXReport(whichReport, (User2) user, locationId);
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        Logger.logInfo(this, description + ": " + rows.size() + " rapoarte");
    }
}
