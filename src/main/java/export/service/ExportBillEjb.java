/*
 * Client-side delegate that gets a remote bean through a JNDI lookup when it is constructed, then
 * forwards each interface method to it with unchanged arguments and results. The lookup runs from
 * a field initializer, so if it fails, construction throws a RuntimeException and no instance
 * exists. The main method is a manual driver that calls several queries on a fresh instance and
 * prints what they return.
 */
package export.service;

import export.ejb.ExportBillBeanRemote;
import export.model.BillUpdateData;
import export.model.DepotCount;
import export.model.MisSmcMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

@TransactionManagement(value=TransactionManagementType.CONTAINER)
public class ExportBillEjb implements ExportBillBeanRemote {


	/**
	 * Assigned only as a side effect of lookupbean. No other method shown reads it.
	 */
	private Context context;
	
	/**
	 * Runs on every construction, so each new instance does its own JNDI lookup. Since context has
	 * no initializer of its own, the value lookupbean stores in it is not overwritten afterwards.
	 */
	private ExportBillBeanRemote bean = lookupbean();

	private ExportBillBeanRemote lookupbean() {
		try {
			// A no-argument InitialContext takes its provider settings from the environment, such
			// as system properties or a jndi.properties file.
			context = new InitialContext();
			return (ExportBillBeanRemote) context
					.lookup("ExportBillBean/remote");
		} catch (NamingException e) {			
			e.printStackTrace();
			// Wrapping lets the NamingException escape the implicit constructor, which declares no
			// checked exceptions.
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		ExportBillEjb ejb = new ExportBillEjb();
		List<String> projectNoList = new ArrayList<String>();
		projectNoList.add("a");
		List<String> deptList= new ArrayList<String>();
		deptList.add("423.20");
		System.out.println(ejb.getByDeptId(deptList,projectNoList));
		// Result is discarded, but it still costs a remote call.
		ejb.getDepotCount();
		System.out.println(ejb.getCount());
		// A second getCount call, so it is a second remote round trip, separate from the one
		// printed just above.
		List<Map> countList=ejb.getCount();
		// An empty list skips the loop, so nothing is printed for the flags.
		if (! countList.isEmpty()){
			for (int i  =0; i < countList.size();i ++) {
				Map countMap=countList.get(i);
				// Reads values by position, so each map needs at least two values. The first, the
				// flag, is compared with S, W and U, and the second, its count, is printed on a match.
				if (countMap.values().toArray()[0].toString().equals("S")){
					System.out.println(countMap.values().toArray()[1].toString());
				}
				if (countMap.values().toArray()[0].toString().equals("W")){
					System.out.println(countMap.values().toArray()[1].toString());
				}
				if (countMap.values().toArray()[0].toString().equals("U")){
					System.out.println(countMap.values().toArray()[1].toString());
				}				
			}
		}	
		System.out.println(ejb.getDepotCount2());	
		// Calls getDepotCount2 again. get(0) throws IndexOutOfBoundsException if that list is
		// empty.
		System.out.println(ejb.getDepotCount2().get(0).getDeptId());
	}
	@Override
	public void createMisSmcMaster(MisSmcMaster misSmcMaster) {
		bean.createMisSmcMaster(misSmcMaster);

	}

	@Override
	public List<MisSmcMaster> getAll() {
		return  bean.getAll();
	}

	@Override
	public void export(List<MisSmcMaster> list) {
			bean.export(list);

	}

	@Override
	public List<MisSmcMaster> getAll(String deptId, String flagStatus) {		
		return bean.getAll(deptId, flagStatus);
	}

	@Override
	public List<BillUpdateData> getBillUpdateData(String deptId, String flagStatus) {
		
		return bean.getBillUpdateData(deptId, flagStatus);
	}

	@Override
	public List<BillUpdateData> getAccountNos(String deptId,List<String> jobNoList, String flagStatus) {
		
		return bean.getAccountNos(deptId, jobNoList, flagStatus);
	}

	@Override
	public void removeMisSmcMaster(MisSmcMaster misSmcMaster) {
		bean.removeMisSmcMaster(misSmcMaster);
		
	}

	@Override
	public List<BillUpdateData> getErrorInfo(String deptId, String flagStatus) {
		
		return bean.getErrorInfo(deptId, flagStatus);
	}

	@Override
	public void removeByjobNo(List<String> jobNoList) {
		bean.removeByjobNo(jobNoList);		
	}

	@Override
	public void replaceControlChar(String flagStatus) {		
		bean.replaceControlChar(flagStatus);
	}

	@Override
	public MisSmcMaster findByProjectNo(String jobNo) {
		
		return bean.findByProjectNo(jobNo);
	}

	@Override
	public void updateMisSmcMaster(MisSmcMaster misSmcMaster) {
		bean.updateMisSmcMaster(misSmcMaster);
		
	}

	@Override
	public List<MisSmcMaster> getAllRegion(String flagStatus) {
		return bean.getAllRegion(flagStatus);
	}

	/**
	 * Overload of the single-department getAll above. It takes a list of department ids and
	 * forwards it unchanged.
	 */
	@Override
	public List<MisSmcMaster> getAll(List<String> deptList, String flagStatus) {
		return bean.getAll(deptList, flagStatus);
	}

	@Override
	public List<Map> getDepotCount() {
		return bean.getDepotCount();
	}

	@Override
	public List<DepotCount> getDepotCount2() {
		return bean.getDepotCount2();
	}

	@Override
	public List<Map> getCount() {
		return bean.getCount();
	}

	/**
	 * Both lists go straight to the remote bean, so any filtering by department and project number
	 * is done there.
	 */
	@Override
	public List<MisSmcMaster> getByDeptId(List<String> deptList,
			List<String> projectNoList) {
		return bean.getByDeptId(deptList, projectNoList);
		
	}

}
