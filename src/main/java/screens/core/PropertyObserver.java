/*
 * Runs an action from h(property, oldValue, newValue) when an observed property changes, picking
 * the action by kind and casting owner to the type that kind expects. Each constructor hands V_2
 * an initial value along with the kind; kinds 0, 2, 3 and 5 have their own constructors, and
 * others use the generic one with a null initial value. Every kind except 4 acts only when old and
 * new values differ.
 */
package screens.core;

import G.V_2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.lang.ref.Reference;
import java.util.Objects;

import r6.u_2;

/** Observer of a property that updates its owner when the property value changes. */
public final class PropertyObserver extends V_2 {

  public final int kind;

  public PropertyObserver(int kind, Object owner) {
    super(6, null);
    this.kind = kind;
    this.owner = owner;
  }

  /**
   * Starts at Boolean.FALSE so the first change already has a non-null old value to unbox.
   */
  public PropertyObserver(ScreenStack container) {
    super(6, Boolean.FALSE);
    this.kind = 0;
    this.owner = container;
  }

  @Override
  public void h(kotlin.reflect.KProperty property, Object oldValue, Object newValue) {

    switch (kind) {
      case 0:
        {
          ScreenStack screenStack = (ScreenStack) owner;
          // Both values are unboxed, so neither may be null. On a real change the pending
          // transition is cleared and the stack marked invalidated before refresh is posted, so
          // refresh runs on a later pass after both are set.
          if (((Boolean) newValue).booleanValue() != ((Boolean) oldValue).booleanValue()) {
            screenStack.setPendingTransition(null);
            screenStack.getInvalidationFlags$react_native_screens_release().invalidated = true;
            screenStack.post(
                new ViewRunnable(screenStack, 0));
          }
        }
        return;
      case 1:
        {
          Integer color = (Integer) newValue;
          if (!Objects.equals(color, (Integer) oldValue)) {
            View view = ((D6.b_2) owner).e;
            // A null color removes the background.
            view.setBackground(color != null ? new ColorDrawable(color) : null);
          }
        }
        return;
      case 2:
        if (!Objects.equals(oldValue, newValue)) {
          X2.c_2 drawable = (X2.c_2) owner;
          // Sets m, then redraws through invalidateSelf.
          drawable.m = true;
          drawable.invalidateSelf();
        }
        return;

      case 3:
        {
          m6.a_2 mode = (m6.a_2) newValue;
          // Modes are compared by reference.
          if (((m6.a_2) oldValue) != mode) {
            m6.b_2 target = (m6.b_2) owner;
            target.c();
          }
        }
        return;
      case 4:
        {
          u_2 newState = (u_2) newValue;
          // Copies the new state into h.e on every call, even when unchanged.
          u_2 oldState = (u_2) oldValue;
          ((r6.p_2) owner).h.e = newState;
        }
        return;
      default:
        {
          v6.c_2 newMode = (v6.c_2) newValue;
          if (((v6.c_2) oldValue) != newMode) {
            v6.b_2 subview =
                ((v6.b_2) owner);

            Reference reference =
                subview.getOnStackHeaderSubviewChangeListener$react_native_screens_release();
            // The listener is notified with t(2) only when both the reference and its referent are
            // non-null.
            if (reference != null) {
              v6.a_2 listener = (v6.a_2) reference.get();
              if (listener != null) {
                ((u6.c_2) listener).t(2);
              }
            }
          }
        }
    }
  }

  public PropertyObserver(m6.b_2 target) {
    super(6, m6.a_2.INHERIT);
    this.kind = 3;
    this.owner = target;
  }

  public PropertyObserver(v6.b_2 subview) {
    super(6, v6.c_2.OFF);
    this.kind = 5;
    this.owner = subview;
  }

  public PropertyObserver(X2.c_2 drawable) {
    super(6, Z2.j_2.SOLID);
    this.kind = 2;
    this.owner = drawable;
  }

  public final Object owner;
}
