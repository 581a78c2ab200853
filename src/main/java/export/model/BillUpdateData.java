/*
 * Carries one bill's project number, department, processing date, account number and an optional
 * error message. Only the two constructors set the fields, and there are no setters. toString
 * lists every field.
 */
package export.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Filled by the bean's constructor expressions, so it is not managed: changing it writes nothing.
 */
public class BillUpdateData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String projectNo;
	private String deptId;
	private Date procDate;
	private String acctNumber;
	private String errMsg;
	
	/**
	 * errMsg stays null here. The five-argument constructor runs this one first and then sets
	 * errMsg.
	 */
	public BillUpdateData(String projectNo, String deptId, Date procDate, String acctNumber) {
		super();
		this.projectNo = projectNo;
		this.deptId = deptId;
		this.procDate = procDate;
		this.acctNumber = acctNumber;
	}
	
	public BillUpdateData(String projectNo, String deptId, Date procDate, String acctNumber, String errMsg) {
		this(projectNo, deptId, procDate, acctNumber);
		this.errMsg = errMsg;
	}
	
	public String getProjectNo() {
		return projectNo;
	}
	public String getDeptId() {
		return deptId;
	}
	public Date getProcDate() {
		return procDate;
	}
	public String getAcctNumber() {
		return acctNumber;
	}
	public String getErrMsg() {
		return errMsg;
	}
	
	@Override
	public String toString() {
		// Any null field prints as the text null, because StringBuilder.append writes "null" for a
		// null reference.
		final StringBuilder sb = new StringBuilder("BillUpdateData [projectNo=").append(projectNo).append(", deptId=")
		.append(deptId).append(", procDate=").append(procDate).append(", acctNumber=").append(acctNumber)
		.append(", errMsg=").append(errMsg).append("]");
		return sb.toString();
	}
	
}
