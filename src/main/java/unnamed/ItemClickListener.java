/*
 * Handles a click on an item button in a PagedPanel by asking the panel's ItemLoader for the
 * clicked item's children at this level. When children exist it appends a breadcrumb button that
 * can return to them; otherwise it flags the click so the pager can undo the level change.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

/**
 * listener for clicks on camera/section/
 */
final class ItemClickListener
    implements ActionListener {
  private int level;
  private PagedPanel owner;
  private SelectableItem item;

  ItemClickListener(final PagedPanel owner, final int level, final SelectableItem item) {
    super();
    this.owner = owner;
    this.level = level;
    this.item = item;
  }

  @Override
  public final void actionPerformed(final ActionEvent evt1) {
    owner.currentLevel = this.level;
    Vector items;
    items = owner.dataProvider.loadItems(this.level, item);
    if (items != null) {//we have more items
      //add the next level button
      owner.topConstraints.gridx++;
      JButton button = new JButton("<html><center>" + item.toString() + "</center></html>");
      button.setFont(new Font(null, Font.BOLD, owner.fontSize));
      button.addActionListener(new DrillDownListener(owner, this.level, this.item));
      owner.topPanel.add(button, owner.topConstraints);
      owner.topPanel.setVisible(false);
      owner.topPanel.setVisible(true);
    }
    else {
      // showPage with null only resets currentPage, so the clicked page stays on screen while
      // currentLevel is one deeper.
      owner.clickMadeInCurrentPage = true;
    }
    //call the PROPER section to display items as buttons
    owner.showPage(items, 0);
  }
}
