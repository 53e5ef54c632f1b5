import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: pins aapt's resource ids to the committed R.java.
 * Reads R.java and an `aapt dump resources` of an unpinned build, and writes a values file with a
 * public id for each R.java name that the app's or the AARs' res define (ids also declared, since an
 * id made only by a layout's @+id can't be public). Names nothing defines are left out.
 * Usage: java PublicXml.java R.java unpinned-dump.txt out/values/public.xml
 */
public class PublicXml {
    public static void main(String[] args) throws IOException {
        // type -> (name with '.' as '_') -> real name
        Map<String, Map<String, String>> defined = new HashMap<>();
        Matcher spec = Pattern.compile("spec resource 0x[0-9a-f]+ [^:]+:([a-z]+)/([^:]+):")
                .matcher(Files.readString(Path.of(args[1])));
        while (spec.find()) {
            defined.computeIfAbsent(spec.group(1), t -> new HashMap<>())
                    .putIfAbsent(spec.group(2).replace('.', '_'), spec.group(2));
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+) = (0x[0-9a-f]+);");
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            Matcher c = cls.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = field.matcher(line);
            if (type == null || !f.find()) {
                continue;
            }
            String name = defined.getOrDefault(type, Map.of()).get(f.group(1));
            if (name == null) {
                continue;
            }
            if (type.equals("id")) {
                out.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            }
            out.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                    .append("\" id=\"").append(f.group(2)).append("\"/>\n");
        }
        Files.createDirectories(Path.of(args[2]).getParent());
        Files.writeString(Path.of(args[2]), out.append("</resources>\n"));
    }
}
