/*
 * Shows the signed-in employee's notifications as a list, newest first, and opens an approval
 * screen when a row is tapped. onCreateView wires the list view to an adapter that holds the
 * arrListNotification instance. showNotification then clears that list and starts a BackgroundTask
 * for a URL built from the stored server, company and employee preferences. The result arrives in
 * onComplete, which turns each JSON object into a NotificationModel, drops rows that fail to
 * parse, sorts the rest by date and refreshes the adapter. onItemClick reads the tapped model's
 * request type and either starts an approval fragment with the row's ids in a Bundle or reloads
 * the list.
 */
package com.zalrerix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.adapter.NotificationAdapter;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.model.NotificationModel;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filename : NotificationFragment.java
 */
public class NotificationFragment extends Fragment implements CompletionListener, AdapterView.OnItemClickListener {

    // Define Tag for logging purpose
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Set from the host activity in initComponents. showNotification uses it for the connectivity
     * check and the dialog, so it needs initComponents to have run first.
     */
    private Context context;
    private View inflatedView;
    /**
     * Scratch value that the date helpers parse into and read back within the same call; it
     * carries nothing that another method depends on.
     */
    private Date date;

    private ListView lstViewNotifications;
    private BackgroundTask backgroundTask;
    private HrOneApplication application;
    private SharedPreferences preferences;
    private NotificationAdapter notificationAdapter;
    private TextView txtNoRecordFound;
    /**
     * Replaced by a new dd/mm/yyyy formatter on every helper call. onComplete declares its own
     * local formatter with the same name, which hides this field there.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * The adapter is given this same list object in initComponents. Adding to, clearing or
     * reordering it and then calling notifyDataSetChanged is how the list view is refreshed.
     */
    private ArrayList<NotificationModel> arrListNotification;
    private FragmentManager fragmentManager;

    /*
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        inflatedView = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Order matters: showNotification reads the context, the preferences and the list that
        // initComponents sets up.
        initComponents();
        showNotification();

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
        // The activity's support fragment manager, which onItemClick passes to Util.startFragment
        // to open the approval screens.
        fragmentManager = getActivity().getSupportFragmentManager();
        preferences = application.getPreferences();

        txtNoRecordFound = (TextView) inflatedView.findViewById(R.id.row_notification_txt_no_record_found);

        lstViewNotifications = (ListView) inflatedView.findViewById(R.id.fragment_notification_lstview_notifications);
        arrListNotification = new ArrayList<NotificationModel>();
        notificationAdapter = new NotificationAdapter(context, arrListNotification);
        lstViewNotifications.setAdapter(notificationAdapter);
        // Every row tap on the list is routed to onItemClick in this class.
        lstViewNotifications.setOnItemClickListener(this);

    }

    /**
     * show notification list
     */
    public void showNotification() {

        // Without a connection no request is sent and the current rows stay as they are; only the
        // dialog is shown.
        if (Util.isInternetAvailable(context)) {

            // If Array List is null then initialize it.
            // Otherwise clear it
            if (arrListNotification == null) {

                arrListNotification = new ArrayList<NotificationModel>();
                notificationAdapter = new NotificationAdapter(getActivity(), arrListNotification);
            } else {

                // Emptying the list and notifying first means old rows are not on screen while the
                // new request is running.
                arrListNotification.clear();
                notificationAdapter.notifyDataSetChanged();
            }

            // The request code comes back to onComplete as operationCode. onComplete does not check
            // it, so every response this fragment receives is treated as the notification list.
            backgroundTask = new BackgroundTask(this, Util.ACTION_GET_NOTIFICATION, getActivity()
                    .getApplicationContext());
            // Missing preferences fall back to empty strings, so the URL is still built and sent
            // with those parts blank.
            String companyCode = preferences.getString(getString(R.string.pref_company), "");
            String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
            // The parameter template is filled with the company code, the employee id and the
            // selection type, in that order. The result is then placed into the base URL template
            // after the stored server IP.
            String urlParam = getString(R.string.url_param_get_notification, companyCode, employeeId,
                    Util.TYPE_NOTIFICATION_SELECTION);
            String url = getString(R.string.url,
                    preferences.getString(getString(R.string.pref_server_ip), ""), urlParam);

            WriteLog.i(TAG, "REQUEST URL : " + url);

            // execute starts the request. The response comes back through onComplete because this
            // fragment was passed to the task as its listener.
            backgroundTask.execute(url);
        } else {
            Util.displayDialog(context, getString(R.string.internet_connection_not_found), false);
        }
    }

    /*
     * @see com.zalrerix.interfaces.CompletionListener#onComplete(java.lang.Object, int)
     */
    @Override
    public void onComplete(Object response, int operationCode) {

        WriteLog.d(TAG, "RESPONSE (NOTIFICATION) : " + response.toString());

        NotificationModel notification;
        try {

            // A response that is not a JSON array throws here. The outer catch then leaves the
            // list as showNotification cleared it, with no adapter refresh and no change to the
            // empty message.
            JSONArray jArrResp = (JSONArray) response;

            // This local formatter reads the normalized day/month/year string into a Date, which
            // is used only for sorting.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            for (int index = 0; index < jArrResp.length(); index++) {
                try {
                    JSONObject jObjResp = jArrResp.getJSONObject(index);

                    notification = new NotificationModel();

                    // getConvertedDate returns an empty string when the server date cannot be parsed.
                    // The parse below then throws, and the catch skips only this row.
                    notification.setDate(getConvertedDate(jObjResp.getString(getString(R.string.param_notification_date)))
                            .trim());

                    // Worked example: a server value of 5/3/2020 comes back from getConvertedDate
                    // as 05/03/2020, and this parse reads that as 5 March 2020.
                    Date date = simpleDateFormat.parse(notification.getDate());
                    notification.setActualDate(date);

                    // Each getString below throws if its key is missing, and the inner catch then
                    // skips the whole row. A model is added only after every field has been read.
                    notification.setId(jObjResp.getString(getString(R.string.param_notification_id)));
                    notification.setMessage(jObjResp.getString(getString(R.string.param_notification_message)));

                    String name = jObjResp.getString(getString(R.string.param_notification_name)).trim();
                    // put the bracketed part of the name on a new line
                    if (name.contains("[")) {
                        // Example: "Team Lead [Sales]" splits into "Team Lead " and "Sales]" and
                        // becomes "Team Lead\n[Sales]". Only the first two pieces are used, so
                        // text after a second "[" is dropped. A name that ends in "[" yields just
                        // one piece, the index throws and the row is skipped.
                        String[] strArr = name.split("\\[");
                        name = strArr[0].trim() + "\n" + "[" + strArr[1].trim();
                    }
                    notification.setName(name);
                    notification.setReqId(jObjResp.getString(getString(R.string.param_notification_reqid)));
                    notification.setRequestType(jObjResp
                            .getString(getString(R.string.param_notification_request_type)));
                    notification.setStatus(jObjResp.getString(getString(R.string.param_notification_status)));

                    // Reached only when the date parse and every key lookup above have succeeded.
                    arrListNotification.add(notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only shrinks the capacity of the backing array; the contents and order stay the
            // same.
            arrListNotification.trimToSize();

            //Sorting notification arraylist in descending order according to the actual date
            Collections.sort(arrListNotification, new Comparator<NotificationModel>() {
                @Override
                public int compare(NotificationModel lhs, NotificationModel rhs) {
                    // Ascending by parsed date. No actual date in the list is null, because a row
                    // whose date parse fails throws before it is added.
                    return lhs.getActualDate().compareTo(rhs.getActualDate());
                }
            });
            // Collections.sort is stable, so rows with equal dates keep their server order, and
            // reversing then flips that order. Example: 15/01/2020 and 01/02/2020 sort to [15/01,
            // 01/02] and reverse to [01/02, 15/01], newest first.
            Collections.reverse(arrListNotification);

            // Refreshes only after sorting, so the list view never shows the unsorted order.
            notificationAdapter.notifyDataSetChanged();

            if (arrListNotification.size() > 0) {
                txtNoRecordFound.setVisibility(View.GONE);
            } else {
                txtNoRecordFound.setVisibility(View.VISIBLE);
                // The empty message fades in only when the list ends up with no rows, including
                // when every row was skipped.
                txtNoRecordFound.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }

        } catch (Exception e) {
            // Any failure outside the per-row catch is logged and swallowed; the user sees no
            // dialog.
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Parses the specified date with the dd/mm/yyyy pattern and formats it back with the same pattern
     * </p>
     *
     * @param date parameter name <b>date</b> which is of type String
     */
    private String getConvertedDate(String date) {

        // Starts empty and is replaced only when both the parse and the format succeed, so any
        // failure returns the empty string.
        String convertedDate = "";
        try {
            // Parsing accepts single-digit fields, so 5/3/2020 is read without error.
            simpleDateFormat = new SimpleDateFormat("dd/mm/yyyy", Locale.getDefault());
            this.date = simpleDateFormat.parse(date);
            // A fresh formatter with the same pattern writes the parsed value back out, so the
            // result is the input with two-digit first and second fields and a four-digit year,
            // for example 05/03/2020.
            simpleDateFormat = new SimpleDateFormat("dd/mm/yyyy", Locale.getDefault());
            convertedDate = simpleDateFormat.format(this.date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * Get date in millisecond
     *
     * @return String time
     */
    private String getConvertedTime(String date) {

        String time = "";
        try {
            simpleDateFormat = new SimpleDateFormat("dd/mm/yyyy", Locale.getDefault());
            this.date = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.date);
            time = String.valueOf(calendar.getTimeInMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {

        // Runs on every resume, so the header and menus that belong to the activity are set back
        // to this screen's state each time it comes to the front.
        super.onResume();

        // set header
        Util.setHeader(getActivity(), getString(R.string.myrequest_all_notifications));
        // show drop down menu
        Util.showHideDropDownMenu(getActivity(), View.VISIBLE);
        // hide more menu
        Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
        //hide back button
        Util.hideShowBackButton(getActivity(), View.GONE);

    }

    public void setNotificationType(String notificationType) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop() {

        super.onStop();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Fragment fragment;
        // A new Bundle for each tap; which keys it receives depends on the branch taken below.
        Bundle bundle = new Bundle();

        // Types are matched case-insensitively, and a type not listed here does nothing on tap.
        // LEAVE passes only the row id. OD, OT and AR also pass the request id and an
        // approve/reject type of OD_APPROVAL, OT_APPROVAL or RR_APPROVAL to the same approval
        // screen.
        if (arrListNotification.get(position).getRequestType().equalsIgnoreCase(Util.TYPE_NOTIFICATION_LEAVE)) {
            bundle.putString(getString(R.string.arg_row_id), arrListNotification.get(position).getId());

            fragment = new LeaveApprovalFragment();
            fragment.setArguments(bundle);

            // Each branch passes this class's simple name to Util.startFragment along with the
            // activity's fragment manager.
            Util.startFragment(fragment, fragmentManager, NotificationFragment.class.getSimpleName());

        } else if (arrListNotification.get(position).getRequestType().equalsIgnoreCase(Util.TYPE_NOTIFICATION_OD)) {

            bundle.putString(getString(R.string.arg_row_id), arrListNotification.get(position).getId());
            bundle.putString(getString(R.string.arg_req_id), arrListNotification.get(position).getReqId());
            bundle.putInt(getString(R.string.approve_reject_type), Util.OD_APPROVAL);

            fragment = new MyRequestApprovalFragment();
            fragment.setArguments(bundle);

            Util.startFragment(fragment, fragmentManager, NotificationFragment.class.getSimpleName());

        } else if (arrListNotification.get(position).getRequestType().equalsIgnoreCase(Util.TYPE_NOTIFICATION_OT)) {

            bundle.putString(getString(R.string.arg_row_id), arrListNotification.get(position).getId());
            bundle.putString(getString(R.string.arg_req_id), arrListNotification.get(position).getReqId());
            bundle.putInt(getString(R.string.approve_reject_type), Util.OT_APPROVAL);

            fragment = new MyRequestApprovalFragment();
            fragment.setArguments(bundle);

            Util.startFragment(fragment, fragmentManager, NotificationFragment.class.getSimpleName());

        } else if (arrListNotification.get(position).getRequestType().equalsIgnoreCase(Util.TYPE_NOTIFICATION_RR)) {

            bundle.putString(getString(R.string.arg_row_id), arrListNotification.get(position).getId());
            bundle.putString(getString(R.string.arg_req_id), arrListNotification.get(position).getReqId());
            bundle.putInt(getString(R.string.approve_reject_type), Util.RR_APPROVAL);

            fragment = new MyRequestApprovalFragment();
            fragment.setArguments(bundle);

            Util.startFragment(fragment, fragmentManager, NotificationFragment.class.getSimpleName());

        } else if (arrListNotification.get(position).getRequestType().equalsIgnoreCase(Util.TYPE_NOTIFICATION_ALL)) {

            // A row of the ALL type reloads instead of opening a screen. The list is cleared at
            // once and filled again when the new response arrives.
            showNotification();
        }
    }
}
