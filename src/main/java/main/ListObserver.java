package main;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Hands each value it observes to its action.
 */
public final class ListObserver implements Observer<Object> {
    public final Function1<Object, ?> action;

    public ListObserver(Function1<Object, ?> action) {
        this.action = action;
    }

    @Override
    public void onChanged(Object value) {
        action.invoke(value);
    }
}
