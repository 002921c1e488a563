/*
 * Fetches the employee's remaining leave for each leave type and shows it as a pie chart with a
 * text legend. initComponents finds the legend views and then calls getLeaveBalance, which builds
 * the request URL from stored preferences and starts a BackgroundTask with this fragment as the
 * listener. onComplete reads each JSON object's remaining count and type name into two parallel
 * arrays. It passes the counts to the PieChart view and, for one to six entries, fills that many
 * legend lines and hides the others. Parse and format errors all fall into one catch that shows a
 * generic error dialog.
 */
package com.zalrerix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.common.PieChart;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filename : PieChartFragment.java
 */

public class PieChartFragment extends Fragment implements CompletionListener {

    // Define Tag for logging purpose
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Set from the host activity in initComponents; getLeaveBalance and the error dialog in
     * onComplete both use it.
     */
    private Context context;
    private View inflatedView;
    private BackgroundTask backgroundTask;
    private HrOneApplication application;
    private SharedPreferences preferences;
    /**
     * Six fixed legend views. onComplete fills them in the same index order as the values it gives
     * the chart, and has no view for a seventh entry.
     */
    private TextView txtNoRecordFound, txtLeaveType1, txtLeaveType2, txtLeaveType3, txtLeaveType4, txtLeaveType5, txtLeaveType6;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflatedView = inflater.inflate(R.layout.fragment_pie_chart, container, false);

        // initComponents both finds the views and starts the request, so each new view creation
        // triggers a fresh fetch.
        initComponents();

        return inflatedView;
    }

    /**
     * <p>
     * Initializes UI components with their associated ids.
     * </p>
     */
    private void initComponents() {

        context = getActivity();
        application = (HrOneApplication) context.getApplicationContext();
        preferences = application.getPreferences();

        txtLeaveType1 = (TextView) inflatedView.findViewById(R.id.fragment_pie_chart_leave_type_1);
        txtLeaveType2 = (TextView) inflatedView.findViewById(R.id.fragment_pie_chart_leave_type_2);
        txtLeaveType3 = (TextView) inflatedView.findViewById(R.id.fragment_pie_chart_leave_type_3);
        txtLeaveType4 = (TextView) inflatedView.findViewById(R.id.fragment_pie_chart_leave_type_4);
        txtLeaveType5 = (TextView) inflatedView.findViewById(R.id.fragment_pie_chart_leave_type_5);
        txtLeaveType6 = (TextView) inflatedView.findViewById(R.id.fragment_pie_chart_leave_type_6);

        txtNoRecordFound = (TextView) inflatedView.findViewById(R.id.fragment_pie_chart_txt_no_record_found);

        // Called last so that every view onComplete writes to is already assigned before the
        // request starts.
        getLeaveBalance();
    }

    private void getLeaveBalance() {

        // Without a connection no request is sent and the chart is never given data; only the
        // dialog is shown.
        if (Util.isInternetAvailable(context)) {

            // The request code is passed back to onComplete, which does not check it, so any
            // response is read as leave balances.
            backgroundTask = new BackgroundTask(this, Util.ACTION_GET_LEAVE_BALANCE,
                    getActivity().getApplicationContext());
            // Missing preferences fall back to empty strings, so the URL is still built and sent
            // with those parts blank.
            String companyCode = preferences.getString(getString(R.string.pref_company), "");
            String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
            // The leave balance template is filled with the company code and the employee id, then
            // placed into the base URL template after the stored server IP.
            String urlParam = getString(R.string.url_param_get_leave_balance, companyCode, employeeId);
            String url = getString(R.string.url,
                    preferences.getString(getString(R.string.pref_server_ip), ""), urlParam);

            WriteLog.i(TAG, "REQUEST URL : " + url);

            // The response comes back through onComplete because this fragment was passed to the
            // task as its listener.
            backgroundTask.execute(url);

        } else {
            Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
        }
    }

    /*
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop() {

        super.onStop();
    }

    /*
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /*
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {

        // Runs on every resume, so the header and menus that belong to the activity are reset for
        // this screen each time it comes to the front.
        super.onResume();

        // set header
        Util.setHeader(getActivity(), getString(R.string.menu_reports));
        // show drop down menu
        Util.showHideDropDownMenu(getActivity(), View.VISIBLE);
        // hide more menu
        Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
        //hide back button
        Util.hideShowBackButton(getActivity(), View.GONE);
    }

    /*
     * @see
     * com.zalrerix.interfaces.CompletionListener#onComplete(java.lang.Object, int)
     */
    @Override
    public void onComplete(Object response, int operationCode) {

        WriteLog.i(TAG, "Response : " + response.toString());

        try {
            // A response that is not a JSON array throws here, and the catch leaves the chart and
            // legend untouched and shows the error message.
            JSONArray jArrResp = (JSONArray) response;

            // The entry count sets the length of both arrays and picks the legend branch below.
            int size = jArrResp.length();

            // Parallel arrays: index i holds the count and the type name from the same JSON
            // object, and that index maps to chart value i and legend view i+1.
            float[] leaves = new float[size];
            String[] strLeaveTypes = new String[size];

            // A failure on any entry leaves the loop through the outer catch, so the chart
            // receives either every value or none.
            for (int index = 0; index < size; index++) {

                JSONObject jsonObject = jArrResp.getJSONObject(index);
                // The count arrives as a string. A value that is not a number throws here, and the
                // catch skips the chart and the legend and shows the error message.
                leaves[index] = Float.valueOf(jsonObject.getString(getString(R.string.param_leaves_remaining)));
                // Throws if the type key is missing, which also sends control to the error dialog.
                strLeaveTypes[index] = jsonObject.getString(getString(R.string.param_report_leave_type));
            }

            DecimalFormat df = new DecimalFormat("#.##");
            // Legend counts keep up to two fraction digits, as the chart's values do. For example,
            // 2.5 shows as "2.5" and 3 as "3".
            df.setMaximumFractionDigits(2);

            //show pie chart graph if size is greater than 0,
            //otherwise show no record found message
            if (size > 0) {
                // The chart view is looked up only once data is ready, and it receives the counts
                // in server order.
                PieChart pieChart = (PieChart) inflatedView.findViewById(R.id.pieChart);
                pieChart.setData(leaves);
            } else {
                // This message is only ever made visible here; a non-empty result leaves it as the
                // layout defines it.
                txtNoRecordFound.setVisibility(View.VISIBLE);
            }

            //condition wise display of leave types and count of leaves
            if (size == 1) {
                // Each branch fills legend views 1 to size and hides the rest. With zero entries
                // or more than six, no branch runs, so the legend views keep their previous text
                // and visibility.
                txtLeaveType1.setText(strLeaveTypes[0] + " (" + df.format(leaves[0]) + ")");
                txtLeaveType1.setVisibility(View.VISIBLE);
                txtLeaveType2.setVisibility(View.GONE);
                txtLeaveType3.setVisibility(View.GONE);
                txtLeaveType4.setVisibility(View.GONE);
                txtLeaveType5.setVisibility(View.GONE);
                txtLeaveType6.setVisibility(View.GONE);
            } else if (size == 2) {
                // Example: entries Type A with 2.5 and Type B with 3 give "Type A (2.5)" and "Type
                // B (3)", and views 3 to 6 are hidden.
                txtLeaveType1.setText(strLeaveTypes[0] + " (" + df.format(leaves[0]) + ")");
                txtLeaveType2.setText(strLeaveTypes[1] + " (" + df.format(leaves[1]) + ")");
                txtLeaveType1.setVisibility(View.VISIBLE);
                txtLeaveType2.setVisibility(View.VISIBLE);
                txtLeaveType3.setVisibility(View.GONE);
                txtLeaveType4.setVisibility(View.GONE);
                txtLeaveType5.setVisibility(View.GONE);
                txtLeaveType6.setVisibility(View.GONE);
            } else if (size == 3) {
                txtLeaveType1.setText(strLeaveTypes[0] + " (" + df.format(leaves[0]) + ")");
                txtLeaveType2.setText(strLeaveTypes[1] + " (" + df.format(leaves[1]) + ")");
                txtLeaveType3.setText(strLeaveTypes[2] + " (" + df.format(leaves[2]) + ")");
                txtLeaveType1.setVisibility(View.VISIBLE);
                txtLeaveType2.setVisibility(View.VISIBLE);
                txtLeaveType3.setVisibility(View.VISIBLE);
                txtLeaveType4.setVisibility(View.GONE);
                txtLeaveType5.setVisibility(View.GONE);
                txtLeaveType6.setVisibility(View.GONE);
            } else if (size == 4) {
                txtLeaveType1.setText(strLeaveTypes[0] + " (" + df.format(leaves[0]) + ")");
                txtLeaveType2.setText(strLeaveTypes[1] + " (" + df.format(leaves[1]) + ")");
                txtLeaveType3.setText(strLeaveTypes[2] + " (" + df.format(leaves[2]) + ")");
                txtLeaveType4.setText(strLeaveTypes[3] + " (" + df.format(leaves[3]) + ")");
                txtLeaveType1.setVisibility(View.VISIBLE);
                txtLeaveType2.setVisibility(View.VISIBLE);
                txtLeaveType3.setVisibility(View.VISIBLE);
                txtLeaveType4.setVisibility(View.VISIBLE);
                txtLeaveType5.setVisibility(View.GONE);
                txtLeaveType6.setVisibility(View.GONE);
            } else if (size == 5) {
                txtLeaveType1.setText(strLeaveTypes[0] + " (" + df.format(leaves[0]) + ")");
                txtLeaveType2.setText(strLeaveTypes[1] + " (" + df.format(leaves[1]) + ")");
                txtLeaveType3.setText(strLeaveTypes[2] + " (" + df.format(leaves[2]) + ")");
                txtLeaveType4.setText(strLeaveTypes[3] + " (" + df.format(leaves[3]) + ")");
                txtLeaveType5.setText(strLeaveTypes[4] + " (" + df.format(leaves[4]) + ")");
                txtLeaveType1.setVisibility(View.VISIBLE);
                txtLeaveType2.setVisibility(View.VISIBLE);
                txtLeaveType3.setVisibility(View.VISIBLE);
                txtLeaveType4.setVisibility(View.VISIBLE);
                txtLeaveType5.setVisibility(View.VISIBLE);
                txtLeaveType6.setVisibility(View.GONE);
            } else if (size == 6) {
                // Six entries is the largest count with a matching branch; here every legend view
                // is shown.
                txtLeaveType1.setText(strLeaveTypes[0] + " (" + df.format(leaves[0]) + ")");
                txtLeaveType2.setText(strLeaveTypes[1] + " (" + df.format(leaves[1]) + ")");
                txtLeaveType3.setText(strLeaveTypes[2] + " (" + df.format(leaves[2]) + ")");
                txtLeaveType4.setText(strLeaveTypes[3] + " (" + df.format(leaves[3]) + ")");
                txtLeaveType5.setText(strLeaveTypes[4] + " (" + df.format(leaves[4]) + ")");
                txtLeaveType6.setText(strLeaveTypes[5] + " (" + df.format(leaves[5]) + ")");
                txtLeaveType1.setVisibility(View.VISIBLE);
                txtLeaveType2.setVisibility(View.VISIBLE);
                txtLeaveType3.setVisibility(View.VISIBLE);
                txtLeaveType4.setVisibility(View.VISIBLE);
                txtLeaveType5.setVisibility(View.VISIBLE);
                txtLeaveType6.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The same generic message is shown for every failure, whether a failed cast, a
            // missing key or a count that is not a number.
            Util.displayDialog(context, context.getString(R.string.error_message), false);
        }
    }

}
