/*
 * Declares the operations remote clients can call on ExportBillBean; arguments and results cross
 * the call as serialized copies, so entities a client receives are detached.
 */
package export.ejb;

import export.model.BillUpdateData;
import export.model.DepotCount;
import export.model.MisSmcMaster;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

@Remote
public interface ExportBillBeanRemote {
	void createMisSmcMaster(MisSmcMaster misSmcMaster); 
	/**
	 * Persists the whole list in one transaction; any failure rolls every row back.
	 */
	void export(List<MisSmcMaster>list);
	List<MisSmcMaster> getAll();
	List<MisSmcMaster> getAll(String deptId, String flagStatus);
	List<BillUpdateData> getBillUpdateData(String deptId, String flagStatus);
	List<BillUpdateData> getAccountNos(String deptId, List<String> jobNoList, String flagStatus);
	void removeMisSmcMaster(MisSmcMaster misSmcMaster); 
	List<BillUpdateData> getErrorInfo(String deptId, String flagStatus);
	void removeByjobNo(List<String> jobNoList);

	/**
	 * Rewrites line breaks in name and address fields of every row with this flag.
	 */
	void replaceControlChar(String flagStatus);
	/**
	 * Returns null when no row matches, and throws when several do.
	 */
	MisSmcMaster findByProjectNo(String jobNo);
	void updateMisSmcMaster(MisSmcMaster misSmcMaster);
	List<MisSmcMaster> getAllRegion(String flagStatus);
	List<MisSmcMaster> getAll(List<String> deptList, String flagStatus);
	List<Map> getDepotCount();
	List<DepotCount> getDepotCount2();
	List<Map> getCount();
	List<MisSmcMaster> getByDeptId(List<String> deptList, List<String> projectNoList);
      
}
