/*
 * Keeps four numeric settings under the JSON keys held in the static strings a to d, with defaults
 * 0, 1, 1024 and 3, and converts them to and from JSON text.
 */
package com.tencent.mid.b;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class a
{
  public static String a = "ts";
  public static String b = "times";
  public static String c = "mfreq";
  public static String d = "mdays";
  /**
   * Field to key: e is "ts", f is "times", g is "mfreq", h is "mdays"; the getters a(), b(), c()
   * and d() return h, e, f and g.
   */
  private long e = 0L;
  private int f = 1;
  private int g = 1024;
  private int h = 3;

  public a()
  {
  }

  public a(String json)
  {
    // Invalid text leaves every default; a key that is missing or JSON null keeps its default.
    if (Util.isStringValid(json))
    {
      try
      {
        JSONObject object = new JSONObject(json);
        if (!object.isNull(a))
          this.e = object.getLong(a);
        if (!object.isNull(c))
          this.g = object.getInt(c);
        if (!object.isNull(b))
          this.f = object.getInt(b);
        if (!object.isNull(d))
          this.h = object.getInt(d);
      }
      catch (JSONException ex)
      {
        // A bad value stops parsing, keeping the fields read so far and the defaults for the rest.
        Util.logWarn(ex);
      }
    }
  }

  public int a()
  {
    return this.h;
  }

  public void a(int days)
  {
    this.h = days;
  }

  public void a(long timestamp)
  {
    this.e = timestamp;
  }

  public long b()
  {
    return this.e;
  }

  public void b(int times)
  {
    this.f = times;
  }

  public int c()
  {
    return this.f;
  }

  public void c(int frequency)
  {
    this.g = frequency;
  }

  public int d()
  {
    return this.g;
  }

  @Override
  public String toString()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put(a, this.e);
      object.put(b, this.f);
      object.put(c, this.g);
      object.put(d, this.h);
    }
    catch (JSONException ex)
    {
      Util.logWarn(ex);
    }
    // object is always a JSONObject, so the instrumented toString branch is the one taken.
    return !(object instanceof JSONObject) ? object.toString()
            : JSONObjectInstrumentation.toString(object);
  }
}
