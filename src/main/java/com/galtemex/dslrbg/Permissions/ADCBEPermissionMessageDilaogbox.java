/*
 * A titleless dialog built from permission_dialog that shows the given message. Both buttons
 * forward to the single listener set through SetOnDialogclickListener. Neither click dismisses the
 * dialog, so closing it is left to the listener or the caller.
 */
package com.galtemex.dslrbg.Permissions;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galtemex.dslrbg.R;

/**
 * The permission message, with a button that asks for the permissions and one that gives up.
 */
public class ADCBEPermissionMessageDilaogbox extends Dialog {
    /**
     * Null until SetOnDialogclickListener runs. A button click before that dereferences null, so
     * set the listener before calling show().
     */
    private onDialogclickListener onDialogclickListener;

    public interface onDialogclickListener {
        void onPermissionclick();

        void onCancleclick();
    }

    public ADCBEPermissionMessageDilaogbox(Context context, String message) {
        super(context);
        // Android requires requestWindowFeature to come before setContentView and throws if
        // content was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_dialog);
        ((TextView) findViewById(R.id.permissionmessage)).setText(message);
        findViewById(R.id.permissionallow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogclickListener.onPermissionclick();
            }
        });
        findViewById(R.id.permissioncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogclickListener.onCancleclick();
            }
        });
    }

    public void SetOnDialogclickListener(onDialogclickListener listener) {
        onDialogclickListener = listener;
    }
}
