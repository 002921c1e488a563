/*
 * Holds the totals of one Table3 element of a salary slip as text: rate gross, gross, gross total,
 * net salary, total deduction, arrears, and the IT, PF and ESI amounts. XMLHandler creates one
 * when a Table3 element starts and sets its fields from child tags matched by exact,
 * case-sensitive name. Every field starts as "", so unset values read back empty rather than null.
 */
package com.zalrerix.model;

/**
 * 
 * @Description : It's a POJO class
 * 
 */
public class OtherInfoModel {

	/**
	 * XMLHandler sets this from the fk_Emp_Code tag; the lower-case fk_emp_code tag goes to the
	 * earning model instead.
	 */
	private String empCode = "";
	private String rateGross = "";
	private String gross = "";
	private String grossTotal = "";
	private String netSalary = "";
	private String totalDeduction = "";
	/**
	 * XMLHandler sets this only while inside Table3, where Arrears is the slip total; an Arrears
	 * tag inside a Table2 row sets that row's earning model.
	 */
	private String arrears = "";
	private String deductionName="";
	private String deductionValue="";
	/**
	 * Set from upper-case IT, PF and ESI tags; a tag in any other case matches nothing and this
	 * stays "".
	 */
	private String it = "";
	private String pf = "";
	private String esi = "";

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getRateGross() {
		return rateGross;
	}

	public void setRateGross(String rateGross) {
		this.rateGross = rateGross;
	}

	public String getGross() {
		return gross;
	}

	public void setGross(String gross) {
		this.gross = gross;
	}

	public String getGrossTotal() {
		return grossTotal;
	}

	public void setGrossTotal(String grossTotal) {
		this.grossTotal = grossTotal;
	}

	public String getNetSalary() {
		return netSalary;
	}

	public void setNetSalary(String netSalary) {
		this.netSalary = netSalary;
	}

	public String getTotalDeduction() {
		return totalDeduction;
	}

	public void setTotalDeduction(String totalDeduction) {
		this.totalDeduction = totalDeduction;
	}

	public String getArrears() {
		return arrears;
	}

	public String getDeductionName() {
		return deductionName;
	}

	public void setDeductionName(String deductionName) {
		this.deductionName = deductionName;
	}

	public String getDeductionValue() {
		return deductionValue;
	}

	public void setDeductionValue(String deductionValue) {
		this.deductionValue = deductionValue;
	}

	public void setArrears(String arrears) {
		this.arrears = arrears;
	}

	public String getIt() {
		return it;
	}

	public void setIt(String it) {
		this.it = it;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public String getEsi() {
		return esi;
	}

	public void setEsi(String esi) {
		this.esi = esi;
	}
}
