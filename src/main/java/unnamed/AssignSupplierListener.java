/*
 * Assigns a supplier to the selected supply requests that are still NOUA, after the same access
 * check as the other supply actions. It confirms the count, opens a client picker over
 * NirService's sorted client list and reads the chosen ClientPersJuridica from the dialog's panel.
 * When a supplier is chosen, each request gets the supplier id in maxStock, a lastCost of 1.0,
 * ALES_FURNIZOR state and the session id in unitId, and is then saved. ALES_FURNIZOR is the state
 * that ApproveRequestsListener later picks up. The report's remove button is clicked at the end of
 * every path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AprovizionareReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class AssignSupplierListener implements ActionListener{
    
    private AprovizionareReport report;
    private JComponent component;

    public AssignSupplierListener(AprovizionareReport report, JComponent component) {
        this.report = report;
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        
        if (!AccessManager.getInstance().hasAccess(((StockRecord) AdministrationPanel.session).id, "group_manager_aprovizionare")) {
            DialogUtils.showNimbusMessage(component,"Nu aveti acces la aceasta functie",
                    UiStrings.nuPotContinua);            
            AprovizionareReport.getRemoveButton(report).doClick();            
            return;            
        }
        
        Vector<StockReport> items=new Vector<StockReport>();
        
        for (int i=0;i<AprovizionareReport.getSelectedItems(report).size() ;i++ )
        {
            StockReport item=(StockReport)AprovizionareReport.getSelectedItems(report).elementAt(i);
            
            // Only NOUA requests qualify; selected requests in later states are skipped and are
            // not counted in the message.
            if (item.state.equals(StockLogic.APROVIZIONARE_STATUS.NOUA))
                items.add(item);
        }

        String message=new StringBuilder("Asociem furnizorul la  ").append(items.size()).append(" cereri").toString();
        if (DialogUtils.confirm(component, message, UiStrings.confirmare))
        {
            // The selection is read from the dialog's panel right after the dialog is created.
            ClientSelectDialog d=new ClientSelectDialog(UiUtils.mainFrame,
                "",AppUtils.lookup(UiStrings.furnizor, new String[0]),
                ClientPersJuridica.class.getName(), NirService.getInstance().getSortedClients(1));
            ClientPersJuridica furnizor = (ClientPersJuridica) d.panel.selected;
            // A missing selection changes no request, but the remove button below is still
            // clicked.
            if (furnizor==null)
            {
                DialogUtils.showNimbusMessage(component,"Nu ati ales un furnizor",  UiStrings.nuPotContinua);
            }
            else
            {
                Vector<Integer> oldReorder=new Vector<Integer>();
                for (int i=0;i<items.size(); i++)
                {
                    oldReorder.add(items.elementAt(i).reorderQty);
                }
                
                
                for (int i=0;i<items.size(); i++)           
                {
                    StockReport item=items.elementAt(i);
                    // The supplier id goes into maxStock, and CreateOrderListener groups approved
                    // requests by this same field.
                    item.maxStock=furnizor.getId();
                    // With price fixed at 1.0 the branch below runs for every request, so each one
                    // gets lastCost 1.0 and is saved.
                    Double price=1.0;
                    if (price!=null)
                    {
                        item.lastCost=price;
                        item.state=StockLogic.APROVIZIONARE_STATUS.ALES_FURNIZOR;
                        item.unitId=((StockRecord)AdministrationPanel.session).id;
                        StockLogic.getInstance().updateRequest(item);                  
                    }
                   
                   
                }
        
                // The success notice is shown once after all saves, not once per request.
                DialogUtils.showError(component,UiStrings.operatieExecutata ,  UiStrings.succes);                        
            }
        }
        
        AprovizionareReport.getRemoveButton(report).doClick();
        
    }
}
