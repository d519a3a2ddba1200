/*
 * Checks DbTables against an SQLite database file in a JUnit temporary folder. One test creates
 * the schema, counts its tables and views in sqlite_master, then drops it. The other test opens
 * the same file once per connection mode and checks that a committed insert stays while a
 * rolled-back one is gone.
 */
package iaik.xml.crypto.tsl;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbTablesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads the first column of the first row, so the query must return at least one row; count(*)
	 * always returns exactly one.
	 */
	private static int count(Statement s, String sql) throws Exception {
		ResultSet rs = s.executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void createAndDropTables() throws Exception {
		TslSqlConnectionWrapper conn = DbTables.connectToDatabaBase(new File(tmp.getRoot(), "t.db"),
				DbTables.MODE.AUTO_COMMIT_ON);
		Statement s = conn.createStatement();
		DbTables.createTables(s);
		// SQLite adds sqlite_sequence itself for AUTOINCREMENT tables, so it is kept out of the
		// counts here and after the drop.
		assertEquals(9, count(s, "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name != 'sqlite_sequence'"));
		assertEquals(7, count(s, "SELECT count(*) FROM sqlite_master WHERE type = 'view'"));
		DbTables.dropTables(s);
		assertEquals(0, count(s, "SELECT count(*) FROM sqlite_master WHERE type IN ('table', 'view') AND name != 'sqlite_sequence'"));
		conn.closeConnection();
	}

	@Test
	public void committedRowStaysRolledBackRowIsGone() throws Exception {
		File db = new File(tmp.getRoot(), "t.db");
		TslSqlConnectionWrapper setup = DbTables.connectToDatabaBase(db, DbTables.MODE.AUTO_COMMIT_ON);
		DbTables.createTables(setup.createStatement());
		setup.closeConnection();

		// Every mode reuses the file and its rows, so kept rows pile up: after the loop pass for
		// modes[i] the table holds i + 1 of them, for example 3 after AUTO_COMMIT_ON.
		DbTables.MODE[] modes = {DbTables.MODE.IMMEDIATE_AUTO_COMMIT_OFF, DbTables.MODE.AUTO_COMMIT_OFF,
				DbTables.MODE.AUTO_COMMIT_ON};
		for (int i = 0; i < modes.length; i++) {
			TslSqlConnectionWrapper conn = DbTables.connectToDatabaBase(db, modes[i]);
			String insert = "INSERT INTO " + DbTables.TSLDownload.NAME + "(" + DbTables.TSLDownload.C.rawHash + ") VALUES (?)";
			conn.startTransaction();
			java.sql.PreparedStatement ps = conn.prepareStatement(insert);
			ps.setString(1, "kept" + modes[i]);
			DbTables.executeUpdate(ps, null);
			conn.commitTransaction();
			conn.startTransaction();
			ps = conn.prepareStatement(insert);
			ps.setString(1, "gone");
			DbTables.executeUpdate(ps, null);
			// The total count below is expected to exclude "gone" in every mode, AUTO_COMMIT_ON
			// included, so startTransaction must open a transaction that can be rolled back there
			// too.
			conn.rollbackTransaction();
			assertEquals(1, count(conn.createStatement(), "SELECT count(*) FROM " + DbTables.TSLDownload.NAME
					+ " WHERE " + DbTables.TSLDownload.C.rawHash + " = 'kept" + modes[i] + "'"));
			assertEquals(i + 1, count(conn.createStatement(), "SELECT count(*) FROM " + DbTables.TSLDownload.NAME));
			conn.closeConnection();
		}
	}
}
