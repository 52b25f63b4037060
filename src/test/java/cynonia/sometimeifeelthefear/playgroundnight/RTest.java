/*
 * Checks that each R field outside styleable has the ID aapt gives the same resource, by packaging
 * the manifest and resources into an APK, dumping its resource table, and searching the dump for
 * each field.
 */
package cynonia.sometimeifeelthefear.playgroundnight;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.regex.Pattern;
import org.junit.Test;

public class RTest {
    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Horizon 0 means no search limit, so this reads all merged output until the stream ends.
        String out = new Scanner(p.getInputStream()).findWithinHorizon("(?s).*", 0);
        // A nonzero exit fails the test and shows the output.
        assertTrue(out, p.waitFor() == 0);
        return out;
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        String apk = "target/playgroundnight.apk";
        run("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-F", apk);
        String dump = run("aapt", "dump", "resources", apk);
        for (Class<?> type : R.class.getClasses()) {
            for (Field f : type.getFields()) {
                if (type == R.styleable.class) continue;
                String line = String.format("resource 0x%08x %s:%s/%s:", f.getInt(null), R.class.getPackage().getName(),
                        type.getSimpleName(), f.getName().replace("_", "[._]"));
                assertTrue(line, Pattern.compile(line).matcher(dump).find());
            }
        }
    }
}
