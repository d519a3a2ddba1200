package iaik.xml.crypto.tsl;

import iaik.util.GeneralUtils;
import iaik.util.logging._l;
import iaik.xml.crypto.tsl.ex.TSLEngineFatalException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;
import iaik.xml.crypto.tsl.gen.ObjectFactory;
import iaik.xml.crypto.tsl.gen.TrustStatusListType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Imports Trust-service Status Lists into the database.
 */
public class TSLEngine {

	private static JAXBContext jaxbContext_;

	private static synchronized JAXBContext getJAXBContext() throws JAXBException {
		if (jaxbContext_ == null) {
			jaxbContext_ = JAXBContext.newInstance(ObjectFactory.class);
		}
		return jaxbContext_;
	}

	/**
	 * The XML of the element, without XML declaration.
	 */
	public static String asString(JAXBElement<?> element, TSLContext context) {
		try {
			Marshaller m = getJAXBContext().createMarshaller();
			m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			StringWriter sw = new StringWriter();
			m.marshal(element, sw);
			return sw.toString();
		} catch (JAXBException e) {
			context.throwException(e);
			return null;
		}
	}

	/**
	 * Imports the list at the location into the database in dbFile, whose schema
	 * {@link DbTables#createTables} made. Either all of it is stored or, when anything fails, nothing.
	 * 
	 * @param location
	 *            where the list is read from
	 * @param dbFile
	 *            the SQLite database
	 * @param multithreaded
	 *            whether the rows are inserted by threads of their own
	 * @return the id of the new TSL row
	 * @throws TSLTransactionFailedException
	 *             the import failed, with the cause; the database is as it was
	 * @throws TSLEngineFatalException
	 *             the database cannot be used
	 */
	public static Number importTSL(URL location, File dbFile, boolean multithreaded)
			throws TSLTransactionFailedException, TSLEngineFatalException {
		TslSqlConnectionWrapper conn = DbTables.connectToDatabaBase(dbFile, DbTables.MODE.IMMEDIATE_AUTO_COMMIT_OFF);
		conn.startTransaction();
		TSLImportContext context = null;
		Throwable cause;
		try {
			InputStream in = location.openStream();
			byte[] tsl;
			try {
				tsl = GeneralUtils.read(in);
			} finally {
				in.close();
			}
			Date now = new Date(System.currentTimeMillis());
			PreparedStatement insertDownload = conn.prepareStatement(DbTables.TSLDownload.INSERT,
					Statement.RETURN_GENERATED_KEYS);
			insertDownload.setString(DbTables.TSLDownload.C.dldLoc.ordinal() + 1, location.toString());
			insertDownload.setDate(DbTables.TSLDownload.C.dldSDate.ordinal() + 1, now);
			insertDownload.setDate(DbTables.TSLDownload.C.dldRDate.ordinal() + 1, now);
			insertDownload.setString(DbTables.TSLDownload.C.rawHash.ordinal() + 1,
					GeneralUtils.toHexString(MessageDigest.getInstance("SHA-1").digest(tsl)));
			DbTables.executeUpdate(insertDownload, null);
			ResultSet rs = insertDownload.getGeneratedKeys();
			rs.next();
			Number dldId = (Number) rs.getObject(1);
			rs.close();

			context = new TSLImportContext(multithreaded, conn, dldId, "TSLImport" + dldId);
			PreparedStatementSetExtended preparedStatementSet = new PreparedStatementSetExtended(conn);
			Unmarshaller u = getJAXBContext().createUnmarshaller();
			u.setListener(new TSLListener(context, preparedStatementSet, null));
			TrustStatusListType list = (TrustStatusListType) JAXBIntrospector.getValue(
					u.unmarshal(new ByteArrayInputStream(tsl)));
			context.waitForAllOtherThreads();
			context.flushLog();
			cause = context.getAbortThreads();
			if (cause == null) {
				conn.commitTransaction();
				conn.closeConnection();
				return list.getSchemeInformation().getObjectId();
			}
		} catch (Throwable t) {
			cause = t;
		}
		if (context != null) {
			if (context.getAbortThreads() != null) {
				cause = context.getAbortThreads();
			}
			// wait for the threads still running
			for (Thread t : context.getThreadList()) {
				try {
					t.join();
				} catch (InterruptedException e) {
					_l.err("Threads should not be interrupted", e);
				}
			}
			context.flushLog();
		}
		conn.rollbackTransaction();
		conn.closeConnection();
		throw new TSLTransactionFailedException("Import of " + location + " failed.", cause);
	}
}
