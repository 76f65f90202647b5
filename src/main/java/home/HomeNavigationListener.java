/*
 * Passes a Boolean on to a wrapped callback and, when it is true, also sets the cart view model's
 * screen name to "HomeFragment". The callback runs first, before the screen name changes, and both
 * id values behave the same way.
 */
package home;

import app.loader.CartViewModel2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeNavigationListener implements Function1 {
 public final int id; public final Function1 callback; public final HomeFragment fragment;
 public HomeNavigationListener(Function1 func, HomeFragment fragment, int id) { this.id = id; this.callback = func; this.fragment = fragment; }

 @Override public final Object invoke(Object obj) {
  if (id == 0) {
   // The cast happens before the callback runs, so a non-Boolean argument fails before the
   // callback sees it.
   boolean bool = ((Boolean) obj).booleanValue();
   callback.invoke(obj);
   if (bool) ((CartViewModel2) fragment.cartViewModel.getValue()).setScreenName("HomeFragment");
   return Unit.INSTANCE;
  } else {
   boolean bool2 = ((Boolean) obj).booleanValue();
   callback.invoke(obj);
   if (bool2) ((CartViewModel2) fragment.cartViewModel.getValue()).setScreenName("HomeFragment");
   return Unit.INSTANCE;
  }
 }
}
