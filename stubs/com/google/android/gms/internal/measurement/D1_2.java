// Stand-in: React Native's linear-gradient Direction under an obfuscated name; VerticalGradient
// (an angle) and DirectionalGradient (a keyword) are its two forms.
package com.google.android.gms.internal.measurement;

public abstract class D1_2 {
}
