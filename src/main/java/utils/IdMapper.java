package utils;

import java.math.BigDecimal;

/**
 * Writes a number or an id as text: numbers without exponent or trailing zeros (2500.0 gives
 * "2500", 0.25 gives "0.25"), anything else as it is.
 */
public class IdMapper {
    public static String toText(Object value) {
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(value);
    }
}
