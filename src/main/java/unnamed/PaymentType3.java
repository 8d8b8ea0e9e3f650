/*
 * Pairs each payment kind with a name and a one-character type code.
 */
package unnamed;

public enum PaymentType3 {
	Cash("Cash", 'P'),
	CreditCard("CreditCard", 'N'),
	DebitCard("DebitCard", 'C'),
	Check("Check", 'D'),
	Voucher("Voucher", 'I'),
	Coupon("Coupon", 'J');
private String name;
private char type;
PaymentType3(String name, char type){
	this.name = name;
	this.type = type;
}
};
