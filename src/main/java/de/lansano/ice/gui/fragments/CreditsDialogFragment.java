/*
 * Builds the app's credits dialog as an AlertDialog whose content view comes from the
 * credits_dialog layout. A caller creates it through newInstance with a dialog number. That number
 * is kept in the fragment arguments so it survives recreation, and onCreateDialog reads it back to
 * choose what the dialog shows.
 */
package de.lansano.ice.gui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import de.lansano.ice.R;

public class CreditsDialogFragment extends DialogFragment {

    public static CreditsDialogFragment newInstance(int dialognummer) {
        CreditsDialogFragment frag = new CreditsDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialognummer", dialognummer);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // aufgerufenen Dialog anhand der Dialognummer unterscheiden
        int dialognummer = getArguments().getInt("dialognummer");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Only number 1 adds content; any other number falls to default and yields an AlertDialog
        // with no title, view or button.
        switch (dialognummer) {
            case 1:
                builder.setView(inflater.inflate(R.layout.credits_dialog, null));
                builder.setTitle(R.string.creditsDialog_Title)
                        .setPositiveButton(R.string.cmd_dialog_end, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                break;
            default:
                break;
        }

        return builder.create();
    }
}
