/*
 * Holds the program's display texts as public static fields: plain Strings for labels, prompts and
 * confirmation messages, and, from the tipDePlataIncompatibil field on, MessageFormat objects, a
 * few of them with numbered {n} placeholders that format fills from an argument array. Nothing
 * here computes anything; other code reads the fields directly, so it sees whatever value a field
 * holds at the moment it is read. Some String values are fragments with a leading or trailing
 * space, a few contain HTML break tags or newline escapes, and a few are identifier-style tokens
 * rather than sentences.
 */
package unnamed;

import java.text.MessageFormat;

/**
 * Every member is static and there are no methods, so the texts are reached through the class name
 * and no instance is needed. All fields are assigned top to bottom when the class initializes,
 * which happens on the first read of any of them. None is final, so none is a compile-time
 * constant. Readers therefore fetch the current field value instead of a copy inlined at their own
 * compile time, and an assignment made anywhere replaces the text for later reads.
 */
public class UiStrings {

	/**
	 * These titles carry no placeholders or padding and are used exactly as written. Renaming the
	 * text here changes it at every read of the field. Any code that compares displayed text with
	 * equals would need identical spelling and case, since String equality is case-sensitive.
	 */
	public static String imprimante = "Imprimante";
	public static String utilizatori = "Utilizatori";
	public static String configurare = "Configurare";
	public static String preturi = "Preturi";
	public static String categorii = "Categorii";
	public static String sectii = "Sectii";
	public static String modPreparare = "Mod preparare";
	public static String ordineServire = "Ordine servire";
	public static String tipuriPlata = "Tipuri de plata";
	

	public static String vechiulPret = "Vechiul pret";
	public static String nouPret = "Noul pret";
	public static String modificaPret = "Modifica pret";
	public static String tiparesteEtichetele = "Tiparire etichete";
	/**
	 * The value ends in a colon and a space so that a location can follow with no extra separator.
	 * For example, joining it with "etichete.pdf" gives "Etichetele au fost salvate la :
	 * etichete.pdf".
	 */
	public static String eticheteleAuFostSalvateLa = "Etichetele au fost salvate la : ";
	public static String modPreparareCompletati = "Completati modul de preparare";
	public static String modPreparareAdaugare = "Adaugare mod preparare";
	public static String coduriDeBare = "Coduri de bare";
	/**
	 * The value ends with a space and reads as an unfinished sentence. Appending a product name
	 * such as "Cafea" gives "Codul de bare exista deja la produsul Cafea".
	 */
	public static String codBareExista = "Codul de bare exista deja la produsul ";
	public static String celPutinUnCod = "Produsul trebuie sa aiba cel putin un cod de bare";
	public static String departament = "Departament";
	/**
	 * The percent sign is ordinary text in a plain String. It would only matter if this value were
	 * used as a String.format pattern, where a % starts a conversion specifier and a bare one at
	 * the end is rejected.
	 */
	public static String comisionProcent = "Comision %";
	public static String comision = "Comision";
	public static String culoare = "Culoare";
	public static String laKg = "La KG";
	public static String sectie = "Sectie";
	public static String mutaInSus = "Muta in sus";
	public static String mutaInJos = "Muta in jos";
	public static String alegetiCuloarea = "Alegeti culoarea pentru categorie";
	/**
	 * The \n escape breaks the message into two lines wherever the component showing it honours
	 * newlines. The second line is the single word Continuati, with no question mark after it.
	 */
	public static String confirmareStergereCategorie = "Aceasta categorie si toate produsele asociate ei vor fi sterse.\nContinuati";

	
	
	
	public static String comisionulNuENumar = "Comisionul trebuie sa fie un numar";

	public static String adaugareSectie = "Adaugare sectie";
	public static String analitic = "Analitic";
	public static String analiticTva = "Analitic TVA";
	public static String completatiNumeleSectiei = "Completati numele sectiei";
	
	public static String completatiOrdineaDeServire = "Completati ordinea de servire";
	public static String adaugareOrdineServire = "Adaugare ordine servire";
	
	public static String codCasaMarcat = "Cod casa marcat";
	public static String implicit = "Implicit";

	public static String denumireTipPlata = "Denumire tip plata";
	public static String tipCont = "Tip cont";
	public static String cereDetalii = "Cere detalii";
	public static String cereParola = "Cere parola";
	public static String promotie = "Promotie";
	public static String delayedOrder = "Comanda in asteptare";
	public static String completatiDenumireaTipPlata = "Completati denumirea";
	public static String stergemTipulDePlata = "Stergem acest tip de plata";
	/**
	 * This value is an identifier-style token, with an underscore, mixed case and no spaces,
	 * unlike the prose around it. Anything matched against it has to use exactly these characters.
	 */
	public static String tipPlataPromotionsChanged = "TipPlataPanel_promotionsChanged";
	
	
	public static String unitateMasuraCompletati = "Completati unitatea de masura";
	public static String unitateMasuraStergem = "Stergem unitatea de masura";

	public static String tags = "Tags";
	public static String tagCompletati = "Completati numele tagului";
	public static String tagStergem = "Stergem tagul";

	public static String cotaTva = "Cota tva";
	public static String stergemCotaTva = "Stergem aceasa cota TVA";

	/**
	 * The three texts from here carry a trailing space ("Produse ", "Produs ", "Adauga Produs "),
	 * while salveazaReteta right after them has none. The space is part of the value, so trimming,
	 * length checks and equality comparisons all see it.
	 */
	public static String retete = "Produse ";
	public static String reteta = "Produs ";
	public static String adaugaReteta = "Adauga Produs ";
	public static String salveazaReteta = "Salveaza Produs";
	public static String adauga = "Adauga";

	
	public static String adaugaProdusCaMP = "Adauga produs ca M.P.";
	public static String adaugaProdusRelated = "Adauga produs recomandat";
	public static String adaugaProdusGarantie = "Adauga produs garantie";
	public static String nuPotContinua = "Nu pot continua";
	
	
	public static String tva = "TVA";
	public static String categorie = "Categorie";
	public static String denumire = "Denumire";
	public static String print = "Print";
	public static String salveaza = "Salveaza";
	public static String sterge = "Sterge";
	public static String actiuni = "Actiuni";
	public static String modifica = "Modifica";
	/**
	 * This value contains a {0} placeholder but is a plain String, not a MessageFormat, so the
	 * braces stay in the text unless a caller substitutes them. Passing it through
	 * MessageFormat.format(modificaPretLaCantitate, "2 kg") yields "Modifica PriceTag 2 kg".
	 * String.format would leave the braces untouched, because it does not recognise {0}.
	 */
	public static String modificaPretLaCantitate = "Modifica PriceTag {0}";
	public static String distribuiePeMagazii = "Distribuie pe magazii";

	
	
	public static String operatieExecutata = "Operatie executata";
	public static String succes = "Succes";
	public static String confirmare = "Confirmare";
	public static String completatiCorectCampurile = "Completati corect campurile";
	public static String selecteazaToate = "Selecteaza toate";
	public static String selectiaSeVaPierder = "Selectia curenta se va pierde. Continuam";
	public static String stergeSelectia = "Sterge selectia";
	public static String numarCopii = "Numar copii";
	
	
	public static String eroare = "Eroare";
	public static String operatieEsuata = "Operatie esuata";
	
	/**
	 * Like the label-save message above, this ends in " : " so that a file location can follow
	 * directly. Appending "raport.csv" gives "Fisierul a fost salvat la locatia : raport.csv".
	 */
	public static String fisierulAFostSalvatLaLocatia = "Fisierul a fost salvat la locatia : ";
	
	public static String produs = "Produs";
	public static String nrDoc = "Nr. doc";
	public static String observatii = "Observatii";
	public static String pret = "Pret";
	public static String cantitate = "Cantitate";
	
	public static String inapoi = "Inapoi";
	public static String codBare = "Cod bare";
	
	public static String codDejaFolosit = "Cod deja folosit";
	public static String codIncorect = "Cod incorect";
	
	public static String font = "Font";
	
	public static String codIntern = "Cod intern";
	public static String buc = "Buc";
	public static String salvam = "Salvam";
	public static String calculeaza = "Calculeaza";
	public static String adaosCoeficient = "Adaos coeficient";
	public static String adaosProcentual = "Adaos procentual";
	public static String instructiuni = "Instructiuni";
	public static String produseRelated = "Produse recomandate";
	public static String produseGarantie = "Produse Garantie";
	public static String atribute = "Atribute";
	public static String atribut = "Atribut";
	public static String valoare = "Valoare";


	public static String numeIngredient = "Nume mat. prima";
	public static String produse = "Produse";
	public static String ingrediente = "Materii prime";
	public static String operator = "Operator";
	public static String total = "Total";
	public static String valute = "Valuta";
	public static String curs = "Curs";
	
	
	public static String taxareInversa = "Taxare Inversa";
	public static String tipComanda = "Tip comanda";
	public static String uzIntern = "Uz intern";
	public static String transformaInProdusFinit = "Transforma in produs finit";
	public static String exportXml = "Export xml";
	public static String printMeniu = "Print meniu";
	public static String printRetete = "Print retete";
	public static String produseInExcel = "Produse in excel";
	public static String printPLU = "Print PLU";
	public static String previewReteta = "Preview produs";
	public static String printReteta = "Print produs";
	public static String stergeReteta = "Sterge produs";
	
	
	public static String valoareIngrediente = "Valoare mat. prima";
	public static String existaUnProdusCuAcestNume = "Exista deja un produs cu acest nume";
	public static String existaUnProdusCuAcestCodBare = "Exista deja un produs cu acest cod de bare";
	public static String stergemIngredient = "Stergem mat. prima";
	public static String operatieNepermisa = "Operatie nepermisa";
	public static String salvatiProdusulIntai = "Salvati produsul intai";
	public static String aceastaRetetaVaFiStersa = "Aceasta reteta va fi stearsa.\nContinuati";
	
	public static String urmatoarelePromotiiFolosescAcestProdus = "Urmatoarele promotii folosesc acest produs. Va rugam stergeti-le.\n";
	
	public static String numeCasaMarcat = "Nume casa";
	public static String numeSectie = "Nume sectie";
	public static String textLiber1 = "Text liber 1";
	public static String textLiber2 = "Text liber 2";
	
	
	public static String productie = "Productie";
	public static String productieCuTransfer = "Productie cu transfer";
	
	/**
	 * The two key values and the four rule values that follow contain no spaces and read like
	 * identifiers rather than sentences. Each value field sits beside a prefix field:
	 * regulaPreparareValueAdd ("adaugare") next to regulaPreparareValueAddPrefix ("Cu"), and
	 * regulaPreparareValueExclude ("excludere") next to regulaPreparareValueExcludePrefix
	 * ("Fara"). Editing any of these changes the exact characters that a comparison against the
	 * field would see.
	 */
	public static String modPreparareKey = "ModPreparare";
	public static String regulaPreparareKey = "RegulaPreparare";
	public static String regulaPreparareValueAdd = "adaugare";
	public static String regulaPreparareValueAddPrefix = "Cu";
	public static String regulaPreparareValueExclude = "excludere";
	public static String regulaPreparareValueExcludePrefix = "Fara";	
	
	public static String incasari = "Incasari";
	/**
	 * The value has a space on both sides so it can sit between two other texts. For example,
	 * "Incasari" + dinCare + "Card" gives "Incasari din care Card".
	 */
	public static String dinCare = " din care ";
	public static String valTotala = "Val. Totala";
	public static String valUnitara = "Val. Unitara";
	public static String utilizator = "Utilizator";
	public static String operatie = "Operatie";
	public static String data = "Data";
	public static String scadenta = "Data scadenta";
	public static String tipOperatie = "Tip operatie";
		
	public static String actiuniUtilizatori = "Actiuni utilizatori";
	public static String start = "Start";
	public static String stop = "Stop";
	public static String suma = "Suma";
	
	public static String stersDe = "Sters de";
	public static String toti = "Toti";
	public static String supervizor = "Supervizor";
	public static String corectii = "Corectii";
	public static String tura = "Tura";
	public static String administrator = "Administrator";
	public static String modPlata = "Mod plata";
	
	
	public static String inchisComanda = "Inchis comanda";
	public static String client = "Client";
	public static String toate = "Toate";
	public static String nou = "NOU";
	/**
	 * The trailing space leaves room for a number or name after the word. For example, "Comanda "
	 * followed by 15 reads "Comanda 15".
	 */
	public static String comanda = "Comanda ";
	
	public static String monetar  = "Monetar";
	public static String scaun = "Scaun";
	/**
	 * Both this value and the next hold three comma-separated words. Splitting either on ","
	 * yields three parts, such as "Operator", "masa" and "total", with no surrounding spaces to
	 * trim.
	 */
	public static String operatorMasaTotal = "Operator,masa,total";
	public static String operatorPOSTotal = "Operator,POS,total";
	public static String inchisNota = "Inchis nota";
	public static String clientPJ = "Client PJ";
	public static String clientPF = "Client PF";
	public static String tipNota = "Tip nota";
	public static String clienti = "Clienti";
	public static String protocol = "Protocol";
	public static String note = "Note";
	
	/**
	 * The trailing space is part of the value, so "Discount " plus "10%" reads "Discount 10%". A
	 * comparison with the bare word "Discount" would not match.
	 */
	public static String discount = "Discount ";
	public static String majorare = "Majorare";

	public static String reproceseazaFisaStoc = "Reproceseaza fisa stoc";
	public static String reprocesamFisaStocPtNote = "Reprocesam fisa de stoc pt notele afisate";
	public static String putemDereglaFisaStoc = "Aceasta operatie poate deregla fisa de stoc. Sunteti sigur";	
	
	
	public static String factura = "Factura";
	/**
	 * This text and the next differ only in their final upper-case word, AFISATE versus SELECTATE.
	 * The recalculation texts further down follow the same pattern, so a wording change should be
	 * made to both members of each pair.
	 */
	public static String generamFacturaAfisate = "Generam factura pe baza notelor AFISATE";
	public static String generamFacturaSelectate = "Generam factura pe baza notelor SELECTATE";
	
	public static String reseteazaSecventeIds = "Reseteaza secventa id-uri note si bonuri";
	public static String recalculeazaTvaVanzari = "Recalculeaza TVA-ul vanzarilor";
	public static String recalculeazaTvaVanzariAfisate = "Recalculam TVA-ul vanzarilor pe baza notelor AFISATE";
	public static String recalculeazaTvaVanzariSelectate = "Recalculam TVA-ul vanzarilor pe baza notelor SELECTATE";
	/**
	 * Unlike the confirmation texts above it, this one ends in a trailing space after
	 * "Confirmati".
	 */
	public static String recalculeazaTvaVanzariSetariCurente = "Se va recalcula pe baza setarilor de TVA curente. Confirmati ";
	
	
	public static String nuAvetiAccesLaFacturare = "Nu aveti acces la ecranul de facturare";
	public static String filtratiDupaClient = "Filtrati dupa un client";
	public static String stergemNoteleSelectate = "Doriti sa stergeti toate notele de plata selectate";
	public static String stergemComenzileAfisate = "Doriti sa stergeti toate comenzile afisate";
	
	
	public static String tip = "Tip";
	public static String angajat = "Angajat";
	public static String adaugamFacturaCuDescarcare = "Adaugam factura cu descarcare";
	public static String faraDescarcare = "Fara descarcare";
	public static String retiparesteNota = "Retipareste nota";
	public static String trimiteLaFacturare = "Trimite la facturare";
	public static String diminueazaCantitatea = "Micsoreaza cantitatea";
	public static String stergeNota = "Sterge nota";
	public static String exportFacturareCiel = "Export pentru facturare Ciel";
	
	public static String diminuamCantitateaLa = "Diminuam cantitatea la ";
	public static String cantitateaDeSters  = "Cantitatea de sters";
	public static String stergemNota = "Doriti sa stergeti aceasta nota de plata";
	
	public static String tiparimNota = "Tiparim nota de plata";
	public static String tiparimBonFiscal = "Tiparim bon fiscal";
	public static String alegetiFisierulDestinatie = "Alegeti fisierul destinatie";
	public static String alegetiFisierulSursa = "Alegeti fisierul sursa";
	/**
	 * The grouping field here and the grupare field below hold the same text, "Grupare", but they
	 * are separate fields. Reassigning or editing one leaves the other unchanged.
	 */
	public static String grouping = "Grupare";
	public static String unitati = "Unitati";
	public static String vanzari = "Vanzari";
	
	
	public static String trimiteLaAchizitie = "Trimite la achizitie";
	public static String trimiteLaProductie = "Trimite la productie";
	public static String nuAvetiAccesLaAchizitii = "Nu aveti acces la ecranul de achizitii";
	public static String exportInEcranAchizitii = "Export efectuat in ecranul de achizitii";
	public static String nuAvetiAccesLaProductie = "Nu aveti acces la ecranul de productie";
	public static String exportInEcranProductie = "Export efectuat in ecranul de productie";
	public static String exportCSV = "Export CSV";
	public static String eroareLaScriere = "Eroare la scriere";
	public static String finitReteta = "Finit / reteta";
	public static String grupare = "Grupare";
	
	
	public static String status = "Status";
	public static String locatie = "Locatie";
	public static String completatiNumelelocatiei = "Completati numele locatiei";
	public static String efacturaStatus = "Status E-Factura";
	public static String valoareTotala = "Valoare totala";
	public static String selectie = "Selectie";
	public static String parola = "Parola";
	public static String renunta = "Renunta";
	public static String nuPutetiDeschideMese = "Nu puteti deschide mese";
	/**
	 * The value embeds an HTML break tag, <br/>, to split the label over two lines. The tag only
	 * takes effect where the text is rendered as HTML; shown as plain text it appears literally.
	 * modFereastra on the next line uses the <br> form of the tag instead.
	 */
	public static String peTotEcranul = "Pe tot<br/>ecranul";
	public static String modFereastra = "Mod<br>fereastra";
	public static String nuAvetiAccesLaAceastaLocatie = "Nu aveti acces la aceasta locatie";
	public static String configuratiDescarcareStoculuiLocatieNoua = "Configurati descarcarea stocului pt locatia noua";
	public static String atentie = "ATENTIE";
	public static String configuratiNotelePlataLocatieNoua = "Configurati notele de plata pt locatia noua";
	public static String locatii = "Locatii";
	public static String neautentificat = "Neautentificat";
	public static String plan = "Plan";

	public static String logout = "Logout";
	/**
	 * This and the two platou texts further down also contain <br/>, so they depend on HTML
	 * rendering in the same way as the full-screen label above.
	 */
	public static String retiparireNote = "Retiparire<br/>note";
	public static String nuAvetiDreptTiparireRaport  = "Nu aveti dreptul de a tipari acest raport";
	public static String utilizatorSauParolaIncorecta = "Utilizator sau parola incorecta";
	public static String ajutor = "Ajutor";
	public static String seara = "Seara";
	public static String administrare = "Administrare";
	public static String achizitionatiModululDeGestiune = "Achizitionati modulul de gestiune";
	public static String exit = "Exit";
	public static String doritiSaInchidetiProgramul = "Doriti sa inchideti programul";
	
	public static String legenda = "Legenda";
	public static String laPlata = "La plata";
	
	
	public static String clientiFideli = "Clienti fideli";
	public static String login = "Login";
	public static String functieNeimplementata = "Functie neimplementata";
	public static String functieNeimplementataInVersiuneaDemo = "Functie neimplementata in versiunea demo";
	

	
	public static String transfera = "Transfera";
	public static String aici = "Aici";
	
	public static String platouStart = "Platou<br/>start";
	public static String platouGata  = "Platou<br/>gata";
	public static String precomanda = "Precomanda";
	/**
	 * The value holds three labels separated by slashes. Splitting on "/" gives "Total", "Disp"
	 * and "Blocat".
	 */
	public static String totalDispBlocat = "Total/Disp/Blocat";
	public static String detaliiProdus = "Detalii produs";
	public static String nuPutetiEfectuaModificariDupaNota = "Nu puteti efectua modificari dupa tiparirea notei";
	
	
	
	public static String nuPutetiMarcaDupaNota = "Nu puteti marca dupa tiparirea notei";
	
	public static String retur = "Retur";
	public static String soldPeMinus = "Sold pe minus. Solicitati reincarcare";	
	
	public static String contInexistentPtClient = "Cont inexistent pentru acest client";
	public static String alegetiUnClient = "Alegeti un client";
	
	public static String detalii = "Detalii";
	public static String comandaGoala = "Comanda goala";
	public static String comandaDejaDeschisaDeAlt = "Comanda deja deschisa de alt utilizator.";
	/**
	 * The trailing space leaves room for a following word or name, as with the other fragment
	 * texts in this class.
	 */
	public static String iesitiPePlan = "Iesiti pe plan ";
	
	public static String masaDejaDeschisaDeTine = "Aveti deja o nota deschisa la aceasta masa.";
	
	
	public static String servire = "Servire";	
	
	public static String cantar = "Cantar";
	public static String marcaj = "Marcaj";
	public static String verifica = "Verifica";
	public static String nota = "Nota";
	public static String existaProdNemarcate = "Exista produse nemarcate";
	public static String verificareNota = "Verificare nota";
	public static String marcatiSauStergeti = "Marcati sau stergeti produsele";
	
	
	/**
	 * This value and the next are two halves of one sentence, with a trailing and a leading space
	 * leaving room for a count between them. For example, joining them around 20 gives "Pentru
	 * notele cu mai mult de 20 produse se recomanda impartirea notei. Continuam".
	 */
	public static String maxProducts1 = "Pentru notele cu mai mult de ";
	public static String maxProducts2 = " produse se recomanda impartirea notei. Continuam";
	public static String tipurileDePlataNuAcopera = "Valoarea platilor difera de valoarea notei";
	
	public static String nuAtiAlesNrPers = "Nu ati ales numarul de persoane";
	public static String tiparimNotaDuplicat = "Tiparim nota duplicat";
	public static String incasat = "Incasat";
	public static String atiConectatCasa = "Ati conectat casa de marcat";
	public static String optiuni = "Optiuni";
	public static String nuAtiCompletatDetalii  = "Nu ati completat detalii nota.";
	
	public static String mese = "Mese";
	public static String valoareIncorecta = "Valoare incorecta";
	public static String completatiCodProdusTips = "Completati codul de produs aferent tipsurilor";
	public static String codProdusTipsIncorect = "Codul de produs aferent tipsurilor este incorect. Produs inexistent";
	public static String meniu = "Meniu";
	

	public static String incarcaCasa = "Incarca casa";
	public static String valoareIncarcaCasa = "Valoare (cu - pentru retragere)";
	
	public static String totalCasaMarcat = "Total casa marcat";

	public static String recalculeazaNota = "Recalculeaza nota";
	public static String proforma = "Oferta";
	public static String intermediara = "Intermediara";
	public static String adaugamPersFizica = "Adaugam persoana fizica";
	public static String persFizicaJuridica  = "Persoana fizica / juridica";
	public static String premiiPosibile = "Premii posibile";
	public static String fidelitate = "Fidelitate";
	public static String imparteNota = "Imparte nota";
	public static String numarPersoane = "Numar persoane";
	/**
	 * Both this value and detaliiNota below end in a space, so appending text such as "100" gives
	 * "Incarca 100" with no extra separator.
	 */
	public static String incarca = "Incarca ";
	public static String reducereValorica = "Reducere Valorica";
	public static String bonFiscal = "Bon fiscal";
	public static String asociereCard = "Asociere card";
	public static String schimbaOspatar = "Schimba ospatar";
	public static String printCoduriCamere = "Print coduri camere";
	
	public static String plataLaCazare = "Plata la cazare";
	
	public static String detaliiNota = "Detalii nota ";
	public static String oraLivrare = "Ora livrare";
	
	public static String casaMarcatUnModPlata = "Casa de marcat suporta doar un singur mod de plata";
	public static String tips = "Tips";
	public static String totalTips = "Total tips";
	public static String nuPutetiEfectuaTransferDupaNota = "Nu puteti efectua transferuri dupa tiparirea notei";
	
	public static String acceasiMasa = "Aceeasi masa";
	public static String masa= "Masa";
	public static String alimentareCont = "Alimentare cont";
	public static String schimbamOspatarul = "Schimbam ospatarul";
	public static String transferamNotaLa = "Transferam nota la";
	
	public static String situatieParteneri = "Situatie parteneri";
	public static String partener = "Partener";
	public static String facturiEmise = "Facturi emise";
	public static String facturiPrimite= "Facturi primite";
	public static String balantaObligatii = "Balanta obligatii";
	public static String deIncasat = "De incasat";
	public static String dePlata = "De plata";
	public static String balantaMonetar = "Balanta monetar";
	

	public static String grup = "Grup";
	public static String dataRaportarii = "Data raportarii";
	public static String platou = "Platou";
	public static String reincarcaClienti = "Reincarca clienti";
	public static String terminat = "Terminat";
	
	public static String pacient = "Pacient";
	
	public static String raportModificariPreturi  = "Modificari Preturi";
	public static String produslinie1 = "Produs linie 1";
	public static String produslinie2 = "Produs linie 2";
	
	
		/**
		 * From here on the texts are MessageFormat objects, each built during class
		 * initialization. The constructor parses its pattern immediately, so a malformed pattern
		 * such as an unmatched brace throws IllegalArgumentException. The first read of any field
		 * of this class then fails with ExceptionInInitializerError. The escaped double quotes are
		 * literal in a MessageFormat pattern: format(new Object[]{"Card", "Numerar"}) gives Tipul
		 * de plata "Card" este incompatibil cu "Numerar" deja adaugat!!
		 */
		public static MessageFormat tipDePlataIncompatibil = new MessageFormat("Tipul de plata \"{0}\" este incompatibil cu \"{1}\" deja adaugat!!");
		/**
		 * The {0} placeholder has no format type, so a Number argument goes through the
		 * NumberFormat of the default locale that was current when this object was built. With an
		 * English default locale, passing 1500 gives "Valoarea maxima care se poate plati momentan
		 * este 1,500". Passing the already formatted String "1500.00" inserts it unchanged.
		 */
		public static MessageFormat valoareMaximaPlatibila = new MessageFormat("Valoarea maxima care se poate plati momentan este {0}");
		/**
		 * Arguments are matched to placeholders by array index: format(new Object[]{"Card", "25"})
		 * gives "Confirmati plata cu Card pentru suma 25". If the array is too short, the missing
		 * placeholder stays visible as {1} in the output; extra elements are ignored.
		 */
		public static MessageFormat confirmarePlata = new MessageFormat("Confirmati plata cu {0} pentru suma {1}");
		
		
		/**
		 * The pattern has two spaces after "ales" and joins both arguments with a hyphen inside
		 * literal double quotes. For example, format(new Object[]{"Etaj1", "12"}) gives Ati ales
		 * "Etaj1-12", keeping both spaces.
		 */
		public static MessageFormat atiAlesCamera = new MessageFormat("Ati ales  \"{0}-{1}\"");
		/**
		 * Patterns without a placeholder, like this one and most that follow, format to their own
		 * text whatever arguments are passed; format(new Object[0]) returns "Verificati comanda si
		 * incercati din nou". MessageFormat does not override toString, so joining such a field
		 * into a String with + produces the object's class name and hash, not the message. The
		 * format and toPattern methods return the text.
		 */
		public static MessageFormat verificatiComanda = new MessageFormat("Verificati comanda si incercati din nou");
		public static MessageFormat atiVerificatNota = new MessageFormat("Ati verificat nota");
		
		/**
		 * Only single quotes and braces are special in these patterns. To add an apostrophe to any
		 * text here, write two of them. To show a literal brace, enclose it in single quotes.
		 * Otherwise the pattern is read as quoted text or as a placeholder.
		 */
		public static MessageFormat alegetiData = new MessageFormat("Alegeti data");
		public static MessageFormat scopulVizitei = new MessageFormat("Scopul vizitei");
		
		
		public static MessageFormat tipPlataNesetatPlataNeefectuata = new MessageFormat("Tip de plata nesetat. Plata neefectuata.");
		public static MessageFormat definitiCelPutinOPromotie = new MessageFormat("Trebuie sa definiti cel putin o promotie");
		
		/**
		 * The trailing space survives formatting, because a MessageFormat keeps literal text as
		 * written. Appending a product name to the result, such as "Apa", reads "Adaugam produsul
		 * generic Apa".
		 */
		public static MessageFormat adaugamProdusulGeneric = new MessageFormat("Adaugam produsul generic ");
		
		/**
		 * Whether the code is grouped depends on the argument's type. Passing the Integer 1234
		 * under an English default locale gives "Produsul cu codul intern 1,234 nu a fost gasit.
		 * ", while passing the String "1234" keeps the digits as typed. The result also ends in a
		 * space.
		 */
		public static MessageFormat produsulCuCodulInternNuAFostGasit = new MessageFormat("Produsul cu codul intern {0} nu a fost gasit. ");
		
		public static MessageFormat alegetiSumaDeIncarcat = new MessageFormat("Alegeti suma de incarcat sau lasati liber daca ati gresit !!");
		/**
		 * The > sign here, like the >= in totalComandaGresit, has no special meaning in a
		 * MessageFormat pattern and is copied to the output as it is.
		 */
		public static MessageFormat sumaGresita = new MessageFormat("Suma trebuie sa fie > 0");
		public static MessageFormat incarcaVanzariDinXml = new MessageFormat("Incarca vanzari din XML");
		
		public static MessageFormat selectatiFisierul = new MessageFormat("Selectati fisierul");
		
		public static MessageFormat totalIncasari = new MessageFormat("Total incasari");
		public static MessageFormat codFiscal = new MessageFormat("Cod Fiscal");
		
		public static MessageFormat introducetiCodulFiscal = new MessageFormat("Introduceti codul fiscal, cu RO unde e cazul");
		public static MessageFormat tiparitiImediat = new MessageFormat("Tipariti bonul fiscal IMEDIAT, daca iesiti de pe masa trebuie introdus codul fiscal din nou !!");
		
		/**
		 * The output keeps the space after the last word. For example, the Double 1000.5 under an
		 * English default locale gives "Valoare nota > 1,000.5 ! Sunteti sigur ".
		 */
		public static MessageFormat valoareNotaPreaMare = new MessageFormat("Valoare nota > {0} ! Sunteti sigur ");
		public static MessageFormat refresh = new MessageFormat("Refresh");
		public static MessageFormat comenzi = new MessageFormat("Comenzi");
		
		public static MessageFormat introducetiIdOrder = new MessageFormat("Introduceti ID ORDER");
		public static MessageFormat idOrderNegasitInBaza = new MessageFormat("ID ORDER negasit in baza de date");
		
		public static MessageFormat tastatura = new MessageFormat("Tastatura");
		public static MessageFormat backup = new MessageFormat("Backup");
		
		public static MessageFormat adaugamPersoanaJuridica = new MessageFormat("Adaugam persoana juridica");
		public static MessageFormat alegetiUnProdus = new MessageFormat("Selectati un produs");
		
		/**
		 * This takes one argument. For example, format(new Object[]{"Cafea"}) gives "Pret pentru
		 * Cafea".
		 */
		public static MessageFormat pretPentru = new MessageFormat("Pret pentru {0}");
		public static MessageFormat alegereCantitate = new MessageFormat("Alegere cantitate");
		public static MessageFormat cod = new MessageFormat("Cod");
		public static MessageFormat cautareProdusDupaNume = new MessageFormat("Cauta produs dupa nume");
		
		public static MessageFormat introducetiSuma = new MessageFormat("Introduceti suma");
		public static MessageFormat inchideBon = new MessageFormat("Inchide bon");
		
		public static MessageFormat codBareIncorect = new MessageFormat("Cod bare incorect");
		public static MessageFormat nuPutetiSchimbaComandaInReturMode = new MessageFormat("Nu puteti schimba comanda cat timp sunteti in modul RETUR");
		
		public static MessageFormat categorieNedefinita = new MessageFormat("Categorie nedefinita");
		public static MessageFormat introducetiPretul = new MessageFormat("Introduceti pretul");
		
		/**
		 * The single argument is inserted between "Produsul" and "nu accepta". A product name such
		 * as "Apa" gives "Produsul Apa nu accepta cantitate fractionata !!".
		 */
		public static MessageFormat produsulNuAcceptaCantitateFractionata = new MessageFormat("Produsul {0} nu accepta cantitate fractionata !!");
		
		public static MessageFormat categorieNullPtProdus = new MessageFormat("Categorie null pt produsul {0}");
		
		/**
		 * This takes two arguments in order, the product and then the order identifier. format(new
		 * Object[]{"Apa", 57}) gives "Produsul Apa nu a fost gasit in comanda cu ID ORDER = 57".
		 * An identifier of 1000 or more passed as a Number would be digit-grouped under locales
		 * that group, so a String keeps it exact.
		 */
		public static MessageFormat produsneGasitInComandaNr = new MessageFormat("Produsul {0} nu a fost gasit in comanda cu ID ORDER = {1}");
		public static MessageFormat totalComandaGresit = new MessageFormat("Total comanda trebuie sa fie >= 0");
		
		public static MessageFormat verificarePreturi = new MessageFormat("VERIFICARE PRETURI !!");
		public static MessageFormat adaugatiOComanda = new MessageFormat("Adaugati o comanda");
		
		public static MessageFormat cantitateaNaN = new MessageFormat("Cantitatea trebuie sa fie un numar");
		public static MessageFormat pretulNaN = new MessageFormat("Pretul trebuie sa fie un numar");
		
		public static MessageFormat inverseazaSelectia = new MessageFormat("Inverseaza selectia");
		public static MessageFormat noteSelectate = new MessageFormat("Note selectate");
		public static MessageFormat stergereCorectii = new MessageFormat("OPERATIE IREVESIBILA !! Doriti sa stergem TOATE corectiile");
		/**
		 * The "(*)" marker in this label is explained by the next text, which starts with "*:".
		 * Editing one of them without the other leaves the marker and its note out of step.
		 */
		public static MessageFormat dataInchiderii = new MessageFormat("Data inchiderii (*)");
		public static MessageFormat explicatiiDataInchiderii = new MessageFormat("*: Pentru locatiile de tip HOTEL data = data INCASARII si nu a INCHIDERII comenzii!!");
		public static MessageFormat incasariClienti  = new MessageFormat("Incasari clienti");
		public static MessageFormat activitate  = new MessageFormat("Activitate");
		
		public static MessageFormat raportOperatiuni = new MessageFormat("Raport operatiuni");
		public static MessageFormat statistica = new MessageFormat("Statistica");
		public static MessageFormat bon = new MessageFormat("Bon");
		
		public static MessageFormat raportBonuri = new MessageFormat("Raport bonuri");
		public static MessageFormat pretVz = new MessageFormat("Pret vz");
		public static MessageFormat raportAdaos = new MessageFormat("Raport Adaos");
		
		public static MessageFormat selectate = new MessageFormat("Selectate");
		public static MessageFormat modificaPreturiCfAdaos = new MessageFormat("Modifica preturi dupa adaos");
		public static MessageFormat confirmareModificamPreturi = new MessageFormat("Doriti modificarea preturilor pentru produsele selectate");
		public static MessageFormat noulAdaos = new MessageFormat("Introduceti noul adaos");
		public static MessageFormat adaosNaN = new MessageFormat("Adaosul nu reprezinta un numar");
		public static MessageFormat zecimaleRotunjire = new MessageFormat("Introduceti numarul de zecimale pentru rotunjire");
		public static MessageFormat integerRequired = new MessageFormat("Introduceti un numar intreg");
		public static MessageFormat toateIngredienteleSuntPeStoc = new MessageFormat("Toate ingredientele sunt pe stoc");
		
		public static MessageFormat document = new MessageFormat("Document");
		public static MessageFormat validat = new MessageFormat("Validat");
		public static MessageFormat procesat = new MessageFormat("Procesat");
		public static MessageFormat neprocesat = new MessageFormat("Neprocesat");
		public static MessageFormat recalculareDeLaUltimaValidare = new MessageFormat("Recalculare de la ultima validare");
		public static MessageFormat recalculam = new MessageFormat("Recalculam de la ultima validare");
		public static MessageFormat recalculamW1 = new MessageFormat("Aceasta operatie poate dura mult si nu se recomanda decat in cazuri speciale. Continuam");
		public static MessageFormat recalculamW2 = new MessageFormat("Verificati finalizarea recalcularii inainte de a face corectii de stoc.");
		
		public static MessageFormat stergemDocumenteleAfisate = new MessageFormat("Stergem documentele afisate");
		public static MessageFormat raportDocumente = new MessageFormat("Raport Documente");
		public static MessageFormat valideazaPanaLa = new MessageFormat("Valideaza pana la data");
		public static MessageFormat recalculareDupaData = new MessageFormat("Recalculare dupa data");
		public static MessageFormat atiEfectuatBackup = new MessageFormat("Ati efectuat Backup");
		public static MessageFormat validareW2 = new MessageFormat("Nu vor fi posibile alte modificari asupra datelor validate. Continuam");
		public static MessageFormat stergemUserLog = new MessageFormat("OPERATIE IREVESIBILA !! Doriti sa stergem TOATE actiunile");
		public static MessageFormat raportStocuri = new MessageFormat("Raport stocuri");
		/**
		 * A Double argument is formatted with the default-locale NumberFormat, which shows at most
		 * three fraction digits and rounds half-even. For example, 1234.5678 gives "Total pret
		 * achizitie : 1,234.568" under an English default locale. totalPretVanzare on the next
		 * line behaves the same way.
		 */
		public static MessageFormat totalPretAchizitie = new MessageFormat("Total pret achizitie : {0}");
		public static MessageFormat totalPretVanzare = new MessageFormat("Total pret vanzare : {0}");
		public static MessageFormat name = new MessageFormat("Nume");
		public static MessageFormat magazie  = new MessageFormat("Magazie");
		public static MessageFormat stoc= new MessageFormat("Stoc");
		
		public static MessageFormat pretAcz = new MessageFormat("Pret acz");
		public static MessageFormat valAcz = new MessageFormat("Val acz");
		public static MessageFormat valVz = new MessageFormat("Val vz");
		public static MessageFormat valoareAdaos = new MessageFormat("Val adaos");
		public static MessageFormat comaseazaProduse = new MessageFormat("Comaseaza produse");
		public static MessageFormat selectatiCelPutin2Produse = new MessageFormat("Trebuie sa selectati cel putin 2 produse");
		public static MessageFormat furnizor = new MessageFormat("Furnizor");
		public static MessageFormat tipArticolContabil = new MessageFormat("Tip Articol contabil");
		public static MessageFormat corectieStocPret = new MessageFormat("Corectie stoc / pret");
		public static MessageFormat transformamInProdusFinit = new MessageFormat("Transformam in produs finit");
		public static MessageFormat transformaInIngredient = new MessageFormat("Transforma in ingredient");
		public static MessageFormat transformamInIngredient = new MessageFormat("Transformam in ingredient");
		public static MessageFormat transformaInReteta = new MessageFormat("Transforma in reteta");
		public static MessageFormat transformamInReteta = new MessageFormat("Transformam in reteta");
		public static MessageFormat adaugamStoculInReteta = new MessageFormat("Adaugam stocul in reteta");
		public static MessageFormat stergemStocul = new MessageFormat("Stergem stocul");
		public static MessageFormat folosireInRetete = new MessageFormat("Folosire in retete");
		
		public static MessageFormat stergeStoc = new MessageFormat("Sterge stoc");
		/**
		 * These three texts form a numbered footnote legend marked "*", "**" and "***". The second
		 * one refers back to the "(*)" sums of the first, so they are meant to be shown in that
		 * order.
		 */
		public static MessageFormat sumaDinLoturiMultiple = new MessageFormat("* : reprezinta suma din loturi multiple");
		public static MessageFormat calculDinLoturiMultiple = new MessageFormat("** : reprezinta calcul pe baza sumelor (*) din loturi multiple");
		public static MessageFormat ceaMaiRecentaFactura = new MessageFormat("*** : cf. cea mai recenta factura");
		
		
		/**
		 * The single argument lands inside literal double quotes. format(new Object[]{"Cafea"})
		 * gives Produsele selectate vor fi comasate pe produsul "Cafea". Continuam
		 */
		public static MessageFormat comasareConfirm = new MessageFormat("Produsele selectate vor fi comasate pe produsul \"{0}\". Continuam");
		public static MessageFormat produsulNegasitInTabel = new MessageFormat("Produsul cautat nu se regaseste in tabel. Verificati magazia.");
		public static MessageFormat produsNestocabil = new MessageFormat("Produsul cautat nu este stocabil.");
		
		public static MessageFormat codBareNegasitInBaza = new MessageFormat("Produs negasit in baza de date. Atentie: Doar produsele vandabile au cod bare !");
		public static MessageFormat valIntr = new MessageFormat("Val intr");
		public static MessageFormat adaos = new MessageFormat("Adaos");
		public static MessageFormat exportCantar = new MessageFormat("Export cantar");
		public static MessageFormat unitateMasura = new MessageFormat("Unitate masura");
		/**
		 * The visible texts of this field and the next are "Stoc maxim" and "Stoc minim", whatever
		 * the field names suggest.
		 */
		public static MessageFormat nivelAlerta = new MessageFormat("Stoc maxim");
		public static MessageFormat nivelCritic = new MessageFormat("Stoc minim");
		public static MessageFormat proceseazaStoc = new MessageFormat("Proceseaza stoc");
		public static MessageFormat completatiPretulDeVanzare  = new MessageFormat("Completati pretul de vanzare");
		
		/**
		 * The parentheses and commas in this text and the next are literal in MessageFormat
		 * patterns and need no quoting.
		 */
		public static MessageFormat marfaDetaliat = new MessageFormat("Marfa (stocabil si vandabil)");
		public static MessageFormat materiePrimaDetaliat = new MessageFormat("Materie prima (stocabil, nevandabil)");
		
		public static MessageFormat incarcamAltaPoza = new MessageFormat("Incarcam alta poza");
		public static MessageFormat selectatiPoza = new MessageFormat("Selectati poza in format");
		public static MessageFormat materiilePrimeNuAuPoza = new MessageFormat("Materiile prime nu au poza");
		
		public static MessageFormat fisaMagazie = new MessageFormat("Fisa magazie");
		public static MessageFormat intrare = new MessageFormat("Intrare");
		public static MessageFormat valoareIntrare = new MessageFormat("Valoare intrare");
		public static MessageFormat iesire = new MessageFormat("Iesire");
		public static MessageFormat valoareIesire = new MessageFormat("Valoare iesire");
		public static MessageFormat valoareStoc = new MessageFormat("Valoare stoc");
		
		public static MessageFormat pretVanzareAchizitie = new MessageFormat("Pret vanzare/achizitie");
		public static MessageFormat produsNegasit = new MessageFormat("Produs negasit");
		
		/**
		 * The supply-related labels from here to aprovizionareComandaAcum have no placeholders, so
		 * each formats to its text unchanged.
		 */
		public static MessageFormat cerereAprovizionare = new MessageFormat("Cerere aprovizionare");
		public static MessageFormat nrZileAprovizionare = new MessageFormat("Numar zile aprovizionare");
		public static MessageFormat aprovizionareReferintaLabel = new MessageFormat("Perioada de referinta");
		public static MessageFormat stocActualMagazie = new MessageFormat("Stoc actual magazie");
		public static MessageFormat stocActualTotal = new MessageFormat("Stoc actual total");
		public static MessageFormat aprovizionareConsumReferinta = new MessageFormat("Consum in perioada de referinta");
		public static MessageFormat aprovizionareDejaComandat = new MessageFormat("Deja comandat");
		public static MessageFormat aprovizionareMedieComanda = new MessageFormat("Medie comanda referinta");
		public static MessageFormat aprovizionareRecomandatMinim = new MessageFormat("Recomandat minim");
		public static MessageFormat aprovizionareRecomandatMaxim = new MessageFormat("Recomandat maxim");
		public static MessageFormat aprovizionareComandaAcum = new MessageFormat("Comanda acum");
		
		/**
		 * As with the payment-type message, the escaped double quotes are literal, so this field
		 * formats to Drepturi insuficiente : Lipsa "Manage". The two following fields do the same
		 * with "Modificare" and "Adaugare".
		 */
		public static MessageFormat drepturiInsuficienteManage = new MessageFormat("Drepturi insuficiente : Lipsa \"Manage\"");
		public static MessageFormat drepturiInsuficienteModificare = new MessageFormat("Drepturi insuficiente : Lipsa \"Modificare\"");
		public static MessageFormat drepturiInsuficienteAdaugare = new MessageFormat("Drepturi insuficiente : Lipsa \"Adaugare\"");
		
		
		public static MessageFormat comandaAprovizionare = new MessageFormat("Comanda aprovizionare");
		
		/**
		 * The slash is literal, so the label reads "ID/Prenume". Splitting on "/" gives its two
		 * parts.
		 */
		public static MessageFormat idSauPrenume = new MessageFormat("ID/Prenume");
	
		/**
		 * The text has no placeholder and ends with a space after the exclamation mark. Formatting
		 * returns it exactly as written, including that space.
		 */
		public static MessageFormat serviciuCompanyDirectoryNotWorking = new MessageFormat("Operatie esuata. Daca configurarile si internetul sunt OK e foarte probabil sa fie serviciul ANAF in mentenanta ! ");
}
