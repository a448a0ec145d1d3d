/*
 * Forwards every Logger call unchanged to android.util.Log at the matching level (d, e, i, v, w),
 * with or without a Throwable, and returns the int that Log returns.
 */
package uk.co.senab.photoview.log;

import android.util.Log;

/**
 * The logger LogManager starts with: each call goes to android.util.Log at the same level.
 */
public class LoggerDefault implements Logger {

  /**
   * No tag filter or level check happens here, so whether a debug or verbose line appears is left
   * to android.util.Log and the device's log settings.
   */
  @Override
  public int d(String tag, String msg) {
    return Log.d(tag, msg);
  }

  @Override
  public int d(String tag, String msg, Throwable e) {
    return Log.d(tag, msg, e);
  }

  @Override
  public int e(String tag, String msg) {
    return Log.e(tag, msg);
  }

  @Override
  public int e(String tag, String msg, Throwable e) {
    return Log.e(tag, msg, e);
  }

  @Override
  public int i(String tag, String msg) {
    return Log.i(tag, msg);
  }

  @Override
  public int i(String tag, String msg, Throwable e) {
    return Log.i(tag, msg, e);
  }

  @Override
  public int v(String tag, String msg) {
    return Log.v(tag, msg);
  }

  @Override
  public int v(String tag, String msg, Throwable e) {
    return Log.v(tag, msg, e);
  }

  @Override
  public int w(String tag, String msg) {
    return Log.w(tag, msg);
  }

  @Override
  public int w(String tag, String msg, Throwable e) {
    return Log.w(tag, msg, e);
  }
}
