/*
 * Turns the string error codes a fiscal device reports, such as "-100403", into enum constants
 * that each hold the code, an English message and a Romanian message. Each constant is built once
 * by the three-argument constructor when the enum class loads. fromErrorCode then finds the
 * constant for a code string: it first checks a static Hashtable shared by all callers, and on a
 * miss it scans every constant in declaration order and stores the match. A non-null code that no
 * constant declares comes back as _999999, so such a caller gets a constant and never null.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

/**
 * Constants are grouped under comment headers by code range, and each name is normally an
 * underscore plus the code without its minus sign. Two constants break that pattern: the ones for
 * -111017 and -111050. Lookup never uses the names, only the errorCode string. Java requires the
 * constant list to come before the fields and constructor, and the semicolon after the last
 * constant ends that list.
 */
public enum FiscalError {
    // General errors
    _100001("-100001", "General error in fiscal device: In - out error( cannot read or write )", "Eroare generala AMEF: eroare in - out (nu poate citi sau scrie)"),
    /**
     * Every errorCode is the decimal code written as text with a leading minus sign. fromErrorCode
     * compares with String.equals, so "100002" without the sign, " -100002" with a space, or
     * "-0100002" with an extra zero finds nothing here and yields _999999.
     */
    _100002("-100002", "General error in fiscal device: Wrong checksum", "Eroare generala AMEF: Suma de control gresita"),
    _100003("-100003", "General error in fiscal device: No more data", "Eroare generala AMEF: Lipsa informatii"),
    _100004("-100004", "General error in fiscal device: The element is not found", "Eroare generala AMEF: Element inexistent"),
    _100005("-100005", "General error in fiscal device: There are no records found", "Eroare generala AMEF: Nu sunt inregistrari"),
    _100006("-100006", "General error in fiscal device: The operation is aborted", "Eroare generala AMEF: Operatie abandonata"),
    /**
     * This English text drops the prefix its neighbours share, but it still belongs to this
     * constant like any other. No code reads the section headers or text prefixes, so grouping
     * affects only reading order and the order in which fromErrorCode scans.
     */
    _100007("-100007", "Wrong mode( standart training...)  is selected.", "Selectare Mod Gresit (standard training)"),

    // Fiscal memory errors
    _100100("-100100", "Fiscal memory error: Fiscal memory is busy", "Eroare memorie fiscala: Memorie fiscala ocupata"),
    /**
     * The fiscal memory run has no gaps from -100100 to -100116. A code just past it, such as
     * "-100117", matches no constant: fromErrorCode returns _999999 for it and stores nothing in
     * the cache.
     */
    _100101("-100101", "Fiscal memory error: Fiscal memory failure. Could not read or write", "Eroare memorie fiscala: Esuare Memorie Fiscala. nu poate citi sau scrie"),
    _100102("-100102", "Fiscal memory error: Forbidden write in fiscal memory", "Eroare memorie fiscala: Scriere interzisa in MF"),
    _100103("-100103", "Fiscal memory error: Wrong address in fiscal memory", "Eroare memorie fiscala: Adresa gresita in MF"),
    _100104("-100104", "Fiscal memory error: Wrong size in fiscal memory", "Eroare memorie fiscala: Marime gresita in MF"),
    _100105("-100105", "Fiscal memory error: Fiscal memory is not connected", "Eroare memorie fiscala: MF nu e conectata"),
    _100106("-100106", "Fiscal memory error: Wrong checksum in fiscal memory( invalid data )", "Eroare memorie fiscala: Suma de control gresita in MF( invalid data)"),
    _100107("-100107", "Fiscal memory error: Empty block in fiscal memory", "Eroare memorie fiscala: Bloc de memorie gol in MF"),
    _100108("-100108", "Fiscal memory error: Maximum number of block  in fiscal memory", "Eroare memorie fiscala: Numar maxim de blocuri in MF"),
    _100109("-100109", "Fiscal memory error: Wrong range in fiscal memory", "Eroare memorie fiscala: Zona de memorie gresita in MF"),
    _100110("-100110", "Fiscal memory error: Empty range in fiscal memory", "Eroare memorie fiscala:zona de memorie goala in MF"),
    _100111("-100111", "Fiscal memory error: New module in fiscal memory", "Eroare memorie fiscala: Modul nou MF"),
    _100112("-100112", "Fiscal memory error: Fiscal memory is not empty", "Eroare memorie fiscala: MF nu e goala"),
    _100113("-100113", "Fiscal memory error: Fiscal memory is not equal", "Eroare memorie fiscala: MF nu e egala"),
    _100114("-100114", "Fiscal memory error: Fiscal memory is full", "Eroare memorie fiscala: MF plina"),
    _100115("-100115", "Fiscal memory error: Fiscal memory needs update", "Eroare memorie fiscala: MF necesita update"),
    /**
     * This is the last fiscal memory code. Nothing from -100117 to -100399 is declared, so every
     * code in that span resolves to _999999 after a full scan on each call.
     */
    _100116("-100116", "Fiscal memory error: Fiscal memory is blocked", "Eroare memorie fiscala: MF blocata"),


    // Thermal printer errors
    _100400("-100400", "Line thermal printer mechanism error: Power supply error ( 3V )", "Eroare imprimanta termica: Eroare alimentare ( 3V)"),
    /**
     * The thermal printer run covers -100400 to -100414 with no gaps, including several entries
     * whose text marks them as unused.
     */
    _100401("-100401", "Line thermal printer mechanism error: Power supply error ( 24V or 8V )", "Eroare imprimanta termica: Eroare alimentare ( 24V sau 8V )"),
    _100402("-100402", "Line thermal printer mechanism error: Head overheating", "Eroare imprimanta termica: Cap imprimare supraincalzit"),
    _100403("-100403", "Line thermal printer mechanism error: Paper end", "Eroare imprimanta termica: Lipsa hartie"),
    _100404("-100404", "Line thermal printer mechanism error: Cover is open", "Eroare imprimanta termica: Capac deschis"),
    _100405("-100405", "Line thermal printer mechanism error: Near paper end", "Eroare imprimanta termica: Atentie! Se termina hartia"),
    _100406("-100406", "Line thermal printer mechanism error: Mark sensor - not used", "Eroare imprimanta termica: Mark sensor - not used"),
    _100407("-100407", "Line thermal printer mechanism error: Cutter error", "Eroare imprimanta termica: Eroare Cutter"),
    /**
     * -100408 through -100413 all carry "Not used" text but are full constants. fromErrorCode
     * returns them, not _999999, when the device sends one of these codes, so a caller that checks
     * only for _999999 treats them as known errors.
     */
    _100408("-100408", "Line thermal printer mechanism error: Not used", "Eroare imprimanta termica: Not used"),
    _100409("-100409", "Line thermal printer mechanism error: Not used", "Eroare imprimanta termica: Not used"),
    _100410("-100410", "Line thermal printer mechanism error: Not used", "Eroare imprimanta termica: Not used"),
    _100411("-100411", "Line thermal printer mechanism error: Not used", "Eroare imprimanta termica: Not used"),
    _100412("-100412", "Line thermal printer mechanism error: Not used", "Eroare imprimanta termica: Not used"),
    _100413("-100413", "Line thermal printer mechanism error: Not used", "Eroare imprimanta termica: Not used"),
    /**
     * This entry ends the thermal printer run without the section prefix. Codes -100415 to -100499
     * are not declared.
     */
    _100414("-100414", "Printer on time is overrun.", "Tiparire desincronizata."),


    // System errors
    _100500("-100500", "System error: Memory structure error", "Eroare sistem: Eroare structura memorie"),
    /**
     * System errors run without gaps from -100500 to -100509. Each constant keeps the same
     * three-field layout, so a caller can show enText or roText for any of them in the same way.
     */
    _100501("-100501", "System error: Error in RAM", "Eroare sistem: Eroare RAM"),
    _100502("-100502", "System error: Flash memory error", "Eroare sistem: Eroare memorie flash"),
    _100503("-100503", "System error: SD card error", "Eroare sistem: Eroare card SD"),
    _100504("-100504", "System error: Invalid message file", "Eroare sistem: Fisier mesaje invalid"),
    _100505("-100505", "System error: Fiscal memory error( could not write or read )", "Eroare sistem: Eroare memorie fiscala( nu poate scrie sau citi)"),
    _100506("-100506", "System error: No RAM battery", "Eroare sistem: Lipsa baterie RAM"),
    _100507("-100507", "System error: SAM module error", "Eroare sistem: eroare modul SAM"),
    _100508("-100508", "System error: Real time clock error", "Eroare sistem: eroare ceas timp real"),
    /**
     * This is the last system code. Nothing from -100510 to -100999 is declared, so those codes
     * fall back to _999999.
     */
    _100509("-100509", "System error: Memory error", "Eroare sistem: eroare de memorie"),

    // Common logical errors
    _101000("-101000", "Common logical error: No heap memory( cannot allocate memory for operation )", "Eroare logica : memorie insuficienta"),
    _101001("-101001", "Common logical error: File manipulate error", "Eroare logica : fisier eronat"),
    /**
     * -101002 is not declared, so the common logical run has a gap here. fromErrorCode("-101002")
     * scans every constant, finds no match, returns _999999 and leaves the cache unchanged, so
     * each later call with that code scans again.
     */
    _101003("-101003", "Common logical error: Operation is rejected", "Eroare logica : operatie respinsa"),
    _101004("-101004", "Common logical error: Bad input. Some of the data or parameters are incorrect", "Eroare logica :Introducere gresita. Parametri incorecti"),
    _101005("-101005", "Common logical error: In Application Programming error", "Eroare logica : programare aplicatie gresita"),
    _101006("-101006", "Common logical error: The execution of the operation is not possible", "Eroare logica : operatiunea nu poate fi executata"),
    _101007("-101007", "Common logical error: Timeout. The time for waiting execution is out", "Eroare logica : Timp de executie depasit"),
    _101008("-101008", "Common logical error: Invalid time", "Eroare logica : data invalida"),
    _101009("-101009", "Common logical error: The operation is cancelled", "Eroare logica : Operatiune abandonata"),
    _101010("-101010", "Common logical error: Invalid format", "Eroare logica : format invalid "),
    _101011("-101011", "Common logical error: Invalid data", "Eroare logica : informatie invalida"),
    _101012("-101012", "Common logical error: Data parsing error", "Eroare logica : eroare analiza informatie"),
    _101013("-101013", "Common logical error: Hardware configuration error", "Eroare logica : eroare configurare hw"),
    /**
     * This constant stores an identifier-like string as both its English and its Romanian text, so
     * a message shown from either field is that identifier unchanged. _104010 does the same, and
     * the scale and range-marker constants further down also hold identifier-like strings.
     */
    _101014("-101014", "ERR_ACCESS_DENIED", "ERR_ACCESS_DENIED"),

    // Update Errors - 101500
    _101500("-101500", "Update error: No update. The device is up to date", "eroare actualizare: Nu necesita actualizare. Aparatul este actualizat deja."),


    // Other Errors
    _102000("-102000", "Battery error: Low battery", "eroare acumulator: Nivel scazut acumulator"),
    /**
     * Codes -102000 to -102010 are gathered under one header but each text names its own area.
     * They still form one run with no gaps in the code numbers.
     */
    _102001("-102001", "Battery error: Low battery warning", "eroare acumulator: Atentie, nivel scazut acumulator"),
    _102002("-102002", "Operator error: Wrong operator password", "eroare operator: parola operator gresita"),
    _102003("-102003", "ECR error: ID number is empty", "Eroare AMEF: Numar ID necompletat"),
    _102004("-102004", "Bluetooth error: Bluetooth is not found", "Eroare Bluetooth: Nu exista Bluetooth"),
    _102005("-102005", "Display error: Display is not connected", "Eroare ecran: Afisaj client deconectat"),
    _102006("-102006", "Printer error: Printer is not connected", "Eroare printer: Printer deconectat"),
    _102007("-102007", "SD card error: SD card not present", "Eroare card SD: Nu exista card SD"),
    _102008("-102008", "SD card error: SD2 card not present", "Eroare card SD: Nu exista card SD2"),
    _102009("-102009", "ECR error: VAT rates is not set.", "Eroare AMEF: Cota TVA ne-setata."),
    /**
     * This is the last entry of that run. Codes -102011 to -102999 are not declared and resolve to
     * _999999.
     */
    _102010("-102010", "ECR error: Header lines are empty.", "Eroare AMEF: Linii antet goale"),

    // PLU Database errors
    _103000("-103000", "PLU database error: PLU database is not found", "Eroare baza PLU:  Baza de date PLU inexistenta"),
    /**
     * PLU database codes run from -103000 to -103008 without gaps. Their texts start with the same
     * prefix except the last entry, which has none.
     */
    _103001("-103001", "PLU database error: PLU code already exists", "Eroare baza PLU:  codul PLU existent"),
    _103002("-103002", "PLU database error: Barcode already exists", "Eroare baza PLU:  Cod bare existent"),
    _103003("-103003", "PLU database error: PLU database is full", "Eroare baza PLU:  Baza date PLU plina"),
    _103004("-103004", "PLU database error: PLU has turnover", "Eroare baza PLU:  PLU are rulaj"),
    _103005("-103005", "PLU database error: In the PLU base has an article with same name.", "Eroare baza PLU:  Nume PLU existent."),
    _103006("-103006", "PLU database error: PLU name is not unique.", "Eroare baza PLU:  Nume PLU duplicat"),
    _103007("-103007", "PLU database error: Database format is not compatible.", "Eroare baza PLU:  Formatul bazei de date nu e compatibil."),
    /**
     * Like every constant, this one is reached only through its exact code string, so dropping the
     * text prefix here changes nothing in lookup.
     */
    _103008("-103008", "Can't open the PLU database file", "Baza date PLU nu poate fi deschisa"),


    // Service operation errors
    _104000("-104000", "Service operation error: Z report is needed for this operation", "Eroare operare service: Rulati Raport Z inaintea acestei operatiuni"),
    /**
     * Service operation codes run from -104000 to -104010 with no gaps. The last of them keeps an
     * identifier as its text.
     */
    _104001("-104001", "Service operation error: Service jumper is needed for this operation", "Eroare operare service: Service jumper este necesar pentru aceasta operatiune"),
    _104002("-104002", "Service operation error: Service password is needed for this operation", "Eroare operare service: Parola Service este necesara pentru aceasta operatiune"),
    _104003("-104003", "Service operation error: The operation is forbidden", "Eroare operare service: Operatiune interzisa"),
    _104004("-104004", "Service operation error: Service intervention is needed", "Eroare operare service: Interventie Service"),
    _104005("-104005", "Service operation error: All clearing report is needed.", "Eroare operare service: Rulati toate rapoartele de golire inaintea acestei operatiuni"),
    _104006("-104006", "Service operation error: Z report closed.", "Eroare operare service: Raport  inchis"),
    _104007("-104007", "Service operation error: Montly report needed.", "Eroare operare service: Introduceti luna de raportare."),
    _104008("-104008", "Service operation error: Year report needed.", "Eroare operare service:Introduceti anul de raportare"),
    _104009("-104009", "Service operation error: Backup needed.", "Eroare operare service: Efectuati Backup."),
    /**
     * Both texts are the same identifier, so nothing translates it into readable English or
     * Romanian when it is shown.
     */
    _104010("-104010", "ERR_NEED_ALL_PAIDOUT", "ERR_NEED_ALL_PAIDOUT"),

    // EJ errors
    _105000("-105000", "EJ error: No records in EJ", "Eroare JE: Nu sunt inregistrari in JE"),
    _105001("-105001", "EJ error: Cannot add to EJ", "Eroare JE: Nu se poate adauga in JE"),
    _105002("-105002", "EJ error: SAM module signature error", "Eroare JE: Eroare semnatura SAM in JE"),
    _105003("-105003", "EJ error: Signature key version is changed -> impossible check", "Eroare JE: Versiune cheie semnatura schimbata ->Verificare imposibila"),
    _105004("-105004", "EJ error: Bad record in EJ", "Eroare JE: Inregistrare gresita in JE"),
    _105005("-105005", "EJ error: Generate signature error( cannoct generate signature )", "Eroare JE: eroare generare semnatura"),
    _105006("-105006", "EJ error: Wrong type of document to sign", "Eroare JE: Tip document gresit pt semnare"),
    _105007("-105007", "EJ error: Document is already signed", "Eroare JE: Document deja semnat"),
    _105008("-105008", "EJ error: EJ is not from this device", "Eroare JE: JE nu apartine AMEF"),
    _105009("-105009", "EJ error: EJ is almost full", "Eroare JE: JE la limita"),
    _105010("-105010", "EJ error: EJ is full", "Eroare JE: JE plin"),
    _105011("-105011", "EJ error: Wrong format of EJ", "Eroare JE: Format gresit JE"),
    /**
     * This is the last EJ code and the only one in the run without the EJ prefix. Codes -105013 to
     * -105999 are not declared.
     */
    _105012("-105012", "The electronic journal is not ready.", "JE nu e pregatit."),

    // Client database errors
    _106000("-106000", "Client database error: Firm does not exist", "Eroare baza de date client: Firma inexistenta"),
    /**
     * Client database codes run from -106000 to -106004.
     */
    _106001("-106001", "Client database error: Firmcode already exists", "Eroare baza de date client: Cod firma existent"),
    _106002("-106002", "Client database error: EIK already exists", "Eroare baza de date client: CUI existent"),
    _106003("-106003", "Client database error: Firm database is full", "Eroare baza de date client: Baza date firme plina"),
    _106004("-106004", "Client database error: Firm database is not found", "Eroare baza de date client: Baza date firme inexistenta"),
	
	// Admin certificate parsing errors
    _107001("-107001", "Invalid certificate.", "Certificat invalid."),
    /**
     * This run starts at -107001, not -107000, so fromErrorCode("-107000") finds nothing and
     * returns _999999.
     */
    _107002("-107002", "Certificate exist.", "Certificat existent."),
    _107003("-107003", "Certificate unpack failed.", "Dezarhivare certificat esuata."),
    _107004("-107004", "Wrong certificate password.", "Parola certificat gresita."),
    _107005("-107005", "File write error.", "Eroare scriere fisier."),
    _107006("-107006", "File read error.", "Eroare citire fisier."),
    /**
     * This is the last certificate code. Nothing is declared from -107008 up to -109980.
     */
    _107007("-107007", "Certificate not found.", "Certificatul nu a fost gasit."),


    /**
     * Codes -109981 to -109985 sit under no section header but are ordinary constants, and
     * fromErrorCode finds them like any other. The gap before them means codes such as -108000
     * resolve to _999999.
     */
    _109981("-109981", "Smartcard error: No card in the holder.", "Eroare smartcard: Lipsa card."),
    _109982("-109982", "Smartcard error: Configuration failed", "Eroare smartcard: Configurare esuata"),
    _109983("-109983", "Smartcard error: SmartCard communication error.", "Eroare smartcard: Eroare comunicare SmartCard."),
    _109984("-109984", "Smartcard error: Supply voltage drop a VCC over-current detection or overheating.", "Eroare smartcard: Soc tensiune de alimentare sau supraincalzire."),
    _109985("-109985", "Smartcard error: Unexpected response from the applet.", "Eroare smartcard: Raspuns necunoscut."),
    // SAM errors
    _110000("-110000", "SAM module error: SAM init error", "Eroare modul SAM: Eroare initializare SAM"),
    /**
     * SAM codes begin at -110000 just above this entry. The run is not continuous: it breaks after
     * -110006 and again after -110014.
     */
    _110001("-110001", "SAM module error: Error while trying to open SAM module with programmed serial number", "Eroare modul SAM: Eroare la dechiderea modulului SAM cu ID programat."),
    _110002("-110002", "SAM module error: Opening SAM with empty ID", "Eroare modul SAM: Deschidere SAM cu ID nul"),
    _110003("-110003", "SAM module error: SAM select file error", "Eroare modul SAM: Eroare fisier selectare SAM"),
    _110004("-110004", "SAM module error: SAM init telegram error", "Eroare modul SAM: SAM init telegram error"),
    _110005("-110005", "SAM module error: SAM is already open", "Eroare modul SAM: SAM deschis"),
    _110006("-110006", "SAM module error: SAM communication error", "Eroare modul SAM: Eroare comunicare SAM"),

    /**
     * Codes -110007 to -110009 are skipped here, as are -110015 to -110020 below. Any of those six
     * codes maps to _999999.
     */
    _110010("-110010", "SAM module error: Operation execution in SAM module is unsuccessful", "Eroare modul SAM: Executare operatiune esuata in SAM"),
    _110011("-110011", "SAM module error: Cannot get last transaction from SAM", "Eroare modul SAM: Nu se poate obtine ultima tranzactie de la SAM"),
    _110012("-110012", "SAM module error: Cannot register current transaction in SAM", "Eroare modul SAM: Nu se poate inregistra operatiunea in SAM"),
    _110013("-110013", "SAM module error: Cannot get Z-report from SAM", "Eroare modul SAM: Nu se poate obtine rap.Z din SAM"),
    _110014("-110014", "SAM module error: Cannot register Z-report in SAM", "Eroare modul SAM: Nu se poate inregistra rap.Z in SAM"),
    /**
     * Only the declared codes from -110021 to -110025 follow the second gap. Each is matched by
     * exact string like every other entry.
     */
    _110021("-110021", "SAM module error: Transaction is closed in SAM -> 'closing needed'", "Eroare modul SAM: Tranzactia e inchisa in SAM -> Inchideti'"),
    _110022("-110022", "SAM module error: Z-report already closed in SAM -> 'Z needed'", "Eroare modul SAM: Rap.Z deja inchis in SAM -> 'Rulati Z'"),
    _110023("-110023", "SAM module error: Unsent Z-reports -> 'communication needed'", "Eroare modul SAM: Rap. Z netrimis-> 'Porniti comunicatia'"),
    _110024("-110024", "SAM module error: Overflow in reg -> 'Z needed'", "Eroare modul SAM: Registri plini -> 'Rulati Z'"),
    _110025("-110025", "SAM module error: Not opened( empty ) Z - report -> 'Z impossible'", "Eroare modul SAM: Nu exista rap. Z deschis-> 'Rulare Z imposibila'"),

    // Device errors
    _110100("-110100", "Device error: Communication error", "Eroare aparat: Eroare comunicatie"),
    /**
     * Device codes run from -110100 to -110111 without gaps.
     */
    _110101("-110101", "Device error: Wrong struct format", "Eroare aparat: Format structura eronat"),
    _110102("-110102", "Device error: ST flag is active", "Eroare aparat: Indicator ST activ"),
    _110103("-110103", "Device error: Invalid data", "Eroare aparat: Informatie invalida"),
    _110104("-110104", "Device error: Device is not fiscalized", "Eroare aparat: Aparatul nu e fiscalizat"),
    _110105("-110105", "Device error: Device is already fiscalized", "Eroare aparat: Aparat deja fiscalizat"),
    _110106("-110106", "Device error: Device is in service mode", "Eroare aparat: Aparat in mod service"),
    _110107("-110107", "Device error: Service date is passed", "Eroare aparat:Data Service depasita"),
    _110108("-110108", "Device error: Day( shift ) is open", "Eroare aparat: Tura este deschisa"),
    _110109("-110109", "Device error: Day( shift ) is closed", "Eroare aparat: Tura este inchisa"),
    _110110("-110110", "Device error: Z-report number and shift number are not equal", "Eroare aparat: Numar rap. Z si numarul turei nu sunt egale"),
    /**
     * This is the last device code. -110112 to -110199 are not declared.
     */
    _110111("-110111", "Device error: Only admin has permition", "Eroare aparat: Permis doar pt. admin"),

    // NAP errors
    _110200("-110200", "NAP server error: Error open session", "Eroare server retea: Eroare deschidere sesiune"),
    /**
     * This run holds codes from -110200 to -110224 and, unlike the SAM run, has no gaps.
     */
    _110201("-110201", "NAP server error: Error preparing data for server", "Eroare server retea: Eroare pregatire date pt. server"),
    _110202("-110202", "NAP server error: There is unsent data", "Eroare server retea: Exista date netrimise"),
    _110203("-110203", "NAP server error: Receiving data error", "Eroare server retea: Eroare primire date"),
    _110204("-110204", "NAP server error: Empty data", "Eroare server retea: Lipsa date"),
    _110205("-110205", "NAP server error: Server negative answer", "Eroare server retea: Raspuns negativ de la server"),
    _110206("-110206", "NAP server error: Wrong answer format", "Eroare server retea:Raspuns cu format eronat"),
    _110207("-110207", "NAP server error: Server HOSTDI is zerro", "Eroare server retea: Identificator server este zero"),
    _110208("-110208", "NAP server error: Server exception", "Eroare server retea: Exceptie server"),
    _110209("-110209", "NAP server error: Not registered on server", "Eroare server retea: Neinregistrat la server"),
    _110210("-110210", "NAP server error: Communication with NAP server is blocked", "Eroare server retea: Comunicarea cu serverul  blocata"),
    _110211("-110211", "NAP server error: Modem error", "Eroare server retea: Eroare modem"),
    _110212("-110212", "NAP server error: NAP is busy", "Eroare server retea: Retea ocupata"),
    _110213("-110213", "NAP server error: Already registered", "Eroare server retea: Deja inregistrat"),
    _110214("-110214", "NAP server error: Wrong PS type", "Eroare server retea: Tip PS eronat"),
    _110215("-110215", "NAP server error: Deregistered in NAP", "Eroare server retea: Delogare de la retea"),
    _110216("-110216", "NAP server error: Wrong IMSI number", "Eroare server retea: Numar IMSI eronat"),
    _110217("-110217", "NAP server error: Device is blocked( maximum Z-reports )", "Eroare server retea: Aparatul e blocat( numar maxim rap. Z)"),
    _110218("-110218", "NAP server error: Wrong FD( Fiscal device ) type", "Eroare server retea: Tip eronat de aparat fiscal "),
    _110219("-110219", "NAP server error: The ECR is blocked by server", "Eroare server retea: Aparat fiscal blocat de server"),
    _110220("-110220", "NAP server error: The ECR is blocked - server error", "Eroare server retea: Aparatul fiscal e blocat - Eroare server"),
    _110221("-110221", "NAP server error: No server address", "Eroare server retea: Adresa server lipsa"),
    _110222("-110222", "NAP server error: Max. registrations reached.", "Eroare server retea: S-a atins numarul maxim de inregistrari."),
    /**
     * -110223 and -110224 drop the section prefix from their English text. They remain part of the
     * same numeric run and resolve normally.
     */
    _110223("-110223", "Invalid INN of the cashier", "Invalid INN (id retea) pentru casier"),
    _110224("-110224", "Invalid INN of the server", "Invalid INN (id retea) pentru server"),


    // Working errors
    _110300("-110300", "Working error: Invalid file", "Eroare operare: Fisier invalid"),
    /**
     * Working errors hold only -110300 and -110301, so "-110302" resolves to _999999.
     */
    _110301("-110301", "Working error: Invalid parameters", "Eroare operare: Parametru invalid"),

    // Connection errors
    _110400("-110400", "Connection error: Connection init error", "Eroare conectare: Eroare la initiere conectare"),

    // NRA errors
    _110401("-110401", "NRA connection error: Wrong parameteres", "NRA Eroare conectare: Parametri invalizi"),
    /**
     * -110400 sits under its own connection header. -110401 and -110402 follow under a separate
     * header, yet the three codes are numerically adjacent.
     */
    _110402("-110402", "NRA connection error: No GPRS", "NRA Eroare conectare:Lipsa GPRS"),


// Modem errors
    _110500("-110500", "Modem error: error in communication between device and modem", "Eroare modem: Eroare comunicare intre modem si AMEF"),
    /**
     * Modem codes run from -110500 to -110511 without gaps.
     */
    _110501("-110501", "Modem error: No SIM card", "Eroare modem: Lipsa SIM card"),
    _110502("-110502", "Modem error: Wrong PIN of SIM", "Eroare modem: PIN invalid pt. SIM"),
    _110503("-110503", "Modem error: Cannot register to mobile network", "Eroare modem: Nu se poate conecta la reteaua mobila"),
    _110504("-110504", "Modem error: No PPP connection( cannot connect )", "Eroare modem: lipsa conexiune PPP ( nu se poate conecta )"),
    _110505("-110505", "Modem error: Wrong modem configuration( for example - no programmed apn )", "Eroare modem: Configurare eronata modem( ex.APN ne-programat )"),
    _110506("-110506", "Modem error: Modem initializing", "Eroare modem: Modemul se initializeaza"),
    _110507("-110507", "Modem error: Modem is not ready", "Eroare modem: Modemul nu e pregatit"),
    _110508("-110508", "Modem error: Remove SIM card", "Eroare modem: Scoateti cardul SIM"),
    _110509("-110509", "Modem error: Modem found a cell", "Eroare modem: Modemul a localizat o celula"),
    _110510("-110510", "Modem error: Modem does not find a cell", "Eroare modem: Modemul nu a localizat o celula"),
    _110511("-110511", "Modem error: Failed lot days", "Eroare modem: Failed lot days"),
    /**
     * This entry sits under the modem header but lies outside the -110500 run. Codes -110512 to
     * -110600 are not declared and resolve to _999999.
     */
    _110601("-110601", "Modem error: Device is not connected to AP( access point )", "Eroare modem: Aparat neconectat la AP( access point )"),


// Network errors
    _110700("-110700", "Network error: Cannot resolve address", "Eroare retea: Adresa nu a putut fi identificata"),
    /**
     * Network codes run from -110700 to -110706.
     */
    _110701("-110701", "Network error: Cannot open socket for communication with server", "Eroare retea: Nu se poate deschide conexiune (socket) cu serverul"),
    _110702("-110702", "Network error: Connection error( cannot connect to a server )", "Eroare retea: Eroare conexiune ( nu se poate conecta la server )"),
    _110703("-110703", "Network error: Config error( for example: no server address )", "Eroare retea: Eroare configurare ( ex.: lipsa adresa server )"),
    _110704("-110704", "Network error: Connection socket is already opened", "Eroare retea: Conexiune (socket) deja deschisa"),
    _110705("-110705", "Network error: SSL communication error( something went wrong in cryptographic protocol )", "Eroare retea: Eroare comunicare SSL( eroare in protocolul criptografic )"),
    _110706("-110706", "Network error: HTTP communication error( something went wrong in http protocol )", "Eroare retea: Eroare comunicare HTTP (eroare in protocolul  http )"),

// Tax terminal errors
    _110800("-110800", "Tax terminal error: No error", "Eroare conexiune ANAF: Fara erori"),    //Success
    _110801("-110801", "Tax terminal error: Unknown ID", "Eroare conexiune ANAF: ID necunoscut"),	//ID not found on server
    _110802("-110802", "Tax terminal error: Invalid token( key from the server )", "Eroare conexiune ANAF: Token invalid ( cheia serverului )"),	//Invalid token
    _110803("-110803", "Tax terminal error: Protocol error", "Eroare conexiune ANAF: Eroare protocol"),	//Protocol error
    _110804("-110804", "Tax terminal error: The command is unknown", "Eroare conexiune ANAF: Comanda necunoscuta"),		//Unknown command
    _110805("-110805", "Tax terminal error: The command is not supported", "Eroare conexiune ANAF: Comanda nu e suportata"),	//	Not supported command
    _110806("-110806", "Tax terminal error: Invalid configuration", "Eroare conexiune ANAF: Configuratie invalida"),		//Invalid configuration
    _110807("-110807", "Tax terminal error: SSL is not allowed", "Eroare conexiune ANAF: SSL nu e permis"),			//	SSL not allowed
    _110808("-110808", "Tax terminal error: Invalid request number", "Eroare conexiune ANAF: Numar cerere invalid"),		//	Invalid number of request
    _110809("-110809", "Tax terminal error: Invalid retry request", "Eroare conexiune ANAF: Repetare cerere invalida"),		// Invalid retry id request
    _110810("-110810", "Tax terminal error: Cannot cancel ticket", "Eroare conexiune ANAF: Tichetul nu poate fi anulat"),	// Cannot cancel ticket
    _110811("-110811", "Tax terminal error: More than 24 hours from shift opening", "Eroare conexiune ANAF: S-au depasit 24 ore de la deschiderea turei"),	//More than 24 hours from shift opening
    _110812("-110812", "Tax terminal error: Invalid login name or password", "Eroare conexiune ANAF: Nume sau parola de conectare, invalide"),		//Invalid login name or password
    _110813("-110813", "Tax terminal error: Incorrect request data", "Eroare conexiune ANAF: Continutul cererii e incorect"),				//Incorrect request data
    _110814("-110814", "Tax terminal error: Not enough cash", "Eroare conexiune ANAF: Numerar insuficient"),					//Not enough cash
    _110815("-110815", "Tax terminal error: Blocked from server", "Eroare conexiune ANAF: Blocat de server"),				//Blocked from server
    /**
     * Codes -110816 to -110853 are not declared. -110854 and -110855 follow after that gap, so for
     * example "-110830" resolves to _999999.
     */
    _110854("-110854", "Tax terminal error: Service temporarily unavailable", "Eroare conexiune ANAF: Serviciu temporar indisponibil"),		//Service Temporarily unavailable
    _110855("-110855", "Tax terminal error: Unknown error", "Eroare conexiune ANAF: Eroare necunoscuta"),
    // Registration mode errors

    _111000("-111000", "Registration mode error: Common error followed by deliting all data for the command", "Eroare in mod Inregistrare: Eroare - stergeti toate datele comenzii"),
    _111001("-111001", "Registration mode error: Common error followed by partly deliting data for the command", "Eroare in mod Inregistrare: Eroare - stergeti componentele gresite din comanda"),
    _111002("-111002", "Registration mode error: Syntax error. Check the parameters of the command", "Eroare in mod Inregistrare: Eroare sintaxa. Verificati parametrii comenzii"),
    _111003("-111003", "Registration mode error: Cannot do operation", "Eroare in mod Inregistrare: Operatiunea nu poate fi executata"),
    _111004("-111004", "Registration mode error: PLU code was not found", "Eroare in mod Inregistrare: Codul PLU nu a fost gasit"),
    _111005("-111005", "Registration mode error: Forbidden VAT", "Eroare in mod Inregistrare: TVA interzis"),
    _111006("-111006", "Registration mode error: Overflow in multiplication of quantity and price", "Eroare in mod Inregistrare: Depasire in produsul dintre cantitate si pret"),
    _111007("-111007", "Registration mode error: PLU has no price", "Eroare in mod Inregistrare: PLU nu are pret"),
    _111008("-111008", "Registration mode error: Group is not in range", "Eroare in mod Inregistrare: Grup in afara domeniului"),
    _111009("-111009", "Registration mode error: Department is not in range", "Eroare in mod Inregistrare: Departament in afara domeniului"),
    _111010("-111010", "Registration mode error: BAR code does not exist", "Eroare in mod Inregistrare: Codul de bare nu exista"),
    _111011("-111011", "Registration mode error: Overflow of the PLU turnover", "Eroare in mod Inregistrare: Depasire rulaj PLU"),
    _111012("-111012", "Registration mode error: Overflow of the PLU quantity", "Eroare in mod Inregistrare: Depasire cantitate PLU"),
    _111013("-111013", "Registration mode error: ECR daily registers overflow", "Eroare in mod Inregistrare: Depasire registri zilnici AMEF"),
    _111014("-111014", "Registration mode error: Bill total register overflow", "Eroare in mod Inregistrare: Depasire registrii total"),
    _111015("-111015", "Registration mode error: Receipt is opened", "Eroare in mod Inregistrare: Bon dechis"),
    _111016("-111016", "Registration mode error: Receipt is closed", "Eroare in mod Inregistrare: Bon inchis"),
    /**
     * This constant's name does not follow the underscore-and-number pattern.
     * fromErrorCode("-111017") still returns it, because lookup uses errorCode.
     * FiscalError.valueOf("_111017") would throw IllegalArgumentException, since valueOf matches
     * names.
     */
    TIP_PLATA_FARA_REST_SI_SUMA_MAI_MARE ("-111017", "Registration mode error: No cash in ECR", "Eroare in mod Inregistrare: AMEF fara numerar"),
    _111018("-111018", "Registration mode error: Payment is initiated", "Eroare in mod Inregistrare: Plata e initiata"),
    _111019("-111019", "Registration mode error: Maximum number of sales in receipt", "Eroare in mod Inregistrare: Numar maxim de vanzari in bon"),
    _111020("-111020", "Registration mode error: No transactions", "Eroare in mod Inregistrare: Fara tranzactii"),
    _111021("-111021", "Registration mode error: Possible negative turnover", "Eroare in mod Inregistrare: Posibil rulaj negativ"),
    _111022("-111022", "Registration mode error: Foreign payment has change", "Eroare in mod Inregistrare: Rest pentru plata in valuta"),
    _111023("-111023", "Registration mode error: Transaction is not found in the receipt", "Eroare in mod Inregistrare: Tranzactia nu este inregistrata in bon"),
    _111024("-111024", "Registration mode error: End of 24 hour blocking", "Eroare in mod Inregistrare: Au trecut 24 ore fara Raport Z!"),
    _111025("-111025", "Registration mode error: Invalid invoice range", "Eroare in mod Inregistrare: Nr factura in afara domeniului"),
    _111026("-111026", "Registration mode error: Operation is cancelled by operator", "Eroare in mod Inregistrare: Operatiune anulata de operator"),
    _111027("-111027", "Registration mode error: Operation approved by POS", "Eroare in mod Inregistrare: Operatiune aprobata la POS"),
    _111028("-111028", "Registration mode error: Operation is not approved by POS", "Eroare in mod Inregistrare: Operatiune  respinsa la POS"),
    _111029("-111029", "Registration mode error: POS terminal communication error", "Eroare in mod Inregistrare: Eroare comunicatie POS"),
    _111030("-111030", "Registration mode error: Multiplication of quantity and price is 0", "Eroare in mod Inregistrare: Produsul cantitate x pret este 0"),
    _111031("-111031", "Registration mode error: Value is too big", "Eroare in mod Inregistrare: Valoare prea mare"),
    _111032("-111032", "Registration mode error: Value is bad", "Eroare in mod Inregistrare: Valoare gresita"),
    _111033("-111033", "Registration mode error: Price is too big", "Eroare in mod Inregistrare: Pret prea mare"),
    _111034("-111034", "Registration mode error: Price is bad", "Eroare in mod Inregistrare: Pret gresit"),
    _111035("-111035", "Registration mode error: Operation all void is selected to be executed", "Eroare in mod Inregistrare: Operatiunea de stergere totala a fost selectata pentru executie"),
    _111036("-111036", "Registration mode error: Only all void operation is permitted", "Eroare in mod Inregistrare: Doar stergerea totala e permisa"),
    /**
     * Codes -111037 to -111039 are not declared, so the registration run jumps from -111036 to
     * -111040.
     */
    _111040("-111040", "Registration mode error: Restaurant: There is no free space for other purchases", "Eroare in mod Inregistrare: Restaurant: Nu mai este spatiu pentru alte vanzari"),
    _111041("-111041", "Registration mode error: Restaurant: There is no free space for new acount", "Eroare in mod Inregistrare: Restaurant: Nu mai este spatiu pentru nota noua"),
    _111042("-111042", "Registration mode error: Restaurant: Account is already opened", "Eroare in mod Inregistrare: Restaurant: Nota deja deschisa"),
    _111043("-111043", "Registration mode error: Restaurant: Wrong index", "Eroare in mod Inregistrare: Restaurant: Index  gresit"),
    _111044("-111044", "Registration mode error: Restaurant: Account is not found", "Eroare in mod Inregistrare: Restaurant: Nota nu e gasita"),
    _111045("-111045", "Registration mode error: Restaurant: Not permitted( only for admins )", "Eroare in mod Inregistrare: Restaurant: Nu e permis (doar pt.  admin )"),
    _111046("-111046", "Registration mode error: non-fiscal receipt is opened", "Eroare in mod Inregistrare: Bon nefiscal deschis"),
    _111047("-111047", "Registration mode error: fiscal receipt is opened", "Eroare in mod Inregistrare: Bon fiscal deschis"),
    _111048("-111048", "Registration mode error: Buyers TIN is already entered", "Eroare in mod Inregistrare: CIF cumparator deja introdus"),
    _111049("-111049", "Registration mode error: Buyers TIN is not entered", "Eroare in mod Inregistrare: CIF cumparator nu a fost introdus"),
    /**
     * The name adds a suffix to the usual pattern. Code that refers to this constant by name must
     * use the full name, while fromErrorCode("-111050") finds it by code as usual.
     */
    _111050_PLATA_NEINITIATA("-111050", "Registration mode error: Payment is not initiated", "Eroare in mod Inregistrare: Plata nu a fost initiata"),
    _111051("-111051", "Registration mode error: Reeipt type mismatch", "Eroare in mod Inregistrare: Tip bon gresit"),
    _111052("-111052", "Registration mode error: Receipt total limit is reached", "Eroare in mod Inregistrare: Limita total bon atinsa"),
    _111053("-111053", "Registration mode error: Sum cannot be divided by the minimum coin", "Eroare in mod Inregistrare: Suma nu poate fi data in monede"),
    _111054("-111054", "Registration mode error: Sum must be <= payment amount", "Eroare in mod Inregistrare: Suma trebuie sa fie <= decat valoarea platii"),
    _111055("-111055", "Registration mode error: Sum of voucher must be entered when paying with voucher", "Eroare in mod Inregistrare: Suma pe vouchere se introduce doar la plata cu voucher"),
    _111056("-111056", "Registration mode error: Value surcharge of the difference between voucher sum and total must be done when paying with voucher and sum > total", "Eroare in mod Inregistrare: Valoarea majorarii este diferenta dintre suma voucherelor si total atunci cand: se plateste cu vouchere si suma lor e mai mare decat totalul"),
    _111057("-111057", "Registration mode error: Payment with foreign currency is disabled", "Eroare in mod Inregistrare: Plata cu valuta este dezactivata"),
    _111058("-111058", "Registration mode error: Payment with foreign currency is impossible", "Eroare in mod Inregistrare: Plata cu valuta nu este posibila"),
    _111059("-111059", "Registration mode error: Sum must be bigger or equal to payment amount", "Eroare in mod Inregistrare: Suma in valuta trebuie sa fie mai mare sau egala decat  valoarea de plata"),
    _111060("-111060", "Registration mode error: Safe opening is disabled", "Eroare in mod Inregistrare: Deschidere sertar dezactivata"),
    _111061("-111061", "Registration mode error: Forbidden payment", "Eroare in mod Inregistrare: Plata interzisa"),
    _111062("-111062", "Registration mode error: Forbidden key for surcharge/discount", "Eroare in mod Inregistrare: Tasta majorare/reducere interzisa"),
    _111063("-111063", "Registration mode error: Entered sum is bigger than receipt sum", "Eroare in mod Inregistrare: Suma introdusa este mai mare decat suma bonului"),
    _111064("-111064", "Registration mode error: Entered sum is smaller than receipt sum", "Eroare in mod Inregistrare: Suma introdusa este mai mica decat suma bonului"),
    _111065("-111065", "Registration mode error: Fiscal printer: Sum of receipt is 0. Operation 'void' is needed", "Eroare in mod Inregistrare: Fiscal printer: Suma bonului este 0. Executati operatiunea de anulare 'void'"),
    _111066("-111066", "Registration mode error: Fiscal printer: Operation 'void' is executed. Close receipt is needed", "Eroare in mod Inregistrare: Fiscal printer: Operatiunea 'void' este executata. Inchideti bonul"),
    _111067("-111067", "Registration mode error: Storno receipt is opened", "Eroare in mod Inregistrare: Bon Storno este deschis"),
    _111068("-111068", "Registration mode error: Sum is not entered", "Eroare in mod Inregistrare: Suma nu a fost introdusa"),
    _111069("-111069", "Registration mode error: Price type is invalid", "Eroare in mod Inregistrare: Tip pret invalid"),
    _111070("-111070", "Registration mode error: Linked surcharge is forbidden", "Eroare in mod Inregistrare: Majorarea asociata este interzisa"),
    _111071("-111071", "Registration mode error: Negative price is forbidden", "Eroare in mod Inregistrare: Pretul negativ este interzis"),
    _111072("-111072", "Registration mode error: More than 1 VAT in one receipt is not allowed", "Eroare in mod Inregistrare: Este permisa o singura cota TVA pe bon"),
    _111073("-111073", "Registration mode error: Pinpad error", "Eroare in mod Inregistrare: Eroare Pinpad"),
    _111074("-111074", "Registration mode error: Buyer data is wrong", "Eroare in mod Inregistrare: Datele cumparatorului sunt gresite"),
    _111075("-111075", "Registration mode error: Vat system disable.", "Eroare in mod Inregistrare: Sistem TVA deconectat."),
    _111076("-111076", "Operator not logged in.", "Eroare in mod Inregistrare: Operatorul nu s-a logat"),
    /**
     * Codes -111077 to -111079 are not declared. From this entry on, several English texts drop
     * the registration prefix or, as here, repeat it.
     */
    _111080("-111080", "Registration mode error: Registration mode error: Out of stock", "Eroare in mod Inregistrare: Depasire stoc"),
    _111081("-111081", "Registration mode error: Must pushing of the STL before TL.", "Eroare in mod Inregistrare: Apasati  STL inaintea TL."),
    _111082("-111082", "Package does not exist", "Arhiva nu exista"),
    _111083("-111083", "Measuring unit not found", "Unitatea de masura nu e gasita"),
    _111084("-111084", "Category not found in the data base", "Categoria nu e gasita in baza de date"),
    _111085("-111085", "Invalid department name", "Nume departament incorect"),
    _111086("-111086", "Bank terminal not configured", "Terminal bancar neconfigurat"),
    /**
     * -111087 and -111088 are not declared. The registration run ends at -111090, and nothing from
     * -111091 to -111499 is declared.
     */
    _111089("-111089", "Entered price is bigger than the programmed", "Pretul introdus e mai mare decat cel programat"),
    _111090("-111090", "Fix PLU's price", "Pret PLU fix"),

// PINPAD errors
    _111500("-111500", "Pinpad error: No error from pinpad", "Eroare PinPad: Fara eroare pinpad"),
    _111501("-111501", "Pinpad error: General northwind icon error", "Eroare PinPad: Eroare generala"),
    _111502("-111502", "Pinpad error: Not valid command or sub command code", "Eroare PinPad: comanda sau cod comanda invalide"),
    _111503("-111503", "Pinpad error: Invalid parameter", "Eroare PinPad: parametru invalid"),
    _111504("-111504", "Pinpad error: The address is outside limits", "Eroare PinPad: Adresare in afara domeniului"),
    _111505("-111505", "Pinpad error: The value is outside limits", "Eroare PinPad: Valoare peste limite"),
    _111506("-111506", "Pinpad error: The length is outside limits", "Eroare PinPad: Lungime depasita"),
    _111507("-111507", "Pinpad error: The action is not permited in current state", "Eroare PinPad: Actiune nepermisa"),
    _111508("-111508", "Pinpad error: There is no data to be returned", "Eroare PinPad: Nu sunt date de transmis"),
    _111509("-111509", "Pinpad error: Timeout occurs", "Eroare PinPad: Timeout"),
    _111510("-111510", "Pinpad error: Invalid key number", "Eroare PinPad: Numar cheie invalid"),
    _111511("-111511", "Pinpad error: Invalid key attributes(usage)", "Eroare PinPad: Atribut cheie invalid (usage)"),
    _111512("-111512", "Pinpad error: Calling of non-existing device", "Eroare PinPad: Apel la aparat inexistent"),
    _111513("-111513", "Pinpad error: (Not used in this FW version)", "Eroare PinPad: (Not used in this FW version)"),
    _111514("-111514", "Pinpad error: Pin entering limit exceed", "Eroare PinPad: Depasire numar incercari PIN"),
    _111515("-111515", "Pinpad error: General error in flash commands", "Eroare PinPad: Eroare generala - flash command"),
    _111516("-111516", "Pinpad error: General hardware northwind error", "Eroare PinPad: Eroare hardware generala"),
    _111517("-111517", "Pinpad error: Invalid code check (Not used in this FW version)", "Eroare PinPad: Cod cautare invalid (Not used in this FW version)"),
    _111518("-111518", "Pinpad error: The button 'CANCEL' is pressed", "Eroare PinPad: Tasta 'CANCEL' este apasata"),
    _111519("-111519", "Pinpad error: Invalid signature", "Eroare PinPad: Semnatura invalida"),
    _111520("-111520", "Pinpad error: Invalid data in header", "Eroare PinPad: Informatie eronata in antet"),
    _111521("-111521", "Pinpad error: Incorrect password", "Eroare PinPad: Parola incorecta"),
    _111522("-111522", "Pinpad error: Invalid key format", "Eroare PinPad: Format cheie invalid"),
    _111523("-111523", "Pinpad error: General northwind error in smart card reader", "Eroare PinPad: Eroare generala cititor cip"),
    _111524("-111524", "Pinpad error: Error code returned from HAL functions", "Eroare PinPad: Cod eroare returnat de functii HAL"),
    _111525("-111525", "Pinpad error: Invalid key (may not be present)", "Eroare PinPad: Cheie invalida "),
    _111526("-111526", "Pinpad error: The PIN length is less than 4 or bigger than 12", "Eroare PinPad: Lungimea PIN este mai mica de 4 sau mai mare de 12"),
    _111527("-111527", "Pinpad error: Issuer or ICC key invalid remainder length", "Eroare PinPad: Cheia emitent sau ICC are o lungime invalida"),
    _111528("-111528", "Pinpad error: Not initialized (Not used in this FW version)", "Eroare PinPad: Ne-initializat (Not used in this FW version)"),
    _111529("-111529", "Pinpad error: Limit is reached (Not used in this FW version)", "Eroare PinPad: Limita atinsa (Not used in this FW version)"),
    _111530("-111530", "Pinpad error: Invalid sequence (Not used in this FW version)", "Eroare PinPad: Secventa invalida (Not used in this FW version)"),
    _111531("-111531", "Pinpad error: The action is not permitted", "Eroare PinPad: Actiunea nu e permisa"),
    _111532("-111532", "Pinpad error: TMK is not loaded. The action cannot be executed", "Eroare PinPad: Cheia TMK nu e incarcata. Actiunea nu poate fi executata"),
    _111533("-111533", "Pinpad error: Wrong key format", "Eroare PinPad: Format cheie invalid"),
    _111534("-111534", "Pinpad error: Duplicated key", "Eroare PinPad: Cheie duplicata"),
    _111535("-111535", "Pinpad error: General keyboard error", "Eroare PinPad: Eroare generala tastatura"),
    _111536("-111536", "Pinpad error: The keyboard is no calibrated.", "Eroare PinPad: Tastatura nu e calibrata."),
    _111537("-111537", "Pinpad error: Keyboard bug detected.", "Eroare PinPad: Eroare tastatura detectata."),
    _111538("-111538", "Pinpad error: The device is busy try again", "Eroare PinPad: Aparatul este ocupat"),
    _111539("-111539", "Pinpad error: Device is tampered", "Eroare PinPad: Aparatul este corupt"),
    _111540("-111540", "Pinpad error: Error in encrypted head", "Eroare PinPad: Eroare in antetul incriptat"),
    _111541("-111541", "Pinpad error: The button 'OK' is pressed", "Eroare PinPad: Tasta 'OK' este apasata"),
    _111542("-111542", "Pinpad error: Wrong PAN", "Eroare PinPad: Numar card incorect"),
    _111543("-111543", "Pinpad error: Out of memory", "Eroare PinPad: Depasire memorie"),
    _111544("-111544", "Pinpad error: EMV error", "Eroare PinPad: Eroare EMV"),
    _111545("-111545", "Pinpad error: Cryptographic error", "Eroare PinPad: Eroare criptografica"),
    _111546("-111546", "Pinpad error: Communication error", "Eroare PinPad: Eroare de comunicatie"),
    _111547("-111547", "Pinpad error: Invalid firmware version", "Eroare PinPad: Versiune firmware invalida"),
    _111548("-111548", "Pinpad error: Printer is out of paper", "Eroare PinPad: Lipsa hartie la imprimanta"),
    _111549("-111549", "Pinpad error: Printer is overheated", "Eroare PinPad: Imprimanta supraincalzita"),
    _111550("-111550", "Pinpad error: Device is not connected", "Eroare PinPad: Aparatul nu e conectat"),
    _111551("-111551", "Pinpad error: Use the chip reader", "Eroare PinPad: Folositi cititorul cip"),  //Use the chip reader
    _111552("-111552", "Pinpad error: End the day first", "Eroare PinPad: Intai, inchideti ziua"),
    /**
     * -111553 is not declared, so the pinpad run has a gap between -111552 and -111554 and
     * "-111553" resolves to _999999.
     */
    _111554("-111554", "Pinpad error: Error from Borica", "Eroare PinPad: Eroare de la host"),
    _111555("-111555", "Pinpad error: No connection with pinpad", "Eroare PinPad: Nu exista conexiune cu PinPad"),
    _111556("-111556", "Pinpad error: Success in pinpad unsuccess in ECR", "Eroare PinPad: Conectare cu succes la PinPad - esuata la AMEF"),
    _111557("-111557", "Pinpad error: Not configured connection between fiscal device and PinPad", "Eroare PinPad: Conectare neconfigurata intre AMEF si PinPad"),
    _111558("-111558", "Pinpad error: The last transactions are equals or connection is interrupted - try again.", "Eroare PinPad:Ultimele tranzactii sunt egale sau conexiunea e intrerupta- Incercati inca odata ."),
    _111559("-111559", "Pinpad error: Payment type: debit/credit card via PinPad. In the fiscal receipt is allowed only one payment with such type.", "Eroare PinPad: Tip de plata: card debit/credit via PinPad. In AMEF e permisa doar o tranzactie de acest tip."),
    _111560("-111560", "Pinpad error: Unknown result of the transaction between fiscal device and PinPad", "Eroare PinPad: Nu s-a receptionat raspuns la tranzactie"),
    /**
     * This is the last code of the main pinpad run. Codes -111562 to -111699 are not declared.
     */
    _111561("-111561", "Pinpad error: Pinpad type not configured", "Eroare PinPad: Tipul PinPad nu e configurat"),

    /**
     * A second short pinpad run starts here, at -111700, and ends at -111702.
     */
    _111700("-111700", "Pinpad error: Invalid ammount.", "Eroare PinPad: Suma incorecta."),	//Invalid ammount
    _111701("-111701", "Pinpad error: Transaction not found.", "Eroare PinPad: Tranzactia nu exista."),	//Transaction not found
    _111702("-111702", "Pinpad error: The file is empty.", "Eroare PinPad: Fisier gol."),	//File is empty


//Cantar errors
    _111800("-111800", "ERR_SCALE_NOT_RESPOND", "ERR_CANTARUL_NU_RASPUNDE"),
    /**
     * Scale codes run from -111800 to -111810. Each stores one identifier in enText and a
     * different identifier in roText rather than sentence text.
     */
    _111801("-111801", "ERR_SCALE_NOT_CALCULATED", "ERR_CANTARUL_NU_CALCULEAZA"),
    _111802("-111802", "ERR_SCALE_WRONG_RESPONSE", "ERR_CANTAR_RASPUNS_INCORECT"),
    _111803("-111803", "ERR_SCALE_ZERO_WEIGHT", "ERR_CANTAR_ZERO_GREUTATE"),
    _111804("-111804", "ERR_SCALE_NEGATIVE_WEIGHT", "ERR_CANTAR_GREUTATE_NEGATIVA"),
    _111805("-111805", "ERR_SCALE_T_WRONG_INTF", "ERR_CANTAR_INTERFATA_INCORECTA"),
    _111806("-111806", "ERR_SCALE_T_CONNECT", "ERR_CANTAR_T_CONEXIUNE"),
    _111807("-111807", "ERR_SCALE_SEND", "ERR_CANTAR_CERERE"),
    _111808("-111808", "ERR_SCALE_RECEIVE", "ERR_CANTAR_RASPUNS"),
    _111809("-111809", "ERR_SCALE_FILE_GENERATE", "ERR_CANTAR_GENERARE_FISIER"),
    _111810("-111810", "ERR_SCALE_NOT_CONFIG", "ERR_CANTAR_NU_E_CONFIG"),



// Fiscal printer errors
    _112000("-112000", "Fiscal printer error: Fiscal printer invalid command", "Eroare imprimanta fiscala: Comanda gresita imprimanta fiscala"),
    /**
     * Fiscal printer codes run from -112000 to -112008.
     */
    _112001("-112001", "Fiscal printer error: Fiscal printer command invalid syntax", "Eroare imprimanta fiscala: Sintaxa gresita in comanda imprimanta fiscala"),
    _112002("-112002", "Fiscal printer error: Command is not permitted", "Eroare imprimanta fiscala: Comanda nu e permisa"),
    _112003("-112003", "Fiscal printer error: Register overflow", "Eroare imprimanta fiscala: Depasire registri"),
    _112004("-112004", "Fiscal printer error: Wrong date/time", "Eroare imprimanta fiscala: Data/ora gresita"),
    _112005("-112005", "Fiscal printer error: PC mode is needed", "Eroare imprimanta fiscala: Treceti in mod PC"),
    _112006("-112006", "Fiscal printer error: No paper", "Eroare imprimanta fiscala: Lipsa hartie"),
    _112007("-112007", "Fiscal printer error: Cover is open", "Eroare imprimanta fiscala: Capac deschis"),
    _112008("-112008", "Fiscal printer error: Printing mechanism error", "Eroare imprimanta fiscala: Eroare mecanism imprimare"),

// Fiscals params errors
    _112100("-112100", "_ERR_FP_SYNTAX_PARAM_BEGIN", "_ERR_FP_SYNTAX_PARAM_BEGIN"),
    _112101("-112101", "Invalid syntax of parameter 1.", "Sintaxa gresita a parametrului 1."),
    _112102("-112102", "Invalid syntax of parameter 2.", "Sintaxa gresita a parametrului 2."),
    _112103("-112103", "Invalid syntax of parameter 3.", "Sintaxa gresita a parametrului 3."),
    _112104("-112104", "Invalid syntax of parameter 4.", "Sintaxa gresita a parametrului 4."),
    _112105("-112105", "Invalid syntax of parameter 5.", "Sintaxa gresita a parametrului 5."),
    _112106("-112106", "Invalid syntax of parameter 6.", "Sintaxa gresita a parametrului 6."),
    _112107("-112107", "Invalid syntax of parameter 7.", "Sintaxa gresita a parametrului 7."),
    _112108("-112108", "Invalid syntax of parameter 8.", "Sintaxa gresita a parametrului 8."),
    _112109("-112109", "Invalid syntax of parameter 9.", "Sintaxa gresita a parametrului 9."),
    _112110("-112110", "Invalid syntax of parameter 10.", "Sintaxa gresita a parametrului 10."),
    _112111("-112111", "Invalid syntax of parameter 11.", "Sintaxa gresita a parametrului 11."),
    _112112("-112112", "Invalid syntax of parameter 12.", "Sintaxa gresita a parametrului 12."),
    _112113("-112113", "Invalid syntax of parameter 13.", "Sintaxa gresita a parametrului 13."),
    _112114("-112114", "Invalid syntax of parameter 14.", "Sintaxa gresita a parametrului 14."),
    _112115("-112115", "Invalid syntax of parameter 15.", "Sintaxa gresita a parametrului 15."),
    _112116("-112116", "Invalid syntax of parameter 16.", "Sintaxa gresita a parametrului 16."),
    _112199("-112199", "_ERR_FP_SYNTAX_PARAM_END", "_ERR_FP_SYNTAX_PARAM_END"),
    /**
     * The bad-value run starts at -112202 because -112201 is not declared. A device code of
     * "-112201" therefore resolves to _999999, not to a parameter constant.
     */
    _112200("-112200", "_ERR_FP_BAD_PARAM_BEGIN", "_ERR_FP_BAD_PARAM_BEGIN"),
    _112202("-112202", "Bad value of parameter 2.", "Valoare incorecta a parametrului 2."),    //Bad value of parameter
    _112203("-112203", "Bad value of parameter 3.", "Valoare incorecta a parametrului 3."),    //Bad value of parameter
    _112204("-112204", "Bad value of parameter 4.", "Valoare incorecta a parametrului 4."),    //Bad value of parameter
    _112205("-112205", "Bad value of parameter 5.", "Valoare incorecta a parametrului 5."),    //Bad value of parameter
    _112206("-112206", "Bad value of parameter 6.", "Valoare incorecta a parametrului 6."),    //Bad value of parameter
    _112207("-112207", "Bad value of parameter 7.", "Valoare incorecta a parametrului 7."),    //Bad value of parameter
    _112208("-112208", "Bad value of parameter 8.", "Valoare incorecta a parametrului 8."),    //Bad value of parameter
    _112209("-112209", "Bad value of parameter 9.", "Valoare incorecta a parametrului 9."),    //Bad value of parameter
    _112210("-112210", "Bad value of parameter 10.", "Valoare incorecta a parametrului 10."),    //Bad value of parameter
    _112211("-112211", "Bad value of parameter 11.", "Valoare incorecta a parametrului 11."),    //Bad value of parameter
    _112212("-112212", "Bad value of parameter 12.", "Valoare incorecta a parametrului 12."),    //Bad value of parameter
    _112213("-112213", "Bad value of parameter 13.", "Valoare incorecta a parametrului 13."),    //Bad value of parameter
    _112214("-112214", "Bad value of parameter 14.", "Valoare incorecta a parametrului 14."),    //Bad value of parameter
    _112215("-112215", "Bad value of parameter 15.", "Valoare incorecta a parametrului 15."),    //Bad value of parameter
    _112216("-112216", "Bad value of parameter 16.", "Valoare incorecta a parametrului 16."),    //Bad value of parameter
    _112299("-112299", "_ERR_FP_BAD_PARAM_END", "_ERR_FP_BAD_PARAM_END"),


    /**
     * _112900 and _112999 have marker texts and no codes declared between them. Any code strictly
     * inside that span maps to _999999, while the two markers themselves resolve to their own
     * constants.
     */
    _112900("-112900", "_ERR_RANGE_EM_BEGIN", "_ERR_RANGE_EM_BEGIN"),
    _112999("-112999", "_ERR_RANGE_EM_END", "_ERR_RANGE_EM_END"),


// Flash memory errors
    _113000("-113000", "Flash memory error: Reading ID error", "Eroare memorie flash: Eroare citire ID"),
    _113001("-113001", "Flash memory error: Sector size error", "Eroare memorie flash: Eroare marime sector"),
// POS terminal errors
    _114000("-114000", "POS- terminal error: Communication channel is closed", "Eroare terminal POS: Canal de comunicatie inchis"),    //POS Communication channel is closed
// Crypto module errors
    _114998("-114998", "Crypto module error: Wrong ID numbers", "Eroare modul criptografic: Numar ID gresit"),
    _114999("-114999", "Crypto module \u015a\u016b\u016b\u00d3\u016b: Unexpected response", "Eroare modul criptografic:: Raspuns neconform"),
    _115000("-115000", "Crypto module \u015a\u016b\u016b\u00d3\u016b: CM is disconnected", "Eroare modul criptografic: Modul Cripto deconectat"),
    _115001("-115001", "Crypto module \u015a\u016b\u016b\u00d3\u016b: Communication error", "Eroare modul criptografic: Eroare comunicatie"),
    _115002("-115002", "Crypto module \u015a\u016b\u016b\u00d3\u016b: Timeout", "Eroare modul criptografic: Timeout"),
    /**
     * _116000 and _117999 have range-bounding texts, but the enum declares no code between them.
     * fromErrorCode therefore returns _999999 for anything in that span other than the two
     * markers.
     */
    _116000("-116000", "Crypto module \u015a\u016b\u016b\u00d3\u016b: Crypto module errors range begin.", "Eroare modul criptografic: Eroare inceput domeniu Modul Cripto."),
    _117999("-117999", "Crypto module \u015a\u016b\u016b\u00d3\u016b: Crypto module errors range end.", "Eroare modul criptografic: Eroare sfarsit domeniu Modul Cripto."),
// ECR server errors
    _118000("-118000", "ECR server error: The connection socket is not open", "Eroare server AMEF: Conexiunea nu e deschisa"),
    _118001("-118001", "ECR server error: The set for this command is not opened", "Eroare server AMEF: Setul pentru aceasta comanda nu este deschis"),
    _118002("-118002", "ECR server error: Wrong parameter", "Eroare server AMEF: Parametru incorect"),
    _118003("-118003", "ECR server error: Socket send error. Could not send data to server", "Eroare server AMEF: Eroare transmitere date. Nu se pot trimite date la server"),
    _118004("-118004", "ECR server error: Receiving timeout. No data is receivec on time", "Eroare server AMEF: Receptie date intarziata. Nu se primesc date de la server"),
    _118005("-118005", "ECR server error: Socket is closed", "Eroare server AMEF: Conexiune inchisa"),
    _118006("-118006", "ECR server error: Unknown state", "Eroare server AMEF: Status necunoscut"),
    _118007("-118007", "ECR server error: Forbidden operation", "Eroare server AMEF: Operatiune interzisa"),



// USB errors
    _170000("-170000", "USB error: Host init error", "Eroare USB: Eroare initializare Host"),    //USB Host init error
    _170001("-170001", "USB error: No device", "Eroare USB: Lipsa aparat"),        //USB No device error
    _170002("-170002", "USB error: No filesystem", "Eroare USB: Lipsa fisier sistem"),    //USB No filesystem error
    _170003("-170003", "USB error: File open error", "Eroare USB: Eroare la deschidere fisier"),    //USB File open error
    _170004("-170004", "USB error: File copy error", "Eroare USB: Eroare la copiere fisier"),    //USB File copy error
    _170005("-170005", "USB error: File unpack error", "Eroare USB: Eroare la dezarhivare fisier"),    //USB File unpack error
    /**
     * _999999 has its own errorCode, so fromErrorCode("-999999") finds it by scanning and stores
     * it in the cache. An unmatched code also returns this constant but adds no cache entry.
     */
    _999999("-999999", "UNKNOWN ERROR", "EROARE NECUNOSCUTA");                                   // returned when the error code is not in the list


    /**
     * fromErrorCode reads this field on every scan and uses its value as the cache key, so lookups
     * depend on the string the constructor stored here.
     */
    public String errorCode;
    /**
     * Holds the English message. It has package access, unlike the other two fields, so code
     * outside the package unnamed can read only errorCode and roText.
     */
    String enText;
    /**
     * Holds the Romanian message for the same code. Callers read it directly, since the enum has
     * no accessor methods.
     */
    public String roText;

    /**
     * Enum constructors are implicitly private, so the constants declared above are the only
     * instances. The constructor runs once per constant during class initialisation, before the
     * static cache below is assigned. Code placed here that touched the cache would find it null.
     */
    FiscalError(String errorCode, String enText, String roText) {
        this.errorCode = errorCode;
        this.enText = enText;
        this.roText = roText;
    }

    /**
     * The cache is shared by every caller. It starts empty and gains one entry for each declared
     * code the first time that code is looked up, so it never holds more entries than there are
     * constants. Hashtable synchronises each get and put but not the get-scan-put sequence in
     * fromErrorCode, so two threads that miss together both scan and both store the same constant,
     * leaving one mapping.
     */
    private static Map<String, FiscalError> cache = new Hashtable<String, FiscalError>();

    /**
     * Returns the constant whose errorCode equals the argument, or _999999 when none does. For
     * example, a first call with "-100403" misses the cache, scans to _100403, stores it and
     * returns it, and a second call returns it straight from the cache. Hashtable rejects null
     * keys, so a null argument throws NullPointerException at the first cache read.
     */
    public static FiscalError fromErrorCode(String errorCode) {
        // A hit skips the scan entirely. A miss means either the code has not been looked up yet
        // or it matches no constant, and the code cannot tell these apart until the scan below
        // finishes.
        FiscalError ret = cache.get(errorCode);
        if (ret == null) {
                // values() already returns a new array on each call, and clone makes a second
                // copy. The scan below walks that copy in declaration order, so its cost grows
                // with the position of the matching constant and is largest for unmatched codes.
                FiscalError[] s = FiscalError.values().clone();
                for (FiscalError error : s) {
                    // The match is exact and case-sensitive, with no trimming and no parsing as a
                    // number, so "-100403 " with a trailing space does not match _100403.
                    if (error.errorCode.equals(errorCode)){
                        ret = error;
                        // Only matched codes are stored, keyed by the argument string, which
                        // equals the constant's own errorCode. This keeps the cache bounded by the
                        // number of constants.
                        cache.put(errorCode, ret);
                        // Stops at the first match. If two constants ever shared a code, the
                        // earlier one in declaration order would win and the later one could not
                        // be reached.
                        break;
                    }
                }
        }

        // Reached with ret still null only when the cache missed and the scan found nothing. The
        // fallback is not cached, so the same unknown code is rescanned on every call.
        if (ret == null)
            ret = FiscalError._999999;
        // The result is never null here, so a caller can read its fields without a null check.
        return ret;
    }
}
