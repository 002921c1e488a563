/*
 * Shows an employee's salary slip for a month picked by the user, with data fetched over the
 * network. Creating the view wires the widgets and requests the list of months that have slips.
 * Tapping the month field opens a dialog of those months. Picking one parses it into the month and
 * year fields and requests that slip. Both replies come back through onComplete, which tells them
 * apart by operation code. The first reply fills strArrMonth, the array the dialog reads. The
 * second fills the employee details, the earning and deduction lists, and the totals from XML
 * carried inside the JSON reply.
 */
package com.zalrerix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.adapter.SalaryDeductionInfoAdapter;
import com.zalrerix.adapter.SalaryEarningInfoAdapter;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.model.BasicInfoModel;
import com.zalrerix.model.EarningInfoModel;
import com.zalrerix.model.OtherInfoModel;
import com.zalrerix.util.EnglishNumberToWords;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;
import com.zalrerix.util.XMLHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Salary Slip Screen
 * 
 */
public class SalarySlipFragment extends Fragment implements View.OnClickListener,
		CompletionListener {

	private Context context;
	private View inflatedView;
	private final String TAG = getClass().getSimpleName();
	private TextView txtMonth, txtDepartment, txtDesignation,
			txtBankAccountNo, txtPaidDays, txtGross, txtTotalArrears,
			txtTotalDeduction, txtNetAmount, txtNetAmountInWords,
			txtEmployeeName, txtPayslipMonth;
	/**
	 * Month labels from the server, each split on "-" into a short month name and a year. A single
	 * "no record found" entry stands in when there are none.
	 */
	private String[] strArrMonth;
	private SharedPreferences preferences;
	private HrOneApplication application;
	/**
	 * Month is 1-based (January is 1) and is sent as is in the slip request; year is the
	 * four-digit value parsed from the chosen label.
	 */
	private int month, year;
	private ListView lstViewEarningInfo, lstViewDeductionInfo;
	private ScrollView scrollViewMain;
	/**
	 * A new task is created for every request, so this holds only the most recent one.
	 */
	private BackgroundTask backgroundTask;
	/**
	 * Index i of a matching name gives month number i + 1 and Calendar month i.
	 */
	private String[] strArrShortMonthName = { "JAN", "FEB", "MAR", "APR", "MAY",
			"JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	/**
	 * The view is inflated with attachToRoot false because the fragment manager attaches it. The
	 * month list request starts right away, so the dialog has data to show.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflatedView = inflater.inflate(R.layout.fragment_salaryslip,
				container, false);
		initComponents();
		getMonthYearForSalarySlip();
		return inflatedView;
	}

	/**
	 * Must run before any request, because both request methods read context and preferences set
	 * here.
	 */
	private void initComponents() {
		context = getActivity();
		application = (HrOneApplication) context.getApplicationContext();
		preferences = application.getPreferences();
		scrollViewMain = (ScrollView) inflatedView
				.findViewById(R.id.fragment_salaryslip_scrollview);
		txtPayslipMonth = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_payslip_month);
		txtMonth = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_select_month);
		txtEmployeeName = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_employee_name);
		txtDepartment= (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_department);
		txtDesignation = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_designation);
		txtBankAccountNo = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_bank_account_no);
		txtPaidDays = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_paid_days);
		txtGross = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_gross);
		txtTotalArrears = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_total_arrears);
		txtTotalDeduction = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_total_deduction);
		txtNetAmount = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_net_amt);
		txtNetAmountInWords = (TextView) inflatedView
				.findViewById(R.id.fragment_salaryslip_txt_net_amt_words);
		lstViewEarningInfo = (ListView) inflatedView
				.findViewById(R.id.fragment_salaryslip_lstview_earning_info);
		lstViewDeductionInfo = (ListView) inflatedView
				.findViewById(R.id.fragment_salaryslip_lstview_deduction_info);
		// The fragment itself handles the click; onClick opens the month dialog only for this
		// view.
		txtMonth.setOnClickListener(this);

		// The payslip heading starts with an empty month until the user picks one.
		txtPayslipMonth.setText(getString(R.string.reports_payslip_for_month,
				""));
	}

	/**
	 * This Method is used for Call Select Salary slip month web service
	 */
	private void getMonthYearForSalarySlip() {
		// Builds the request from the saved company code and employee id, each defaulting to an
		// empty string if unset. The result arrives later in onComplete under
		// ACTION_MONTH_YEAR_FOR_SALARY.
		if (Util.isInternetAvailable(context)) {
			backgroundTask = new BackgroundTask(this,
					Util.ACTION_MONTH_YEAR_FOR_SALARY, getActivity()
							.getApplicationContext());
			final String companycode = preferences.getString(
					getString(R.string.pref_company), "");
			final String employId = preferences.getString(
					getString(R.string.pref_login_employee_id), "");
			final String strURLParam = getString(
					R.string.url_param_month_year_salary, companycode,employId);
			final String url = getString(
					R.string.url,
					preferences.getString(
							getString(R.string.pref_server_ip), ""),
					strURLParam);
			WriteLog.i(TAG, "REQUEST URL : " + url);
			backgroundTask.execute(url);

		} else {
			// Without a connection no task is started, so the month array stays as it was.
			Util.displayDialog(context,
					getString(R.string.internet_connection_not_found), false);
		}
	}

	/**
	 * This Method is used for Call Salary slip web service
	 */
	private void getSalarySlip() {
		// Uses the month and year fields set by the dialog, e.g. a March 2015 pick sends "3" and
		// "2015". The reply comes back under ACTION_VIEW_SALARY_SLIP.
		if (Util.isInternetAvailable(context)) {
			backgroundTask = new BackgroundTask(this,
					Util.ACTION_VIEW_SALARY_SLIP, getActivity()
							.getApplicationContext());
			final String companycode = preferences.getString(
					getString(R.string.pref_company), "");
			final String employId = preferences.getString(
					getString(R.string.pref_login_employee_id), "");
			final String strURLParam = getString(
					R.string.url_param_view_salaryslip, companycode, employId,
					String.valueOf(month), String.valueOf(year));
			final String url = getString(
					R.string.url,
					preferences.getString(
							getString(R.string.pref_server_ip), ""),
					strURLParam);
			WriteLog.i(TAG, "REQUEST URL : " + url);
			backgroundTask.execute(url);

		} else {
			Util.displayDialog(context,
					getString(R.string.internet_connection_not_found), false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs each time the fragment returns to the foreground. It resets the shared activity header
	 * and shows only the drop-down menu, hiding the more menu and the back button.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Util.setHeader(getActivity(), getString(R.string.menu_reports));
		Util.showHideDropDownMenu(getActivity(), View.VISIBLE);
		Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
		Util.hideShowBackButton(getActivity(), View.GONE);
	}

	/**
	 * This dialog is used to display month selection
	 */
	private void showMonthSelection() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(strArrMonth, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// The placeholder entry is shown but selecting it sends no request.
				if (!strArrMonth[which]
						.equalsIgnoreCase(getString(R.string.no_record_found))) {
					txtMonth.setText(strArrMonth[which]);
					// For a label like "Mar - 2015", tempMonth becomes "Mar" and tempYear becomes
					// "2015". A label without "-" makes index 1 throw here.
					String tempMonth = strArrMonth[which].split("-")[0].trim();
					String tempYear = strArrMonth[which].split("-")[1].trim();

					// Upper-casing lets "Mar" match "MAR" at index 2, giving month 3.
					for (int i = 0; i < strArrShortMonthName.length; i++) {
						if (tempMonth.toUpperCase(Locale.getDefault()).equals(
								strArrShortMonthName[i])) {
							month = i + 1;
							year = Integer.valueOf(tempYear);

							Calendar calendar = Calendar.getInstance();
							// The first of the month, so that today's 30th or 31st can't roll a
							// shorter month into the next one.
							calendar.set(Calendar.DAY_OF_MONTH, 1);
							// Calendar months are 0-based, so the index is used directly, not
							// month.
							calendar.set(Calendar.MONTH, i);
							calendar.set(Calendar.YEAR, year);

							// The long month name follows the device locale, e.g. "March, 2015" in
							// English.
							String selectedMonthYear = calendar
									.getDisplayName(Calendar.MONTH,
											Calendar.LONG, Locale.getDefault())
									+ ", " + year;
							txtPayslipMonth.setText(getString(
									R.string.reports_payslip_for_month,
									selectedMonthYear));
							break;
						}
					}
					// Called even when no short name matched; the request then uses the previous
					// month and year values.
					getSalarySlip();
				}
			}
		});
		builder.show();
	}

	public void onComplete(Object response, int operationCode) {
		try {
			// The operation code is the one passed to BackgroundTask: one answers the month-list
			// request and the other the salary-slip request, and the response is cast to JSONArray or
			// JSONObject according to it.
			if (operationCode == Util.ACTION_MONTH_YEAR_FOR_SALARY) {
				final JSONArray jsonArray = (JSONArray) response;
				final int length = jsonArray.length();

				// With no rows the loop below does not run, so the single placeholder remains.
				if (length == 0) {
					strArrMonth = new String[] { getString(R.string.no_record_found) };
				} else {
					strArrMonth = new String[length];
				}
				for (int i = 0; i < length; i++) {
					strArrMonth[i] = jsonArray.getJSONObject(i).getString(
							getString(R.string.param_mnth));
				}

				// A reply with one blank month string is treated like an empty reply.
				if (strArrMonth.length == 1
						&& TextUtils.isEmpty(strArrMonth[0].trim())) {
					strArrMonth[0] = getString(R.string.no_record_found);
				}
			} else if (operationCode == Util.ACTION_VIEW_SALARY_SLIP) {

				// Fades the slip area in as fresh data is written into it.
				scrollViewMain.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_in));

				final JSONObject salObj = (JSONObject) response;

				// The slip details arrive as an XML string inside this JSON field and are parsed
				// through XMLHandler's callbacks into lists and an other-info model.
				String xml = salObj.getString(getString(R.string.param_salary_details));

				final XMLHandler xmlHandler = new XMLHandler();
				Xml.parse(xml, xmlHandler);

				final ArrayList<BasicInfoModel> arrListBasicInfo = new ArrayList<BasicInfoModel>();
				arrListBasicInfo.addAll(xmlHandler.getArrListBasicInfo());

				// Only the first basic-info record is shown. An empty list throws here, which
				// lands in the catch block with no views changed yet.
				BasicInfoModel basicInfoModel = arrListBasicInfo.get(0);
				txtEmployeeName.setText(basicInfoModel.getEmployeeName());
				txtDepartment.setText(basicInfoModel.getDepartment());
				txtDesignation.setText(basicInfoModel.getDesignation());
				txtBankAccountNo.setText(basicInfoModel.getBankAccountNo());
				txtPaidDays.setText(basicInfoModel.getPaidDays());

				final ArrayList<EarningInfoModel> arrListEarningInfo = new ArrayList<EarningInfoModel>();
				arrListEarningInfo.addAll(xmlHandler.getArrListEarningInfo());

				final SalaryEarningInfoAdapter salaryEarningInfoAdapter = new SalaryEarningInfoAdapter(
						getActivity(), arrListEarningInfo);
				lstViewEarningInfo.setAdapter(salaryEarningInfoAdapter);
				salaryEarningInfoAdapter.notifyDataSetChanged();
				// Resizes the list after its adapter is set so every earning row is visible inside
				// the scroll view.
				setListViewHeightBasedOnItems(lstViewEarningInfo);

				final ArrayList<OtherInfoModel> arrListOtherInfo = new ArrayList<OtherInfoModel>();
				final OtherInfoModel otherInfoModel = xmlHandler
						.getOtherInfoModel();

				// IT and PF rows are added only when present and non-zero, e.g. "0.00" is skipped
				// but "1200.50" becomes a row. The deduction list can therefore hold zero, one or
				// two rows.
				if (!TextUtils.isEmpty(otherInfoModel.getIt())
						&& Double.parseDouble(otherInfoModel.getIt()) != 0.00) {
					final OtherInfoModel itDeductionModel = new OtherInfoModel();
					itDeductionModel
							.setDeductionName("IT");
					itDeductionModel.setDeductionValue(otherInfoModel.getIt());
					arrListOtherInfo.add(itDeductionModel);
				}

				if (!TextUtils.isEmpty(otherInfoModel.getPf())
						&& Double.parseDouble(otherInfoModel.getPf()) != 0.00) {
					final OtherInfoModel pfDeductionModel = new OtherInfoModel();
					pfDeductionModel
							.setDeductionName("PF");
					pfDeductionModel.setDeductionValue(otherInfoModel.getPf());
					arrListOtherInfo.add(pfDeductionModel);
				}

				WriteLog.v(TAG,
						"arrListOtherInfo size : " + arrListOtherInfo.size());

				final SalaryDeductionInfoAdapter salaryDeductionInfoAdapter = new SalaryDeductionInfoAdapter(
						getActivity(), arrListOtherInfo);
				lstViewDeductionInfo.setAdapter(salaryDeductionInfoAdapter);
				salaryDeductionInfoAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnItems(lstViewDeductionInfo);

				// Gross, arrears and total deduction are blanked rather than shown as zero.
				if (!TextUtils.isEmpty(otherInfoModel.getGross())
						&& Double.parseDouble(otherInfoModel.getGross()) != 0.00) {
					txtGross.setText(otherInfoModel.getGross());
				} else {
					txtGross.setText("");
				}

				if (!TextUtils.isEmpty(otherInfoModel.getArrears())
						&& Double.parseDouble(otherInfoModel.getArrears()) != 0.00) {
					txtTotalArrears.setText(otherInfoModel.getArrears());
				} else {
					txtTotalArrears.setText("");
				}

				if (!TextUtils.isEmpty(otherInfoModel.getTotalDeduction())
						&& Double.parseDouble(otherInfoModel
								.getTotalDeduction()) != 0.00) {
					txtTotalDeduction.setText(otherInfoModel
							.getTotalDeduction());
				} else {
					txtTotalDeduction.setText("");
				}

				txtNetAmount.setText(otherInfoModel.getNetSalary());

				// This value has no emptiness check like the ones above, so an empty net salary
				// throws a number format error and ends in the catch block after the raw value is
				// already shown.
				if (Double.parseDouble(otherInfoModel.getNetSalary()) != 0.00) {
					// The cast to long drops any fraction, so 25400.75 is spelled out as 25400 in
					// words.
					final String netAmountInWords = EnglishNumberToWords
							.convert((long) Double.parseDouble(otherInfoModel
									.getNetSalary()));
					txtNetAmountInWords.setText(netAmountInWords
							.toUpperCase(Locale.getDefault()));
				} else {
					txtNetAmountInWords.setText("");
				}
			}

		} catch (Exception e) {
			// Any cast, JSON, XML or number-format failure above ends here. Views set before the
			// failure keep their new values and the rest keep their old ones, so the user is told.
			e.printStackTrace();
			Util.displayDialog(context, context.getString(R.string.error_message), false);
		}
	}

	/**
	 * This Method is used set ListView Height Based On Items Because
	 * ListView Inside ScollView
	 */
	private boolean setListViewHeightBasedOnItems(ListView listView) {

		final ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			final int numberOfItems = listAdapter.getCount();

			// Get total height of all items.
			int totalItemsHeight = 0;
			// A measure spec of 0 means UNSPECIFIED with size 0, so each row reports its natural
			// height.
			int measuredWidth = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				// Each row is built fresh with no recycled view, only to read its height.
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(measuredWidth, measuredWidth);

				totalItemsHeight += item.getMeasuredHeight();
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight()
					* Math.max(numberOfItems - 1, 0);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The new height takes effect on the next layout pass, which requestLayout schedules.
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();

			return true;

		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the month field registers this listener, so other views are ignored.
		if (v == txtMonth) {
			showMonthSelection();
		}
	}
}
