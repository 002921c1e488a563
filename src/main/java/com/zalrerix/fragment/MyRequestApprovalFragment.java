/*
 * Loads one request from the server and lets a supervisor approve or reject it. initComponents
 * reads the screen type from the arguments, shows only the views that type uses, and starts the
 * load. The load sends the argument ids and the type code OD, OT or AR. onComplete fills the views
 * and stores the ids the server returned, and only then enables the two buttons. A click sends
 * those stored ids, the type code, the action and the comment. On success a dialog's OK pops this
 * fragment off the back stack. backgroundTask is replaced by each request, and onComplete reads
 * status and message from the most recent one.
 */
package com.zalrerix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import org.json.JSONObject;

/**
 * Shows one OD, OT or attendance-regularisation request (OD_APPROVAL, OT_APPROVAL or RR_APPROVAL
 * from the arguments) and lets the supervisor approve or reject it.
 * ACTION_GET_VALUE_TO_APPROVE_REJECT_ARODOT loads the request and
 * ACTION_REGULARISATION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR submits the decision. Both results
 * arrive in onComplete.
 */
public class MyRequestApprovalFragment extends Fragment implements View.OnClickListener, CompletionListener {
	
	private final String TAG = getClass().getSimpleName();
	private View inflatedView = null;
	private Context context = null;
	private TextView txtName = null;
	private TextView txtRequestDate = null;
	private TextView txtReason = null;
	private TextView txtFromTime = null;
	private TextView txtToTime = null;
	private TextView txtFromDate = null;
	private TextView txtToDate = null;
	private EditText edComment = null;
	private Button btnApprove = null;
	private Button btnReject = null;
	
	private SharedPreferences preferences = null;
	/**
	 * Holds Util.OD_APPROVAL, OT_APPROVAL or RR_APPROVAL once initComponents has read the
	 * arguments. Both onResume and onComplete branch on it again.
	 */
	private int approveRejectType = 0;
	private HrOneApplication application = null;
	private BackgroundTask backgroundTask = null;
	
	private LinearLayout liFromToDate = null;
	private LinearLayout liFromToTime = null;
	
	private View separator3 = null;
	private View separator4 = null;
	private View separator5 = null;
	private View separator6 = null;
	
	/**
	 * rowId and reqId are replaced by the values in the load response. The decision URL uses these
	 * fields, not the ids from the arguments.
	 */
	private String rowId = "0";
	private String reqId = "0";
	private String typeOfRequest = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		inflatedView = inflater.inflate(R.layout.fragment_myrequest_approval,container, false);
		// Must run after inflation because it looks views up in inflatedView. It also starts the
		// network load.
		initComponents();
		return inflatedView;
	}//End of onCreateView.
	
	
	private void initComponents() {
		// The hosting activity serves as context for connectivity checks, preferences and dialogs.
		this.context = getActivity();
		application =(HrOneApplication) context.getApplicationContext();
		preferences = application.getPreferences();
		
		txtName = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_approval_txt_name);
		txtRequestDate = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_approval_txt_request_date);
		txtReason = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_approval_txt_reason);
		txtFromTime = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_approval_txt_from_time);
		txtToTime = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_approval_txt_to_time);
		txtFromDate = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_approval_txt_from_date);
		txtToDate = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_approval_txt_to_date);
		edComment = (EditText) inflatedView.findViewById(R.id.fragment_myrequest_approval_ed_comment);
		
		separator3 = inflatedView.findViewById(R.id.fragment_myrequest_approval_view_separator3);
		separator4 = inflatedView.findViewById(R.id.fragment_myrequest_approval_view_separator4);
		separator5 = inflatedView.findViewById(R.id.fragment_myrequest_approval_view_separator5);
		separator6 = inflatedView.findViewById(R.id.fragment_myrequest_approval_view_separator6);
		
		liFromToDate = (LinearLayout) inflatedView.findViewById(R.id.fragment_myrequest_approval_li_from_to_date);
		liFromToTime = (LinearLayout) inflatedView.findViewById(R.id.fragment_myrequest_approval_li_from_to_time);
		
		btnApprove = (Button) inflatedView.findViewById(R.id.fragment_myrequest_approval_btn_approve);
		btnReject = (Button) inflatedView.findViewById(R.id.fragment_myrequest_approval_btn_reject);
		
		btnApprove.setOnClickListener(this);
		btnReject.setOnClickListener(this);
		
		// Clears any text transformation the theme applies to buttons, such as all caps, so the
		// labels show as written.
		btnApprove.setTransformationMethod(null);
		btnReject.setTransformationMethod(null);
		// Both buttons wait for the load: until it succeeds rowId and reqId are still "0" and
		// typeOfRequest is empty.
		btnApprove.setEnabled(false);
		btnReject.setEnabled(false);
		
		// The arguments must carry this int. Any value other than the three approval types sets no
		// header and loads nothing, so typeOfRequest stays empty.
		approveRejectType = getArguments().getInt(getString(R.string.approve_reject_type));
		manageRequestTypeVisibility();
	}//End of initComponents.
	
	// Util.OD_APPROVAL, Util.OT_APPROVAL or Util.RR_APPROVAL (attendance regularisation)
	private void manageRequestTypeVisibility() {
		// Each branch hides the rows its type does not use, then loads with its server type code.
		// OD hides separators 3 and 6, OT hides 3, 4 and 5, and RR hides only 6.
		if (approveRejectType == Util.OD_APPROVAL) {
			Util.setHeader(getActivity(), getString(R.string.myrequest_od_approval_reject));
			txtReason.setVisibility(View.GONE);
			txtRequestDate.setVisibility(View.VISIBLE);
			liFromToDate.setVisibility(View.GONE);
			liFromToTime.setVisibility(View.VISIBLE);
			separator3.setVisibility(View.GONE);
			separator6.setVisibility(View.GONE);
			getValueToApproveRejectRequest("OD");
		} else if (approveRejectType == Util.OT_APPROVAL) {
			Util.setHeader(getActivity(), getString(R.string.myrequest_ot_approval_reject));
			txtReason.setVisibility(View.GONE);
			txtRequestDate.setVisibility(View.GONE);
			liFromToDate.setVisibility(View.VISIBLE);
			liFromToTime.setVisibility(View.GONE);
			separator3.setVisibility(View.GONE);
			separator4.setVisibility(View.GONE);
			separator5.setVisibility(View.GONE);
			getValueToApproveRejectRequest("OT");
		} else if (approveRejectType == Util.RR_APPROVAL) {
			Util.setHeader(getActivity(), getString(R.string.myrequest_rr_approval_reject));
			txtReason.setVisibility(View.VISIBLE);
			txtRequestDate.setVisibility(View.VISIBLE);
			liFromToDate.setVisibility(View.GONE);
			liFromToTime.setVisibility(View.VISIBLE);
			separator6.setVisibility(View.GONE);
			// Attendance regularisation is sent to the server as "AR", not "RR".
			getValueToApproveRejectRequest("AR");
		}
	}
	
	/**
	 * requestType is the code passed by manageRequestTypeVisibility. On failure or with no
	 * network, the buttons stay disabled.
	 */
	private void getValueToApproveRejectRequest(String requestType) {
		if (Util.isInternetAvailable(context)) {
			backgroundTask = new BackgroundTask(this,Util.ACTION_GET_VALUE_TO_APPROVE_REJECT_ARODOT,getActivity().getApplicationContext());
			String companyCode = preferences.getString(getString(R.string.pref_company), "");
			// These locals shadow the fields of the same name. The fields keep "0" until a
			// successful response sets them.
			String rowId = getArguments().getString(getString(R.string.arg_row_id));
			String reqId = getArguments().getString(getString(R.string.arg_req_id));
			// Placeholder order is company, type, reqId, rowId, so reqId comes before rowId here.
			String params = getString(R.string.url_param_get_value_to_approve_reject_ar_od_ot,companyCode,requestType,reqId,rowId);
			// The final URL is built from the server address saved in preferences and the query
			// built above.
			String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
			WriteLog.i(TAG,"REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			// No request is sent, so the screen stays with both buttons disabled.
			Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
		}
	}
	
	/**
	 * Runs on every return to the foreground, so the header, hidden dropdown, hidden more menu and
	 * visible back button are set again each time.
	 */
	@Override
	public void onResume() {
		super.onResume();		
		if (approveRejectType == Util.OD_APPROVAL) {
			Util.setHeader(getActivity(), getString(R.string.myrequest_od_approval_reject));
		} else if (approveRejectType == Util.OT_APPROVAL) {
			Util.setHeader(getActivity(), getString(R.string.myrequest_ot_approval_reject));
		} else if (approveRejectType == Util.RR_APPROVAL) {
			Util.setHeader(getActivity(), getString(R.string.myrequest_rr_approval_reject));
		}
		Util.showHideDropDownMenu(getActivity(), View.GONE);
		Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
		Util.hideShowBackButton(getActivity(), View.VISIBLE);
	}//End of onResume.
	

	@Override
	public void onStop() {
		super.onStop();
	}//End of onStop.


	@Override
	public void onDestroy() {
		super.onDestroy();
	}//End of onDestroy.


	@Override
	public void onComplete(Object response, int operationCode) {
		WriteLog.d(TAG,"RESPONSE : " + response.toString());
		if (operationCode == Util.ACTION_GET_VALUE_TO_APPROVE_REJECT_ARODOT) {
			// A status of "0" or an empty status counts as failure. The buttons are disabled again
			// and the server's message is shown.
			if (backgroundTask.getObtainedStatus().equalsIgnoreCase("0") || TextUtils.isEmpty(backgroundTask.getObtainedStatus())) {
				btnApprove.setEnabled(false);
				btnReject.setEnabled(false);
				Util.displayDialog(getActivity(), backgroundTask.getObtainedMessage(), false);
			} else {
				try {
					JSONObject jsonObject = (JSONObject) response;
					// The ids are read before any display field. Any exception goes to the catch,
					// which shows the error message and leaves both buttons disabled.
					rowId = jsonObject.getString(getString(R.string.param_id));
					reqId = jsonObject.getString(getString(R.string.param_request_id));
					// typeOfRequest gets the same code the load sent. It stays empty if no branch
					// matches, and approveOrRejectLeave sends it as is.
					if (approveRejectType == Util.OD_APPROVAL) {
						typeOfRequest = "OD";
						txtName.setText(jsonObject.getString(getString(R.string.param_request_name)));
						txtRequestDate.setText(jsonObject.getString(getString(R.string.param_attendancedate)));
						txtFromTime.setText(TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_ar_time_in)))?"":jsonObject.getString(getString(R.string.param_ar_time_in)));
						txtToTime.setText(TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_ar_time_out)))?"":jsonObject.getString(getString(R.string.param_ar_time_out)));
						edComment.setText(jsonObject.getString(getString(R.string.param_reason)));
					} else if (approveRejectType == Util.OT_APPROVAL) {
						typeOfRequest = "OT";
						txtName.setText(jsonObject.getString(getString(R.string.param_request_name)));
						txtFromDate.setText(!TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_attendance_from)))?jsonObject.getString(getString(R.string.param_attendance_from)):"");
						txtToDate.setText(!TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_attendance_to)))?jsonObject.getString(getString(R.string.param_attendance_to)):"");
						edComment.setText(jsonObject.getString(getString(R.string.param_reason)));
					} else if (approveRejectType == Util.RR_APPROVAL) {
						typeOfRequest = "AR";
						txtName.setText(jsonObject.getString(getString(R.string.param_request_name)));
						txtRequestDate.setText(jsonObject.getString(getString(R.string.param_attendancedate)));
						// For RR the category value is shown in the reason view, which is visible
						// only for this type.
						txtReason.setText(jsonObject.getString(getString(R.string.param_category)));
						txtFromDate.setText(!TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_attendance_from)))?jsonObject.getString(getString(R.string.param_attendance_from)):"");
						txtToDate.setText(!TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_attendance_to)))?jsonObject.getString(getString(R.string.param_attendance_to)):"");
						txtFromTime.setText(TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_ar_time_in)))?"":jsonObject.getString(getString(R.string.param_ar_time_in)));
						txtToTime.setText(TextUtils.isEmpty(jsonObject.getString(getString(R.string.param_ar_time_out)))?"":jsonObject.getString(getString(R.string.param_ar_time_out)));
						edComment.setText(jsonObject.getString(getString(R.string.param_reason)));
					}
					// A non-empty reason from the server locks the comment box, and that text is
					// sent as the comment. When the reason is empty the box stays editable, and
					// whatever the supervisor types is sent.
					if (edComment.getText().toString().trim().length() > 0) {
						edComment.setFocusable(false);
					}
					// This is the only place the buttons are enabled, so a decision can only go
					// out after a successful load.
					btnApprove.setEnabled(true);
					btnReject.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
					Util.displayDialog(getActivity(), getString(R.string.error_message), false);
				}
			}//End of else.
		} else if (operationCode == Util.ACTION_REGULARISATION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR) {
			// On failure the screen stays open with the buttons still enabled, so the supervisor
			// can try again.
			if (backgroundTask.getObtainedStatus().equalsIgnoreCase("0") || TextUtils.isEmpty(backgroundTask.getObtainedStatus())) {
				Util.displayDialog(getActivity(), backgroundTask.getObtainedMessage(), false);
			} else {
				try {
					// A successful decision shows a dialog whose OK closes this screen.
					displayDialog(backgroundTask.getObtainedMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}//End of else.
		}
		
	}//End of onComplete.
	
	/**
	 * leaveType is typeOfRequest, which is set only after a successful load. The
	 * int parameter shadows the field: it carries APPROVE or REJECT, not the screen type.
	 */
	private void approveOrRejectLeave(String leaveType,int approveRejectType) {
		if (Util.isInternetAvailable(context)) {
			backgroundTask = new BackgroundTask(this,Util.ACTION_REGULARISATION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR,getActivity().getApplicationContext());
			String companyCode = preferences.getString(getString(R.string.pref_company), "");
			String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
			// Trimmed user input that may be empty. It is URL-encoded below because it is free
			// text, while the other values go into the URL unencoded.
			String comment = edComment.getText().toString().trim();
			// Placeholder order: company, employee, rowId, type, action (APPROVE or REJECT), comment, reqId.
			String params = getString(R.string.url_param_regularisation_approve_reject_leave_by_supervisor,companyCode,employeeId,rowId,leaveType,approveRejectType,Util.encodeUrlValue(comment),reqId);
			String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
			WriteLog.i(TAG,"REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
		}
	}//End of approveOrRejectLeave.
	
	
	/**
	 * The dialog is not cancelable, so OK is the only way out. OK dismisses it and pops the back
	 * stack at once, returning to the previous fragment.
	 */
	private void displayDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		builder.show();
	}

	
		@Override
	public void onClick(View v) {
		// Compares object identity against the two button fields; any other view does nothing.
		if (v == btnApprove) {
			approveOrRejectLeave(typeOfRequest,Util.APPROVE);
		} else if (v == btnReject) {
			approveOrRejectLeave(typeOfRequest,Util.REJECT);
		}//End of else.
	}//End of onClick.
	
	
}//End of class.
