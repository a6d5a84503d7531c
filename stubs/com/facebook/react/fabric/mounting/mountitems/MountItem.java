// Stand-in: React Native's Fabric MountItem; only its toString is used here.
package com.facebook.react.fabric.mounting.mountitems;

public interface MountItem {
}
