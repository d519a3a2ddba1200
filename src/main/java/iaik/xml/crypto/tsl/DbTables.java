/*
 * Defines the relational schema that stores downloaded trust-service status lists and everything
 * parsed from them: providers, services, service history, digital identities, pointers to other
 * lists, and validation errors. The schema is held as SQL text assembled in static initializers
 * from each table's column enum and its parallel type array. The DBMS constant held in dbms
 * supplies the driver class, the URL pattern and the dialect fragments, and the static initializer
 * loads that driver when this class loads. connectToDatabaBase opens a connection and wraps it in
 * a dialect-specific wrapper whose transaction and close methods retry while the database reports
 * busy or locked. createTables and dropTables issue the DDL in dependency order through
 * executeUpdate. The PreparedStatement form of executeUpdate serializes every call on one shared
 * monitor and demands exactly one affected row.
 */
package iaik.xml.crypto.tsl;

import iaik.util.GeneralUtils;
import iaik.util.logging._l;
import iaik.xml.crypto.tsl.constants.Countries;
import iaik.xml.crypto.tsl.ex.TSLConstraintFailedException;
import iaik.xml.crypto.tsl.ex.TSLEngineFatalException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;
import iaik.xml.crypto.tsl.gen.ExtensionsListType;
import iaik.xml.crypto.tsl.gen.TSLSchemeInformationType;
import iaik.xml.crypto.tsl.gen.TSPInformationType;
import iaik.xml.crypto.tsl.gen.TSPServiceInformationType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteErrorCode;

@SuppressWarnings("javadoc")
public class DbTables {

  /**
   * When false, the retry loops skip Thread.yield or Thread.sleep and retry immediately. These
   * fields are package-visible and not final, so other classes in this package can switch them.
   */
  static boolean yield = true;
  static boolean sleep = true;

  /**
   * Selects how a wrapper brackets transactions. AUTO_COMMIT_ON lets each statement commit on its
   * own outside startTransaction and commitTransaction. AUTO_COMMIT_OFF relies on JDBC with
   * auto-commit disabled. IMMEDIATE_AUTO_COMMIT_OFF issues explicit begin immediate, commit and
   * rollback statements. READ_ONLY changes nothing when opening a connection, and its commit and
   * rollback throw.
   */
  public static enum MODE {
    AUTO_COMMIT_ON,
    AUTO_COMMIT_OFF,
    IMMEDIATE_AUTO_COMMIT_OFF,
    READ_ONLY
  }

  /**
   * SQLite wrapper. Every transaction step and close sits in an unbounded loop that retries while
   * isBusyLocked reports SQLITE_BUSY or SQLITE_LOCKED.
   */
  private static final class TslSqliteConnectionWrapper extends TslSqlConnectionWrapper {

    /**
     * AUTO_COMMIT_ON and READ_ONLY match no case and leave the connection unchanged. Any
     * SQLException becomes TSLEngineFatalException, and connectToDatabaBase then closes the
     * connection.
     */
    private TslSqliteConnectionWrapper(Connection conn, MODE commitMode) throws TSLEngineFatalException {
      super(conn, commitMode);
      _l.debug(Thread.currentThread());
      try {
        switch (commitMode) {
          case AUTO_COMMIT_OFF:
            conn.setAutoCommit(false);
            break;
          case IMMEDIATE_AUTO_COMMIT_OFF:
            conn.setAutoCommit(false);
            Statement s = conn.createStatement();
            // Ends the transaction the driver opened when auto-commit was switched off. The
            // connection is then idle when startTransaction issues begin immediate.
            s.execute("commit;");
            s.close();
            break;
        }
      } catch (SQLException e) {
        throw new TSLEngineFatalException(e);
      }
    }

    /*
     * Retries while the database is busy or locked.
     */
    @Override
    void startTransaction() throws TSLEngineFatalException {
      // There is no limit on attempts. The sleep starts at howLongToSleepOnBusyLock_ ms and grows
      // by 1 ms per attempt (100, 101, 102, ...). Any other SQLException, or an interrupt, ends in
      // TSLEngineFatalException. READ_ONLY runs no statement and returns at once. The driver
      // begins a transaction itself when auto-commit is switched off, and again after each commit
      // or rollback, so AUTO_COMMIT_OFF is already in one.
      int i = dbms.howLongToSleepOnBusyLock_;
      while (true) {
        try {
          _l.debug(Thread.currentThread() + " Transaction");

          switch (commitMode_) {
            case AUTO_COMMIT_OFF:
              break;
            case IMMEDIATE_AUTO_COMMIT_OFF:
              // begin immediate takes SQLite's write lock at the start. A busy database therefore
              // fails here, where the loop retries, rather than at the first write inside the
              // transaction.
              getStatement().execute("begin immediate;");
              break;
            case AUTO_COMMIT_ON:
              // Turning auto-commit off opens the transaction. commitTransaction ends it by
              // turning auto-commit back on, and rollbackTransaction ends it by rolling back
              // first.
              conn_.setAutoCommit(false);
              break;
          }
          break;
        } catch (SQLException e) {
          // The back-off i is local to this call, so each new transaction starts again from the
          // base delay.
          if (dbms.isBusyLocked(e)) {
            _l.warn(null, e);
            if (yield)
              Thread.yield();
            try {
              if (sleep)
                Thread.sleep(i++);
            } catch (InterruptedException e1) {
              throw new TSLEngineFatalException(e1);
            }
          } else {
            throw new TSLEngineFatalException(e);
          }
        }
      }
    }

    /**
     * Uses the same busy back-off as startTransaction. closeStatements runs only after a commit
     * has succeeded, so a fatal SQLException leaves the wrapper's statements as they are.
     */
    @Override
    void commitTransaction() throws TSLEngineFatalException {
      int i = dbms.howLongToSleepOnBusyLock_;
      while (true) {
        _l.debug(Thread.currentThread() + " Transaction");
        try {

          switch (commitMode_) {
            case AUTO_COMMIT_OFF:
              conn_.commit();
              break;
            case IMMEDIATE_AUTO_COMMIT_OFF:
              // The explicit commit statement pairs with startTransaction's begin immediate.
              // Auto-commit stays off on the connection, so the next startTransaction can begin
              // again.
              getStatement().execute("commit;");
              break;
            case AUTO_COMMIT_ON:
              // switching auto-commit back on commits the transaction startTransaction began
              conn_.setAutoCommit(true);
              break;
            // READ_ONLY cannot commit. The wrapped UnsupportedOperationException is not an
            // SQLException, so it leaves the retry loop at once.
            default:
              throw new TSLEngineFatalException(new UnsupportedOperationException());
          }
          break;
        } catch (SQLException e) {
          if (dbms.isBusyLocked(e)) {
            _l.warn(null, e);
            if (yield)
              Thread.yield();
            try {
              if (sleep)
                Thread.sleep(i++);
            } catch (InterruptedException e1) {
              throw new TSLEngineFatalException(e1);
            }
          } else {
            throw new TSLEngineFatalException(e);
          }
        }

      }
      try {
        closeStatements();
      } catch (SQLException e) {
        throw new TSLEngineFatalException(e);
      }
    }

    /**
     * Retries like commitTransaction. In IMMEDIATE_AUTO_COMMIT_OFF mode closeStatements runs
     * inside the loop and again after it.
     */
    @Override
    void rollbackTransaction() throws TSLEngineFatalException {
      int i = dbms.howLongToSleepOnBusyLock_;
      while (true) {
        _l.debug(Thread.currentThread() + " Transaction");
        try {

          switch (commitMode_) {
            case AUTO_COMMIT_OFF:
              conn_.rollback();
              break;
            case IMMEDIATE_AUTO_COMMIT_OFF:
              getStatement().execute("rollback;");
              closeStatements();
              break;
            case AUTO_COMMIT_ON:
              // The rollback must come before setAutoCommit(true), because switching auto-commit
              // on during an open transaction commits that transaction.
              conn_.rollback();
              conn_.setAutoCommit(true);
              break;
            // READ_ONLY has nothing to roll back. The wrapped exception is not an SQLException, so
            // it leaves the loop at once.
            default:
              throw new TSLEngineFatalException(new UnsupportedOperationException());
          }
          break;
        } catch (SQLException e) {
          if (dbms.isBusyLocked(e)) {
            _l.warn(null, e);
            if (yield)
              Thread.yield();
            try {
              if (sleep)
                Thread.sleep(i++);
            } catch (InterruptedException e1) {
              throw new TSLEngineFatalException(e1);
            }
          } else {
            throw new TSLEngineFatalException(e);
          }
        }

      }
      try {
        closeStatements();
      } catch (SQLException e) {
        throw new TSLEngineFatalException(e);
      }
    }

    /**
     * Retries close while the database is busy or locked, sleeping 100, 101, 102 ms and so on.
     * Unlike the transaction methods, it does not yield before sleeping.
     */
    @Override
    public void closeConnection() throws TSLEngineFatalException {
      int i = dbms.howLongToSleepOnBusyLock_;
      while (true) {
        _l.debug(Thread.currentThread() + " Transaction");
        try {
          conn_.close();
          break;
        } catch (SQLException e) {
          if (dbms.isBusyLocked(e)) {
            _l.warn(null, e);
            try {
              if (sleep)
                Thread.sleep(i++);
            } catch (InterruptedException e1) {
              throw new TSLEngineFatalException(e1);
            }
          } else {
            throw new TSLEngineFatalException(e);
          }
        }
      }
    }
  }

  /**
   * JavaDB wrapper with no retry: every SQLException becomes TSLEngineFatalException straight
   * away. commitMode is only passed to the superclass, and these methods never consult it.
   */
  private static final class TslJavaDbConnectionWrapper extends TslSqlConnectionWrapper {
    private TslJavaDbConnectionWrapper(Connection conn, MODE commitMode) throws TSLEngineFatalException {
      super(conn, commitMode);
    }

    @Override
    void commitTransaction() throws TSLEngineFatalException {
      try {
        conn_.commit();
      } catch (SQLException e) {
        throw new TSLEngineFatalException(e);
      }
    }

    @Override
    void startTransaction() throws TSLEngineFatalException {
      try {
        // Only switches auto-commit off. commitTransaction and rollbackTransaction leave it off,
        // so later statements stay inside a transaction until the next commit.
        conn_.setAutoCommit(false);
      } catch (SQLException e) {
        throw new TSLEngineFatalException(e);
      }
    }

    @Override
    void rollbackTransaction() throws TSLEngineFatalException {
      try {
        conn_.rollback();
      } catch (SQLException e) {
        throw new TSLEngineFatalException(e);
      }
    }

    @Override
    public void closeConnection() throws TSLEngineFatalException {
      try {
        // Pending work is rolled back before closing, so anything not committed is discarded. The
        // connection is closed also when the rollback fails.
        try {
          conn_.rollback();
        } finally {
          conn_.close();
        }
      } catch (SQLException e) {
        throw new TSLEngineFatalException(e);
      }
    }
  }

  /**
   * Each constant carries the dialect differences that the DDL strings and the retry logic depend
   * on. It also provides the matching connection properties, busy-lock test and wrapper factory.
   */
  public static enum DBMS {
    SQLite("org.sqlite.JDBC", "jdbc:sqlite:%s", "TEXT", "TEXT", "Long", "IF EXISTS", "IF NOT EXISTS", "AUTOINCREMENT", "WHERE 1 = 2") {
      int busyLockedCount;

      // Foreign-key enforcement is switched on here, so the REFERENCES clauses appended to the
      // schema are checked by SQLite. The properties are built once for the log and again for the
      // return value.
      @Override
      public Properties getConnectionProperties() {
        SQLiteConfig config = new SQLiteConfig();
        config.enableFullColumnNames(true);
        config.enforceForeignKeys(true);
        config.setCacheSize(8000);
        config.setSharedCache(false);
        config.setReadUncommited(true);
        _l.debug(config.toProperties());
        return config.toProperties();
      }

      @Override
      boolean isBusyLocked(SQLException e) {
        // Matches on the error code first and on the message text second, so either form of report
        // counts. Counter busyLockedCount is shared by all threads using this constant. On every
        // tenth match, starting with the first, it runs checkLocks and flushes an SQLThread's log.
        int errorCode = e.getErrorCode();
        // Worked count: on the first match busyLockedCount is 0, so 0 % 10 == 0 and checkLocks
        // runs; the counter becomes 1. Matches 2 to 10 skip the check, and the 11th (counter 10)
        // runs it again.
        if (errorCode == SQLiteErrorCode.SQLITE_LOCKED.code || errorCode == SQLiteErrorCode.SQLITE_BUSY.code) {
          _l.warn(null, e);
          if (busyLockedCount++ % 10 == 0) {
            checkLocks();
            Thread currentThread = Thread.currentThread();
            if (currentThread instanceof SQLThread) {
              ((SQLThread) currentThread).flushLog();
            }
          }
          return true;
        }
        String msg = e.getMessage();
        // Fallback for drivers that report a generic error code but name the SQLite condition
        // inside the message text.
        if (msg.contains("[SQLITE_LOCKED]") || msg.contains("[SQLITE_BUSY]")) {
          _l.warn(null, e);
          if (busyLockedCount++ % 10 == 0) {
            checkLocks();
            Thread currentThread = Thread.currentThread();
            if (currentThread instanceof SQLThread) {
              ((SQLThread) currentThread).flushLog();
            }
          }
          return true;
        }
        return false;
      }

      @Override
      TslSqlConnectionWrapper getTslSqlConnectionWrapper(Connection conn, MODE commitMode) throws TSLEngineFatalException {
        return new TslSqliteConnectionWrapper(conn, commitMode);
      }
    },
    /**
     * Derby: the URL appends .derby to the path and creates the database on first connect. The
     * empty IF EXISTS and IF NOT EXISTS fragments make DROP and CREATE fail on a missing or
     * existing object; executeUpdate tolerates certain of those SQL states.
     */
    JAVADB("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:%s.derby;create=true", "VARCHAR(32672)", "CLOB", "DATE", "", "", "GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)", "WITH NO DATA") {
      @Override
      public Properties getConnectionProperties() {
        return null;
      }

      @Override
      boolean isBusyLocked(SQLException e) {
        // Any SQLState starting with 40XL is treated as busy or locked and therefore retryable.
        return e.getSQLState().startsWith("40XL");
      }

      @Override
      TslSqlConnectionWrapper getTslSqlConnectionWrapper(Connection conn, MODE commitMode) throws TSLEngineFatalException {
        return new TslJavaDbConnectionWrapper(conn, commitMode);
      }
    };

    final String driver_;
    final String connection_;
    final String textType_;
    final String xmlType_;
    final String dateType_;
    final String ifExists_;
    final String ifNotExists_;
    final String autoincrement_;
    final String withNoData_;

    /**
     * The arguments in order are: driver class, URL pattern with %s for the file path, text type,
     * XML type, date type, IF EXISTS clause, IF NOT EXISTS clause, auto-increment clause, and the
     * clause that copies a query's structure without its rows.
     */
    DBMS(String driver, String connection, String textType, String xmlType, String dateType, String ifExists, String ifNotExists, String autoincrement, String withNoData) {
      driver_ = driver;
      connection_ = connection;
      textType_ = textType;
      xmlType_ = xmlType;
      dateType_ = dateType;
      ifExists_ = ifExists;
      ifNotExists_ = ifNotExists;
      autoincrement_ = autoincrement;
      withNoData_ = withNoData;
    }

    public String getTextType() {
      return textType_;
    }

    public String getXMLType() {
      return xmlType_;
    }

    public String getDateType() {
      return dateType_;
    }

    public abstract Properties getConnectionProperties();

    abstract boolean isBusyLocked(SQLException e);

    abstract TslSqlConnectionWrapper getTslSqlConnectionWrapper(Connection conn, MODE commitMode) throws TSLEngineFatalException;
    
    /**
     * Base back-off in milliseconds. It is mutable and separate for each constant. Every retry
     * loop copies it and adds 1 ms per attempt, except executeUpdate(Statement, ...), which starts
     * at 10.
     */
    int howLongToSleepOnBusyLock_  = 100;
  }

  /**
   * T and SQLDefs read this while they initialize. Changing it after those classes load leaves
   * their strings in the previous dialect.
   */
  static DBMS dbms = DBMS.SQLite;

  static {
    try {
      // Loading and instantiating the driver class registers it with DriverManager. Any failure
      // prints the trace and ends the JVM with status 1.
      Class.forName(dbms.driver_).newInstance();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      System.exit(1);
    } catch (InstantiationException e) {
      e.printStackTrace();
      System.exit(1);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

  /**
   * With SQLite and a file path data/tsl.sqlite, the URL becomes jdbc:sqlite:data/tsl.sqlite. Only
   * SQLite busy or locked errors are retried; JavaDB errors fail at once. The caller owns the
   * returned wrapper and ends it with closeConnection.
   */
  public static TslSqlConnectionWrapper connectToDatabaBase(File dbFile, MODE commitMode) throws TSLEngineFatalException {
    int i = dbms.howLongToSleepOnBusyLock_;
    while (true) {
      try {
        String connectionUrl = String.format(dbms.connection_, dbFile.getPath());
        _l.info(connectionUrl);
        
        Connection conn = DriverManager.getConnection(connectionUrl, dbms.getConnectionProperties());
        try {
          return dbms.getTslSqlConnectionWrapper(conn, commitMode);
        } catch (TSLEngineFatalException e) {
          // Wrapper construction failed, so the fresh connection is closed before rethrowing.
          // TSLEngineFatalException is not an SQLException, so the catch below does not retry it.
          conn.close();
          throw e;
        }
      } catch (SQLException e) {
        if (dbms == DBMS.SQLite && dbms.isBusyLocked(e)) {
          _l.warn(null, e);
          try {
            if (sleep)
              Thread.sleep(i++);
          } catch (InterruptedException e1) {
            throw new TSLEngineFatalException(e1);
          }
        } else {
          throw new TSLEngineFatalException("Failed to connect to database", e);
        }
      }
    }
  }

  /**
   * Maps each logical column kind to its SQL type. toString returns that type, so constants
   * concatenate straight into DDL. A constant's name is not always its SQL type: BIGINT yields
   * VARCHAR(265) and Long yields BIGINT. DATE, XML, TEXT and DN follow the dialect.
   */
  public static enum T {
    ID("INTEGER"),
    BIGINT("VARCHAR(265)"),
    URI("VARCHAR(256)"),
    DATE(dbms.getDateType()),
    HASH("CHAR(40)"),
    XML(dbms.getXMLType()),
    TEXT(dbms.getTextType()),
    Long("BIGINT"),
    Int("INTEGER"),
    BLOB("BLOB"),
    CC("CHAR(2)"),
    BOOL("INTEGER"),
    DTyp("CHAR(64)"),
    DN(dbms.getTextType());

    public String s_;

    private T(String s) {
      s_ = s;
    }

    @Override
    public String toString() {
      return s_;
    }
  }

  /**
   * Fragments shared by every table class. Being interface constants, they are fixed from dbms
   * when the interface first initializes. SC is appended to most statements and adds nothing.
   */
  public interface SQLDefs {
    String SC = ""; // constraint
    String IF_EXISTS_ = dbms.ifExists_ + " ";
    String IF_NOT_EXISTS_ = dbms.ifNotExists_ + " ";
    String DROP_TABLE_IF_EXISTS_ = "DROP TABLE " + IF_EXISTS_;
    String CREATE_TABLE = "CREATE TABLE";

    String DROP_VIEW_IF_EXISTS_ = "DROP VIEW " + IF_EXISTS_;
    String WITH_NO_DATA = dbms.withNoData_;

    String _AND_ = " AND ";
    /**
     * SQLite expression: strftime('%s') gives seconds since the epoch for midnight today, and
     * multiplying by 1000 gives milliseconds.
     */
    String DATE_NOW = "strftime('%s', date('now'))*1000";
    String DATE_MAX = "'2099-12-31 23:59:59'";
    String REFERENCES = " REFERENCES ";

    String AUTOINCREMENT = dbms.autoincrement_;
    String id = "id";
  }

  /**
   * One row per downloaded list file. Each table class keeps its column names in C, their types in
   * ctyp and the names in col, all indexed by C ordinal. Adding a column means adding it to C and
   * ctyp at the same position.
   */
  public static class TSLDownload implements SQLDefs {
    public static final String tId = "tId";
    public static final String NAME = "TSLDownload";
    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "";

    public static enum C {
      otpId,
      dldLoc,
      dldSDate,
      dldRDate,
      rmlmDate,
      rawHash,
      verified,
      ;
    }

    /**
     * One type per C constant, in C order: otpId takes ID, dldLoc takes URI, and so on up to
     * verified, which takes BOOL.
     */
    public static final T[] ctyp = { T.ID, T.URI, T.DATE, T.DATE, T.DATE, T.HASH, T.BOOL };
    public static final String col[] = new String[C.values().length];
    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
    }
    /**
     * Column definitions built from col and ctyp. The blocks that follow address entries by C
     * ordinal to append constraints.
     */
    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      // ADD UNIQUE option here!!!
      colTyp[C.rawHash.ordinal()] += " CONSTRAINT constr_" + C.rawHash + " UNIQUE";
    }

    /**
     * Under SQLite this starts with "TSLDownload (id INTEGER PRIMARY KEY AUTOINCREMENT, " followed
     * by the column definitions.
     */
    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";

    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;
    /**
     * Storing a second download with the same rawHash violates this index. Under SQLite,
     * executeUpdate(PreparedStatement, ...) reports that as TSLConstraintFailedException.
     */
    public static final String INDEX =
        "CREATE UNIQUE INDEX " + "idx_one_per_" + C.rawHash + " ON " + NAME + "(" + C.rawHash + ") " + SC;

    public static final String INSERT;

    static {
      // Builds one ? per C constant and leaves out id, which the database assigns. Parameter k+1
      // binds the column with ordinal k; for example, seven columns give seven placeholders and
      // rawHash is parameter 6.
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }

    /**
     * Clause for other tables to append to a column that references this table's id.
     */
    public static final String foreignKey = REFERENCES + NAME + "(" + id + ")";
  }

  /**
   * One row per parsed list. dldId references the TSLDownload row it came from. The unique index
   * rejects a second list with the same territory and issueDate.
   */
  public static class TSL implements SQLDefs {
    public static final String tId = "tId";
    public static final String NAME = "TSL";

    public static enum C {
      verified,
      territory,
      seqNum,
      type,
      issueDate,
      nextUpdate,
      histPeriod,
      tExt,
      tInfo,
      dldId,
      ;
    }

    public static final T[] ctyp = { T.BOOL, T.CC, T.BIGINT, T.URI, T.DATE, T.DATE, T.BIGINT, T.XML, T.XML, T.ID };
    public static final String col[] = new String[C.values().length];
    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
    }
    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.dldId.ordinal()] += REFERENCES + TSLDownload.NAME + "(" + id + ")";
    }

    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";
    private static final String indices[] = {
      "idx_one_per_" + C.territory + "_and_" + C.issueDate,
    };
    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;
    public static final String INDEX =
        "CREATE UNIQUE INDEX " + indices[0] + " ON " + NAME + "(" + C.territory + "," + C.issueDate + " DESC) " + SC;

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC + "";

    public static final String INSERT;

    /**
     * Maps the XML-typed columns to the generated classes their content corresponds to. Columns
     * with no XML content have no entry.
     */
    public static final EnumMap<C, Class<? extends BaseClass>> Cm;
    static {
      Cm = new EnumMap<C, Class<? extends BaseClass>>(C.class);
      Cm.put(C.tInfo, TSLSchemeInformationType.class);
      Cm.put(C.tExt, ExtensionsListType.class);
    }

    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }

    public static final String foreignKey = REFERENCES + NAME + "(" + id + ")";
  }

  /**
   * Lists every download together with the list parsed from it. The LEFT JOIN keeps downloads that
   * have no TSL row, giving them null tId and territory.
   */
  public static class TSLDownloadView implements SQLQuery, SQLDefs {
    public static final String NAME = "TSLDownloadView";

    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;

    public static final String TSL_DOWNLOAD_VIEW = "CREATE VIEW " + NAME + " AS \n" + "" + "  SELECT\n" + "    t." + id + " AS " + TSL.tId + ",\n" + "    t." + TSL.C.territory + ",\n" + "    dld.*\n"
        + "  FROM \n" + "    " + TSLDownload.NAME + " dld\n" + "  LEFT JOIN \n" + "    " + TSL.NAME + " t ON dld." + id + " = t." + TSL.C.dldId + "\n" + "" + "";
    public static final String CREATE = TSL_DOWNLOAD_VIEW;
    public static final String FIND_BY_HASH;

    static {
      String s = SC;
      // FIND_BY_HASH takes one parameter, the raw hash, at index FIND_BY_HASH_PARAM.
      s += SELECT_ALL_FROM_ + NAME + "" + _WHERE_ + "" + TSLDownload.C.rawHash + " = ?";
      FIND_BY_HASH = s;
    }

    public static final int FIND_BY_HASH_PARAM = 1;
  }

  /**
   * Trust service providers of a list. spLine and spCh hold integer positions, and tslId
   * references TSL. Here ctyp is declared before C, but it must still follow C's order.
   */
  public static class ServiceProvider implements SQLDefs {
    public static final String NAME = "ServiceProvider";

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;

    public static final T[] ctyp = { T.XML, T.XML, T.Int, T.Int, T.ID };

    public static enum C {
      spExt,
      spInfo,
      spLine,
      spCh,
      tslId,
      ;
    }

    public static final String col[] = new String[C.values().length];
    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
    }

    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.tslId.ordinal()] += REFERENCES + TSL.NAME + "(" + id + ")";
    }

    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";
    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;

    public static final String INSERT;
    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }

    public static final EnumMap<C, Class<? extends BaseClass>> Cm;
    static {
      Cm = new EnumMap<C, Class<? extends BaseClass>>(C.class);
      Cm.put(C.spExt, ExtensionsListType.class);
      Cm.put(C.spInfo, TSPInformationType.class);
    }
    public static final String foreignKey = REFERENCES + NAME + "(" + id + ")";
  }

  /**
   * Current state of each service. spId references ServiceProvider. The descending index on
   * startDate serves the date range queries.
   */
  public static class Service implements SQLDefs {
    public static final String NAME = "Service";

    public static enum C {
      startDate,
      status,
      sType,
      sExt,
      sInfo,
      sLine,
      sCh,
      spId,
      ;
    }

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;
    public static final T[] ctyp = { T.DATE, T.URI, T.URI, T.BLOB, T.XML, T.Int, T.Int, T.ID };
    public static final String col[] = new String[C.values().length];
    public static final EnumMap<C, Class<? extends BaseClass>> Cm;
    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
      // Only sInfo and sExt hold XML content. sExt is declared as BLOB in ctyp.
      Cm = new EnumMap<C, Class<? extends BaseClass>>(C.class);

      Cm.put(C.sInfo, TSPServiceInformationType.class);
      Cm.put(C.sExt, ExtensionsListType.class);
    }

    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.spId.ordinal()] += REFERENCES + ServiceProvider.NAME + "(" + id + ")";
    }

    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";
    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;

    public static final String INDEX = "CREATE INDEX idx_s_date_desc ON Service(" + C.startDate + " DESC) " + SC;
    public static final String INSERT;
    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }
    public static final String foreignKey = REFERENCES + NAME + "(" + id + ")";
  }

  /**
   * Earlier states of a service. Its columns mirror Service exactly, except that the last one,
   * sId, references Service. ServiceHistoryView depends on both tables keeping the same column
   * order.
   */
  public static class ServiceHistory implements SQLDefs {
    public static final String NAME = "ServiceHistory";

    public static enum C implements SQLOrdinal {
      startDate,
      status,
      sType,
      sExt,
      sInfo,
      sLine,
      sCh,
      sId,
      ;

      /**
       * 1-based position matching the INSERT parameter index, because INSERT lists the columns in
       * C order. For example, startDate is 1 and sId is 8.
       */
      public int sOrdinal() {
        return ordinal() + 1;
      }

      /**
       * Returns o's own position and ignores this constant.
       */
      public int sOrdinal(SQLOrdinal o) {
        return o.sOrdinal();
      }

    }

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;
    public static final String foreignKey = REFERENCES + NAME + "(" + id + ")";
    public static final T[] ctyp = { T.DATE, T.URI, T.URI, T.BLOB, T.XML, T.Int, T.Int, T.ID };
    public static final String col[] = new String[C.values().length];
    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
    }
    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.sId.ordinal()] += REFERENCES + Service.NAME + "(" + id + ")";
    }
    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";
    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;

    public static final String INDEX = "CREATE INDEX idx_sh_date_desc ON " + NAME + "(" + C.startDate + " DESC) " + SC;

    public static final String INSERT;
    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }
  }

  /**
   * Certificates, key identifiers and subject names. Each row belongs to an other-list pointer, a
   * service history entry or a service through tPtrId, shId or sId. The CHECK requires at least
   * one of these to be non-null.
   */
  public static class DigitalId implements SQLDefs, SQLQuery {
    public static final String NAME = "DigitalId";

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;

    public static enum C {
      dTyp,
      dLine,
      dCh,
      hash,
      ski,
      subDN,
      notBefore,
      notAfter,
      tPtrId,
      shId,
      sId;
    }

    public static T[] ctyp = { T.DTyp, T.Int, T.Int, T.HASH, T.HASH, T.DN, T.DATE, T.DATE, T.ID, T.ID, T.ID };
    public static final String col[] = new String[C.values().length];
    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }

    }
    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.tPtrId.ordinal()] += REFERENCES + OtherTSLPointer.NAME + "(" + id + ")";
      colTyp[C.sId.ordinal()] += REFERENCES + Service.NAME + "(" + id + ")";
      colTyp[C.shId.ordinal()] += REFERENCES + ServiceHistory.NAME + "(" + id + ")";
    }
    /**
     * Appended directly after the last column definition. COALESCE is null only when all three
     * owner columns are null, which the CHECK rejects.
     */
    private static final String CONSTRAINT =
        " CONSTRAINT constr_notDangling CHECK ( COALESCE(" + C.tPtrId + ", " + C.shId + ", " + C.sId + ") " + "IS NOT NULL)";

    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + CONSTRAINT + ")";

    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;
    public static final String INDEX1 = "CREATE INDEX idx_" + C.sId + "_" + NAME + " ON " + NAME + "(" + C.sId + ")" + SC;
    public static final String INDEX2 = "CREATE INDEX idx_" + C.shId + "_" + NAME + " ON " + NAME + "(" + C.shId + ")" + SC;

    public static final String INDEX3 = "CREATE INDEX idx_hash ON " + NAME + "(" + C.hash + ")" + SC;

    public static final String INSERT;
    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }

    public static final String FIND_BY_HASH;
    public static final int FIND_BY_HASH_PARAM = 1;
    static {
      String s = SC;
      s += SELECT_ALL_FROM_ + NAME + "" + _WHERE_ + "" + C.hash.toString() + " = ?";
      FIND_BY_HASH = s;
    }
  }

  /**
   * Pointers from a list to other lists: location, type, MIME type and territory. tslId references
   * the TSL that contains the pointer.
   */
  public static class OtherTSLPointer implements SQLDefs {
    public static final String NAME = "OtherTSLPointer";

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;

    public static final T[] ctyp = { T.URI, T.XML, T.URI, T.URI, T.URI, T.Int, T.Int, T.ID };

    public static enum C {
      tslLoc,
      addInfo,
      tslType,
      mimeType,
      schemeTerritory,
      sLine,
      sCh,
      tslId;
    }

    public static final String col[] = new String[C.values().length];
    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
    }
    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.tslId.ordinal()] += REFERENCES + TSL.NAME + "(" + id + ")";
    }
    private static final String CONSTRAINT =
        " CONSTRAINT constr_CoountryCode CHECK ( " + C.schemeTerritory + " IN (" + "" + GeneralUtils.implode(",", Countries.values()) + "" + ")";

    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";
    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;

    public static final String INSERT;
    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }

    public static final String foreignKey = REFERENCES + NAME + "(" + id + ")";

  }

  /**
   * Each pointer paired with the subDN and hash of its digital identities. A pointer with n
   * identities gives n rows; a pointer with none gives one row with nulls.
   */
  public static class OtherTSLView implements SQLDefs {
    public static final String NAME = "OtherTSLView";

    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;

    public static final String OTHER_TSL_VIEW = "CREATE VIEW " + NAME + " AS \n" + "" + "  SELECT\n" + "    otp.*,\n" + "    did." + DigitalId.C.subDN + ",\n" + "    did." + DigitalId.C.hash + "\n"
        + "  FROM \n" + "    " + OtherTSLPointer.NAME + " otp\n" + "  LEFT JOIN \n" + "    " + DigitalId.NAME + " did ON  did." + DigitalId.C.tPtrId + " = otp." + id + "";

    public static final String CREATE = OtherTSLView.OTHER_TSL_VIEW;
    public static final String FIND_MACHINE_TSLS;
    /**
     * Holds the MIME type literal embedded in FIND_MACHINE_TSLS, not a query.
     */
    public static final String FIND_BY_MIME_TYPE = "application/vnd.etsi.tsl+xml";
    public static final int FIND_BY_TSL_ID_PARAM = 1;

    static {
      String s = SC;
      s += "SELECT " + id + " AS " + id + ", " + OtherTSLPointer.C.schemeTerritory + " AS " + OtherTSLPointer.C.schemeTerritory + ", " + OtherTSLPointer.C.tslLoc + " AS "
          + OtherTSLPointer.C.tslLoc + ", " + DigitalId.C.hash + " AS " + DigitalId.C.hash;
      s += " FROM " + NAME;
      s += " WHERE " + OtherTSLPointer.C.tslId + " = ? ";
      // Parameter FIND_BY_TSL_ID_PARAM binds the containing TSL's id. The result has columns id,
      // schemeTerritory, tslLoc and hash.
      FIND_MACHINE_TSLS = s = s + _AND_ + OtherTSLPointer.C.mimeType + " = '" + "" + FIND_BY_MIME_TYPE + "'" + "";
    }
  }

  /**
   * Resolves identities given only as X509SKI or X509SubjectName to the X509Certificate row of the
   * same service whose ski or subDN matches. Each output column takes d1's value and otherwise
   * d2's. sId also falls back to the history row's service.
   */
  public static class DigitalIdView implements SQLDefs {
    public static final String NAME = "DigitalIdView";
    public static final String dCol[] = new String[DigitalId.col.length + 1];

    static {
      dCol[0] = "d1." + id;
      System.arraycopy(DigitalId.col, 0, dCol, 1, DigitalId.col.length);
      // For every column but id this produces an expression such as "COALESCE( d1.hash, d2.hash)
      // AS hash", so the view keeps DigitalId's column names.
      for (int i = 1; i < dCol.length; i++) {
        String name = " AS " + dCol[i];
        if (dCol[i].equals(DigitalId.C.sId.toString())) {
          // COALESCE( d1.sId, d2.sId, sh.sId )
          dCol[i] = "COALESCE( d1." + dCol[i] + ", d2." + dCol[i] + ")";
          dCol[i] = "COALESCE( " + dCol[i] + ", sh." + ServiceHistory.C.sId + " )";
        } else {
          dCol[i] = "COALESCE( d1." + dCol[i] + ", d2." + dCol[i] + ")";
        }
        dCol[i] += name;
      }
    }

    public static final String CREATE =
        "CREATE VIEW " + NAME + " AS \n" + "  SELECT\n  " + GeneralUtils.implode(",\n", dCol) + "\n" + "" + "  FROM \n"
            + "    "
            + DigitalId.NAME
            + " d1 \n"
            + "  LEFT JOIN\n"
            + "    "
            + ServiceHistory.NAME
            + " sh ON d1."
            + DigitalId.C.shId
            + " = sh."
            + id
            + ""
            + "  LEFT JOIN\n"
            + "    "
            + DigitalId.NAME
            + " d2 ON (("
            + "d1." + DigitalId.C.sId + " = d2." + DigitalId.C.sId + ")"
            + " OR "
            + "(sh." + DigitalId.C.sId + " = d2." + DigitalId.C.sId
            + "))"
            + _AND_
            + "    d2." + DigitalId.C.dTyp + " = 'X509Certificate'"
            + _AND_ + "\n"
            + "    "
            + "(\n"
            + "      (" + "d1." + DigitalId.C.dTyp + " = 'X509SKI' AND " + "d1." + DigitalId.C.ski + " = d2." + DigitalId.C.ski + ")"
            + " OR"
            + "\n"
            + "      ("
            + "d1." + DigitalId.C.dTyp + " = 'X509SubjectName' AND " + "d1." + DigitalId.C.subDN + " = d2." + DigitalId.C.subDN + "" + "" + ")\n" + "    " + ")\n" + "";

    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;
  }

  /**
   * For each history row, endDate is the earliest startDate among later history rows of the same
   * service, or else the service's current startDate. With history starts t1 < t2 and current
   * start t3, the intervals are t1 to t2 and t2 to t3.
   */
  public static class ServiceHistoryIntervals implements SQLDefs {
    public static enum C {
      endDate
    }

    public static final String NAME = "ServiceHistoryIntervals";
    public static final String CREATE =
        "CREATE VIEW " + NAME + " AS \n" + "" + "  SELECT\n"
            + "  sh.id,\n"
            + "  CAST(COALESCE(MIN(sh2." + ServiceHistory.C.startDate + ")," + "s." + ServiceHistory.C.startDate + ")AS " + 
            T.DATE + ") AS " + C.endDate + "" + "" + "  FROM \n" + "    " + ServiceHistory.NAME + " sh\n" + "  JOIN \n" + "    " + Service.NAME + " s ON sh."
            + ServiceHistory.C.sId + " = s." + id + "\n" + "  LEFT JOIN\n" + "    " + ServiceHistory.NAME + " sh2 ON (sh." + ServiceHistory.C.sId + " = sh2." + ServiceHistory.C.sId
            + _AND_ + "sh." + id + " != sh2." + id + _AND_ + "sh." + ServiceHistory.C.startDate + " < sh2." + ServiceHistory.C.startDate + ")" + "\n" + "  GROUP BY\n" + "    sh." + id
            + ", s." + ServiceHistory.C.startDate + "\n" + "" + "";

    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;
  }

  /**
   * Builds two parallel select lists, sCol for current Service rows and shCol for ServiceHistory
   * rows. ServiceView can UNION ALL them only because they have the same length and column order.
   */
  public static class ServiceHistoryView extends ServiceHistoryIntervals implements SQLDefs {
    public static final String NAME = "ServiceHistoryView";
    /**
     * Length is 1 + 11 + 8 + 1 = 21 entries. Index 0 is dId, 1 to 10 are the DigitalId columns
     * except sId, 11 is sId, 12 startDate, 13 endDate, and 14 to 20 status through spId.
     */
    public static final String sCol[] = new String[((1 + DigitalId.col.length) + Service.col.length)
        + 1];
    /**
     * Cloned before the static block runs, so this is an all-null array of the same length, filled
     * separately below.
     */
    private static final String shCol[] = sCol.clone();
    static {
      String[] pdCol = GeneralUtils.prefix("d.", DigitalId.col);
      String[] psCol = GeneralUtils.prefix("s.", Service.col);
      int idx = 0;
      sCol[idx] = "d." + id + " AS dId";
      shCol[idx++] = "d." + id + " AS dId";
      // pdCol.length - 1 leaves out d.sId, DigitalId's last column. sId is supplied from the
      // service id at the next index instead.
      System.arraycopy(pdCol, 0, sCol, idx, pdCol.length - 1);
      System.arraycopy(pdCol, 0, shCol, idx, pdCol.length - 1);
      idx += pdCol.length - 1;

      sCol[idx] = "s." + id + " AS " + DigitalId.C.sId;
      shCol[idx++] = "s." + id + " AS " + DigitalId.C.sId;

      String[] pshCol = GeneralUtils.prefix("sh.", ServiceHistory.col);

      sCol[idx] = psCol[Service.C.startDate.ordinal()];
      shCol[idx++] = pshCol[ServiceHistory.C.startDate.ordinal()];

      // Current services have no end, so endDate is null here. The date queries substitute their
      // own bound through COALESCE.
      sCol[idx] = "CAST(NULL AS " + T.DATE + ") AS " + ServiceHistoryIntervals.C.endDate;
      // Unqualified, since only the ServiceHistoryIntervals alias shi provides endDate.
      shCol[idx++] = "" + ServiceHistoryIntervals.C.endDate;
      // Starts at ordinal 1 because startDate is already placed at index 12.
      System.arraycopy(psCol, 1, sCol, idx, psCol.length - 1);

      // Replaces sh.sId, the last history column, with the service's spId. History rows then end
      // with the provider id in the same position as Service rows.
      pshCol[pshCol.length - 1] = "s." + Service.C.spId;

      System.arraycopy(pshCol, 1, shCol, idx, pshCol.length - 1);
    }

    /**
     * Output column names of the view, in sCol order. DigitalIdContextView copies them.
     */
    public static final String col[] = GeneralUtils.subStrAfter(".", GeneralUtils.subStrAfter("AS ", sCol));
    /**
     * The LEFT JOIN on shId keeps history rows that have no digital identity, giving them null d
     * columns.
     */
    public static final String CREATE =
        "CREATE VIEW" + " " + NAME + " AS \n" + "" + "  SELECT\n" + "  " + GeneralUtils.implode(",\n", shCol) + "\n" + "" + "  FROM \n" + "    " + ServiceHistoryIntervals.NAME + " shi \n" + "  JOIN\n"
            + "    " + ServiceHistory.NAME + " sh ON sh." + id + " = shi." + id + "\n" + "  JOIN \n" + "    " + Service.NAME + " s ON sh." + ServiceHistory.C.sId + " = s." + id + "\n"
            + "  LEFT JOIN\n" + "    " + DigitalId.NAME + " d ON d." + DigitalId.C.shId + " = sh." + id + "\n" + "" + "";
    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;
  }

  /**
   * Current services with their identities, followed by every history row from ServiceHistoryView.
   * It inherits col from ServiceHistoryView, since both select lists yield the same names.
   */
  public static class ServiceView extends ServiceHistoryView {
    public static final String NAME = "ServiceView";
    public static final String CREATE =
        "CREATE VIEW" + " " + NAME + " AS \n" + "" + "  SELECT\n" + "  " + GeneralUtils.implode(",\n", sCol) + "\n" + "" + "  FROM \n" + "    " + Service.NAME + " s \n" + "  LEFT JOIN\n" + "    "
            + DigitalId.NAME + " d ON d." + DigitalId.C.sId + " = s." + id + "\n" + "UNION ALL\n" + "  SELECT *\n" + "  FROM \n" + "    " + ServiceHistoryView.NAME + " sh\n" + "" + "";

    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;
  }

  /**
   * Flattens each service row from ServiceView with its provider's and list's columns. col holds
   * 21 + 5 + 10 = 36 names in select order: sv.*, then sp columns, then t columns.
   */
  public static class DigitalIdContextView implements SQLQuery, SQLDefs {
    public static final String col[] = new String[(ServiceView.col.length + ServiceProvider.col.length)
        + TSL.col.length];
    public static final String NAME = "DigitalIdContextView";
    public static final String DIGITAL_ID_CONTEXT_VIEW;
    static {
      int idx = 0;
      System.arraycopy(ServiceView.col, 0, col, idx, ServiceView.col.length);
      idx += ServiceView.col.length;
      System.arraycopy(ServiceProvider.col, 0, col, idx, ServiceProvider.col.length);
      idx += ServiceProvider.col.length;
      System.arraycopy(TSL.col, 0, col, idx, TSL.col.length);
      DIGITAL_ID_CONTEXT_VIEW = "CREATE VIEW " + NAME + " AS \n" + "" + "  SELECT\n" + "    sv.*,\n" + "" + GeneralUtils.implode(", ", GeneralUtils.prefix("sp.", ServiceProvider.col)) + ",\n" + ""
          + GeneralUtils.implode(", ", GeneralUtils.prefix("t.", TSL.col)) + "\n" + "  FROM \n" + "    " + TSL.NAME + " t\n" + "  JOIN \n" + "    " + ServiceProvider.NAME + " sp ON sp." + ServiceProvider.C.tslId + " = t."
          + id + "\n" + "  JOIN \n" + "    " + ServiceView.NAME + " AS sv ON sv." + Service.C.spId + " = sp." + id + "\n" + "";
    }

    public static final String CREATE = DIGITAL_ID_CONTEXT_VIEW;
    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;

  }

  /**
   * Table copy of DigitalIdContextView. CREATE makes it empty, because under SQLite WITH_NO_DATA
   * is WHERE 1 = 2, and FILL copies the view's rows in. IF NOT EXISTS makes a repeat CREATE do
   * nothing, while FILL appends, so refilling without dropping first repeats rows. createTables
   * issues neither statement.
   */
  public static class DigitalIdContext extends DigitalIdContextView {
    public static final String NAME = "DigitalIdContext";

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;
    public static final String CREATE = CREATE_TABLE + " " + IF_NOT_EXISTS_ + NAME + " AS \n" + "" + "SELECT * FROM " + DigitalIdContextView.NAME + " \n" + WITH_NO_DATA + "";

    public static final String FILL = "INSERT INTO " + NAME + " SELECT * FROM " + DigitalIdContextView.NAME + SC;

    static final String FIND_BY_ = SELECT_ALL_FROM_ + NAME + _WHERE_;
    static final String FIND_BY_HASH_ = FIND_BY_ + "" + DigitalId.C.hash + " = ?";
    public static final String FIND_BY_HASH = FIND_BY_HASH_ + "";
    public static final int FIND_BY_HASH_PARAM = 1;

    /**
     * Uses two parameters: the date to test, and the upper bound that replaces a null endDate for
     * current services.
     */
    public static final String BETWEEN_STARTDATE_AND_END_DATE = "? BETWEEN " + Service.C.startDate + "\n" + " AND COALESCE(" + ServiceHistoryIntervals.C.endDate + ", ?) ";

    /**
     * Parameters are the hash at 1, the date to test at FIND_BY_DATE_PARAM (2), and the substitute
     * end at FIND_BY_DATE_NOW_PARAM (3).
     */
    public static final String FIND_BY_HASH_AND_DATE =
        FIND_BY_HASH_ + _AND_ + BETWEEN_STARTDATE_AND_END_DATE;

    public static final int FIND_BY_DATE_PARAM = 2;
    public static final int FIND_BY_DATE_NOW_PARAM = 3;

    static final String FIND_BY_TYPE_STATUS_DATE_ = FIND_BY_ + BETWEEN_STARTDATE_AND_END_DATE + " ";

    /**
     * Parameters 1 and 2 are the two dates of BETWEEN_STARTDATE_AND_END_DATE. Each filter is
     * inlined as literal values and skipped only when its array is null. Territories {"AT","DE"}
     * add " AND territory IN ('AT','DE')".
     */
    static final String getFindByTypeStatusDate(String[] territories, String[] sTypes, String[] status) {
      String findByTypeStatusDate = FIND_BY_TYPE_STATUS_DATE_;
      if (territories != null) {
        findByTypeStatusDate += _AND_ + TSL.C.territory + " IN ('" + GeneralUtils.implode("','", escapeQuotes(territories)) + "')";
      }
      if (sTypes != null) {
        findByTypeStatusDate += _AND_ + Service.C.sType + " IN ('" + GeneralUtils.implode("','", escapeQuotes(sTypes)) + "')";
      }
      if (status != null) {
        findByTypeStatusDate += _AND_ + Service.C.status + " IN ('" + GeneralUtils.implode("','", escapeQuotes(status)) + "')";
      }
      return findByTypeStatusDate + "";
    }

    // Doubles single quotes so a value cannot end the SQL string literal.
    private static String[] escapeQuotes(String[] values) {
      String[] escaped = new String[values.length];
      for (int i = 0; i < values.length; i++) {
        escaped[i] = values[i] == null ? null : values[i].replace("'", "''");
      }
      return escaped;
    }

  }

  /**
   * Messages found while validating a download, with line and character position. dldId references
   * TSLDownload and is indexed for lookups per download.
   */
  public static class ValidationError implements SQLDefs {
    public static final String NAME = "ValidationError";

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;
    public static final T[] ctyp = { T.TEXT, T.TEXT, T.Int, T.Int, T.ID };

    public static enum C {
      msg,
      severity,
      line,
      ch,
      dldId
    }

    public static final String col[] = new String[C.values().length];

    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
    }

    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.dldId.ordinal()] += REFERENCES + TSLDownload.NAME + "(" + id + ")";
    }

    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";

    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;

    public static final String INDEX = "CREATE INDEX idx_" + C.dldId + "_" + NAME + " ON " + NAME + "(" + C.dldId + ")" + SC;
    public static final String INSERT;

    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }

  }

  /**
   * Exceptions, warnings and their mitigations recorded per download, with position. GET_ALL
   * returns every row.
   */
  public static class ErrorsAndWarnings implements SQLQuery, SQLDefs {
    public static final String NAME = "ErrorsAndWarnings";

    public static final String DROP = DROP_TABLE_IF_EXISTS_ + " " + NAME + "" + SC;
    public static final T[] ctyp = { T.TEXT, T.TEXT, T.TEXT, T.TEXT, T.TEXT, T.Int, T.Int, T.ID };

    public static enum C {
      theException,
      severity,
      msg,
      mitigation,
      affected,
      line,
      ch,
      dldId
    }

    public static final String col[] = new String[C.values().length];

    static {
      for (C c : C.values()) {
        col[c.ordinal()] = c.toString();
      }
    }

    private static final String[] colTyp = GeneralUtils.interleave(col, " ", ctyp);
    static {
      colTyp[C.dldId.ordinal()] += REFERENCES + TSLDownload.NAME + "(" + id + ")";
    }

    private static final String SQL_SCHEMA = NAME + " (" + id + " " + T.ID + " PRIMARY KEY " + AUTOINCREMENT + ", " + GeneralUtils.implode(", ", colTyp) + ")";

    public static final String CREATE = CREATE_TABLE + " " + SQL_SCHEMA + "" + SC;

    public static final String INDEX = "CREATE INDEX idx_" + C.dldId + "_" + NAME + " ON " + NAME + "(" + C.dldId + ")" + SC;
    public static final String INSERT;

    static {
      char[] q = new char[C.values().length];
      Arrays.fill(q, '?');
      String s = SC;
      s += "INSERT INTO " + NAME + "(";
      s += GeneralUtils.implode(", ", col);
      s += ") VALUES (";
      s += GeneralUtils.implode(", ", q);
      s += ")";
      INSERT = s;
    }
    public static final String GET_ALL;
    static {
      String s = SC;
      s += "SELECT *\n" + "FROM\n" + "  " + NAME + "";
      GET_ALL = s;
    }
  }

  /**
   * Lets column enums expose 1-based positions for JDBC indexes.
   */
  interface SQLOrdinal {
    int sOrdinal();

    int sOrdinal(SQLOrdinal o);
  }

  /**
   * One row per list, with comma-separated ids of its validation errors and of its other errors.
   * The two LEFT JOINs pair every row of one with every row of the other, and DISTINCT removes the
   * repeats this causes.
   */
  public static class ErrorQuickView implements SQLDefs {
    public static final String NAME = "ErrorQuickView";

    public static final String DROP = DROP_VIEW_IF_EXISTS_ + NAME + "" + SC;
    public static final String ERROR_QUICK_VIEW =
        "CREATE VIEW" + " " + NAME + " AS \n" + "" + "  SELECT\n" + "    t." + id + " AS " + TSL.tId + ",\n" + "    t." + TSL.C.territory + " AS " + TSL.C.territory + ",\n"
            + "    group_concat(DISTINCT vae." + id + ") AS validationErrors,\n" + "    group_concat(DISTINCT vee." + id + ") AS verificationErrors\n" + "  FROM \n"

            + "    " + TSL.NAME + " t\n" + "  LEFT JOIN \n" + "    " + ValidationError.NAME + " vae ON  t." + TSL.C.dldId + " = vae." + ValidationError.C.dldId + "\n" + "  LEFT JOIN \n" + "    "
            + ErrorsAndWarnings.NAME + " vee ON t." + TSL.C.dldId + " = vee." + ErrorsAndWarnings.C.dldId + "\n" + "  GROUP BY\n" + "    " + TSL.tId + "" + "";

    public static final String CREATE = ERROR_QUICK_VIEW;
  }

  public interface SQLQuery {
    String SELECT_ = "SELECT ";
    String SELECT_ALL_FROM_ = "SELECT *\n" + "FROM\n" + "  ";
    String _WHERE_ = " WHERE\n" + "  ";
  }

  public static void pragmas(Statement stat) throws TSLEngineFatalException {
    try {
      String read_uncommitted = "read_uncommitted";
      stat.execute("PRAGMA " + read_uncommitted + " = ON" + "");
      ResultSet rs = stat.executeQuery("PRAGMA " + read_uncommitted + "");
      if (!rs.next() || rs.getBoolean(read_uncommitted) == false) {
        throw new TSLNotImplementedException(read_uncommitted + " support is required of the DBMS");
      }
    } catch (TSLNotImplementedException e) {
      throw new TSLEngineFatalException("Error setting up data base.", e);
    } catch (SQLException e) {
      throw new TSLEngineFatalException("Error setting up data base.", e);
    }
  }

  /**
   * Views go first because they select from the tables. Tables that reference others go before the
   * tables they reference, ending with TSL and TSLDownload. With foreign keys enforced, no
   * referenced table is dropped while a referencing table remains.
   */
  public static void dropTables(Statement stat) throws TSLEngineFatalException {
    executeUpdate(stat, OtherTSLView.DROP, null);
    executeUpdate(stat, DigitalIdContext.DROP, null);
    executeUpdate(stat, DigitalIdContextView.DROP, null);
    executeUpdate(stat, ServiceView.DROP, null);
    executeUpdate(stat, ServiceHistoryView.DROP, null);
    executeUpdate(stat, ServiceHistoryIntervals.DROP, null);
    executeUpdate(stat, TSLDownloadView.DROP, null);
    executeUpdate(stat, DigitalIdView.DROP, null);
    executeUpdate(stat, DigitalId.DROP, null);
    executeUpdate(stat, ServiceHistory.DROP, null);
    executeUpdate(stat, Service.DROP, null);
    executeUpdate(stat, ServiceProvider.DROP, null);
    executeUpdate(stat, OtherTSLPointer.DROP, null);
    executeUpdate(stat, ValidationError.DROP, null);
    executeUpdate(stat, ErrorsAndWarnings.DROP, null);
    executeUpdate(stat, TSL.DROP, null);
    executeUpdate(stat, TSLDownload.DROP, null);
  }

  /**
   * Referenced tables are created before the tables that reference them, and views after all
   * tables. Each view comes after the views it selects from: intervals, then ServiceHistoryView,
   * then ServiceView, then DigitalIdContextView. Under SQLite the plain CREATE TABLE fails if the
   * tables already exist; dropTables removes them first.
   */
  public static void createTables(Statement stat) throws TSLEngineFatalException {
    executeUpdate(stat, TSLDownload.CREATE, null);

    executeUpdate(stat, TSL.CREATE, null);
    executeUpdate(stat, TSL.INDEX, null);

    executeUpdate(stat, ServiceProvider.CREATE, null);

    executeUpdate(stat, Service.CREATE, null);
    executeUpdate(stat, Service.INDEX, null);

    executeUpdate(stat, ServiceHistory.CREATE, null);
    executeUpdate(stat, ServiceHistory.INDEX, null);

    executeUpdate(stat, OtherTSLPointer.CREATE, null);

    executeUpdate(stat, DigitalId.CREATE, null);
    executeUpdate(stat, DigitalId.INDEX1, null);
    executeUpdate(stat, DigitalId.INDEX2, null);
    executeUpdate(stat, DigitalId.INDEX3, null);

    executeUpdate(stat, ValidationError.CREATE, null);
    executeUpdate(stat, ValidationError.INDEX, null);

    executeUpdate(stat, ErrorsAndWarnings.CREATE, null);
    executeUpdate(stat, ErrorsAndWarnings.INDEX, null);

    executeUpdate(stat, TSLDownloadView.CREATE, null);

    executeUpdate(stat, DigitalIdView.CREATE, null);

    executeUpdate(stat, ServiceHistoryIntervals.CREATE, null);

    executeUpdate(stat, ServiceHistoryView.CREATE, null);

    executeUpdate(stat, ServiceView.CREATE, null);

    executeUpdate(stat, DigitalIdContextView.CREATE, null);

    executeUpdate(stat, OtherTSLView.CREATE, null);
  }

  /**
   * Returns the update count. The first back-off is 10 ms, growing 1 ms per busy retry. Other
   * errors are logged with the SQL, then either passed to context.throwException or, when context
   * is null, thrown as TSLEngineFatalException.
   */
  public static int executeUpdate(Statement statement, String sql, TSLContext context) throws TSLEngineFatalException {
    int i = 10;
    int rc = -1;
    while (true) {
      try {
        rc = statement.executeUpdate(sql);
        break;
      } catch (SQLException e) {
        if (dbms == DBMS.JAVADB &&
            (e.getSQLState().equals("X0Y32") ||
            e.getSQLState().equals("X0X05")
                || e.getSQLState().equals("42Y55"))) {
          if (context != null)
            context.throwException(e);
          else
            _l.warn(e.getMessage());
          // Under JavaDB these three SQL states are logged, or passed to context, and counted as
          // one affected row instead of failing.
          rc = 1;
          break;
        }

        if (dbms == DBMS.JAVADB && dbms.isBusyLocked(e)) {
          _l.warn(null, e);
          if (yield)
            Thread.yield();
          try {
            if (sleep)
              Thread.sleep(i++);
          } catch (InterruptedException e1) {
            throw new TSLEngineFatalException(e1);
          }
        } else if (dbms == DBMS.SQLite && dbms.isBusyLocked(e)) {
          _l.warn(null, e);
          try {
            if (sleep)
              Thread.sleep(i++);
          } catch (InterruptedException e1) {
            throw new TSLEngineFatalException(e1);
          }
        } else {
          _l.warn("\n" + sql + "\n" + e.getMessage());
          if (context != null) {
            context.throwException(e);
          } else {
            throw new TSLEngineFatalException(e);
          }
        }
      }
    }
    return rc;
  }

  /**
   * Five distinct monitors. Creating them with new String gives fresh objects that interning
   * cannot share with other code. Their texts, Lock 0 to Lock 4, appear in the lock diagnostics.
   */
  private static volatile Object lock[] = new Object[5];
  static {
    int i = -1;
    final String s = "Lock ";
    lock[0] = new String(s + ++i);
    lock[1] = new String(s + ++i);
    lock[2] = new String(s + ++i);
    lock[3] = new String(s + ++i);
    lock[4] = new String(s + ++i);
  }

  /**
   * Returns lock[0]. While PRINT_LOCKS is true, it first prints which of the five locks the thread
   * holds; printLocks returns true, so printing stays on.
   */
  public static Object getLock() {
    PRINT_LOCKS = PRINT_LOCKS ? printLocks(lock[4]) : false;
    return lock[0];
  }

  public static Object getLock1() {
    PRINT_LOCKS = PRINT_LOCKS ? printLocks(lock[4]) : false;
    return lock[1];
  }

  public static Object getLock2() {
    PRINT_LOCKS = PRINT_LOCKS ? printLocks(lock[4]) : false;
    return lock[2];
  }

  public static Object getLock3() {
    PRINT_LOCKS = PRINT_LOCKS ? printLocks(lock[4]) : false;
    return lock[3];
  }

  public static Object getLock4() {
    PRINT_LOCKS = PRINT_LOCKS ? printLocks(lock[4]) : false;
    return lock[4];
  }

  /**
   * False by default, so the getLock methods only return their monitor.
   */
  private static boolean PRINT_LOCKS = false;

  public static boolean printLocks(Object lk) {
    final Thread ct = Thread.currentThread();
    System.out.println(ct + " tests " + lk);
    for (int i = 0; i < lock.length; i++) {
      if (Thread.holdsLock(lock[i])) {
        System.out.println(ct + " holds " + lock[i]);
      }
    }
    System.out.flush();
    return true;
  }

  /**
   * Prints to standard error the index of each lock the current thread holds. It then prints every
   * live thread with the first stack frame whose text starts with iaik.
   */
  public static void checkLocks() {
    final Thread ct = Thread.currentThread();
    for (int i = 0; i < lock.length; i++) {
      if (Thread.holdsLock(lock[i])) {
        System.err.println(ct + " has lock " + i);
      }
    }
    Set<Map.Entry<Thread, StackTraceElement[]>> st = Thread.getAllStackTraces().entrySet();
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<Thread, StackTraceElement[]> threadAndTrace : st) {
      Thread key = threadAndTrace.getKey();
      sb.append(key);
      StackTraceElement[] traces = threadAndTrace.getValue();
      for (int i = 0; i < traces.length; i++) {
        String trace = traces[i].toString();
        if (trace.startsWith("iaik")) {
          sb.append(" at ");
          sb.append(traces[i]);
          sb.append(GeneralUtils.LB);
          break;
        }
      }
    }
    System.err.println(sb);
  }

  /**
   * Prints all thread dumps and ends the JVM with status 1 if the calling thread still holds any
   * of the five locks.
   */
  public static void checkLocksBeforeDiing() {
    final Thread ct = Thread.currentThread();
    for (int i = 0; i < lock.length; i++) {
      if (Thread.holdsLock(lock[i])) {
        System.err.println(GeneralUtils.dumpAllThreads());
        System.err.println(ct + " has not released a lock.");
        System.exit(1);
      }
    }
  }

  /**
   * All calls serialize on lock[0] while executing. A count other than one becomes
   * TSLTransactionFailedException. A retry happens only under SQLite busy or locked errors in a
   * multithreaded context, and only while continueWaitingForThreads returns true. JavaDB busy
   * errors sleep once and then fail.
   */
  public static int executeUpdate(PreparedStatement preparedStatement, TSLContext context) throws TSLTransactionFailedException, TSLEngineFatalException {
    boolean sqlMultithreaded = context != null ? context.isSqlMultithreaded() : false;
    boolean done = false;
    int rc = -1;
    int i = dbms.howLongToSleepOnBusyLock_;
    while (!done) {
      final Thread currentThread = Thread.currentThread();
      final int prio = currentThread.getPriority();
      try {
        synchronized (getLock()) {
          rc = preparedStatement.executeUpdate();
        }
        if (rc == 1) {
          done = true;
        } else {
          // TSLTransactionFailedException is not an SQLException, so it passes the catch below and
          // leaves the loop.
          throw new TSLTransactionFailedException("Multi-Threaded model does not work.");
        }
      } catch (SQLException e) {
        boolean tryagain = false;
        if (sqlMultithreaded) {
          // let's sleep a little and reset if we have more threads to finish.
          // either SQLITE_BUSY SQLITE_LOCKED["database is locked"]
          if (dbms == DBMS.SQLite && dbms.isBusyLocked(e)) {
            _l.warn(null, e);
            if (yield)
              Thread.yield();
            try {
              if (sleep)
                Thread.sleep(i++);
            } catch (InterruptedException e1) {
              throw new TSLEngineFatalException(e1);
            }
            tryagain = context.continueWaitingForThreads();
          }
          if (dbms == DBMS.JAVADB && dbms.isBusyLocked(e)) {
            _l.warn(null, e);
            if (yield)
              Thread.yield();
            try {
              if (sleep)
                Thread.sleep(i++);
            } catch (InterruptedException e1) {
              throw new TSLEngineFatalException(e1);
            }
          }
        }
        // Checked after any busy wait, so a constraint violation under SQLite always surfaces as
        // TSLConstraintFailedException rather than a retry.
        if (dbms == DBMS.SQLite && e.getMessage().contains("[SQLITE_CONSTRAINT]")) {
          throw new TSLConstraintFailedException(e);
        }
        _l.debug("tryagain " + tryagain);
        if (!tryagain) {
          throw new TSLTransactionFailedException(e);
        }
      } finally {
        // Restores the thread's priority as it was at the start of this attempt, whether the
        // attempt succeeded or threw.
        currentThread.setPriority(prio);
      }
    }
    return rc;
  }

  /**
   * Binds SQL NULL to every parameter using the type reported by the parameter metadata, then
   * clears the bindings. A statement with no parameters only has clearParameters called.
   */
  public static void resetPreparedStatement(PreparedStatement prepStmnt, TSLContext tslImportContext) throws SQLException {
    int parmcount = prepStmnt.getParameterMetaData().getParameterCount();

    ParameterMetaData pmd = prepStmnt.getParameterMetaData();
    for (int i = 1; i <= parmcount; ++i) {
      prepStmnt.setNull(i, pmd.getParameterType(i));
    }
    prepStmnt.clearParameters();
  }

}
