/*
 * Holds the fixed texts a driver reports through LogerInterface, one Romanian string per constant,
 * read back with getText. Some texts are complete sentences, some contain numbered placeholders
 * {0}, {1}, {2} for values known only at report time, and a few use a pipe-separated layout. The
 * constants are passed to LogerInterface's notify, ask and export methods and stored in
 * StatusMessage, so code receiving one can compare by constant rather than by text.
 */
package ro.prinezo.drivers.datecs.gen3.noarch;

public enum LogerInterfaceMessage{
	CONFIGURARE_ERONATA_SAU_PORT_INDISPONIBIL("CONFIGURARE ERONATA PORT SAU PORT INDISPONIBIL ! Remediati si apasati OK ! Reincerc in 20 secunde !"),
	CASA_NECONECTATA_SAU_INCORECT_CONFIGURATA_SAU_MOD_LUCRU_INCORECT("Casa de marcat NECONECTATA sau NU E IN MOD CONEXIUNE PC ! Remediati si apasati OK !"),
	ECHIPAMENT_FISCAL_NEDETECTAT("Echipament fiscal NEDETECTAT !"),
	ECHIPAMENT_FISCAL_DETECTAT("Echipament fiscal DETECTAT !"),
	ECHIPAMENT_FISCAL_INITIALIZAT_CORECT("Echipament fiscal INITIALIZAT CORECT !"),
	DEPASIRE_24H_EFECTUEZ_RAPORT_Z_AUTOMAT_VERIFICA_HARTIA("Depasire 24h de la ultimul raport Z, sau raport Z necesar . Voi efectua automat raportul Z ! Verifica hartia si apoi apasa OK "),
	DEPASIRE_24H_NECESAR_RAPORT_Z_MANUAL("Depasire 24h de la ultimul raport Z, sau raport Z necesar . Efectuati Z manual sau din programul de vanzare ! "),
	LIPSA_HARTIE("Lipsa hartie. Apasa OK dupa ce schimbi hartia si apesi C / Feed !"),
	MOD_FISCAL_INCORECT("Comanda nu se poate executa in modul fiscal curent. Verifica \"Conexiune PC\" si APOI apasa OK !"),
	NECESAR_DEBLOCARE_MANUALA_CASA_MARCAT("Casa trebuie deblocata Manual (tasta OFF, apoi TotaL) . Bonul curent trebuie anulat. APOI Apasa OK !"),
	NU_AM_PUTUT_DESCHIDE_BON_FISCAL("Nu am putut deschide bon fiscal : {0}"),
	AM_MODIFICAT_AUTOMAT_VITEZA("Am modificat viteza in {0} . Trebuie sa reporniti echipamentul fiscal SI fiscalWire !! "),
	/**
	 * Carries two placeholders, {0} and {1}, so it needs two values where
	 * NU_AM_PUTUT_DESCHIDE_BON_FISCAL needs one.
	 */
	MODIFICARE_TVA_ESUATA("Nu am putut modifica cotele TVA pt setarea {0} . Cod eroare {1}"),
	BON_CURENT_ERORI_SINTAXA_TVA_GRESIT("Bonul curent are erori de sintaxa ( probabil cod tva gresit ) si va fi anulat . Pentru detalii consultati logul. Apasa OK pentru continuare !"),
	BON_CURENT_ERORI_SINTAXA_TIP_PLATA_GRESIT("Bonul curent are erori de sintaxa ( probabil cod tip plata gresit ) si va fi anulat . Pentru detalii consultati logul. Apasa OK pentru continuare !"),
	DEBITING_CREDITING_OK("Retragere/Introducere cash reusita ! {0}"),
	DEBITING_CREDITING_CANCELED__CHECK_FIRST("Operatie esuata ! Apasa Verifica inainte de retragere !!"),
	CLOCK_DIFFERENCE_WARNING("Diferenta de ceas intre PC si Echipament - WARNING !! Remediati URGENT !! "),
	CLOCK_DIFFERENCE_ERROR("Diferenta de ceas intre PC si Echipament - EROARE !! Remediati ACUM !! "),
	/**
	 * Quotes {1} with escaped double quotes and uses \n, so its text spans two lines;
	 * FISCAL_PRINTER_CANNOT_BE_USED_DIRECTLY_ANDROID has the same two-line shape with only {0}.
	 */
	FISCAL_PRINTER_CANNOT_BE_USED_DIRECTLY("Echipamentul {0} este incompatibil dpdv legal cu libraria seriala configurata (\"{1}\").\nRefaceti setarile si daca e cazul instalati DuDe ! Programul se va inchide automat in 5 minute !"),
	EROARE_CITIRE_COTE_TVA("Eroare la citire cote TVA. Se recomanda repornirea FiscalWire si verificarea echipamentului fiscal !"),
	REMEDIAZA_CAUZA("REMEDIAZA CAUZA SI APASA OK . DACA PROBLEMA PERSISTA SARI PESTE BON "),
	COMANDA_NEPERMISA_24H_SAU_MOD_FISCAL_INCORECT_SAU_ERR_COMANDA("Comanda nepermisa - DEPASIRE 24h ( Z nescos ) sau MOD FISCAL INCORECT sau EROARE DE COMANDA !"),
	/**
	 * The text is only the placeholder {0}, so whatever single value is supplied becomes the whole
	 * message.
	 */
	PARAMS_ONLY_TEXT("{0}"),
	LIPSA_BT_MAC("LIPSA CONFIGURARE MAC CASA MARCAT ! Reconfigurati !! Mai incerc mai tarziu"),
	LIPSA_CONEXIUNE_VERIFICATI_DEVICE("Nu am realizat conexiunea ! Verificati device-ul remote si MAC-ul !!"),
	FISCAL_PRINTER_CANNOT_BE_USED_DIRECTLY_ANDROID("Echipamentul {0} nu poate fi conectat dpdv legal pe platforma Android , la data curenta .\nAcest echipament se poate folosi momentan doar pe windows, cu aplicatia DuDe instalata ! Programul se va inchide automat in 5 minute !"),
	DIRECTORUL_NU_EXISTA_SAU_ESTE_FISIER("ERROR : Directorul {0} Nu exista sau este fisier. Programul se va inchide . Corectati si reporniti !!"),
	BON_ERONAT("Bon eronat : {0}"),
	NU_POT_MUTA_FISIERUL("NU POT MUTA SI NICI STERGE fisierul {0} !! Raportati la IT-ul dvs cazurile de bonuri dublate daca apar !!"),
	NU_POT_MUTA_FISIERUL_DESTIONATION_EXISTS("NU POT MUTA fisierul {0} in directorul {1} !! Exista deja un fisier cu acelasi nume care nu poate fi sters !! Trebuie sters manual, APOI APASATI OK"),
	NU_POT_MUTA_FISIERUL_TREBUIE_STERS_MANUAL("NU POT STERGE FISIERUL {0} !! Trebuie sters manual altfel se pot dubla bonurile !! . APOI APASATI OK "),
	NU_POT_CREA_DIRECTORUL_TREBUIE_CREAT_MANUAL("NU POT CREA DIRECTORUL {0} !! Trebuie creat manual si cu drepturi de scriere . Programul se va inchide, trebuie repornit manual !! "),
	NU_POT_INSTANTIA_XMLREADER("NU_POT_INSTANTIA_XMLREADER!!"),
	CONFIRMARE_SCHIMBARE_COTE_TVA("Atentie ! Este necesara schimbarea cotelor de TVA din echipamentul fiscal. Apasati YES pentru confirmare ! "),
	BON_CU_ERORI_RETRY_OR_GIVEUP("BONUL ARE DEJA {0} INCERCARI DE TIPARIRE . VREI SA MAI INCERC (daca apesi NU voi sari peste acest bon) "),
	RAPORT_XML_INITIAT("Raport XML INITIAT . Fisierele vor fost salvate in \"{0}\""),
	RAPORT_XML_FINALIZAT("Success: Raport XML Finalizat . Fisierele au fost salvate in \"{0}\""),
	RAPORT_XML_FINALIZAT_DUK("Success: Raport XML Finalizat . Pentru DUK folositi fisierul \"{0}\" din folderul {1}\""),
	RAPORT_X_FINALIZAT("RAPORT X  Finalizat!"),
	RAPORT_Z_FINALIZAT("RAPORT Z {0} Finalizat!"),
	
	/**
	 * This constant and the next share the layout LABEL|BF={0}|Z={1}|NR={2}, pipe-separated
	 * key=value fields that can be split on '|' and '='; the three constants after them keep the
	 * pipes but drop the keys.
	 */
	BON_FISCAL_TIPARIT_OK("BON_FISCAL_TIPARIT_OK|BF={0}|Z={1}|NR={2}"),
	BON_FISCAL_TIPARIT_ANULAT("BON_FISCAL_TIPARIT_ANULAT|BF={0}|Z={1}|NR={2}"),
	BON_REFUZAT("BON REFUZAT|{0}| {1}"),
	BON_FISCAL_ACCEPTAT_PENTRU_TIPARIRE("BON FISCAL ACCEPTAT|{0}| {1}"),
	BON_NEFISCAL_ACCEPTAT_PENTRU_TIPARIRE("BON NEFISCAL ACCEPTAT|{0}| {1}"),
	
	LICENTA_INCARCATA("LICENTA incarcata pentru casa {0} cui {1}"),
	LICENTA_NEINCARCATA("LICENTA NEINCARCATA pentru casa {0} cui {1}"),
	/**
	 * Of the five DUDE_ constants, DUDE_PORT_BUSY and DUDE_PORT_MISSING take two values and the
	 * rest take one.
	 */
	DUDE_FATAL_ERROR("EROARE FATALA DUDE : {0}"),
	DUDE_TIMEOUT("Connect Timeout : {0}"),
	DUDE_PORT_BUSY("Port ocupat : {0}, {1}"),
	DUDE_PORT_MISSING("Port incorect sau echipament oprit : {0}, {1}"),
	DUDE_OTHER_ERROR("ALTA EROARE DUDE : {0}"),
	
	READ_DATE_COMMAND_SUCCESS("READ DATE RESULT SUCCESS pt sessionID {0}");
	;
	
	
/**
 * Starts as the empty string, but every constant passes a literal to the constructor, which
 * overwrites it, so getText never returns this default.
 */
private String roText="";
/**
 * Returns the stored text unchanged, braces included, so filling it is up to the caller; for
 * example MessageFormat.format(DUDE_PORT_BUSY.getText(), "COM1", "busy") yields "Port ocupat :
 * COM1, busy".
 */
public final String getText(){
	return roText;
}
/**
 * Enum constructors are implicitly private; this one only records rumaneasca without checking it,
 * so any literal, with or without placeholders, is accepted.
 */
private LogerInterfaceMessage(String rumaneasca){
	roText = rumaneasca;
}
}
