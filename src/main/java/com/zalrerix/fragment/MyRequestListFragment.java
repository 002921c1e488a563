/*
 * Shows the logged-in employee's requests and lets one be cancelled. onCreateView builds the list
 * and adapter, then loads with an empty filter, an empty status and Util.DEFAULT_DATE for both
 * dates. The JSON array response fills arrListMyRequest in place, which the adapter shows, sorted
 * newest first by parsed date. getMyRequest and showCancelLeaveDialog are public. A confirmed
 * cancel calls the server, and a successful result resets the shared Util selection fields and
 * reloads without filters. backgroundTask is replaced by each request and read back in onComplete.
 */
package com.zalrerix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.adapter.MyRequestAdapter;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.model.MyRequestModel;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists requests fetched for the logged-in employee (ACTION_GET_PENDING_REQUEST), newest first,
 * and cancels one on confirmation (ACTION_CANCEL_LEAVE).
 */
public class MyRequestListFragment extends Fragment implements CompletionListener{

	
	private final String TAG = getClass().getSimpleName();
	private View inflatedView = null;
	private Context context = null;
	private TextView txtNoRecordFound = null;
	private HrOneApplication application = null;
	private BackgroundTask backgroundTask = null;
	private SharedPreferences preferences = null;
	
	/**
	 * The adapter holds this same list instance. It is cleared and refilled in place so the
	 * adapter keeps showing current rows.
	 */
	private ArrayList<MyRequestModel> arrListMyRequest = null;
	private ListView lstViewRequests = null;
	private MyRequestAdapter myRequestAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		inflatedView = inflater.inflate(R.layout.fragment_myrequest,container, false);
		initComponents();
		// The first load comes after initComponents, which sets up the preferences, list and
		// adapter it relies on.
		getMyRequest("", "", Util.DEFAULT_DATE, Util.DEFAULT_DATE);
		return inflatedView;
	}//End of onCreateView.
	
	
	private void initComponents() {
		this.context = getActivity();
		application =(HrOneApplication) context.getApplicationContext();
		preferences = application.getPreferences();
		
		txtNoRecordFound = (TextView) inflatedView.findViewById(R.id.fragment_myrequest_txt_no_record_found);
		arrListMyRequest = new ArrayList<MyRequestModel>();
		// The adapter receives this fragment as well as the list.
		myRequestAdapter = new MyRequestAdapter(this,arrListMyRequest);
		
		lstViewRequests = (ListView) inflatedView.findViewById(R.id.fragment_myrequest_lstview);
		lstViewRequests.setAdapter(myRequestAdapter);
	}//End of initComponents.
	
	
	/**
	 * Clears the shown rows and hides the empty-state text before sending, so old results
	 * disappear while loading. With no network nothing is cleared.
	 */
	public void getMyRequest(String filter,String status,String fromDate,String toDate) {
		if (Util.isInternetAvailable(context)) {
			txtNoRecordFound.setVisibility(View.GONE);
			if (arrListMyRequest == null) {
				arrListMyRequest = new ArrayList<MyRequestModel>();
				myRequestAdapter = new MyRequestAdapter(this, arrListMyRequest);
			} else {
				arrListMyRequest.clear();
				myRequestAdapter.notifyDataSetChanged();
			}
			backgroundTask = new BackgroundTask(this,Util.ACTION_GET_PENDING_REQUEST,getActivity().getApplicationContext());
			String companyCode = preferences.getString(getString(R.string.pref_company), "");
			String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
			// Placeholder order is company, employee, filter, status, fromDate, toDate.
			String params = getString(R.string.url_param_get_pending_request,companyCode,employeeId,filter,status,fromDate,toDate);
			String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
			WriteLog.i(TAG,"REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
		}
	}//End of getMyRequest.
	
	
	private void cancelLeave(String leaveId) {
		if (Util.isInternetAvailable(context)) {
			backgroundTask = new BackgroundTask(this,Util.ACTION_CANCEL_LEAVE,getActivity().getApplicationContext());
			String companyCode = preferences.getString(getString(R.string.pref_company), "");
			// Only the company code and the leave id identify the request to cancel.
			String params = getString(R.string.url_param_cancel_leave,companyCode,leaveId);
			String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
			WriteLog.i(TAG,"REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
		}
	}//End of cancelLeave.
	

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the approval screen, this shows the dropdown and more menus and hides the back
		// button.
		Util.setHeader(getActivity(), getString(R.string.menu_my_request));
		Util.showHideDropDownMenu(getActivity(), View.VISIBLE);
		Util.showHideMoreMenu(getActivity(), View.VISIBLE);
		Util.hideShowBackButton(getActivity(), View.GONE);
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
		if (operationCode == Util.ACTION_GET_PENDING_REQUEST) {
			try {
				// A response that is not a JSONArray ends in the outer catch, with no message to
				// the user.
				JSONArray jsonArray = (JSONArray) response;
				// Clears again so the list holds only this response's rows, whatever was added
				// since getMyRequest cleared it.
				arrListMyRequest.clear();
				// Dates arrive as dd/MM/yyyy, day first, so 05/03/... is 5 March. A row that fails
				// to parse or lacks a key is skipped, and the other rows are still shown.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						MyRequestModel myRequestModel = new MyRequestModel();
						myRequestModel.setApproverName(jsonObject.getString(getString(R.string.param_myrequest_approver_name)));
						// The date is parsed before any setter runs, so a bad date skips the whole
						// row. The string is kept for display and the Date for sorting.
						Date date = dateFormat.parse(jsonObject.getString(getString(R.string.param_myrequest_date)));
						myRequestModel.setDate(jsonObject.getString(getString(R.string.param_myrequest_date)));
						myRequestModel.setActualDate(date);
						myRequestModel.setLeaveId(jsonObject.getString(getString(R.string.param_myrequest_lid)));
						myRequestModel.setEmpCode(jsonObject.getString(getString(R.string.param_emp_code)));
						myRequestModel.setId(jsonObject.getString(getString(R.string.param_myrequest_id)));
						myRequestModel.setMessage(jsonObject.getString(getString(R.string.param_message)));
						myRequestModel.setStatus(jsonObject.getString(getString(R.string.param_myrequest_status)));
						myRequestModel.setType(jsonObject.getString(getString(R.string.param_myrequest_type)));
						arrListMyRequest.add(myRequestModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}//End of for loop.
				arrListMyRequest.trimToSize();
				// Sorts ascending by Date, then reverses, giving newest first: a row for day 5
				// ends up above day 2 of the same month. Collections.sort is stable, so rows with
				// equal dates end up in the reverse of their response order.
				Collections.sort(arrListMyRequest,new Comparator<MyRequestModel>() {
					@Override
					public int compare(MyRequestModel lhs, MyRequestModel rhs) {
						return lhs.getActualDate().compareTo(rhs.getActualDate());
					}
				});
				Collections.reverse(arrListMyRequest);
				myRequestAdapter.notifyDataSetChanged();
				// The empty-state text fades in when no row was added, including when every row
				// failed to parse.
				if (arrListMyRequest.size() > 0) {
					txtNoRecordFound.setVisibility(View.GONE);
				} else {
					txtNoRecordFound.setVisibility(View.VISIBLE);
					txtNoRecordFound.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (operationCode == Util.ACTION_CANCEL_LEAVE) {
			// Only the exact status "0" counts as failure here. Any other value, empty included,
			// is treated as success.
			if (backgroundTask.getObtainedStatus().equals("0")) {
				Util.displayDialog(getActivity(),backgroundTask.getObtainedMessage(), false);
			} else {
				displayDialog(backgroundTask.getObtainedMessage());
			}
		}
	}//End of onComplete.
	
	
	/**
	 * Not cancelable, so OK is the only way out. OK resets the shared Util date and type/status
	 * selections, then reloads the full unfiltered list.
	 */
	private void displayDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle(context.getString(R.string.app_name));
		alertDialog.setMessage(message);
		alertDialog.setCanceledOnTouchOutside(false);
		// Sets FLAG_NOT_TOUCH_MODAL on the activity's window, not the dialog's. Nothing in this
		// class clears it.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Util.ACTUAL_FROM_DATE = "";
				Util.ACTUAL_TO_DATE = "";
				Util.FROM_DATE_SELECTION = 0;
				Util.TO_DATE_SELECTION = 0;
				Util.LEAVE_SELECTION = 0;
				Util.OD_SELECTION = 0;
				Util.OT_SELECTION = 0;
				Util.RR_SELECTION = 0;
				Util.PENDING_SELECTION = 0;
				Util.REJECTED_SELECTION = 0;
				Util.APPROVED_SELECTION = 0;
				// Reloads with the same defaults onCreateView uses, matching the selections just
				// reset.
				getMyRequest("", "", Util.DEFAULT_DATE, Util.DEFAULT_DATE);
			}
		});
		alertDialog.show();	
	}//End of displayDialog.
	
	
	/**
	 * Asks for confirmation. Only OK sends the cancel; Cancel and back press just dismiss.
	 */
	public void showCancelLeaveDialog(final String leaveId) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle(context.getString(R.string.app_name));
		alertDialog.setMessage("Do you want to cancel request?");
		alertDialog.setCanceledOnTouchOutside(false);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only sends the request; the result arrives later in onComplete under
				// ACTION_CANCEL_LEAVE.
				cancelLeave(leaveId);
				dialog.dismiss();
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.show();	
	}//End of showCancelLeaveDialog.

}//End of class.
