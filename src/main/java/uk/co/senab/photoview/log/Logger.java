/*
 * Declares five logging methods, each taking a tag and message with an optional Throwable and
 * returning an int; LogManager hands out the implementation in use.
 */
package uk.co.senab.photoview.log;

public interface Logger {

  public int d(String tag, String msg);

  public int d(String tag, String msg, Throwable e);

  public int e(String tag, String msg);

  public int e(String tag, String msg, Throwable e);

  public int i(String tag, String msg);

  public int i(String tag, String msg, Throwable e);

  public int v(String tag, String msg);

  public int v(String tag, String msg, Throwable e);

  public int w(String tag, String msg);

  public int w(String tag, String msg, Throwable e);
}
