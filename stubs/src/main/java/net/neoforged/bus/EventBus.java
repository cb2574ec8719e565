// Stand-in for the loader's class net.neoforged.bus.EventBus, written from the mod's calls.
package net.neoforged.bus;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

/** A small synchronous event bus: listeners run in priority order, then in the order they were added. */
public class EventBus implements IEventBus {
	private final String name;
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private final Map<Class<?>, Listener[]> cache = new ConcurrentHashMap<>();
	private long sequence;

	public EventBus(String name) {
		this.name = name;
	}

	public EventBus() {
		this("bus");
	}

	private static final class Listener {
		final Class<?> type; // null: learned on first matching call
		final EventPriority priority;
		final boolean receiveCanceled;
		final Consumer<Event> call;
		final Object owner;
		final long order;
		final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();

		Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Object owner, long order) {
			this.type = type;
			this.priority = priority;
			this.receiveCanceled = receiveCanceled;
			this.call = call;
			this.owner = owner;
			this.order = order;
		}
	}

	private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Object owner) {
		listeners.add(new Listener(type, priority, receiveCanceled, call, owner, sequence++));
		cache.clear();
	}

	private Listener[] listenersFor(Class<?> eventClass) {
		return cache.computeIfAbsent(eventClass, c -> {
			List<Listener> out = new ArrayList<>();
			for (Listener l : listeners)
				if (l.type == null || l.type.isAssignableFrom(c))
					out.add(l);
			out.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.order));
			return out.toArray(new Listener[0]);
		});
	}

	@Override
	public <T extends Event> T post(T event) {
		for (Listener l : listenersFor(event.getClass())) {
			if (!l.receiveCanceled && event instanceof ICancellableEvent && event.isCanceledInternal())
				continue;
			if (l.type == null) {
				if (l.rejected.contains(event.getClass()))
					continue;
				try {
					l.call.accept(event);
				} catch (ClassCastException e) {
					StackTraceElement[] st = e.getStackTrace();
					// A ClassCastException whose top frame is this bus or a lambda class is taken
					// as the listener's own cast rejecting this event class, which is then
					// remembered and skipped; any other ClassCastException comes from the handler
					// and is rethrown.
					if (st.length > 0 && (st[0].getClassName().equals(EventBus.class.getName()) || st[0].getClassName().contains("$$Lambda"))) {
						l.rejected.add(event.getClass());
						continue;
					}
					throw e;
				}
			} else {
				l.call.accept(event);
			}
		}
		return event;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Consumer<T> listener) {
		// Registers with no event type, unlike NeoForge, which reads the type from the consumer;
		// here the listener is offered every event, and post skips an event class for it once the
		// cast fails.
		add(null, EventPriority.NORMAL, false, e -> listener.accept((T) e), listener);
	}

	@Override
	public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
		addListener(EventPriority.NORMAL, false, eventType, listener);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> listener) {
		addListener(priority, false, eventType, listener);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
		add(eventType, priority, receiveCanceled, e -> listener.accept(eventType.cast(e)), listener);
	}

	/** Registers a class's static, or an object's instance, {@code @SubscribeEvent} methods by their parameter type. */
	@Override
	public void register(Object target) {
		boolean isClass = target instanceof Class<?>;
		Class<?> cls = isClass ? (Class<?>) target : target.getClass();
		for (Method m : cls.getDeclaredMethods()) {
			SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
			if (ann == null || Modifier.isStatic(m.getModifiers()) != isClass)
				continue;
			if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event parameter");
			registerMethod(m, isClass ? null : target, ann.priority(), ann.receiveCanceled());
		}
	}

	/** Registers one handler method (static when {@code instance} is null). */
	public void registerMethod(Method m, Object instance, EventPriority priority, boolean receiveCanceled) {
		MethodHandle handle;
		try {
			m.setAccessible(true);
			handle = MethodHandles.lookup().unreflect(m);
			if (instance != null)
				handle = handle.bindTo(instance);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("Cannot access event handler " + m, e);
		}
		final MethodHandle h = handle.asType(handle.type().changeParameterType(0, Object.class).changeReturnType(void.class));
		Consumer<Event> call = e -> {
			try {
				h.invokeExact((Object) e);
			} catch (RuntimeException | Error ex) {
				throw ex;
			} catch (Throwable t) {
				throw new RuntimeException(t);
			}
		};
		add(m.getParameterTypes()[0], priority, receiveCanceled, call, instance != null ? instance : m.getDeclaringClass());
	}

	@Override
	public synchronized void unregister(Object target) {
		listeners.removeIf(l -> l.owner == target);
		cache.clear();
	}

	@Override
	public void start() {
	}

	@Override
	public String toString() {
		return "EventBus[" + name + "]";
	}
}
