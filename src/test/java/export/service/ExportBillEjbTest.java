/*
 * Tests ExportBillEjb against its real persistence, and each test starts from an empty table.
 * row() builds a fully filled MisSmcMaster, create() persists rows one at a time, and projectNos()
 * reduces any result list to its sorted project numbers. The tests cover create, update and
 * delete, the filtered loads and counts, batch export with rollback, control-character cleaning,
 * and the report printed by main.
 */
package export.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import export.model.BillUpdateData;
import export.model.DepotCount;
import export.model.MisSmcMaster;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBException;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs every job through ExportBillEjb, as the program joins the bean, on the database that surefire's
 * working directory under target/ gives.
 */
public class ExportBillEjbTest {

	private ExportBillEjb ejb;

	@Before
	public void emptyTable() {
		ejb = new ExportBillEjb();
		// Deleting by project number removes rows that share a number. On an empty table the list
		// passed is empty.
		ejb.removeByjobNo(projectNos(ejb.getAll()));
	}

	private static MisSmcMaster row(String projectNo, String deptId, String updtFlag) {
		MisSmcMaster row = new MisSmcMaster();
		row.setProjectNo(projectNo);
		row.setDeptId(deptId);
		row.setUpdtFlag(updtFlag);
		row.setProcDate(new Date());
		row.setAcctNumber("acct-" + projectNo);
		// The padding lets getErrorInfoGivesTheTrimmedErrMsg check that the message comes back
		// trimmed.
		row.setErrMsg("  no such account ");
		row.setCustFname("Ann");
		row.setCustLname("Lee");
		row.setAddress1("1 Main St");
		row.setAddress2("");
		row.setAddress3("");
		return row;
	}

	private void create(MisSmcMaster... rows) {
		for (MisSmcMaster row : rows)
			ejb.createMisSmcMaster(row);
	}

	private static List<String> projectNos(List<?> rows) {
		List<String> projectNos = new ArrayList<String>();
		for (Object row : rows)
			projectNos.add(row instanceof MisSmcMaster ? ((MisSmcMaster) row).getProjectNo() : ((BillUpdateData) row).getProjectNo());
		// Sorting makes assertions independent of query order, so results J2, J1 still compare
		// equal to [J1, J2].
		Collections.sort(projectNos);
		return projectNos;
	}

	//================================================Create, update, delete=============================================
	@Test
	public void createMisSmcMasterKeepsTheRowAndGetAllReturnsIt() {
		create(row("J1", "D1", "S"), row("J2", "D2", "U"));
		assertEquals(Arrays.asList("J1", "J2"), projectNos(ejb.getAll()));
	}

	@Test
	public void updateMisSmcMasterWritesTheChangedRow() {
		create(row("J1", "D1", "S"));
		MisSmcMaster row = ejb.findByProjectNo("J1");
		row.setUpdtFlag("U");
		ejb.updateMisSmcMaster(row);
		assertEquals("U", ejb.findByProjectNo("J1").getUpdtFlag());
	}

	@Test
	public void removeMisSmcMasterRemovesARowReadBack() {
		create(row("J1", "D1", "S"), row("J2", "D1", "S"));
		ejb.removeMisSmcMaster(ejb.findByProjectNo("J1"));
		assertEquals(Arrays.asList("J2"), projectNos(ejb.getAll()));
	}

	@Test
	public void removeByjobNoRemovesEveryRowOfTheJob() {
		// J1 sits in two departments, so the test shows every row of the job goes, not just one.
		create(row("J1", "D1", "S"), row("J1", "D2", "U"), row("J2", "D1", "S"));
		ejb.removeByjobNo(Arrays.asList("J1"));
		assertEquals(Arrays.asList("J2"), projectNos(ejb.getAll()));
	}

	//================================================Load=============================================
	@Test
	public void getAllByDeptIdAndFlag() {
		create(row("J1", "D1", "S"), row("J2", "D1", "U"), row("J3", "D2", "S"));
		assertEquals(Arrays.asList("J1"), projectNos(ejb.getAll("D1", "S")));
	}

	@Test
	public void getAllRegionByFlag() {
		create(row("J1", "D1", "S"), row("J2", "D2", "S"), row("J3", "D1", "U"));
		assertEquals(Arrays.asList("J1", "J2"), projectNos(ejb.getAllRegion("S")));
	}

	@Test
	public void getAllByDeptListAndFlag() {
		create(row("J1", "D1", "S"), row("J2", "D2", "S"), row("J3", "D3", "S"), row("J4", "D1", "U"));
		assertEquals(Arrays.asList("J1", "J2"), projectNos(ejb.getAll(Arrays.asList("D1", "D2"), "S")));
	}

	@Test
	public void getByDeptIdByDeptsAndJobs() {
		create(row("J1", "D1", "S"), row("J2", "D1", "U"), row("J3", "D2", "S"), row("J4", "D1", "S"));
		// J3 drops on department and J4 because it is not in the job list. No flag is passed, so
		// J2 with flag U stays.
		assertEquals(Arrays.asList("J1", "J2"), projectNos(ejb.getByDeptId(Arrays.asList("D1"), Arrays.asList("J1", "J2", "J3"))));
	}

	@Test
	public void getCountCountsEachFlag() {
		create(row("J1", "D1", "S"), row("J2", "D2", "S"), row("J3", "D1", "U"), row("J4", "D1", "X"));
		// J4's flag X has no entry. Each element's toString maps column index to value, so S with
		// two rows prints as {0=S, 1=2}.
		assertEquals("[{0=S, 1=2}, {0=U, 1=1}]", ejb.getCount().toString());
	}

	@Test
	public void getDepotCountCountsEachDeptAndFlag() {
		create(row("J1", "D1", "S"), row("J2", "D1", "S"), row("J3", "D1", "W"), row("J4", "D2", "S"));
		assertEquals("[{0=D1, 1=S, 2=2}, {0=D1, 1=W, 2=1}, {0=D2, 1=S, 2=1}]", ejb.getDepotCount().toString());
	}

	@Test
	public void getDepotCount2GivesOnePerDeptAndFlag() {
		// Five rows give three entries: D1's S and W, and only one of D2's rows with flags U and
		// X.
		create(row("J1", "D1", "S"), row("J2", "D1", "S"), row("J3", "D1", "W"), row("J4", "D2", "U"), row("J5", "D2", "X"));
		List<String> deptIds = new ArrayList<String>();
		for (DepotCount depotCount : ejb.getDepotCount2())
			deptIds.add(depotCount.getDeptId());
		assertEquals(Arrays.asList("D1", "D1", "D2"), deptIds);
	}

	@Test
	public void findByProjectNoGivesTheRow() {
		create(row("J1", "D1", "S"), row("J2", "D1", "S"));
		assertEquals("acct-J2", ejb.findByProjectNo("J2").getAcctNumber());
	}

	@Test
	public void findByProjectNoGivesNullForNoRowAndThrowsForTwo() {
		create(row("J1", "D1", "S"), row("J1", "D2", "S"));
		// No row has J2, so the lookup must return null rather than throw.
		assertNull(ejb.findByProjectNo("J2"));
		try {
			ejb.findByProjectNo("J1");
			fail("two rows share J1");
		} catch (EJBException expected) {
		}
	}

	@Test
	public void getBillUpdateDataByDeptIdAndFlag() {
		create(row("J2", "D1", "S"), row("J1", "D1", "S"), row("J3", "D1", "U"), row("J4", "D2", "S"));
		List<BillUpdateData> list = ejb.getBillUpdateData("D1", "S");
		assertEquals(Arrays.asList("J1", "J2"), projectNos(list));
		// get(0) reads the bean's own order, so this checks that J1 comes first although J2 was
		// created first.
		assertEquals("acct-J1", list.get(0).getAcctNumber());
	}

	@Test
	public void getErrorInfoGivesTheTrimmedErrMsg() {
		create(row("J1", "D1", "W"), row("J2", "D1", "S"));
		List<BillUpdateData> list = ejb.getErrorInfo("D1", "W");
		assertEquals(Arrays.asList("J1"), projectNos(list));
		assertEquals("no such account", list.get(0).getErrMsg());
	}

	@Test
	public void getAccountNosMatchesTrimmedJobNumbers() {
		create(row(" J1  ", "D1", "S"), row("J2", "D1", "S"), row("J3", "D1", "S"), row("J4", "D1", "U"), row("J5", "D2", "S"));
		// Stored " J1  " matches the argument J1, but the argument " J2" does not match stored J2,
		// so only the stored value is trimmed. J3 is not requested, J4 fails on flag and J5 on
		// department.
		List<BillUpdateData> list = ejb.getAccountNos("D1", Arrays.asList("J1", " J2", "J4", "J5"), "S");
		assertEquals(Arrays.asList(" J1  "), projectNos(list));
	}

	//================================================Export=============================================
	@Test
	public void exportKeepsTheBatch() {
		ejb.export(Arrays.asList(row("J1", "D1", "S"), row("J2", "D1", "S")));
		assertEquals(Arrays.asList("J1", "J2"), projectNos(ejb.getAll()));
	}

	@Test
	public void exportKeepsNoneOfABatchWithAFailingElement() {
		try {
			// The null element makes the batch fail after J1. The empty table checked afterwards
			// shows that J1 was rolled back too.
			ejb.export(Arrays.asList(row("J1", "D1", "S"), null));
			fail("a null element cannot be persisted");
		} catch (EJBException expected) {
		}
		assertEquals(Collections.emptyList(), ejb.getAll());
	}

	@Test
	public void replaceControlCharReplacesBreaksWithSpaces() {
		MisSmcMaster row = row("J1", "D1", "S");
		// " Main St\r\nUnit 4\n" should read "Main St Unit 4": the line break pair becomes one
		// space and the outer space and newline go.
		row.setAddress1(" Main St\r\nUnit 4\n");
		MisSmcMaster blank = row("J0", "D1", "S");
		// A null field on another row with the same flag must not stop the cleaning.
		blank.setAddress3(null);
		create(blank, row);
		ejb.replaceControlChar("S");
		assertEquals("Main St Unit 4", ejb.findByProjectNo("J1").getAddress1());
	}

	@Test
	public void replaceControlCharCleansSeveralFieldsAndOnlyTheGivenFlag() {
		MisSmcMaster row = row("J1", "D1", "S");
		row.setCustFname("Ann\nMarie");
		row.setAddress3("Leeds\rUK");
		MisSmcMaster other = row("J2", "D1", "W");
		other.setCustLname("Lee\n");
		create(row, other);
		ejb.replaceControlChar("S");
		assertEquals("Ann Marie", ejb.findByProjectNo("J1").getCustFname());
		assertEquals("Leeds UK", ejb.findByProjectNo("J1").getAddress3());
		// J2 has flag W, so its newline is left as it is.
		assertEquals("Lee\n", ejb.findByProjectNo("J2").getCustLname());
	}

	//================================================Report=============================================
	@Test
	public void mainPrintsTheCountOfEachFlag() {
		create(row("J1", "D1", "S"), row("J2", "D1", "S"), row("J3", "D1", "W"), row("J4", "D2", "U"), row("J5", "D2", "U"), row("J6", "D2", "U"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Autoflush sends each println to the buffer. The finally block restores System.out so
		// later tests still print.
		System.setOut(new PrintStream(out, true));
		try {
			ExportBillEjb.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		List<String> counts = new ArrayList<String>();
		// \R splits on any line break. Only all-digit lines are kept, so the expected counts are
		// S=2, U=3 and W=1.
		for (String line : out.toString().split("\\R"))
			if (line.matches("\\d+"))
				counts.add(line);
		// getCount orders by flag: S, U, W.
		assertEquals(Arrays.asList("2", "3", "1"), counts);
	}

}
