/*
 * Maps one persisted bill row as a JPA entity. It holds the bill keys (project, department, flag,
 * processing date, account), an error message, and the customer's name and three address lines.
 * Every field except id has a plain getter and setter, so callers can load a row, change it and
 * write it back. The persistence provider assigns id on persist.
 */
package export.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One bill row to export. projectNo is not unique, so rows are told apart by a generated id. Sent
 * through the remote view, so it must stay Serializable.
 */
@Entity
public class MisSmcMaster implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id has no getter or setter, so outside the provider it is visible only through toString. A
	 * row built with new keeps a null id until it is persisted.
	 */
	@Id
	@GeneratedValue
	private Long id;
	private String projectNo;
	private String deptId;
	/**
	 * Stored in column updt_flag, which some queries name directly.
	 */
	private String updtFlag;
	/**
	 * A TIMESTAMP column keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date procDate;
	private String acctNumber;
	private String errMsg;
	private String custFname;
	private String custLname;
	private String address1;
	private String address2;
	private String address3;
	
	public String getProjectNo() {
		return projectNo;
	}
	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getUpdtFlag() {
		return updtFlag;
	}
	public void setUpdtFlag(String updtFlag) {
		this.updtFlag = updtFlag;
	}
	public Date getProcDate() {
		return procDate;
	}
	public void setProcDate(Date procDate) {
		this.procDate = procDate;
	}
	public String getAcctNumber() {
		return acctNumber;
	}
	public void setAcctNumber(String acctNumber) {
		this.acctNumber = acctNumber;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public String getCustFname() {
		return custFname;
	}
	public void setCustFname(String custFname) {
		this.custFname = custFname;
	}
	public String getCustLname() {
		return custLname;
	}
	public void setCustLname(String custLname) {
		this.custLname = custLname;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getAddress3() {
		return address3;
	}
	public void setAddress3(String address3) {
		this.address3 = address3;
	}
	
	/**
	 * The output includes id, the only way the generated key is visible on this class.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("MisSmcMaster [id=").append(id).append(", projectNo=").append(projectNo)
		.append(", deptId=").append(deptId).append(", updtFlag=").append(updtFlag).append(", procDate=").append(procDate)
		.append(", acctNumber=").append(acctNumber).append(", errMsg=").append(errMsg).append(", custFname=").append(custFname)
		.append(", custLname=").append(custLname).append(", address1=").append(address1).append(", address2=").append(address2)
		.append(", address3=").append(address3).append("]");
		return sb.toString();
	}
	
}
