/*
 * Steps a PagedPanel back one page, first undoing the level step left by a leaf item click;
 * nothing is redrawn on page 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousPageListener implements ActionListener {
  private PagedPanel owner;

  PreviousPageListener(final PagedPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(final ActionEvent evt1) {
    if(owner.clickMadeInCurrentPage){
      owner.currentLevel--;
      owner.clickMadeInCurrentPage = false;
    }
    if (owner.currentPage > 0) {
      owner.showPage(owner.currentData, owner.currentPage - 1);
    }
  }
}
