/*
 * Covers the reports reached from drawer row 3: the leave balance pie chart and its legend, the
 * payslip chosen from a month list, and the older XML slip parser run directly on the server's
 * answer. The chart is checked by drawing it onto a shadowed canvas and reading back the recorded
 * arcs. The payslip is checked through its fields and the rows of its two list adapters. The
 * parser test and the payslip test read the same month's slip, so their figures agree.
 */
package com.zalrerix;

import static com.zalrerix.MainScreenJobsTest.openMenu;
import static com.zalrerix.MainScreenJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Xml;
import android.view.View;
import android.widget.ListView;

import com.zalrerix.common.PieChart;
import com.zalrerix.fragment.SalarySlipFragment;
import com.zalrerix.model.SalarySlipModel;
import com.zalrerix.util.XMLHandlerOld;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 15, 16 and 19: the leave balance chart, the payslip and the old slip parser.
 */
public class ReportJobsTest extends AppTestCase {

	@Test
	public void leaveBalanceChartDrawsASliceAndALegendRowPerLeaveType() {
		MainActivity main = login("asha", "asha@123");
		// Drawer row 3 opens the reports screen, showing the leave balance chart first.
		openMenu(main, 3);
		assertEquals("Casual Leave (8)", text(main, R.id.fragment_pie_chart_leave_type_1));
		assertEquals("Sick Leave (6)", text(main, R.id.fragment_pie_chart_leave_type_2));
		assertEquals("Earned Leave (12.5)", text(main, R.id.fragment_pie_chart_leave_type_3));
		// Three leave types fill three legend rows, and the fourth row is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.fragment_pie_chart_leave_type_4).getVisibility());

		PieChart chart = (PieChart) main.findViewById(R.id.pieChart);
		// Nothing lays the chart out in the test, so it is given a 200 by 200 size by hand and
		// drawn onto a bitmap canvas whose shadow records each arc.
		chart.layout(0, 0, 200, 200);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(3, drawn.getArcPaintHistoryCount());
		// Each sweep is that type's share of 360 degrees of the total 8 + 6 + 12.5 = 26.5. Casual
		// Leave sweeps 360 × 8 / 26.5 ≈ 108.7 degrees and Earned Leave 360 × 12.5 / 26.5 ≈ 169.8.
		assertEquals(360f * 8 / 26.5f, drawn.getDrawnArc(0).sweepAngle, 0.01f);
		assertEquals(360f * 12.5f / 26.5f, drawn.getDrawnArc(2).sweepAngle, 0.01f);
	}

	@Test
	public void leaveBalanceChartWithoutLeaveSaysNoRecordFound() {
		MainActivity main = login("meera", "meera@123");
		openMenu(main, 3);
		// This login has no leave balance, so the chart screen shows its no-record text.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_pie_chart_txt_no_record_found).getVisibility());
	}

	/**
	 * Reports, then Payslip from the drop-down, then the month list.
	 */
	private static AlertDialog openPayslipMonths(MainActivity main) {
		openMenu(main, 3);
		click(main, R.id.row_custom_actionbar_imgbtn_dropdown_menu_down);
		click(main, R.id.view_report_type_chkbox_payslip);
		assertTrue(shown(main) instanceof SalarySlipFragment);
		click(main, R.id.fragment_salaryslip_txt_select_month);
		// The month list is the newest dialog, read through ShadowDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void payslipOfAMonthShowsEarningsDeductionsAndNetInWords() {
		MainActivity main = login("asha", "asha@123");
		AlertDialog months = openPayslipMonths(main);
		// Months read as "Nov - 2026", and clicking the first one loads that slip.
		assertEquals("Nov - 2026", months.getListView().getAdapter().getItem(0));
		shadowOf(months).clickOnItem(0);
		settle();

		assertEquals("Payslip for November, 2026", text(main, R.id.fragment_salaryslip_txt_payslip_month));
		assertEquals("Asha Nair", text(main, R.id.fragment_salaryslip_txt_employee_name));
		assertEquals("HR & Admin", text(main, R.id.fragment_salaryslip_txt_department));
		assertEquals("Executive", text(main, R.id.fragment_salaryslip_txt_designation));
		assertEquals("50100067890", text(main, R.id.fragment_salaryslip_txt_bank_account_no));
		assertEquals("28", text(main, R.id.fragment_salaryslip_txt_paid_days));
		ListView earnings = (ListView) main.findViewById(R.id.fragment_salaryslip_lstview_earning_info);
		assertEquals(3, earnings.getAdapter().getCount());
		assertEquals("BASIC", rowText(earnings, 0, R.id.row_salary_earning_info_txt_pay_head));
		assertEquals("14000.00", rowText(earnings, 0, R.id.row_salary_earning_info_txt_earning));
		assertEquals("400.00", rowText(earnings, 1, R.id.row_salary_earning_info_txt_arrears));
		ListView deductions = (ListView) main.findViewById(R.id.fragment_salaryslip_lstview_deduction_info);
		assertEquals(2, deductions.getAdapter().getCount());
		assertEquals("IT", rowText(deductions, 0, R.id.row_salary_deduction_info_txt_deduction_name));
		assertEquals("1800.00", rowText(deductions, 1, R.id.row_salary_deduction_info_txt_deduction_value));
		// Gross 21200.00 = 14000 + 5600 + 1600, and arrears 1400.00 = 1000 + 400, as the parser
		// test reads them. Net 20300.00 = 21200 + 1400 − 2300, so arrears add to the net and
		// deductions come off it. With a second deduction of 1800.00, IT is 500.00.
		assertEquals("21200.00", text(main, R.id.fragment_salaryslip_txt_gross));
		assertEquals("1400.00", text(main, R.id.fragment_salaryslip_txt_total_arrears));
		assertEquals("2300.00", text(main, R.id.fragment_salaryslip_txt_total_deduction));
		assertEquals("20300.00", text(main, R.id.fragment_salaryslip_txt_net_amt));
		assertEquals("TWENTY THOUSAND THREE HUNDRED", text(main, R.id.fragment_salaryslip_txt_net_amt_words));
	}

	@Test
	public void payslipWithoutPaySaysNoRecordFound() {
		MainActivity main = login("meera", "meera@123");
		AlertDialog months = openPayslipMonths(main);
		// With no slip to show, the no-record text takes the first place in the month list.
		assertEquals(main.getString(R.string.no_record_found), months.getListView().getAdapter().getItem(0));
	}

	@Test
	public void oldSlipParserReadsTheSlipByPayCode() throws Exception {
		String answer = ask("viewsalaryslip?CompanyCode=ZX01&EmployeeID=E002&Month=11&Year=2026");
		// The answer is JSON whose SalaryDetails field holds the slip as an XML string. Xml.parse
		// feeds that string to the SAX handler, and getSalaryPojo is read only after parsing has
		// ended.
		String xml = new JSONObject(answer).getJSONObject("viewsalaryslipResult").getString("SalaryDetails");
		XMLHandlerOld handler = new XMLHandlerOld();
		Xml.parse(xml, handler);
		SalarySlipModel slip = handler.getSalaryPojo();
		assertEquals("Asha Nair", slip.getName());
		assertEquals("50100067890", slip.getBankAcNo());
		assertEquals("28", slip.getPaidDays());
		assertEquals("HR & Admin", slip.getDepartment());
		assertEquals("Executive", slip.getDesignation());
		// Earnings and arrears are read per pay code. Earning row 1's arrears of 400.00 on the
		// payslip screen equals the HRA arrears here.
		assertEquals("14000.00", slip.getBasicEarning());
		assertEquals("1000.00", slip.getBasicArr());
		assertEquals("5600.00", slip.getHraEarning());
		assertEquals("400.00", slip.getHraArr());
		assertEquals("1600.00", slip.getConveyanceEarning());
	}
}
