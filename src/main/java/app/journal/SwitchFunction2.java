/*
 * Implements a two-argument function whose behaviour is picked by the kind number given at
 * construction, with target holding the one object that branch needs. Kinds 0, 1 and 4 act only
 * for their side effects and return Unit: posting named data to a session controller, or passing
 * sizes or a parent tag to a layout helper. Kinds 2 and 3 look for the next delimiter at or after
 * a start index and return (index, delimiter length) or null. Any other kind compares an element
 * with the collector's element of the same key and returns an updated count, throwing when an
 * emitting job is not the collector's.
 */
package app.journal;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import V.g_2;
import V6.j_2;
import android.view.View;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchFunction2 implements Function2 {
   /**
    * Selects the branch of invoke; every value other than 0 to 4 takes the default branch, so
    * target must then fit that branch's cast.
    */
   public final int kind;
   /**
    * Cast in invoke to the type the kind expects; a mismatched kind and target fail with
    * ClassCastException on the first call, not at construction.
    */
   public final Object target;

   public SwitchFunction2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object arg0, Object arg1) {
      switch(this.kind) {
         case 0: {
            SessionController trace = (SessionController)this.target;
            String name = (String)arg0;
            Map data = (Map)arg1;
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(data, "data");
            // The map is not posted directly: it is captured by a ServiceLambda of kind 8 and
            // handed over as a method reference, so the controller receives a callable in place of
            // the map.
            trace.post(name, new ServiceLambda(8, data)::invoke);
            return Unit.INSTANCE;
         }
         case 1: {
            r6.t_2 screen = (r6.t_2)this.target;
            Integer width = (Integer)arg0;
            Integer height = (Integer)arg1;
            // Sizes go to the helper first, together with the screen's display density; the event
            // is dispatched only after that call returns.
            l6.b_2.e(screen.b, screen.getResources().getDisplayMetrics().density, width, height, null, null, 24);
            g_2 emitter = screen.getEventEmitter$react_native_screens_release();
            EventDispatcher dispatcher = (EventDispatcher)emitter.c;
            ReactContext ctx = (ReactContext)emitter.b;
            // Dispatcher and context are read from the emitter's fields, so the emitter must
            // already hold them when this runs.
            dispatcher.a(new r6.B(com.facebook.react.uimanager.T_2.h(ctx), emitter.a_5));
            return Unit.INSTANCE;
         }
         case 2: {
            char[] delimiters = (char[])this.target;
            CharSequence text = (CharSequence)arg0;
            int startIndex = (Integer)arg1;
            Intrinsics.checkNotNullParameter(text, "$this$DelimitedRangesSequence");
            // Each delimiter here is a single char, so a hit always has length 1; a negative index
            // means no hit and the branch returns null.
            int index = s7.f_2.U(text, delimiters, startIndex, false);
            kotlin.Pair range = null;
            if(index >= 0) {
               range = new kotlin.Pair(index, 1);
            }

            return range;
         }
         case 3: {
            List delimiters = (List)this.target;
            CharSequence text = (CharSequence)arg0;
            int startIndex = (Integer)arg1;
            Intrinsics.checkNotNullParameter(text, "$this$DelimitedRangesSequence");
            kotlin.Pair found = null;
            // With one delimiter the list scan is skipped and T is called directly, which also
            // leaves a negative startIndex unclamped on this path.
            if(delimiters.size() == 1) {
               String delimiter = (String)j_2.P(delimiters);
               int index = s7.f_2.T(text, delimiter, startIndex, false, 4);
               if(index >= 0) {
                  found = new kotlin.Pair(index, delimiter);
               }
            } else {
               // Only the multi-delimiter path clamps a negative start; a start of -3 begins the
               // scan at index 0.
               if(startIndex < 0) {
                  startIndex = 0;
               }

               p7.a_2 progression = new p7.c_2(startIndex, text.length(), 1);
               int step = progression.c;
               int last = progression.b;
               int i = startIndex;
               // The String and general CharSequence branches run the same position-by-position
               // scan and differ only in the match test they call.
               if(text instanceof String) {
                  if(step > 0 && i <= last || step < 0 && last <= i) {
                     search:
                     while(true) {
                        // At each position the delimiters are tried in list order, so when two of
                        // them match at the same index the earlier one in the list is returned.
                        Iterator iterator = delimiters.iterator();
                        while(iterator.hasNext()) {
                           String delimiter = (String)iterator.next();
                           if(s7.m_2.F(0, i, delimiter.length(), delimiter, (String)text, false)) {
                              found = new kotlin.Pair(i, delimiter);
                              break search;
                           }
                        }

                        // Checked for equality after testing position i, so the last position is
                        // still tried before the scan ends.
                        if(i == last) {
                           break;
                        }

                        i += step;
                     }
                  }
               } else if(step > 0 && i <= last || step < 0 && last <= i) {
                  search:
                  while(true) {
                     Iterator iterator = delimiters.iterator();
                     while(iterator.hasNext()) {
                        String delimiter = (String)iterator.next();
                        if(s7.f_2.Y(delimiter, 0, text, i, delimiter.length(), false)) {
                           found = new kotlin.Pair(i, delimiter);
                           break search;
                        }
                     }

                     if(i == last) {
                        break;
                     }

                     i += step;
                  }
               }
            }

            // Turn (index, delimiter) into (index, delimiter length)
            kotlin.Pair result = null;
            if(found != null) {
               result = new kotlin.Pair(found.getFirst(), ((String)found.getSecond()).length());
            }

            return result;
         }
         case 4: {
            t6.h holder = (t6.h)this.target;
            Integer parentTag = (Integer)arg0;
            // The View argument is only checked for null; the parent tag is the one value used.
            Intrinsics.checkNotNullParameter((View)arg1, "<unused var>");
            z6.f_2 container = holder.x;
            // Density and the parent tag are passed, with the slots that kind 1 fills with width
            // and height left null.
            l6.b_2.e(container.h_2, container.getResources().getDisplayMetrics().density, null, null, null, parentTag, 14);
            return Unit.INSTANCE;
         }
         default: {
            y7.i collector = (y7.i)this.target;
            int count = (Integer)arg0;
            Y6.f_2 element = (Y6.f_2)arg1;
            Y6.g_2 key = element.getKey();
            Y6.f_2 collectElement = collector.b.t(key);
            // For any key other than the job key the collector must hold the very same element; a
            // mismatch sets the count to Integer.MIN_VALUE, from which later +1 steps stay
            // negative.
            if(key != u7.r_2.b) {
               if(element != collectElement) {
                  count = Integer.MIN_VALUE;
               } else {
                  count = count + 1;
               }
            } else {
               u7.W_2 collectJob = (u7.W_2)collectElement;
               u7.W_2 emissionParent = (u7.W_2)element;

               // Skip scope coroutines until the nearest real job is reached
               while(emissionParent != null) {
                  // The walk stops at the collector's job or at the first parent that is not a
                  // z7.r_2; a missing parent handle ends it with null, which fails the check below
                  // unless the collector's job is null too.
                  if(emissionParent == collectJob || !(emissionParent instanceof z7.r_2)) {
                     break;
                  }

                  u7.j_2 parentHandle = (u7.j_2)u7.d0_2.b.get((z7.r_2)emissionParent);
                  emissionParent = parentHandle != null ? parentHandle.getParent() : null;
               }

               if(emissionParent != collectJob) {
                  throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use \'channelFlow\' builder instead of \'flow\'").toString());
               }

               // A null collector job adds nothing, so a job element counts only when both sides
               // share a job.
               if(collectJob != null) {
                  count = count + 1;
               }
            }

            return count;
         }
      }
   }
}
