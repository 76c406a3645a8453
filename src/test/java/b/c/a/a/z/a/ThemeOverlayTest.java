/*
 * Checks a.a(...) under Robolectric with real platform overlays. It covers which theme ends up on
 * top, the overlay id kept in c.a, and the cases that return the given context unchanged.
 */
package b.c.a.a.z.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import a.b.g.c;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dalsarix.riadealsalheen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {
    private static final String DARK = "@android:style/ThemeOverlay.Material.Dark";
    private static final String LIGHT = "@android:style/ThemeOverlay.Material.Light";

    /** The foreground colour of the theme: white from the dark overlay, black from the light one. */
    private static int foreground(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, value, true);
        return value.data;
    }

    @Test
    public void wrapsInTheOverlayWithTheViewsThemeOverIt() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet both = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, DARK)
                .addAttribute(android.R.attr.theme, LIGHT).addAttribute(R.attr.theme, DARK).build();
        Context themed = a.a(context, both, 0, 0);
        assertEquals(android.R.style.ThemeOverlay_Material_Dark, ((c) themed).a);
        // The platform attribute asks for the light theme over the dark overlay and wins over the
        // app's dark one, so the foreground is black.
        assertEquals(Color.BLACK, foreground(themed));
        AttributeSet appTheme = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, DARK)
                .addAttribute(R.attr.theme, LIGHT).build();
        // With only the app's attribute set, its light theme is the one applied.
        assertEquals(Color.BLACK, foreground(a.a(context, appTheme, 0, 0)));

        // The context is already wrapped in the same overlay id, so the same instance comes back.
        assertSame(themed, a.a(themed, both, 0, 0));
        // With no overlay attribute the id resolves to 0, so nothing is wrapped.
        assertSame(context, a.a(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
