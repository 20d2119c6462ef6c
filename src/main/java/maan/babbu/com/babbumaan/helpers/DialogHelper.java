/*
 * Shows a one-button dialog carrying a size-limit message. The two public methods differ only in
 * the text they pass to sizeDialog.
 */
package maan.babbu.com.babbumaan.helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import maan.babbu.com.babbumaan.R;

/**
 * Size-limit messages of the fan upload form, in the style of DrawerHelper.logoutDialog.
 */
public class DialogHelper {

    public static void imageSizeDialog(Context context) {
        sizeDialog(context, "Image size must be less than 2 MB");
    }

    public static void videoSizeDialog(Context context) {
        sizeDialog(context, "Video size must be less than 15 MB");
    }

    private static void sizeDialog(Context context, String message) {
        // Final so the click listener can dismiss this same dialog.
        final Dialog dialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this call
        // must stay above setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_size);

        TextView sizetext = (TextView) dialog.findViewById(R.id.sizetext);
        TextView okbtn = (TextView) dialog.findViewById(R.id.okbtn);
        // The layout supplies the text slot; only the message changes between callers.
        sizetext.setText(message);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
