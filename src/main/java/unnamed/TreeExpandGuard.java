/*
 * Before any node of a ProductTree expands, collapses the previously expanded path when the
 * collapseOnExpand setting is on. It then records the new path in the tree's expandedPath and
 * scrolls it into view. Collapses are not tracked.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

final class TreeExpandGuard implements TreeWillExpandListener {
    private ProductTree tree;

    TreeExpandGuard(ProductTree productTree) {
        tree = productTree;
    }

    @Override
    public final void treeWillCollapse(TreeExpansionEvent treeExpansionEvent) {
    }

    @Override
    public final void treeWillExpand(TreeExpansionEvent event) {
        boolean collapseOnExpand = AppSettings3.getInstance().collapseOnExpand;
        if (tree.expandedPath != null && collapseOnExpand) {
            tree.tree.collapsePath(tree.expandedPath);
        }
        tree.expandedPath = event.getPath();
        tree.tree.scrollPathToVisible(event.getPath());
    }
}
