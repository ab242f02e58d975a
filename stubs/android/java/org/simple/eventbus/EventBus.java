// Stand-in for AndroidEventBus (org.simple.eventbus): the tag-based event bus the screens, providers
// and the trace service talk through. An event reaches every registered @Subscriber method whose tag
// matches and whose one parameter type accepts it, always on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
	static final String DEFAULT_TAG = "default_tag";

	private static final EventBus sDefault = new EventBus();

	// Copy-on-write: subscribers register and unregister from several threads and during delivery.
	private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<Subscription>();
	private final CopyOnWriteArrayList<StickyEvent> mStickyEvents = new CopyOnWriteArrayList<StickyEvent>();

	public static EventBus getDefault() {
		return sDefault;
	}

	public synchronized void register(Object subscriber) {
		// A second register of the same object adds nothing (CurrentOrderActivity registers in
		// onCreate and again through registerSticky).
		for (Subscription s : mSubscriptions) {
			if (s.subscriber == subscriber) {
				return;
			}
		}
		// Private handlers of superclasses count too; framework classes carry no @Subscriber.
		for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Subscriber annotation = m.getAnnotation(Subscriber.class);
				if (annotation != null && m.getParameterTypes().length == 1) {
					m.setAccessible(true);
					mSubscriptions.add(new Subscription(subscriber, m, annotation.tag()));
				}
			}
		}
	}

	// Sticky events are always posted to the main looper, as AndroidEventBus's main-thread handler
	// does: a screen registering in onCreate gets them after onCreate has built its views.
	public void registerSticky(Object subscriber) {
		register(subscriber);
		for (StickyEvent sticky : mStickyEvents) {
			List<Subscription> targets = find(subscriber, sticky.event(), sticky.tag());
			if (!targets.isEmpty()) {
				onMain(() -> invoke(targets, sticky.event()));
			}
		}
	}

	public synchronized void unregister(Object subscriber) {
		mSubscriptions.removeIf(s -> s.subscriber == subscriber);
	}

	public void post(Object event) {
		post(event, DEFAULT_TAG);
	}

	// Posted from another thread, the handlers run later on the main thread.
	public void post(Object event, String tag) {
		List<Subscription> targets = find(null, event, tag);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invoke(targets, event);
		} else if (!targets.isEmpty()) {
			onMain(() -> invoke(targets, event));
		}
	}

	public void postSticky(Object event, String tag) {
		mStickyEvents.addIfAbsent(new StickyEvent(event, tag));
		post(event, tag);
	}

	public void removeStickyEvent(Class<?> type, String tag) {
		mStickyEvents.removeIf(sticky -> sticky.tag().equals(tag) && type.isInstance(sticky.event()));
	}

	// The matching subscriptions of one subscriber, or of all when subscriber is null.
	private List<Subscription> find(Object subscriber, Object event, String tag) {
		List<Subscription> targets = new ArrayList<Subscription>();
		for (Subscription s : mSubscriptions) {
			if ((subscriber == null || s.subscriber == subscriber) && s.tag.equals(tag)
					&& s.type.isInstance(event)) {
				targets.add(s);
			}
		}
		return targets;
	}

	private static void onMain(Runnable delivery) {
		new Handler(Looper.getMainLooper()).post(delivery);
	}

	private void invoke(List<Subscription> targets, Object event) {
		for (Subscription s : targets) {
			// Skipped when it was unregistered meanwhile (e.g. by an earlier handler).
			if (!mSubscriptions.contains(s)) {
				continue;
			}
			try {
				s.method.invoke(s.subscriber, event);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static final class Subscription {
		final Object subscriber;
		final Method method;
		final String tag;
		final Class<?> type;

		Subscription(Object subscriber, Method method, String tag) {
			this.subscriber = subscriber;
			this.method = method;
			this.tag = tag;
			this.type = method.getParameterTypes()[0];
		}
	}

	// Equal tag and equal event make the same sticky event: it is kept once.
	private record StickyEvent(Object event, String tag) {
	}
}
