/*
 * On notification, runs the messenger DAO's deleteAllStatement and commits. An SQLException is
 * logged and triggers a rollback, whose own failure is only logged.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class TransactionTask implements Notifiable {
    private MessengerService messengerService;

    TransactionTask(MessengerService messengerService_) {
        messengerService = messengerService_;
    }

    @Override
    public void onNotify() {
        try {
            messengerService.getMessengerDao().deleteAllStatement.execute();
            messengerService.dbManager.commit();
        } catch (SQLException e) {
            Logger.logException(messengerService, e);
            try {
                messengerService.dbManager.rollback();
            } catch (SQLException e1) {
                Logger.logException(messengerService, e1);
            }
        } finally {
            // Closing in finally runs whether the commit or the rollback happened.
            messengerService.dbManager.close();
        }
    }

}
