/*
 * Describes each supported cash register model as an enum constant carrying its fixed
 * capabilities: a driver string, department limit, X/Z report support, serial library and baud
 * rate, card payment type, pricing flags and receipt style. A static block runs after every
 * constant is built and fills two lookup tables keyed by model. One table holds the payment types
 * each model accepts, indexed by character code; the other holds a warning text for a few models.
 * getPaymentTypes reads the first table for the current constant, and several models share one
 * payment map instance.
 */
package unnamed;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.ixsanix.ecr.SerialLibraryType;

public enum EcrModel
{
  /**
   * This and the next eight 2018 constants share one profile: driver "datecsgen4.Generic", 99
   * departments, X and Z on, RxTx at 115200 baud, WP50_CARD_SI_AVANS_NUMERAR as card type,
   * total-if-paid-in-full off, negative prices, XML and periodic reports on, date settable from
   * the PC, and _STYLE_2018.
   */
  Datecs_NOI_2018_DP_05("datecsgen4.Generic", 99, true, true,
                        SerialLibraryType.RxTx, 115200,
                        PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                        true, true, true,
                        ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_DP_150("datecsgen4.Generic", 99, true, true,
                         SerialLibraryType.RxTx, 115200,
                         PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                         true, true, true,
                         ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_DP_25("datecsgen4.Generic", 99, true, true,
                        SerialLibraryType.RxTx, 115200,
                        PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                        true, true, true,
                        ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_DP_35("datecsgen4.Generic", 99, true, true,
                        SerialLibraryType.RxTx, 115200,
                        PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                        true, true, true,
                        ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_WP_50("datecsgen4.Generic", 99, true, true,
                        SerialLibraryType.RxTx, 115200,
                        PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                        true, true, true,
                        ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_WP_500("datecsgen4.Generic", 99, true, true,
                         SerialLibraryType.RxTx, 115200,
                         PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                         true, true, true,
                         ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_FP_650("datecsgen4.Generic", 99, true, true,
                         SerialLibraryType.RxTx, 115200,
                         PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                         true, true, true,
                         ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_FP_700("datecsgen4.Generic", 99, true, true,
                         SerialLibraryType.RxTx, 115200,
                         PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                         true, true, true,
                         ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_FP_800("datecsgen4.Generic", 99, true, true,
                         SerialLibraryType.RxTx, 115200,
                         PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false, true,
                         true, true, true,
                         ReceiptStyle._STYLE_2018) ,
  /**
   * The three DUDE variants match the 2018 profile above except for driver "datecsgen4.Dude" and
   * SerialLibraryType.DuDe.
   */
  Datecs_NOI_2018_FP_650_DUDE("datecsgen4.Dude", 99, true, true,
                              SerialLibraryType.DuDe, 115200,
                              PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false,
                              true, true, true, true,
                              ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_FP_700_DUDE("datecsgen4.Dude", 99, true, true,
                              SerialLibraryType.DuDe, 115200,
                              PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false,
                              true, true, true, true,
                              ReceiptStyle._STYLE_2018) ,
  Datecs_NOI_2018_FP_800_DUDE("datecsgen4.Dude", 99, true, true,
                              SerialLibraryType.DuDe, 115200,
                              PaymentType2.WP50_CARD_SI_AVANS_NUMERAR, false,
                              true, true, true, true,
                              ReceiptStyle._STYLE_2018) ,
  /**
   * The only constant with X and Z reports off, RxTx_ForceDTR and negative prices disallowed; it
   * runs at 9600 baud with 9 departments and permits a total when paid in full.
   */
  Datecs_MP55("datecs.NewMP55", 9, false, false,
              SerialLibraryType.RxTx_ForceDTR, 9600,
              PaymentType2.MP55_CARD, true, false, false, false, false,
              ReceiptStyle.OLD_STYLE) ,
  /**
   * DP50_D, MP55_L_LD and MP55_B share the "datecs.NewMP55" driver with MP55 but use PureJava and
   * MP55B_CARD; they differ only in departments, 9 for MP55_L_LD and 4 for the other two.
   */
  Datecs_DP50_D("datecs.NewMP55", 4, true, true, SerialLibraryType.PureJava,
                9600, PaymentType2.MP55B_CARD, true, true, false, false, false,
                ReceiptStyle.OLD_STYLE) ,
  Datecs_MP55_L_LD("datecs.NewMP55", 9, true, true, SerialLibraryType.PureJava,
                   9600, PaymentType2.MP55B_CARD, true, true, false, false,
                   false, ReceiptStyle.OLD_STYLE) ,
  Datecs_MP55_B("datecs.NewMP55", 4, true, true, SerialLibraryType.PureJava,
                9600, PaymentType2.MP55B_CARD, true, true, false, false, false,
                ReceiptStyle.OLD_STYLE) ,
  /**
   * The four gen3 models are identical: 9 departments, PureJava at 38400 baud, negative prices
   * allowed, no XML, periodic reports or PC date setting, and NEW_STYLE receipts.
   */
  Datecs_DP25("datecsgen3.Generic", 9, true, true, SerialLibraryType.PureJava,
              38400, PaymentType2.DP25_CARD_NATIVE, false, true, false, false,
              false, ReceiptStyle.NEW_STYLE) ,
  Datecs_DP45("datecsgen3.Generic", 9, true, true, SerialLibraryType.PureJava,
              38400, PaymentType2.DP25_CARD_NATIVE, false, true, false, false,
              false, ReceiptStyle.NEW_STYLE) ,
  Datecs_DP05("datecsgen3.Generic", 9, true, true, SerialLibraryType.PureJava,
              38400, PaymentType2.DP25_CARD_NATIVE, false, true, false, false,
              false, ReceiptStyle.NEW_STYLE) ,
  Datecs_MP55KL("datecsgen3.Generic", 9, true, true, SerialLibraryType.PureJava,
                38400, PaymentType2.DP25_CARD_NATIVE, false, true, false, false,
                false, ReceiptStyle.NEW_STYLE) ,
  ;

  /**
   * Must stay declared above the static block, since static initializers run in textual order and
   * the block would otherwise find it null; the synchronized wrapper locks each get and put, and
   * LinkedHashMap keeps insertion order.
   */
  private static Map<EcrModel, Map<Character, PaymentType2>> paymentTypes                           = Collections.synchronizedMap(new LinkedHashMap<EcrModel, Map<Character, PaymentType2>>());
  /**
   * Only seven models get an entry, so a lookup for any other returns null.
   */
  private static Map<EcrModel, String>                       instructionsPerEcrType                = Collections.synchronizedMap(new LinkedHashMap<EcrModel, String>());

  // Instance fields
  private String                                             driverClass;
  /**
   * Each constant is one shared instance, so assigning this public field changes it for every user
   * of that model.
   */
  public int                                                 maxDepartments;
  /**
   * 115200 for the 2018 models, 9600 for the NewMP55-driver models, 38400 for gen3.
   */
  private int                                                preferredSpeed;
  /**
   * False only for Datecs_MP55, as is supportsZ.
   */
  public boolean                                             supportsX;
  public boolean                                             supportsZ;
  /**
   * True only for the four NewMP55-driver models.
   */
  public boolean                                             permitTotalIfPaidInFull;
  public boolean                                             allowNegativePrice;
  /**
   * True only for the 2018 models, as is supportsPeriodicReports.
   */
  private boolean                                            supportsXmlReports;
  private boolean                                            supportsPeriodicReports;
  /**
   * DuDe for the DUDE variants, RxTx_ForceDTR for MP55, RxTx for the other 2018 models, PureJava
   * elsewhere.
   */
  private SerialLibraryType                                  preferedSerialLibraryTypeWindows;
  private PaymentType2                                       tipPlataCardEnum;
  /**
   * Package-private unlike its neighbours; true only for the 2018 models.
   */
  boolean                                                    canSetDateFromPc;
  /**
   * Not a constructor parameter: the constructor sets it to true for every model.
   */
  private boolean                                            supportsCopieBon;
  /**
   * Holds the receipt style passed last to the constructor: _STYLE_2018, OLD_STYLE or NEW_STYLE.
   */
  private ReceiptStyle                                       discountAlgorithm;

  /**
   * Runs after every enum constant is constructed, so each EcrModel constant named here is
   * non-null; the constructor could not fill these tables because an enum constructor cannot read
   * such static fields. Each Hashtable is keyed by a type's code, so if two types in one table
   * shared a code, the later put would replace the earlier.
   */
  static
  {
    // Bind up the payment types
    Hashtable<Character, PaymentType2> tipPlata = null;

    // Old Mp55
    tipPlata = new Hashtable<Character, PaymentType2>();
    tipPlata.put(PaymentType2.MP55_CASH.code, PaymentType2.MP55_CASH);
    tipPlata.put(PaymentType2.MP55_CARD.code, PaymentType2.MP55_CARD);
    tipPlata.put(PaymentType2.MP55_TICKET.code, PaymentType2.MP55_TICKET);
    tipPlata.put(PaymentType2.MP55_CEC.code, PaymentType2.MP55_CEC);
    paymentTypes.put(EcrModel.Datecs_MP55, tipPlata);

    // DP50d, MP55L-LD, MP55B
    tipPlata = new Hashtable<Character, PaymentType2>();
    // This one map serves DP50_D, MP55_L_LD and MP55_B, and also holds MP55_TICKET from the older
    // MP55 set.
    tipPlata.put(PaymentType2.MP55B_CASH.code, PaymentType2.MP55B_CASH);
    tipPlata.put(PaymentType2.MP55B_CARD.code, PaymentType2.MP55B_CARD);
    tipPlata.put(PaymentType2.MP55B_TICKET.code, PaymentType2.MP55B_TICKET);
    tipPlata.put(PaymentType2.MP55_TICKET.code, PaymentType2.MP55_TICKET);

    // Old-Style
    paymentTypes.put(EcrModel.Datecs_DP50_D, tipPlata);
    paymentTypes.put(EcrModel.Datecs_MP55_L_LD, tipPlata);
    paymentTypes.put(EcrModel.Datecs_MP55_B, tipPlata);

    // More Current Ones
    tipPlata = new Hashtable<Character, PaymentType2>();
    // A six-entry map shared by the four gen3 models.
    tipPlata.put(PaymentType2.DP25_CASH.code, PaymentType2.DP25_CASH);
    tipPlata.put(PaymentType2.DP25_CARD.code, PaymentType2.DP25_CARD);
    tipPlata.put(PaymentType2.DP25_CEC.code, PaymentType2.DP25_CEC);
    tipPlata.put(PaymentType2.DP25_CREDIT.code, PaymentType2.DP25_CREDIT);
    tipPlata.put(PaymentType2.DP25_TICHET.code, PaymentType2.DP25_TICHET);
    tipPlata.put(PaymentType2.DP25_CUPON.code, PaymentType2.DP25_CUPON);

    // New-Style
    paymentTypes.put(EcrModel.Datecs_DP25, tipPlata);
    paymentTypes.put(EcrModel.Datecs_DP45, tipPlata);
    paymentTypes.put(EcrModel.Datecs_DP05, tipPlata);
    paymentTypes.put(EcrModel.Datecs_MP55KL, tipPlata);

    // New Wp50
    tipPlata = new Hashtable<Character, PaymentType2>();
    // Ten WP50 types in one map shared by all twelve 2018 models, DUDE variants included.
    tipPlata.put(PaymentType2.WP50_CASH.code, PaymentType2.WP50_CASH);
    tipPlata.put(PaymentType2.WP50_CARD.code, PaymentType2.WP50_CARD);
    tipPlata.put(PaymentType2.WP50_CREDIT.code, PaymentType2.WP50_CREDIT);
    tipPlata.put(PaymentType2.WP50_TICHET_MASA.code,
                 PaymentType2.WP50_TICHET_MASA);
    tipPlata.put(PaymentType2.WP50_TICHET_VALORIC.code,
                 PaymentType2.WP50_TICHET_VALORIC);
    tipPlata.put(PaymentType2.WP50_VOUCHER.code, PaymentType2.WP50_VOUCHER);
    tipPlata.put(PaymentType2.WP50_PLATA_MODERNA.code,
                 PaymentType2.WP50_PLATA_MODERNA);
    tipPlata.put(PaymentType2.WP50_CARD_SI_AVANS_NUMERAR.code,
                 PaymentType2.WP50_CARD_SI_AVANS_NUMERAR);
    tipPlata.put(PaymentType2.WP50_ALTA.code, PaymentType2.WP50_ALTA);
    tipPlata.put(PaymentType2.WP50_VALUTA.code, PaymentType2.WP50_VALUTA);

    // 2018-Style
    paymentTypes.put(EcrModel.Datecs_NOI_2018_DP_05, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_DP_25, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_DP_35, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_DP_150, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_WP_50, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_WP_500, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_FP_650, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_FP_700, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_FP_800, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_FP_650_DUDE, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_FP_700_DUDE, tipPlata);
    paymentTypes.put(EcrModel.Datecs_NOI_2018_FP_800_DUDE, tipPlata);

    // Initialize Special Instructions for certain ECRs
    instructionsPerEcrType.put(EcrModel.Datecs_NOI_2018_DP_25,
                               "ATENTIE !! Se recomanda setarea comunicatiei PC pe COM2 , IN CASA DE MARCAT !!!!");
    // The DUDE variants get a notice that DUDE must be installed; the plain FP_650, FP_700 and
    // FP_800 entries say fiscal printers are approved only through DUDE and point to the DUDE
    // variant, and the DP_25 entry recommends setting the register's PC link to COM2.
    instructionsPerEcrType.put(EcrModel.Datecs_NOI_2018_FP_800_DUDE,
                               "Este necesara instalarea DUDE (versiunea avizata este 1.0.0.0) !");
    instructionsPerEcrType.put(EcrModel.Datecs_NOI_2018_FP_700_DUDE,
                               "Este necesara instalarea DUDE (versiunea avizata este 1.0.0.0) !");
    instructionsPerEcrType.put(EcrModel.Datecs_NOI_2018_FP_650_DUDE,
                               "Este necesara instalarea DUDE (versiunea avizata este 1.0.0.1) !");
    instructionsPerEcrType.put(EcrModel.Datecs_NOI_2018_FP_650,
                               "ATENTIE !! Pentru imprimante fiscale exista aviz doar prin DUDE momentan ! Folositi varianta cu DUDE ! ");
    instructionsPerEcrType.put(EcrModel.Datecs_NOI_2018_FP_700,
                               "ATENTIE !! Pentru imprimante fiscale exista aviz doar prin DUDE momentan ! Folositi varianta cu DUDE ! ");
    instructionsPerEcrType.put(EcrModel.Datecs_NOI_2018_FP_800,
                               "ATENTIE !! Pentru imprimante fiscale exista aviz doar prin DUDE momentan ! Folositi varianta cu DUDE ! ");
  }

  // Constructor
  private EcrModel(String driverClass, int maxDepartments, boolean supportsX,
                   boolean supportsZ,
                   SerialLibraryType preferedSerialLibraryTypeWindows, int preferredSpeed,
                   PaymentType2 tipPlataCardEnum,
                   boolean permitTotalIfPaidInFull,
                   boolean allowNegativePrice, boolean supportsXmlReports,
                   boolean supportsPeriodicReports, boolean canSetDateFromPc,
                   ReceiptStyle discountAlgorithm)
  {
    // Set the Instances
    this.driverClass = driverClass;
    this.maxDepartments = maxDepartments;
    this.supportsX = supportsX;
    this.supportsZ = supportsZ;
    this.preferedSerialLibraryTypeWindows = preferedSerialLibraryTypeWindows;
    this.preferredSpeed = preferredSpeed;
    this.tipPlataCardEnum = tipPlataCardEnum;
    this.permitTotalIfPaidInFull = permitTotalIfPaidInFull;
    this.allowNegativePrice = allowNegativePrice;
    this.supportsXmlReports = supportsXmlReports;
    this.supportsPeriodicReports = supportsPeriodicReports;
    this.canSetDateFromPc = canSetDateFromPc;
    this.supportsCopieBon = true;
    this.discountAlgorithm = discountAlgorithm;
  }

  /**
   * Every constant was registered by the static block, so this is non-null; it returns the shared
   * Hashtable itself, so a put on it is seen by every model sharing that map.
   */
  public final Map<Character, PaymentType2> getPaymentTypes()
  {
    return paymentTypes.get(this);
  }
}
