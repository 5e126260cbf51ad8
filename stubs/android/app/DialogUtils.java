// Stand-in for android.app.DialogUtils, a vendor-framework class that AOSP does not have.
package android.app;

import android.content.Context;
import android.content.ContextWrapper;

public class DialogUtils {

    /** Shows the dialog unless the activity it belongs to is finishing or destroyed. */
    public static void showDialogCheckIsFinishing(Context context, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }
}
