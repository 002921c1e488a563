package com.zalrerix.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zalrerix.HrOneApplication;
import com.zalrerix.MainActivity;
import com.zalrerix.R;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.ApiCalls;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background thread to execute all the URL requests in background thread.
 * 
 */
public class BackgroundTask extends AsyncTask <Object, Void, Object> {

    /**
     * Used as the log tag for every WriteLog call in this task.
     */
    private final String TAG = getClass().getSimpleName(); //class tag

    private HrOneApplication application; //global variables reference
    private String obtainedStatus, obtainedMessage; // to store the message and status obtained.
    private CompletionListener parentActivity; //listener, notifies the response to the parent class.
    private Context context; //reference to the context

    private JSONObject obtainedResponse; //response as JSONObject returned from the server on successful connection.
    private JSONArray obtainedResponseArray; //response as JSONArray returned from the server on successful connection.
    private int operationCode; //code to identify the call type url.

    /**
     * constructor to initialize the values.
     * 
     * @param parentActivity listener, notifies the response to the parent class.
     * @param operationCode code to identify the call type url.
     * @param appContext application context
     */
    public BackgroundTask(CompletionListener parentActivity, int operationCode, Context appContext) {
        this.parentActivity = parentActivity;
        this.operationCode = operationCode;

        // The listener doubles as the context source. A support Fragment gives its host activity,
        // which is null when the fragment is not attached. Any other listener type leaves context
        // null until onPreExecute.
        if (parentActivity instanceof Activity) {
            context = (Context) parentActivity;
        } else if (parentActivity instanceof Fragment) {
            context = ((Fragment)parentActivity).getActivity();
        }

        // The caller must pass the application context. Any other Context fails this cast with a
        // ClassCastException.
        application = (HrOneApplication) appContext;
    }

    /**
     * before starting of the task
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress dialog below needs a context, so fall back to the main activity's static
        // context.
        if (context == null) {
            //If activity is not having the reference of the context then get it from the Mainactivity.
            context = MainActivity.mainContext;
        }

        // Dialog id 10 must match the id passed to Util.dismissDialog in onPostExecute.
        Util.showDialog(context, context.getString(R.string.please_wait), 10);
    }

    /**
     * call the respective URL in background Thread.
     * @param datas Url to be called.
     * @return returns the String result got from the connection call
     */
    @Override
    protected Object doInBackground(Object ... datas) {
        // Only the first argument is read, and it must be the full request URL as a String.
        String response = ApiCalls.callWebservice((String) datas[0], application);
        return response;
    }

    /**
     * executed at the end of the thread.
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        WriteLog.v(TAG, "Result: " + result);
        if (Util.progressDialog != null && Util.progressDialog.isShowing()) { 
            Util.dismissDialog(10);
        }

        // A fragment that has left its activity, as on a rotation while the call ran, has no
        // screen to show the result on.
        if (parentActivity instanceof Fragment && !((Fragment) parentActivity).isAdded()) {
            return;
        }

        // An empty or null response skips parsing and shows the generic error dialog. The listener
        // is not called in that case.
        if (!TextUtils.isEmpty((String) result)) {
            try {
                JSONObject responseObject = new JSONObject(result.toString());

                // Each operation code expects one top-level key, as either an object or an array.
                // A missing key or a wrong type throws inside this try, and the catch shows the
                // generic error dialog. New codes need a branch here with a matching key and type.
                if (operationCode == 0) {
                    obtainedResponse = responseObject.getJSONObject("AuthenticationCompanyResult");  
                    processResult(obtainedResponse); 
                } else if (operationCode == 1) {
                    obtainedResponseArray = responseObject.getJSONArray("GetLeaveCodeWithBalanceResult");
                    processResult(obtainedResponseArray); 
                } else if (operationCode == 2) {
                    obtainedResponse = responseObject.getJSONObject("ApplyLeaveResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 3) {
                    // Codes 3, 4, 5, 8 and 11 only store the value; onComplete is not called for
                    // them.
                    obtainedResponse = responseObject.getJSONObject("GetLeaveHistoryResult");
                } else if (operationCode == 4) {
                    obtainedResponse = responseObject.getJSONObject("GetLeaveApprovalStatusResult");
                } else if (operationCode == 5) {
                    obtainedResponse = responseObject.getJSONObject("LeaveRequestsResult");
                } else if (operationCode == 6) {
                    obtainedResponse = responseObject.getJSONObject("ApproveRejectLeaveBySupervisorResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 7) {
                    obtainedResponse = responseObject.getJSONObject("RegularisationRequestResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 8) {
                    obtainedResponse = responseObject.getJSONObject("RegularisationLeaveRequestsResult");
                } else if (operationCode == 9) {
                    obtainedResponse = responseObject.getJSONObject("RegularisationApproveRejectLeaveBySupervisorResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 10) {
                    obtainedResponse = responseObject.getJSONObject("MarkAttendanceResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 11) {
                    obtainedResponse = responseObject.getJSONObject("getAttendanceResult");
                } else if (operationCode == 12) {
                    obtainedResponseArray = responseObject.getJSONArray("getMonthYearForSalaryResult");
                    processResult(obtainedResponseArray); 
                } else if (operationCode == 13) {
                    obtainedResponse = responseObject.getJSONObject("viewsalaryslipResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 14) {
                    obtainedResponseArray = responseObject.getJSONArray("GetPendingRequestResult");
                    processResult(obtainedResponseArray); 
                } else if (operationCode == 15) {
                    obtainedResponseArray = responseObject.getJSONArray("GetNotificationResult");
                    processResult(obtainedResponseArray); 
                } else if (operationCode == 16) {
                    obtainedResponseArray = responseObject.getJSONArray("GetLeaveBalanceResult");
                    processResult(obtainedResponseArray);
                } else if(operationCode==17){
                	obtainedResponseArray = responseObject.getJSONArray("ForgetpasswordResult");
                	processResult(obtainedResponseArray);
                }else if (operationCode == 18) {
                    obtainedResponse = responseObject.getJSONObject("GetValueToApproveRejectResult");
                    processResult(obtainedResponse);
                } else if (operationCode == 19) {
                    obtainedResponse = responseObject.getJSONObject("GetValueToApproveRejectARODOTResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 20) {
                    obtainedResponse = responseObject.getJSONObject("CanselLeaveResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 22) {
                    obtainedResponse = responseObject.getJSONObject("ODATARCancelByUserResult");
                    processResult(obtainedResponse); 
                } else if (operationCode == 21) {
                    obtainedResponseArray = responseObject.getJSONArray("GetCheckInOUTResult");
                    processResult(obtainedResponseArray); 
                } else if (operationCode == 23) {
                    obtainedResponseArray = responseObject.getJSONArray("GetServerCurrentTimeResult");
                    processResult(obtainedResponseArray); 
                } else if (operationCode == 24) {
                    obtainedResponseArray = responseObject.getJSONArray("GetEmployeeWorkFlowResult");
                    processResult(obtainedResponseArray); 
                } else if (operationCode == 25) {
                    obtainedResponseArray = responseObject.getJSONArray("GetEmployeeWebCheckinResult");
                    processResult(obtainedResponseArray); 
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.displayDialog(context, context.getString(R.string.error_message), false);
            }
        } else {
            Util.displayDialog(context, context.getString(R.string.error_message), false);
        }
    }

    /**
     * Process the response obtained and set the status and message and response. 
     * 
     * @param obtainedResponse response obtained.
     */
    private void processResult(JSONObject obtainedResponse) {
        try {
            // Status is optional. When it is absent, obtainedStatus keeps its previous value,
            // which is null on a new task.
            if (obtainedResponse.has("Status")) {
                obtainedStatus = obtainedResponse.getString("Status");
            }

            WriteLog.i(TAG, "Status : " + obtainedStatus);

            // Message is required once a status exists. If it is missing, getString throws, the
            // catch below shows the error dialog, and onComplete is never reached.
            if (obtainedStatus != null) {
                obtainedMessage = obtainedResponse.getString("Message");
                WriteLog.i(TAG, "Message : " + obtainedMessage);
            }

            // Status and message are set before this call, so the listener can read them through
            // the getters.
            parentActivity.onComplete(obtainedResponse, operationCode);
        } catch (Exception e) {
            e.printStackTrace();
            Util.displayDialog(context, context.getString(R.string.error_message), false);
        }
    }

    /**
     * Pass the obtained response array to the parent class. 
     * 
     * @param obtainedResponse response obtained.
     */
    private void processResult(JSONArray obtainedResponse) {
        try {
            // Array responses carry no status or message, so the getters return null for these
            // operation codes.
            parentActivity.onComplete(obtainedResponse, operationCode);
        } catch (Exception e) {
            e.printStackTrace();
            Util.displayDialog(context, context.getString(R.string.error_message), false);
        }
    }

    /**
     * get the status of the current procedure.
     * @return status.
     */
    public String getObtainedStatus() {
        return obtainedStatus;
    }

    /**
     * get the message of the current procedure.
     * @return message.
     */
    public String getObtainedMessage() {
        return obtainedMessage;
    }
}
