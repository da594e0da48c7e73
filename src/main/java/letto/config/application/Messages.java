package letto.config.application;

/**
 * Nachrichten, die auf allen Screens angezeigt werden müssen
 */

public class Messages {
	/**
	 * Static, so it is shared by all sessions. It is null until assigned.
	 */
	public static String msgImages;
}
