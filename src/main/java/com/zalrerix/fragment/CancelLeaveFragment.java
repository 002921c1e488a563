package com.zalrerix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

/**
 * Shows an approved request and cancels it on confirmation. Type "Leave" uses ACTION_CANCEL_LEAVE;
 * every other type uses ACTION_CANCEL_LEAVE_BY_USER.
 */
public class CancelLeaveFragment extends Fragment implements CompletionListener, View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private HrOneApplication application;
    private SharedPreferences preferences;

    private View inflatedView;
    private BackgroundTask backgroundTask;

    private EditText edName, edDate, edApproverName; // to store the details of the employeename, requested date, and approver name.
    private Button btnCancel; // to cancel the request.
    /**
     * Replaced in initComponents by the values passed in the fragment arguments.
     */
    private String leaveId = "", leaveType = ""; // to store approved leave Id and leave type. 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_cancel_leave, container, false);

        initComponents();

        return inflatedView;
    }

    /**
     * intialize the components and varaibles used in the UI.
     */
    private void initComponents() {
        context = getActivity();
        application = (HrOneApplication) context.getApplicationContext();
        preferences = application.getPreferences();

        edName = (EditText) inflatedView.findViewById(R.id.fragment_cancel_leave_ed_name);
        edApproverName = (EditText) inflatedView.findViewById(R.id.fragment_cancel_leave_ed_approver_name);
        edDate = (EditText) inflatedView.findViewById(R.id.fragment_cancel_leave_ed_date);
        btnCancel = (Button) inflatedView.findViewById(R.id.fragment_cancel_leave_btn_cancel);

        // The arguments must supply approver_name, date, leave_id and leave_type.
        Bundle bundle = getArguments();
        edName.setText(preferences.getString(getString(R.string.pref_login_name), ""));
        edApproverName.setText(bundle.getString("approver_name"));
        edDate.setText(bundle.getString("date"));

        leaveId = bundle.getString("leave_id");
        leaveType = bundle.getString("leave_type");

        btnCancel.setOnClickListener(this);
    }

    /**
     * Cancel the request by querying to the server.
     * @param leaveId id of the leave cancelled
     */
    private void cancelLeave(String leaveId) {
        if (Util.isInternetAvailable(context)) {
            // The match is case-insensitive. Any other type goes to the second endpoint, which
            // also needs the employee id and the type itself.
            if (leaveType.equalsIgnoreCase("Leave")) {
                // This code selects the CanselLeaveResult branch in BackgroundTask. That branch sets
                // the status and message read in onComplete.
                backgroundTask = new BackgroundTask(this, Util.ACTION_CANCEL_LEAVE,
                        getActivity().getApplicationContext());
                String companyCode = preferences.getString(getString(R.string.pref_company), "");
                String params =  getString(R.string.url_param_cancel_leave, companyCode, leaveId);
                // The url format takes the stored server address followed by the query parameters
                // built above.
                String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
    
                WriteLog.i(TAG, "REQUEST URL : " + url);
    
                backgroundTask.execute(url);
            } else {
                // This code selects the ODATARCancelByUserResult branch in BackgroundTask.
                backgroundTask = new BackgroundTask(this, Util.ACTION_CANCEL_LEAVE_BY_USER,
                        getActivity().getApplicationContext());
                String companyCode = preferences.getString(getString(R.string.pref_company), "");
                String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
                String params =  getString(R.string.url_param_cancel_od_ot_ar, companyCode, leaveId, 
                        employeeId, leaveType);
                String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
    
                WriteLog.i(TAG, "REQUEST URL : " + url);
    
                backgroundTask.execute(url);
            }
        } else {
            Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
        }
    }

    /**
     * set the header and hide or show the menus accordingly.
     */
    @Override
    public void onResume() {
        super.onResume();
        Util.setHeader(getActivity(), Util.TITLE_CANCEL_LEAVE);
        Util.showHideDropDownMenu(getActivity(), View.GONE);
        Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
        Util.hideShowBackButton(getActivity(), View.VISIBLE);
    }

    /**
     * When obtained the response, check for the status and display the message.
     */
    @Override
    public void onComplete(Object response, int operationCode) {
        WriteLog.v(TAG, "Response : " + response.toString());
        // Both codes are handled the same way: the server's message is shown whatever the status.
        if (operationCode == Util.ACTION_CANCEL_LEAVE || operationCode == Util.ACTION_CANCEL_LEAVE_BY_USER) {
            if (backgroundTask.getObtainedStatus().equals("0")) {
                displayDialog(backgroundTask.getObtainedMessage());
            } else {
                displayDialog(backgroundTask.getObtainedMessage());
            }
        }
    }

    /**
     * Show dialog to check whether user wants to cancel request or not. If ok clicked then cancel request. 
     * @param leaveId id of the leave to cancel.
     */
    private void showCancelLeaveDialog(final String leaveId) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage("Do you want to cancel request?");
        alertDialog.setCanceledOnTouchOutside(false);
        // The flag is set on the activity's window, not on the dialog, and nothing here clears it
        // afterwards.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.btn_cancel), 
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btn_ok), 
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The request starts before the dialog closes. Its result arrives later through
                // onComplete.
                cancelLeave(leaveId);
                dialog.dismiss();
            }
        });
        // Dismissing with back sends no request.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Display the dialog with given message.
     * @param message to be shown on the dialog.
     */
    private void displayDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.btn_ok), 
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pressing OK on any result dialog leaves this screen, whether or not the
                // cancellation succeeded.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStackImmediate();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only btnCancel has this fragment as its click listener.
        if (v == btnCancel) {
            showCancelLeaveDialog(leaveId);
        }
    }
}
