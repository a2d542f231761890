package d.d.a.a;

import android.app.Application;

/**
 * Stand-in for an obfuscated outside initializer that the app calls at start; its work can't be
 * told from its caller, so it does nothing.
 */
public class a {
    public static void a(Application application) {
    }
}
