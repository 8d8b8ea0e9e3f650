/*
 * Lists the supported POS terminal models, each tied to a PaymentMethod2 bank, a DriverType,
 * display text and an instruction string. The enum constructors run first. A static block then
 * builds a map from each model to its DriverCapability list and copies each list into that model's
 * capabilities field. So capabilities is filled only once class initialization ends, and toString
 * gives the display text.
 */
package unnamed;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Modelele de POS suportate, fiecare cu banca, tipul de driver si capabilitatile lui.
 ******************************************************************************************************************************************************/
public enum PosDriverModel {
	
	/**
	 * Several models share a bank (BTRL, BRD, ING, UNICREDIT and CEC each have two), so a bank
	 * alone does not pick a model. Each PaymentMethod2 whose realTerminal flag is true appears in
	 * at least one model, and none whose flag is false appears.
	 */
	BTRL_INGENICO(PaymentMethod2.RO_BTRL, DriverType.SMART_PAYMENT_GO_IMPL, "Transilvania - Ingenico", "Instructiuni specifice: "),
	BTRL_VERIFONE(PaymentMethod2.RO_BTRL, DriverType.SMART_PAYMENT_GO_IMPL, "Transilvania - Verifone", "Instructiuni specifice: "),
	BRD_INGENICO(PaymentMethod2.RO_BRD, DriverType.SMART_PAYMENT_GO_IMPL, "BRD - Ingenico", "Instructiuni specifice: "),
	/**
	 * The fourth argument is free text: the three Spire models carry a 9600 speed note,
	 * UNCR_INGENICO carries a serial speed note, and most others carry only the prefix text.
	 */
	BRD_SPIRE(PaymentMethod2.RO_BRD, DriverType.SMART_PAYMENT_GO_IMPL, "BRD - Spire", "Viteza 9600"),
	ING_ASSECO(PaymentMethod2.RO_ING, DriverType.SMART_PAYMENT_GO_IMPL, "ING Bank - Asseco South Eastern Europe", "Instructiuni specifice: "),
	ING_MELLON(PaymentMethod2.RO_ING, DriverType.SMART_PAYMENT_GO_IMPL, "ING Bank - Mellon Romania", "Instructiuni specifice: "),
	UNCR_INGENICO(PaymentMethod2.RO_UNICREDIT, DriverType.SMART_PAYMENT_GO_IMPL, "Unicredit Bank - Ingenico", "Pt conexiune seriala folositi viteza 9600"),
	UNCR_VERIFONE(PaymentMethod2.RO_UNICREDIT, DriverType.SMART_PAYMENT_GO_IMPL, "Unicredit Bank - Verifone", "Instructiuni specifice: "),
	RAIFFEISEN_VERIFONE(PaymentMethod2.RO_RAIFFEISEN, DriverType.SMART_PAYMENT_GO_IMPL, "Raiffeisen - Verifone", "Instructiuni specifice: "),
	ALPHA_VERIFONE(PaymentMethod2.RO_ALPHABANK, DriverType.SMART_PAYMENT_GO_IMPL, "Alpha Bank - Verifone", "Instructiuni specifice: "),
	PATRIA_VERIFONE(PaymentMethod2.RO_PATRIABANK, DriverType.SMART_PAYMENT_GO_IMPL, "Patria Bank - Verifone", "Instructiuni specifice: "),
	CEC_SPIRE(PaymentMethod2.RO_CECBANK, DriverType.SMART_PAYMENT_GO_IMPL, "CEC Bank - Spire", "Viteza 9600"),
	/**
	 * The only model whose note names TCP or USB instead of a speed.
	 */
	CEC_PAYPOINT(PaymentMethod2.RO_CECBANK, DriverType.SMART_PAYMENT_GO_IMPL, "CEC Bank - Paypoint", "TCP sau USB "),
	LIBRA_SPIRE(PaymentMethod2.RO_LIBRABANK, DriverType.SMART_PAYMENT_GO_IMPL, "Libra Bank - Spire", "Viteza 9600"),
	BCR_INGENICO(PaymentMethod2.RO_BCR, DriverType.SMART_PAYMENT_GO_IMPL, "BCR - Ingenico", "Instructiuni specifice: "),
	GARANTI_VERIFONE(PaymentMethod2.RO_GARANTI, DriverType.SMART_PAYMENT_GO_IMPL, "Garanti Bank - Verifone", "Instructiuni specifice: "),
	VIVA_WALLET(PaymentMethod2.RO_VIVAWALLET, DriverType.SMART_PAYMENT_GO_IMPL, "Viva Wallet", "Instructiuni specifice: "),
	WIRECARD(PaymentMethod2.RO_WIRECARD, DriverType.SMART_PAYMENT_GO_IMPL, "WIRECARD", "Instructiuni specifice: "),
	CREDIT_EUROPE_INGENICO(PaymentMethod2.RO_CREDITEUROPE, DriverType.SMART_PAYMENT_GO_IMPL, "Credit Europe Bank - Ingenico", "Instructiuni specifice: "),
	/**
	 * The only model using ONLINE_IMPL; all others use SMART_PAYMENT_GO_IMPL. Its name matches
	 * PaymentMethod2.DEVER_PAY, but the two are different types.
	 */
	DEVER_PAY(PaymentMethod2.DEVER_PAY, DriverType.ONLINE_IMPL, "DeverPay Gateway", "Instructiuni specifice: "),
	
	/**
	 * This lone semicolon ends the constant list; it is required because fields, a static block
	 * and a constructor follow.
	 */
	;
	
	/**
	 * Filled and read only in the static block below; afterwards each model's capabilities field
	 * holds the same list objects.
	 */
	private static Map<PosDriverModel, List<DriverCapability>> allCapabilities = null;
	static {
		// Every model gets SALE. Most get all four capabilities. BRD_SPIRE lacks
		// TERMINAL_ID_COMMAND. UNCR_INGENICO, CEC_SPIRE and LIBRA_SPIRE get only SALE and
		// SALE_VOID. CEC_PAYPOINT and DEVER_PAY get SALE and TERMINAL_ID_INSALE without SALE_VOID.
		allCapabilities = new Hashtable();
		//BTRL
		allCapabilities.put(BTRL_INGENICO, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		// Arrays.asList returns a fixed-size list, so add or remove on a model's capabilities
		// throws UnsupportedOperationException.
		allCapabilities.put(BTRL_VERIFONE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//BRD
		allCapabilities.put(BRD_INGENICO, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		// Three entries: the full set minus TERMINAL_ID_COMMAND.
		allCapabilities.put(BRD_SPIRE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE}));
		//ING
		allCapabilities.put(ING_ASSECO, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		allCapabilities.put(ING_MELLON, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//UNICREDIT
		allCapabilities.put(UNCR_INGENICO, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID}));
		// The UNCR_INGENICO entry just above lists only SALE and SALE_VOID, while this Verifone
		// model lists all four.
		allCapabilities.put(UNCR_VERIFONE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//RAIFFEISEN
		allCapabilities.put(RAIFFEISEN_VERIFONE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//ALPHA BANK
		allCapabilities.put(ALPHA_VERIFONE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//PATRIA
		allCapabilities.put(PATRIA_VERIFONE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//CEC
		allCapabilities.put(CEC_SPIRE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID}));
		// The same two capabilities that DEVER_PAY gets below.
		allCapabilities.put(CEC_PAYPOINT, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.TERMINAL_ID_INSALE}));
		//LIBRA
		allCapabilities.put(LIBRA_SPIRE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID}));
		//BCR
		allCapabilities.put(BCR_INGENICO, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//GARANTI
		allCapabilities.put(GARANTI_VERIFONE, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//VIVAWALLET
		allCapabilities.put(VIVA_WALLET, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//WIRECARD
		allCapabilities.put(WIRECARD, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//CREDIT EUROPE
		allCapabilities.put(CREDIT_EUROPE_INGENICO, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.SALE_VOID, DriverCapability.TERMINAL_ID_INSALE, DriverCapability.TERMINAL_ID_COMMAND}));
		//DEVERPAY
		allCapabilities.put(DEVER_PAY, Arrays.asList(new DriverCapability[]{DriverCapability.SALE, DriverCapability.TERMINAL_ID_INSALE}));
		//atasarea listei de capabilitati la fiecare model
		PosDriverModel allVals[] = PosDriverModel.values();
		// Runs after all twenty puts. A constant added without a put gets null here, because
		// Hashtable.get returns null for an absent key.
		for(PosDriverModel posModel : allVals) {
			// Allowed because the field is not final; an enum constructor may not read this static
			// map, so the list cannot be set there.
			posModel.capabilities = allCapabilities.get(posModel);
		}
	}
	
	
	/**
	 * Package-private and not final, so code in the same package can reassign them, and that
	 * change is seen by every user of the constant.
	 */
	PaymentMethod2 posBANK;
	DriverType driverType;
	String humanText;
	String instructiuni;
	/**
	 * Null while the constructors run; set only by the static block.
	 */
	List<DriverCapability> capabilities;
	
	/**
	 * Takes no capability list, because Java forbids an enum constructor from reading non-constant
	 * static fields such as the map above.
	 */
	PosDriverModel(final PaymentMethod2 posBANK, final DriverType driverType, final String humanText, final String instructiuni){
		this.posBANK = posBANK;
		this.driverType = driverType;
		this.humanText = humanText;
		this.instructiuni = instructiuni;
	}
	
	/**
	 * Returns the display text, so ING_ASSECO prints "ING Bank - Asseco South Eastern Europe";
	 * name() still gives the constant name.
	 */
	public final String toString() {
		return this.humanText;
	}
	
}
