/*
 * Finds a view's materialThemeOverlay from its attributes and styles. When one is set, it returns
 * a new c themed with that overlay, with the view's own theme layered on top. Otherwise, or when
 * the context is already a c holding that overlay id, the same context comes back, so repeated
 * calls never nest wrappers.
 */
package b.c.a.a.z.a;

import a.b.g.c;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalsarix.riadealsalheen.R;

public class a {
  /**
   * Read by index below: 0 is the platform theme attribute, 1 the app's own.
   */
  public static final int[] a =
      new int[]{
        android.R.attr.theme, R.attr.theme
      };

  public static final int[] b = new int[] {R.attr.materialThemeOverlay};

  // Wraps the context in the overlay theme from the attributes, unless it already carries it.
  public static Context a(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Index 0 is materialThemeOverlay, the only entry of b; 0 means no overlay.
    TypedArray array = context.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
    int themeOverlay = array.getResourceId(0, 0);
    array.recycle();
    boolean wrapped = (context instanceof c) && ((c) context).a == themeOverlay;
    if (themeOverlay != 0 && !wrapped) {
      c themedContext = new c(context, themeOverlay);
      TypedArray ta = context.obtainStyledAttributes(attrs, a);
      int theme = ta.getResourceId(0, 0);
      int fallbackTheme = ta.getResourceId(1, 0);
      ta.recycle();
      // The platform theme attribute wins; the app's own is used only when it is absent.
      theme = (theme == 0) ? fallbackTheme : theme;
      if (theme != 0) {
        // Applied with force over the overlay, so the view's theme values take precedence.
        themedContext.getTheme().applyStyle(theme, true);
      }
      return themedContext;
    }
    return context;
  }
}
