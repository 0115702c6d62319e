package com.alvatia.public_classes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LifecycleObserverRegistry {

    public final HashMap<ObserverMethod, LifecycleEvent> observerInfo;
    public final HashMap<LifecycleEvent, List<ObserverMethod>> handlersByEvent;

    public LifecycleObserverRegistry(HashMap<ObserverMethod, LifecycleEvent> observerInfo) {
        // The map is kept by reference, not copied.
        this.observerInfo = observerInfo;

        // Only events with at least one handler get a key, so a lookup for any other event returns
        // null.
        this.handlersByEvent = new HashMap<>();
        // List order follows HashMap iteration order, which is not defined.
        for (Map.Entry<ObserverMethod, LifecycleEvent> entry : observerInfo.entrySet()) {
            LifecycleEvent event = entry.getValue();

            List<ObserverMethod> handlers = handlersByEvent.get(event);
            if (handlers == null) {
                handlers = new ArrayList<>();
                handlersByEvent.put(event, handlers);
            }
            handlers.add(entry.getKey());
        }
    }

    /**
     * Invokes the given handlers on {@code target} in reverse order, passing no arguments,
     * the source, or the source and event depending on each handler's kind.
     * Stops at the first call that fails.
     */
    public static void invokeObservers(List<ObserverMethod> handlers, LifecycleSource source, LifecycleEvent event, Object target) {
        if (handlers == null) {
            return;
        }

        for (int i = handlers.size() - 1; i >= 0; i--) {
            ObserverMethod observer = handlers.get(i);
            Method method = observer.method;
            try {
                // Kinds other than 0, 1 and 2 are skipped without any call.
                int kind = observer.kind;
                if (kind == 0) {
                    method.invoke(target);
                } else if (kind == 1) {
                    method.invoke(target, source);
                } else if (kind == 2) {
                    method.invoke(target, source, event);
                }
            } catch (InvocationTargetException e) {
                // Logs the exception the handler itself threw, not the reflection wrapper.
                ErrorLog.log("Failed to call observer method", e.getCause());
                return;
            } catch (IllegalAccessException e) {
                ErrorLog.report(e);
                return;
            }
        }
    }
}
