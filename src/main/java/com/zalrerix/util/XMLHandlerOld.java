/*
 * Collects salary slip fields from a SAX parse into one SalarySlipModel. startElement raises a
 * flag for each tracked element name, matched ignoring case, and clears the text buffer.
 * characters sends the trimmed text to the setter of every raised flag, and endElement lowers the
 * flag. Earnings and Arrears values are routed by the most recent recognised Paycode, so a Paycode
 * element must come before the amounts it governs. getSalaryPojo is read after parsing to get the
 * filled model.
 */
package com.zalrerix.util;

import android.util.Log;

import com.zalrerix.model.SalarySlipModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerOld extends DefaultHandler
{

	private static final String TAG = null;
	private boolean paycode = false;
	private boolean empname = false;
	private boolean designation = false;
	private boolean department = false;
	private boolean earnings = false;
	private boolean arr = false;
	private boolean bank_acno = false;
	private boolean paiddays = false;
	/**
	 * Only these three pay codes select a target field. Text of any other Paycode leaves the
	 * previous selection in effect, so amounts that follow it still go to the earlier code's
	 * setters.
	 */
	private String payCodeBasic = "A00001";
	private String payCodeHRA = "A00002";
	private String payCodeConveyance = "A00003";
	private String Paycode = "Paycode";
	private String Empname = "empname";
	private String Designation = "desig_desc";
	private String Department = "dept_desc";
	private String Earnings = "Earnings";
	private String Bank_acc = "bank_acno";
	private String Paiddays = "paiddays";
	private String Arr = "Arrears";
	// Last pay code read; decides which earning/arrear field the following values belong to
	private String currentPaycode = "";
	// Text of the current element so far: a parser may hand it over in several calls
	private String text = "";
	/**
	 * Created once per handler and never replaced, not even in startDocument, so a second parse
	 * with the same handler overwrites only the fields it finds and keeps the rest.
	 */
	private SalarySlipModel salarySlipPOJO = new SalarySlipModel();

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Clearing happens here and nowhere else, so text gathered after an end tag is dropped
		// before the next element's text starts.
		text = "";

		if (localName.equalsIgnoreCase(Paycode))
		{
			paycode = true;
		} else if (localName.equalsIgnoreCase(Empname))
		{
			empname = true;
		} else if (localName.equalsIgnoreCase(Bank_acc))
		{
			bank_acno = true;
		} else if (localName.equalsIgnoreCase(Paiddays))
		{
			paiddays = true;
		} else if (localName.equalsIgnoreCase(Earnings))
		{
			earnings = true;
		} else if (localName.equalsIgnoreCase(Arr))
		{
			arr = true;
		} else if (localName.equalsIgnoreCase(Designation))
		{
			designation = true;
		} else if (localName.equalsIgnoreCase(Department))
		{
			department = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		text += new String(ch, start, length);
		String data = text.trim();

		// Each flag stays set from its start tag to its end tag, so only trimmed text inside a
		// tracked element reaches a setter; each call sets the element's text so far, the last the
		// whole.
		if (empname)
		{
			Log.e(TAG, "Name:" + data);
			salarySlipPOJO.setName(data);
		}

		if (bank_acno)
		{
			Log.e(TAG, "BankAc received");
			salarySlipPOJO.setBankAcNo(data);
		}

		if (paiddays)
		{
			Log.e(TAG, "paidDays:" + data);
			salarySlipPOJO.setPaidDays(data);
		}
		if (designation)
		{
			Log.e(TAG, "Designation:" + data);
			salarySlipPOJO.setDesignation(data);
		}
		if (department)
		{
			Log.e(TAG, "Department:" + data);
			salarySlipPOJO.setDepartment(data);
		}
		if (paycode)
		{
			// Matching is exact against the trimmed text, so a partial chunk from an earlier call
			// matches nothing and selects no code. For example, Paycode text A00002 followed by
			// Earnings text 500 calls setHraEarning with 500.
			if (data.equals(payCodeBasic))
			{
				currentPaycode = payCodeBasic;
			}
			if (data.equals(payCodeHRA))
			{
				currentPaycode = payCodeHRA;
			}
			if (data.equals(payCodeConveyance))
			{
				currentPaycode = payCodeConveyance;
			}
		}
		if (earnings)
		{
			if (currentPaycode.equals(payCodeBasic))
			{
				Log.e(TAG, "BASICEarnings:" + data);
				salarySlipPOJO.setBasicEarning(data);
			}
			if (currentPaycode.equals(payCodeHRA))
			{
				Log.e(TAG, "HRAEarnings:" + data);
				salarySlipPOJO.setHraEarning(data);
			}
			if (currentPaycode.equals(payCodeConveyance))
			{
				Log.e(TAG, "CONVEYANCEarnings:" + data);
				salarySlipPOJO.setConveyanceEarning(data);
			}
		}
		if (arr)
		{
			if (currentPaycode.equals(payCodeBasic))
			{
				Log.e(TAG, "BASICArr:" + data);
				salarySlipPOJO.setBasicArr(data);
			}
			if (currentPaycode.equals(payCodeHRA))
			{
				Log.e(TAG, "HRAArr:" + data);
				salarySlipPOJO.setHraArr(data);

			}
			if (currentPaycode.equals(payCodeConveyance))
			{
				Log.e(TAG, "CONVEYANCEArr:" + data);
				salarySlipPOJO.setConveyanceArr(data);

			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		// Each name clears only its own flag. End tags of untracked elements change nothing, and
		// the text buffer is left as is until the next start tag.
		if (localName.equalsIgnoreCase(Empname))
		{
			empname = false;
		} else if (localName.equalsIgnoreCase(Bank_acc))
		{
			bank_acno = false;
		} else if (localName.equalsIgnoreCase(Paiddays))
		{
			paiddays = false;
		} else if (localName.equalsIgnoreCase(Paycode))
		{
			paycode = false;
		} else if (localName.equalsIgnoreCase(Earnings))
		{
			earnings = false;
		} else if (localName.equalsIgnoreCase(Arr))
		{
			arr = false;
		} else if (localName.equalsIgnoreCase(Designation))
		{
			designation = false;
		} else if (localName.equalsIgnoreCase(Department))
		{
			department = false;
		}
	}

	/**
	 * Returns the handler's own model instance rather than a copy, and it holds values only once a
	 * parse has run.
	 */
	public SalarySlipModel getSalaryPojo()
	{
		return salarySlipPOJO;
	}
}
