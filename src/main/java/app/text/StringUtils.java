package app.text;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Provides useful methods to work with String.
 */
public class StringUtils {

  /**
   * Checks given char sequence is empty string (reference) or null.
   *
   * @param sequence char sequence which will be checked
   * @return  {@code true} if char sequence is empty or null
   */
  public static boolean isEmpty(CharSequence sequence) {
    return sequence == null || sequence.length() == 0;
  }

  /**
   * Checks whether given char sequences are empty string (reference) or null.
   *
   * @param sequences char sequences which will be checked
   * @return {@code true} if any sequence is empty String ("") or null
   */
  public static boolean isAnyEmpty(CharSequence... sequences) {
    // A null or zero-length array counts as having no empty element, so the result is false here.
    if (ArrayUtils.isEmpty(sequences)) {
      return false;
    }
    for (CharSequence sequence : sequences) {
      if (StringUtils.isEmpty(sequence)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks whether given char sequences are not empty.
   *
   * @param sequences char sequences which will be checked
   * @return {@code true} if all given char sequences are not empty
   */
  public static boolean isNoneEmpty(CharSequence... sequences) {
    // Because of the rule above, a call with no arguments returns true.
    return !StringUtils.isAnyEmpty(sequences);
  }
}
