/*
 * Builds a tabbed recipe editor much like the easy-sell variant: for each category from
 * loadCategories it adds a recipes list tab and an add-recipe tab, links each pair, then copies
 * the user log interface and a red background onto every tab. Unlike that variant it calls doStuff
 * on each add panel once linked, and writes a debug log line at each stage. execute reverses the
 * registrations for both kinds of panel and must only run after doStuff, since the arrays are null
 * before it.
 */
package ro.ixsanix.restaurant.gui.admin.recipe;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.CategoryItem;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class RetetarPanel
    extends TabColorPanel implements Action
{

    private JTabbedPane _tabbedPane = null;
    private RecipesPanel[] _productsPanel = null;
    private AddRecipePanel[] _recipesPanel = null;
    private RestLogic logic;

    public RetetarPanel() {
      logic = RestLogic.counter();
    }

    @Override
    public void doStuff() {
        Collection sectii = logic.productCatalog.loadCategories(1);

        _tabbedPane = new JTabbedPane();

        int si = 0;
        Logger.logDebugVerbose("RetetarPanel", "INIT #1");

        _productsPanel = new RecipesPanel[sectii.size()];
        for (Iterator se = sectii.iterator(); se.hasNext(); ) {
                CategoryItem s = (CategoryItem) se.next();
                String sectie = s.name;
                _productsPanel[si] = new RecipesPanel(s);
                Logger.logDebugVerbose("RetetarPanel", "Built Retetar " +
                                       sectie);
                // The tab title is UiStrings.retete followed directly by the category name, with
                // no separator added here.
                _tabbedPane.add(UiStrings.retete + sectie, _productsPanel[si]);
                si++;
        }
        Logger.logDebugVerbose("RetetarPanel", "INIT #2");
        si = 0;
        _recipesPanel = new AddRecipePanel[sectii.size()];
        for (Iterator se = sectii.iterator(); se.hasNext(); ) {
                CategoryItem s = (CategoryItem) se.next();
                _recipesPanel[si] = new AddRecipePanel(s);
                Logger.logDebugVerbose("RetetarPanel", "Built Add Recipe " +
                                       s.name);
                _tabbedPane.add(UiStrings.adaugaReteta + s.name,
                                _recipesPanel[si]);
                si++;
        }
        Logger.logDebugVerbose("RetetarPanel", "INIT #3");
        // link each recipes tab with the add tab of the same section
        si = 0;
        // Pairing by index relies on the collection yielding categories in the same order as the
        // two building loops.
        for (Iterator se = sectii.iterator(); se.hasNext(); ) {
        se.next();
        _productsPanel[si].addRecipePanel = _recipesPanel[si];
        _productsPanel[si].parent = _tabbedPane;
        _recipesPanel[si].parent = _tabbedPane;
        _recipesPanel[si].recipesPanel = _productsPanel[si];
          // Called only after all four links are set, so the add panel's own setup already sees
          // its tab pane and its list panel.
          _recipesPanel[si].doStuff();
            si++;
        }
        Logger.logDebugVerbose("RetetarPanel", "INIT #4");
        int nt = _tabbedPane.getTabCount();
        for (int t = 0; t < nt; t++) {
            ( (TabColorPanel) _tabbedPane.getComponentAt(t)).userLogInterface =
                this.userLogInterface;
            // Applied to every tab, list and add alike, inside the same loop that copies
            // userLogInterface.
            _tabbedPane.setBackgroundAt(t, DisplayKeys.redColor);
        }
        Logger.logDebugVerbose("RetetarPanel", "INIT #5");

        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        this.add(_tabbedPane, gbc);
    }

    @Override
    public final void execute() {
        // For each add panel, removes both of its listeners and empties its category combo box;
        // the list panels are then unregistered in a second loop.
        for (int p = 0; p < this._recipesPanel.length; p++) {
             AddRecipePanel a = this._recipesPanel[p];
             a.logic.removeListener(a.subcategoriesListener);
             a.logic.removeListener(a.productsListener);
             a._categoriesComboBox.removeAllItems();
        }
        for (int p = 0; p < this._productsPanel.length; p++) {
          this._productsPanel[p].unregister();
        }
    }
}
