/*
 * Builds a tabbed pane with a single "Pda-Mese" tab holding a MesePdaPanel and stretches it over
 * the whole panel. doStuff must run before execute, because execute forwards to the MesePdaPanel
 * that doStuff creates.
 */
package ro.ixsanix.restaurant.pda2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.TabColorPanel;

/**
 * Panel holding the PDA configuration tabs.
 */
public class PdaConfigPanel extends TabColorPanel implements Action {
   
   // Components
    private JTabbedPane _modificationsTabbedPane = null;
	private MesePdaPanel mese;
	
    @Override
    public void doStuff() {
        _modificationsTabbedPane = new JTabbedPane();
        
        mese = new MesePdaPanel();
        // The child runs its own setup before it is added, so the tab receives a built panel.
        mese.doStuff();
        _modificationsTabbedPane.add( "Pda-Mese", mese );
        
        this.setLayout( new GridBagLayout() );        
        GridBagConstraints gridBagConstraints = null;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        // With both weights at 1.0 and BOTH fill, the tabbed pane takes all the space the panel is
        // given.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets( 0, 0, 0, 0 );
        this.add( _modificationsTabbedPane, gridBagConstraints );
    }
        
	@Override
	public final void execute() {
		// Throws a NullPointerException if doStuff has not run, since mese is only assigned there.
		mese.execute();

	}
}
