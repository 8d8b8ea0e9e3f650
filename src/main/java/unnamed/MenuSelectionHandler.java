/*
 * Adds a menu and its chosen options to the current order. The quantity comes from the keypad. The
 * menu is taken directly when only one is valid, otherwise through a chooser. An ordered map from
 * each group label to its product options is then shown in a selection dialog, repeatedly. Each
 * confirmed pass adds every active option as a product line, and the loop ends on cancel or when
 * the dialog reports save-and-quit. insideMenu and the platou mode are switched before each dialog
 * and switched back after it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

final class MenuSelectionHandler implements ActionListener {
	private OrderPanel3 owner;

	MenuSelectionHandler(final OrderPanel3 orderPanel) {
		owner = orderPanel;
	}
	
    @Override
    public final void actionPerformed(final ActionEvent ew) {
        		int q = 1;
        		// A typed quantity is used only if its text passes the integer check; otherwise
        		// the keypad is reset to 1 and q stays 1.
        		if (this.owner.keypad.value > 0) { // daca a fost introdusa cantitatea care urmeaza de la tastatura
					if (!Validators.correctInteger(this.owner.keypad.valueS)) {
						this.owner.keypad.setValue(1.0);
					} else {
						q = (int) this.owner.keypad.value; // ia valoarea
					} // else
				} // if

	    		Vector menus;
	    		if ((menus = this.owner.logic.getValidMenus()).size() > 0) {
	    			ProductRecord2 meniu;
	    			if (menus.size() == 1) {
	    				meniu = (ProductRecord2) menus.get(0);
	    			} else {
	    				MenuChooserDialog mp = new MenuChooserDialog(3, menus);
	    				// A null meniu from the chooser skips everything below.
	    				meniu = mp.meniu;
	    			}

	    			if (meniu != null) {
	    				OrderPanel3.fireMenuAdded(meniu);
	    				// A LinkedHashMap keeps the groups in the order getAuxLines returns them.
	    				Map results = Collections.synchronizedMap(new LinkedHashMap());

	    				Vector meniuTitle = this.owner.logic.getAuxLines(meniu.stockLevel);
	    				for (int i = 0; i < meniuTitle.size(); i++) {
	    					NamedOption title = (NamedOption) meniuTitle.elementAt(i);

	    					Vector options = new Vector();
	    					for (OrderLine2 ol : this.owner.logic.getStockLines(meniu.stockLevel, title.id)) {
	    						ProductOption opt = new ProductOption();
	    						// The stock line's orderId becomes the option index, which is
	    						// later used to look up the product; the stock line itself is kept
	    						// in product for its unit price.
	    						opt.index = ol.orderId;
	    						opt.label = ol.productName;
	    						opt.note = "";
	    						opt.product = ol;
	    						options.add(opt);
	    					}

	    					results.put(title.label, options);
	    				}

	    				boolean ok = false;
	    				while (!ok) {
	    					this.owner.insideMenu = true;
			    			this.owner.togglePlatouMode();
	    					// q goes into the dialog and is read back afterwards, so a quantity
	    					// changed in one pass carries into the next.
	    					ProductSelectionPanel2 m = new ProductSelectionPanel2(results, q, AppSettings2.getInstance().menuDialogSetting);
	        				m.layoutComponents();

	        				JDialog d = Dialogs.createSizedDialog(m, MainWindow.mainFrame, "Meniu: " + meniu.name, 1.1);
	        				m.parent = d;
	        				d.setVisible(true);

	    					q = m.quantity;
	        				if (!m.cancel) {
	        					results = m.products;

	        					boolean mandatoryMenuIndexes = AppSettings2.getInstance().mandatoryMenuOptions;
	        					// The number of groups is compared with countMarkedItems on the
	        					// returned map. With mandatory options on, any difference aborts
	        					// the whole menu after restoring keypad, platou and insideMenu
	        					// state.
	        					boolean trebuieTotiGrupii = (meniuTitle.size() != OrderPanel3.countMarkedItems(results));
	        					if (mandatoryMenuIndexes && trebuieTotiGrupii) {
	        						Dialogs.showNimbusMessage(MainWindow.mainFrame, "Ati omis optiuni din meniu!", Messages.eroare);
	        						this.owner.keypad.clear();
	        						this.owner.enablePlatouButton();
	        						this.owner.togglePlatouMode();
	        						this.owner.insideMenu = false;
	        						return; // gata
	        					} // if

	        					for (Iterator it = results.keySet().iterator(); it.hasNext();) {
	        						Vector<ProductOption> v = (Vector<ProductOption>) results.get((String) it.next()); // grupul de optiuni
	        						for (ProductOption opt : v) {
	            						if (opt.active && opt != null) {
	            							int optionProductId = opt.index;
	            							Product product = ProductManager.getInstance().getCachedProductSafe(optionProductId);
	        								OrderLine2 pnl = opt.product;
	            							// The second argument is q times the line's unitPrice,
	            							// for example q 2 and unitPrice 15 give 30; the third
	            							// is the price from PriceService for that line and
	            							// product.
	            							double pret = PriceService.getInstance().getPriceSafely(pnl, product.getId());
	            							this.owner.addProductWithPrice(product, q * pnl.unitPrice, pret, MainWindow.mainFrame, opt.note);
	            						}
	        						}
	        					}

	        					// Without saveAndQuit the loop reopens the dialog with the
	        					// returned selections, and each confirmed pass adds its active
	        					// options again.
	        					if (m.saveAndQuit) {
	        						ok = true;
	        					}
	        				} else {
	        					ok = true;
	        				}
	        				// This reset runs after every pass, including a cancelled one.
	        				this.owner.keypad.clear();
	        				this.owner.insideMenu = false;
	        				this.owner.enablePlatouButton();
	        				this.owner.togglePlatouMode();
	    					// With markAfterMenu set, the marcaj button is clicked after each
	    					// pass.
	    					if (AppSettings2.getInstance().markAfterMenu) {
	    						this.owner.marcaj.doClick();
	    					}
	    				}
	    			}
	    		}
    }

}
