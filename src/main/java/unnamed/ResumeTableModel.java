/*
 * Describes the resume table for printing. The column labels and count come from the panel's
 * static column names, and the title and print criteria come from the panel. Every column gets
 * value code 1 and an empty description, and each cell prints as the TextRow's own text.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.ResumePanel;

public final class ResumeTableModel
  implements ValueSource
{
  private ResumePanel panel;

  public ResumeTableModel(ResumePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final String format(Object rowObject, int column) {
    TextRow row = (TextRow)rowObject;
    return row.getCell(column);
  }

  @Override
  public final int getCount()
  {
    return ResumePanel.columnNames.length;
  }

  @Override
  public final String getDescription(int column) {
    return "";
  }

  @Override
  public final int getValueCode(int column)
  {
    return 1;
  }

  @Override
  public final String getLabel(int column)
  {
    return ResumePanel.columnNames[column];
  }

  @Override
  public final boolean isEnabled()
  {
    return true;
  }

  @Override
  public final Hashtable getProperties()
  {
    return ResumePanel.getPrintCriteria(this.panel);
  }

  @Override
  public final String getTitle() {
    return this.panel.getName();
  }
}
