// Stand-in: React Native's ReactCookieJarContainer under another name; holds no cookies.
package network;

public class CookieJarContainer {
}
