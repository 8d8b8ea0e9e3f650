/*
 * Builds a JTree of product subcategories and their products, optionally filtered by parent
 * category name. TreeExpandGuard tracks the last expanded path through expandedPath. The root is
 * hidden, one click toggles a node, and only one node can be selected at a time.
 */
package unnamed;

import java.awt.Font;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ro.ixsanix.nomenclatura.Product;

public final class ProductTree {
    /**
     * Static, so every ProductTree shares one node hierarchy. buildTree fills it only while it is
     * null, so a later instance reuses the earlier nodes, and its own categoryNames and source
     * flag do not apply until rebuild clears it.
     */
    private static DefaultMutableTreeNode rootNode = null;
    TreePath expandedPath;
    public JTree tree;
    private Font font;
    private boolean useSecondarySource;

    public ProductTree(Vector categoryNames, Font font, boolean useSecondarySourceFlag) {
        this.font = font;
        this.useSecondarySource = useSecondarySourceFlag;
        buildTree(categoryNames);
    }

    /**
     * Drops the shared root, the remembered expanded path and the old JTree, then builds again.
     * Callers must take the new tree field, because the previous JTree still shows the old nodes.
     */
    public final void rebuild(Vector categoryNames) {
        rootNode = null;
        expandedPath = null;
        tree = null;
        buildTree(categoryNames);
    }

    private void buildTree(Vector categoryNames) {
        if (rootNode == null) {
            rootNode = new DefaultMutableTreeNode();
            populateNodes(rootNode, categoryNames);
        }
        tree = new JTree(rootNode);
        if (font != null) {
            tree.setFont(font);
        }
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setRootVisible(false);
        tree.setToggleClickCount(1);
        tree.setShowsRootHandles(false);
        tree.addTreeWillExpandListener(new TreeExpandGuard(this));
    }

    private void populateNodes(DefaultMutableTreeNode node, Vector categoryNames) {
        Collection categories;
        // The flag picks which ProductManager query lists the subcategories; both are called with
        // -1.
        if (useSecondarySource) {
            categories = ProductManager.getInstance().getSubCategoriesDefault(-1);
        } else {
            categories = ProductManager.getInstance().getSubCategoriesByName(-1);
        }
        for (ColoredItem category : (Collection<ColoredItem>) categories) {
            CategoryItem categoryItem = ProductManager.getInstance().findParentCategorySafe(Integer.valueOf(category.id));
            // A null or empty categoryNames keeps every subcategory. Otherwise a subcategory stays
            // only if its parent category's name is in the list.
            if (categoryNames != null && categoryNames.size() != 0 && !categoryNames.contains(categoryItem.name)) {
                continue;
            }
            DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(category);
		    Collection<Product> products;
            for (Product product : products = ProductManager.getInstance().getProductsInSubCategory(category)) {
                categoryNode.add(new DefaultMutableTreeNode(product));
            }
            // Subcategories with no products are left out of the tree.
            if (products.size() > 0) {
                node.add(categoryNode);
            }
        }
    }
}
