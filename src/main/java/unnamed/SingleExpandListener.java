/*
 * Collapses the previously expanded product tree path before another one expands, then remembers
 * the new path and scrolls it into view. The owner's oldPath is the state shared between
 * expansions.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

final class SingleExpandListener implements TreeWillExpandListener {

	private RetailOrderPanel owner;

	SingleExpandListener(final RetailOrderPanel owner) {
		this.owner = owner;
	}

	public final void treeWillCollapse(final TreeExpansionEvent e) {
		// do absolutely nothing
	}

	public final void treeWillExpand(final TreeExpansionEvent e) {
		if (owner.oldPath != null) {
			owner._productsList.collapsePath(owner.oldPath);
		}
		owner.oldPath = e.getPath();
		owner._productsList.scrollPathToVisible(e.getPath());
	}

}
