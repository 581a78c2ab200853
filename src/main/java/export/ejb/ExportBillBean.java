/*
 * Gives container-managed JPA access to MisSmcMaster rows: create, merge, remove, bulk delete by
 * project number, and read queries filtered by department, update flag and project number. Some
 * reads return entities, and others build BillUpdateData, DepotCount or map rows in the query
 * itself. The injected EntityManager is the only shared state, and by default each business method
 * of a stateless bean runs in a container transaction with REQUIRED semantics. export persists a
 * batch and marks the transaction for rollback on any failure. replaceControlChar chains
 * getAllUnUpdatedAccNo, findByProjectNo and updateMisSmcMaster to turn line breaks in name and
 * address fields into spaces.
 */
package export.ejb;

import export.model.BillUpdateData;
import export.model.DepotCount;
import export.model.MisSmcMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Holds no per-client state; both fields are injected by the container, so any pooled instance can
 * serve any call.
 */
@Stateless
public class ExportBillBean implements ExportBillBeanRemote, ExportBillBeanLocal{
	/**
	 * Used only by export, to mark the current transaction for rollback.
	 */
	@Resource
	private SessionContext context;
	/**
	 * Transaction-scoped persistence context of the default unit; every query and write in this
	 * bean goes through it.
	 */
	@PersistenceContext 
	EntityManager em;
 //================================================Create=============================================
    @Override
    public void createMisSmcMaster(MisSmcMaster misSmcMaster ){      
    	// The argument itself becomes managed; a duplicate key may surface here or only at flush
    	// or commit.
    	em.persist(misSmcMaster);
    }
 //================================================Update=============================================
    @Override
    public void updateMisSmcMaster(MisSmcMaster misSmcMaster ){      
    	// merge copies the argument's state onto a managed instance and the result is discarded,
    	// so the caller's object stays detached.
    	em.merge(misSmcMaster);
    }	
 //================================================Delete=============================================
    @Override
    public void removeMisSmcMaster(MisSmcMaster misSmcMaster ){      
    	// em.remove only accepts a managed instance, and every argument that comes through the
    	// remote view is a detached copy, so the managed instance that merge returns is removed.
    	em.remove(em.merge(misSmcMaster));
    }	
    @Override
    public void removeByjobNo(List<String> jobNoList){ 
		// Issues one bulk DELETE per job number; an empty list runs no statement.
		for(int i=0; i<=jobNoList.size()-1;i++)  {
			String qryStr = "DELETE FROM MisSmcMaster a where a.projectNo=:jobNo"; 
			Query query = em.createQuery(qryStr);
	        query.setParameter("jobNo", jobNoList.get(i)); 
	        // A bulk delete goes straight to the database and does not update entities already
	        // loaded into this persistence context.
	        query.executeUpdate();
		}         
    }		
 //================================================Load=============================================        
    @Override
    public List<MisSmcMaster> getAll(){ 
		String qryStr="SELECT a FROM MisSmcMaster a"; 
        Query query = em.createQuery(qryStr); 
        List<MisSmcMaster> list =  query.getResultList();
        return list; 
	} 
    @Override
    public List<MisSmcMaster> getAllRegion(String flagStatus){ 
		// Filters on the flag alone, so rows from every department are returned.
		String qryStr="SELECT a FROM MisSmcMaster a where updtFlag=:flagStatus"; 
        Query query = em.createQuery(qryStr); 
        query.setParameter("flagStatus", flagStatus);
        List<MisSmcMaster> list =  query.getResultList(); 
        return list; 
	}     
	@Override
	public List<MisSmcMaster> getAll(List<String> deptList, String flagStatus){ 
		String qryStr="SELECT a FROM MisSmcMaster a where deptId in (:deptList) and updt_flag=:flagStatus"; 
        Query query = em.createQuery(qryStr);
        query.setParameter("flagStatus", flagStatus);
        query.setParameter("deptList", deptList);
        List<MisSmcMaster> list =  query.getResultList(); 
        return list; 
	} 
	@Override
	public List<MisSmcMaster> getByDeptId(List<String> deptList, List<String> projectNoList){
		// Both lists must match: a row is returned only if its department and its project number
		// are each in their lists.
		String qryStr="SELECT a FROM MisSmcMaster a where deptId in (:deptList) and a.projectNo in (:projectNoList) order by a.projectNo"; 
        Query query = em.createQuery(qryStr); 
        query.setParameter("projectNoList", projectNoList);
        query.setParameter("deptList", deptList); 
        List<MisSmcMaster> list =  query.getResultList(); 
        return list;
	}
	
	@Override
	public List<Map> getCount(){
		
		// Groups only flags U, S and W, so at most three rows come back in flag order; a flag with
		// no rows is absent rather than counted as zero.
		String qryStr = "select new Map(a.updtFlag, count(*) )  from MisSmcMaster "
				+ " a where a.updtFlag in('U', 'S','W') "
				+ " group by a.updtFlag order by a.updtFlag";
		Query query = em.createQuery(qryStr);
			
		List<Map> list = query.getResultList();
		return list;
	}
	
	@Override
	public List<Map> getDepotCount( ){
		
		// One row per department and flag pair, e.g. two departments each holding U and W rows
		// give four rows.
		String qryStr = "select new Map(a.deptId, a.updtFlag, count(*) )  from MisSmcMaster "
				+ " a where a.updtFlag in('U', 'S','W') "
				+ " group by a.deptId,a.updtFlag order by a.deptId,a.updtFlag";
		Query query = em.createQuery(qryStr);

		List<Map> list = query.getResultList();
		return list;
	}
	@Override
	public List<DepotCount> getDepotCount2( ){
		
		// DepotCount gets only the department and flag, so each object marks one distinct pair
		// that exists, with no count.
		String qryStr = "select new export.model.DepotCount(a.deptId, a.updtFlag)  from MisSmcMaster "
				+ " a where a.updtFlag in('U', 'S','W') "
				+ " group by a.deptId,a.updtFlag order by a.deptId,a.updtFlag";
		Query query = em.createQuery(qryStr);
			
		List<DepotCount> list = query.getResultList();
		return list;
	}
	@Override
	public List<MisSmcMaster> getAll(String deptId, String flagStatus){ 
		String qryStr="SELECT a FROM MisSmcMaster a where a.deptId=:deptId and a.updtFlag=:flagStatus"; 
        Query query = em.createQuery(qryStr); 
        query.setParameter("deptId", deptId); 
        query.setParameter("flagStatus", flagStatus);
        List<MisSmcMaster> list =  query.getResultList(); 
        return list; 
	} 
	
	/**
	 * Declared in neither business view, so remote clients cannot call it.
	 */
	public List<MisSmcMaster> getByDeptIdAndProjectNo(String deptId, String projectNo){ 
		String qryStr="SELECT a FROM MisSmcMaster a where a.deptId=:deptId and a.projectNo=:projectNo"; 
        Query query = em.createQuery(qryStr); 
        query.setParameter("deptId", deptId); 
        query.setParameter("projectNo", projectNo);
        List<MisSmcMaster> list =  query.getResultList(); 
        return list; 
	}
	
	@Override
	public MisSmcMaster findByProjectNo(String jobNo){ 
		String qryStr="SELECT a FROM MisSmcMaster a where a.projectNo=:jobNo"; 
        Query query = em.createQuery(qryStr); 
        query.setParameter("jobNo", jobNo);     
        List<MisSmcMaster> list =  query.getResultList(); 
		
		// Unlike getSingleResult, no match gives null rather than an exception; two or more rows
		// with this project number throw NonUniqueResultException.
		if (list.isEmpty())
			return null;
		else if (list.size() == 1)
			return list.get(0);
		else
			throw new NonUniqueResultException();		
	}

	/**
	 * Declared in neither business view; replaceControlChar uses it to pick the rows to scan,
	 * ordered by project number.
	 */
	public List<MisSmcMaster> getAllUnUpdatedAccNo(String flagStatus){ 
		String qryStr="SELECT a FROM MisSmcMaster a where a.updtFlag=:flagStatus ORDER BY a.projectNo"; 
        Query query = em.createQuery(qryStr);
        query.setParameter("flagStatus", flagStatus);
        List<MisSmcMaster> list =  query.getResultList(); 
        return list; 
	}	
	@Override
	public List<BillUpdateData> getBillUpdateData(String deptId, String flagStatus){ 
		// Projects only project number, department, processing date and account number, so no
		// entities are loaded or managed.
		String qryStr="SELECT new export.model.BillUpdateData(a.projectNo,a.deptId, a.procDate, a.acctNumber)  FROM MisSmcMaster a where a.deptId=:deptId and updt_flag=:flagStatus ORDER BY a.projectNo"; 
        Query query = em.createQuery(qryStr);
        query.setParameter("deptId", deptId);
        query.setParameter("flagStatus", flagStatus);
        List<BillUpdateData> list =  query.getResultList(); 
        return list; 
	}	

	@Override
	public List<BillUpdateData> getErrorInfo(String deptId, String flagStatus){ 
		// Same projection as getBillUpdateData plus the error message, trimmed by the database.
		String qryStr="SELECT new export.model.BillUpdateData(a.projectNo,a.deptId, a.procDate, a.acctNumber, TRIM(a.errMsg))  FROM MisSmcMaster a where a.deptId=:deptId and updt_flag=:flagStatus ORDER BY a.projectNo"; 
        Query query = em.createQuery(qryStr);
        query.setParameter("deptId", deptId);
        query.setParameter("flagStatus", flagStatus);
        List<BillUpdateData> list =  query.getResultList(); 
        return list; 
	}
	
	@Override
	public List<BillUpdateData> getAccountNos(String deptId, List<String> jobNoList, String flagStatus){ 
		// TRIM is applied to the stored project number only, so a stored value padded with spaces
		// still matches an unpadded entry in jobNoList, but a padded entry in the list will not
		// match.
		String qryStr="SELECT new export.model.BillUpdateData(a.projectNo,a.deptId, a.procDate, a.acctNumber)  FROM MisSmcMaster a where a.deptId=:deptId and updt_flag=:flagStatus and TRIM(a.projectNo) in (:jobNoList) ORDER BY a.projectNo"; 
        Query query = em.createQuery(qryStr);
        query.setParameter("deptId", deptId);
        query.setParameter("flagStatus", flagStatus);
        query.setParameter("jobNoList", jobNoList);
        List<BillUpdateData> list =  query.getResultList(); 
        return list; 
	}

 //================================================Export=============================================  

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void export(List<MisSmcMaster>list ){  	
	    // Runs in the caller's transaction or a new one; all rows persist together or none do.
	    try{
            for(int i=0; i<=list.size()-1;i++)
            {
                System.out.println("list.get(i)"+list.get(i));
                // persist may defer the INSERT until flush, so a constraint failure can surface at
                // commit, outside this try block.
                em.persist(list.get(i));
            }

        }
        catch(Exception e){
        	System.out.println(e.getMessage());
            // Marks the whole transaction, including a caller's, for rollback before rethrowing,
            // so rows persisted earlier in the loop are not kept.
            context.setRollbackOnly();
            throw new RuntimeException(e);  
        }
	}
	
	// Replaces line breaks in name and address fields with spaces
	@Override
	public void replaceControlChar(String flagStatus ){  
		// Reused for every field fix; holds whatever findByProjectNo last returned.
		MisSmcMaster misSmcMaster = null;
		// These lists are only printed at the end; each gets the project number of a row whose
		// field had a line break.
		List<String> custFnameList = new ArrayList<String>();
		List<String> custLnameList = new ArrayList<String>();
		List<String> address1List = new ArrayList<String>();
		List<String> address2List = new ArrayList<String>();
		List<String> address3List = new ArrayList<String>();
		List<String> fullList = new ArrayList<String>();
		
		// All rows come from one query in the same persistence context that the per-field updates
		// below use.
		List<MisSmcMaster> list = getAllUnUpdatedAccNo(flagStatus);
		
		for(int i = 0; i<=list.size()-1; i++){			

	        // Any CR or LF in the five fields selects the row. A null field counts as empty.
	        if(Objects.toString(list.get(i).getCustFname(), "").contains("\r\n") || Objects.toString(list.get(i).getCustFname(), "").contains("\n\r") || Objects.toString(list.get(i).getCustFname(), "").contains("\r") || Objects.toString(list.get(i).getCustFname(), "").contains("\n")||
        		Objects.toString(list.get(i).getCustLname(), "").contains("\r\n") || Objects.toString(list.get(i).getCustLname(), "").contains("\n\r") || Objects.toString(list.get(i).getCustLname(), "").contains("\r") || Objects.toString(list.get(i).getCustLname(), "").contains("\n") ||
        		 Objects.toString(list.get(i).getAddress1(), "").contains("\r\n") || Objects.toString(list.get(i).getAddress1(), "").contains("\n\r") || Objects.toString(list.get(i).getAddress1(), "").contains("\r") || Objects.toString(list.get(i).getAddress1(), "").contains("\n") ||
        		 Objects.toString(list.get(i).getAddress2(), "").contains("\r\n") || Objects.toString(list.get(i).getAddress2(), "").contains("\n\r") || Objects.toString(list.get(i).getAddress2(), "").contains("\r") || Objects.toString(list.get(i).getAddress2(), "").contains("\n") ||
        		 Objects.toString(list.get(i).getAddress3(), "").contains("\r\n") || Objects.toString(list.get(i).getAddress3(), "").contains("\n\r") || Objects.toString(list.get(i).getAddress3(), "").contains("\r") || Objects.toString(list.get(i).getAddress3(), "").contains("\n") ) {
	        	
	        	// Each field is tested and fixed on its own, so a row with line breaks in three
	        	// fields is reloaded and merged three times and its project number appears three
	        	// times in fullList.
	        	if(Objects.toString(list.get(i).getCustFname(), "").contains("\r\n") || Objects.toString(list.get(i).getCustFname(), "").contains("\n\r") || Objects.toString(list.get(i).getCustFname(), "").contains("\r") || Objects.toString(list.get(i).getCustFname(), "").contains("\n")){	        		
	        		System.out.println(list.get(i).getCustFname());
	        		custFnameList.add(list.get(i).getProjectNo());
	        		fullList.add(list.get(i).getProjectNo());
	        		// Throws NonUniqueResultException if the project number occurs on more than
	        		// one row, which ends the whole pass.
	        		misSmcMaster = findByProjectNo(list.get(i).getProjectNo());
	        		// trim strips leading and trailing CR and LF first; inside the text the
	        		// alternation tries \r\n before \n, so "A\r\nB" becomes "A B" but "A\n\rB"
	        		// becomes "A  B" with two spaces.
	        		misSmcMaster.setCustFname(misSmcMaster.getCustFname().trim().replaceAll("(\r\n|\r|\n|\n\r)", " "));
	        		// Merging is part of the method's transaction, so every field fixed so far is
	        		// committed or rolled back together.
	        		updateMisSmcMaster(misSmcMaster);
	        		System.out.println(misSmcMaster.getCustFname());
	        	}
	        	
	        	if(Objects.toString(list.get(i).getCustLname(), "").contains("\r\n") || Objects.toString(list.get(i).getCustLname(), "").contains("\n\r") || Objects.toString(list.get(i).getCustLname(), "").contains("\r") || Objects.toString(list.get(i).getCustLname(), "").contains("\n")){
	        		System.out.println(list.get(i).getCustLname());
	        		custLnameList.add(list.get(i).getProjectNo());
	        		fullList.add(list.get(i).getProjectNo());
	        		misSmcMaster = findByProjectNo(list.get(i).getProjectNo());
	        		misSmcMaster.setCustLname(misSmcMaster.getCustLname().trim().replaceAll("(\r\n|\r|\n|\n\r)", " "));
	        		updateMisSmcMaster(misSmcMaster);
	        		System.out.println(misSmcMaster.getCustLname());
	        	}
	        	if(Objects.toString(list.get(i).getAddress1(), "").contains("\r\n") || Objects.toString(list.get(i).getAddress1(), "").contains("\n\r") || Objects.toString(list.get(i).getAddress1(), "").contains("\r") || Objects.toString(list.get(i).getAddress1(), "").contains("\n")){
	        		System.out.println(list.get(i).getAddress1());
	        		address1List.add(list.get(i).getProjectNo());
	        		fullList.add(list.get(i).getProjectNo());
	        		misSmcMaster = findByProjectNo(list.get(i).getProjectNo());
	        		misSmcMaster.setAddress1(misSmcMaster.getAddress1().trim().replaceAll("(\r\n|\r|\n|\n\r)", " "));
	        		updateMisSmcMaster(misSmcMaster);
	        		System.out.println(misSmcMaster.getAddress1());
	        	}
	        	if(Objects.toString(list.get(i).getAddress2(), "").contains("\r\n") || Objects.toString(list.get(i).getAddress2(), "").contains("\n\r") || Objects.toString(list.get(i).getAddress2(), "").contains("\r") || Objects.toString(list.get(i).getAddress2(), "").contains("\n")){
	        		System.out.println(list.get(i).getAddress2());
	        		address2List.add(list.get(i).getProjectNo());
	        		fullList.add(list.get(i).getProjectNo());
	        		misSmcMaster = findByProjectNo(list.get(i).getProjectNo());
	        		misSmcMaster.setAddress2(misSmcMaster.getAddress2().trim().replaceAll("(\r\n|\r|\n|\n\r)", " "));
	        		updateMisSmcMaster(misSmcMaster);
	        		System.out.println(misSmcMaster.getAddress2());
	        	}
	        	if(Objects.toString(list.get(i).getAddress3(), "").contains("\r\n") || Objects.toString(list.get(i).getAddress3(), "").contains("\n\r") || Objects.toString(list.get(i).getAddress3(), "").contains("\r") || Objects.toString(list.get(i).getAddress3(), "").contains("\n")){
	        		System.out.println(list.get(i).getAddress3());
	        		address3List.add(list.get(i).getProjectNo());
	        		fullList.add(list.get(i).getProjectNo());
	        		misSmcMaster = findByProjectNo(list.get(i).getProjectNo());
	        		misSmcMaster.setAddress3(misSmcMaster.getAddress3().trim().replaceAll("(\r\n|\r|\n|\n\r)", " "));
	        		updateMisSmcMaster(misSmcMaster);
	        		System.out.println(misSmcMaster.getAddress3());
	        	}

	        }	        		        
		}
		// Logs the affected project numbers for each field and the combined list, duplicates
		// included.
		System.out.println("custFnameList " +custFnameList);
		System.out.println("custLnameList " +custLnameList);
		System.out.println("address1List  " +address1List);
		System.out.println("address2List  " +address2List);
		System.out.println("address3List  " +address3List);
		System.out.println("fullList      " +fullList);		

	}	
   
}
