/*
 * Timer task that, while the SyncManager is enabled, handles each budget event trigger code in its
 * config in two steps. First it builds a CustomerAddBean for each customer flagged for sync who
 * has a valid email, posts the list to that trigger's customer URL, and clears those customers'
 * sync flag once the post succeeds. Then it reads that trigger's last settlement date from its own
 * JSON file in the temp dir. If the configured interval has passed since that date, it posts every
 * configured settlement event to the trigger's budget URL and records the new time in the file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.Vector;
import java.util.stream.Collectors;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.modules.devertopcustomersync.BudgetEventTriggerConfig;
import ro.ixsanix.restaurant.modules.devertopcustomersync.CustomerAddBean;
import ro.prinezo.odf.gearbox.common.domain.promotion.PromotionBudgetSettlementDDD;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class SyncTask extends TimerTask {
    private SyncManager syncManager;

    SyncTask(SyncManager manager) {
        syncManager = manager;
    }

    @Override
    public final void run() {
        // The config is read only past this check, so nothing is touched while syncing is
        // disabled.
        if (!syncManager.enabled) return;

        for (String triggerCode : syncManager.config.getBudgetEventTriggers().keySet()) {
            //sync customers
            {
                // Customers are gathered inside the trigger loop, so each trigger code sends its
                // own post to its own URL.
                Vector<ClientPersFizica> customers = ClientManager.getInstance().getPersFizice();

                List<CustomerAddBean> customerAddBeanList = new ArrayList<>();

                for (ClientPersFizica customerPF : customers) {
                    if (customerPF.isMustSync()) {
                        String candidat = customerPF.getEmail();
                        // Customers with an invalid email are left out and keep their sync flag.
                        if (Validators.correctEmail(candidat)) {
                            CustomerAddBean bean = new CustomerAddBean();
                            bean.setName(customerPF.getLastname() + " " + customerPF.getFirstname());
                            bean.setEmail(candidat);
                            // The customer id travels as a string and is turned back into an
                            // Integer when the flags are cleared.
                            bean.setErpReference(""+customerPF.getId());
                            customerAddBeanList.add(bean);
                            Logger.logDebug(syncManager,"Add customer for sync : " + bean);
                        }
                    }
                }
                String remoteSyncUrl = syncManager.config.getPushCustomersUrls().get(triggerCode);
                Vector<String> apiErrors = new Vector<>();
                // The post is made even when the list is empty.
                String result = (String) SyncManager.postJson(remoteSyncUrl,
                        customerAddBeanList,
                        "POST",
                        syncManager.config.getGsonDateFormat(),
                        apiErrors);
                // The sync flags stay set on refusal, so the same customers are sent again on the
                // next run.
                if (result==null) {
                    apiErrors.add("Sync customers refused by server : "
                            + AppUtils.toJsonWithFormat(customerAddBeanList, syncManager.config.getGsonDateFormat()));
                } else {
                    System.out.println("Result " + result);
                    //update sync status
                    List<Integer> customerIds = customerAddBeanList.stream().map(CustomerAddBean::getErpReferenceAsInteger).collect(Collectors.toList());
                    ClientManager.getInstance().markNotMustSync(customerIds);
                }
            }

            //process budget event triggers
            String lastSettlementDoneFile = FileUtils.getTempDir() + File.separator + "devertop_last_budget_settlement__" + triggerCode + ".json";
            // A missing file yields the epoch date, so the first run always settles; for example,
            // epoch plus 60 minutes is long past.
            Date lastSettlementDone = syncManager.loadLastSettlement(lastSettlementDoneFile);
            BudgetEventTriggerConfig budgetEventTriggerConfig = syncManager.config.getBudgetEventTriggers().get(triggerCode);
            Date executionThreshold = new Date();
            Date lastExecuted = null;
            // If the date is null, the threshold stays at the current time and lastExecuted stays
            // null.
            if (lastSettlementDone!=null) {
                int minutesBetweenExecutions = budgetEventTriggerConfig.getMinutesBetweenExecutions();
                // For example, a last settlement at 10:00 with a 60-minute interval gives 11:00,
                // so the first timer tick after 11:00 settles.
                executionThreshold = DateUtils.addMinutes(lastSettlementDone, minutesBetweenExecutions);
                lastExecuted = lastSettlementDone;
            }
            if (executionThreshold.before(new Date())) {
                Logger.logDebug(SyncManager.class,"Executing settlement . NextExecutionTime : " + executionThreshold + " lastExecuted " + lastExecuted);
                // Each event is posted on its own, so one refused event does not stop the rest.
                for (PromotionBudgetSettlementDDD settlementDDD : budgetEventTriggerConfig.getPromotionBudgetSettlementEvents()) {
                    String remotePushUrl = syncManager.config.getSendDailyPromotionalBudgetEventUrls().get(triggerCode);
                    Vector<String> apiErrors = new Vector<>();
                    String result = (String) SyncManager.postJson(remotePushUrl,
                            settlementDDD,
                            "POST",
                            syncManager.config.getGsonDateFormat(),
                            apiErrors);
                    if (result == null) {
                        apiErrors.add("Settlement refused by server : "
                                + AppUtils.toJsonWithFormat(settlementDDD, syncManager.config.getGsonDateFormat()));
                    } else {
                        System.out.println("Result " + result);
                    }
                }
                try {
                    // The planned threshold is stored rather than the actual run time, so a run at
                    // 11:00:40 stores 11:00 and the next one falls due after 12:00; it is written
                    // whether or not the posts were accepted.
                    FileUtils.writeTextToFile(lastSettlementDoneFile, AppUtils.toJsonWithFormat(executionThreshold,syncManager.config.getGsonDateFormat()));
                } catch (IOException e) {
                    // If the write fails, the old date stays in the file, so the next run settles
                    // again.
                    e.printStackTrace();
                }
            } else {
                Logger.logDebug(SyncManager.class,"Skip settlement . NextExecutionTime : " + executionThreshold + " lastExecuted " + lastExecuted);
            }
        }
    }
}
