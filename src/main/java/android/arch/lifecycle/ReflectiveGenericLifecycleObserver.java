package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {

    /**
     * Cache of handler info per class. Each class is scanned once, and the scan of its superclass
     * and interfaces is reused.
     */
    static final Map<Class<? extends Object>, a> a_3 = new HashMap<>();
    private final Object b;

    private final a c;

    ReflectiveGenericLifecycleObserver(Object target) {
        this.b = target;
        this.c = a(target.getClass());
    }

    /**
     * Builds the handler info for a class. The superclass comes first, then the interfaces, then
     * the class's own declared methods. The same name declared with a different event throws
     * IllegalArgumentException.
     */
    private static a a(Class<? extends Object> klass) {
        a info = a_3.get(klass);
        if (info == null) {
            Class superclass = klass.getSuperclass();
            Map<b, Lifecycle.Event> handlerToState = new HashMap<>();
            if (superclass != null) {
                a superInfo = a(superclass);
                if (superInfo != null) {
                    // Superclass entries are copied without a check. Later interface and own
                    // entries are checked against them.
                    handlerToState.putAll(superInfo.b);
                }
            }

            Class interfaces[] = klass.getInterfaces();
            for (Class intf : interfaces) {
                for (Map.Entry<b, Lifecycle.Event> entry : a(intf)
                        .b.entrySet()) {
                    a(handlerToState, entry.getKey(), entry.getValue(), klass);
                }
            }

            Method[] methods = klass.getDeclaredMethods();
            for (Method method : methods) {
                OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
                if (annotation == null) {
                    continue;
                }
                // Allowed parameter lists are (), (holder) and (holder, ON_ANY event). The first
                // parameter must be a supertype of LifecycleOwner.
                Class<?>[] params = method.getParameterTypes();
                // 0: no arguments, 1: the holder, 2: the holder and the event
                int callType = 0;

                if (params.length > 0) {
                    if (!params[0].isAssignableFrom(LifecycleOwner.class)) {
                        throw new IllegalArgumentException(
                                "invalid parameter type. Must be one and instanceof LifecycleOwner");
                    }
                    callType = 1;
                }
                Lifecycle.Event event = annotation.value();

                if (params.length > 1) {
                    if (!params[1].isAssignableFrom(Lifecycle.Event.class)) {
                        throw new IllegalArgumentException(
                                "invalid parameter type. second arg must be an event");
                    }
                    if (event != Lifecycle.Event.ON_ANY) {
                        throw new IllegalArgumentException(
                                "Second arg is supported only for ON_ANY value");
                    }
                    callType = 2;
                }
                if(params.length > 2) {
                    throw new IllegalArgumentException(
                            "cannot have more than 2 params");
                }
                // Keys match by call type and method name. An override of a superclass handler
                // finds the existing entry, so it stays a single handler.
                b observerMethod = new b(callType, method);
                a(handlerToState, observerMethod, event, klass);
            }
            info = new a(handlerToState);
            a_3.put(klass, info);
        }
        return info;
    }

    private void a(List<b> handlers, LifecycleOwner source,
                   Lifecycle.Event event) {
        // Not every event has a list, so null means there is nothing to call.
        if (handlers == null) {
            return;
        }
        // The order of handlers within one event is not the order of declaration, because the
        // lists are built by iterating a HashMap.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            b handler = handlers.get(i);
            try {
                switch (handler.a) {
                    case 0:
                        // Method.invoke dispatches virtually, so a superclass Method still runs
                        // the subclass override.
                        handler.b.invoke(b);
                        break;
                    case 1:
                        handler.b.invoke(b, source);
                        break;
                    case 2:
                        handler.b.invoke(b, source, event);
                        break;
                }
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the handler's own exception becomes the cause.
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void a(Map<b, Lifecycle.Event> handlerToState, b observerMethod, Lifecycle.Event event, Class<?> klass) {
        Lifecycle.Event currentEvent = handlerToState.get(observerMethod);
        // The same handler with the same event is ignored. A different event fails fast.
        if (currentEvent != null && event != currentEvent) {
            final Method method = observerMethod.b;
            throw new IllegalArgumentException("Method " + method.getName() + " in "
                    + klass.getName() + " already declared with different"
                    + " @OnLifecycleEvent value: previous"
                    + " value " + currentEvent + ", new value "
                    + event);
        }
        if (currentEvent == null) {
            handlerToState.put(observerMethod, event);
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        a info = this.c;
        a(info.a.get(event), source, event);
        a(info.a.get(Lifecycle.Event.ON_ANY), source, event);
    }

    /**
     * Handler info for one class. `b` maps each handler to its event, and `a` is the inverse,
     * grouping handlers by event.
     */
    static final class a {

        final Map<b, Lifecycle.Event> b;
        final Map<Lifecycle.Event, List<b>> a;

        a(Map<b, Lifecycle.Event> handlerToState) {
            this.b = handlerToState;
            this.a = new HashMap<>();

            for (Map.Entry<b, Lifecycle.Event> entry : handlerToState.entrySet()) {
                Lifecycle.Event event = entry.getValue();
                List<b> methodReferences = a.get(event);
                if (methodReferences == null) {
                    methodReferences = new ArrayList<b>();
                    a.put(event, methodReferences);
                }
                methodReferences.add(entry.getKey());
            }
        }
    }

    static final class b {
        final Method b;
        final int a;

        /**
         * `a` is the call type. The switch in dispatch only knows 0, 1 and 2.
         */
        b(int callType, Method method) {
            this.a = callType;
            this.b = method;
            // Lets private and package-private handlers be invoked. Without it, invoke throws
            // IllegalAccessException.
            method.setAccessible(true);
        }

        @Override
        public final boolean equals(Object o) {
            boolean result;
            if (this != o) {
                if (o == null || getClass() != o.getClass()) {
                    result = false;
                } else {
                    b other = (b)o;
                    result = a == other.a && b.getName().equals(other.b.getName());
                }
            } else {
                result = true;
            }
            return result;
        }

        @Override
        public final int hashCode() {
            // Uses the same fields as equals, so equal keys hash alike. Example: call type 1 gives
            // 31 + name.hashCode().
            return 31 * a + b.getName().hashCode();
        }
    }

}
