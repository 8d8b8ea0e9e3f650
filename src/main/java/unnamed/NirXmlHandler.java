/*
 * SAX handler that turns an invoice XML document into calls on a StockListener. The start of a
 * factura element records header data in fields. Each produs or stock element becomes one addRow
 * call. The end of the factura passes the recorded header to saveAndClear, which lets a collector
 * close one invoice and start the next. Every element is handled only while the listener reports
 * itself active, so a collector that failed stops receiving rows and headers.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class NirXmlHandler extends DefaultHandler {
    private StockListener listener;
    private StockLogic stockLogic;
    private Date invoiceDate;
    private String series;
    private String vehicleNumber;
    private double total;
    private double totalVat;
    private double grandTotal;
    private int nirNumber;
    private int supplierId;
    private int societyId;

    public NirXmlHandler(StockListener dest, StockLogic stockLogic,
                         int currentSocietyId) {
        listener = dest;
        this.stockLogic = stockLogic;
        societyId = currentSocietyId;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes attributes)
    {
        // A product row is resolved from barcode to product to stock. A missing product or stock
        // logs a warning and skips the row instead of stopping the parse.
        if (qName.equalsIgnoreCase("produs") && this.listener.isActive()) {
            String code = attributes.getValue("codbare");

            Product stock = ProductManager.getInstance().findProductByBarcode(code);
            if (stock != null) {
                int stockId = this.stockLogic.productStocks.getStockId(stock.getId());
                Stock stockEntry = this.stockLogic.getStock(stockId);
                if (stockEntry != null) {
                    int unitId = stockEntry.getIdUnit();
                    KeyedItem unitEntry = UnitsService.getInstance().findById(Integer.valueOf(unitId));

                    double quantity = StringUtils.parseDouble(attributes.getValue("cantitate"));

                    double valueWithVat = StringUtils.parseDouble(attributes.getValue("valoarecutva"));
                    double vat = StringUtils.parseDouble(attributes.getValue("cotatva"));
                    // Unit price without VAT is derived from the line total: valoarecutva 119,
                    // cantitate 10 and cotatva 0.19 give 119 / 10 / 1.19 = 10.0. A zero quantity
                    // gives Infinity, or NaN when the total is also zero.
                    double currentPrice = valueWithVat / quantity / (1 + vat);

                    // addRow is positional: here its sixth argument receives this product-logic
                    // value and its tenth the parsed cotatva rate.
                    double discountPercent = NirService.getInstance()
                            .productLogic.getValue(stock.getId());

                    String stockItemName = "";
                    int stockItemId = -1;
                    // The warehouse comes from the listener; if it returns null, the row is sent
                    // with id -1 and an empty name.
                    StockItem3 stockItem = this.listener.getStockEntry();
                    if (stockItem != null) {
                        stockItemId = stockItem.getId();
                        stockItemName = stockItem.name;
                    }
                    this.listener.addRow(stockId, stockEntry.getLabel(),
                            unitEntry.name, quantity, currentPrice, discountPercent, unitId, stockItemId, stockItemName, vat, 1);
                } else {
                    Logger.logWarning(this, "Nu am gasit Stockul pt produsul cu codul de bare " + code);
                }
            } else {
                Logger.logWarning(this, "Nu am gasit produsul cu codul de bare " + code);
            }
        }

        // Stock rows carry their ids directly and have no null checks. A null stock, unit or
        // warehouse ends the parse with a NullPointerException, and a non-integer id throws
        // NumberFormatException.
        if (qName.equalsIgnoreCase("stock") && this.listener.isActive()) {
            int stockId = Integer.parseInt(attributes.getValue("idStock"));
            int stockItemId = Integer.parseInt(attributes.getValue("idMagazie"));
            double quantity = StringUtils.parseDouble(attributes.getValue("cant"));
            double buyingPrice = StringUtils.parseDouble(attributes.getValue("pretAcz"));
            double sellingPrice = StringUtils.parseDouble(attributes.getValue("pretVz"));

            Stock stock = this.stockLogic.getStock(stockId);
            int unitId = stock.getIdUnit();
            KeyedItem unit = UnitsService.getInstance().findById(Integer.valueOf(unitId));

            StockItem3 stockItem = this.stockLogic.getWarehouse(stockItemId);
            // Here the sixth argument is the selling price and the discount argument is -1.
            this.listener.addRow(stockId, stock.getLabel(), unit.name,
                    quantity, buyingPrice, sellingPrice, unitId, stockItemId, stockItem.name, -1, 1);
        }

        // Header attributes overwrite those of any earlier factura. An unparsable date is logged
        // and rethrown as IllegalArgumentException, which aborts the parse.
        if (qName.equalsIgnoreCase("factura") && this.listener.isActive()) {
            String dateText = attributes.getValue("data");
            try {
                this.invoiceDate = Formatters.DATE_TIME_AND_SECONDS_FORMAT.parse(dateText);
                this.series = attributes.getValue("serie");
                this.vehicleNumber = attributes.getValue("auto");
                this.total = StringUtils.parseDouble(attributes.getValue("total"));
                this.totalVat = StringUtils.parseDouble(attributes.getValue("total_tva"));
                this.grandTotal = StringUtils.parseDouble(attributes.getValue("total_general"));
                this.nirNumber = Integer.parseInt(attributes.getValue("nr_nir"));
                // The parsed id_tva is discarded, but a missing or non-numeric value still throws
                // NumberFormatException here.
                Integer.parseInt(attributes.getValue("id_tva"));
                this.supplierId = Integer.parseInt(attributes.getValue("id_furnizor"));
            } catch (ParseException e) {
                Logger.logException(this, e);
                throw new IllegalArgumentException("Data facturii invalida: " + dateText, e);
            }
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        if (qName.equalsIgnoreCase("factura") && this.listener.isActive()) {
            // The nir number, supplier, vehicle and series go into the idClient, idNir, nrAuto and
            // nrNir slots. The society id fills idComanda, and the invoice date serves as both
            // dates.
            this.listener.saveAndClear(nirNumber, supplierId, this.vehicleNumber, this.series, new Timestamp(this.invoiceDate.getTime()),
                    this.total, this.totalVat, this.grandTotal, this.societyId, new Timestamp(this.invoiceDate.getTime()));
        }
    }

    /**
     * Warnings and recoverable errors are only logged, so parsing continues; fatal errors keep
     * DefaultHandler's behaviour of throwing.
     */
    @Override
    public void warning(SAXParseException e) {
        Logger.logException(this, e);
    }

    @Override
    public void error(SAXParseException e) {
        Logger.logException(this, e);
    }
}
