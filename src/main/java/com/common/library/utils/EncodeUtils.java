/*
 * Wraps URL encoding, Android Base64 and HTML escaping and parsing in static helpers, picking the
 * platform call by API level where it differs.
 */
package com.common.library.utils;

import android.os.Build;
import android.text.Html;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodeUtils
{
  private EncodeUtils()
  {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }
  






  public static String urlEncode(String input)
  {
    return urlEncode(input, "UTF-8");
  }
  

  /**
   * An unsupported charset name returns the input unchanged instead of throwing; URLEncoder writes
   * spaces as '+'.
   */
  public static String urlEncode(String input, String charsetName)
  {
    try
    {
      return URLEncoder.encode(input, charsetName);
    } catch (UnsupportedEncodingException e) {}
    return input;
  }
  






  public static String urlDecode(String input)
  {
    return urlDecode2(input, "UTF-8");
  }
  

  /**
   * Same fallback as urlEncode: an unsupported charset returns the input as given.
   */
  public static String urlDecode2(String input, String charsetName)
  {
    try
    {
      return URLDecoder.decode(input, charsetName);
    } catch (UnsupportedEncodingException e) {}
    return input;
  }
  






  public static byte[] encodeBase64(String input)
  {
    // getBytes() uses the platform default charset.
    return encodeBase64(input.getBytes());
  }
  






  public static byte[] encodeBase64(byte[] input)
  {
    // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
    return Base64.encode(input, 2);
  }
  






  public static String encodeBase64ToString(byte[] input)
  {
    return Base64.encodeToString(input, 2);
  }
  






  public static byte[] decodeBase64(String input)
  {
    // Flag 2 is NO_WRAP, matching the encoders; malformed input makes Base64.decode throw
    // IllegalArgumentException.
    return Base64.decode(input, 2);
  }
  






  public static byte[] decodeBase64(byte[] input)
  {
    return Base64.decode(input, 2);
  }
  





  public static byte[] encodeBase64UrlSafe(String input)
  {
    // Flag 8 is URL_SAFE, using - and _ in place of + and /; NO_WRAP is not set here, unlike the
    // other encoders.
    return Base64.encode(input.getBytes(), 8);
  }
  





  /**
   * API 16 and up use the platform escaper; older devices use the loop below, which escapes <, >
   * and & and turns each character outside printable ASCII into a decimal entity, e.g. é becomes
   * &#233;.
   */
  public static String escapeHtml(CharSequence cs)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      return Html.escapeHtml(cs);
    }
    StringBuilder out = new StringBuilder();
    int i = 0; for (int len = cs.length(); i < len; i++) {
      char c = cs.charAt(i);
      if (c == '<')
        out.append("&lt;");
      else if (c == '>')
        out.append("&gt;");
      else if (c == '&')
        out.append("&amp;");
      else if ((c >= Character.MIN_SURROGATE) && (c <= Character.MAX_SURROGATE)) {
        // only a high surrogate followed by a low surrogate is written out
        if (c < Character.MIN_LOW_SURROGATE) {
          if (i + 1 < len) {
            char d = cs.charAt(i + 1);
            if ((d >= Character.MIN_LOW_SURROGATE) && (d <= Character.MAX_LOW_SURROGATE)) {
              // Example: the pair D83D DE00 gives 0x1F600, written as "&#128512;". Unpaired
              // surrogates produce no output.
              int codepoint = Character.MIN_SUPPLEMENTARY_CODE_POINT + (c - Character.MIN_HIGH_SURROGATE << 10) + (d - Character.MIN_LOW_SURROGATE);
              
              out.append("&#");
              out.append(codepoint);
              out.append(";");
              i++; }
          }
        }
      }
      else { if ((c > '~') || (c < ' ')) {
          out.append("&#");
          out.append((int) c);
          out.append(";");
        }
        else if (c == ' ') {
          // A run of n spaces becomes n-1 "&nbsp;" followed by one plain space, so HTML keeps the
          // width.
          while ((i + 1 < len) && (cs.charAt(i + 1) == ' ')) {
            out.append("&nbsp;");
            i++;
          }
          out.append(' ');
        } else
          out.append(c);
      }
    }
    return out.toString();
  }
  






  public static CharSequence parseHtml(String html)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // FROM_HTML_MODE_LEGACY matches the one-argument form used on older versions.
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
    return Html.fromHtml(html);
  }
}
