/*
 * Builds an alert dialog from a layout with an optional HTML title, an optional confirm button and
 * an optional caller-supplied view placed in a center frame. Callers set the button, dismiss
 * listener and center view through setters, and onCreateDialog reads those fields together with
 * the title argument when the dialog is built. Both cancel and dismiss invoke the one dismiss
 * listener, and no instance state is saved.
 */
package com.proxy.pgg.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.proxy.pgg.BaseDialogFragment;
import com.proxy.pgg.R;

public class CustomDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key under which newInstance stores the title and onCreateDialog reads it back.
     */
    private static final String KEY_TITLE = "title";

    public static final String TAG = CustomDialogFragment.class.getSimpleName();

    /**
     * These fields are plain members, not arguments, so they must be set before onCreateDialog
     * runs and are not kept if the fragment is recreated.
     */
    private View.OnClickListener positiveListener;
    private DialogInterface.OnDismissListener dismissListener;
    private String positiveText;
    private View centerView;

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public CustomDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The title travels through the arguments bundle; a null title later hides both the title text
     * and its divider line.
     */
    public static CustomDialogFragment newInstance(String title) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCenterView(View v) {
        centerView = v;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog;

        // Without an activity, the base class dialog is returned with none of the custom title,
        // button or center view.
        if (getActivity() != null) {
            final LayoutInflater inflater = getActivity().getLayoutInflater();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final View view = inflater.inflate(R.layout.fragment_custom, null);

            if (view != null && getArguments() != null) {
                TextView titleView = (TextView) view.findViewById(R.id.custom_title);
                final String title = getArguments().getString(KEY_TITLE);
                if (title != null) {
                    // The title is parsed as HTML, so markup in it renders as formatted text.
                    titleView.setText(Html.fromHtml(title));
                } else {
                    view.findViewById(R.id.custom_title_line).setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
            }

            if (view != null) {
                FrameLayout customView = (FrameLayout) view.findViewById(R.id.custom_view);
                Button positiveButton = (Button) view.findViewById(R.id.custom_confirm);

                if (positiveText != null) {
                    positiveButton.setText(positiveText);
                } else {
                    // With no positive text the button is hidden and the center frame's padding is
                    // set to zero.
                    customView.setPadding(0, 0, 0, 0);
                    positiveButton.setVisibility(View.GONE);
                }

                // The listener is attached whether or not text was given; with null text the
                // button is already hidden.
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(positiveListener);
                }

                if (centerView != null) {
                    // The center view fills the frame's width, wraps its height and is centered.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    customView.addView(centerView, lp);
                }
            }

            builder.setView(view);
            dialog = builder.create();
            // A touch outside the dialog cancels it, which reaches onCancel and the dismiss
            // listener.
            dialog.setCanceledOnTouchOutside(true);

        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Empty override that does not call super, so nothing is written to the outgoing bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
