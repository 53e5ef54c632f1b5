package eu.inmite.android.lib.dialogs;

/**
 * Stand-in for the styled dialogs' listener (a dialog library, not served here): told which
 * button of a SimpleDialogFragment was pressed, with the dialog's request code.
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);
}
