/*
 * Describes the custom reports panel's table for printing through ValueSource: one entry per panel
 * column title, each with value code 1 and an empty description. The title is the panel's name,
 * the properties are the panel's print criteria, and format only casts each value to String, so
 * values must already be strings or null.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.base.reports.CustomReportsPanel;

final public class ReportTableDescriptor implements ValueSource {
  private CustomReportsPanel panel;

  public ReportTableDescriptor(CustomReportsPanel source) {
    panel = source;
  }

  @Override public final int getCount() {
    return CustomReportsPanel.getColumnTitles().length;
  }

  @Override public final int getValueCode(int index) {
    return 1;
  }

  @Override public final String getLabel(int index) {
    return CustomReportsPanel.getColumnTitles()[index];
  }

  @Override public final String getDescription(int index) {
    return "";
  }

  @Override public final String getTitle() {
    return panel.getName();
  }

  @Override public final Hashtable getProperties() {
    return CustomReportsPanel.getPrintCriteria(panel);
  }

  @Override public final boolean isEnabled() {
    return true;
  }

  @Override public final String format(Object value, int valueCode) {
    return (String)value;
  }
}
