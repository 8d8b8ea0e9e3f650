/*
 * Builds the consumption report panel. Its parameter form holds document types, warehouse, a
 * finished/ingredient filter, price type and two inclusion checkboxes, and buildCriteria turns
 * these choices into a query table for StockLogic.queryConsumuri. Results land in the inherited
 * data vector, which refreshTotals sums and the preview, print and Excel export paths render. The
 * priceMode field, set by buildCriteria, picks purchase or sale values for the total label, the
 * generated report and the spreadsheet writer. createCustomParamsPanel must run before doStuff,
 * which fills the combos it creates, and createTotalPanel must run before refreshTotals writes to
 * its label.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ConsumuriRefresher;
import unnamed.StockRow;
import unnamed.ConsumuriTableModel;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.ScrollableListPanel;
import unnamed.SheetRowWriter;
import unnamed.StockItem3;
import unnamed.TipDocument;
import unnamed.UiStrings;

@SuppressWarnings("serial")
public class ConsumuriPanel extends AbstractReportPanel
{
   /**
    * Warehouse combo; buildCriteria reads the selected item's id and the report methods read its
    * name, so it needs a selection before a query, preview or print.
    */
   private JComboBox<StockItem3> magazii;
   private JComboBox<String> tip, tipPret;
   /**
    * Sums of the purchase and sale values over all result rows, in that order, rebuilt from zero
    * by each refreshTotals call.
    */
   private double iesitaAcz, iesitaVz;
   private JLabel valIesita;
   // 2 = purchase price, 1 = sale price
   private int priceMode = 2;
   /**
    * Readable copy of the current filters, passed to the Excel export and read by describePeriod.
    * Unlike the criteria table, which is built fresh per call, this one persists between queries,
    * so optional keys must be removed when their filter is off.
    */
   private Hashtable printCriteria = new Hashtable();

   private ScrollableListPanel tipConsum;
   private JCheckBox produseSterse;
   private JCheckBox produseFaraTranzactii;

   /**
    * Shared by the table model and the Excel row writer, so both show the same four headers.
    */
   private static String columnNames[] = { UiStrings.produs, "UM", "Cant iesita", "Val iesita" };

   /**
    * Fills the combos created by createCustomParamsPanel. The fixed choices are appended without
    * clearing, so each call adds another copy of them.
    */
   @Override
   public void doStuff()
   {
      LoggerFactory$1.replaceItemsForCombo(magazii, StockLogic.getInstance().getMagazii(), false);
      // buildCriteria matches these strings ignoring case; All falls to its default branch.
      tip.addItem("All");
      tip.addItem("Finit");
      tip.addItem("Ingredient");
      // These two labels must match the Achizitie test in buildCriteria; any other selection
      // counts as sale price.
      tipPret.addItem("Achizitie");
      tipPret.addItem("Vanzare");
      // WAREHOUSES_CHANGED is also used for the warehouse combo refresher in FisaMagaziePanel.
      StockLogic.getInstance().addListener(new ConsumuriRefresher(ConsumuriPanel.this), StockLogic.WAREHOUSES_CHANGED);
   }

   /**
    * Passes the criteria from buildCriteria, the flag true and the inherited whatToPrint straight
    * to StockLogic.
    */
   @Override
   public final Vector queryData(Hashtable criteria)
   {
      return ro.ixsanix.stocks.StockLogic.getInstance().queryConsumuri(criteria, true, whatToPrint);
   }

   /**
    * The row-to-cell mapping is delegated to a ConsumuriTableModel that receives this panel.
    */
   @Override
   public final ListTableModel createTableModel()
   {
      return new ListTableModel(columnNames, AppUtils.stringClasses(columnNames.length), new ConsumuriTableModel(this));
   }

   /**
    * Lays out six label/control rows in a two-column grid. Labels get weightx 0 and controls
    * weightx 1, so only the control column widens. It creates the fields that doStuff and
    * buildCriteria later use.
    */
   @Override
   public final JPanel createCustomParamsPanel()
   {
      JPanel paramsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints paramsPanelConstraints = new GridBagConstraints();

      paramsPanelConstraints.insets = new Insets(2, 2, 2, 2);
      paramsPanelConstraints.gridheight = 1;
      paramsPanelConstraints.gridwidth = 1;
      paramsPanelConstraints.weightx = 1.0D;
      paramsPanelConstraints.weighty = 1.0D;
      paramsPanelConstraints.anchor = GridBagConstraints.WEST;
      paramsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;

      paramsPanelConstraints.gridy = 0;
      paramsPanelConstraints.gridx = 0;
      paramsPanelConstraints.weightx = 0;
      paramsPanel.add(new JLabel("Tip document"), paramsPanelConstraints);
      paramsPanelConstraints.gridx++;
      paramsPanelConstraints.weightx = 1;
      // Every document type starts selected, so a first query covers all types unless the user
      // deselects some.
      Vector types = StockLogic.getInstance().tipDocumente.listTipDocumente();
      tipConsum = new ScrollableListPanel(types, 10);
      tipConsum.setSelectedItems(types, true);
      paramsPanel.add(tipConsum, paramsPanelConstraints);

      paramsPanelConstraints.gridy++;
      paramsPanelConstraints.gridx = 0;
      paramsPanelConstraints.weightx = 0;
      paramsPanel.add(new JLabel("Magazie"), paramsPanelConstraints);
      paramsPanelConstraints.gridx++;
      paramsPanelConstraints.weightx = 1;
      magazii = new JComboBox();
      paramsPanel.add(magazii, paramsPanelConstraints);

      paramsPanelConstraints.gridy++;
      paramsPanelConstraints.gridx = 0;
      paramsPanelConstraints.weightx = 0;
      paramsPanel.add(new JLabel("Finit/ingredient"), paramsPanelConstraints);
      paramsPanelConstraints.gridx++;
      paramsPanelConstraints.weightx = 1;
      tip = new JComboBox();
      paramsPanel.add(tip, paramsPanelConstraints);

      paramsPanelConstraints.gridy++;
      paramsPanelConstraints.gridx = 0;
      paramsPanelConstraints.weightx = 0;
      paramsPanel.add(new JLabel("Pret vanzare/achizitie"), paramsPanelConstraints);
      paramsPanelConstraints.gridx++;
      paramsPanelConstraints.weightx = 1;
      tipPret = new JComboBox();
      paramsPanel.add(tipPret, paramsPanelConstraints);

      paramsPanelConstraints.gridy++;
      paramsPanelConstraints.gridx = 0;
      paramsPanelConstraints.weightx = 0;
      paramsPanel.add(new JLabel("Produse sterse"), paramsPanelConstraints);
      paramsPanelConstraints.gridx++;
      paramsPanelConstraints.weightx = 1;
      produseSterse = new JCheckBox();
      paramsPanel.add(produseSterse, paramsPanelConstraints);

      paramsPanelConstraints.gridy++;
      paramsPanelConstraints.gridx = 0;
      paramsPanelConstraints.weightx = 0;
      paramsPanel.add(new JLabel("Produse fara tranzactii"), paramsPanelConstraints);
      paramsPanelConstraints.gridx++;
      paramsPanelConstraints.weightx = 1;
      produseFaraTranzactii = new JCheckBox();
      produseFaraTranzactii.setSelected(false);
      paramsPanel.add(produseFaraTranzactii, paramsPanelConstraints);
      return paramsPanel;
   }

   /**
    * Creates valIesita, the single total label that refreshTotals fills; it stays empty until the
    * first refresh.
    */
   @Override
   public final JPanel createTotalPanel()
   {
      JPanel totalsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new Insets(2, 2, 2, 2);
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.weightx = 1;
      constraints.weighty = 1;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.HORIZONTAL;

      constraints.gridy = 0;
      constraints.gridx = 0;
      totalsPanel.add(new JLabel("Valoare iesita"), constraints);
      constraints.gridx++;
      totalsPanel.add(valIesita = new JLabel(""), constraints);
      return totalsPanel;
   }

   /**
    * Generates the report file from the current data with the warehouse name, period text and
    * priceMode, then renders it; printReport repeats the same generation before printing.
    */
   @Override
   public final void previewReport()
   {
      StockItem3 m = (StockItem3) magazii.getSelectedItem();
      String fileName = StockLogic.getInstance().generateConsumuriReport(data, m.name, describePeriod(), priceMode);
      PrinterManager.getInstance().renderFoFile(fileName);
   }

   @Override
   public final void printReport()
   {
      StockItem3 m = (StockItem3) magazii.getSelectedItem();
      String fileName = StockLogic.getInstance().generateConsumuriReport(data, m.name, describePeriod(), priceMode);
      PrinterManager.getInstance().printPdfReport(fileName, 1);
   }

   /**
    * Any mode other than 2 yields the sale value. For example, priceMode 1 with (15.0, 19.0)
    * returns 19.0.
    */
   private double chooseByPriceType(double purchaseValue, double saleValue)
   {
      if (priceMode == 2)
         return purchaseValue;
      else
         return saleValue;
   }

   /**
    * Reads the start and stop strings stored by buildCriteria. Before the first buildCriteria call
    * both are null, and string concatenation then gives a text ending in null - null.
    */
   private String describePeriod()
   {
      String start = (String) printCriteria.get(UiStrings.start);
      String stop = (String) printCriteria.get(UiStrings.stop);
      return "Data ________ , aferent " + start + " - " + stop;
   }

   /**
    * Builds a fresh criteria table for the query. As side effects it updates printCriteria and
    * priceMode, so totals, reports and exports follow the latest query's choices.
    */
   @Override
   public final Hashtable buildCriteria(Date start, Date stop)
   {
      Hashtable criteria = new Hashtable();
      criteria.put(DisplayKeys.startKey, start);
      criteria.put(DisplayKeys.stopKey, stop);
      // Dates go to the query as Date objects but are stored for printing as formatted text.
      printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
      printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

      StockItem3 m = (StockItem3) magazii.getSelectedItem();
      criteria.put("id_magazie", m.getId());
      printCriteria.put("Magazie", m.getId());

      String finitIngredient = (String) tip.getSelectedItem();
      // Mapping: Finit gives 2, Ingredient gives 1, and anything else, such as All, gives -1.
      if (finitIngredient.equalsIgnoreCase("Finit"))
         criteria.put("finit_ingredient", 2);
      else if (finitIngredient.equalsIgnoreCase("Ingredient"))
         criteria.put("finit_ingredient", 1);
      else
         criteria.put("finit_ingredient", -1);

      // priceMode changes here, not when the combo changes, so switching the price combo affects
      // totals and exports only after the next query.
      String type = (String) tipPret.getSelectedItem();
      if (type.equalsIgnoreCase("Achizitie"))
      {
         criteria.put("vanzare_achizitie", 2);
         priceMode = 2;
      }
      else
      {
         criteria.put("vanzare_achizitie", 1);
         priceMode = 1;
      }

      Vector selectedTypes = tipConsum.getSelectedItems();
      String typeLabels = "";
      String typeCodes = "";
      // Joins the selected types into two parallel comma lists: the displayed labels for printing
      // and the codes for the query. For two types with codes a and b the query gets a,b with no
      // trailing comma; an empty selection gives an empty string.
      for (int i = 0; i < selectedTypes.size(); i++)
      {
         TipDocument t = ((TipDocument) selectedTypes.elementAt(i));
         typeLabels = typeLabels + t;
         typeCodes = typeCodes + t.code;
         if (i < selectedTypes.size() - 1)
         {
            typeLabels += ",";
            typeCodes += ",";
         }
      }
      printCriteria.put("tip_document", typeLabels);
      criteria.put("tip_document", typeCodes);

      // The flag keys appear in criteria only when checked. printCriteria needs the explicit
      // remove because it carries over from the previous call.
      if (produseFaraTranzactii.isSelected())
      {
         criteria.put("Include produse fara tranzactii", 1);
         printCriteria.put("Include produse fara tranzactii", "");
      }
      else
         printCriteria.remove("Include produse fara tranzactii");

      if (produseSterse.isSelected())
      {
         criteria.put("Include produse sterse", 1);
         printCriteria.put("Include produse sterse", "");
      }
      else
         printCriteria.remove("Include produse sterse");
      return criteria;
   }

   @Override
   public String getName()
   {
      return "Consumuri";
   }

   /**
    * Both sums are always computed, and the label shows the one priceMode selects. For rows with
    * purchase values 10 and 5 and sale values 12 and 7, mode 2 shows 15 and mode 1 shows 19; an
    * empty data vector shows zero.
    */
   @Override
   public final void refreshTotals()
   {
      iesitaAcz = 0.0D;
      iesitaVz = 0.0D;
      for (StockRow row : (Vector<StockRow>) data)
      {
         iesitaAcz += row.purchaseValue;
         iesitaVz += row.saleValue;
      }
      valIesita.setText(AppUtils.formatMoney2(chooseByPriceType(iesitaAcz, iesitaVz)));
   }

   /**
    * The row writer gets the priceMode of the last query, and printCriteria is passed along with
    * the data. Write and I/O failures are only logged, so the caller gets no error back.
    */
   @Override
   public final void exportExcel(File file)
   {
      try
      {
         ExcelExporter.export(file, data, new SheetRowWriter(getName(), columnNames, priceMode), printCriteria);
      }
      catch (WriteException e)
      {
         Logger.logException(this, e);
      }
      catch (IOException e)
      {
         Logger.logException(this, e);
      }
   }

   /**
    * Returns null for every column.
    */
   @Override
   public final Comparator getComparator(int column)
   {
      return null;
   }

   // Accessors used by the panel's helper classes
   public static double getPriceValue(ConsumuriPanel panel, double purchaseValue, double saleValue)
   {
      // Applies the panel's current priceMode to the pair, exactly as chooseByPriceType does.
      return panel.chooseByPriceType(purchaseValue, saleValue);
   }

   public static JComboBox getMagaziiCombo(ConsumuriPanel panel)
   {
      // Returns the live combo itself, so callers can change its items.
      return panel.magazii;
   }

}
