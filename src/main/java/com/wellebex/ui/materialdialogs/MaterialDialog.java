/*
 * Builds and shows an AlertDialog in a light or dark Holo theme. The Builder gathers the title,
 * message, button texts, colours and a callback. show then creates the dialog, adds each button
 * only if its text was set, and shows it. Only after that does it recolour the buttons. The
 * positive button alone reaches the callback.
 */
package com.wellebex.ui.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a title, a text and up to two buttons, built by its Builder.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Context context, Theme theme) {
        // Any theme other than DARK, including null, gets the light Holo theme.
        super(context, theme == Theme.DARK ? THEME_HOLO_DARK : THEME_HOLO_LIGHT);
    }

    /**
     * Receives the button clicks of a MaterialDialog.
     */
    public abstract static class ButtonCallback {
        /**
         * Empty by default, so a subclass overrides only what it needs.
         */
        public void onPositive(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private Theme theme = Theme.LIGHT;
        private CharSequence title, content, positiveText, negativeText;
        private Integer positiveColor, negativeColor;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(int titleRes) {
            title = context.getString(titleRes);
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getString(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getString(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context, theme);
            dialog.setTitle(title);
            dialog.setMessage(content);
            if (positiveText != null) {
                // The listener reads the builder's callback when the button is clicked. A null
                // callback means the click only closes the dialog.
                dialog.setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onPositive(dialog);
                        }
                    }
                });
            }
            if (negativeText != null) {
                // A null listener still lets the button dismiss the dialog, so the negative button
                // needs no callback.
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (OnClickListener) null);
            }
            dialog.show();
            // getButton returns a button only once show has built the views, so colouring must
            // come after dialog.show(). The text check skips a button that was never added.
            if (positiveColor != null && positiveText != null) {
                dialog.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
            }
            if (negativeColor != null && negativeText != null) {
                dialog.getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
            }
            return dialog;
        }
    }
}
