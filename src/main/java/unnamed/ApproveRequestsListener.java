/*
 * Approves supply requests chosen on the supply report. It first checks that the session user has
 * the group_manager_aprovizionare right. It then keeps only the selected requests in ALES_FURNIZOR
 * state and asks for confirmation with their count. On yes, each request moves to APROBATA, gets
 * the session id in unitId and is saved through StockLogic.updateRequest. Every path, including a
 * refused right or a cancelled dialog, ends by clicking the report's remove button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AprovizionareReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class ApproveRequestsListener implements ActionListener{
    
    private AprovizionareReport report;
    private JComponent component;
    
    public ApproveRequestsListener(AprovizionareReport report, JComponent component) {
        this.report = report;
        this.component = component;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        // The session object is cast to StockRecord to read the id that is checked against the
        // right.
        if (!AccessManager.getInstance().hasAccess(((StockRecord) AdministrationPanel.session).id, "group_manager_aprovizionare")) {
            DialogUtils.showNimbusMessage(component,"Nu aveti acces la aceasta functie",
                    UiStrings.nuPotContinua);
            AprovizionareReport.getRemoveButton(report).doClick();
            return;
        }
        
        // Requests in any other state are dropped without notice, so 5 selected requests with 3 in
        // ALES_FURNIZOR give the message "Aprobam 3 cereri".
        Vector<StockReport> items=new Vector<StockReport>();
        
        for (int i=0;i<AprovizionareReport.getSelectedItems(report).size() ;i++ )
        {
            StockReport item=(StockReport)AprovizionareReport.getSelectedItems(report).elementAt(i);
            if (item.state.equals(StockLogic.APROVIZIONARE_STATUS.ALES_FURNIZOR))
                items.add(item);
        }
        
        String message=new StringBuilder("Aprobam ").append(items.size()).append(" cereri").toString();
        // With zero qualifying requests the dialog still appears, and confirming runs an empty
        // loop before showing the success message.
        if (DialogUtils.confirm(component, message, UiStrings.confirmare))
        {            
            for (int i=0;i<items.size(); i++)           
            {
                StockReport item=items.elementAt(i);
                item.state=StockLogic.APROVIZIONARE_STATUS.APROBATA;
                // unitId is overwritten with the acting user's id before each save.
                item.unitId=((StockRecord)AdministrationPanel.session).id;
                StockLogic.getInstance().updateRequest(item);                  
            }
            DialogUtils.showError(component,UiStrings.operatieExecutata ,  UiStrings.succes);            
        }
        
        // Reached after both confirm and cancel, so the remove button's action runs once per
        // approve action.
        AprovizionareReport.getRemoveButton(report).doClick();
        
    }
    
    
}
