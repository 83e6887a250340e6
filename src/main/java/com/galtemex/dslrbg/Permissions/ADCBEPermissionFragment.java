/*
 * Runs a runtime permission request inside a dialog fragment and reports the outcome through
 * OnPermissionresult. A caller first gives the permissions, messages and callback to one of the
 * CheckForPermission overloads and then shows the fragment; onStart checks the permissions and
 * either reports success or asks the system for them. onRequestPermissionsResult reports success
 * when every entry is granted. Otherwise it opens a message dialog: one that asks again, or one
 * that opens the app settings screen when the system will no longer ask. On return from settings,
 * onActivityResult checks again, reports and dismisses.
 */
package com.galtemex.dslrbg.Permissions;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtemex.dslrbg.R;

public class ADCBEPermissionFragment extends DialogFragment

{
    private final int  PERMISSION_REQUEST_CODE=1;  // permission request;
    private boolean  permissiongranted=false;   // check if all permission granted or not;
    private final int REQUEST_PERMISSION_SETTING = 2;   // Setting Request;
    private Context  context;           // context to use;
    /**
     * shouldshowrationale and neveraskchecked are recomputed on each denied result; isstop records
     * that onStop ran, so the next onStart skips the check once and clears the flag.
     */
    private boolean shouldshowrationale=false,neveraskchecked=false,isstop=false;
    private String  PermissionMessage1,PermissionMessage2,PermissionMessage3;
    /**
     * Receives onSuccess or onFail; every report is skipped when it is null.
     */
    private OnPermissionresult onPermissionresult;
    /**
     * Null until a CheckForPermission overload stores the caller's array; CheckPermission loops
     * over it directly.
     */
    private  String []Permissionstring;

    // Shows the message dialog; on confirm the permissions are requested again.
    private void ShowMessagedialog_Befour_Request(String ShowMessage)
    {
        final ADCBEPermissionMessageDilaogbox messageDialog =new ADCBEPermissionMessageDilaogbox(context,ShowMessage);
        // Not cancelable, so the dialog closes only through its two buttons; all three dialog
        // builders share the same transparent decor and 0.2 dim.
        messageDialog.setCancelable(false);
        messageDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        messageDialog.getWindow().setDimAmount(0.2f);
        messageDialog.SetOnDialogclickListener(new ADCBEPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                // The new system request answers through onRequestPermissionsResult, which may
                // open a dialog again.
                RequestPermission();
                messageDialog.cancel();
            }

            @Override
            public void onCancleclick() {
                // Declining ends the flow: the caller gets onFail and the whole fragment closes,
                // not just the dialog.
                if(onPermissionresult!=null)
                {
                    onPermissionresult.onFail();
                }
                messageDialog.cancel();
                ADCBEPermissionFragment.this.dismiss();
            }
        });
        messageDialog.show();
    }

    // Rationale dialog after a denial; on confirm the permissions are requested again.
    private void ShowMessagedialog_After_Permission(String ShowMessage)
    {
        final ADCBEPermissionMessageDilaogbox messageDialog =new ADCBEPermissionMessageDilaogbox(context,ShowMessage);
        messageDialog.setCancelable(false);
        messageDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        messageDialog.getWindow().setDimAmount(0.2f);
        messageDialog.SetOnDialogclickListener(new ADCBEPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                RequestPermission();
                messageDialog.cancel();
            }

            @Override
            public void onCancleclick() {
                if(onPermissionresult!=null)
                {
                    onPermissionresult.onFail();
                }
                messageDialog.cancel();
                ADCBEPermissionFragment.this.dismiss();
            }
        });
        messageDialog.show();
    }

    // "Never ask again" was selected, so on confirm the app settings screen is opened.
    private void ShowMessagedialog_If_NeverAsk_checked(String ShowMessage)
    {
        final ADCBEPermissionMessageDilaogbox messageDialog =new ADCBEPermissionMessageDilaogbox(context,ShowMessage);
        messageDialog.setCancelable(false);
        messageDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        messageDialog.getWindow().setDimAmount(0.2f);
        messageDialog.SetOnDialogclickListener(new ADCBEPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                // The dialog closes before the settings activity starts; the result comes back to
                // onActivityResult, which treats every request code the same way.
                messageDialog.cancel();
                // The package URI points the settings screen at this app's own detail page.
                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                startActivityForResult(i, REQUEST_PERMISSION_SETTING);
            }

            @Override
            public void onCancleclick() {
                if(onPermissionresult!=null)
                {
                    onPermissionresult.onFail();
                }
                messageDialog.cancel();
                ADCBEPermissionFragment.this.dismiss();
            }
        });
        messageDialog.show();
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        Log.e("ADCBEPermissionFragment","inside of onCreatview");
        // The view's context is kept because the dialogs and permission checks all read this
        // field; isstop is cleared so a new view runs the check on its first onStart.
        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        context=view.getContext();
        isstop=false;
        return view;
    }

    @Override
    public void onStart()
    {
        Log.e("ADCBEPermissionFragment","inside of onStart");
        super.onStart();
        // onStart runs on the first show and again after every stop; the flag prevents a second
        // automatic request after a return from another screen such as settings, where
        // onActivityResult reports instead.
        if(!isstop)
        {
            Log.e("ADCBEPermissionFragment","inside of onStart if");
            performafterpermission();
        }
        else
        {
            Log.e("ADCBEPermissionFragment","inside of onStart else");
            isstop=false;
         }

        }

    @Override
    public void onPause() {
        Log.e("ADCBEPermissionFragment","inside of onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("ADCBEPermissionFragment","inside of onResume");
        super.onResume();

    }

    @Override
    public void onStop() {
        Log.e("ADCBEPermissionFragment","inside of onStop");
        isstop=true;
        super.onStop();

    }

    private void performafterpermission()
    {
        // Everything is already held, so success is reported without any system prompt.
        if(CheckPermission())
        {
         if( onPermissionresult!=null)
         {
            onPermissionresult.onSuccess();
            this.dismiss();
         }
        }
        else
        {
            // At least one permission is missing, so the system dialog is requested, and its
            // answer arrives in onRequestPermissionsResult.
            RequestPermission();
        }
    }

    private boolean CheckPermission()
    {
        // Returns false at the first missing permission; an empty array counts as all granted.
        for(String permission:Permissionstring)
        {
            if(ContextCompat.checkSelfPermission(context,permission)!= PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    private void RequestPermission()
    {
        // Fragment.requestPermissions exists only from API 23, so older versions skip the request
        // and no result callback follows.
        if( Build.VERSION.SDK_INT >= 23)
        {
            requestPermissions(Permissionstring, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivityXXX","inside of onResultpermission");
        // Checking the request code of our request
        if (requestCode == PERMISSION_REQUEST_CODE)
        {

            // Checking whether user granted the permission or not. An empty grantResults array
            // means the request was interrupted, which grants nothing.
            permissiongranted=grantResults.length>0;

            // A single denied entry fails the whole set.
            for(int result:grantResults)
            {
                 // Example: results GRANTED, DENIED set the flag true from the length, then the
                 // second entry clears it.
                 if(result!=PackageManager.PERMISSION_GRANTED)
                 {
                     permissiongranted=false;
                 }
            }

             if(permissiongranted)

            {
                // All granted, so the flow ends the same way as the already-granted path in
                // performafterpermission.
                if( onPermissionresult!=null)
                {
                    onPermissionresult.onSuccess();
                    this.dismiss();
                 }


            }
            else
            {

                // Rationale and never-ask states exist only from API 23; below that a denial opens
                // no dialog.
                if (Build.VERSION.SDK_INT >= 23)
                {
                    // Both flags are cleared before each scan so an earlier denial cannot carry
                    // into this one.
                    neveraskchecked=shouldshowrationale=false;
                    for(String per:Permissionstring)
                    {
                        // True means the permission was denied before without never-ask; false for
                        // a permission still not granted is treated as never-ask, and false for a
                        // granted one is ignored.
                        if(shouldShowRequestPermissionRationale(per))
                        {
                            shouldshowrationale=true;
                         }
                        else
                        {
                            if(ContextCompat.checkSelfPermission(context,per)!=PackageManager.PERMISSION_GRANTED)
                                neveraskchecked=true;
                         }
                    }

                    // Rationale takes priority: with one permission that can be asked again and
                    // another marked never-ask, message1 and the asking dialog appear. The
                    // settings dialog with message2 appears only when none can be asked again, and
                    // when neither flag is set no dialog opens.
                    if(shouldshowrationale)
                            ShowMessagedialog_After_Permission(PermissionMessage1);

                    else if(!shouldshowrationale && neveraskchecked)
                            ShowMessagedialog_If_NeverAsk_checked(PermissionMessage2);
                }
            }
        }
    }

    // Called on return from the app settings screen.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ADCBEPermissionFragment","inside of activity result");
        // Permission state is read again with CheckPermission; resultCode and data are not
        // consulted.
        if(CheckPermission())
        {
            if(onPermissionresult!=null)
            {
                onPermissionresult.onSuccess();
            }
        }
        else
        {
            if(onPermissionresult!=null)
            {
                onPermissionresult.onFail();
            }
        }
        // Dismissal here happens whether or not a callback is set.
        this.dismiss();
    }

    /*
     * Permissions ==> all permissions needed
     * message1==>  dialog message when the rationale should be shown.
     * message2==>  dialog message when "never ask again" was checked.
     * message3==>  stored, not used by the dialogs.
     * */
    public ADCBEPermissionFragment CheckForPermission(
               @NonNull String[] Permissions, @NonNull String message1,@NonNull String message2,@NonNull String message3,
              @NonNull OnPermissionresult onPermissionresult)
    {
        // Stores the arguments and returns this so the call can be chained into show.
        this.onPermissionresult=onPermissionresult;
        Permissionstring=Permissions;
        this.PermissionMessage1=message1;
        this.PermissionMessage2=message2;
        this.PermissionMessage3=message3;
        Log.d("Permissionfragment","Permission size:"+Permissionstring.length);
        return this;
    }


    /*
     * Permissions ==> all permissions needed
     * message1==>  dialog message when the rationale should be shown.
     * message2==>  dialog message when "never ask again" was checked.
     * */
    public ADCBEPermissionFragment CheckForPermission(
            @NonNull String[] Permissions, @NonNull String message1, @NonNull String message2,
            @NonNull OnPermissionresult onPermissionresult)
    {
        this.onPermissionresult=onPermissionresult;
        Permissionstring=Permissions;
        this.PermissionMessage1=message1;
        this.PermissionMessage2=message2;
        // With no third message, message1 fills the third slot.
        this.PermissionMessage3=message1;
        Log.d("Permissionfragment","Permission size:"+Permissionstring.length);
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Only delegates; a CheckForPermission overload must run first because the onStart that
        // follows showing reads Permissionstring.
        super.show(manager, tag);
    }

    /*
    * Permissions ==> all permissions needed
    * message==>  dialog message used in every case.
    * */
    public ADCBEPermissionFragment CheckForPermission(
            @NonNull String[] Permissions, @NonNull String message,
            @NonNull OnPermissionresult onPermissionresult)
    {
        // One message serves every case, so the asking dialog and the settings dialog show the
        // same text.
        this.onPermissionresult=onPermissionresult;
        Permissionstring=Permissions;
        this.PermissionMessage1=message;
        this.PermissionMessage2=message;
        this.PermissionMessage3=message;
        Log.d("Permissionfragment","Permission size:"+Permissionstring.length);
        return this;
    }

    /**
     * onSuccess fires when all permissions are held; onFail fires when a dialog is declined or
     * settings return without them.
     */
    public interface OnPermissionresult
    {
        void onSuccess();
        void onFail();
    }
}
