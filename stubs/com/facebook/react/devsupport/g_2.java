// Stand-in: React Native's dev-support ReactInstanceManager helper under an obfuscated name; nothing
// is called.
package com.facebook.react.devsupport;

public class g_2 {
}
