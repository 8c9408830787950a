/*
 * Offers two static helpers. One formats resource strings with numbers rendered by a US English
 * NumberFormat; the other converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits.
 */
package com.solraRel;

import android.content.res.Resources;

import java.text.NumberFormat;
import java.util.Locale;

public class Tools {


    static NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));

    public static String getString(Resources resources, int resourceId, Object... args) {
        if (args == null || args.length == 0)
            return resources.getString(resourceId, args);

        // Number arguments become strings, e.g. 1234567 becomes "1,234,567". The resource's
        // placeholders must therefore accept strings, such as %s; a %d would throw
        // IllegalFormatConversionException.
        Object[] newArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            newArgs[i] = args[i] instanceof Number ? numberFormat.format(args[i]) : args[i];
        }

        return resources.getString(resourceId, newArgs);
    }


    private static final String arabic = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";

    public static String arabicToDecimal(String arabicNumberString) {

        // The method first removes the "-Km/h" suffix. It then maps U+0660–U+0669 and
        // U+06F0–U+06F9 to '0'–'9' by offset, so U+06F5 gives '5'. Other characters pass through
        // unchanged, and a null input throws NullPointerException.
        if (arabicNumberString.contains("-Km/h"))
            arabicNumberString = arabicNumberString.replace("-Km/h", "");


        char[] c = new char[arabicNumberString.length()];
        for (int i = 0; i < arabicNumberString.length(); i++) {
            int unicode = arabicNumberString.charAt(i);
            if (unicode >= '\u0660' && unicode <= '\u0669') {
                c[i] = (char) (unicode - 0x0660 + '\u0030');
            } else if (unicode >= '\u06F0' && unicode <= '\u06F9') {
                c[i] = (char) (unicode - 0x06F0 + '\u0030');
            } else {
                c[i] = (char) unicode;
            }
        }
        return new String(c);
    }

}
