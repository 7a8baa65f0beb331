/*
 * A callback that receives a ConsumedValue and returns nothing.
 */
package unnamed;

public interface ValueConsumer {
    void accept(ConsumedValue acceptonbject);
}
