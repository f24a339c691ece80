/*
 * Wraps an AlertDialog behind the Builder calls the app makes. Button texts and listeners are
 * stored apart and added only in create, where a button appears only for a nonzero text, together
 * with the single-choice list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/**
 * Stand-in for the material-dialogs MaterialDialog and its Builder (the library is not served), which the first
 * commit calls as AppDialog, MaterialDialog, ChoiceDialog, DialogHelper and ch; built on android's AlertDialog. A
 * tap on a single-choice item calls the callback and closes the dialog.
 */
public class AppDialog {
    private AlertDialog dialog;

    public interface SingleChoiceCallback {
        boolean onSelection(AppDialog dialog, View itemView, int which, CharSequence text);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] items;
        private int selectedIndex;
        private SingleChoiceCallback singleChoiceCallback;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveText(int text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(int text) {
            negativeText = text;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setItems(List<String> items) {
            this.items = items.toArray(new CharSequence[0]);
            return this;
        }

        public Builder setSingleChoice(int selectedIndex, SingleChoiceCallback callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        public AppDialog create() {
            AppDialog result = new AppDialog();
            if (positiveText != 0) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != 0) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            if (items != null) {
                builder.setSingleChoiceItems(items, selectedIndex, (d, which) -> {
                    ListView list = result.dialog.getListView();
                    if (singleChoiceCallback != null) {
                        // The callback's boolean result is ignored, and the dialog closes after
                        // every tap.
                        singleChoiceCallback.onSelection(result, list.getChildAt(which - list.getFirstVisiblePosition()), which, items[which]);
                    }
                    d.dismiss();
                });
            }
            result.dialog = builder.create();
            return result;
        }

        public AppDialog show() {
            AppDialog result = create();
            result.show();
            return result;
        }
    }
}
