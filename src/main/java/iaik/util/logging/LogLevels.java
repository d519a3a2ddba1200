package iaik.util.logging;

/**
 * The names of the log levels.
 */
public class LogLevels {

	/**
	 * The name of a level, all of equal width; the number itself for any other level.
	 * 
	 * @param level
	 *            the level
	 * @return its name
	 */
	public static String levelToString(int level) {
		switch (level) {
		case 50:
			return "DEBUG";
		case 60:
			return "INFO ";
		case 70:
			return "WARN ";
		case 80:
			return "ERROR";
		default:
			return String.valueOf(level);
		}
	}
}
