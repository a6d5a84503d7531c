// Stand-in: React Native's EventDispatcher; a = dispatchEvent.
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
    void a(Object event);
}
