/*
 * Parses a sample payslip XML through XMLHandler with a namespace-aware SAX parser and checks
 * which model each field lands in, then checks the words EnglishNumberToWords gives for the net
 * amount.
 */
package com.zalrerix;

import static org.junit.Assert.assertEquals;

import com.zalrerix.util.EnglishNumberToWords;
import com.zalrerix.util.XMLHandler;

import org.junit.Test;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * The payslip's rules: XMLHandler's routing of fields to their tables, and the net in words.
 */
public class SlipRulesTest {

	@Test
	public void xmlHandlerRoutesEachFieldToItsTable() throws Exception {
		// Arrears appears in each Table2 and in Table3, so the asserts below show that the
		// enclosing table decides where a value goes; the two tables also spell the code tag
		// differently (fk_emp_code, fk_Emp_Code).
		String xml = "<NewDataSet><Table1><empname>Asha Nair</empname><paiddays>28</paiddays></Table1>"
				+ "<Table2><fk_emp_code>E002</fk_emp_code><Payhead>BASIC</Payhead><Earnings>14000.00</Earnings><Arrears>1000.00</Arrears></Table2>"
				+ "<Table2><fk_emp_code>E002</fk_emp_code><Payhead>HRA</Payhead><Earnings>5600.00</Earnings><Arrears>400.00</Arrears></Table2>"
				+ "<Table3><fk_Emp_Code>E002</fk_Emp_Code><Gross>21200.00</Gross><Arrears>1400.00</Arrears><IT>500.00</IT><PF>1800.00</PF></Table3>"
				+ "</NewDataSet>";
		XMLHandler handler = new XMLHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);

		assertEquals("Asha Nair", handler.getArrListBasicInfo().get(0).getEmployeeName());
		assertEquals("28", handler.getArrListBasicInfo().get(0).getPaidDays());
		// Two Table2 elements give two earning entries, kept in document order, so index 1 holds
		// the HRA row's 400.00.
		assertEquals(2, handler.getArrListEarningInfo().size());
		assertEquals("1000.00", handler.getArrListEarningInfo().get(0).getArrears());
		assertEquals("400.00", handler.getArrListEarningInfo().get(1).getArrears());
		assertEquals("E002", handler.getArrListEarningInfo().get(1).getEmpCode());
		assertEquals("1400.00", handler.getOtherInfoModel().getArrears());
		assertEquals("21200.00", handler.getOtherInfoModel().getGross());
		assertEquals("E002", handler.getOtherInfoModel().getEmpCode());
		assertEquals("1800.00", handler.getOtherInfoModel().getPf());
	}

	@Test
	public void netInWordsGroupsByThousands() {
		assertEquals("zero", EnglishNumberToWords.convert(0));
		assertEquals("nineteen", EnglishNumberToWords.convert(19));
		assertEquals("ninety", EnglishNumberToWords.convert(90));
		assertEquals("one hundred", EnglishNumberToWords.convert(100));
		// The words carry no "and" and no hyphen: 12345 splits into 12 and 345, giving "twelve
		// thousand" and then "three hundred forty five".
		assertEquals("twelve thousand three hundred forty five", EnglishNumberToWords.convert(12345));
		assertEquals("one million five", EnglishNumberToWords.convert(1000005));
		// Zero groups drop out: 2000100000 splits as 2|000|100|000, so the million group is
		// skipped.
		assertEquals("two billion one hundred thousand", EnglishNumberToWords.convert(2000100000L));
	}
}
