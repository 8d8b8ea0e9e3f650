package ro.ixsanix.clienti;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks a Romanian CNP: 13 digits SAAMMZZJJNNNC, a sex/century digit 1-9, a real birth date, a
 * county code 01-52 or 70 (or 80-83 for the old Bucharest sectors) and the control digit computed
 * with the key 279146358279.
 */
public class CnpVerificationRealImpl implements CnpVerificationInterface {

	private static final int[] KEY = { 2, 7, 9, 1, 4, 6, 3, 5, 8, 2, 7, 9 };

	public CnpVerificationRealImpl() {
	}

	@Override
	public String verifyCNP(String cnp) {
		if (cnp == null) {
			return "CNP-ul lipseste";
		}
		cnp = cnp.trim();
		if (cnp.length() != 13) {
			return "CNP-ul trebuie sa aiba 13 cifre";
		}
		int[] d = new int[13];
		for (int i = 0; i < 13; i++) {
			char c = cnp.charAt(i);
			if (c < '0' || c > '9') {
				return "CNP-ul trebuie sa contina doar cifre";
			}
			d[i] = c - '0';
		}
		if (d[0] == 0) {
			return "Prima cifra a CNP-ului (sexul) este invalida";
		}
		int year = d[1] * 10 + d[2];
		int month = d[3] * 10 + d[4];
		int day = d[5] * 10 + d[6];
		switch (d[0]) {
		case 1:
		case 2:
			year += 1900;
			break;
		case 3:
		case 4:
			year += 1800;
			break;
		case 5:
		case 6:
			year += 2000;
			break;
		default:
			// 7, 8 and 9 are residents and foreigners; the century is not coded
			year += 1900;
			break;
		}
		if (month < 1 || month > 12) {
			return "Luna nasterii din CNP este invalida";
		}
		Calendar cal = new GregorianCalendar(year, month - 1, 1);
		if (day < 1 || day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return "Ziua nasterii din CNP este invalida";
		}
		int county = d[7] * 10 + d[8];
		if (!((county >= 1 && county <= 52) || county == 70 || (county >= 80 && county <= 83))) {
			return "Codul judetului din CNP este invalid";
		}
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			sum += d[i] * KEY[i];
		}
		int control = sum % 11;
		if (control == 10) {
			control = 1;
		}
		if (control != d[12]) {
			return "Cifra de control a CNP-ului este gresita";
		}
		return null;
	}
}
