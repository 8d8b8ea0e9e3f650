package unnamed;

/**
 * Un NumericOption. Implementeaza compararea.
 */
public interface NumericOption extends Comparable {

    /**
     * The displayed text of the option.
     */
    @Override
    String toString();

    /**
     * @return un double sau null daca valoarea nu este numerica.
     */
    Double asDouble();
}
