package observers;

import androidx.lifecycle.Observer;

import app.catalog.ValueState;

import kotlin.jvm.functions.Function1;

/**
 * Hands a state's value to its action once: a state seen again, as after the observer is attached
 * anew, is marked done and skipped.
 */
public final class StateObserver implements Observer<ValueState> {
    public final Function1<Object, ?> action;

    public StateObserver(Function1<Object, ?> action) {
        this.action = action;
    }

    @Override
    public void onChanged(ValueState state) {
        if (state != null && !state.done) {
            state.done = true;
            action.invoke(state.value);
        }
    }
}
