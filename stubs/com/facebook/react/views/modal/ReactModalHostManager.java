// Stand-in: React Native's ReactModalHostManager; b = its request-close handler (dispatches the
// request-close event), which sends nothing here.
package com.facebook.react.views.modal;

import com.facebook.react.uimanager.L_2;
import com.facebook.react.uimanager.events.EventDispatcher;

public class ReactModalHostManager {
    public static void b(EventDispatcher dispatcher, L_2 context, j3.f_2 view, b.j_2 backEvent) {
    }
}
