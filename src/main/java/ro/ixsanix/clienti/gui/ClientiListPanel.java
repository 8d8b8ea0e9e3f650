/*
 * Base list panel for clients. It holds a ClientManager set through setLogic, doStuff only calls
 * init, and createBottomPanel returns null.
 */
package ro.ixsanix.clienti.gui;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ClientManager;

public abstract class ClientiListPanel extends AbstractListPanel
{

	protected ClientManager logic;
        public final void setLogic(ClientManager entityManager)
        {
            logic=entityManager;
        }

        @Override
        public void doStuff()
	{
		init();
	}

        @Override
        public final JPanel createBottomPanel()
        {
            return null;
        }

}
