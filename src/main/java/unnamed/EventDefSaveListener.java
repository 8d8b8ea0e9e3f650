/*
 * Saves the event-definition form. It reads and validates the fields, then either updates the
 * definition currently loaded in the panel or, when none is loaded, builds and saves a new one.
 * Both paths refresh the panel, clear the form and notify listeners with the same key. The label
 * and points must be valid, while the delta and period fields fall back to defaults when they are
 * not valid integers. An update changes the in-memory object first and restores it if the database
 * write fails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.modules.fidelitybo.EvDefPanel;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class EventDefSaveListener implements ActionListener {
   private EvDefPanel panel;

   public EventDefSaveListener(EvDefPanel panel) {
      this.panel = panel;
   }

   final public void actionPerformed(ActionEvent e) {
      String label = EvDefPanel.getLabel(panel).getText();
      String nrPuncte = EvDefPanel.getNrPuncte(panel).getText();
      String deltaInainte = EvDefPanel.getDeltaInainte(panel).getText();
      String deltaDupa = EvDefPanel.getDeltaDupa(panel).getText();
      String smsPeriod = EvDefPanel.getSmsPeriod(panel).getText();
      String emailPeriod = EvDefPanel.getEmailPeriod(panel).getText();
      boolean isActive = EvDefPanel.getActive(panel).isSelected();
      EventType2 eventType = (EventType2) EvDefPanel.getTipEveniment(panel).getSelectedItem();

      // Only the label and points are required; an invalid one stops the save with a message and
      // leaves the form untouched.
      if (!Validators.correctString(label)) {
         DialogUtils.showNimbusMessage(EvDefPanel.getParent(panel), "Numele este incorect", UiStrings.nuPotContinua);
         return;
      }

      if (!Validators.correctInteger(nrPuncte)) {
         DialogUtils.showNimbusMessage(EvDefPanel.getParent(panel), "Numarul de puncte este incorect", UiStrings.nuPotContinua);
         return;
      }

      // Blank or non-numeric deltas become 0, and blank or non-numeric periods become -1. For
      // example, an empty SMS period field stores -1, while "30" stores 30.
      Integer deltaBefore = !Validators.correctInteger(deltaInainte) ? 0 : Integer.parseInt(deltaInainte);
      Integer deltaAfter = !Validators.correctInteger(deltaDupa) ? 0 : Integer.parseInt(deltaDupa);
      Integer smsPeriodValue = !Validators.correctInteger(smsPeriod) ? -1 : Integer.parseInt(smsPeriod);
      Integer emailPeriodValue = !Validators.correctInteger(emailPeriod) ? -1 : Integer.parseInt(emailPeriod);

      // The in-memory definition is changed before the database write; its previous values are
      // restored if the update fails.
      if (EvDefPanel.getCurrentEvDef(panel) != null) {
         // A separate copy holds the old values because the loaded object is edited in place. The
         // id, version, pointsBalance and syncCode are not copied, since this path never changes
         // them.
         EventDefinition previous = new EventDefinition();
         previous.label = EvDefPanel.getCurrentEvDef(panel).label;
         previous.points = EvDefPanel.getCurrentEvDef(panel).points;
         previous.type = EvDefPanel.getCurrentEvDef(panel).type;
         previous.deltaBefore = EvDefPanel.getCurrentEvDef(panel).deltaBefore;
         previous.deltaAfter = EvDefPanel.getCurrentEvDef(panel).deltaAfter;
         previous.smsPeriod = EvDefPanel.getCurrentEvDef(panel).smsPeriod;
         previous.emailPeriod = EvDefPanel.getCurrentEvDef(panel).emailPeriod;
         previous.active = EvDefPanel.getCurrentEvDef(panel).active;
         EvDefPanel.getCurrentEvDef(panel).label = label;
         EvDefPanel.getCurrentEvDef(panel).points = Integer.parseInt(nrPuncte);
         EvDefPanel.getCurrentEvDef(panel).type = eventType;
         EvDefPanel.getCurrentEvDef(panel).deltaBefore = deltaBefore;
         EvDefPanel.getCurrentEvDef(panel).deltaAfter = deltaAfter;
         EvDefPanel.getCurrentEvDef(panel).smsPeriod = smsPeriodValue;
         EvDefPanel.getCurrentEvDef(panel).emailPeriod = emailPeriodValue;
         EvDefPanel.getCurrentEvDef(panel).active = isActive;

         EventManager manager = EventManager.getInstance();
         EventDefinition evDef = EvDefPanel.getCurrentEvDef(panel);

         try {
            FidelityDao dao = manager.getDao();
            // Parameters 1 to 9 carry the new values, including the unchanged pointsBalance.
            // Parameters 10 and 11 bind the stored version and the id of the row being updated.
            dao.updateEventDefByIdStatement.setInt(1, evDef.type.code);
            dao.updateEventDefByIdStatement.setInt(2, evDef.pointsBalance);
            dao.updateEventDefByIdStatement.setInt(3, evDef.points);
            dao.updateEventDefByIdStatement.setInt(4, evDef.deltaBefore);
            dao.updateEventDefByIdStatement.setInt(5, evDef.deltaAfter);
            dao.updateEventDefByIdStatement.setInt(6, evDef.smsPeriod);
            dao.updateEventDefByIdStatement.setInt(7, evDef.emailPeriod);
            dao.updateEventDefByIdStatement.setString(8, evDef.label);
            dao.updateEventDefByIdStatement.setBoolean(9, evDef.active);
            dao.updateEventDefByIdStatement.setInt(10, evDef.version);
            dao.updateEventDefByIdStatement.setInt(11, evDef.id);
            dao.updateEventDefByIdStatement.executeUpdate();
            manager.connection.commit();
         }

         catch (SQLException ex) {
            Logger.logException(manager, ex);
            // Restoring the fields keeps the panel's object equal to what the database still
            // holds. The early return skips refresh, form clearing and notification, while finally
            // still releases the connection.
            evDef.label = previous.label;
            evDef.points = previous.points;
            evDef.type = previous.type;
            evDef.deltaBefore = previous.deltaBefore;
            evDef.deltaAfter = previous.deltaAfter;
            evDef.smsPeriod = previous.smsPeriod;
            evDef.emailPeriod = previous.emailPeriod;
            evDef.active = previous.active;
            DialogUtils.showNimbusMessage(EvDefPanel.getParent(panel), "Definitia nu a putut fi salvata", UiStrings.nuPotContinua);
            return;
         }

         finally {
            manager.connection.release();
         }

         panel.refresh();
         EvDefPanel.clearForm(panel);
      }

      else {
         EventDefinition evDef = new EventDefinition();
         evDef.label = label;
         evDef.points = Integer.parseInt(nrPuncte);
         evDef.type = eventType;
         evDef.deltaBefore = deltaBefore;
         evDef.deltaAfter = deltaAfter;
         evDef.smsPeriod = smsPeriodValue;
         evDef.emailPeriod = emailPeriodValue;
         evDef.active = isActive;
         // A new definition starts with pointsBalance and version both set to 1, and its id is
         // left at 0 here.
         evDef.pointsBalance = 1;
         evDef.version = 1;

         EventManager.getInstance().saveEventDef(evDef);
         panel.refresh();
         EvDefPanel.clearForm(panel);
      }

      // This is reached only on the success paths, because a failed update returns before it.
      AppSingleton.getInstance().notifyListeners(DisplayKeys.codeD);
   }
}
