/*
 * Handles a click on a breadcrumb button in a PagedPanel's top row. It trims the breadcrumbs back
 * to the clicked level, reloads that level's items from the panel's ItemLoader for the stored
 * value, and shows their first page.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener for drill-down buttons
 */
final class DrillDownListener implements ActionListener {
  private int level;
  private Object value;
  private PagedPanel owner;

  DrillDownListener(final PagedPanel owner, final int level, final Object value) {
    super();
    this.owner = owner;
    this.level = level;
    this.value = value;
  }

  @Override
  public final void actionPerformed(final ActionEvent evt1) {
    owner.currentLevel = this.level;
    final int count;
    count = owner.topPanel.getComponentCount();
    //remove buttons
    for (int i = this.level + 1; i < count; i++) {
      final int andThisLevel;
      andThisLevel = owner.topPanel.getComponentCount() - 1;
      //remove the button at last position
      owner.topPanel.remove(andThisLevel);
    }
    owner.topPanel.setVisible(false);
    owner.topPanel.setVisible(true);
    //call the PROPER section to display (if any) categories
    owner.currentData = owner.dataProvider.loadItems(this.level, this.value);
    owner.showPage(owner.currentData, 0);
    owner.clickMadeInCurrentPage = false;
  }
}
