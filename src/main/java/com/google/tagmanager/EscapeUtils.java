/*
 * Applies a value's escapings in list order, each step working on the previous step's result. Only
 * ESCAPE_URI changes anything, and only for string values. Non-string values and unsupported
 * escapings are logged and passed through unchanged. An escaped result keeps the original debug
 * info.
 */
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Utility class for utilities that involve escaping.
 */
@SuppressWarnings("javadoc")
class EscapeUtils {

  static ValueResult<TypeSystem.Value> applyEscapings(ValueResult<TypeSystem.Value> value,
      List<TypeSystem.Value.Escaping> escapings) {
    for (TypeSystem.Value.Escaping escaping : escapings) {
      value = applyEscaping(value, escaping);
    }
    return value;
  }

  static String urlEncode(String source) throws UnsupportedEncodingException {
    // URLEncoder encodes spaces as plus signs, so each plus sign is replaced with %20. For
    // example, "a b+c" encodes to "a+b%2Bc" and then becomes "a%20b%2Bc"; a literal plus sign is
    // already %2B and is left alone.
    return URLEncoder.encode(source, "UTF-8").replaceAll("\\+", "%20");
  }

  private static ValueResult<TypeSystem.Value> applyEscaping(
      ValueResult<TypeSystem.Value> value, TypeSystem.Value.Escaping escaping) {
    // Logs an error and returns the value unchanged.
    if (!isStringValue(value.getValue())) {
      Log.e("Escaping can only be applied to strings.");
    } else {
      switch (escaping) {
        case ESCAPE_URI:
          value = escapeUri(value);
          break;
        default:
          Log.e("Unsupported Value Escaping: " + escaping);
          break;
      }
    }
    return value;
  }

  private static ValueResult<TypeSystem.Value> escapeUri(
      ValueResult<TypeSystem.Value> value) {
    try {
      String escapedValue = urlEncode(value.getValue().getString());
      value = new ValueResult<TypeSystem.Value>(Types.objectToValue(
          escapedValue), value.getDebugInfo());
    } catch (UnsupportedEncodingException e) {
      // If the encoding is unavailable, the original value is returned after the error is logged.
      Log.e("Escape URI: unsupported encoding", e);
    }

    return value;
  }

  private static boolean isStringValue(TypeSystem.Value value) {
    // Both checks are needed: the declared type must be STRING and the string field must be
    // present.
    return value.hasType() && value.getType().equals(TypeSystem.Value.Type.STRING)
        && value.hasString();
  }
}
