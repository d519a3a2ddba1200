package iaik.xml.crypto.tsl;

/**
 * The thread that runs one database task of a context.
 */
class SQLThread extends TSLThread {

	SQLThread(TSLThreadContext context, Scheduler.MyRunnable target) {
		super(context, target);
	}
}
