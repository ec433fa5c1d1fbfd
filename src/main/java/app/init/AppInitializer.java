/*
 * Builds and caches one object per startup component listed in a metadata bundle, creating each
 * component's dependencies before the component itself. getInstance hands out one shared
 * AppInitializer. discoverInitializers picks Initializer classes out of the bundle and passes each
 * one to initializeRecursively. The instances cache and the in-progress set are shared across the
 * whole recursion, so a class reached both directly and as a dependency is created once.
 */
package app.init;

import support.InitializationException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.galvilia.galvilia.R;

public final class AppInitializer {
	
	public static final Object lock = new Object();
	public static volatile AppInitializer instance;
	
	public final Context appContext;
	public final HashSet<Class<? extends Initializer>> discovered;
	public final HashMap<Class<? extends Initializer>, Object> instances;
	
	/**
	 * Double-checked locking on lock with a volatile field: only the first caller's context is
	 * kept, and contexts passed on later calls are ignored.
	 */
	public static AppInitializer getInstance(Context context) {
		if (instance == null) {
			synchronized(lock) {
				if (instance == null) {
					instance = new AppInitializer(context);
				}
			}
		}

		return instance;
	}
	
	public AppInitializer(Context context) {
		appContext = context.getApplicationContext();
		discovered = new HashSet<Class<? extends Initializer>>();
		instances = new HashMap<Class<? extends Initializer>, Object>();
	}
	
	public void discoverInitializers(Bundle metadata) {
		// Only metadata entries whose value equals this string resource are taken. Their keys are
		// read as fully qualified class names, and loaded classes that do not implement
		// Initializer are skipped.
		String targetType = appContext.getString(R.string.androidx_startup);
		try {
			if (metadata != null) {
				HashSet<Class<? extends Initializer>> initializing = new HashSet<Class<? extends Initializer>>();
				for (String key : metadata.keySet()) {
					String metadataValue = metadata.getString(key, null);
					if (targetType.equals(metadataValue)) {						
						Object cls = Class.forName(key);
						if (Initializer.class.isAssignableFrom((Class<?>)cls)) {
							discovered.add((Class<? extends Initializer>) cls);
						}
					}
				}
				
				// Iterate through each initializer and create an 
				// instance of it without initializing the same
				// initializer more than once.
				for (Class<? extends Initializer> aInitializer: discovered) {
					initializeRecursively(aInitializer, initializing);
				}
			}
		} catch (ClassNotFoundException cnf) {
			throw new InitializationException((Throwable) cnf);
		}
	}
	
	/**
	 * Cycle example: A lists B and B lists A. A enters initializing, then B is reached and enters
	 * too, then A is met again and IllegalStateException is thrown. B's catch and then A's catch
	 * each wrap it in InitializationException.
	 */
	public Object initializeRecursively(Class<? extends Initializer> initializer, HashSet<Class<? extends Initializer>> initializing) {
		boolean tracing = Trace.isEnabled();
		try {
			if (tracing) {
				Trace.beginSection(initializer.getSimpleName());
			}
			if (initializing.contains(initializer)) {
				throw new IllegalStateException("Cannot initialize " + initializer.getName() + ". Cycle detected.");
			}
			
			Object result;
			
			if (!instances.containsKey(initializer)) {
				initializing.add(initializer);
				
				try {
					// Needs a no-argument constructor reachable by reflection. Any exception from
					// construction, from dependencies or from create is rethrown as
					// InitializationException.
					Initializer newInstance = initializer.getDeclaredConstructor().newInstance();
					List<Class<?>> initializerDeps = newInstance.dependencies();
					if (!initializerDeps.isEmpty()) {
						for (Class<?> dep : initializerDeps) {
							if (!instances.containsKey(dep)) {
								initializeRecursively((Class<? extends Initializer>) dep, initializing);
							}
						}
					}

					result = newInstance.create(appContext);

					// While a component is still in this set, meeting it again through a
					// dependency is treated as a cycle.
					initializing.remove(initializer);

					instances.put(initializer, result);
				} catch(Throwable t) {
					throw new InitializationException(t);
				}
			} else {
				result = instances.get(initializer);
			}
			
			return result;
		} finally {
			Trace.endSection();
		}
	}
}
