/*
 * Callback interface with a single method that receives one String.
 */
package unnamed;

interface StringConsumer
{
    void accept(String s);
}
