package ro.prinezo.drivers.datecs.gen3.noarch;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One unit of work for the fiscal printer: the commands of a receipt or report, sent in order.
 * Bons are persisted in the printer queue, so everything here must stay serializable. The role
 * tells receipts ("Comanda"), reports ("Report") and feedback reads apart; the numbers are the
 * ones the device reported when the receipt was opened.
 */
public class Bon implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private static final long serialVersionUID = 1L;

	private String key;
	private String role;
	private Vector<Command> bonVector = new Vector<Command>();
	private int errorCount = 0;
	private boolean anulat = false;
	private boolean needsCopy = false;
	private boolean priority = false;
	private int nrBonFiscal = -1;
	private int nrZ = -1;
	private int nrBonWithinCurrentZ = -1;
	private Vector<RealPaymentBean> realPayments = new Vector<RealPaymentBean>();

	public Bon(String key, String role) {
		this.key = key;
		this.role = role;
	}

	public String getKey() {
		return key;
	}

	public String getRole() {
		return role;
	}

	public void addCommand(Command command) {
		bonVector.add(command);
	}

	public void addCommandVector(Vector<? extends Command> commands) {
		bonVector.addAll(commands);
	}

	public Vector<Command> getBonVector() {
		return bonVector;
	}

	public void increaseErrCount() {
		errorCount++;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	/**
	 * Clears the bon's error count and those of its commands, so it is sent again from the start.
	 */
	public void clearErrors() {
		errorCount = 0;
		for (Command command : bonVector) {
			command.clearErrors();
		}
	}

	/**
	 * A cancelled bon is dropped from the queue without being sent.
	 */
	public boolean isAnulat() {
		return anulat;
	}

	public void setAnulat(boolean anulat) {
		this.anulat = anulat;
	}

	public boolean isNeedsCopy() {
		return needsCopy;
	}

	public void setNeedsCopy(boolean needsCopy) {
		this.needsCopy = needsCopy;
	}

	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	public int getNrBonFiscal() {
		return nrBonFiscal;
	}

	public void setNrBonFiscal(int nrBonFiscal) {
		this.nrBonFiscal = nrBonFiscal;
	}

	public int getNrZ() {
		return nrZ;
	}

	public void setNrZ(int nrZ) {
		this.nrZ = nrZ;
	}

	public int getNrBonWithinCurrentZ() {
		return nrBonWithinCurrentZ;
	}

	public void setNrBonWithinCurrentZ(int nrBonWithinCurrentZ) {
		this.nrBonWithinCurrentZ = nrBonWithinCurrentZ;
	}

	public List<RealPaymentBean> getRealPayments() {
		return realPayments;
	}

	public void setRealPayments(Vector<RealPaymentBean> realPayments) {
		this.realPayments = realPayments != null ? realPayments : new Vector<RealPaymentBean>();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[Bon key : ").append(key).append(" role : ").append(role).append(" errors : ").append(errorCount);
		sb.append(" anulat : ").append(anulat).append(" commands : ");
		for (Command command : bonVector) {
			sb.append(command.getClass().getSimpleName()).append(" ");
		}
		sb.append("]");
		return sb.toString();
	}
}
