import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Jetifier driver (the jetifier has no command line): rewrites every jar/aar of args[0] from
 *  android.support to androidx, into args[1] under the same names. Skipped when up to date. */
public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]), out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> files = new HashSet<>();
        for (File f : in.listFiles()) {
            File to = new File(out, f.getName());
            // Only inputs newer than their output are queued; a missing output reports
            // lastModified 0, so it is always rewritten.
            if (to.lastModified() < f.lastModified()) files.add(new FileMapping(f, to));
        }
        // Nothing changed since the last run, so the processor is never built.
        if (files.isEmpty()) return;
        Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true /* useFallbackIfTypeIsMissing: slider uses KeyEventCompat */, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        p.transform2(files, true, false);
    }
}
