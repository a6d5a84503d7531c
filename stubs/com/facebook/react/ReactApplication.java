// Stand-in: React Native's ReactApplication interface: the application gives the React host.
package com.facebook.react;

public interface ReactApplication {
    ReactHost getReactHost();
}
