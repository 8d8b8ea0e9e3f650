/*
 * Builds a three-tab promotions screen: a promotions list, a promotion editor backed by the shared
 * ProductManager instance, and a client-promotions list. doStuff creates the tabs, wires their
 * listeners back to this outer panel, copies this panel's userLogInterface into each tab and then
 * initialises only the promotions tab. execute forwards to the promotions tab, so doStuff must run
 * first.
 */
package ro.ixsanix.promo.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.PanelTabListener;
import unnamed.PromotionPanelSelectionListener;
import unnamed.ProductManager;
import unnamed.TabColorPanel;

public class EasySellPromotiiPanel extends TabColorPanel implements Action
{

    private JTabbedPane _tabbedPane;
    private PromotionsPanel _promotionsPanel;
    private EditPromotionPanel _editPromotionPanel;
    private ProductManager logic;
    private PromotiiClientiList clientiPromotiiPanel;

    /**
     * Every child stays null until doStuff runs, so the static getters return null and execute
     * throws a NullPointerException before then.
     */
    public EasySellPromotiiPanel()
    {
        _tabbedPane = null;
        _promotionsPanel = null;
        _editPromotionPanel = null;
    }

    @SuppressWarnings("unused")
    @Override
	public void doStuff()
    {
        // create the instance of the implementors of the interfaces used
        // on this panel so that data can be passed to the gui
        logic = ProductManager.getInstance();
        EasySellPromotiiPanel easysellpromotiipanel;
        easysellpromotiipanel = this;
        // lightweight gui
        _tabbedPane = new JTabbedPane();
        easysellpromotiipanel._promotionsPanel = new PromotionsPanel();
        easysellpromotiipanel._tabbedPane.add("Promotii", easysellpromotiipanel._promotionsPanel);
        easysellpromotiipanel._editPromotionPanel = new EditPromotionPanel(easysellpromotiipanel.logic);
        easysellpromotiipanel._tabbedPane.add("Adauga Promotie", easysellpromotiipanel._editPromotionPanel);
        // Both listeners receive this outer panel, not the child panel they are attached to.
        easysellpromotiipanel._promotionsPanel.action = new PromotionPanelSelectionListener(easysellpromotiipanel);
        easysellpromotiipanel._editPromotionPanel.action = new PanelTabListener(easysellpromotiipanel);
        easysellpromotiipanel.clientiPromotiiPanel = new PromotiiClientiList();
        easysellpromotiipanel._tabbedPane.add("Clienti-Promotii", easysellpromotiipanel.clientiPromotiiPanel);
        // This runs after all three tabs are added, so each of them gets this panel's current
        // userLogInterface. Each tab is cast to TabColorPanel, so a tab of any other type would
        // throw a ClassCastException here.
        int i = easysellpromotiipanel._tabbedPane.getTabCount();
        for(int j = 0; j < i; j++)
        {
            ((TabColorPanel)easysellpromotiipanel._tabbedPane.getComponentAt(j)).userLogInterface = easysellpromotiipanel.userLogInterface;
        }

        // lay out the main components
        setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.gridwidth = 1;
        // The tabbed pane fills the whole panel.
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.anchor = GridBagConstraints.CENTER;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        easysellpromotiipanel.add(_tabbedPane, gridbagconstraints);
        // Called last, after the promotions tab has its action and userLogInterface set. The other
        // two tabs get no doStuff call here.
        _promotionsPanel.doStuff();
    }

    @Override
    public final void execute()
    {
        _promotionsPanel.execute();
    }

    /**
     * Like the other two static getters, this returns the field as it stands, which is null until
     * doStuff has run.
     */
    public static EditPromotionPanel getEditPromotionPanel(EasySellPromotiiPanel easysellpromotiipanel)
    {
        return easysellpromotiipanel._editPromotionPanel;
    }

    public static JTabbedPane getTabbedPane(EasySellPromotiiPanel easysellpromotiipanel)
    {
        return easysellpromotiipanel._tabbedPane;
    }

    public static PromotionsPanel getPromotionsPanel(EasySellPromotiiPanel easysellpromotiipanel)
    {
        return easysellpromotiipanel._promotionsPanel;
    }
}
