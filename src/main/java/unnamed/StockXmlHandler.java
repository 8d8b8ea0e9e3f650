/*
 * SAX handler that reads a stock export and passes each stock line to a StockListener. A magazie
 * element sets the current warehouse, and a stock element's attributes are stored in fields. At
 * the end of that stock element, the totals become unit prices and are sent to addStock. State
 * flows from start events to end events, so each stock must follow a magazie element. The magazii
 * date is only checked for format; a bad date is logged and not kept.
 */
package unnamed;

import java.awt.Component;
import java.text.ParseException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class StockXmlHandler extends DefaultHandler {
   /**
    * Set by each magazie element, and null when the id names no known warehouse.
    */
   private StockItem3 currentWarehouse;
   private int stockId;
   /**
    * Never changed in this class, so addStock always receives 1.
    */
   private int multiplier = 1;
   private double quantity;
   private double purchasePrice;
   private double salePrice;
   private StockListener importer;
   private StockLogic stockLogic;
   private Component parentComponent;

   public StockXmlHandler(StockListener importer, StockLogic stockLogic, Component parentComponent) {
      this.importer = importer;
      this.stockLogic = stockLogic;
      this.parentComponent = parentComponent;
   }

   @Override
   public final void startElement(String uri, String localName, String qName, Attributes attributes) {
      if (qName.equalsIgnoreCase("magazie")) {
         int warehouseId = Integer.parseInt(attributes.getValue("id"));
         this.currentWarehouse = this.stockLogic.getWarehouse(warehouseId);
         if (this.currentWarehouse == null) {
            DialogUtils.showMessage(this.parentComponent, "Magazie inexistenta. Toate produsele vor fi ignorate", UiStrings.nuPotContinua);
            return;
         }
      }

      if (qName.equalsIgnoreCase("stock")) {
         this.stockId = Integer.parseInt(attributes.getValue("id"));
         this.quantity = StringUtils.parseDouble(attributes.getValue("stoc"));
         this.purchasePrice = StringUtils.parseDouble(attributes.getValue("valoareAchizitie"));
         this.salePrice = StringUtils.parseDouble(attributes.getValue("valoareVanzare"));
      }

      if (qName.equalsIgnoreCase("magazii")) {
         String date = attributes.getValue("data");

         try {
            Formatters.DATE_TIME_AND_SECONDS_FORMAT.parse(date);
         } catch (ParseException e) {
            Logger.logException(this, e);
            return;
         }
      }

   }

   @Override
   public final void endElement(String uri, String localName, String qName) {
      if (qName.equalsIgnoreCase("magazie")) {
      }

      if (qName.equalsIgnoreCase("stock")) {
         Stock stock = this.stockLogic.getStock(this.stockId);
         int idUnit = stock.getIdUnit();
         KeyedItem unit = UnitsService.getInstance().findById(Integer.valueOf(idUnit));
         // The XML carries totals, so unit prices come from dividing by the quantity: stoc 4 with
         // valoareVanzare 10 gives 2.5.
         double unitSalePrice = this.salePrice / this.quantity;
         boolean forSale = this.stockLogic.isForSale(stock.getId());
         // A stock that is not for sale gets -1 as its unit sale price.
         if (!forSale) {
            unitSalePrice = -1.0;
         }

         // Quantities below 0.001, zero and negatives included, are skipped before the purchase
         // price is divided.
         if (this.quantity < 0.001D) {
            return;
         }

         double unitPurchasePrice = this.purchasePrice / this.quantity;
         this.importer.addStock(this.stockId, stock.getLabel(), unit.name, this.quantity, unitPurchasePrice, unitSalePrice, idUnit, this.currentWarehouse.getId(), this.currentWarehouse.name, -1.0D, this.multiplier);
      }

   }

   /**
    * Parser warnings and recoverable errors are only logged and not rethrown, so the handler does
    * not stop on them.
    */
   @Override
   public final void warning(SAXParseException e) {
      Logger.logException(this, e);
   }

   @Override
   public final void error(SAXParseException e) {
      Logger.logException(this, e);
   }
}
