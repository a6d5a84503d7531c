/*
 * Adapts a two-argument Kotlin function to one of two handlers chosen by mode. Mode 0 passes an
 * event name and map, along with the two stored objects, to ArtVpnNativeModule.dispatchEvent and
 * returns its result. Any other mode reads the arguments as an id and a MenuItem. It handles the
 * press through the first stored object or through a React Native EventDispatcher, and then
 * returns Unit.
 */
package app.journal;

import android.view.MenuItem;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BridgeInvoker implements Function2 {
    public final int mode;

    /**
     * The types of first and second are fixed only by the branch that reads them. If one does not
     * match mode, invoke fails with a ClassCastException.
     */
    public BridgeInvoker(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2){
        switch (this.mode){
            case 0:
                return ArtVpnNativeModule.dispatchEvent((ArtVpnNativeModule) this.first,
                        (VpnTraceContext) this.second,
                        (String) p1,
                        (Map) p2);
            default: {
                t6.h screens = (t6.h) this.first;
                t6.c_2 header = (t6.c_2) this.second;
                String id = (String) p1;
                MenuItem menuItem = (MenuItem) p2;
                // Checkable items never emit an event in this branch. The follow-up call runs only
                // when the first call returns a non-null id.
                if (menuItem.isCheckable()) {
                    String checkedId = screens.z(header.getToolbar(), id, null);
                    if (checkedId != null) {
                        screens.A(header.getToolbar(), checkedId);
                    }
                } else {
                    // When the target is null, nothing is emitted and the call still returns Unit.
                    u6.h target = screens.A;
                    if (target != null) {
                        V.g_2 emitter = ((u6.c_2) target).getEventEmitter$react_native_screens_release();
                        ((EventDispatcher) emitter.c)
                                .a(new j6.f_2(com.facebook.react.uimanager.T_2.h((ReactContext) emitter.b), emitter.a_5, 5, id));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public final Object first;
    public final Object second;
}
