/*
 * Builds a key-to-text table on the first get and answers every later call from it: the resource
 * is read whole, decoded as UTF-8 and split at newlines, and each line whose first '=' is not its
 * first character gives a trimmed key and value.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The game's texts, read on first use from the key=value lines of /strings.txt. A "\n" in a
 * value stands for a line break.
 */
public final class StringTable {
    private static Hashtable table = null;
    
    /**
     * An unknown key gives the key itself.
     */
    public static String get(final String key) {
        if (table == null) {
            // The table is set before the read, so a failed read is never retried: lines read
            // before the failure stay, and every other key returns itself.
            table = new Hashtable();
            try {
                final InputStream in = StringTable.class.getResourceAsStream("/strings.txt");
                final ByteArrayOutputStream data = new ByteArrayOutputStream();
                for (int b = in.read(); b >= 0; b = in.read()) {
                    data.write(b);
                }
                in.close();
                int start = 0;
                // The added newline ends the last line, so a file without a final newline still
                // has its last line read.
                final String text = new String(data.toByteArray(), "UTF-8") + "\n";
                for (int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start = end + 1)) {
                    final String line = text.substring(start, end);
                    final int eq = line.indexOf('=');
                    if (eq > 0) {
                        table.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1).trim()));
                    }
                }
            }
            catch (Exception ex) {}
        }
        final String value = (String) table.get(key);
        return (value == null) ? key : value;
    }
    
    private static String unescape(String value) {
        for (int i = value.indexOf("\\n"); i >= 0; i = value.indexOf("\\n")) {
            value = value.substring(0, i) + "\n" + value.substring(i + 2);
        }
        return value;
    }
}
