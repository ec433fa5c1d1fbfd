/*
 * Wraps a Java class for lookups such as ModelProviderImpl.get, which reads javaClass. It also
 * holds a static table from Java type names to Kotlin names, filled once when the class is loaded.
 */
package runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * A class as Kotlin names it. kotlinNames maps the Java names of primitive, boxed and other basic
 * types to Kotlin's ("int" and "java.lang.Integer" to "kotlin.Int").
 */
public final class KotlinClassRef {
    /**
     * Written only in the static initializer; class initialization finishes before any other code
     * can read the table, so readers see it complete.
     */
    public static final Map<String, String> kotlinNames = new HashMap<>();

    static {
        // Each row holds the primitive name, the boxed name and the Kotlin name, in that order.
        final String[][] pairs = {
                {"boolean", "java.lang.Boolean", "kotlin.Boolean"},
                {"char", "java.lang.Character", "kotlin.Char"},
                {"byte", "java.lang.Byte", "kotlin.Byte"},
                {"short", "java.lang.Short", "kotlin.Short"},
                {"int", "java.lang.Integer", "kotlin.Int"},
                {"float", "java.lang.Float", "kotlin.Float"},
                {"long", "java.lang.Long", "kotlin.Long"},
                {"double", "java.lang.Double", "kotlin.Double"},
        };
        // Both Java spellings become keys for the same value. For example, the char row makes
        // get("char") and get("java.lang.Character") both return "kotlin.Char".
        for (String[] pair : pairs) {
            kotlinNames.put(pair[0], pair[2]);
            kotlinNames.put(pair[1], pair[2]);
        }
        // These types have a single Java name each, so they are put one by one. The java.util keys
        // map into kotlin.collections.
        kotlinNames.put("java.lang.Object", "kotlin.Any");
        kotlinNames.put("java.lang.String", "kotlin.String");
        kotlinNames.put("java.lang.CharSequence", "kotlin.CharSequence");
        kotlinNames.put("java.lang.Throwable", "kotlin.Throwable");
        kotlinNames.put("java.lang.Cloneable", "kotlin.Cloneable");
        kotlinNames.put("java.lang.Number", "kotlin.Number");
        kotlinNames.put("java.lang.Comparable", "kotlin.Comparable");
        kotlinNames.put("java.lang.Enum", "kotlin.Enum");
        kotlinNames.put("java.lang.annotation.Annotation", "kotlin.Annotation");
        kotlinNames.put("java.lang.Iterable", "kotlin.collections.Iterable");
        kotlinNames.put("java.util.Collection", "kotlin.collections.Collection");
        kotlinNames.put("java.util.List", "kotlin.collections.List");
        kotlinNames.put("java.util.Set", "kotlin.collections.Set");
        kotlinNames.put("java.util.Map", "kotlin.collections.Map");
    }

    /**
     * ModelProviderImpl casts this to a ViewModel class.
     */
    public final Class<?> javaClass;

    public KotlinClassRef(Class<?> javaClass) {
        this.javaClass = javaClass;
    }
}
