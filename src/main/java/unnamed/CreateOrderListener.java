/*
 * Turns the selected supply requests in APROBATA state into a supplier order, after the same
 * access check as the other supply actions. Once the count is confirmed, it groups the qualifying
 * requests by maxStock, which AssignSupplierListener fills with the supplier id. It loads that
 * supplier through ClientManager and passes the group to StockLogic.createOrder. A warning then
 * tells the user to finish the order before going on. Each ordered request is moved to COMANDATA
 * with the session id in unitId and saved, and the report's remove button is clicked at the end of
 * every path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AprovizionareReport;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class CreateOrderListener implements ActionListener{
    
    private AprovizionareReport report;
    private JComponent component;
    
    public CreateOrderListener(AprovizionareReport report, JComponent component)
    {
        this.report = report;
        this.component=component;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        
        
        if (!AccessManager.getInstance().hasAccess(((StockRecord) AdministrationPanel.session).id, "group_manager_aprovizionare")) {
            DialogUtils.showNimbusMessage(component,"Nu aveti acces la aceasta functie",
                    UiStrings.nuPotContinua);
            AprovizionareReport.getRemoveButton(report).doClick();
            return;
        }

        Vector<StockReport> items = new Vector<StockReport>();
        
        for (int i=0;i<AprovizionareReport.getSelectedItems(report).size() ;i++ ) {
            StockReport item=(StockReport)AprovizionareReport.getSelectedItems(report).elementAt(i);
            
            // Only approved requests qualify; selected requests in other states are skipped and
            // are not counted in the message.
            if (item.state.equals(StockLogic.APROVIZIONARE_STATUS.APROBATA))
                items.add(item);
        }

        String message=new StringBuilder("Creem comanda pentru ").append(items.size()).append(" cereri").toString();
        if (DialogUtils.confirm(component, message, UiStrings.confirmare))
        {
            // Requests with equal maxStock share one vector. For example, approved requests with
            // maxStock 7, 7 and 9 give two entries: 7 with two requests and 9 with one.
            Hashtable<Integer, Vector> grouped=new Hashtable<Integer, Vector>();
            for (int i=0; i<items.size(); i++)           
            {
                StockReport item=items.elementAt(i);
                // Hashtable does not accept null keys, so a request whose maxStock is null makes
                // the lookup below throw NullPointerException.
                Integer key=item.maxStock;
                Vector<StockReport> list=grouped.get(key);
                if (list==null)
                {
                    list=new Vector<StockReport>();
                    grouped.put(key, list);
                }
                list.add(item);
            }
            // only the first supplier group gets an order
            Iterator<Integer> iter=grouped.keySet().iterator();
            // Hashtable iteration order does not follow insertion order, so the selection order
            // does not decide which group is taken. With no qualifying requests the table is empty
            // and no order is made.
            if (iter.hasNext())
            {
                Integer client_id=iter.next();
                Client furnizor= ClientManager.getInstance().loadClient(client_id);
                Vector<StockReport> requests = grouped.get(client_id);
                
                // The order is created before any request changes state, so the updates below run
                // only if createOrder returns normally.
                StockLogic.getInstance().createOrder(requests,furnizor);
                DialogUtils.showError(component,"Comanda a fost adaugata in Adaugare NIR . "+
                        "NU TRECETI MAI DEPARTE PANA NU FINALIZATI COMANDA !!",UiStrings.atentie);
                
                // Only the requests of the supplier group that got the order are marked COMANDATA;
                // the others stay APROBATA.
                for (int i=0;i<requests.size(); i++)           
                {
                    StockReport item=requests.elementAt(i);
                    item.state=StockLogic.APROVIZIONARE_STATUS.COMANDATA;
                    item.unitId=((StockRecord)AdministrationPanel.session).id;
                    StockLogic.getInstance().updateRequest(item);                  
                }
  
                
            }
        }

        AprovizionareReport.getRemoveButton(report).doClick();

    }    
}
