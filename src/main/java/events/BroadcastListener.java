package events;

/**
 * Told of each broadcast that a kind 0 TaggedReceiver gets.
 */
public interface BroadcastListener {
    void onBroadcast();
}
