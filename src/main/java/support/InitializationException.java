package support;

/**
 * Thrown when an initializer cannot be discovered or created.
 */
public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
