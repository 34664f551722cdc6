// Stand-in for Forge's event bus implementation: calls @SubscribeEvent methods and lambda listeners by event type and priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** Kept sorted by priority; listeners of equal priority keep their registration order. */
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean statics = target instanceof Class<?>;
        List<Method> methods = new ArrayList<>();
        for (Class<?> type = statics ? (Class<?>) target : target.getClass(); type != null && type != Object.class;
                type = statics ? null : type.getSuperclass()) {
            Method[] declared = type.getDeclaredMethods();
            Arrays.sort(declared, Comparator.comparing(Method::getName));
            for (Method method : declared) {
                if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                    continue;
                }
                if (Modifier.isStatic(method.getModifiers()) != statics) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method + (statics
                            ? " must be static: a class was registered" : " must not be static: an instance was registered"));
                }
                if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event argument");
                }
                methods.add(method);
            }
        }
        Object receiver = statics ? null : target;
        for (Method method : methods) {
            method.setAccessible(true);
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            add(new MethodListener(annotation.priority(), receiver, method));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        // Forge resolves the listener's event type from its generic parameter when it is added and
        // throws if it cannot; this stub learns the type by trial on delivery instead.
        add(new ConsumerListener(listener));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Once an event is cancelled, every later listener is skipped here, while Forge still
            // delivers it to handlers marked @SubscribeEvent(receiveCanceled = true).
            if (event.isCanceled()) {
                continue;
            }
            listener.deliver(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    private void add(Listener listener) {
        int index = listeners.size();
        while (index > 0 && listeners.get(index - 1).priority.ordinal() > listener.priority.ordinal()) {
            index--;
        }
        listeners.add(index, listener);
    }

    private abstract static class Listener {
        final EventPriority priority;

        Listener(EventPriority priority) {
            this.priority = priority;
        }

        abstract void deliver(Event event);
    }

    private static final class MethodListener extends Listener {
        private final Object receiver;
        private final Method method;

        MethodListener(EventPriority priority, Object receiver, Method method) {
            super(priority);
            this.receiver = receiver;
            this.method = method;
        }

        @Override
        void deliver(Event event) {
            if (!method.getParameterTypes()[0].isInstance(event)) {
                return;
            }
            // Forge hands a listener's exception to the bus's IEventExceptionHandler before
            // rethrowing it; this stub has no such handler and rethrows the unwrapped cause
            // directly.
            try {
                method.invoke(receiver, event);
            } catch (InvocationTargetException exception) {
                Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (cause instanceof Error error) {
                    throw error;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

    /**
     * A lambda or method reference does not tell its parameter type, so the first event of each
     * class is tried: if the listener's own argument cast fails (a ClassCastException raised before
     * any of the listener's code ran), that event class is remembered as not accepted.
     */
    private static final class ConsumerListener extends Listener {
        private final Consumer<Event> consumer;
        private final Map<Class<?>, Boolean> accepts = new HashMap<>();

        @SuppressWarnings("unchecked")
        ConsumerListener(Consumer<? extends Event> consumer) {
            super(EventPriority.NORMAL);
            this.consumer = (Consumer<Event>) consumer;
        }

        @Override
        void deliver(Event event) {
            Boolean known = accepts.get(event.getClass());
            if (Boolean.FALSE.equals(known)) {
                return;
            }
            try {
                consumer.accept(event);
                accepts.put(event.getClass(), Boolean.TRUE);
            } catch (ClassCastException exception) {
                if (known == null && thrownByArgumentCast(exception)) {
                    accepts.put(event.getClass(), Boolean.FALSE);
                    return;
                }
                throw exception;
            }
        }

        private boolean thrownByArgumentCast(ClassCastException exception) {
            String consumerClass = consumer.getClass().getName();
            for (StackTraceElement frame : exception.getStackTrace()) {
                String className = frame.getClassName();
                if (className.startsWith(EventBus.class.getName())) {
                    return true;
                }
                boolean proxyFrame = className.contains("$$Lambda")
                        || className.equals(consumerClass) && frame.getMethodName().equals("accept");
                if (!proxyFrame) {
                    return false;
                }
            }
            return false;
        }
    }
}
