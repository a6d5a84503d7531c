// Stand-in: React Native's BlobModule; no member is called.
package com.facebook.react.modules.blob;

public class BlobModule {
}
