/*
 * Advances a PagedPanel one page, first undoing the level step left by a leaf item click so the
 * new page's buttons carry the right level.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextPageListener implements ActionListener {
  private PagedPanel owner;

  NextPageListener(final PagedPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(final ActionEvent evt1) {
    if(owner.clickMadeInCurrentPage){
      owner.currentLevel--;
      owner.clickMadeInCurrentPage = false;
    }
    if (owner.currentPage < owner.maxPages) {
      owner.showPage(owner.currentData, owner.currentPage + 1);
    }
  }
}
