/*
 * Shows a non-cancelable dialog with a transparent background through one shared instance. A
 * caller first sets it up with one of the setOnSetView overloads, then calls showAlertDialog. One
 * overload passes a layout id and a callback that wires the inflated view. The other passes a
 * message and button labels, which fill the default public_window_layout. The settings live in
 * fields of the shared instance, so each show uses whatever was set last.
 */
package com.dalbevex.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.common.R;

public class AlertDialogUtils {

    private static AlertDialogUtils alertDialogUtils;
    /**
     * Last configuration given to either overload; it persists across shows until overwritten.
     */
    private String message, noButtoName, yesButtonName;
    private OnSetViewMonitor onSetView = null;
    private int layut;
    private Context context;
    private View view;

    /**
     * Created on the first call, then every caller gets the same object and its stored settings.
     */
    public static AlertDialogUtils getInstance() {
        if (alertDialogUtils == null) {
            alertDialogUtils = new AlertDialogUtils();
        }
        return alertDialogUtils;
    }

    public void showAlertDialog() {
        // The context must already have been set by a setOnSetView overload.
        final AlertDialog dialog = new AlertDialog.Builder(this.context).create();
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Back press and outside taps cannot close it, so only button listeners or the custom
        // callback can dismiss it.
        dialog.setCancelable(false);
        if (onSetView != null) {
            // The custom layout is inflated with no parent, and the callback's return value is
            // ignored.
            view = LayoutInflater.from(this.context).inflate(layut, null);
            onSetView.onSetviewMonitor(view, dialog);
        } else {
            view = LayoutInflater.from(this.context).inflate(
                    R.layout.public_window_layout, null);
            TextView noButton = (TextView) view.findViewById(R.id.noButtoName);
            TextView button = (TextView) view.findViewById(R.id.buttoName);
            TextView yesButton = (TextView) view
                    .findViewById(R.id.yesButtonName);
            TextView textView = (TextView) view.findViewById(R.id.message);
            LinearLayout labeled = (LinearLayout) view.findViewById(R.id.labeled);
            textView.setText(message);
            // A null no-label gives a single button showing the yes-label; for example, message
            // "Saved", yes "OK" and no null show one "OK" button. A null yes-label shows the
            // no-label alone, and two labels show the two-button row.
            if (noButtoName == null) {
                labeled.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setText(yesButtonName);
            } else if (yesButtonName == null) {
                labeled.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setText(noButtoName);
            } else {
                button.setVisibility(View.GONE);
                labeled.setVisibility(View.VISIBLE);
                textView.setText(message);
                noButton.setText(noButtoName);
                yesButton.setText(yesButtonName);
            }
            // Each of the buttons closes the dialog.
            View.OnClickListener dismiss = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            button.setOnClickListener(dismiss);
            noButton.setOnClickListener(dismiss);
            yesButton.setOnClickListener(dismiss);
        }
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Returns the static instance rather than this; they are the same object when it came from
     * getInstance. Earlier message and labels stay stored but unused while a callback is set.
     */
    public AlertDialogUtils setOnSetView(Context context, int layut, OnSetViewMonitor onSetView) {
        this.context = context;
        this.layut = layut;
        this.onSetView = onSetView;
        return alertDialogUtils;
    }

    public AlertDialogUtils setOnSetView(Context context, String message, String yesButtonName, String noButtoName) {
        this.message = message;
        this.noButtoName = noButtoName;
        this.yesButtonName = yesButtonName;
        this.context = context;
        // The message dialog replaces a custom layout set earlier on this shared instance.
        this.onSetView = null;
        return alertDialogUtils;
    }

    /**
     * The callback gets the inflated view and the dialog so it can bind content and dismiss it.
     */
    public interface OnSetViewMonitor {
        View onSetviewMonitor(View v, AlertDialog alertDialog);
    }
}
