/*
 * Declares the callbacks a driver uses to report to its host: plain log lines, messages built from
 * a LogerInterfaceMessage constant plus string arguments, one translate method per device response
 * type, and file and status exports. No implementation is given here, so what each call shows,
 * writes or waits for is decided by the implementing class.
 */
package ro.prinezo.drivers.datecs.gen3.noarch;

import java.util.List;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.dailyClosure.Raport;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.ReadingDateResponse;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.informationToHost.TaxRegistrationNumber;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others.DebetingCrediting;
import ro.prinezo.ecr.noarch.RealPaymentBean;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.DataFieldsResponse;
import unnamed.MapResponse;
import unnamed.IntegerResponse;
import unnamed.NumericResponse;
import unnamed.LineItemResponse;
import unnamed.CounterResponse;
import unnamed.ByteResponse;
import unnamed.TaxDateResponse;
import unnamed.ReceiptCloseResponse;
import unnamed.ReceiptTotalResponse;
import unnamed.PaymentsResponse;
import unnamed.TotalAmountResponse;
import unnamed.PopupMode;
import unnamed.DetailedErrorResponse;

public interface LogerInterface extends ProguardKeepMethods,ProguardKeepNames {

	public void addLog(String methodName);
	
	public void addLogFileAndScreen(String methodName);

	public String getInitialLogPath( );

	/**
	 * Pairs a LogerInterfaceMessage constant with varargs strings; many constant texts carry
	 * numbered placeholders such as {0} and {1}, so the args are where their values can travel,
	 * and a constant without placeholders can be passed with no args at all.
	 */
	public void addLogAndNotifyUser(LogerInterfaceMessage methodName, String... args);

	public void addLogAndNotifyUserNoLicenseCheck(LogerInterfaceMessage methodName, String... args);

	/**
	 * Takes the same inputs as the two notify methods but returns a boolean, so the caller can
	 * branch on the outcome instead of only logging it.
	 */
	public boolean addLogAndASKUser(LogerInterfaceMessage methodName, String... args);

	public String translateRaportRaspuns(Raport raspuns);

	public void translateInfoCurentReceipt(MapResponse result);

	/**
	 * Besides the device response it takes the operator, the receipt number, the payment list and
	 * two flags, so the implementation gets the receipt context together with the response.
	 */
	public void translateLastDocumentPrint(IntegerResponse result, String operatorCasa, boolean paymentAmountPaidByCustomer, int nrBon,  List<RealPaymentBean> listaPlati, boolean multiTransf);
	
	public void addFeedbackWithNrBon(String mesaj, int lastReceiptNumber, int zReportNumberFromCP, boolean returned, int priceColumnsValue, List<RealPaymentBean> lastListaPlati, boolean urmeazaMultiTransf);
	
	public String translateTaxRegistrationNumber(TaxRegistrationNumber loger);
	
	public void translateDiagnostic(DataFieldsResponse raspuns);
	
	public void translateCloseNonFiscalReceipt(NumericResponse response);
	
	public void translateGetDateRaspuns(ReadingDateResponse response);
	
	public void translateDebitingCrediting(DebetingCrediting rasp);
	
	public void translateDepartmentReport(LineItemResponse rasp);
	
	public void translateOpenNonFiscalReceipt(CounterResponse rasp);
	
	public void translateItemReport(ByteResponse rasp);
	
	public void translateTaxRateDruingPeriod(TaxDateResponse rasp);
	
	public void translateClosingFiscalReceipt(ReceiptCloseResponse rasp);
	
	public void translateOpeningFiscalReceipt(ReceiptTotalResponse rasp);
	
	public void translateSubtotal(PaymentsResponse rasp);
	
	public void translateTotal(TotalAmountResponse rasp);
	
	public void connected(boolean loger);
	
	public void translateExplainErrResponse(DetailedErrorResponse rasp);
	
	public void saveNewSpeedToFile(int baudRateIndex);
	
	/**
	 * The target path is passed in rather than read from getInitialLogPath, and zReportN is a
	 * boxed Integer, so it can be null.
	 */
	public void writeXZReportTextToDisk(String jsonContentWithHTML, Integer zReportN,String initialLogPath);

	public void initializingSequenceOK();

	public void exportStatusWithActionType(LogerInterfaceMessage msg, String sessionID, String MD5Checksum, String idcui,PopupMode actionType);

	
}
