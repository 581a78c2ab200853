/*
 * Serializable holder pairing a department id with a count kept as text, plus an optional update
 * flag. The service's getDepotCount2 returns lists of it.
 */
package export.model;

import java.io.Serializable;

public class DepotCount implements Serializable {

	/**
	 * Fixed version id, checked when an instance is deserialized, for example after crossing a
	 * remote call.
	 */
	private static final long serialVersionUID = 1L;
	private String deptId;
	private String updtFlag;	
	private String count;
	
	public DepotCount(String deptId, String updtFlag, String count) {
		super();
		this.deptId = deptId;
		this.updtFlag = updtFlag;
		this.count = count;
	}
	
	/**
	 * Leaves updtFlag null, so toString then shows updtFlag=null.
	 */
	public DepotCount(String deptId,  String count) {
		super();
		this.deptId = deptId;
		this.count = count;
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
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("DepotCount [deptId=").append( deptId).append( ", updtFlag=")
		.append(updtFlag).append(", count=").append(count).append("]");
		return sb.toString();
	}
	
}
