/*
 * Single-method sink that receives log text as a string.
 */
package unnamed;

public interface LogWriter{

    public void log(String s);

}
