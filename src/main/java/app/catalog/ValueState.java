/*
 * Pairs a fixed value with a mutable done flag that starts false.
 */
package app.catalog;

public final class ValueState {
    public final Object value;
    public boolean done;

    public ValueState(Object obj) {
        this.value = obj;
    }
}
