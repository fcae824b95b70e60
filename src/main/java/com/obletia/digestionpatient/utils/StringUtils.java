/*
 * Null-tolerant text helpers built around toText, which turns any object into a string. Null
 * becomes a default, streams and readers are read to the end through copy, and arrays and
 * collections are joined by joinNonBlank. The join, blank-test and comparison helpers all go
 * through toText, so null counts as an empty string throughout. The remaining methods cover MD5
 * hex digests, fixed-length splitting and $key template substitution.
 */
package com.obletia.digestionpatient.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StringUtils {
    /**
     * Copy buffer size: copy moves at most 4096 chars per read.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Negative values come out in two's complement: 255 gives "ff" and -1 gives "ffffffff".
     */
    public static String toHex(int value) {
        return Integer.toHexString(value);
    }

    public static <T> String joinWithLastSeparator(String separator, String lastSeparator, Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return "";
        }

        // extract first element
        Iterator<T> iter = collection.iterator();
        // The first element is always written, even when blank. Later blank elements are skipped
        // together with their separator.
        StringBuilder buf = new StringBuilder(toText(iter.next()));

        // append remaining non-blank elements
        int nbrIter = 1;
        while (iter.hasNext()) {
            Object element = iter.next();
            nbrIter++;
            if (isNotBlank(element)) {
                // nbrIter counts the elements passed so far, blank ones included, and is compared
                // with the full size. For example, [a, b, c] with ", " and " and " gives "a, b and c".
                buf.append(nbrIter == collection.size() ? lastSeparator : separator).append(toText(element));
            }
        }

        return buf.toString();
    }

    public static <T> String joinWithLastSeparator(String separator, String lastSeparator, T... substrings) {
        return joinWithLastSeparator(separator, lastSeparator, Arrays.asList(substrings));
    }

    public static <T> String joinNonBlank(String separator, Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return "";
        }

        // extract first element
        Iterator<T> iter = collection.iterator();
        // As in joinWithLastSeparator, the first element is kept even if blank, so [" ", a] joined
        // with "," gives " ,a". Elements are converted with toText, so nested collections are
        // joined recursively.
        StringBuilder buf = new StringBuilder(toText(iter.next()));

        // append remaining non-blank elements
        while (iter.hasNext()) {
            Object element = iter.next();
            if (isNotBlank(element)) {
                buf.append(separator).append(toText(element));
            }
        }

        return buf.toString();
    }

    public static <T> String joinNonBlank(String separator, T... substrings) {
        return joinNonBlank(separator, Arrays.asList(substrings));
    }

    /**
     * Formats each line with the value at its index and joins them with "\n"; a line whose value
     * is null is left out.
     */
    public static String formatLines(String[] formats, Object... values) {
        Collection<String> lines = new ArrayList<>();
        for (int i = 0; i < formats.length; i++) {
            // values must have at least as many entries as formats, or this throws
            // ArrayIndexOutOfBoundsException, and extra values are ignored. For example, formats
            // {"a=%s", "b=%s"} with values {1, null} gives "a=1".
            if (values[i] != null) {
                lines.add(String.format(formats[i], values[i]));
            }
        }
        return joinNonBlank("\n", lines);
    }

    public static String readStream(InputStream input) {
        StringWriter writer = new StringWriter();
        // Decodes with the platform default charset and reads to the end. The stream is not closed
        // here, so the caller still owns it.
        copyCount(new InputStreamReader(input), writer);
        return writer.toString();
    }

    public static String readReader(Reader input) {
        StringWriter writer = new StringWriter();
        copyCount(input, writer);
        return writer.toString();
    }

    public static int copyCount(Reader reader, Writer writer) {
        long count = copy(reader, writer);
        // The copy has already finished; -1 only signals that the count doesn't fit in an int.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copy(Reader reader, Writer writer) throws RuntimeException {
        try {
            char[] buffer = new char[BUFFER_SIZE];
            long count = 0;
            int n = 0;
            while (-1 != (n = reader.read(buffer))) {
                writer.write(buffer, 0, n);
                count += n;
            }
            return count;
        } catch (IOException ex) {
            // The IOException is wrapped in an unchecked exception, so callers such as toText need
            // no throws clause.
            throw new RuntimeException(ex);
        }
    }

    public static String toText(Object obj) {
        return toText(obj, "");
    }

    public static String toText(Object obj, String defaultText) {
        String text = defaultText;

        // toText() non-null object using type specific conversions
        // Note: beware of conversions in recursive methods
        if (obj != null) {
            // Streams and readers are consumed by conversion, so calling isBlank or equalsText on
            // one drains it. Object[] is tested before Collection, and primitive arrays such as
            // int[] fall through to toString.
            if (obj instanceof InputStream) {
                text = readStream((InputStream) obj);
            } else if (obj instanceof Reader) {
                text = readReader((Reader) obj);
            } else if (obj instanceof Object[]) {
                text = joinNonBlank(", ", (Object[]) obj);
            } else if (obj instanceof Collection<?>) {
                text = joinNonBlank(", ", (Collection<?>) obj);
            } else {
                text = obj.toString();
            }
        }

        // return text safely
        return text;
    }

    public static boolean isBlank(Object obj) {
        // trim drops leading and trailing characters up to the space character, so null, "" and "
        // " are all blank.
        return toText(obj).trim().length() == 0;
    }

    public static boolean isNotBlank(Object obj) {
        return toText(obj).trim().length() != 0;
    }

    public static String md5(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] hash = md5.digest(data.getBytes("UTF-8"));

            // Create Hex String
            StringBuilder buf = new StringBuilder();
            for (byte b : hash) {
                // Integer.toHexString sign-extends bytes. For example, 0x05 gives "5", padded to
                // "05", and -128 gives "ffffff80", of which only "80" is kept. Each of the 16
                // bytes thus yields two lowercase digits, 32 in all.
                String hex = Integer.toHexString(b);
                if (hex.length() == 1) {
                    buf.append('0').append(hex.charAt(hex.length() - 1));
                } else {
                    buf.append(hex.substring(hex.length() - 2));
                }
            }

            return buf.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String capitalize(String str) {
        // null becomes "", and case conversion uses the default locale.
        String s = toText(str);
        if (s.length() >= 2) {
            s = s.substring(0, 1).toUpperCase() + s.substring(1);
        } else if (s.length() >= 1) {
            s = s.toUpperCase();
        }
        return s;
    }

    public static boolean equalsText(Object o1, Object o2) {
        String s1 = toText(o1);
        String s2 = toText(o2);
        // null and "" compare equal, because both become "".
        return s1.equals(s2);
    }

    public static boolean equalsIgnoreCase(Object o1, Object o2) {
        String s1 = toText(o1);
        String s2 = toText(o2);
        return s1.toLowerCase().equals(s2.toLowerCase());
    }

    public static String[] split(String text, int partLength) {
        // Whitespace-only text yields an empty array, just as null does.
        if (isBlank(text) || partLength == 0) {
            return new String[0];
        }
        int len = text.length();
        // Ceiling division gives the piece count: length 10 with partLength 4 gives 3 pieces,
        // "abcd", "efgh" and "ij". Only the last piece may be shorter.
        String[] arr = new String[(len - 1) / partLength + 1];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = text.substring(i * partLength, ((i * partLength + partLength) < len) ? (i * partLength + partLength) : len);
        }
        return arr;
    }

    public static String replaceKeys(String text, Map<String, String> keyMapping) {
        for (String key : keyMapping.keySet()) {
            String param_placeholder = "$" + key;
            // Replaces every literal occurrence of "$key". The map's iteration order decides which
            // key is replaced first, which matters when one key is a prefix of another, such as
            // "$id" and "$idx".
            text = text.replace(param_placeholder, keyMapping.get(key));
        }
        return text;
    }

    public static String formatTemplate(String template, Object... parameters) {
        if (parameters.length % 2 != 0) {
            throw new InvalidParameterException("You must include one value for each parameter");
        }

        // init key mapping
        HashMap<String, String> hash = new HashMap<String, String>(parameters.length / 2);
        // Arguments alternate key and value, so formatTemplate("Hi $name", "name", "Ann") gives
        // "Hi Ann". A repeated key keeps its last value.
        for (int index = 0; index < parameters.length; index += 2) {
            String key = toText(parameters[index]);
            String value = toText(parameters[index + 1]);
            hash.put(key, value);
        }

        // replace and return
        return replaceKeys(template, hash);
    }

}
