/*
 * Turns each unmarshalled trust-status-list element into a deferred database insert. The JAXB
 * unmarshaller calls afterUnmarshal for every finished object, which picks a process method by the
 * object's type. That method reads what it needs from the element at once and returns, or
 * schedules itself, a Scheduler.MyRunnable that later inserts one row. Child rows reference their
 * parent's generated key, so a child task first joins the starter of its parent element, reads
 * that parent's object id, inserts, and then stores its own key with setObjectId for its own
 * children. When the context reports nullRedundancies, data that goes into a column of its own is
 * cut out of the JAXB tree, so the serialized XML does not hold it twice.
 */
package iaik.xml.crypto.tsl;

import iaik.util.GeneralUtils;
import iaik.util.logging._l;
import iaik.utils.RFC2253NameParserException;
import iaik.xml.crypto.tsl.ex.TSLException;
import iaik.xml.crypto.tsl.ex.TSLExceptionB;
import iaik.xml.crypto.tsl.ex.TSLRuntimeException;
import iaik.xml.crypto.tsl.ex.TSLRuntimeWarning;
import iaik.xml.crypto.tsl.ex.TSLSecurityException;
import iaik.xml.crypto.tsl.ex.TSLThreadAbortRuntimeException;
import iaik.xml.crypto.tsl.ex.TSLTransactionFailedException;
import iaik.xml.crypto.tsl.gen.AdditionalInformationType;
import iaik.xml.crypto.tsl.gen.AnyType;
import iaik.xml.crypto.tsl.gen.DigitalIdentityListType;
import iaik.xml.crypto.tsl.gen.DigitalIdentityType;
import iaik.xml.crypto.tsl.gen.ExtensionsListType;
import iaik.xml.crypto.tsl.gen.MultiLangStringType;
import iaik.xml.crypto.tsl.gen.NextUpdateType;
import iaik.xml.crypto.tsl.gen.OtherTSLPointerType;
import iaik.xml.crypto.tsl.gen.OtherTSLPointersType;
import iaik.xml.crypto.tsl.gen.ServiceHistoryInstanceType;
import iaik.xml.crypto.tsl.gen.ServiceHistoryType;
import iaik.xml.crypto.tsl.gen.TSLSchemeInformationType;
import iaik.xml.crypto.tsl.gen.TSPInformationType;
import iaik.xml.crypto.tsl.gen.TSPServiceInformationType;
import iaik.xml.crypto.tsl.gen.TSPServiceType;
import iaik.xml.crypto.tsl.gen.TSPServicesListType;
import iaik.xml.crypto.tsl.gen.TSPType;
import iaik.xml.crypto.tsl.gen.TrustServiceProviderListType;
import iaik.xml.crypto.tsl.gen.TrustStatusListType;
import iaik.xml.crypto.xmldsig.gen.KeyValueType;

import java.security.cert.X509Certificate;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;
import org.xml.sax.Locator;

/**
 * One listener carries a single context, statement set and scheduler, so every TSL row it writes
 * shares the same download id and verified flag.
 */
public class TSLListener extends BaseClass.UnmarshallerListenerForParenting {

  private final TSLImportContext context_;
  /**
   * Null leaves the verified parameter of the TSL insert unbound; otherwise its boolean value is
   * written.
   */
  protected Boolean verified_;

  /**
   * Supplies the reused insert statements and the connection lock that every insert task
   * synchronizes on.
   */
  private final PreparedStatementSetExtended preparedStatementSet_;
  /**
   * Built from the context in the constructor and used for all queueing and starting of element
   * tasks.
   */
  private Scheduler scheduler_;

  TSLListener(TSLImportContext context, PreparedStatementSetExtended preparedStatementSet, Boolean verified) {
    context_ = context;
    preparedStatementSet_ = preparedStatementSet;
    verified_ = verified;
    scheduler_ = new Scheduler(context_);
  }

  @Override
  public void beforeUnmarshal(Object target, Object parent) {
    super.beforeUnmarshal(target, parent);
  }

  @Override
  public void afterUnmarshal(Object target, Object parent) {
    super.afterUnmarshal(target, parent);
    // Only BaseClass objects carry a starter, a parent and an object id, so any other unmarshalled
    // object is ignored.
    if (!(target instanceof BaseClass))
      return;
    BaseClass t = (BaseClass) target;

    // r is the insert task for this element and tDependsOn the starter of the element whose row
    // must exist first; both stay null for element types not handled here.
    Scheduler.MyRunnable r = null;
    Scheduler.Starter tDependsOn = null;
    try {
      if (t instanceof DigitalIdentityType) {
        // processDigitalIdentity queues its task itself under the owner's starter when it finds an
        // owner; r is then cleared so the generic queueing below adds nothing for this element.
        r = processDigitalIdentity((DigitalIdentityType) t);
        r = null;
      } else if (t instanceof TSPServiceInformationType) {
        final TSPServiceInformationType s = (TSPServiceInformationType) t;
        r = processService(s);
        // A service row needs the id of its provider's TSPInformation, which sits in a sibling
        // subtree under the same TSP, so the service depends on that provider's starter.
        tDependsOn = getTSP(s).getStarter(); //man muss auch nach den TSPInformationType aufrufen
      } else if (t instanceof ServiceHistoryInstanceType) {
        final ServiceHistoryInstanceType sh = (ServiceHistoryInstanceType) t;
        r = processServiceHistory(sh);
        // A history instance depends on the starter of its enclosing TSPServiceType, two levels
        // up.
        tDependsOn = getService(sh).getStarter(); //man muss auch nach den Service-Type aufrufen
      } else if (t instanceof TSPInformationType) {
        final TSPInformationType ti = (TSPInformationType) t;
        r = processServiceProvider(ti);
        // getTsl also runs the IS_TSL_ROOT security check, which is why TSLSecurityException is
        // caught below.
        tDependsOn = getTsl(ti, context_).getStarter(); //man muss auch nach dem Scheme aufrufen
      } else if (t instanceof OtherTSLPointerType) {
        final OtherTSLPointerType otp = (OtherTSLPointerType) t;
        r = processOtherTSLPointerType(otp);
        // A pointer depends on the scheme information, its grandparent, because its row holds the
        // TSL id.
        tDependsOn = getSchemeInformation(otp).getStarter(); //man muss auch nach dem Scheme aufrufen
      } else if (t instanceof TSLSchemeInformationType) {
        // Scheme information is the root of the chain: its row has no parent key, so nothing is
        // waited for.
        r = processSchmeInformation((TSLSchemeInformationType) t);
        tDependsOn = null;
      }
    } catch (TSLTransactionFailedException e) {
      // Failures while building a task go to the context; if throwException returns, r may still
      // be null and only the start below happens for this element.
      context_.throwException(e);
    } catch (TSLSecurityException e) {
      context_.throwException(e);
    }
    if (r != null) {
      // Queues the task under this element's own starter, so it runs once that starter is started.
      r = scheduler_.reschedule(t.getStarter(), r);
    }
    if (tDependsOn != null) {
      //we have to reschedule this element, as it will become a child, which cannot be run before its parent
      //is completed
      scheduler_.reschedule(t.getStarter(), tDependsOn);
    }
    //and now start the task for me, when all work stuff before me is done
    scheduler_.startTasks(t.getStarter());

  }

  /**
   * Captures dates, extensions and the history period from the scheme information during
   * unmarshalling and returns the task that inserts the TSL row. The row's generated key becomes
   * the object id that provider and pointer tasks join on.
   */
  protected Scheduler.MyRunnable processSchmeInformation(final TSLSchemeInformationType si)
          throws TSLTransactionFailedException {
    //get SchemeInformation
    //1. determine date
    final Date issueDate;
    // A missing ListIssueDateTime gives a NULL issue date. XMLGregorianCalendar goes through
    // GregorianCalendar and java.util.Date to epoch milliseconds, which java.sql.Date wraps
    // unchanged.
    final XMLGregorianCalendar lidt = si.getListIssueDateTime();
    if (lidt != null)
      issueDate = new Date(lidt.toGregorianCalendar().getTime().getTime());
    else
      issueDate = null;
    final NextUpdateType nupd = si.getNextUpdate();
    // Only the DateTime inside NextUpdate is tested for absence; an absent one gives a NULL
    // nextUpdate column.
    final XMLGregorianCalendar dt = nupd.getDateTime();
    final Date nextUpdate = dt == null ? null : new Date(dt.toGregorianCalendar().getTime().getTime());
    //2. get extension
    final ExtensionsListType sie = si.getSchemeExtensions();
    final JAXBElement<? extends BaseClass> sieAsJAXBelem;
    if (sie != null) {
      // The extension element is wrapped now, before it may be removed from the tree, and is
      // serialized only when the task runs.
      sieAsJAXBelem = sie.asJAXBElement();
      // With nullRedundancies the extensions are taken out, so the stored scheme information XML
      // does not repeat what goes into the tExt column.
      if (context_.nullRedundancies())
        si.setSchemeExtensions(null);
    } else
      sieAsJAXBelem = null;
    //3. pointers de TSLs
    if (context_.nullRedundancies())
      si.setPointersToOtherTSL(null);
    // Pointers to other TSLs are dropped above under nullRedundancies, since each OtherTSLPointer
    // gets its own row; the history period is kept in its string form.
    final String histPeriod = si.getHistoricalInformationPeriod().toString();
    return new Scheduler.MyRunnable() {
      @Override
      public void run() {
        super.run();
        String ext = null;
        if (sieAsJAXBelem != null)
          ext = TSLEngine.asString(sieAsJAXBelem, context_);
        // Serialized at run time, so the removals made above are already applied to si.
        String schemeInfo = TSLEngine.asString(TSLConstants.TSL_OF.createSchemeInformation(si), context_);
        //now access data base and store this information
        try {
          // All insert tasks synchronize on this connection lock because they share the statements
          // of preparedStatementSet_. In this class the DbTables lock is only taken inside it,
          // which keeps the lock order the same in every task.
          synchronized (preparedStatementSet_.getConnectionLock()) {
            // A non-null abort cause means another task already failed; this task stops before it
            // touches the shared statement.
            if (context_.getAbortThreads() != null)
              context_.throwException(new TSLThreadAbortRuntimeException(context_.getHint() + " exiting thread, caused by another error...", context_.getAbortThreads()));
            PreparedStatement insertIntoTSL = preparedStatementSet_.getInsertIntoTSL();
            // The statement is reused for every TSL row, so it is reset before the new parameters
            // are bound.
            context_.resetPreparedStatement(insertIntoTSL);


            // Parameter indexes come from the column enum: JDBC counts from 1 and ordinal() from
            // 0, so a column with ordinal 0 binds parameter 1.
            insertIntoTSL.setString(DbTables.TSL.C.seqNum.ordinal() + 1, si.getTSLSequenceNumber().toString());
            insertIntoTSL.setDate(DbTables.TSL.C.issueDate.ordinal() + 1, issueDate);
            insertIntoTSL.setDate(DbTables.TSL.C.nextUpdate.ordinal() + 1, nextUpdate);
            insertIntoTSL.setString(DbTables.TSL.C.histPeriod.ordinal() + 1, histPeriod);
            insertIntoTSL.setString(DbTables.TSL.C.territory.ordinal() + 1, si.getSchemeTerritory());
            insertIntoTSL.setString(DbTables.TSL.C.tExt.ordinal() + 1, ext);
            insertIntoTSL.setString(DbTables.TSL.C.tInfo.ordinal() + 1, schemeInfo);
            // The download id from the context links this TSL row to the download it came from.
            insertIntoTSL.setObject(DbTables.TSL.C.dldId.ordinal() + 1, context_.getDldId());
            // When verified_ is null the verified parameter is not bound here.
            if (verified_ != null)
              insertIntoTSL.setBoolean(DbTables.TSL.C.verified.ordinal() + 1, verified_.booleanValue());
            Number sid;
            // The DbTables lock spans the execute and getGeneratedKeys, so the key that is read
            // belongs to this insert.
            synchronized (DbTables.getLock()) {
              context_.executeUpdateSQL(insertIntoTSL);
              ResultSet rs = null;
              try {
                // retrieve the auto generated key(s).
                rs = insertIntoTSL.getGeneratedKeys();
                // The first generated key is the new row's id; with no key row the id becomes -1
                // (boxed as Integer), not null, so the null checks in child tasks do not stop on
                // it.
                sid = rs.next() ? (Number) rs.getObject(1) : -1;
                rs.next();
              } catch (SQLException e) {
                throw e;
              } finally {
                if (rs != null)
                  rs.close();
              }
            }

            // Storing the key on the element is what lets provider and pointer tasks read the TSL
            // id after joining this element's starter.
            si.setObjectId(sid);
          }
        } catch (SQLException e) {
          // SQL errors are wrapped with the element's source location; any other throwable goes to
          // the context unchanged.
          context_.throwException(new TSLTransactionFailedException("Error inserting into TSL.", e, si.sourceLocation()));
        } catch (Throwable e) {
          context_.throwException(e);
        }

      }

    };
  }

  /**
   * Serializes the provider's extensions right away and returns a one-shot task that, once the TSL
   * row exists, inserts the ServiceProvider row with the provider's XML, its source position and
   * the TSL id.
   */
  private Scheduler.MyRunnable processServiceProvider(final TSPInformationType serviceProvider) throws TSLTransactionFailedException {
    final ExtensionsListType sie = serviceProvider.getTSPInformationExtensions();
    String extTmp;
    if (sie != null) {
      extTmp = TSLEngine.asString(sie.asJAXBElement(), context_);
      // The extensions are already serialized into ext, so removing them here keeps them out of
      // the provider XML stored in spInfo.
      if (context_.nullRedundancies())
        serviceProvider.setTSPInformationExtensions(null);
    } else
      extTmp = null;

    final String ext = extTmp;
    return new Scheduler.MyRunnable() {
      // Guards against a second run, which would insert a duplicate provider row; a rerun prints a
      // message and a stack dump, then throws IllegalStateException.
      boolean done = false;

      @Override
      public void run() {
        super.run();
        if (done) {
          System.err.println("Cannot Run a second time");
          Thread.dumpStack();
          throw new IllegalStateException("Cannot Run a second time");
        }
        done = true;
        try {
          // Waits until the owning scheme information has its id. This happens before the
          // connection lock is taken, since the TSL task needs that same lock to finish its
          // insert.
          Number tslId = getTSLId(serviceProvider, context_);

          String info = TSLEngine.asString(TSLConstants.TSL_OF.createTSPInformation(serviceProvider),
                                           context_);

          synchronized (preparedStatementSet_.getConnectionLock()) {
            if (context_.getAbortThreads() != null)
              context_.throwException(new TSLThreadAbortRuntimeException(context_.getHint() + " exiting thread, caused by another error...", context_.getAbortThreads()));
            PreparedStatement insertIntoServiceProvider = preparedStatementSet_.getInsertIntoServiceProvider();
            context_.resetPreparedStatement(insertIntoServiceProvider);

            insertIntoServiceProvider.setString(DbTables.ServiceProvider.C.spExt.ordinal() + 1, ext);
            insertIntoServiceProvider.setString(DbTables.ServiceProvider.C.spInfo.ordinal() + 1, info);
            // Line and column come from the SAX Locator captured during unmarshalling and point
            // into the source document.
            insertIntoServiceProvider.setInt(DbTables.ServiceProvider.C.spLine.ordinal() + 1, serviceProvider.sourceLocation().getLineNumber());
            insertIntoServiceProvider.setInt(DbTables.ServiceProvider.C.spCh.ordinal() + 1, serviceProvider.sourceLocation().getColumnNumber());
            // The null test comes after the other bindings; its exception is caught by the
            // Throwable clause and reported through the context.
            if (tslId == null)
              throw new TSLTransactionFailedException("tslId must not be null");
            insertIntoServiceProvider.setObject(DbTables.ServiceProvider.C.tslId.ordinal() + 1, tslId);
            Number sid;
            synchronized (DbTables.getLock()) {
              context_.executeUpdateSQL(insertIntoServiceProvider);
              ResultSet rs = null;
              try {
                // retrieve the auto generated key(s).
                rs = insertIntoServiceProvider.getGeneratedKeys();
                sid = rs.next() ? (Number) rs.getObject(1) : -1;
                rs.next();
              } catch (SQLException e) {
                throw e;
              } finally {
                if (rs != null)
                  rs.close();
              }
            }

            // Services of this provider read this id after joining the provider's starter.
            serviceProvider.setObjectId(sid);
          }
        } catch (SQLException e) {
          context_.throwException(new TSLTransactionFailedException("Error inserting into ServiceProvider.", e, serviceProvider.sourceLocation()));
        } catch (Throwable e) {
          context_.throwException(e);
        }
      }
    };
  }

  /**
   * Prepares a history instance's extensions as bytes, its start date, and its compressed status
   * and service type, then returns the task that inserts the ServiceHistory row under the id of
   * the enclosing service.
   */
  private Scheduler.MyRunnable processServiceHistory(final ServiceHistoryInstanceType serviceHistoryInstance) throws TSLTransactionFailedException {
    final ExtensionsListType sie = serviceHistoryInstance.getServiceInformationExtensions();

    byte[] sieBytesTmp;
    if (sie != null) {
      // Extensions are stored as bytes in sExt rather than as XML text; with nullRedundancies they
      // are then removed from the instance.
      sieBytesTmp = context_.extension2Bytes(sie);
      if (context_.nullRedundancies())
        serviceHistoryInstance.setServiceInformationExtensions(null);
    } else
      sieBytesTmp = null;
    final byte[] sieBytes = sieBytesTmp;

    final XMLGregorianCalendar sst = serviceHistoryInstance.getStatusStartingTime();
    final Date startDate = sst == null ? null : new Date(sst.toGregorianCalendar().getTime().getTime());
    // Status and service type pass through the same context compress methods as for Service rows,
    // so both tables hold values in the same form.
    final String status = context_.compressStatus(serviceHistoryInstance.getServiceStatus());
    final String sType = context_.compressServiceType(serviceHistoryInstance.getServiceTypeIdentifier());
    return new Scheduler.MyRunnable() {

      @Override
      public void run() {
        super.run();
        try {
          // Waits on the current service information of the enclosing service, not on the history
          // element, then reads its id; this is done before the connection lock is taken.
          Number srvId = getSrvId(serviceHistoryInstance, context_);
          String info = TSLEngine.asString(TSLConstants.TSL_OF.createServiceHistoryInstance(serviceHistoryInstance), context_);
          synchronized (preparedStatementSet_.getConnectionLock()) {
            if (context_.getAbortThreads() != null)
              context_.throwException(new TSLThreadAbortRuntimeException(context_.getHint() + " exiting thread, caused by another error...", context_.getAbortThreads()));
            PreparedStatement insertIntoServiceHistory = preparedStatementSet_.getInsertIntoServiceHistory();
            context_.resetPreparedStatement(insertIntoServiceHistory);

            insertIntoServiceHistory.setDate(DbTables.ServiceHistory.C.startDate.ordinal() + 1, startDate);
            insertIntoServiceHistory.setString(DbTables.ServiceHistory.C.status.ordinal() + 1, status);
            insertIntoServiceHistory.setString(DbTables.ServiceHistory.C.sType.ordinal() + 1, sType);
            insertIntoServiceHistory.setBytes(DbTables.ServiceHistory.C.sExt.sOrdinal(), sieBytes);
            insertIntoServiceHistory.setString(DbTables.ServiceHistory.C.sInfo.ordinal() + 1, info);
            insertIntoServiceHistory.setInt(DbTables.ServiceHistory.C.sLine.ordinal() + 1, serviceHistoryInstance.sourceLocation().getLineNumber());
            insertIntoServiceHistory.setInt(DbTables.ServiceHistory.C.sCh.ordinal() + 1, serviceHistoryInstance.sourceLocation().getColumnNumber());
            // A null service id ends the insert with a transaction failure that the Throwable
            // clause hands to the context.
            if (srvId == null)
              throw new TSLTransactionFailedException("srvId must not be null");
            insertIntoServiceHistory.setObject(DbTables.ServiceHistory.C.sId.ordinal() + 1, srvId);
            Number sid;
            synchronized (DbTables.getLock()) {
              context_.executeUpdateSQL(insertIntoServiceHistory);
              ResultSet rs = null;
              try {
                // retrieve the auto generated key(s).
                rs = insertIntoServiceHistory.getGeneratedKeys();
                sid = rs.next() ? (Number) rs.getObject(1) : -1;
                rs.next();
              } catch (SQLException e) {
                throw e;
              } finally {
                if (rs != null)
                  rs.close();
              }
            }
            // Digital identities under this history instance join its starter and read this id for
            // their shId column.
            serviceHistoryInstance.setObjectId(sid);
          }
        } catch (SQLException e) {
          context_.throwException(new TSLTransactionFailedException("Error inserting into ServiceHistory.", e, serviceHistoryInstance.sourceLocation()));
        } catch (Throwable e) {
          context_.throwException(e);
        }
      }
    };

  }


  /**
   * Captures the service's extensions, type, status and start date at unmarshal time and returns
   * the task that inserts the Service row keyed to its provider.
   */
  private Scheduler.MyRunnable processService(final TSPServiceInformationType service) throws TSLTransactionFailedException {
    ExtensionsListType sie = service.getServiceInformationExtensions();
    final byte[] sieBytes = context_.extension2Bytes(sie);
    final String sType = context_.compressServiceType(service.getServiceTypeIdentifier());
    // Only wrapped here; the conversion to text is done inside the task.
    final JAXBElement<TSPServiceInformationType> info = TSLConstants.TSL_OF.createServiceInformation(service);

    final XMLGregorianCalendar sst = service.getStatusStartingTime();
    final Date startDate = sst == null ? null : new Date(sst.toGregorianCalendar().getTime().getTime());
    final String status = context_.compressStatus(service.getServiceStatus());

    return (new Scheduler.MyRunnable() {
      @Override
      public void run() {
        super.run();
        try {
          // Waits for the provider's TSPInformation row before the connection lock is taken, for
          // the same lock-order reason as in the provider task.
          Number tspId = getTSPId(service, context_);

          String infoS = TSLEngine.asString(info, context_);
          synchronized (preparedStatementSet_.getConnectionLock()) {
            if (context_.getAbortThreads() != null)
              context_.throwException(new TSLThreadAbortRuntimeException(context_.getHint() + " exiting thread, caused by another error...", context_.getAbortThreads()));
            PreparedStatement insertIntoService = preparedStatementSet_.getInsertIntoService();
            context_.resetPreparedStatement(insertIntoService);

            insertIntoService.setString(DbTables.Service.C.status.ordinal() + 1, status);
            insertIntoService.setDate(DbTables.Service.C.startDate.ordinal() + 1, startDate);
            insertIntoService.setString(DbTables.Service.C.sType.ordinal() + 1, sType);

            insertIntoService.setBytes(DbTables.Service.C.sExt.ordinal() + 1, sieBytes);
            insertIntoService.setString(DbTables.Service.C.sInfo.ordinal() + 1, infoS);
            insertIntoService.setInt(DbTables.Service.C.sLine.ordinal() + 1, service.sourceLocation().getLineNumber());
            insertIntoService.setInt(DbTables.Service.C.sCh.ordinal() + 1, service.sourceLocation().getColumnNumber());
            // Without a provider id the row cannot be linked, so the insert ends with a
            // transaction failure.
            if (tspId == null) {
              throw new TSLTransactionFailedException("tspId must not be null");
            }
            insertIntoService.setObject(DbTables.Service.C.spId.ordinal() + 1, tspId);
            Number sid;
            synchronized (DbTables.getLock()) {
              context_.executeUpdateSQL(insertIntoService);
              ResultSet rs = null;
              try {
                // retrieve the auto generated key(s).
                rs = insertIntoService.getGeneratedKeys();
                sid = rs.next() ? (Number) rs.getObject(1) : -1;
                rs.next();
              } catch (SQLException e) {
                throw e;
              } finally {
                if (rs != null)
                  rs.close();
              }
            }

            // Digital identities of this service join its starter and read this id for their sId
            // column.
            service.setObjectId(sid);
          }
        } catch (SQLException e) {
          context_.throwException(new TSLTransactionFailedException("Error inserting into Service.", e, service.sourceLocation()));
        } catch (NullPointerException e) {
          context_.throwException(new TSLTransactionFailedException("Error inserting into Service.", e, service.sourceLocation()));
        } catch (Throwable e) {
          context_.throwException(e);
        }
      }
    });

  }

  /**
   * Goes up two levels, from the history instance through ServiceHistoryType to the
   * TSPServiceType; a tree of a different shape throws ClassCastException.
   */
  private static TSPServiceType getService(ServiceHistoryInstanceType serviceHistoryInstance) {
    return (TSPServiceType) ((ServiceHistoryType) serviceHistoryInstance.getParent()).getParent();
  }

  /**
   * Returns the id of the service information of the enclosing service once its starter is joined.
   * ClassCastException and NullPointerException from an unexpected tree are handed to the context
   * together with this method, found through an anonymous class's enclosing method, and its
   * arguments; whatever the context returns is cast to Long.
   */
  private static Number getSrvId(final ServiceHistoryInstanceType serviceHistoryInstance, TSLContext context)
          throws TSLTransactionFailedException {
    try {
      TSPServiceInformationType si = getService(serviceHistoryInstance).getServiceInformation();
      si.getStarter().join(context);
      return si.getObjectId();
    } catch (ClassCastException e) {
      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{serviceHistoryInstance, context});
    } catch (NullPointerException e) {

      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{serviceHistoryInstance, context});
    }
  }

  /**
   * Climbs from the service information through TSPServiceType, TSPServicesListType and TSPType,
   * and returns that TSP's TSPInformation.
   */
  private static TSPInformationType getTSP(TSPServiceInformationType service) {
    return ((TSPType) ((TSPServicesListType) ((TSPServiceType) service.getParent()).getParent()).getParent()).getTSPInformation();
  }

  /**
   * Same join-then-read pattern as getSrvId, here for the provider that owns a service.
   */
  private static Number getTSPId(TSPServiceInformationType service,
                                 TSLContext context) throws TSLTransactionFailedException {
    try {

      TSPInformationType tsp = getTSP(service);
      tsp.getStarter().join(context);
      return tsp.getObjectId();
    } catch (ClassCastException e) {
      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{service, context});
    } catch (NullPointerException e) {

      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{service, context});
    }
  }

  /**
   * Climbs from the provider through TSPType and TrustServiceProviderListType to the
   * TrustStatusListType; that list must pass the IS_TSL_ROOT security check before its scheme
   * information is returned.
   */
  private static TSLSchemeInformationType getTsl(TSPInformationType serviceProvider,
                                                 TSLContext context) throws TSLSecurityException {
    TrustStatusListType tsl = (TrustStatusListType) ((TrustServiceProviderListType) ((TSPType) serviceProvider.getParent()).getParent()).getParent();
    context.securityCheck(TSLSecurityException.Type.IS_TSL_ROOT, tsl);
    return tsl.getSchemeInformation();
  }

  /**
   * Join-then-read for the TSL id of a provider; a failed security check leaves as
   * TSLSecurityException, while cast and null errors go to the context.
   */
  private Number getTSLId(TSPInformationType serviceProvider,
                          TSLContext context) throws TSLSecurityException, TSLTransactionFailedException {
    try {
      TSLSchemeInformationType tsl = getTsl(serviceProvider, context);
      tsl.getStarter().join(context);
      return tsl.getObjectId();
    } catch (ClassCastException e) {
      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{serviceProvider, context});
    } catch (NullPointerException e) {

      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{serviceProvider, context});
    }
  }

  /**
   * Runs during unmarshalling. It parses an X.509 certificate if present, files the raw bytes in
   * BinaryHashCache under the fingerprint, and derives the SKI, normalized subject DN and
   * validity. It then finds the element that owns this identity and queues an insert task under
   * that owner's starter, so the DigitalId row is written once the owner's row has its id.
   */
  private Scheduler.MyRunnable processDigitalIdentity(final DigitalIdentityType digitalId) {
    X509Certificate x509CertTmp = null;
    byte[] rawX509Cert = digitalId.getX509Certificate();
    byte[] certHashTmp = null;

    byte[] skiTmp = null;
    String x509SubjectNameTmp = null;
    Date notBeforeTmp = null;
    Date notAfterTmp = null;
    if (rawX509Cert != null) {
      // parseCertificate may give null; then no hash or derived fields are set and
      // sqlInsertDigitalId falls back to the other identity forms.
      x509CertTmp = context_.parseCertificate(rawX509Cert, digitalId);
      if (x509CertTmp != null) {
        certHashTmp = new byte[TSLConstants.CertHash.LENGTH];
        // A buffer of CertHash.LENGTH bytes is passed in, but the array returned by getFingerPrint
        // is the one kept.
        certHashTmp = context_.getFingerPrint(x509CertTmp, certHashTmp);
        // The raw bytes are cached before the certificate field of the tree is overwritten just
        // below.
        BinaryHashCache.add(certHashTmp, rawX509Cert, context_);
        // the certificate is replaced by its fingerprint; the raw bytes go to the hash cache
        digitalId.setX509Certificate(certHashTmp);

        skiTmp = context_.getSKI(x509CertTmp);
        x509SubjectNameTmp = context_.getNormalizedSubjectDN(x509CertTmp);
        // The validity dates keep the certificate's millisecond values, wrapped as java.sql.Date
        // for the DigitalId columns.
        notBeforeTmp = new Date(x509CertTmp.getNotBefore().getTime());
        notAfterTmp = new Date(x509CertTmp.getNotAfter().getTime());
      }
    }
    final byte[] sha = certHashTmp;
    final byte[] ski = skiTmp;
    final String x509SubjectName = x509SubjectNameTmp;
    final Date notBefore = notBeforeTmp;
    final Date notAfter = notAfterTmp;
    // dpp is the identity's grandparent and dppp its great-grandparent; which of them matches a
    // known type decides the owner and which parent column gets set.
    final BaseClass dpp = digitalId.getParent().getParent();
    final BaseClass dppp = dpp.getParent();

    // A pointer's identities sit one level deeper, in a DigitalIdentityListType inside its service
    // digital identities, so the great-grandparent is tested here and is checked before the
    // grandparent cases.
    if (dppp instanceof OtherTSLPointerType) {
      final OtherTSLPointerType tslPtr = (OtherTSLPointerType) dppp;
      Scheduler.MyRunnable r = new Scheduler.MyRunnable() {

        @Override
        public void run() {
          super.run();
          try {
            // Waits for the pointer's own row, whose key becomes the tPtrId column.
            tslPtr.getStarter().join(context_);
            final Number tslPtrId = tslPtr.getObjectId();
            if (tslPtrId == null)
              throw new TSLTransactionFailedException("tslPtr must not be null");

            // With nullRedundancies this identity is removed from each of the pointer's identity
            // lists, so the tree drops it once it has its own row.
            if (context_.nullRedundancies()) {
              List<DigitalIdentityListType> sdi = tslPtr.getServiceDigitalIdentities().getServiceDigitalIdentity();
              for (DigitalIdentityListType dIdL : sdi) {
                // indexOf compares with equals; -1 means this list does not hold the identity.
                int idx = dIdL.getDigitalId().indexOf(digitalId);
                if (idx != -1)
                  dIdL.getDigitalId().remove(idx);
              }
            }
            sqlInsertDigitalId(digitalId, sha, ski, x509SubjectName,
                               notBefore, notAfter, tslPtrId, null, null);
          } catch (Throwable e) {
            context_.throwException(e);
          }
        }
      };
      // The task is queued under the pointer's starter rather than the identity's, and the
      // identity's starter is rescheduled onto the pointer's; null tells afterUnmarshal that
      // nothing is left to queue.
      scheduler_.schedule(dppp.getStarter(), r);
      scheduler_.reschedule(digitalId.getStarter(), dppp.getStarter());
      return null;
    } else if (dpp instanceof TSPServiceInformationType) {
      final TSPServiceInformationType service = (TSPServiceInformationType) dpp;
      Scheduler.MyRunnable r = new Scheduler.MyRunnable() {

        @Override
        public void run() {
          super.run();
          try {
            service.getStarter().join(context_);
            final Number tspSrvId = service.getObjectId();
            if (tspSrvId == null)
              throw new TSLTransactionFailedException("tspSrvId must not be null");
            sqlInsertDigitalId(digitalId, sha, ski, x509SubjectName,
                               notBefore, notAfter, null, tspSrvId, null);
          } catch (Throwable e) {
            context_.throwException(e);
          }
        }
      };
      scheduler_.schedule(dpp.getStarter(), r);
      scheduler_.reschedule(digitalId.getStarter(), dpp.getStarter());
      return null;
    } else if (dpp instanceof ServiceHistoryInstanceType) {
      final ServiceHistoryInstanceType serviceHist = (ServiceHistoryInstanceType) dpp;
      Scheduler.MyRunnable r = new Scheduler.MyRunnable() {

        @Override
        public void run() {
          super.run();
          try {
            serviceHist.getStarter().join(context_);
            final Number tspSrvHistId = serviceHist.getObjectId();
            if (tspSrvHistId == null)
              throw new TSLTransactionFailedException("tspSrvHistId must not be null");
            sqlInsertDigitalId(digitalId, sha, ski, x509SubjectName,
                               notBefore, notAfter, null, null, tspSrvHistId);
          } catch (Throwable e) {
            context_.throwException(e);
          }
        }
      };
      scheduler_.schedule(dpp.getStarter(), r);
      scheduler_.reschedule(digitalId.getStarter(), dpp.getStarter());
      return null;
    } else {
      // No known owner: the returned task inserts with all three parent ids null.
      return new Scheduler.MyRunnable() {

        @Override
        public void run() {
          try {
            sqlInsertDigitalId(digitalId, sha, ski, x509SubjectName,
                               notBefore, notAfter, null, null, null);
          } catch (Throwable e) {
            context_.throwException(e);
          }
        }
      };
    }


  }

  /**
   * Chooses which identity form the row describes and inserts it. The first available form wins,
   * in this order: a parsed certificate (sha set), a subject name that yields a normalized DN, a
   * KeyValue (reported as not implemented), a raw SKI. The caller must have joined the owner
   * first, because the parent id is bound as given.
   */
  private void sqlInsertDigitalId(final DigitalIdentityType digitalId, byte[] sha, byte[] ski,
                                  String x509SubjectName, Date notBefore, Date notAfter,
                                  Number tslPtrId, Number tspSrvId, Number tspSrvHistId)
          throws TSLNotImplementedException,
          RFC2253NameParserException, TSLException, TSLTransactionFailedException {
    Object theId;
    // sha is non-null only when processDigitalIdentity parsed a certificate, and the certificate
    // field then already holds the hash rather than the certificate.
    if (sha != null)
      theId = digitalId.getX509Certificate();
    else {

      // Without a certificate the subject DN argument is replaced by the DN normalized from the
      // identity element itself.
      x509SubjectName = context_.getNormalizedDN(digitalId);
      if (x509SubjectName != null)
        theId = digitalId.getX509SubjectName();
      else {
        KeyValueType keyValTmp = digitalId.getKeyValue();
        if (keyValTmp != null) {
          theId = digitalId.getKeyValue();
          // throwException gets the not-implemented error; if it returns, the KeyValue stays as
          // theId and the insert goes on.
          context_.throwException(new TSLNotImplementedException("ds:KeyValue"));
        } else {
          byte[] rawSki = digitalId.getX509SKI();
          if (rawSki != null) {
            // The parsed SKI replaces the ski argument so the hex SKI column gets it.
            ski = context_.parseSKI(rawSki, digitalId).get();
            theId = digitalId.getX509SKI();
          } else {
            context_.throwException(new TSLNotImplementedException("DigitalId is not understood.", digitalId));
            theId = null;
          }
        }
      }
    }
    // An object id is set only by a completed insert, so a second insert for the same element is
    // refused.
    if (digitalId.getObjectId() != null)
      throw new TSLTransactionFailedException("Double processed DigitalIdentity", digitalId.sourceLocation());
    try {
      synchronized (preparedStatementSet_.getConnectionLock()) {
        if (context_.getAbortThreads() != null)
          context_.throwException(new TSLThreadAbortRuntimeException(context_.getHint() + " exiting thread, caused by another error...", context_.getAbortThreads()));
        PreparedStatement insertIntoDigitalId = preparedStatementSet_.getInsertIntoDigitalId();
        context_.resetPreparedStatement(insertIntoDigitalId);

        // dTyp records which field identified the row, taken from the local part of the XML
        // element name of the field holding theId.
        insertIntoDigitalId.setString(DbTables.DigitalId.C.dTyp.ordinal() + 1, digitalId.getElementNameOfField(theId).getLocalPart());
        insertIntoDigitalId.setInt(DbTables.DigitalId.C.dLine.ordinal() + 1, digitalId.sourceLocation().getLineNumber());
        insertIntoDigitalId.setInt(DbTables.DigitalId.C.dCh.ordinal() + 1, digitalId.sourceLocation().getColumnNumber());
        // Hash and SKI are stored as hexadecimal text.
        insertIntoDigitalId.setString(DbTables.DigitalId.C.hash.ordinal() + 1, GeneralUtils.toHexString(sha));
        insertIntoDigitalId.setString(DbTables.DigitalId.C.ski.ordinal() + 1, GeneralUtils.toHexString(ski));
        insertIntoDigitalId.setString(DbTables.DigitalId.C.subDN.ordinal() + 1, x509SubjectName);
        insertIntoDigitalId.setDate(DbTables.DigitalId.C.notBefore.ordinal() + 1, notBefore);
        insertIntoDigitalId.setDate(DbTables.DigitalId.C.notAfter.ordinal() + 1, notAfter);
        // Callers pass at most one of the three parent ids; the ones that are null are left
        // unbound.
        if (tslPtrId != null)
          insertIntoDigitalId.setObject(DbTables.DigitalId.C.tPtrId.ordinal() + 1, tslPtrId);
        if (tspSrvId != null)
          insertIntoDigitalId.setObject(DbTables.DigitalId.C.sId.ordinal() + 1, tspSrvId);
        if (tspSrvHistId != null)
          insertIntoDigitalId.setObject(DbTables.DigitalId.C.shId.ordinal() + 1, tspSrvHistId);
        Number sid;
        synchronized (DbTables.getLock()) {
          context_.executeUpdateSQL(insertIntoDigitalId);
          ResultSet rs = null;
          try {
            // retrieve the auto generated key(s).
            rs = insertIntoDigitalId.getGeneratedKeys();
            sid = rs.next() ? (Number) rs.getObject(1) : -1;
            rs.next();
          } catch (SQLException e) {
            throw e;
          } finally {
            if (rs != null)
              rs.close();
          }
        }
        // Setting the id here also arms the double-processing check above for this element.
        digitalId.setObjectId(sid);
      }
    } catch (SQLException e) {
      context_.throwException(new TSLTransactionFailedException("Error inserting into DigitalId.", e, digitalId.sourceLocation()));
    }
  }

  /**
   * Pulls TSLType, MimeType and SchemeTerritory out of the pointer's additional information,
   * optionally pruning them from the tree, and returns the task that inserts the OtherTSLPointer
   * row under the id of the enclosing scheme information.
   */
  private Scheduler.MyRunnable processOtherTSLPointerType(final OtherTSLPointerType otp) throws TSLTransactionFailedException {
    AdditionalInformationType addInfo = otp.getAdditionalInformation();
    String tslTypeTemp = null;
    String mimeTypeTemp = null;
    String schemeTerritoryTemp = null;
    JAXBElement<? extends BaseClass> addInfoAsJAXBElement;
    if (addInfo != null) {
      List<BaseClass> ai = addInfo.getTextualInformationOrOtherInformation();
      for (BaseClass a : ai) {
        if (a instanceof AnyType) {
          List<Object> oi = ((AnyType) a).getContent();
          // A ListIterator is used so that entries can be removed while the mixed content is
          // walked.
          for (ListIterator<Object> it = oi.listIterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o instanceof String) { //text in mixed content
              // Text between elements goes to the context; a null result under nullRedundancies
              // drops that text node.
              String text = context_.ignoredTextInMixedContent((String) o, a);
              if (text == null && context_.nullRedundancies())
                it.remove();
              continue;
            }
            if (o instanceof JAXBElement) {
              JAXBElement jbe = (JAXBElement) o;
              // Only String-valued elements are matched by name; JAXBElements of any other
              // declared type are passed over as they are.
              if (jbe.getDeclaredType() == String.class) {
                JAXBElement<String> jbeS = (JAXBElement<String>) o;
                if (TSLConstants.TSL_TYPE.equals(jbeS.getName())) {
                  // A repeated TSLType is reported as a warning through the context; if that
                  // returns, the later value wins, so for entries A then B the stored type is the
                  // compressed form of B.
                  if (tslTypeTemp != null)
                    context_.throwException(new TSLRuntimeWarning("Multiple TSLTypes " + tslTypeTemp + " and " + jbeS.getValue()));
                  tslTypeTemp = context_.compressTSLType(jbeS.getValue());
                  if (context_.nullRedundancies())
                    it.remove();
                } else if (TSLConstants.TSL_X_MIME.equals(jbeS.getName())) {
                  if (mimeTypeTemp != null)
                    context_.throwException(new TSLRuntimeWarning("Multiple MimeTypes " + mimeTypeTemp + " and " + jbeS.getValue()));
                  mimeTypeTemp = jbeS.getValue();
                  if (context_.nullRedundancies())
                    it.remove();
                } else if (TSLConstants.SCHEME_TERRITORY.equals(jbeS.getName())) {
                  if (schemeTerritoryTemp != null)
                    context_.throwException(new TSLRuntimeWarning("Multiple SchemeTerritory " + schemeTerritoryTemp + " and " + jbeS.getValue()));
                  schemeTerritoryTemp = jbeS.getValue();
                  if (context_.nullRedundancies())
                    it.remove();
                } else if (TSLConstants.SCHEME_TYPE_COMMUNITY_RULES.equals(jbeS.getName())) {
                  // Community rules are left in the content and get no column of their own.
                  continue;
                }
                else
                  context_.throwException(new TSLNotImplementedException("Unexpected content in wild card, " + o.getClass().getName(), o));
              }
            } else if (o instanceof Element) { //content of type tsl: ::Any
              // Raw DOM elements in the wild card are reported as not implemented.
              context_.throwException(new TSLNotImplementedException("Unexpected content in wild card, " + o.getClass().getName(), o));
            } else
              context_.throwException(new TSLNotImplementedException("Unexpected content in wild card, " + o.getClass().getName(), o));
          }

        } else if (a instanceof MultiLangStringType) {
          // Textual multi-language information and any other kinds are logged and left in place.
          _l.warn("Ignoring ", a);
        } else
          _l.warn("Ignoring", a);
      }
      // Wrapped after the loop, so the removals above are reflected in the addInfo text stored
      // later.
      addInfoAsJAXBElement = addInfo.asJAXBElement();
      if (context_.nullRedundancies())
        otp.setAdditionalInformation(null);
    } else
      addInfoAsJAXBElement = null;
    final String tslType = tslTypeTemp;
    final String mimeType = mimeTypeTemp;
    final String schemeTerritory = schemeTerritoryTemp;
    // Location and Locator are read now, outside the task, and captured by it.
    final String tslLoc = otp.getTSLLocation();
    final Locator sourceLocation = otp.sourceLocation();
    return new Scheduler.MyRunnable() {

      @Override
      public void run() {
        super.run();
        try {
          // Uses the static pointer overload, which joins the scheme information, before the
          // connection lock is taken.
          Number tslId = getTSLId(otp, context_);
          if (tslId == null) {
            throw new TSLTransactionFailedException("Error inserting into OtherTSLPointer. No TSL id in data base.");
          }

          synchronized (preparedStatementSet_.getConnectionLock()) {
            if (context_.getAbortThreads() != null)
              context_.throwException(new TSLThreadAbortRuntimeException(context_.getHint() + " exiting thread, caused by another error...", context_.getAbortThreads()));
            PreparedStatement insertIntoOtherTSLPointer = preparedStatementSet_.getInsertIntoOtherTSLPointer();
            context_.resetPreparedStatement(insertIntoOtherTSLPointer);
            insertIntoOtherTSLPointer.setString(DbTables.OtherTSLPointer.C.tslLoc.ordinal() + 1, tslLoc);
            if (addInfoAsJAXBElement != null) {
              String addInfoStr = TSLEngine.asString(addInfoAsJAXBElement, context_);
              insertIntoOtherTSLPointer.setString(DbTables.OtherTSLPointer.C.addInfo.ordinal() + 1, addInfoStr);
            }
            // Without a Locator the line and column parameters stay unbound.
            if (sourceLocation != null) {
              insertIntoOtherTSLPointer.setInt(DbTables.OtherTSLPointer.C.sLine.ordinal() + 1, sourceLocation.getLineNumber());
              insertIntoOtherTSLPointer.setInt(DbTables.OtherTSLPointer.C.sCh.ordinal() + 1, sourceLocation.getColumnNumber());
            }
            insertIntoOtherTSLPointer.setObject(DbTables.OtherTSLPointer.C.tslId.ordinal() + 1, tslId);

            // The optional values are bound only when they were found in the additional
            // information.
            if (tslType != null)
              insertIntoOtherTSLPointer.setString(DbTables.OtherTSLPointer.C.tslType.ordinal() + 1, tslType);
            if (mimeType != null)
              insertIntoOtherTSLPointer.setString(DbTables.OtherTSLPointer.C.mimeType.ordinal() + 1, mimeType);
            if (schemeTerritory != null)
              insertIntoOtherTSLPointer.setString(DbTables.OtherTSLPointer.C.schemeTerritory.ordinal() + 1, schemeTerritory);
            Number sid;
            synchronized (DbTables.getLock()) {
              context_.executeUpdateSQL(insertIntoOtherTSLPointer);
              ResultSet rs = null;
              try {
                // retrieve the auto generated key(s).
                rs = insertIntoOtherTSLPointer.getGeneratedKeys();
                sid = rs.next() ? (Number) rs.getObject(1) : -1;
                rs.next();
              } catch (SQLException e) {
                throw e;
              } finally {
                if (rs != null)
                  rs.close();
              }
            }

            otp.setObjectId(sid);
          }
        } catch (SQLException e) {
          // Only SQL errors, TSL runtime exceptions and TSLExceptionB are caught; any other
          // throwable leaves run() without passing through the context.
          context_.throwException(new TSLTransactionFailedException("Error inserting into OtherTSLPointer.", e));
        } catch (TSLRuntimeException e) {
          context_.throwException(e);
        } catch (TSLExceptionB e) {
          context_.throwException(e);
        }
      }
    };
  }

  /**
   * A pointer's parent is the OtherTSLPointersType, whose parent is the scheme information.
   */
  private static TSLSchemeInformationType getSchemeInformation(OtherTSLPointerType otherTSLPointer) {
    return (TSLSchemeInformationType) ((OtherTSLPointersType) otherTSLPointer.getParent()).getParent();
  }

  /**
   * Join-then-read for the TSL id of a pointer, with the same cast and null error handling as the
   * other id lookups.
   */
  private static Number getTSLId(OtherTSLPointerType otherTSLPointer,
                                 TSLContext context) throws TSLSecurityException, TSLTransactionFailedException {
    try {
      TSLSchemeInformationType si = getSchemeInformation(otherTSLPointer);
      si.getStarter().join(context);
      return si.getObjectId();
    } catch (ClassCastException e) {
      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{otherTSLPointer, context});
    } catch (NullPointerException e) {

      return (Long) context.throwException(e, new Object() {
      }.getClass().getEnclosingMethod(), null, new Object[]{otherTSLPointer, context});
    }
  }

}
