// Stand-in: kotlin.properties.ObservableProperty under an obfuscated name (the int is the merged-class
// kind); h = afterChange.
package G;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public abstract class V_2 extends ObservableProperty<Object> {
    public V_2(int kind, Object initialValue) {
        super(initialValue);
    }

    public abstract void h(KProperty property, Object oldValue, Object newValue);

    @Override
    protected void afterChange(KProperty<?> property, Object oldValue, Object newValue) {
        h(property, oldValue, newValue);
    }
}
