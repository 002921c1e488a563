package com.zalrerix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import org.json.JSONObject;

/**
 * This fragment will display the details of the leave applied and if the user is having the rights to approve
 * this leave then on himself he can approve or reject the leave. 
 */
public class LeaveApprovalFragment extends Fragment implements View.OnClickListener, CompletionListener {
    private Context context; //reference to the context.
    private HrOneApplication application; //global variables reference
    private SharedPreferences preferences;

    private View inflatedView; //reference to the UI decor view
    private EditText edName, edTypeOfLeave, edNoOfLeave, edStartDate, edEndDate; //EditText to display the details of the leave requested.
    private EditText edComment; //EditText to show the reason or enter the comment. 
    private TextView txtReportingManager; //TextView to display the details of the manager.
    private Button btnApprove, btnReject; //Buttons to approve or reject the leave.

    private BackgroundTask backgroundTask; //Background thread to make the request to the server. 

    private final String TAG = getClass().getSimpleName(); //class tag
    /**
     * These hold "0" until the ACTION_GET_VALUE_TO_APPROVE_REJECT response replaces them. Approve
     * and reject stay disabled until then.
     */
    private String leaveId = "0", reqId = "0"; //global variable to store the details got from the server.

    /**
     * settings required for the view to be displayed.
     * 
     * @param inflater inflater refernce
     * @param container  Parent view
     * @param savedInstanceState saved state of the fragment. 
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_leave_approval, container, false);
        initComponents();
        return inflatedView;
    }

    /** 
     * initialize all the components of the layout.
     */
    private void initComponents() {
        context = getActivity();
        application = (HrOneApplication) context.getApplicationContext();
        preferences = application.getPreferences();

        edName = (EditText) inflatedView.findViewById(R.id.fragment_leave_approval_ed_name);
        txtReportingManager = (TextView) inflatedView.findViewById(R.id.fragment_leave_approval_txt_reporting_manager);
        edTypeOfLeave = (EditText) inflatedView.findViewById(R.id.fragment_leave_approval_ed_type_of_leave);
        edNoOfLeave = (EditText) inflatedView.findViewById(R.id.fragment_leave_approval_ed_no_of_leave);
        edStartDate = (EditText) inflatedView.findViewById(R.id.fragment_leave_approval_ed_start_date);
        edEndDate = (EditText) inflatedView.findViewById(R.id.fragment_leave_approval_ed_end_date);
        edComment = (EditText) inflatedView.findViewById(R.id.fragment_leave_approval_ed_comment);
        btnApprove = (Button) inflatedView.findViewById(R.id.fragment_leave_approval_btn_approve);
        btnReject = (Button) inflatedView.findViewById(R.id.fragment_leave_approval_btn_reject);

        btnApprove.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        // A null transformation shows the button labels exactly as written, with no all-caps
        // transformation.
        btnApprove.setTransformationMethod(null);
        btnReject.setTransformationMethod(null);
        btnApprove.setEnabled(false);
        btnReject.setEnabled(false);

        // The details are requested each time the view is created, so a recreated view fetches
        // them again.
        getValueToApproveReject();
    }

    /**
     * get values to approve or reject leave by calling the URL.
     */
    private void getValueToApproveReject() {
        if (Util.isInternetAvailable(context)) {
            backgroundTask = new BackgroundTask(this, Util.ACTION_GET_VALUE_TO_APPROVE_REJECT,
                    getActivity().getApplicationContext());
            String companyCode = preferences.getString(getString(R.string.pref_company), "");
            String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
            // This local shadows the leaveId field. It is the row id from the arguments; the field
            // is filled from the response.
            String leaveId = getArguments().getString(getString(R.string.arg_row_id));
            String params =  getString(R.string.url_param_get_value_to_approve_reject, companyCode, employeeId, leaveId);
            String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);

            WriteLog.i(TAG, "REQUEST URL : " + url);

            backgroundTask.execute(url);
        } else {
            Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
        }
    } 

    /**
     * approve and reject leave by making request to the server.
     * 
     * @param approveRejectType approve (1) or reject (2)
     */
    private void approveOrRejectLeave(int approveRejectType) {
        if (Util.isInternetAvailable(context)) {
            backgroundTask = new BackgroundTask(this, Util.ACTION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR,
                    getActivity().getApplicationContext());
            String companyCode = preferences.getString(getString(R.string.pref_company), "");
            String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
            String comment = edComment.getText().toString().trim();
            // Argument order must match the format string: company, employee, leave id, comment,
            // request id, type. For approve the comment may be empty.
            String params =  getString(R.string.url_param_approve_reject_leave_by_supervisor, companyCode, employeeId, 
                    leaveId, Util.encodeUrlValue(comment), reqId, approveRejectType);
            String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);

            WriteLog.i(TAG, "REQUEST URL : " + url);

            backgroundTask.execute(url);
        } else {
            Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
        }
    }

    /**
     * process all the click events here.
     * 
     * @param v clicked view reference.
     */
    @Override
    public void onClick(View v) {
        if (v == btnApprove) {
            approveOrRejectLeave(Util.APPROVE);
        } else if (v == btnReject) {
            // A reject needs a comment, but an approve does not.
            if (isValidReason()) {
                approveOrRejectLeave(Util.REJECT);
            } else {
                Util.displayDialog(context, getString(R.string.reject_leave), false);
            }
        }
    }

    /**
     * check whether the reason is entered or not.
     * @return true or false
     */
    private boolean isValidReason() {
        // A comment of only whitespace counts as empty.
        return (edComment.getText().toString().trim().length() != 0);
    }

    /**
     * process the response and display the details to the UI.
     * 
     * @param response Response of success URL
     * @param operationCode code to differentiate that cal completed successfully.
     */
    @Override
    public void onComplete(Object response, int operationCode) {
        if (operationCode == Util.ACTION_GET_VALUE_TO_APPROVE_REJECT) {
            // An empty or "0" status counts as failure and shows the server message. A non-null
            // status means processResult has already read the message.
            if (TextUtils.isEmpty(backgroundTask.getObtainedStatus())
                    || backgroundTask.getObtainedStatus().equalsIgnoreCase("0")) {
                Util.displayDialog(context, backgroundTask.getObtainedMessage(), false);
            } else {
                try {
                    // This cast holds because this code is parsed as a JSONObject and passed
                    // through processResult(JSONObject).
                    JSONObject jsonObject = (JSONObject) response;
                    String empName = jsonObject.getString(getString(R.string.param_emp_name));
                    String fromDate = jsonObject.getString(getString(R.string.param_from_date));
                    String toDate = jsonObject.getString(getString(R.string.param_to_date));
                    // Kept in fields because approveOrRejectLeave sends them back to the server.
                    leaveId = jsonObject.getString(getString(R.string.param_leave_id));
                    String leaveNoOfDays = jsonObject.getString(getString(R.string.param_leave_no_of_days));
                    String leaveType = jsonObject.getString(getString(R.string.param_leave_type));
                    String reason = jsonObject.getString(getString(R.string.param_reason));
                    reqId = jsonObject.getString(getString(R.string.param_req_id));

                    edName.setText(empName);
                    // This shows the logged-in user as name plus user id. For example, name "Asha"
                    // and id "107" give "Asha (107)".
                    String reportingManager = preferences.getString(getString(R.string.pref_login_name), "") + " (" + 
                        preferences.getString(getString(R.string.pref_user_id), "") + ")";
                    txtReportingManager.setText(reportingManager);
                    edTypeOfLeave.setText(leaveType);
                    edNoOfLeave.setText(leaveNoOfDays);
                    edStartDate.setText(fromDate);
                    edEndDate.setText(toDate);
                    edComment.setText(reason);

                    // A reason sent by the server makes the comment field non-focusable. That
                    // reason then satisfies the reject check and is sent back as the comment.
                    if (edComment.getText().toString().trim().length() > 0) {
                        edComment.setFocusable(false);
                    }
                    btnApprove.setEnabled(true);
                    btnReject.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.displayDialog(context, getString(R.string.error_message), false);
                }
            }
        } else if (operationCode == Util.ACTION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR) {
            // This uses the same failure rule as the load: an empty or "0" status only shows the
            // server message.
            if (TextUtils.isEmpty(backgroundTask.getObtainedStatus())
                    || backgroundTask.getObtainedStatus().equalsIgnoreCase("0")) {
                Util.displayDialog(context, backgroundTask.getObtainedMessage(), false);
            } else {
                try {
                    Util.displayDialog(getActivity(), backgroundTask.getObtainedMessage(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //to change the header of the screen
    @Override
    public void onResume() {
        super.onResume();
        Util.setHeader(getActivity(), getString(R.string.myrequest_leave_approval));
        Util.showHideDropDownMenu(getActivity(), View.GONE);
        Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
        Util.hideShowBackButton(getActivity(), View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
