/*
 * Resets a PagedPanel to level 0 by dropping every top-row component after the first, then loads
 * level 0 from the ItemLoader with a null parent and shows its first page.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class StartListener implements ActionListener {
  private PagedPanel owner;

  StartListener(final PagedPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(final ActionEvent evt1) {
    owner.currentLevel = 0;
    final int count;
    count = owner.topPanel.getComponentCount();
    //remove buttons;
    for (int i = owner.currentLevel + 1; i < count; i++) {
      final int lastComponent;
      lastComponent = owner.topPanel.getComponentCount() - 1;
      //remove the button at last position
      owner.topPanel.remove(lastComponent);
    }
    owner.topPanel.setVisible(false);
    owner.topPanel.setVisible(true);
    //call the PROPER section to display categories
    Vector categories;
    categories = owner.dataProvider.loadItems(owner.currentLevel, null);
    owner.showPage(categories, 0);
  }
}
