/*
 * Prepares one INSERT for each of six tables on the connection of an import and hands each out
 * through a getter.
 */
package iaik.xml.crypto.tsl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The INSERT statements of one import, prepared on its connection; they return the generated
 * keys. They are used under {@link #getConnectionLock()}.
 */
class PreparedStatementSetExtended {

	private final TslSqlConnectionWrapper conn_;

	/**
	 * One statement per table is shared by every task of the import, so a task must set its
	 * parameters and execute within a single hold of the lock.
	 */
	private final PreparedStatement insertIntoTSL_;
	private final PreparedStatement insertIntoServiceProvider_;
	private final PreparedStatement insertIntoService_;
	private final PreparedStatement insertIntoServiceHistory_;
	private final PreparedStatement insertIntoDigitalId_;
	private final PreparedStatement insertIntoOtherTSLPointer_;

	/**
	 * All six are prepared here, so an SQLException from any of them fails construction.
	 */
	PreparedStatementSetExtended(TslSqlConnectionWrapper conn) throws SQLException {
		conn_ = conn;
		insertIntoTSL_ = prepare(DbTables.TSL.INSERT);
		insertIntoServiceProvider_ = prepare(DbTables.ServiceProvider.INSERT);
		insertIntoService_ = prepare(DbTables.Service.INSERT);
		insertIntoServiceHistory_ = prepare(DbTables.ServiceHistory.INSERT);
		insertIntoDigitalId_ = prepare(DbTables.DigitalId.INSERT);
		insertIntoOtherTSLPointer_ = prepare(DbTables.OtherTSLPointer.INSERT);
	}

	private PreparedStatement prepare(String sql) throws SQLException {
		// With generated keys requested, the caller can read the new row id through
		// getGeneratedKeys, as importTSL does for its TSLDownload row.
		return conn_.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
	}

	/**
	 * The lock of the connection: the connection wrapper itself.
	 */
	Object getConnectionLock() {
		// TSLImportContext.recordWarning synchronizes on the same wrapper, so warnings and inserts
		// never use the connection at once.
		return conn_;
	}

	PreparedStatement getInsertIntoTSL() {
		return insertIntoTSL_;
	}

	PreparedStatement getInsertIntoServiceProvider() {
		return insertIntoServiceProvider_;
	}

	PreparedStatement getInsertIntoService() {
		return insertIntoService_;
	}

	PreparedStatement getInsertIntoServiceHistory() {
		return insertIntoServiceHistory_;
	}

	PreparedStatement getInsertIntoDigitalId() {
		return insertIntoDigitalId_;
	}

	PreparedStatement getInsertIntoOtherTSLPointer() {
		return insertIntoOtherTSLPointer_;
	}
}
