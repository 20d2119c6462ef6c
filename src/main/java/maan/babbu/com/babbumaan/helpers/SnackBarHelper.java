/*
 * Shows the shared no-internet text briefly in a Snackbar anchored to the given view; the Context
 * is unused.
 */
package maan.babbu.com.babbumaan.helpers;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackBarHelper {

    public static void nointernet(Context context, View view) {
        Snackbar.make(view, GlobalsVariables.nointernet, Snackbar.LENGTH_SHORT).show();
    }
}
