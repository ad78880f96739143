/*
 * Adapts any object whose methods carry @OnLifecycleEvent into a GenericLifecycleObserver by using
 * reflection. On construction, getInfo scans the target's class, its superclasses and its
 * interfaces once. It checks each annotated method's parameters and event, then caches the result
 * per class in a static map shared by all instances. onStateChanged looks up the handlers for the
 * incoming event and then those for ON_ANY. invokeCallbacks calls each one on the wrapped object
 * with zero, one or two arguments, chosen by its call type.
 */
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {

    /**
     * Filled lazily by getInfo and never cleared. It is keyed by every class and interface
     * visited, supertypes such as Object included, so later observers of the same type skip the
     * scan.
     */
    static final Map<Class<? extends Object>, CallbackInfo> sInfoCache = new HashMap<>();
    private final Object mWrapped;

    private final CallbackInfo mInfo;

    ReflectiveGenericLifecycleObserver(Object target) {
        this.mWrapped = target;
        // Resolved eagerly, so an invalid annotation throws IllegalArgumentException when the
        // observer is created rather than on the first event.
        this.mInfo = getInfo(target.getClass());
    }

    private static CallbackInfo getInfo(Class<? extends Object> klass) {
        CallbackInfo info = sInfoCache.get(klass);
        // On a cache miss, inherited handlers are merged first and this class's own come after, so
        // redeclarations are checked against what the supertypes already registered.
        if (info == null) {
            Class superclass = klass.getSuperclass();
            Map<MethodReference, Lifecycle.Event> handlerToState = new HashMap<>();
            if (superclass != null) {
                CallbackInfo superInfo = getInfo(superclass);
                if (superInfo != null) {
                    // Superclass entries are copied without verification because they were already
                    // checked when that class was scanned.
                    handlerToState.putAll(superInfo.mHandlerToEvent);
                }
            }

            Class interfaces[] = klass.getInterfaces();
            for (Class intf : interfaces) {
                for (Map.Entry<MethodReference, Lifecycle.Event> entry : getInfo(intf)
                        .mHandlerToEvent.entrySet()) {
                    // Interface handlers go through verifyAndPutHandler, so an interface that maps
                    // a method to a different event than the superclass does causes a failure.
                    verifyAndPutHandler(handlerToState, entry.getKey(), entry.getValue(), klass);
                }
            }

            // getDeclaredMethods covers this class only, private methods included; inherited
            // methods arrived through the steps above.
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
                    // The parameter type must be LifecycleOwner or one of its supertypes, such as
                    // Object, so that the source can be passed in.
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
                    // Example: foo(LifecycleOwner, Lifecycle.Event) annotated ON_START throws
                    // here, while the same method annotated ON_ANY gets call type 2 and receives
                    // the actual event.
                    if (event != Lifecycle.Event.ON_ANY) {
                        throw new IllegalArgumentException(
                                "Second arg is supported only for ON_ANY value");
                    }
                    callType = 2;
                }
                // Checked after the first two parameters, so a three-parameter method whose first
                // two types are valid still fails here.
                if(params.length > 2) {
                    throw new IllegalArgumentException(
                            "cannot have more than 2 params");
                }
                MethodReference observerMethod = new MethodReference(callType, method);
                verifyAndPutHandler(handlerToState, observerMethod, event, klass);
            }
            info = new CallbackInfo(handlerToState);
            sInfoCache.put(klass, info);
        }
        return info;
    }

    private void invokeCallbacks(List<MethodReference> handlers, LifecycleOwner source,
                   Lifecycle.Event event) {
        if (handlers == null) {
            return;
        }
        // Walks the list from last to first; the list order comes from HashMap iteration in
        // CallbackInfo, not from declaration order.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            MethodReference handler = handlers.get(i);
            try {
                switch (handler.mCallType) {
                    case 0:
                        handler.mMethod.invoke(mWrapped);
                        break;
                    case 1:
                        handler.mMethod.invoke(mWrapped, source);
                        break;
                    case 2:
                        handler.mMethod.invoke(mWrapped, source, event);
                        break;
                }
            } catch (InvocationTargetException e) {
                // Reports the handler's own exception as the cause instead of the reflection
                // wrapper.
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void verifyAndPutHandler(Map<MethodReference, Lifecycle.Event> handlerToState, MethodReference observerMethod, Lifecycle.Event event, Class<?> klass) {
        Lifecycle.Event currentEvent = handlerToState.get(observerMethod);
        // MethodReference equality uses only the name and call type, so a subclass method that
        // redeclares an inherited handler matches that entry; a different event for it is an
        // error.
        if (currentEvent != null && event != currentEvent) {
            final Method method = observerMethod.mMethod;
            throw new IllegalArgumentException("Method " + method.getName() + " in "
                    + klass.getName() + " already declared with different"
                    + " @OnLifecycleEvent value: previous"
                    + " value " + currentEvent + ", new value "
                    + event);
        }
        // When the event matches, the inherited key stays; invoking that Method on a non-private
        // method still reaches the override, because reflective calls on instance methods dispatch
        // virtually.
        if (currentEvent == null) {
            handlerToState.put(observerMethod, event);
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        CallbackInfo info = this.mInfo;
        // Handlers for the specific event run before the ON_ANY handlers, and both groups receive
        // the actual event.
        invokeCallbacks(info.mEventToHandlers.get(event), source, event);
        invokeCallbacks(info.mEventToHandlers.get(Lifecycle.Event.ON_ANY), source, event);
    }

    /**
     * Handler info for one class. `mHandlerToEvent` maps each handler to its event, and
     * `mEventToHandlers` is the inverse, grouping handlers by event.
     */
    static final class CallbackInfo {

        final Map<MethodReference, Lifecycle.Event> mHandlerToEvent;
        final Map<Lifecycle.Event, List<MethodReference>> mEventToHandlers;

        CallbackInfo(Map<MethodReference, Lifecycle.Event> handlerToState) {
            this.mHandlerToEvent = handlerToState;
            this.mEventToHandlers = new HashMap<>();

            // Inverts the map; each handler lands in exactly one list, since each key holds a
            // single event.
            for (Map.Entry<MethodReference, Lifecycle.Event> entry : handlerToState.entrySet()) {
                Lifecycle.Event event = entry.getValue();
                List<MethodReference> methodReferences = mEventToHandlers.get(event);
                if (methodReferences == null) {
                    methodReferences = new ArrayList<MethodReference>();
                    mEventToHandlers.put(event, methodReferences);
                }
                methodReferences.add(entry.getKey());
            }
        }
    }

    static final class MethodReference {
        final Method mMethod;
        final int mCallType;

        /**
         * `mCallType` is the call type. The switch in invokeCallbacks only knows 0, 1 and 2.
         */
        MethodReference(int callType, Method method) {
            this.mCallType = callType;
            this.mMethod = method;
            // Lets private and package-private handlers be invoked from invokeCallbacks without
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
                    MethodReference other = (MethodReference)o;
                    // Ignores the declaring class and parameter types, so overrides anywhere in
                    // the hierarchy count as one handler.
                    result = mCallType == other.mCallType && mMethod.getName().equals(other.mMethod.getName());
                }
            } else {
                result = true;
            }
            return result;
        }

        @Override
        public final int hashCode() {
            // Built from the same two fields that equals compares, which keeps the hash consistent
            // with equals.
            return 31 * mCallType + mMethod.getName().hashCode();
        }
    }

}
