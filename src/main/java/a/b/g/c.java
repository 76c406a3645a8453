/*
 * Keeps the theme id given to ContextThemeWrapper in a, so a.a(...) can tell when to skip
 * rewrapping.
 */
package a.b.g;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** A context wrapped in a theme; a holds the theme's resource id. */
public class c extends ContextThemeWrapper {
    public int a;

    public c(Context base, int themeResId) {
        super(base, themeResId);
        a = themeResId;
    }
}
