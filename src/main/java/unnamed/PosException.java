/*
 * Checked exception carrying only a string code, read back with getCode.
 */
package unnamed;

public final class PosException extends Exception{

	private String code;

	public PosException(String code){
		this.code = code;
		
	}

	public String getCode(){
		return code;
	}
	
}
