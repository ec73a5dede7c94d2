/*
 * Resolves layout and view-id resources by name in the context's package; getIdentifier returns 0
 * for an unknown name.
 */
package gamelib.util;

import android.content.Context;

public class LayoutUtil {

    public static int getLayoutResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
