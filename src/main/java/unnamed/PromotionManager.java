/*
 * Serves as the single access point, through getInstance, to promotions, client cards (coupons)
 * and prizes. Most data methods borrow a connection from the shared ConnectionPool via
 * getPromotionsImpl and run a prepared statement that PromotionsImpl holds for that connection.
 * They always release the connection in finally, after a commit (in finally for reads, on success
 * for writes, with a rollback on failure). insertEntry and loadPromotion throw SQLException and
 * leave commit, rollback and release to their caller, which lets generateCouponRange put a whole
 * range of inserts in one transaction. showGenerateDialog collects a numeric range from the user
 * and passes it to generateCouponRange.
 */
package unnamed;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class PromotionManager extends ListenerRegistry implements PromotionProvider, PromoInterface {
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static PromotionManager instance;

    /**
     * Connection pool captured once in the constructor. Every data method commits, rolls back and
     * releases through it.
     */
    public ConnectionPool database;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PromotionManager getInstance() {
        if (instance == null) {
            instance = new PromotionManager();
        }
        return PromotionManager.instance;
    }

    /**
     * Creates the connection pool when none exists yet, since the constructor only peeks it.
     */
    public static synchronized void ensureConnection() throws SQLException {
        if (ConnectionPool.peekInstance() == null) {
            ConnectionPool.getInstance();
        }
    }

    /**
     * The pool is read only here with peekInstance, so ensureConnection has to create it before
     * the first getInstance call, or this field keeps whatever peekInstance returned then.
     */
    private PromotionManager() {
        super();
        this.database = ConnectionPool.peekInstance();
    }

    /**
     * Borrows a connection and asks the pool for the PromotionsImpl statements bound to it. If
     * none are registered for that connection it registers them and asks again, looping until an
     * instance comes back. Callers must later commit or roll back and release the connection.
     */
    public final synchronized PromotionsImpl getPromotionsImpl() {
        final PooledConnection connection = this.database.getConnection();
        PromotionsImpl impl = null;
        while (impl == null) {
            impl = (PromotionsImpl) this.database.getStatement(
                    PromotionsImpl.class, connection);
            if (impl == null) {
                this.database.registerStatements(PromotionsImpl.class.getName(),
                        connection);
            }
        }
        return impl;
    }

    /**
     * Raw-typed alias for listPromotions.
     */
    public final Vector getPromotions() {
        return listPromotions();
    }

    /**
     * Delegates to getPromotion, so a database error yields null.
     */
    public final PromoBase findPromo(int id) {
        return getPromotion(id);
    }

    public final Vector<Promotion> listPromotions() {
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            final Vector<Promotion> promotions = new Vector<Promotion>();
            // Each row is turned into a Promotion by PromotionsImpl.readPromotion. On an SQL error
            // the method returns an empty vector, never null.
            final ResultSet rs = impl.nonPublicPromotionsStmt.executeQuery();

            while (rs.next()) {
                Promotion p = impl.readPromotion(rs);
                promotions.add(p);
            }
            rs.close();
            return promotions;
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return new Vector<Promotion>();
        } finally {
            // Reads end with a commit too, so the borrowed connection closes its transaction
            // before it is released. The same finally pattern recurs in the read methods below.
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    @Override
    public final Vector<Promotion> listActivePromotions() {
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            // PromotionsImpl builds the list. An SQL error yields an empty vector.
            return impl.listActivePromotions();
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return new Vector<Promotion>();
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    public final void addEntry(final int clientId, final int promotionId, final String name, final String syncCode) {
        try {
            // A failure rolls back the insert and, with it, the sync code and the opening
            // transaction that insertEntry added on the same connection. A rollback error is only
            // logged.
            this.insertEntry(clientId, promotionId, name, syncCode);
            this.database.commitConnection();
        } catch (final SQLException ex) {
            try {
                this.database.rollbackConnection();
            } catch (final SQLException e) {
                Logger.logException(this, e);
            }
            Logger.logException(this, ex);
        } finally {
            this.database.releaseConnection();
        }
    }

    /**
     * Does not commit or release, so the caller owns the transaction. addEntry commits each call,
     * while generateCouponRange commits a whole range at once.
     */
    public final void insertEntry(final int clientId, final int promotionId, final String name, final String syncCode) throws SQLException {
        {
            final PromotionsImpl impl = this.getPromotionsImpl();
            final int id = impl.insertCard(clientId, promotionId, name, syncCode);
            // The sync code is the configured numberPrefix, an underscore and the new card id. For
            // example, prefix P and id 42 give P_42.
            this.saveCouponCode(id, Settings.getInstance().numberPrefix + "_" + id);

            // record the opening settlement transaction on the configured account
            final String acc = Settings.getInstance().initAccount;
            // With no usable initial account configured, the card is created without an opening
            // transaction and without any log entry.
            if (!Validators.correctString(acc)) {
                return;
            }
            IdentifiedLabel findAccount = ClientManager.getInstance().findAccountTypeByLabel(acc);
            // An account label that cannot be resolved is logged as a warning. The card stays
            // created.
            if (findAccount == null) {
                Logger.logWarning(this, "Contul " + acc + " neconfigurat ! Nu pot adauga automat tranzactia de initializare cont ");
                return;
            }
            // Records a zero-amount SETTLEMENT transaction for the client on that account type.
            ClientManager.getInstance().addTransaction(findAccount.id, clientId, 0.0, "Initializare cont", -1, TranzactieContType.SETTLEMENT, null);
        }
    }

    public final Vector<ClientCard> listCoupons() {
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            final Vector<ClientCard> cards = new Vector<ClientCard>();
            // Each row is read with PromotionsImpl.readCard. An SQL error yields an empty vector.
            final ResultSet rs = impl.cardsQueryStmt.executeQuery();
            while (rs.next()) {
                final ClientCard card = PromotionsImpl.readCard(rs);
                cards.add(card);
            }
            rs.close();
            return cards;
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return new Vector<ClientCard>();
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    /** The cards (coupons) of the given client, of every promotion. */
    public final Vector<ClientCard> getCouponsByPromotion(final int clientId) {
        return this.getCouponsByClient(clientId);
    }

    public final Vector<ClientCard> listCouponsSorted() {
        // Sorts the freshly read list in place by client name, case-insensitively, with null names
        // first (CouponComparator).
        final Vector<ClientCard> cards = this.listCoupons();
        Collections.sort(cards, new CouponComparator());
        return cards;
    }

    public final Vector<ClientCard> getCoupons(final String clientName, final boolean onlyValid) {
        try {
            final Vector<ClientCard> list = new Vector<ClientCard>();
            final PromotionsImpl impl = this.getPromotionsImpl();
            // Looks the cards up through findCardsInRange, using the given string as the lookup
            // value.
            final Vector<ClientCard> coupons = impl.findCardsInRange(clientName);
            // keep only cards whose promotion is valid now
            if (onlyValid) {
                for (final ClientCard card : coupons) {
                    final Promotion promo = PromotionManager.getInstance().loadPromotion(card.promotionId);
                    // A card whose promotion cannot be loaded counts as invalid. Validity is
                    // checked against the current time, read separately for each card.
                    if (promo == null || !promo.isValidAt(System.currentTimeMillis())) {
                        continue;
                    }
                    list.add(card);
                }
            }
            else {
                // Without filtering, every card found is returned.
                list.addAll(coupons);
            }
            return list;
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return new Vector<ClientCard>();
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    public final Vector<ClientCard> getCouponsForClient(final Client client) {
        try {
            final Vector<ClientCard> coupons = new Vector<ClientCard>();
            final PromotionsImpl impl = this.getPromotionsImpl();
            // client must not be null, because its id is read before the query.
            final int idClient = client.getId();
            impl.cardsByClientDetailedStmt.setInt(1, idClient);

            final ResultSet rs = impl.cardsByClientDetailedStmt.executeQuery();
            while (rs.next()) {
                final ClientCard card = PromotionsImpl.readCard(rs);
                coupons.add(card);
            }
            return coupons;
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return new Vector<ClientCard>();
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    public final ClientCard findCoupon(final String name) {
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            final Vector<ClientCard> coupons = impl.findCardsInRange(name);
            // Returns the first card found, or null when the lookup finds none or an SQL error
            // occurs.
            for (ClientCard result : coupons) {
                return result;
            }
            return null;
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    @Override
    public final Promotion getPromotion(final int id) {
        try {
            return this.loadPromotion(id);
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    /**
     * Throws and does not commit or release, so a caller such as getCoupons or getPromotion must
     * end the transaction.
     */
    public final Promotion loadPromotion(final int id) throws SQLException {
        return this.getPromotionsImpl().findPromotion(id);
    }

    public final Vector listPrizes() {
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            final Vector<PromotionRecord> prizes = new Vector<PromotionRecord>();
            final ResultSet rs = impl.instantPrizesStmt.executeQuery();
            while (rs.next()) {
                // Each prize row maps its value, prize text, id and day count (columns valoare,
                // premiu, id, numar_zile) into a PromotionRecord.
                final PromotionRecord rec = new PromotionRecord(rs.getDouble("valoare"), rs.getString("premiu"), rs.getInt("id"), rs.getInt("numar_zile"));
                prizes.add(rec);
            }
            rs.close();
            return prizes;
        } catch (final SQLException ex) {
            Logger.logException(this, ex);
            return new Vector();
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    /**
     * Creates one client and one card per number in [from, to] inclusive, all in a single
     * transaction committed at the end; any SQL error rolls back the whole range. Returns false
     * on that error, true once the range is committed.
     */
    private boolean generateCouponRange(final String clientPrefix, final String codePrefix, int from, final int to, final int length, final int promotionId) {
        try {
            while (from <= to) {
                // With codePrefix "000000", clientPrefix "cupon" and number N, the card code
                // becomes "000000"+N and the client name "cupon_"+N. The width comes from the
                // length of the stop code as typed, e.g. 4 for "2999".
                final String number = StringUtils.padLeft(length, String.valueOf(from), '0', true);
                final String code = codePrefix + number;
                final String clientName = clientPrefix + "_" + number;
                final int client = ClientManager.getInstance().addPersFizica(clientName, "", "", "", -1, -1, "", "", "", "", "", "", "", "", new Date(), new Date(), "");
                final Client myClient = ClientManager.getInstance().getClient(client);
                ClientManager.getInstance().updateClient((ClientPersFizica) myClient);
                // The code is passed both as the card name and as the sync code.
                this.insertEntry(client, promotionId, code, code);
                ++from;
            }
            this.database.commitConnection();
            return true;
        } catch (final SQLException ex) {
            try {
                this.database.rollbackConnection();
            } catch (final SQLException e) {
                Logger.logException(this, e);
            }
            Logger.logException(this, ex);
            return false;
        } finally {
            this.database.releaseConnection();
        }
    }

    /**
     * Runs on the caller's connection and transaction without committing.
     */
    private void saveCouponCode(final int cardId, final String syncCode) throws SQLException {
        final PromotionsImpl impl = this.getPromotionsImpl();
        impl.updateSyncCode(syncCode, cardId);
    }

    /**
     * Interactive entry point. It needs at least one promotion, then asks in turn for a code
     * prefix, a start number, a stop number and a client prefix, and lets the user choose a
     * promotion.
     */
    public static void showGenerateDialog(final Component parent) {
        final Vector<Promotion> listActivePromotions = PromotionManager.getInstance().listPromotions();
        // The promotion list comes from listPromotions, which returns an empty vector on error, so
        // a database failure also lands here.
        if (listActivePromotions.size() <= 0) {
            DialogUtils.showNimbusMessage(parent, "Trebuie sa definiti cel putin o promotie", Messages.nuPotContinua);
            return;
        }
        final String syncCode = JOptionPane.showInputDialog(parent, "Introduceti prefixul", "000000");
        final String syncCode2 = JOptionPane.showInputDialog(parent, "Introduceti codul de start", "0001");
        // Start and stop must pass Validators.correctInteger before Integer.valueOf parses them
        // below.
        if (!Validators.correctInteger(syncCode2)) {
            DialogUtils.showNimbusMessage(parent, syncCode2 + " nu este un numar intreg.", Messages.nuPotContinua);
            return;
        }
        final String syncCode3 = JOptionPane.showInputDialog(parent, "Introduceti codul de stop", "2999");
        if (!Validators.correctInteger(syncCode3)) {
            DialogUtils.showNimbusMessage(parent, syncCode3 + " nu este un numar intreg.", Messages.nuPotContinua);
            return;
        }
        final String syncCode4 = JOptionPane.showInputDialog(parent, "Introduceti prefixul clientului", "cupon");
        final PromotionChooserDialog dlg = new PromotionChooserDialog(listActivePromotions);
        // The id of the chosen promotion is read from the dialog's selected field.
        final int selected = dlg.selected;
        final int from = Integer.valueOf(syncCode2);
        final int to = Integer.valueOf(syncCode3);
        // The confirmation shows prefix and number joined as typed. For example, "000000" and
        // "0001" give "0000000001", while from becomes 1 and to becomes 2999.
        final String start = syncCode + syncCode2;
        final String stop = syncCode + syncCode3;
        if (DialogUtils.confirm(parent, "Adaugam carduri fidelitate de la \"" + start + "\" la \"" + stop + "\" ", Messages.confirmare)) {
            // Runs on the singleton and reports success only when the whole range was committed.
            if (PromotionManager.getInstance().generateCouponRange(syncCode4, syncCode, from, to, syncCode3.length(), selected)) {
                DialogUtils.showError(parent, Messages.operatieExecutata, Messages.succes);
            } else {
                DialogUtils.showNimbusMessage(parent, Messages.operatieEsuata, Messages.eroare);
            }
        }
    }

    public final boolean entryExists(final int clientId, final int promotionId, final String name, final String syncCode) {
        boolean exists = false;
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            // The card is matched on client id, promotion id, name and sync code together.
            impl.existingCardStmt.setInt(1, clientId);
            impl.existingCardStmt.setInt(2, promotionId);
            impl.existingCardStmt.setString(3, name);
            impl.existingCardStmt.setString(4, syncCode);
            final ResultSet rs = impl.existingCardStmt.executeQuery();
            // A single row is enough to prove existence. An SQL error also returns false, which
            // looks the same as "not found".
            while (rs.next()) {
                exists = true;
                break;
            }
            rs.close();
            return exists;
        } catch (final SQLException e) {
            Logger.logException(this, e);
            return false;
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    public final Vector<ClientCard> getCouponsByClient(final int clientId) {
        final Vector<ClientCard> coupons = new Vector<ClientCard>();
        try {
            // An SQL error yields the empty vector created above instead of null.
            return this.getPromotionsImpl().findCardsByClient(clientId);
        } catch (final SQLException e) {
            Logger.logException(this, e);
            return coupons;
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    public final Vector<Promotion> getCouponPromotions(final int clientId) {
        try {
            final Vector<Promotion> coupons = new Vector<Promotion>();
            final Vector<ClientCard> clientCoupons = this.getPromotionsImpl().findCardsByClient(clientId);
            final Vector<Promotion> promotions = this.getPromotionsImpl().listActivePromotions();

            // Indexes the active promotions by id so that each card's promotion is found without
            // another query.
            final Hashtable<Integer, Promotion> map = new Hashtable<Integer, Promotion>();
            for (final Promotion promo : promotions) {
                map.put(promo.id, promo);
            }
            // Cards whose promotion is not active are skipped. A promotion appears once per
            // matching card, so two cards on the same active promotion add it twice.
            for (final ClientCard card : clientCoupons) {
                final Promotion promotion = map.get(card.promotionId);
                if (promotion != null) {
                    coupons.add(promotion);
                }
            }
            return coupons;
        } catch (final SQLException e) {
            Logger.logException(this, e);
            return new Vector<Promotion>();
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    public final Promotion findPromotionByName(final String promoName) {
        Promotion findPromotionByLabel = null;
        try {
            // Looks the promotion up by its label and returns null when the lookup fails with an
            // SQL error.
            return this.getPromotionsImpl().findPromotionByLabel(promoName);
        } catch (final SQLException e) {
            Logger.logException(this, e);
            return findPromotionByLabel;
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }

    public final void updateCoupon(final ClientCard clientCard) {
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            final int cardId = clientCard.cardId;
            final String startCode = clientCard.startCode;
            final String endCode = clientCard.endCode;
            // Only the start and end codes change. The card is identified by cardId.
            impl.updateCardStmt.setString(1, startCode);
            impl.updateCardStmt.setString(2, endCode);
            impl.updateCardStmt.setInt(3, cardId);
            impl.updateCardStmt.executeUpdate();
            // Commits on success. A failure rolls back, and any rollback error is only logged.
            this.database.commitConnection();
        } catch (final SQLException e) {
            Logger.logException(this, e);
            try {
                this.database.rollbackConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
        } finally {
            this.database.releaseConnection();
        }
    }

    public final boolean couponExists(final String couponCode) {
        try {
            final PromotionsImpl impl = this.getPromotionsImpl();
            // The same code is bound to both parameters of the range statement. The result is true
            // as soon as one row comes back, and false on an SQL error.
            impl.cardsInRangeRawStmt.setString(1, couponCode);
            impl.cardsInRangeRawStmt.setString(2, couponCode);
            return impl.cardsInRangeRawStmt.executeQuery().next();
        } catch (final SQLException e) {
            Logger.logException(this, e);
            return false;
        } finally {
            try {
                this.database.commitConnection();
            } catch (final SQLException ex) {
                Logger.logException(this, ex);
            }
            this.database.releaseConnection();
        }
    }
}
