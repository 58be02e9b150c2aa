import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** What the Android Gradle Plugin would do before javac, for a plain Maven build:
 *  unpacks the AARs (Maven's list + the jetified ones) into target/aars and their classes into target/classes,
 *  runs Debian's aapt (v1, API 29 framework) for R.java of com.soltevo and every library package and for
 *  the resource APK, and writes Robolectric's com/android/tools/test_config.properties.
 *  args: project dir, target dir, file listing the AARs (path-separated), folder of jetified jars/AARs. */
public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), target = Path.of(args[1]);
        Path classes = target.resolve("classes"), aars = target.resolve("aars"), libRes = target.resolve("aar-res");
        // aars and aar-res are rebuilt from scratch so a removed library leaves nothing behind;
        // classes is not cleared, and unzip overwrites into it.
        deleteTree(aars);
        deleteTree(libRes);
        List<File> inputs = new ArrayList<>();
        // The list file may end with a newline or be empty; trimming and skipping empty entries
        // keeps "" out of the inputs.
        for (String f : Files.readString(Path.of(args[2])).trim().split(File.pathSeparator))
            if (!f.isEmpty()) inputs.add(new File(f));
        inputs.addAll(Arrays.asList(new File(args[3]).listFiles()));
        for (File in : inputs) {
            // Plain jars only add classes; AARs are unpacked whole so their R.txt, res and
            // manifest can be read below.
            if (in.getName().endsWith(".jar")) { unzip(in, classes); continue; }
            Path dir = aars.resolve(in.getName().replaceAll("\\.aar$", ""));
            unzip(in, dir);
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar").toFile(), classes);
            File[] jars = dir.resolve("libs").toFile().listFiles();
            // listFiles gives null when the AAR has no libs folder.
            for (File jar : jars == null ? new File[0] : jars) unzip(jar, classes);
        }

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", target.resolve("generated-sources/r").toString(),
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));   // the first -S wins: the app's own res
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // Sets drop ids and packages declared by several libraries, and sorting keeps the
        // generated files stable.
        Set<String> packages = new TreeSet<>(), ids = new TreeSet<>();
        File[] libs = aars.toFile().listFiles();
        // Sorted so the order of -S folders, and with it which library's resource wins, is the
        // same on every run.
        Arrays.sort(libs);
        for (File lib : libs) {
            Path rTxt = lib.toPath().resolve("R.txt"), res = lib.toPath().resolve("res");
            // Libraries without an R.txt, or with an empty one, get no R class and no -S folder.
            if (!Files.exists(rTxt) || Files.size(rTxt) == 0) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(lib.toPath().resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
            for (String line : Files.readAllLines(rTxt))
                if (line.startsWith("int id ")) ids.add(line.split(" ")[2]);
            if (Files.isDirectory(res)) {
                Path copy = libRes.resolve(lib.getName());
                copyRes(res, copy);
                cmd.addAll(List.of("-S", copy.toString()));
            }
        }
        // ids that library layouts use before they declare them (material): declare all of R.txt's ids
        Path idsXml = libRes.resolve("_ids/values/ids.xml");
        Files.createDirectories(idsXml.getParent());
        StringBuilder sb = new StringBuilder("<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsXml, sb.append("</resources>\n"));
        // Packages are joined as "a.b:c.d" so aapt writes one R.java per library package besides
        // com.soltevo.
        cmd.addAll(List.of("-S", libRes.resolve("_ids").toString(), "--extra-packages", String.join(":", packages)));
        // Created before aapt runs so -J has a folder to write into.
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build and prints the whole command so it can be rerun by hand.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // Robolectric (binary resource mode) reads this from the test classpath
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.soltevo\n");
    }

    /** Copies an AAR's res folder, rewriting what aapt v1 rejects in current values files. */
    static void copyRes(Path from, Path to) throws IOException {
        try (var files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) { Files.createDirectories(dest); continue; }
                // Only files in values* folders are rewritten; everything else is copied byte for
                // byte.
                if (!f.getParent().getFileName().toString().startsWith("values")) { Files.copy(f, dest); continue; }
                String xml = Files.readString(f, StandardCharsets.UTF_8);
                // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
                xml = xml.replaceAll("<id\\s+(name=\"[^\"]*\")\\s*(/>|>\\s*</id>)", "<item type=\"id\" $1/>");
                // format= on an android: attr inside a declare-styleable: "already defined" for aapt v1
                Matcher m = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]*\"[^>]*>").matcher(xml);
                StringBuilder out = new StringBuilder();
                while (m.find())
                    m.appendReplacement(out, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                m.appendTail(out);
                Files.writeString(dest, out.toString(), StandardCharsets.UTF_8);
            }
        }
    }

    static void unzip(File zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // The manifests and signature files of the many archives are not merged into
                // classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path dest = to.resolve(e.getName()).normalize();
                Files.createDirectories(dest.getParent());
                // Later archives overwrite same-named entries from earlier ones.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var files = Files.walk(dir)) {
            // Reverse order lists children before their parent, so each directory is already empty
            // when it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
