/*
 * Settles a client's account by matching loaded top-up amounts against the client's recorded
 * sales, then clearing the account and producing receipts. settleClientCard drives the run: it
 * sums top-ups per payment type, reads the sale orders, rebuilds their lines and prices them, and
 * picks one scenario from which payment kind carries money. It may then call settleOrders to
 * spread the lines over new settlement orders and pay them. When a run settles, the top-up and
 * sale account entries and their orders are deleted, and some result codes put the unspent
 * remainder back on the account as a new top-up. Database work shares the pooled connection, which
 * is committed once at the end or rolled back on failure; closeAllCards repeats the run for every
 * client with forced closing.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

/**
 * Settles client card balance charges and settlement orders.
 */
public final class CardCloseSettler {
    /**
     * Single shared settler, created on the first call to getInstance; that method is synchronized
     * so concurrent first calls build only one.
     */
    private static CardCloseSettler instance;

    /**
     * Creates a settler.
     */
    private CardCloseSettler() {
    }

    /**
     * Lazily created singleton.
     *
     * @return the single instance
     */
    public static synchronized CardCloseSettler getInstance() {
        if (instance == null) {
            instance = new CardCloseSettler();
        }

        return instance;
    }

    /**
     * Restaurant logic used for every order, line, cash movement and table operation in this
     * class; obtained once, when the singleton is built.
     */
    private RestLogic logic = RestLogic.counter();

    /**
     * Settle client card balance.
     *
     * @param client      client to settle balance
     * @param forceClose  close day end and registers
     * @param retPriceMsg returned strings in this vector
     * @param idTableType - id table type default
     * @param pi          price info used when the remaining balance is charged back to the account
     * @return true for a proper settlement
     */
    public final boolean settleClientCard(Client client, boolean forceClose, Vector<String> retPriceMsg, int idTableType, PriceInfo pi) {
        // Top-up entries of the client; their count fields hold order ids, and their quantity
        // fields are the keys later passed to deleteAccountEntry.
        List<TransactionData> fisa = ClientManager.getInstance().getIncarcariForClient(client);

        // With nothing loaded there is nothing to settle; this return comes before the try block,
        // so no commit, rollback or connection release runs on this path.
        if (fisa.size() == 0) {
            return true;
        }

        // Used as an ordered set of distinct document codes: key and value are the same code, and
        // the linked map keeps first-seen order for the comma list built below.
        Map<String, String> sdidS = Collections.synchronizedMap(new LinkedHashMap<String, String>());

        // aici idul va fi idul tipului de plata si dupa aceea vedem daca documentDePlata = true
        Map<Integer, Double> plati = new HashMap<Integer, Double>();
        // Fills both maps in one pass; entries without a payment type add neither an amount nor a
        // code.
        collectFisaEntries(fisa, sdidS, plati);

        // Turns the per-type sums into entries sorted with document-bearing types first, then by
        // ascending amount.
        Vector<PaymentEntry> fisaData = buildPaymentVector(plati);

        // Order ids of the client's sales; when this list is empty, settleOrders is never called.
        List<Integer> tipPlataId = collectTipPlataIds(client);

        try {
            // computeTotals returns null when a payment type is not configured, and the run then
            // stops with a rollback.
            PaymentTotals totalC = computeTotals(fisaData);

            if (totalC == null) {
                ConnectionPool.peekInstance().rollbackConnection();

                return false;
            }

            // Comma-joined codes in first-seen order, e.g. codes A7 and B2 give "A7,B2"; written
            // on the settlement orders and on any new top-up entry.
            String sdids = sdidS.keySet().stream().collect(Collectors.joining(","));

            // Must run before the sales check below, because this call is what sets salesTotal; it
            // also creates the new lines that settleOrders later places on settlement orders.
            Vector<OrderLine> linieC = buildSaleWines(tipPlataId, totalC);

            int rez = 0;

            // Sales above the loaded total fail the run before any scenario is applied.
            if (totalC.salesTotal > totalC.total) {
                ConnectionPool.peekInstance().rollbackConnection();

                return false;
            }

            double sales = totalC.salesTotal;
            int scenario = 0;

            // Exactly one scenario is picked, by fixed priority: tvz, then cazati cash, then
            // cazati card, then card, then cash. For tvz, the exact or partial case depends on
            // whether sales use up the whole loaded total; if no amount is positive, scenario
            // stays 0.
            if (NumberParser.isPositive(totalC.tvz)) {
                if (NumberParser.isZero(totalC.total - sales)) {
                    scenario = PaymentScenario.TVZ_EXACT;
                } else {
                    scenario = PaymentScenario.TVZ_PARTIAL;
                }
            } else if (NumberParser.isPositive(totalC.cazatiCash)) {
                scenario = PaymentScenario.CAZATI_CASH;
            } else if (NumberParser.isPositive(totalC.cazatiCard)) {
                scenario = PaymentScenario.CAZATI_CARD;
            } else if (NumberParser.isPositive(totalC.card)) {
                scenario = PaymentScenario.CARD;
            } else if (NumberParser.isPositive(totalC.cash)) {
                scenario = PaymentScenario.CASH;
            }

            Vector<Payment2> receipts = new Vector<>();

            // The switch is on scenario minus one, so scenario 0 lands in default and leaves rez
            // at 0; each case sets the result code that the later switches act on, and most cases
            // add one receipt payment.
            switch (scenario - 1) {
                case 0: {
                    // numerar
                    if (NumberParser.isZero(totalC.salesTotal)) {
                        // No sales: the whole cash amount is paid out of the register as a
                        // negative movement and the account is just closed, with no receipt.
                        logic.addCashMovement(-totalC.cash, "Restituire sold cont client");
                        rez = ResultCode.CLOSED;

                        break;
                    }

                    // With sales, the cash refund is booked only when the setting asks for it; the
                    // receipt is made either way.
                    if (AppSettings2.getInstance().returnBalanceInCash) {
                        logic.addCashMovement(-totalC.cash, "Restituire sold cont client");
                    }

                    // The receipt carries the sales total as its second argument and the loaded
                    // cash amount as its last.
                    receipts.add(new Payment2(totalC.cashType.id, totalC.salesTotal, totalC.cashType.ecrMapping,
                            totalC.cashType.label, "", 0, totalC.cash));
                    rez = ResultCode.SETTLED;

                    break;
                }
                case 2: {
                    // card
                    if (forceClose) {
                        // Forced close turns the unspent card part into extra note lines so the
                        // receipt can bill the whole loaded total; e.g. card 100 with sales 70
                        // adds lines worth 30 and bills a total of 100. splitAmountIntoNotes
                        // throws if it cannot cover the amount.
                        linieC.addAll(splitAmountIntoNotes(totalC.card - totalC.salesTotal));
                        receipts.add(new Payment2(totalC.cardAnType.id, totalC.total, totalC.cardAnType.ecrMapping,
                                totalC.cardAnType.label, "", 0, totalC.card));
                        rez = ResultCode.SETTLED;

                        break;
                    }

                    // Without forced close and with no sales, nothing is charged; the message asks
                    // the operator to reverse the card transaction.
                    if (NumberParser.isZero(totalC.salesTotal)) {
                        retPriceMsg.add("Fara comenzi ! Si plata CARD . Returnati tranzactia de card ("
                                + AppUtils.formatMoney2(totalC.card) + " RON) ");
                        rez = ResultCode.CLOSED;

                        break;
                    }

                    // Otherwise only the sales go on the receipt, paid with the cardAn type rather
                    // than the plain card type.
                    receipts.add(new Payment2(totalC.cardAnType.id, totalC.salesTotal, totalC.cardAnType.ecrMapping,
                            totalC.cardAnType.label, "", 0, totalC.card));
                    rez = ResultCode.SETTLED;

                    break;
                }
                // Reached when sales equal the loaded total, so the receipt covers salesTotal with
                // the tvz amount as its last argument, and no note lines are needed.
                case 3: {
                    // tichete acoperite exact de vanzari
                    receipts.add(new Payment2(totalC.cardAnType.id, totalC.salesTotal, totalC.cardAnType.ecrMapping,
                            totalC.cardAnType.label, "", 0, totalC.tvz));
                    rez = ResultCode.SETTLED;

                    break;
                }
                case 4: {
                    // tichete cu rest neacoperit
                    if (!forceClose) {
                        // Without forced close, a partial tvz balance fails the run and reports
                        // how much more must be sold; e.g. total 50 and sales 42.5 gives 7.5.
                        rez = ResultCode.FAILED;
                        retPriceMsg.add("Adaugati produse in valoare de "
                                + NumberParser.round(totalC.total - totalC.salesTotal, 2));

                        break;
                    }

                    // Forced close fills the gap between tvz and sales with note lines and bills
                    // the full loaded total.
                    linieC.addAll(splitAmountIntoNotes(totalC.tvz - totalC.salesTotal));
                    receipts.add(new Payment2(totalC.cardAnType.id, totalC.total, totalC.cardAnType.ecrMapping,
                            totalC.cardAnType.label, "", 0, totalC.tvz));
                    rez = ResultCode.SETTLED;

                    break;
                }
                case 5: {
                    // cazati numerar
                    if (forceClose) {
                        // Forced close with no sales keeps the balance and closes; no cash leaves
                        // the register.
                        if (NumberParser.isZero(totalC.salesTotal)) {
                            rez = ResultCode.CLOSED_WITH_BALANCE;

                            break;
                        }

                        // Forced close with sales returns SETTLED_WITH_BALANCE rather than
                        // SETTLED; which follow-up steps run depends on that code's value in the
                        // switches below.
                        if (AppSettings2.getInstance().returnBalanceInCash) {
                            logic.addCashMovement(-totalC.cazatiCash, "Restituire sold cont client");
                        }

                        receipts.add(new Payment2(totalC.cashType.id, totalC.salesTotal, totalC.cashType.ecrMapping,
                                totalC.cashType.label, "", 0, totalC.cazatiCash));
                        rez = ResultCode.SETTLED_WITH_BALANCE;

                        break;
                    }

                    // Without forced close this case behaves like the cash case, using the cazati
                    // cash amount.
                    if (NumberParser.isZero(totalC.salesTotal)) {
                        logic.addCashMovement(-totalC.cazatiCash, "Restituire sold cont client");
                        rez = ResultCode.CLOSED;

                        break;
                    }

                    if (AppSettings2.getInstance().returnBalanceInCash) {
                        logic.addCashMovement(-totalC.cazatiCash, "Restituire sold cont client");
                    }

                    receipts.add(new Payment2(totalC.cashType.id, totalC.salesTotal, totalC.cashType.ecrMapping,
                            totalC.cashType.label, "", 0, totalC.cazatiCash));
                    rez = ResultCode.SETTLED;

                    break;
                }
                case 6: {
                    // cazati card
                    if (forceClose) {
                        // Forced close leaves cazati card balances untouched; only a message is
                        // added.
                        rez = ResultCode.NOTHING_TO_DO;
                        retPriceMsg.add("Nimic de facut la cazati_card + forceCloseDayEnd");

                        break;
                    }

                    if (NumberParser.isZero(totalC.salesTotal)) {
                        retPriceMsg.add("Fara comenzi ! Si plata CARD . Returnati tranzactia de card ("
                                + AppUtils.formatMoney2(totalC.cazatiCard) + " RON) ");
                        rez = ResultCode.CLOSED;

                        break;
                    }

                    receipts.add(new Payment2(totalC.cardAnType.id, totalC.salesTotal, totalC.cardAnType.ecrMapping,
                            totalC.cardAnType.label, "", 0, totalC.cazatiCard));
                    rez = ResultCode.SETTLED;

                    break;
                }
                default:
                    break;
            }

            int finalC;

            // Codes 1, 2, 5 and 6 pass straight through. Any other code, including 0 from an
            // unmatched scenario, goes to settleOrders when the client has sale orders, and a
            // false result there turns the run into FAILED.
            switch (rez - 1) {
                case 0:
                case 1:
                case 4:
                case 5:
                    finalC = rez;

                    break;
                default: {
                    boolean settled = true;

                    // settleOrders needs at least one sale order, since it takes the user, table
                    // and client from the first of them.
                    if (tipPlataId.size() > 0) {
                        settled = settleOrders(tipPlataId, sdids, linieC, receipts, totalC, retPriceMsg);
                    }

                    if (!settled) {
                        rez = ResultCode.FAILED;
                    }

                    finalC = rez;

                    break;
                }
            }

            // A failure, whether set by a scenario or by settleOrders, undoes the run's writes,
            // including the lines and orders created above.
            if (finalC == ResultCode.FAILED) {
                ConnectionPool.peekInstance().rollbackConnection();

                return false;
            }

            // Codes 1 to 4 clear the account: top-up entries and their orders first, then sale
            // entries and their orders.
            switch (finalC - 1) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    List<Integer> idTranz = new ArrayList<Integer>();

                    // Order ids are gathered while the entries are deleted, and the orders are
                    // deleted only afterwards, so entries always go first.
                    Iterator<TransactionData> itfr = fisa.iterator();

                    while (itfr.hasNext()) {
                        TransactionData fc = itfr.next();
                        idTranz.add(Integer.valueOf(fc.count));

                        ClientManager.getInstance().deleteAccountEntry(fc.quantity);
                    }

                    Iterator<Integer> idTr = idTranz.iterator();

                    while (idTr.hasNext()) {
                        logic.deleteOrderById(idTr.next());
                    }

                    // vanzarile
                    fisa = loadSaleEntries(client);

                    // fisa now holds the sale entries reloaded from the account, not the top-ups
                    // loaded at the start.
                    itfr = fisa.iterator();

                    while (itfr.hasNext()) {
                        TransactionData fc = itfr.next();
                        ClientManager.getInstance().deleteAccountEntry(fc.quantity);
                    }

                    // reziduu din comenzi
                    Iterator<Integer> idOrder = tipPlataId.iterator();

                    // These are the sale order ids collected before any change; their lines were
                    // already rebuilt onto new orders.
                    while (idOrder.hasNext()) {
                        logic.deleteOrderById(idOrder.next());
                    }

                    break;
                }
                default:
                    break;
            }

            switch (finalC - 1) {
                case 1:
                case 3: {
                    // adaugam restul in contul clientului
                    double totalCardRestituire = totalC.total - totalC.salesTotal;

                    // Codes 2 and 4 put the unspent part back: total minus sales, e.g. 100 loaded
                    // with 65 sold gives 35. It is added as a product on the first account's order
                    // and as a new top-up entry, both booked with the cazati cash type whatever
                    // the scenario was.
                    IdentifiedLabel pa = ClientManager.getInstance().getAccounts().get(0);

                    int userid = client.getId();
                    logic.addProductToOrder(pa.order, totalCardRestituire,
                            pi, idTableType, userid, totalC.cazatiCashType, -1);

                    ClientManager.getInstance().addAccountEntryWithSync(
                            pa.id, userid, totalCardRestituire, sdids, -1, TranzactieContType.INCARCARE, totalC.cazatiCashType);

                    break;
                }
                default:
                    break;
            }

            // The run's writes are committed together here.
            ConnectionPool.peekInstance().commitConnection();

            return true;
        } catch (SQLException e) {
            // SQL errors roll back and report false; other exceptions, such as the
            // UnsupportedOperationException from splitAmountIntoNotes or settleOrders, skip both
            // commit and rollback here and propagate to the caller.
            e.printStackTrace();

            try {
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

            return false;
        } finally {
            // Runs on every exit from the try, after commit, after rollback, or when an unchecked
            // exception passes through.
            ConnectionPool.peekInstance().releaseConnection();
        }
    }

    /**
     * Groups amounts by payment type and wraps them in PaymentEntry objects.
     *
     * @param plati accumulated amount per payment type id
     * @return sorted list of PaymentEntry elements
     */
    private static final Vector<PaymentEntry> buildPaymentVector(Map<Integer, Double> plati) {
        Vector<PaymentEntry> fisaData = new Vector<PaymentEntry>();

        // One entry per payment type id; the payment type is looked up for each id.
        for (Integer idTip : plati.keySet()) {
            PaymentType ie2 = PaymentTypeService.getInstance().findById(idTip.intValue());

            PaymentEntry pe = new PaymentEntry();

            pe.amount = plati.get(idTip);
            // noDocument is the inverse of the type's documentDePlata flag and decides which sort
            // group the entry falls in.
            pe.noDocument = !ie2.documentDePlata;
            pe.type = ie2;

            fisaData.add(pe);
        }

        // Example: cash 50 and card 30 with documents and tvz 20 without sort as card 30, cash 50,
        // tvz 20.
        Collections.sort(fisaData, new PaymentAmountComparator());

        return fisaData;
    }

    /**
     * Sums the amounts of incarcare-type transactions by payment type id and
     * collects distinct doc ids (sdid).
     *
     * @param fisa    raw client fisa transactions
     * @param sdidS   distinct sdid values (populated in-place)
     * @param plati   accumulated amount per payment type id (populated in-place)
     */
    private void collectFisaEntries(List<TransactionData> fisa, Map<String, String> sdidS,
                                    Map<Integer, Double> plati) {
        // Each entry's index is its payment type id, and its tax is the amount added to that
        // type's sum.
        for (TransactionData uce : fisa) {
            int idTipP = uce.index;

            // Only positive type ids count; e.g. two entries of type 3 with 40 and 10 give plati
            // {3=50.0}.
            if (idTipP > 0) {
                Double plat = plati.get(idTipP);

                if (plat == null) {
                    plat = 0.0;
                }

                plat += uce.tax;

                plati.put(idTipP, plat);
                // The code is recorded only for counted entries; a repeated code keeps a single
                // key in its first-seen position.
                sdidS.put(uce.code, uce.code);
            } else {
                // Entries with no payment type are logged by their quantity key and skipped.
                Logger.logWarning(this,
                        "Found fisa client INCARCARE with no tipPlata associated :" + uce.quantity);
            }
        }
    }

    /**
     * Collects the positive order ids of the client's SALE transactions.
     *
     * @param client client
     * @return list of positive order ids suitable for logic queries
     */
    private static final List<Integer> collectTipPlataIds(Client client) {
        List<Integer> tipPlataId = new ArrayList<Integer>();

        for (TransactionData od : loadSaleEntries(client)) {
            // Sale entries with a count of zero or less carry no order id and are left out.
            if (od.count > 0) {
                tipPlataId.add(Integer.valueOf(od.count));
            }
        }

        return tipPlataId;
    }

    /**
     * Returns all SALE-type transactions for the given client.
     *
     * @param client client
     * @return list of SALE-type fisa transactions
     */
    private static final List<TransactionData> loadSaleEntries(Client client) {
        List<TransactionData> processed = new ArrayList<TransactionData>();
        // The settlement timestamp found for the client, with the epoch timestamp as the second
        // argument, bounds the account entries read below.
        Timestamp timestamp = ClientManager.getInstance().findSettlementTimestamp(client.getId(), DateUtils.epochTimestamp());

        for (TransactionData uce : ClientManager.getAccountEntriesForClient(client, -1, timestamp)) {
            // Keeps only SALE entries, dropping top-ups and any other kind.
            if (uce.contType == TranzactieContType.SALE) {
                processed.add(uce);
            }
        }

        return processed;
    }

    /**
     * Scans payment vector and fills totals for each payment type.
     *
     * @param fisa payment entries
     * @return filled PaymentTotals instance, or null when a payment type is not configured
     * @throws SQLException database error
     */
    private PaymentTotals computeTotals(Vector<PaymentEntry> fisa) throws SQLException {
        PaymentTotals totals = new PaymentTotals();

        // All six configured types must load; the first missing one is logged and null is
        // returned, which the caller turns into a rollback.
        PaymentType tipPCard = PaymentTypeService.getInstance().loadById(AppSettings2.getInstance().cardPaymentTypeId);

        if (tipPCard == null) {
            Logger.logError(this, "TipPlata card neconfigurat !!");

            return null;
        }

        PaymentType tipPNum = PaymentTypeService.getInstance().loadById(AppSettings2.getInstance().cashPaymentTypeId);

        if (tipPNum == null) {
            Logger.logError(this, "TipPlata cash neconfigurat !!");

            return null;
        }

        totals.cashType = tipPNum;

        PaymentType tipCardAN = PaymentTypeService.getInstance().loadById(AppSettings2.getInstance().cardAnPaymentTypeId);

        if (tipCardAN == null) {
            Logger.logError(this, "TipPlata cardAN neconfigurat !!");

            return null;
        }

        totals.cardAnType = tipCardAN;

        PaymentType tipTVZ = PaymentTypeService.getInstance().loadById(AppSettings2.getInstance().tvzPaymentTypeId);

        if (tipTVZ == null) {
            Logger.logError(this, "TipPlata TVZ neconfigurat !!");

            return null;
        }

        PaymentType tipCazatiN = PaymentTypeService.getInstance().loadById(AppSettings2.getInstance().cazatiCashPaymentTypeId);

        if (tipCazatiN == null) {
            Logger.logError(this, "TipPlata cazati NUMERAR neconfigurat !!");

            return null;
        }

        totals.cazatiCashType = tipCazatiN;

        PaymentType tipCazatiCard = PaymentTypeService.getInstance().loadById(AppSettings2.getInstance().cazatiCardPaymentTypeId);

        if (tipCazatiCard == null) {
            Logger.logError(this, "TipPlata cazati CARD neconfigurat !!");

            return null;
        }

        // Each amount is matched against the type ids in a fixed order, counted once and also
        // passed to addAmount; amounts whose type matches none are ignored. If two settings share
        // an id, the first match wins, e.g. cash and card set to the same id count as cash.
        for (PaymentEntry entry : fisa) {
            double sum = entry.amount.doubleValue();
            int id_subscriber = entry.type.id;

            if (id_subscriber == tipPNum.id) {
                totals.cash += sum;
                totals.addAmount(sum);
            } else if (id_subscriber == tipTVZ.id) {
                totals.tvz += sum;
                totals.addAmount(sum);
            } else if (id_subscriber == tipCazatiN.id) {
                totals.cazatiCash += sum;
                totals.addAmount(sum);
            } else if (id_subscriber == tipCazatiCard.id) {
                totals.cazatiCard += sum;
                totals.addAmount(sum);
            } else if (id_subscriber == tipPCard.id) {
                totals.card += sum;
                totals.addAmount(sum);
            }
        }

        return totals;
    }

    /**
     * Loads the sale lines of the given orders and rebuilds them as new lines.
     * Also updates {@code totalC.salesTotal} with the total amount of all loaded lines.
     *
     * @param tipPlataId orders to load lines from
     * @param totalC     totals accumulator (salesTotal is updated)
     * @return the rebuilt lines
     * @throws SQLException database error
     */
    private Vector<OrderLine> buildSaleWines(List<Integer> tipPlataId, PaymentTotals totalC) throws SQLException {
        Vector<OrderLine> linieC = new Vector<OrderLine>();

        for (Integer orderId : tipPlataId) {
            // For every sale order, each sale line is rebuilt as a new line with the same unit
            // price and basePrice, stamped with the current time.
            for (OrderLine ol : logic.findOrderSales(orderId, -1)) {
                Product p = ProductManager.getInstance().getCachedProduct(ol.productId);
                double pretAchizitie = ol.unitPrice;
                OrderLine ol2 = logic.addOrderLine(p, ol.basePrice, "", -1, -1, -1, -1, DateUtils.nowTimestamp().getTime(), pretAchizitie, 0);

                // basePrice serves as the quantity factor here; e.g. unit price 12.5 times 4 adds
                // 50 to salesTotal.
                double total = pretAchizitie * ol.basePrice;
                totalC.salesTotal += total;

                linieC.add(ol2);
            }
        }

        return linieC;
    }

    /**
     * Covers a value with voucher lines built from the configured value-to-product map.
     *
     * @param remainingS amount to split into vouchers
     * @return list of synthetic lines covering the remaining value
     */
    private Vector<OrderLine> splitAmountIntoNotes(double remainingS) throws SQLException {
        // The amount is covered greedily with the configured denominations in the map's key order,
        // then by one completing line for any remainder.
        Vector<OrderLine> dps = new Vector<OrderLine>();

        double remainingSum = remainingS;
        Map<Double, Integer> tvzPrice = AppSettings2.getInstance().tvzPricePerValue;
        Set<Double> denomSet = tvzPrice.keySet();
        Integer markupId = null;

        for (Double d : denomSet) {
            Integer productId = tvzPrice.get(d);
            // Counts whole pieces per denomination; e.g. 37 with keys 10 then 5 gives 3 pieces of
            // 10 (7 left), then 1 piece of 5 (2 left).
            double count = remainingSum / d;
            int countInt = (int) count;

            if (countInt > 0) {
                OrderLine ol = buildCoverEntry(d, productId, countInt);
                dps.add(ol);
            }

            // Remembers the product of the last key visited; that product prices the completing
            // line.
            markupId = productId;

            double cover = countInt * d;
            remainingSum -= cover;
        }

        // completare
        if (NumberParser.isPositive(remainingSum)) {
            // Continuing the example, one piece priced 2 with the last key's product covers the
            // rest; with an empty map there is no product and so no line.
            OrderLine completare = buildCoverEntry(Double.valueOf(remainingSum), markupId, 1);
            if (completare != null) {
                dps.add(completare);
                remainingSum = 0.0d;
            }
        }

        if (NumberParser.isPositive(remainingSum)) {
            // An uncovered remainder aborts with an unchecked exception, which the catch in
            // settleClientCard does not handle.
            throw new UnsupportedOperationException(
                    "Could not cover remaining value of " + remainingSum + " but requested per original payment type ( card / tvz ) and close day "
            );
        }

        return dps;
    }

    /**
     * Creates an OrderLine entry for a voucher coverage of amount d using productId, if possible.
     *
     * @param d         amount
     * @param productId product
     * @param count     number of pieces
     * @return the order line, or null without a product
     */
    private OrderLine buildCoverEntry(Double d, Integer productId, int count) throws SQLException {
        // Without a product no line is made, so splitAmountIntoNotes finds the remainder still
        // open.
        if (productId == null) {
            return null;
        }

        Product p1 = ProductManager.getInstance().fetchProduct(productId);

        // One line of count pieces at price d, stamped with the current time.
        return logic.addOrderLineAtPrice(p1,
                count, "", 1, -1, System.currentTimeMillis(),
                d.doubleValue(), true, d);
    }

    /**
     * Creates settlement orders for the sold lines and pays them with the single given payment.
     * Card payments above the per-order limit are split over several orders.
     *
     * @param tipPlataId       orders being settled
     * @param sdids            doc ids written on the settlement orders
     * @param linieC           lines to distribute
     * @param righWithPayments payments; exactly one is expected
     * @param totals           payment totals
     * @param retPriceMsg      returned messages
     * @return true when the settlement orders were closed
     * @throws SQLException database error
     */
    private boolean settleOrders(List<Integer> tipPlataId,
                                 String sdids, Vector<OrderLine> linieC,
                                 Vector<Payment2> righWithPayments,
                                 PaymentTotals totals, Vector<String> retPriceMsg) throws SQLException {
        // Exactly one payment must be given; zero or several throw an unchecked exception.
        if (righWithPayments.size() > 1) {
            throw new UnsupportedOperationException("We expect a single payment here!");
        }

        if (righWithPayments.size() == 0) {
            throw new UnsupportedOperationException("No payment added !");
        }

        Payment2 tip = righWithPayments.get(0);
        // The remainder is the loaded total minus sales; it sizes the number of orders and the
        // split of the card payment.
        double initial_valDeCardAchit = totals.total - totals.salesTotal;

        int nrResturi = 1;
        if (tip.id == totals.cardAnType.id) {
            // se trateaza un card de client, in caz ca avem nevoie de multiple comenzi
            if (initial_valDeCardAchit > totals.maxPerOrder) {
                // Only a cardAn payment above the per-order limit is split; e.g. remainder 250
                // with limit 100 gives ceil(2.5) = 3 orders.
                nrResturi = (int) Math.ceil(initial_valDeCardAchit / totals.maxPerOrder);
            }
        }

        Order[] comenziRezerva = new Order[nrResturi];

        // With fewer lines than orders, lines must be split piece by piece, which needs at least
        // one piece per order; e.g. a single line of 2 pieces cannot fill 3 orders.
        boolean distribuire = linieC.size() < nrResturi;
        boolean preaPutineProduse = false;

        if (distribuire) {
            // verificam ca sunt destule bucati pentru fiecare comanda
            double sumBuc = 0.0d;

            for (OrderLine ol : linieC) {
                sumBuc += MathUtils.round(ol.basePrice + ol.extraPrice, 3);
            }

            if (sumBuc < nrResturi) {
                preaPutineProduse = true;
            }
        }

        if (preaPutineProduse) {
            retPriceMsg.add("Nu pot distribui suma ! Sunt necesare cel putin " + nrResturi + " produse vandute pentru suma incarcata de " + totals.total + " cu card !");

            return false;
        }

        // Creates one settlement order per share, at a table named SETTLEMENT 1, SETTLEMENT 2 and
        // so on in the location of the first sale order's table, creating the table if it is
        // missing.
        for (int i = 0; i < comenziRezerva.length; i++) {
            User2 user1 = null;
            Integer tableId = null;
            int clientId = -1;

            // utilizatorul, masa si clientul se iau de la prima comanda
            Iterator<Integer> it = tipPlataId.iterator();
            // Only the first sale order is read, on every pass; an empty list would leave user1
            // null.
            if (it.hasNext()) {
                Integer tipPlataId1 = it.next();
                Order ord = logic.findFirstOrder(tipPlataId1);
                user1 = AccessManager.getInstance().findUser(ord.getUser());
                tableId = ord.getTable();

                clientId = ord.getIdClient();
            }

            int locatieId = logic.getTable6(tableId).locationId;
            String nume = "SETTLEMENT " + (i + 1);
            PriceInfo pi = logic.findTable(locatieId, nume);

            if (pi == null) {
                pi = logic.createTable(nume, 4, false, "", locatieId);
            }

            Order rez = logic.createOrder(pi.id, user1.id, false);
            // The note lists the sale order ids, e.g. "Settlement [12, 15]".
            logic.saveOrderNote(rez.getId(), "Settlement " + tipPlataId);
            logic.assignClientAndPromotionSafe(rez, clientId, -1);

            comenziRezerva[i] = rez;
        }

        // impartirea valorii pt fiecare comanda ( suma in lei )
        double[] valComenzi = new double[nrResturi];

        int index = 0;

        // Piece split: each line gives one piece to each order in turn until the last order is
        // reached, and whatever is left of the line goes to the current order. index is not reset
        // between lines, so later lines land on the last order.
        if (distribuire) {
            Iterator<OrderLine> itLin = linieC.iterator();

            while (itLin.hasNext()) {
                OrderLine ol = itLin.next();

                // cate o bucata pe fiecare comanda in afara de ultima
                while (index + 1 < nrResturi && MathUtils.round(ol.basePrice + ol.extraPrice, 3) >= 1.0d) {
                    OrderLine ol2;

                    ol2 = ol.copyForSync();

                    // A piece is taken from extraPrice first, otherwise from basePrice. The copy
                    // holds that single piece; e.g. a line of 3 pieces over 3 orders gives one
                    // piece each to orders 0 and 1 and leaves one piece for order 2.
                    if (ol.extraPrice > 0) {
                        ol.extraPrice -= 1.0d;
                        ol2.extraPrice = 1;
                        ol2.basePrice = 0;
                    } else {
                        ol.basePrice -= 1.0;
                        ol2.basePrice = 1;
                    }

                    double total = ol2.unitPrice;
                    valComenzi[index] += total;
                    // trebuie sa luam referinta la comanda
                    Order comandaOrdine = comenziRezerva[index];
                    ol2.tableId = comandaOrdine.getId();
                    logic.assignItemToUser(ol2, comandaOrdine.getUser(), -1);
                    index++;
                }

                // Pieces left after the splits, including a fraction, are valued and assigned to
                // the order at index.
                double bucati1 = ol.basePrice + ol.extraPrice;

                if (NumberParser.isPositive(bucati1)) {
                    double total = ol.unitPrice * bucati1;
                    valComenzi[index] += total;
                    Order comandaOrdine = comenziRezerva[index];
                    ol.tableId = comandaOrdine.getId();
                    logic.assignItemToUser(ol, comandaOrdine.getUser(), -1);
                }
            }
        } else {
            for (Iterator<OrderLine> itLin = linieC.iterator(); itLin.hasNext(); ) {
                OrderLine ol = itLin.next();
                double total = ol.unitPrice * (ol.basePrice + ol.extraPrice);
                valComenzi[index] += total;
                // trebuie sa luam referinta la comanda
                Order comandaOrdine = comenziRezerva[index];
                ol.tableId = comandaOrdine.getId();
                logic.assignItemToUser(ol, comandaOrdine.getUser(), -1);

                if (index + 1 < nrResturi) {
                    index++;
                }
            }
        }

        if (nrResturi > 1) {
            // suma se imparte pe comenzi, cel mult valPer1 pe fiecare
            double rest = initial_valDeCardAchit;
            double valPer1 = totals.maxPerOrder;

            for (int j = 0; j < comenziRezerva.length; j++) {
                double pCupat = valComenzi[j];
                Order comanda = comenziRezerva[j];
                double valDeja = logic.getOrderTotal(comanda.getId());
                // Each order's payment takes at most the limit from the remainder, e.g. 250 over
                // limit 100 gives 100, 100 and 50; the last value also adds what the order already
                // totals, rounded to 2 places.
                double valVandar = Math.min(rest, valPer1);
                double v = MathUtils.round(valVandar + valDeja, 2);
                Payment2 rin = new Payment2(totals.cardAnType.id, pCupat, totals.cardAnType.ecrMapping, totals.cardAnType.label,
                        "", 0, v);
                rest -= valVandar;
                RestLogic.addPayment(comanda, rin, DateUtils.nowTimestamp());
            }

            // A remainder left after all orders returns false; the caller then marks the run
            // FAILED and rolls back.
            if (!NumberParser.isZero(rest)) {
                retPriceMsg.add("Nu pot distribui suma ! Consultati suportul tehnic ! Pastrati ceasul pt analiza !");

                return false;
            }
        } else {
            // A single order is paid with the scenario's payment as given.
            RestLogic.addPayment(comenziRezerva[0], tip, DateUtils.nowTimestamp());
        }

        // Each order gets the document codes in its address and details fields, then is closed,
        // marked fiscal and printed; all of this runs before the caller commits.
        for (int i = 0; i < comenziRezerva.length; i++) {
            Order com = comenziRezerva[i];
            com.setAdresaLivrare(sdids);
            com.setDetalii(sdids);

            logic.closeOrder(com, DateUtils.nowTimestamp());
            logic.setOrderFiscal(com, true);

            logic.printSeparateReceipts(com, true);
        }

        return true;
    }

    /**
     * Closes all cards.
     *
     * @param id_subscriber   table type default
     * @param pi              price info passed to each client settlement
     * @param returnedStrings collects the messages of every settlement
     * @return daca s-a inchis cu succes
     */
    public final boolean closeAllCards(int id_subscriber, PriceInfo pi, Vector<String> returnedStrings) {
        // Every client is settled with forced close, and all share one message vector. A failing
        // client does not stop the loop, and each settleClientCard call commits or rolls back its
        // own run.
        Vector<Client> clients = ClientManager.getInstance().getAllClients();
        boolean result = true;

        for (Client u : clients) {
            if (!settleClientCard(u, true, returnedStrings, id_subscriber, pi)) {
                String str = "Card not closed OK for client " + u;
                returnedStrings.add(str);
                Logger.logWarning(this, str + " Erori content " + returnedStrings);
                result = false;
            }
        }

        return result;
    }
}
