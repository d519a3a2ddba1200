/*
 * Imports the tsl.xml resource into fresh SQLite databases with TSLEngine and checks the stored
 * rows. newDb creates the schema in a temporary file, and variant writes a copy of the list with
 * one text replaced. query renders any result as pipe-separated lines. The tests compare single-
 * and multithreaded imports and look up a status by certificate hash and date through
 * DigitalIdContext. They also check what a repeated import, an unreadable certificate and an extra
 * TSLType leave in the database.
 */
package iaik.xml.crypto.tsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import iaik.util.GeneralUtils;
import iaik.xml.crypto.tsl.ex.TSLConstraintFailedException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TSLEngineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final URL tsl_ = getClass().getResource("tsl.xml");

	private File newDb(String name) throws Exception {
		File db = new File(tmp.getRoot(), name);
		TslSqlConnectionWrapper conn = DbTables.connectToDatabaBase(db, DbTables.MODE.AUTO_COMMIT_ON);
		DbTables.createTables(conn.createStatement());
		conn.closeConnection();
		return db;
	}

	/** A copy of the test list with one text replaced. */
	private URL variant(String from, String to) throws Exception {
		String xml = new String(GeneralUtils.read(tsl_.openStream()), "UTF-8");
		// Makes sure the text to replace is present, so a test can't pass on an unchanged copy.
		assertTrue(xml.contains(from));
		File f = tmp.newFile();
		FileOutputStream out = new FileOutputStream(f);
		out.write(xml.replace(from, to).getBytes("UTF-8"));
		out.close();
		return f.toURI().toURL();
	}

	/**
	 * Each row becomes one line, with columns joined by "|" and ended by "\n". A NULL column
	 * appends as "null", so rows (1,'a') and (2,NULL) give "1|a\n2|null\n". Every call opens and
	 * closes its own AUTO_COMMIT_ON connection.
	 */
	private static String query(File db, String sql) throws Exception {
		TslSqlConnectionWrapper conn = DbTables.connectToDatabaBase(db, DbTables.MODE.AUTO_COMMIT_ON);
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				for (int i = 1; i <= md.getColumnCount(); i++) {
					sb.append(rs.getString(i)).append(i < md.getColumnCount() ? "|" : "\n");
				}
			}
			return sb.toString();
		} finally {
			conn.closeConnection();
		}
	}

	/** The imported rows without their ids, each linked to its owner by the owner's line. */
	private static String rows(File db) throws Exception {
		return query(db, "SELECT territory, seqNum, issueDate, nextUpdate, histPeriod, tInfo, tExt FROM TSL")
				+ query(db, "SELECT spLine, spInfo FROM ServiceProvider")
				+ query(db, "SELECT s.sLine, s.sCh, s.startDate, s.status, s.sType, s.sInfo, sp.spLine FROM Service s"
						+ " JOIN ServiceProvider sp ON s.spId = sp.id ORDER BY s.sLine")
				+ query(db, "SELECT sh.sLine, sh.startDate, sh.status, sh.sType, sh.sInfo, s.sLine FROM ServiceHistory sh"
						+ " JOIN Service s ON sh.sId = s.id")
				+ query(db, "SELECT d.dLine, d.dTyp, d.hash, d.ski, d.subDN, d.notBefore, d.notAfter, s.sLine, sh.sLine,"
						+ " p.sLine FROM DigitalId d LEFT JOIN Service s ON d.sId = s.id LEFT JOIN ServiceHistory sh"
						+ " ON d.shId = sh.id LEFT JOIN OtherTSLPointer p ON d.tPtrId = p.id ORDER BY d.dLine")
				+ query(db, "SELECT tslLoc, tslType, mimeType, schemeTerritory, sLine, addInfo FROM OtherTSLPointer");
	}

	@Test
	public void singleAndMultiThreadedImportsGiveTheSameRows() throws Exception {
		File single = newDb("single.db");
		File multi = newDb("multi.db");
		Number tslId = TSLEngine.importTSL(tsl_, single, false);
		// importTSL returns the id of the new TSL row. trim drops the trailing newline that query
		// adds.
		assertEquals(tslId.toString(), query(single, "SELECT id FROM TSL").trim());
		TSLEngine.importTSL(tsl_, multi, true);
		String rows = rows(single);
		assertEquals(rows, rows(multi));

		String[] tslRow = query(single, "SELECT territory, seqNum, issueDate, tInfo FROM TSL").split("\\|");
		assertEquals("AT", tslRow[0]);
		assertEquals("42", tslRow[1]);
		// Dates are stored as epoch milliseconds: 2026-01-01T00:00:00Z is 1767225600000.
		assertEquals("" + javax.xml.bind.DatatypeConverter.parseDateTime("2026-01-01T00:00:00Z").getTimeInMillis(),
				tslRow[2]);
		// The stored scheme information holds SchemeTerritory but not the pointers to other lists;
		// those are checked in OtherTSLPointer below.
		assertTrue(tslRow[3].contains("SchemeTerritory") && !tslRow[3].contains("PointersToOtherTSL"));
		assertEquals("TrustedList/Svcstatus/granted|Svctype/CA/QC\nTrustedList/Svcstatus/withdrawn|Svctype/TSA/QTST\n",
				query(single, "SELECT status, sType FROM Service ORDER BY sLine"));
		assertEquals("TrustedList/Svcstatus/undersupervision|Svctype/CA/QC\n",
				query(single, "SELECT status, sType FROM ServiceHistory"));
		assertEquals("http://example.org/eu-lotl.xml|TrustedList/TSLType/EUlistofthelists|application/vnd.etsi.tsl+xml|EU\n",
				query(single, "SELECT tslLoc, tslType, mimeType, schemeTerritory FROM OtherTSLPointer"));
		// each certificate has its owner; the subject name and the SKI entries get the hash of the
		// service's certificate
		assertEquals("X509Certificate|1|0|0\nX509Certificate|0|1|0\nX509Certificate|0|0|1\n",
				query(single, "SELECT dTyp, sId IS NOT NULL, shId IS NOT NULL, tPtrId IS NOT NULL FROM DigitalId"
						+ " WHERE dTyp = 'X509Certificate' ORDER BY sId IS NULL, shId IS NULL"));
		String certHash = query(single, "SELECT hash FROM DigitalId WHERE dTyp = 'X509Certificate' AND sId IS NOT NULL");
		// 40 characters plus the newline that query appends.
		assertEquals(41, certHash.length());
		// certHash keeps its newline, so three copies match three result lines: every DigitalId of
		// that service shows the certificate's hash in the view.
		assertEquals(certHash + certHash + certHash, query(single, "SELECT v.hash FROM DigitalIdView v JOIN DigitalId d"
				+ " ON v.id = d.id WHERE d.sId = (SELECT sId FROM DigitalId WHERE hash IS NOT NULL AND sId IS NOT NULL)"));
	}

	@Test
	public void findByHashAndDate() throws Exception {
		File db = newDb("find.db");
		TSLEngine.importTSL(tsl_, db, false);
		TslSqlConnectionWrapper conn = DbTables.connectToDatabaBase(db, DbTables.MODE.AUTO_COMMIT_ON);
		Statement s = conn.createStatement();
		// CREATE and FILL run on the connection that later prepares the find statement.
		DbTables.executeUpdate(s, DbTables.DigitalIdContext.CREATE, null);
		DbTables.executeUpdate(s, DbTables.DigitalIdContext.FILL, null);
		String current = query(db, "SELECT hash FROM DigitalId WHERE dTyp = 'X509Certificate' AND sId IS NOT NULL").trim();
		String old = query(db, "SELECT hash FROM DigitalId WHERE shId IS NOT NULL").trim();
		PreparedStatement find = conn.prepareStatement(DbTables.DigitalIdContext.FIND_BY_HASH_AND_DATE);
		assertEquals("TrustedList/Svcstatus/granted", find(find, current, "2024-01-01T00:00:00Z"));
		assertEquals("TrustedList/Svcstatus/undersupervision", find(find, old, "2018-01-01T00:00:00Z"));
		// The history certificate gives a status in 2018 but no row at all in 2015.
		assertEquals(null, find(find, old, "2015-01-01T00:00:00Z"));
		conn.closeConnection();
	}

	private static String find(PreparedStatement find, String hash, String date) throws Exception {
		long millis = javax.xml.bind.DatatypeConverter.parseDateTime(date).getTimeInMillis();
		// The parameter indexes come from DbTables, so the test follows the placeholder order of
		// the SQL. find also fails if more than one row matches.
		find.setString(DbTables.DigitalIdContext.FIND_BY_HASH_PARAM, hash);
		find.setLong(DbTables.DigitalIdContext.FIND_BY_DATE_PARAM, millis);
		find.setLong(DbTables.DigitalIdContext.FIND_BY_DATE_NOW_PARAM, System.currentTimeMillis());
		ResultSet rs = find.executeQuery();
		String status = rs.next() ? rs.getString("status") : null;
		assertFalse(rs.next());
		return status;
	}

	@Test
	public void importingTheSameListAgainFailsAndChangesNothing() throws Exception {
		File db = newDb("twice.db");
		TSLEngine.importTSL(tsl_, db, true);
		String rows = rows(db);
		try {
			TSLEngine.importTSL(tsl_, db, true);
			fail();
		} catch (TSLTransactionFailedException e) {
			// The failed second import must leave the rows and the single TSLDownload row exactly
			// as the first import left them.
			assertTrue(e.getCause() instanceof TSLConstraintFailedException);
		}
		assertEquals(rows, rows(db));
		assertEquals("1\n", query(db, "SELECT count(*) FROM TSLDownload"));
	}

	@Test
	public void unreadableCertificateFailsNamingItsLine() throws Exception {
		File db = newDb("bad.db");
		try {
			// the service's certificate
			TSLEngine.importTSL(variant(">MIIBuzCCAWGgAwIBAgIUUwHI", ">AAAAMIIBuzCCAWGgAwIBAgIUUwHI"), db, false);
			fail();
		} catch (TSLTransactionFailedException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("line 57,"));
		}
		// UNION ALL keeps both zero counts as two lines, since UNION would merge the equal rows
		// into one. Nothing of the failed import may remain.
		assertEquals("0\n0\n", query(db, "SELECT count(*) FROM TSLDownload UNION ALL SELECT count(*) FROM DigitalId"));
	}

	@Test
	public void secondTSLTypeOfAPointerIsAWarning() throws Exception {
		File db = newDb("warn.db");
		String type = "<tsl:OtherInformation><tsl:SchemeTerritory>";
		// Inserts an OtherInformation with a TSLType ahead of the one that starts with
		// SchemeTerritory. The import must still store one pointer and record one row with a
		// TSLRuntimeWarning at severity WARNING.
		TSLEngine.importTSL(variant(type, "<tsl:OtherInformation><tsl:TSLType>http://uri.etsi.org/TrstSvc/"
				+ "TrustedList/TSLType/EUgeneric</tsl:TSLType></tsl:OtherInformation>" + type), db, false);
		assertEquals("1\n", query(db, "SELECT count(*) FROM OtherTSLPointer"));
		assertEquals("iaik.xml.crypto.tsl.ex.TSLRuntimeWarning|WARNING\n",
				query(db, "SELECT theException, severity FROM ErrorsAndWarnings"));
	}
}
