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

        // The dialog type must match the one passed to Util.dismissDialog in onPostExecute.
        Util.showDialog(context, context.getString(R.string.please_wait), Util.PROGRESS_DIALOG);
    }

    /**
     * call the respective URL in background Thread.
     * @param datas Url to be called.
     * @return returns the String result got from the connection call
     */
    @Override
    protected Object doInBackground(Object ... datas) {
        // Only the first argument is read, and it must be the full request URL as a String.
        return ApiCalls.callWebservice((String) datas[0], application);
    }

    /**
     * executed at the end of the thread.
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        WriteLog.v(TAG, "Result: " + result);
        if (Util.progressDialog != null && Util.progressDialog.isShowing()) { 
            Util.dismissDialog(Util.PROGRESS_DIALOG);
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
                if (operationCode == Util.ACTION_AUTHENTICATION) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_AUTHENTICATION);  
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_GET_LEAVE_CODE_WITH_BALANCE) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_GET_LEAVE_CODE_WITH_BALANCE);
                    processResult(obtainedResponseArray); 
                } else if (operationCode == Util.ACTION_APPLY_LEAVE) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_APPLY_LEAVE);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_GET_LEAVE_HISTORY) {
                    // Leave history, approval status, leave requests, regularisation approval and
                    // attendance only store the value; onComplete is not called for them.
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_GET_LEAVE_HISTORY);
                } else if (operationCode == Util.ACTION_GET_LEAVE_APPROVAL_STATUS) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_GET_LEAVE_APPROVAL_STATUS);
                } else if (operationCode == Util.ACTION_LEAVE_REQUESTS) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_LEAVE_REQUESTS);
                } else if (operationCode == Util.ACTION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_APPROVE_REJECT_LEAVE_BY_SUPERVISOR);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_REGULARISATION_REQUEST) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_REGULARISATION_REQUEST);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_REGULARISATION_APPROVAL) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_REGULARISATION_APPROVAL);
                } else if (operationCode == Util.ACTION_REGULARISATION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_REGULARISATION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_MARK_ATTENDANCE) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_MARK_ATTENDANCE);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_GET_ATTENDANCE) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_GET_ATTENDANCE);
                } else if (operationCode == Util.ACTION_MONTH_YEAR_FOR_SALARY) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_MONTH_YEAR_FOR_SALARY);
                    processResult(obtainedResponseArray); 
                } else if (operationCode == Util.ACTION_VIEW_SALARY_SLIP) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_VIEW_SALARY_SLIP);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_GET_PENDING_REQUEST) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_GET_PENDING_REQUEST);
                    processResult(obtainedResponseArray); 
                } else if (operationCode == Util.ACTION_GET_NOTIFICATION) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_GET_NOTIFICATION);
                    processResult(obtainedResponseArray); 
                } else if (operationCode == Util.ACTION_GET_LEAVE_BALANCE) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_GET_LEAVE_BALANCE);
                    processResult(obtainedResponseArray);
                } else if(operationCode == Util.ACTION_FORGET_PASSWORD){
                	obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_FORGET_PASSWORD);
                	processResult(obtainedResponseArray);
                }else if (operationCode == Util.ACTION_GET_VALUE_TO_APPROVE_REJECT) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_GET_VALUE_TO_APPROVE_REJECT);
                    processResult(obtainedResponse);
                } else if (operationCode == Util.ACTION_GET_VALUE_TO_APPROVE_REJECT_ARODOT) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_GET_VALUE_TO_APPROVE_REJECT_ARODOT);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_CANCEL_LEAVE) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_CANCEL_LEAVE);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_CANCEL_LEAVE_BY_USER) {
                    obtainedResponse = responseObject.getJSONObject(Util.RESPONSE_CANCEL_LEAVE_BY_USER);
                    processResult(obtainedResponse); 
                } else if (operationCode == Util.ACTION_CHECK_IN_OUT_TIME) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_CHECK_IN_OUT);
                    processResult(obtainedResponseArray); 
                } else if (operationCode == Util.ACTION_GET_SERVER_CURRENT_TIME) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_GET_SERVER_CURRENT_TIME);
                    processResult(obtainedResponseArray); 
                } else if (operationCode == Util.ACTION_GET_WORK_FLOW) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_GET_EMPLOYEE_WORK_FLOW);
                    processResult(obtainedResponseArray); 
                } else if (operationCode == Util.ACTION_GET_EMPLOYEE_WEB_CHECKIN) {
                    obtainedResponseArray = responseObject.getJSONArray(Util.RESPONSE_GET_EMPLOYEE_WEB_CHECKIN);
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
            if (obtainedResponse.has(Util.PARAM_STATUS)) {
                obtainedStatus = obtainedResponse.getString(Util.PARAM_STATUS);
            }

            WriteLog.i(TAG, "Status : " + obtainedStatus);

            // Message is required once a status exists. If it is missing, getString throws, the
            // catch below shows the error dialog, and onComplete is never reached.
            if (obtainedStatus != null) {
                obtainedMessage = obtainedResponse.getString(Util.PARAM_MESSAGE);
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
