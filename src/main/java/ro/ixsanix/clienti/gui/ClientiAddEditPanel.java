/*
 * Base add/edit panel for clients. It holds a ClientManager set through setLogic and a flag raised
 * by enableAddAction, and its constructor calls buildLayout immediately.
 */
package ro.ixsanix.clienti.gui;

import ro.ixsanix.utils.gui.table.AbstractAddEditPanel;

import unnamed.ClientManager;

public abstract class ClientiAddEditPanel extends AbstractAddEditPanel {
    

    
    public ClientManager logic;
    protected boolean actionAtAdauga;
    public final void setLogic(ClientManager entityManager)
    {
        logic=entityManager;
    }

    public ClientiAddEditPanel()
    {
        buildLayout();
    }

    public final void enableAddAction()
    {
        actionAtAdauga=true;
    }
}
