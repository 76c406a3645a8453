package a.b.c;

import android.app.Activity;

/** The activity base of the app's screens, on the framework's own Activity. */
public class h extends Activity {
}
