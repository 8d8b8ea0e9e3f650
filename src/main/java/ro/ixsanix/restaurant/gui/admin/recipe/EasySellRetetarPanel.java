/*
 * Builds a tabbed editor with, for each category returned by loadCategories, one RecipesPanel tab
 * and one AddRecipePanel tab, then links each pair so a product picked in a list tab can be opened
 * in the add tab of the same category. The constructor only fetches the RestLogic instance, so
 * doStuff must run before execute, since both panel arrays stay null until then. execute detaches
 * the list panels from RestLogic events.
 */
package ro.ixsanix.restaurant.gui.admin.recipe;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.Action;
import unnamed.CategoryItem;
import unnamed.TabColorPanel;

public class EasySellRetetarPanel
    extends TabColorPanel
    implements Action {

    private JTabbedPane _tabbedPane = null;
    /**
     * Both arrays are indexed by the category's position in iteration order, so entry k of each
     * array belongs to the same category.
     */
    private RecipesPanel[] _productsPanel = null;
    private AddRecipePanel[] _recipesPanel = null;

    private RestLogic logic;

    public EasySellRetetarPanel() {
      logic = RestLogic.counter();
    }
    

    @Override
    public void doStuff() {
        Collection sectii = logic.productCatalog.loadCategories(1);
        _tabbedPane = new JTabbedPane();
        int si = 0;
        _productsPanel = new RecipesPanel[sectii.size()];
        for (Iterator se = sectii.iterator(); se.hasNext(); ) {
            CategoryItem s = (CategoryItem) se.next();
            String sectie = s.name;
            _productsPanel[si] = new RecipesPanel(s);
            // All list tabs are added before any add tab, so with 3 categories tabs 0 to 2 are
            // product lists and tabs 3 to 5 are add panels.
            _tabbedPane.add("Produse " + sectie, _productsPanel[si]);
            si++;
        }
        si = 0;
        _recipesPanel = new AddRecipePanel[sectii.size()];
        for (Iterator se = sectii.iterator(); se.hasNext(); ) {
            CategoryItem s = (CategoryItem) se.next();
            _recipesPanel[si] = new AddRecipePanel(s);
            _tabbedPane.add("Adauga produs " + s.name, _recipesPanel[si]);
            si++;
        }
        // link each products tab with the add tab of the same section
        si = 0;
        // The collection is walked again only to count; the pairing relies on it yielding the
        // categories in the same order as the two loops above.
        for (Iterator se = sectii.iterator(); se.hasNext(); ) {
            se.next();
            _productsPanel[si].addRecipePanel = _recipesPanel[si];
            _productsPanel[si].parent = _tabbedPane;
            _recipesPanel[si].parent = _tabbedPane;
            _recipesPanel[si].recipesPanel = _productsPanel[si];
            si++;
        }
        int nt = _tabbedPane.getTabCount();
        // The cast requires every tab to be a TabColorPanel, and the userLogInterface is copied at
        // this point, so it must already be set on this panel before doStuff runs.
        for (int t=0; t<nt; t++) {
            ((TabColorPanel)_tabbedPane.getComponentAt(t)).userLogInterface = this.userLogInterface;
        }
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0,0,0,0);
        this.add(_tabbedPane, gbc);
    }

    @Override
    public final void execute() {
        {
            // Only the list panels are unregistered; with no categories the array is empty and
            // nothing happens.
            for (int p=0; p<this._productsPanel.length; p++) {
                this._productsPanel[p].unregister();
            }
        }
    }

}
