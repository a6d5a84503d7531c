// Stand-in: React Native's ComponentFactory (Fabric); no views are made here.
package com.facebook.react.fabric;

public class ComponentFactory {
}
