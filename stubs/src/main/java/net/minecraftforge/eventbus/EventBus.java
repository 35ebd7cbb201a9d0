// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.eventbus;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
	private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call, Set<Class<?>> misses) {}
	private final List<Listener> listeners = new ArrayList<>();

	// register(Class): its static @SubscribeEvent methods; register(Object): the instance's other ones.
	public void register(Object target) {
		boolean statics = target instanceof Class<?>;
		for (Method m : (statics ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
			SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
			if (s == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
			m.setAccessible(true);
			add(s.priority(), false, m.getParameterTypes()[0], e -> {
				try { m.invoke(statics ? null : target, e); }
				catch (InvocationTargetException x) { throw x.getCause() instanceof RuntimeException r ? r : new RuntimeException(x.getCause()); }
				catch (IllegalAccessException x) { throw new RuntimeException(x); }
			});
		}
	}

	/**
	 * Unlike Forge, which works out the event type of a plain consumer when it is added, this stub
	 * hands the listener every event and, after catching a ClassCastException at the call, skips
	 * that event class from then on.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Consumer<T> consumer) { add(EventPriority.NORMAL, false, null, (Consumer<Event>) consumer); }
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
		add(priority, receiveCanceled, eventType, (Consumer<Event>) consumer);
	}

	private synchronized void add(EventPriority p, boolean rc, Class<?> type, Consumer<Event> call) {
		int i = 0;
		while (i < listeners.size() && listeners.get(i).priority.ordinal() <= p.ordinal()) i++;
		listeners.add(i, new Listener(p, rc, type, call, new HashSet<>()));
	}

	public boolean post(Event event) {
		List<Listener> snapshot;
		synchronized (this) { snapshot = new ArrayList<>(listeners); }
		for (Listener l : snapshot) {
			if (event.isCanceled() && !l.receiveCanceled) continue;
			if (l.type != null) { if (l.type.isInstance(event)) l.call.accept(event); continue; }
			if (l.misses.contains(event.getClass())) continue;
			try { l.call.accept(event); }
			catch (ClassCastException x) {
				StackTraceElement[] st = x.getStackTrace();
				int i = st.length > 1 && st[0].getMethodName().equals("accept") ? 1 : 0;
				if (st.length == 0 || !st[i].getClassName().equals(EventBus.class.getName())) throw x;
				l.misses.add(event.getClass());
			}
		}
		return event.isCanceled();
	}
}
