/*
 * Null-safe emptiness test over strings, arrays, collections, maps and Android sparse containers,
 * with isNotEmpty as its negation.
 */
package com.common.library.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils
{
  /**
   * Throws so that even reflective instantiation fails.
   */
  private EmptyUtils()
  {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }
  





  /**
   * Checks run in turn and any match returns true; null is empty, SparseLongArray is only checked
   * on API 18 and up, and any other non-null object counts as not empty. Example: an int[0] is
   * empty, as is an empty SparseIntArray.
   */
  public static boolean isEmpty2(Object object)
  {
    if (object == null)
      return true;
    if (((object instanceof String)) && (object.toString().length() == 0))
      return true;
    if ((object.getClass().isArray()) && (Array.getLength(object) == 0))
      return true;
    if (((object instanceof Collection)) && (((Collection)object).isEmpty()))
      return true;
    if (((object instanceof Map)) && (((Map)object).isEmpty()))
      return true;
    if ((object instanceof SparseArray)) {
      if (((SparseArray)object).size() == 0)
        return true;
    }
    if (((object instanceof SparseBooleanArray)) && 
      (((SparseBooleanArray)object).size() == 0))
      return true;
    if (((object instanceof SparseIntArray)) && 
      (((SparseIntArray)object).size() == 0))
      return true;
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && ((object instanceof SparseLongArray)) && 
      (((SparseLongArray)object).size() == 0))
      return true;
    return false;
  }
  






  public static boolean isNotEmpty(Object object)
  {
    return !isEmpty2(object);
  }
}
