package callback;

import android.os.Handler;
import android.os.Message;

import app.view.MultiTypeHolder;

/**
 * Runs a message's Runnable on the holder's main-thread handler; other messages are left to the
 * handler.
 */
public final class MainThreadCallback implements Handler.Callback {
    public final MultiTypeHolder holder;

    public MainThreadCallback(MultiTypeHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.obj instanceof Runnable) {
            ((Runnable) message.obj).run();
            return true;
        }
        return false;
    }
}
