package com.zalrerix.util;

import com.zalrerix.model.BasicInfoModel;
import com.zalrerix.model.EarningInfoModel;
import com.zalrerix.model.OtherInfoModel;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * @Description : It's a SAX parser, class for XML parsing.
 * 
 */
public class XMLHandler extends DefaultHandler {

	/**
	 * Each TableN start tag creates a new model, and its end tag appends that model to the
	 * matching list. Field tags fill whichever model was created last for their table, so they
	 * must sit inside that table's element, or they hit null or an earlier row.
	 */
	private BasicInfoModel basicInfoModel;
	private EarningInfoModel earningInfoModel;
	private OtherInfoModel otherInfoModel;

	private static final String TAG = null;

	/**
	 * Lists grow for the handler's lifetime, so parsing a second document with the same handler
	 * appends to the first document's results.
	 */
	private ArrayList<BasicInfoModel> arrListBasicInfo = new ArrayList<BasicInfoModel>();
	private ArrayList<EarningInfoModel> arrListEarningInfo = new ArrayList<EarningInfoModel>();
	private ArrayList<OtherInfoModel> arrListOtherInfo = new ArrayList<OtherInfoModel>();

	private String value;
	/**
	 * True while a Table3 element is read: its Arrears is the total, a Table2 row's is the row's.
	 */
	private boolean isOtherInfo;

	public ArrayList<BasicInfoModel> getArrListBasicInfo() {
		return arrListBasicInfo;
	}

	public ArrayList<EarningInfoModel> getArrListEarningInfo() {
		return arrListEarningInfo;
	}

	public ArrayList<OtherInfoModel> getArrListOtherInfo() {
		return arrListOtherInfo;
	}

	public OtherInfoModel getOtherInfoModel() {
		return otherInfoModel;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Resetting value here makes an element with no text record "" instead of the previous
		// element's text.
		value = "";
		// Start tags match Table1, Table2 and Table3 in any case, while end tags and field tags
		// match only with exact case.
		if (qName.equalsIgnoreCase("Table1"))
			basicInfoModel = new BasicInfoModel();
		else if (qName.equalsIgnoreCase("Table2"))
			earningInfoModel = new EarningInfoModel();
		else if (qName.equalsIgnoreCase("Table3"))
			otherInfoModel = new OtherInfoModel();
		if (qName.equalsIgnoreCase("Table2") || qName.equalsIgnoreCase("Table3"))
			isOtherInfo = qName.equalsIgnoreCase("Table3");
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// A parser may hand one element's text over in several calls, as around an entity such as
		// &amp;, so value gathers them all; endElement trims it.
		value += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		value = value.trim();

		// fk_emp_code and fk_Emp_Code differ only in case; they go to the earning and other models
		// respectively. An Arrears tag sets the earning model inside Table2 and the other model
		// inside Table3.
		if (qName.equals("Table1"))
			arrListBasicInfo.add(basicInfoModel);
		else if (qName.equals("Table2"))
			arrListEarningInfo.add(earningInfoModel);
		else if (qName.equals("Table3"))
			arrListOtherInfo.add(otherInfoModel);

		else if (qName.equals("empname"))
			basicInfoModel.setEmployeeName(value);

		else if (qName.equals("dept_desc"))
			basicInfoModel.setDepartment(value);
		else if (qName.equals("desig_desc"))
			basicInfoModel.setDesignation(value);
		else if (qName.equals("bank_acno"))
			basicInfoModel.setBankAccountNo(value);
		else if (qName.equals("paiddays"))
			basicInfoModel.setPaidDays(value);

		else if (qName.equals("fk_emp_code"))
			earningInfoModel.setEmpCode(value);
		else if (qName.equals("Paycode"))
			earningInfoModel.setPaycode(value);
		else if (qName.equals("Payhead"))
			earningInfoModel.setPayhead(value);
		else if (qName.equals("Entitlements"))
			earningInfoModel.setEntitlements(value);
		else if (qName.equals("Earnings"))
			earningInfoModel.setEarning(value);
		else if (qName.equals("Arrears") && !isOtherInfo)
			earningInfoModel.setArrears(value);
		else if (qName.equals("Ytd_Amount"))
			earningInfoModel.setYtdAmount(value);

		else if (qName.equals("fk_Emp_Code"))
			otherInfoModel.setEmpCode(value);
		else if (qName.equals("RateGross"))
			otherInfoModel.setRateGross(value);
		else if (qName.equals("Gross"))
			otherInfoModel.setGross(value);
		else if (qName.equals("GrossTotal"))
			otherInfoModel.setGrossTotal(value);
		else if (qName.equals("NetSal"))
			otherInfoModel.setNetSalary(value);
		else if (qName.equals("TotDed"))
			otherInfoModel.setTotalDeduction(value);
		else if (qName.equals("Arrears"))
			otherInfoModel.setArrears(value);
		else if (qName.equals("IT"))
			otherInfoModel.setIt(value);
		else if (qName.equals("PF"))
			otherInfoModel.setPf(value);
		else if (qName.equals("ESI"))
			otherInfoModel.setEsi(value);
	}
}
