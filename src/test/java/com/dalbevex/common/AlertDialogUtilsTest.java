/*
 * Robolectric tests for the shared AlertDialogUtils singleton. Each test builds a real activity,
 * sets up the dialog through setOnSetView and shows it, then finds views by id in the latest
 * dialog. The tests check the message text, the button label and that pressing a button dismisses
 * the dialog. One also checks that a text dialog set after a custom layout shows the text instead
 * of that layout.
 */
package com.dalbevex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.common.utils.AlertDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogUtilsTest {

    /** As the rescue detail screen shows it after copying the contact: message, one "确定" button. */
    @Test
    public void contactCopiedDialogShowsPhoneAndClosesOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The phone number and notice are joined with a newline, and the test expects the message
        // to show that string exactly.
        AlertDialogUtils.getInstance().setOnSetView(activity, "13800000001" + "\n" + "联系方式已复制", null, "确定").showAlertDialog();
        // Runs anything queued on the main looper so the dialog is up before it is read.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = shadowOf(dialog).getView();
        assertEquals("13800000001\n联系方式已复制", ((TextView) view.findViewById(R.id.message)).getText().toString());
        TextView ok = view.findViewById(R.id.buttoName);
        assertEquals("确定", ok.getText().toString());
        // In the single-button form, R.id.labeled is hidden and only buttoName carries the label.
        assertEquals(View.GONE, view.findViewById(R.id.labeled).getVisibility());

        // Clicking the one button must dismiss the dialog without any other call.
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    /** A yes/no question after a custom-layout dialog: the question shows, and either button closes it. */
    @Test
    public void yesAndNoBothCloseAndTheMessageReplacesAnEarlierLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The custom-layout form is set first but never shown, so the loop proves the later text
        // form replaces it in the shared instance.
        AlertDialogUtils.getInstance().setOnSetView(activity, R.layout.intm_zw_layout, (view, dialog) -> view);
        // Runs the same show-and-click once per button, so each button is checked on a new dialog.
        for (int button : new int[]{R.id.yesButtonName, R.id.noButtoName}) {
            AlertDialogUtils.getInstance().setOnSetView(activity, "删除这条记录？", "确定", "取消").showAlertDialog();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            View view = shadowOf(dialog).getView();
            assertEquals("删除这条记录？", ((TextView) view.findViewById(R.id.message)).getText().toString());
            view.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
