/*
 * Ten baud rates, each constant holding its speed; for example, _3 is 9600.
 */
package unnamed;

public enum BaudRate{
  _0(1200),
  _1(2400),
  _2(4800),
  _3(9600),
  _4(14400),
  _5(19200),
  _6(38400),
  _7(56000),
  _8(57600),
  _9(115200);
  
	int speed;
	BaudRate(int speed){
	this.speed = speed;
}
}
