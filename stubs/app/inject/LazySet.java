// Stand-in: Firebase components' LazySet under another name: providers wait in providers until the
// values are made.
package app.inject;

import app.provider.Provider;

import java.util.HashSet;
import java.util.Set;

public class LazySet {
    public final Set<Provider> providers = new HashSet<>();
    public volatile Set<Object> values;
}
