package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the styled dialogs' simple dialog (a dialog library, not served here): an alert
 * dialog with a title, a message and up to two buttons. A pressed button is reported, with the
 * request code, to the target fragment if it is an ISimpleDialogListener, else to the activity if
 * it is one. Everything shown is kept in the fragment's arguments, so it survives recreation.
 */
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "simple_dialog";
    /** The request code of a dialog given none. */
    public static final int DEFAULT_REQUEST_CODE = -1;

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON = "positive_button";
    private static final String ARG_NEGATIVE_BUTTON = "negative_button";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setMessage(args.getCharSequence(ARG_MESSAGE));
        if (args.containsKey(ARG_POSITIVE_BUTTON)) {
            builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE_BUTTON), this);
        }
        if (args.containsKey(ARG_NEGATIVE_BUTTON)) {
            builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE_BUTTON), this);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ISimpleDialogListener listener = getDialogListener();
        if (listener != null) {
            int requestCode = getArguments().getInt(ARG_REQUEST_CODE, DEFAULT_REQUEST_CODE);
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onPositiveButtonClicked(requestCode);
            } else {
                listener.onNegativeButtonClicked(requestCode);
            }
        }
    }

    private ISimpleDialogListener getDialogListener() {
        Fragment target = getTargetFragment();
        if (target instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) target;
        }
        return getActivity() instanceof ISimpleDialogListener ? (ISimpleDialogListener) getActivity() : null;
    }

    /** Gathers what the dialog shows into its arguments, then shows it. */
    public static class SimpleDialogBuilder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private boolean cancelable = true;

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(int titleResId) {
            args.putCharSequence(ARG_TITLE, context.getText(titleResId));
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageResId) {
            args.putCharSequence(ARG_MESSAGE, context.getText(messageResId));
            return this;
        }

        /** The string resource formatted with the arguments. */
        public SimpleDialogBuilder setMessage(int messageResId, Object... formatArgs) {
            args.putCharSequence(ARG_MESSAGE, context.getString(messageResId, formatArgs));
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textResId) {
            args.putCharSequence(ARG_POSITIVE_BUTTON, context.getText(textResId));
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textResId) {
            args.putCharSequence(ARG_NEGATIVE_BUTTON, context.getText(textResId));
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            args.putCharSequence(ARG_NEGATIVE_BUTTON, text);
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        /** Whether back (and, unless told otherwise, a touch outside) closes the dialog. */
        public SimpleDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SimpleDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            fragment.setCancelable(cancelable);
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }
}
