/*
 * Shows CreditsDialogFragment over a SubMainActivity. It checks the dialog's title, that its view
 * holds the credits_text string, and the positive button label. It then checks that clicking the
 * button closes the dialog.
 */
package de.lansano.ice.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.lansano.ice.Fixture;
import de.lansano.ice.R;
import de.lansano.ice.gui.activities.SubMainActivity;

@RunWith(RobolectricTestRunner.class)
public class CreditsDialogFragmentTest {

    @Test
    public void creditsDialogShowsTitleLayoutAndClosingButton() {
        SubMainActivity activity = Fixture.league("OLD_0", null).get();
        CreditsDialogFragment credits = CreditsDialogFragment.newInstance(1);
        credits.show(activity.getSupportFragmentManager(), "credits");
        // Runs the show transaction now, so getDialog returns the created dialog.
        activity.getSupportFragmentManager().executePendingTransactions();

        AlertDialog dialog = (AlertDialog) credits.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Credits", shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.credits_text), ((TextView) shadowOf(dialog).getView()).getText().toString());
        assertEquals("Schließen", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal completes through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
