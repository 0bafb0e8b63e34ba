// Stand-in for the game client's event bus: hands each posted event to the matching @Subscribe methods.
package net.runelite.client.eventbus;

import gg.normetro.client.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private record Subscriber(Object target, Method method) {
    }

    private final List<Subscriber> subscribers = new ArrayList<>();

    /** Registers the @Subscribe methods of the object's class and its superclasses, private ones too. */
    public void register(Object target) {
        if (subscribers.stream().anyMatch(s -> s.target == target)) {
            return;
        }
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // A method with another parameter count is skipped silently; RuneLite's bus
                // rejects it with an exception.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method));
                }
            }
        }
    }

    public void unregister(Object target) {
        subscribers.removeIf(s -> s.target == target);
    }

    /** Calls each subscriber whose parameter takes the event; what one throws is logged, not rethrown. */
    public void post(Object event) {
        for (Subscriber subscriber : List.copyOf(subscribers)) {
            // A subscriber whose parameter is a supertype of the event also gets it; RuneLite
            // matches only the event's exact class.
            if (!subscriber.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                subscriber.method.invoke(subscriber.target, event);
            } catch (InvocationTargetException e) {
                Log.failure(subscriber.method.getDeclaringClass().getSimpleName() + "." + subscriber.method.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
