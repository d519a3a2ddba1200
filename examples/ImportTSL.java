/*
 * Rebuilds the SQLite database from scratch, imports the list given as the first argument through
 * TSLEngine.importTSL, then creates and fills the DigitalIdContext table. It then queries that
 * table by the SHA-1 fingerprint of the certificate and the current time, and prints each matching
 * row.
 */
import iaik.util.GeneralUtils;
import iaik.xml.crypto.tsl.DbTables;
import iaik.xml.crypto.tsl.TSLEngine;
import iaik.xml.crypto.tsl.TslSqlConnectionWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Imports a trusted list into a new SQLite database and looks up what the list says of a
 * certificate today.
 * Usage: ImportTSL tsl.xml certificate.pem database.db
 */
public class ImportTSL {

	public static void main(String[] args) throws Exception {
		File db = new File(args[2]);
		// The result of delete is ignored, so a missing file is fine; createTables then runs on a
		// fresh, empty database.
		db.delete();
		TslSqlConnectionWrapper conn = DbTables.connectToDatabaBase(db, DbTables.MODE.AUTO_COMMIT_ON);
		DbTables.createTables(conn.createStatement());
		// Closed before the import, because importTSL opens its own connection to the same file
		// with auto-commit off.
		conn.closeConnection();

		Number tslId = TSLEngine.importTSL(new File(args[0]).toURI().toURL(), db, true);
		System.out.println("imported TSL " + tslId);

		conn = DbTables.connectToDatabaBase(db, DbTables.MODE.AUTO_COMMIT_ON);
		Statement s = conn.createStatement();
		// Built only after the import has committed, so it covers the rows just stored.
		DbTables.executeUpdate(s, DbTables.DigitalIdContext.CREATE, null);
		DbTables.executeUpdate(s, DbTables.DigitalIdContext.FILL, null);

		FileInputStream in = new FileInputStream(args[1]);
		byte[] der = CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded();
		in.close();
		// The upper-case or lower-case hex of a 20-byte digest, 40 characters, in the same form
		// importTSL uses for its fingerprints.
		String hash = GeneralUtils.toHexString(MessageDigest.getInstance("SHA-1").digest(der));
		long now = System.currentTimeMillis();

		PreparedStatement find = conn.prepareStatement(DbTables.DigitalIdContext.FIND_BY_HASH_AND_DATE);
		find.setString(DbTables.DigitalIdContext.FIND_BY_HASH_PARAM, hash);
		find.setLong(DbTables.DigitalIdContext.FIND_BY_DATE_PARAM, now);
		// One instant is bound to both date parameters of the query.
		find.setLong(DbTables.DigitalIdContext.FIND_BY_DATE_NOW_PARAM, now);
		ResultSet rs = find.executeQuery();
		// When no row matches, nothing is printed.
		while (rs.next()) {
			System.out.println(hash + ": territory " + rs.getString("territory") + ", service type "
					+ rs.getString("sType") + ", status " + rs.getString("status") + ", since "
					+ new java.sql.Date(rs.getLong("startDate")) + ", certificate valid "
					+ new java.sql.Date(rs.getLong("notBefore")) + " to " + new java.sql.Date(rs.getLong("notAfter")));
		}
		conn.closeConnection();
	}
}
