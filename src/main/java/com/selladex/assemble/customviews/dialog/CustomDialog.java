/*
 * Builds an AlertDialog with a title, a message and at most one positive and one negative button,
 * from values gathered on a Builder. The setters only record values and return the builder for
 * chaining. create copies them onto a new dialog and leaves out any button whose text was never
 * set, so each call gives a fresh dialog.
 */
package com.selladex.assemble.customviews.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled message with up to two buttons, put together by its Builder.
 */
public class CustomDialog extends AlertDialog {

    /**
     * Protected, so code outside this package and its subclasses gets dialogs through
     * Builder.create.
     */
    protected CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * The default is true: back press and an outside tap dismiss the dialog unless
         * setCancelable(false) is called.
         */
        private boolean mCancelable = true;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private String mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * A button with text and a null listener still shows, and a tap on it only dismisses the
         * dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setCancelable(mCancelable);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            // Null text leaves the button out even when a listener was set.
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            return dialog;
        }
    }
}
