/*
 * Holds one shared Logger, a LoggerDefault at first; setLogger swaps it for all later getLogger
 * callers.
 */
package uk.co.senab.photoview.log;

public final class LogManager {
  private static Logger logger;
  static {
    logger = new LoggerDefault();
  }

  public static void setLogger(Logger logger) {
    LogManager.logger = logger;
  }

  public static Logger getLogger() {
    return logger;
  }
}
