package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.utils.plati.db.TipPlataDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Servici pentru tipurile de plati.
 */
public final class PaymentTypeService {
	private static PaymentTypeService instance = null;

    /**
     * Maps a payment type id to the label that shows the amount paid with it; refilled on every
     * buildPanel.
     */
    private Hashtable countLabels = new Hashtable();
	private JLabel totalLabel = new JLabel();
    private JButton buttons[];
    /** Reference catre instanta ConnectionPool folosita. */
    ConnectionPool database = ConnectionPool.peekInstance();

    /**
     * Ctor privat.
	 */
	private PaymentTypeService() {
	}

	/**
	 * @return o instanta a lui PaymentTypeService
	 */
	public static synchronized PaymentTypeService getInstance() {
		// Lazy singleton; synchronized so two threads cannot create two instances.
		if (instance == null) {
			instance = new PaymentTypeService();
		}
		return instance;
	}

    /**
     * Gaseste un obiect Dao pentru aceasta tabela.
     *
     * @return un acces la baza de date pentru tabela de entitati
     */
    public synchronized TipPlataDao getDao() {
        PooledConnection connection = null;
        TipPlataDao loader = null;

        connection = database.getConnection();
        while (loader == null) {
            loader = (TipPlataDao) database.getStatement(TipPlataDao.class, connection);
            if (loader == null) {
                database.registerStatements(TipPlataDao.class.getName(), connection);
            }
        }
        return loader;
    }

    /**
     * Cauta un tip de plata dupa nume.
     *
     * @param nume numele cautat
     * @return un tip de plata cu numele specificat.
     */
    public final PaymentType findByName(String nume) {
        // Commits and releases in finally even though this only reads, so the connection is never
        // kept after a lookup.
        try {
            return loadByName(nume);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            try {
                database.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            database.releaseConnection();
        }
    }

    /**
     * Cauta un tip de plata dupa nume.
     *
     * @param nume numele cautat
     * @return un tip de plata cu numele specificat.
     * @throws java.sql.SQLException
     */
    public final PaymentType loadByName(String nume) throws SQLException {
        // Leaves the connection open; the caller must commit and release it.
        return getDao().findByName(nume);
    }

    /**
	 * Cauta un tip de plata dupa codul mapat din ECR.
	 * 
	 * @param codECR codul cautat
	 * @return un tip de plata cu codul specificat.
	 */
	public final PaymentType findByEcrMapping(String codECR) {
		try {
            TipPlataDao dao = getDao();
            PaymentType rez = null;
            dao.selectByMapEcrStmt.setString(1, codECR);
            // Only the first matching row is returned when several types share a code.
            ResultSet rs = dao.selectByMapEcrStmt.executeQuery();
            if (rs.next()) {
                rez = TipPlataDao.fromResultSet(rs);
            }
            rs.close();
            return rez;
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            try {
                database.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            database.releaseConnection();
        }
	}

	/**
	 * Cauta un tip de plata dupa id.
	 * 
	 * @param id id-ul cautat
	 * @return un PaymentType
	 */
	public final PaymentType findById(int id) {
		PaymentType rez;
		try {
			// Commit is inside the try, so after an exception only the release runs.
			rez = loadById(id);
			database.commitConnection();
		} catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
		} finally {
            database.releaseConnection();
        }
		return rez;
	}

	/**
	 * Cauta un tip de plata dupa id.
	 * 
	 * @param id id-ul cautat
	 * @return un PaymentType
	 */
	public final PaymentType loadById(int id) {
		// Leaves the connection open, like loadByName.
		return getDao().findById(id);
	}

    /**
     * @return tipul de plata implicit.
     */
    public final PaymentType findDefault() {
        try {
            return getDao().getDefault();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            try {
                database.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            database.releaseConnection();
        }
    }

    /**
     * @return un Vector cu toate tipurile de plata, gol la eroare.
     */
	public final Vector<PaymentType> findAll() {
		// On error an empty Vector is returned, so callers can loop without a null check.
		Vector rez;
		try {
            rez = getDao().getAll();
            database.commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            return new Vector();
        } finally {
            database.releaseConnection();
        }
		return rez;
	}

    /**
     * Construieste panel-ul cu cate un buton pentru fiecare tip de plata acceptat de sursa.
     * @param source sursa platii
     * @param listener apelat la apasarea unui buton
     * @return panel-ul creat
     */
    public final JPanel createPanel(PaymentSource source, PaymentListener listener) {
        return buildPanel(source, listener);
    }

    /**
     * Construieste panel-ul cu cate un buton pentru fiecare tip de plata acceptat de sursa.
     * @param source sursa platii
     * @param listener apelat la apasarea unui buton
     * @return panel-ul creat
     */
    private JPanel buildPanel(PaymentSource source, PaymentListener listener) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 1D;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 2, 2, 2);

        // tipurile de plata
        Vector paymentMethods = getInstance().findAll();
        Vector paymentMethodsCopy = new Vector();
        for (Object obj : paymentMethods) {
            PaymentType paymentMethod = (PaymentType) obj;
            if (source.accepts(paymentMethod)) {
                paymentMethodsCopy.add(paymentMethod);
            }
        }
        paymentMethods = paymentMethodsCopy;
        // The buttons are replaced on every call; the old panel's labels stay in countLabels
        // unless their id is reused.
        buttons = new JButton[paymentMethods.size()];
        // With no accepted types the panel stays empty, with no total label.
        if (paymentMethods.size() > 0) {
            constraints.gridx++;
            panel.add(new JLabel("din care: "), constraints);

            int i = 0;
            for (Object obj : paymentMethods) {
                constraints.gridx++;
                final PaymentType paymentMethod = (PaymentType) obj;
                JLabel countLabel = new JLabel();
                countLabel.setText("");

                // eticheta cu suma incasata pe acest tip de plata
                panel.add(countLabel, constraints);
                constraints.gridx++;
                JButton button = new JButton(paymentMethod.label);
                Font buttonFont2 = new Font(null, Font.PLAIN,
                        ConfigManager.getInstance().getIntOrDefault("touch2TipPlataFontSize", 10));
                button.setFont(buttonFont2);
                button.setFocusable(false);
                button.setMargin(new Insets(1, 1, 1, 1));
                buttons[i] = button;

                countLabels.put(paymentMethod.id, countLabel);
                button.addActionListener(new PaymentTypeButtonListener(listener, paymentMethod));
                panel.add(button, constraints);
                i++;
            }
            constraints.gridx++;
            // The rest shown is paid minus due, so a negative value is still owed.
            panel.add(new JLabel("Rest"), constraints); //delta = payed - charged

            constraints.gridx++;
            totalLabel = new JLabel("");
            panel.add(totalLabel, constraints);
        } // eof daca sunt tipuri de plata

        return panel;
    }

    /**
     * Actualizeaza sumele afisate pe fiecare tip de plata si restul.
     * @param payments platile facute
     * @param source sursa platii, care da totalul de plata
     */
    public final void updateTotals(Vector<Payment2> payments, PaymentSource source) {
        double total = 0D;
        // Every label is cleared first so amounts from an earlier update are not added twice.
        for (Object key : countLabels.keySet()) {
            JLabel label = (JLabel) countLabels.get(key);
            label.setText("");
        }
        for (Payment2 payment : payments) {
            // payment.id must be a type id with a button; otherwise get returns null and getText
            // fails.
            JLabel label = (JLabel) countLabels.get(payment.id);
            String amount = label.getText();
            // Payments of the same type add up: 10 then 5 shows 15.
            if (Validators.correctDouble(amount)) {
                label.setText(AppUtils.formatMoney2(StringUtils.parseDouble(amount) + payment.amount));
            } else {
                label.setText(AppUtils.formatMoney2(payment.amount));
            }
            total += payment.amount;
        }
        double totalToPay = source.getTotal();
        // Example: paid 50, total 42.5, the rest shows 7.5.
        double delta = total - totalToPay;
        totalLabel.setText(AppUtils.formatMoney2(delta));
    }

    /**
     * Goleste sumele afisate pe tipurile de plata si restul.
     */
    public final void clearTotals() {
        for (Object obj : countLabels.values()) {
            JLabel lbl = (JLabel) obj;
            lbl.setText("");
        }
        totalLabel.setText("");
    }

    /**
     * Citeste din settings optiunile per grupa din paymentoptions.
     * @return optiunile pe grupe
     */
    public static Map<String, List<NumericOption>> getAllGroups() {
        return loadGroups(null);
    }

    /**
     * Citeste din settings optiunile per grupa din paymentoptions.
     * @param interestingGroups filtru peste grupe
     * @return optiunile pe grupe
     */
    public static Map<String, List<NumericOption>> loadGroups(List<String> interestingGroups) {
        Map<String, List<NumericOption>> rez = new Hashtable<String, List<NumericOption>>();
        // Format is group=opt1|opt2;group2=opt; a group with no '=' fails on get(1).
        Vector<String> groups = StringUtils.split(AppSettings3.getInstance().paymentOptionsConfig, ';');
        for (String group : groups) {
            Vector<String> groupElements = StringUtils.split(group, '=');
            String groupName = groupElements.get(0);
            boolean isInteresting = true;
            // A null or empty filter keeps every group.
            if (interestingGroups != null && interestingGroups.size() > 0) {
                isInteresting = interestingGroups.contains(groupName);
            }
            if (isInteresting) {
                Vector<String> rawOptions = StringUtils.split(groupElements.get(1), '|');
                List<NumericOption> options = new ArrayList<NumericOption>();
                for (String rawOption : rawOptions) {
                    options.add(new PaymentOption(rawOption));
                }
                rez.put(groupName, options);
            }
        }
        return rez;
    }
} // eof PaymentTypeService
