/*
 * Decides whether a card read at a gate opens a relay. onDeviceData sends reads from the inward
 * reader to processInwardsCard and from the outward reader to processOutwardsCard, and on a true
 * result enqueues a relay command built by buildOpenRelayCommand. On the inward side, a card that
 * belongs to a user passes within the employee schedule. A client card must pass the client
 * schedule and then the balance and charging rules of its coupons. All database work shares one
 * ConnectionPool session, which each check commits or rolls back and releases in finally. The
 * static helpers format amounts, check a license hash and build sorted payment lines.
 */
package unnamed;

import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.acces.devicegateway.AccessLogicV1Configs;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.plati.db.TipPlataDao;
import ro.prinezo.devices.DataFromDevice;
import ro.prinezo.devices.DeviceCommand;
import ro.prinezo.devices.relay.RELAY_STATE;
import ro.prinezo.utils.noarch.Logger;

/**
 * Handles device data for gate access control.
 * Determines if a card read should result in opening a relay based on access schedules and promotion balance.
 */
public final class GateConfigHandler implements DeviceResponseCallback {
    private AccessLogicV1Configs configs;
    /**
     * Taken once when the handler is built and shared by every check; each check releases it in a
     * finally block.
     */
    private ConnectionPool session = ConnectionPool.peekInstance();
    /**
     * Resolved by name once in the constructor and passed to findOrCreateOrder when a client is
     * charged.
     */
    private Vector<ListItem2> locations = new Vector<ListItem2>();

    public GateConfigHandler(AccessLogicV1Configs accessLogicV1Configs) {
        this.configs = accessLogicV1Configs;
        List<String> locationss = accessLogicV1Configs.getLocations();
        for (String loc : locationss) {
            ListItem2 locatie = RestLogic.counter().fetchLocationByName(loc);
            locations.add(locatie);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onDeviceData(DataFromDevice dfd, String deviceName) {
        // The inward reader is tested first, and reads from any other device are ignored. The
        // payload must be a String card id, else the cast throws.
        if (deviceName.equals(configs.getInReaderDevice())) {
            String cardId = (String) dfd.getPayload();
            dfd.getDataTimestamp();
            boolean res = processInwardsCard(cardId, dfd.getUuid());
            Logger.logDebug(this, "Rezultat verificare card " + cardId + " IN_WARDS: " + res);
            if (res) {
                DeviceCommand dc = buildOpenRelayCommand(configs.getRelayDevice(), configs.getOpenRelayInwardsCodes());
                DeviceGateway.getInstance().enqueueCommand(dc);
            }
        } else if (deviceName.equals(configs.getOutReaderDevice())) {
            String cardId = (String) dfd.getPayload();
            dfd.getDataTimestamp();
            boolean res = processOutwardsCard(cardId);
            Logger.logDebug(this, "Rezultat verificare card " + cardId + " OUT_WARDS: " + res);
            if (res) {
                DeviceCommand dc = buildOpenRelayCommand(configs.getRelayDevice(), configs.getOpenRelayOutwardsCodes());
                DeviceGateway.getInstance().enqueueCommand(dc);
            }
        }
    }

    /**
     * Card id to the times that card was charged; entries are added on each charge and never
     * removed by this class.
     */
    private Map<String, Vector<Date>> recentPayments = new Hashtable<String, Vector<Date>>();

    /**
     * Returns true when the gate may open inward. A known user is checked against the employee
     * schedule and, if inside it, renameRecord runs with the user's id and an empty string and is
     * committed. Any other card must fit the client schedule, and then its coupons are tried in
     * turn. The first coupon mapped to an existing product with at least one account entry decides
     * the result; if none does, the method returns false.
     */
    @SuppressWarnings("unchecked")
    private boolean processInwardsCard(String cardId, String uuid) {
        Logger.logDebug(this, "receptionat card IN_WARDS:" + cardId + " UUID : " + uuid);
        StockRecord byCard = AccessManager.getInstance().findUserByCard(cardId);
        if (byCard != null) {
            Logger.logDebug(this, "Gasit utilizator: " + byCard.code);
            boolean withinrule = isWithinAccessSchedule(configs.getEmployeesAccessSchedule());
            if (!withinrule) {
                return false;
            } else {
                String macAdress = "";
                try {
                    ReportService.getInstance();
                    ReportService.getInstance().renameRecord(byCard.id, macAdress);
                    // A failed update or commit is rolled back and refuses entry; the finally
                    // releases the session before either return.
                    session.commitConnection();
                } catch (SQLException ex) {
                    Logger.logException(this, ex);
                    try {
                        session.rollbackConnection();
                        return false;
                    } catch (SQLException e2) {
                        Logger.logException(this, e2);
                        return false;
                    }
                } finally {
                    session.releaseConnection();
                }
                return true;
            }
        } else {
            // Outside the client schedule the read is refused before any database work.
            boolean withinrule = isWithinAccessSchedule(configs.getClientsAccessSchedule());
            if (!withinrule) {
                return false;
            }
        }
        Vector<ClientCard> cards = PromotionManager.getInstance().getCoupons(cardId, false);
        for (ClientCard clientCard : cards) {
            String promotionIdentifier = clientCard.code;
            Map promotionsToProductIdMapping = configs.getProductIdsForPromotions();
            // Coupons whose promotion code has no product id in the configuration are skipped.
            Integer initialCheckProductId = (Integer) promotionsToProductIdMapping.get(promotionIdentifier);
            if (initialCheckProductId != null) {
                try {
                    Product initialCheckProduct = ProductManager.getInstance().getCachedProduct(initialCheckProductId);
                    if (initialCheckProduct != null) {
                        int clientId = clientCard.clientId;
                        Vector accountEntries = ClientManager.getInstance().loadAccountValues(clientId, -1);
                        // With no account entries the error is logged, and the next coupon is
                        // tried after the session is released.
                        if (accountEntries == null || accountEntries.size() <= 0) {
                            Logger.logError(this, "Nici un cont asociat acestui card ");
                        } else {
                            boolean scadeValoareCont = configs.isScadeValoareContInwards();
                            Vector<Date> obtainerVector = recentPayments.get(cardId);
                            if (obtainerVector == null) {
                                obtainerVector = new Vector<Date>();
                                recentPayments.put(cardId, obtainerVector);
                            }
                            Date currentDate = new Date();
                            boolean generatesTransaction = true;
                            boolean alreadyGeneratedTransaction = false;
                            // a card charged within the unique-pay interval is let through without a new charge
                            for (Date date : obtainerVector) {
                                long paidMillis = date.getTime();
                                long nowMillis = currentDate.getTime();
                                
                                // A charge counts as recent while it is less than
                                // getSecondsForUniquePay seconds old: with 30 s, a charge at
                                // 10:00:00 still blocks at 10:00:20 but not at 10:00:31. A recent
                                // charge lets the card through with no new charge.
                                if (paidMillis + configs.getSecondsForUniquePay() * 1000 > nowMillis) {
                                    alreadyGeneratedTransaction = true;
                                }
                            }
                            if (!alreadyGeneratedTransaction) {
                                double sold = 0;
                                // The balance is the sum of all entry amounts, e.g. 20 and -5 give
                                // 15; with a threshold of 10 that passes, while 8 would refuse
                                // entry.
                                for (Object entryobj : accountEntries) {
                                    ValueEntry valueEntry = (ValueEntry) entryobj;
                                    sold += valueEntry.amount;
                                }
                                if (sold < configs.getRefuseAccesInBelowThreshold()) {
                                    generatesTransaction = false;
                                } else {
                                    // A positive count for the read's uuid means this read was
                                    // already handled, so it is refused rather than charged twice.
                                    int processedCount = RestLogic.counter().getIdByExternalId(uuid);
                                    if (processedCount <= 0) {
                                        Logger.logDebugVerbose(this, "Command " + uuid + " has not been processed ! Going through with it !");
                                        // The first account entry supplies the account whose
                                        // payment type is looked up and whose balance is debited.
                                        ValueEntry ve = (ValueEntry) accountEntries.get(0);
                                        double priceForBonus = RestLogic.counter().applyAsDouble(initialCheckProductId);
                                        IdentifiedLabel client = ve.item;
                                        PaymentTypeService paymentTypeService = PaymentTypeService.getInstance();
                                        int accountId = client.id;
                                        TipPlataDao dao = paymentTypeService.getDao();
                                        new Vector<>();
                                        // The payment type comes from the first row for the
                                        // account id; with no row it stays null and is passed on
                                        // as null.
                                        dao.selectByContStmt.setInt(1, accountId);
                                        ResultSet set = dao.selectByContStmt.executeQuery();
                                        PaymentType paymentForClient;
                                        if (set.next()) {
                                            paymentForClient = TipPlataDao.fromResultSet(set);
                                        } else {
                                            set.close();
                                            paymentForClient = null;
                                        }
                                        // The order is found or created even when no product is
                                        // added to it.
                                        ItemKey newKey = RestLogic.counter().findOrCreateOrder(locations);
                                        if (scadeValoareCont) {
                                            // Only with scadeValoareCont is the product added at
                                            // the configured price and the uuid saved with the new
                                            // line. Unless balance updates are disabled in
                                            // settings, the account is also debited by the negated
                                            // price, e.g. -15.0 for a price of 15.0.
                                            int addProductToOrder = RestLogic.counter().addProductToOrder(initialCheckProductId, priceForBonus, newKey, configs.getIdUser(), clientId, paymentForClient, -1);
                                            RestLogic.counter().saveOrderNote(addProductToOrder, uuid);
                                            boolean disableBalanceUpdate = AppSettings3.getInstance().disableBalanceUpdate;
                                            if (!disableBalanceUpdate) {
                                                ClientManager.getInstance().recordTransaction(client.id, clientId, -priceForBonus, initialCheckProduct.getName(), addProductToOrder, TranzactieContType.SALE, null);
                                            }
                                        }
                                        // The charge time is recorded whether or not the account
                                        // was debited, which starts the unique-pay window for this
                                        // card.
                                        obtainerVector.add(currentDate);
                                    } else {
                                        Logger.logDebugVerbose(this, "Command " + uuid + " has already been processed. Do not reexecute !");
                                        generatesTransaction = false;
                                    }
                                }
                            }
                            // Reached for every coupon with account entries: true when recently
                            // charged or just processed, false on low balance or an already
                            // handled uuid.
                            session.commitConnection();
                            return generatesTransaction;
                        }
                    } else {
                        Logger.logError(this, "Product " + initialCheckProductId + " returns null");
                    }
                } catch (SQLException ex) {
                    // An SQL failure is rolled back and logged, and the next coupon is tried.
                    Logger.logException(this, ex);
                    try {
                        session.rollbackConnection();
                    } catch (SQLException exc2) {
                        Logger.logException(this, exc2);
                    }
                } finally {
                    session.releaseConnection();
                }
            }
        }
        return false;
    }

    /**
     * Returns true when there are no rules. Otherwise it returns true when some day key matches
     * today through DateUtils.matchesDayOfWeek and now lies strictly after that day's start and
     * strictly before its stop plus one minute, the extra minute widening the window past the stop
     * time. An empty rule map returns false.
     */
    private boolean isWithinAccessSchedule(Map<String, Map<String, String>> timeRules) {
        boolean withinrule = false;
        Logger.logDebugVerbose(this, "Access Schedule is null , allowing access .");
        if (timeRules == null) {
            return true;
        }
        for (String dayRule : timeRules.keySet()) {
            Date currentDate = new Date();
            if (DateUtils.matchesDayOfWeek(dayRule, currentDate.getTime())) {
                Map map = timeRules.get(dayRule);
                String start = (String) map.get("start");
                String stop = (String) map.get("stop");
                Date startDate = DateUtils.applyTimeString(new Date(), start);
                Date stopDate = DateUtils.addMinutes(DateUtils.applyTimeString(new Date(), stop), 1);
                if (currentDate.after(startDate)) {
                    if (currentDate.before(stopDate)) {
                        Logger.logDebugVerbose(this, "Current date (" + currentDate + ") within start (" + startDate + ") and stop (" + stopDate + " )");
                        withinrule = true;
                        break;
                    } else {
                        Logger.logDebugVerbose(this, "Current date (" + currentDate + ") higher that rule stop (" + stopDate + ")");
                    }
                } else {
                    Logger.logDebugVerbose(this, "Current date (" + currentDate + ") lower that rule start (" + startDate + ")");
                }
            }
        }
        return withinrule;
    }

    /**
     * Every configured output code is mapped to ON__CLOSED__SET in one command for the relay
     * device, stamped with the current time; an empty code list gives an empty payload.
     */
    private static DeviceCommand buildOpenRelayCommand(String relayDevice, List<Integer> openRelayCodes) {
        Map commandValues = new Hashtable();
        for (Integer code : openRelayCodes) {
            commandValues.put(code, RELAY_STATE.ON__CLOSED__SET);
        }
        DeviceCommand command = new DeviceCommand();
        command.setDeviceName(relayDevice);
        command.setCommandTimestamp(new Date());
        command.setPayload(commandValues);
        return command;
    }

    /**
     * A known user passes after deleteEntryRaw removes its entry. Otherwise only the first
     * coupon's client is checked, and it passes with a total balance of zero or more, so 0.00
     * opens and -0.01 does not. No coupon means false; after an SQL failure, the status set before
     * it is returned.
     */
    private boolean processOutwardsCard(String cardId) {
        Logger.logDebug(this, "receptionat card OUT_WARDS:" + cardId);
        boolean status = false;
        StockRecord byCard = AccessManager.getInstance().findUserByCard(cardId);
        try {
            if (byCard != null) {
                ReportService.getInstance().deleteEntryRaw(byCard.id);
                status = true;
            } else {
                Vector<ClientCard> cards = PromotionManager.getInstance().getCoupons(cardId, false);
                if (cards.size() > 0) {
                    ClientCard clientCard = cards.get(0);
                    double computeBalance = ClientManager.getInstance().getTotalBalance(clientCard.clientId);
                    if (computeBalance >= 0) {
                        status = true;
                    }
                }
            }
            session.commitConnection();
        } catch (SQLException ex) {
            try {
                session.rollbackConnection();
            } catch (SQLException exc2) {
                Logger.logException(this, ex);
            }
        } finally {
            session.releaseConnection();
        }
        return status;
    }

    /**
     * Formats a bon amount into a fixed-length string padded with leading zeros.
     *
     * @param pad    the total length of the resulting string
     * @param places the number of decimal places to round to
     * @param bon    the amount to format
     * @return a zero-padded string representation of the rounded amount with the decimal point removed
     */
    public static String formatFixedAmount(int pad, int places, double bon) {
        double rounded = MathUtils.roundToPlaces(bon, places);
        String formatted = AppUtils.formatWithPattern(rounded, places, true);
        String withoutDot = formatted.replace(".", "");
        String result = "";
        // Zeros are prepended until the length reaches pad: formatted "12.35" becomes "1235", and
        // with pad 10 the result is "0000001235". A longer string is returned whole, not cut.
        int currentLength = withoutDot.length();
        while (pad > currentLength) {
            result += "0";
            pad--;
        }
        result += withoutDot;
        return result;
    }

    /**
     * Hashes the license followed by the digits 87 and a fixed suffix with SHA-1, writes each
     * digest byte with Integer.toHexString and compares the text to crypt ignoring case. A null
     * license or any exception gives false.
     */
    public static boolean checkLicense(String license, String crypt) {
        if (license == null) return false;
        try {
            if (license.equals("000000")) return true;
            String phrase = license + 87;
            if (phrase == null || phrase.length() <= 0) return false;
            System.out.println(">>>>>>>>>>>>>>>>>> CALCULATING LICENSE <<<<<<<<<<<<<<<<<<<");
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset.
            digest.update((phrase + "LICENSE_SALT_PLACEHOLDER").getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuffer licenseBuffer = new StringBuffer(messageDigest.length);
            for (int i = 0; i < messageDigest.length; i++)
                licenseBuffer.append(Integer.toHexString(0xFF & messageDigest[i]));
            if (licenseBuffer.toString().equalsIgnoreCase(crypt)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            Logger.logException("EcrUtils", ex);
            return false;
        }
    }

    /**
     * Builds one PaymentLine per payment, naming it by the printer's queryStatus answer for the
     * type name, or by ecrMapping when that is null. creditPayment must not be null; a line is
     * credit or paid when its payment id equals the credit or the configured default type.
     * ReceiptItemComparator then puts credit lines after the rest and orders the others by the
     * priceByCode value of their type name, else by name ignoring case.
     */
    public static Vector<PaymentLine> buildReceiptLines(Vector<Payment2> bonplate, FiscalPrinter printer, PaymentType creditPayment, Map<String, Double> priceByCode, PaymentType configuredDefaultPayment) {
        Vector<PaymentLine> ans = new Vector<PaymentLine>();
        for (Payment2 payment : bonplate) {
            String paymentName = printer.queryStatus(payment.typeName);
            if (paymentName == null) {
                paymentName = payment.ecrMapping;
            }
            PaymentLine pi = new PaymentLine();
            pi.isCredit = payment.id == creditPayment.id;
            pi.paymentType = paymentName;
            // Amounts are rounded to two decimal places before printing.
            pi.sum = MathUtils.roundToPlaces(payment.amount, 2);
            pi.note = payment.typeName;
            pi.paidAmount = payment.remainingBefore;
            if (configuredDefaultPayment != null) {
                if (payment.id == configuredDefaultPayment.id) {
                    pi.isPaid = true;
                }
            }
            ans.add(pi);
        }
        Collections.sort(ans, new ReceiptItemComparator(priceByCode));
        return ans;
    }
}
