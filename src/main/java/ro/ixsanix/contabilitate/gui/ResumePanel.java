/*
 * Shows a financial summary up to a chosen month's end date as rows of nine text columns, with no
 * totals strip and no extra filter panel. buildCriteria passes only the stop date to the query and
 * records header text. queryData gets the rows from the NirService singleton. Preview and print
 * both use the ReportModel that doStuff creates, so doStuff must run before either of them.
 */
package ro.ixsanix.contabilitate.gui;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.DisplayKeys;
import unnamed.NumberFormatter;
import unnamed.ExcelExporter;
import unnamed.MonthPickerPanel;
import unnamed.ReportModel;
import unnamed.DateRangeSource;
import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.NirService;
import unnamed.TextRowValueModel;
import unnamed.ResumeSheetWriter;
import unnamed.ResumeTableModel;
import unnamed.DocumentGenerator;

@SuppressWarnings("unused")
public class ResumePanel
  extends AbstractReportPanel
{
  /**
   * Nine blank headers; the count must match the nine string classes in createTableModel.
   */
  public final static String[] columnNames = {" ", " ", " ", " ", " ", " ", " ", " ", " ",};
  private ReportModel reportInterface;
  private Hashtable printCriteria = new Hashtable();

  @Override
  public final Hashtable buildCriteria(Date start, Date stop)
  {
    Hashtable queryParams = new Hashtable();
    // Only the stop date is used; the start date is ignored. The header also records when the
    // report was generated.
    queryParams.put(DisplayKeys.stopKey, stop);
    this.printCriteria.put("Inregistrari pana la ", 
      Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
    this.printCriteria.put(Messages.dataRaportarii, 
      Formatters.DATE_AND_TIME_FORMAT.format(new Date()));

    return queryParams;
  }

  @Override
  public final JPanel createCustomParamsPanel()
  {
    // Returning null here and in createTotalPanel means this report has no extra parameter panel
    // and no totals panel.
    return null;
  }

  @Override
  public final ListTableModel createTableModel()
  {
    this.tableModel = new ListTableModel(columnNames, NumberFormatter.stringClasses(9), new TextRowValueModel());
    return this.tableModel;
  }

  @Override
  public final JPanel createTotalPanel() {
    return null;
  }

  @Override
  public String getName()
  {
    return "Resume Financiar";
  }

  @Override
  public final Vector queryData(Hashtable criteria)
  {
    // The whole criteria map, which holds only the stop date, is passed to buildRiskReport.
    return NirService.getInstance().buildRiskReport(criteria);
  }

  @Override
  public final void previewReport()
  {
    // buildA4Report returns a path, which renderFoFile then renders to produce the preview.
    String xslPath = DocumentGenerator.getInstance().buildA4Report(this.data, this.reportInterface);
    DocumentGenerator.getInstance().renderFoFile(xslPath);
  }

  @Override
  public final void printReport()
  {
    DocumentGenerator.getInstance().printReport(this, this.reportInterface, this.data);
  }

  @Override
  public final void refreshTotals()
  {
  }

  @Override
  public final void exportExcel(File selectedFile) {
    try {
      // Failures are only logged, as in the other report panels.
      ExcelExporter.exportExcel(selectedFile, this.data, new ResumeSheetWriter(this), this.printCriteria);
    }
    catch (WriteException e) {
      Logger.logException(this, e);
    } catch (IOException e) {
      Logger.logException(this, e);
    }
  }

  @Override
  public void doStuff()
  {
    this.reportInterface = new ResumeTableModel(this);
  }

  @Override
  public final Comparator getComparator(int column)
  {
    return null;
  }

  @Override
  public final DateRangeSource createDateSelector()
  {
    // A month picker replaces the default date selector and supplies the date range to
    // buildCriteria.
    return new MonthPickerPanel();
  }

  /**
   * Returns the live map, not a copy, so ResumeSheetWriter and other callers see the latest header
   * values.
   */
  public static Hashtable getPrintCriteria(ResumePanel panel) {
    return panel.printCriteria;
  }
}
