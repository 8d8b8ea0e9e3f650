/*
 * Assembles a two-tab promotions screen when doStuff runs: a list of promotions and an edit form
 * built with the ProductManager singleton. It wires the list to a PromotionPanelListener and the
 * form to a TabSwitchListener2, each given this panel, and passes the userLogInterface to both
 * tabs. It then calls the list panel's doStuff last, and execute forwards to the list panel.
 */
package ro.ixsanix.promo.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.ProductManager;
import unnamed.PromotionPanelListener;
import unnamed.TabSwitchListener2;

public class PromotiiPanel extends TabColorPanel implements Action{
	private PromotionsPanel _promotionsPanel = null;
	private EditPromotionPanel _editPromotionPanel = null;
	private JTabbedPane _tabbedPane = null;
	private ProductManager logic;
	
	@Override
	public void doStuff() {
		// The form receives ProductManager, while the list panel fetches PromotionManager itself
		// in its constructor.
		logic = ProductManager.getInstance();
		_tabbedPane = new JTabbedPane();
		_promotionsPanel = new PromotionsPanel();
		_tabbedPane.add("Promotii", _promotionsPanel);
		_editPromotionPanel = new EditPromotionPanel(logic);
		_tabbedPane.add("Adauga Promotie", _editPromotionPanel);
		
        TabSwitchListener2 listener = new TabSwitchListener2(this);		
        _promotionsPanel.action = new PromotionPanelListener(this);
        _editPromotionPanel.action = listener;
        
        //we set the user log interface
        for(int i=0; i<_tabbedPane.getTabCount(); i++){
        	// Each tab must be a TabColorPanel for this cast, and userLogInterface must be set on
        	// this panel before doStuff, because it is copied here.
        	TabColorPanel tabPanel = (TabColorPanel)_tabbedPane.getComponentAt(i);
        	tabPanel.userLogInterface = this.userLogInterface;
        	_tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }
        
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 1;
		c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(0,0,0,0);
        this.add(_tabbedPane, c);
        
        // Runs last, after the list panel is in the pane, and attaches that panel's row click
        // listener.
        _promotionsPanel.doStuff();
	}
	
	@Override
	public final void execute() {
		// Detaches the list panel's promotion listener. doStuff must have run first, since
		// _promotionsPanel stays null until then.
		_promotionsPanel.execute();
	}

	public static EditPromotionPanel getEditPromotionPanel(PromotiiPanel pl){
		return pl._editPromotionPanel;
	}
	public static JTabbedPane getTabbedPane(PromotiiPanel pl){
		return pl._tabbedPane;
	}
	
	public static PromotionsPanel getPromotionsPanel(PromotiiPanel pl){
		return pl._promotionsPanel;
	}
}
