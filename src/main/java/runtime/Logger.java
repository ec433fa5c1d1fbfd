package runtime;

/**
 * Gives Kotlin-style references to Java classes.
 */
public final class Logger {
    private Logger() {
    }

    public static KotlinClassRef classReference(Class<?> javaClass) {
        return new KotlinClassRef(javaClass);
    }
}
