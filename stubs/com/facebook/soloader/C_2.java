// Stand-in: SoLoader's DSO source (obfuscated name), only named as a type by RelayResource.
package com.facebook.soloader;

public class C_2 {
}
