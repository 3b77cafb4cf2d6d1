// Build step run by Maven (generate-sources): unpacks the Android libraries (aar), compiles the app's and the
// libraries' resources with Debian's aapt and writes the R classes. Usage: java PrepareAndroid.java <basedir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs in three stages. It unpacks each aar once and copies its classes into the main or test
 * class directory, then runs aapt once over the app and main-library resources, then writes an R
 * class per library package from aapt's symbol table.
 */
public class PrepareAndroid {
    /**
     * Given to aapt with -I so the app's resources can refer to platform android: resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Colon-separated list for aapt's --extra-packages: aapt writes an R class for each with the
     * same ids. writeLibraryR also puts these in its done set so it never writes over them.
     */
    static final String EXTRA_PACKAGES = "br.com.lorvidor.lorvidor:unnamed:br.com.lorvidor.rd.android.scanner";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");
        Path unpacked = target.resolve("aar-unpacked");
        Path rDir = target.resolve("generated-sources/r");
        Path aapt = target.resolve("aapt");
        // The app's own res comes first. aapt gives the leftmost -S directory precedence, so app
        // resources win over library ones of the same name.
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        List<Path> libs = new ArrayList<>();
        // Test aars only add classes to test-classes. Their res and R are left out of aapt and
        // libs.
        for (String kind : new String[]{"main", "test"}) {
            // Created even when no aars exist, so later build steps find both directories.
            Path classes = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(classes);
            Path dir = aars.resolve(kind);
            if (!Files.isDirectory(dir)) continue;
            List<Path> list;
            // Sorted so the copy order is the same on every build. unzipClasses keeps the first
            // copy of a class, so an earlier aar wins on duplicates.
            try (Stream<Path> s = Files.list(dir)) { list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : list) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = unpacked.resolve(name);
                // The .done marker is written only after unzip and rewriteRes finish. An
                // interrupted unpack is redone in full on the next run; deleting the marker forces
                // a fresh unpack.
                if (!Files.exists(out.resolve(".done"))) {
                    unzip(aar, out);
                    Path res = out.resolve("res");
                    if (Files.isDirectory(res)) rewriteRes(res);
                    Files.writeString(out.resolve(".done"), "");
                }
                Path jar = out.resolve("classes.jar");
                // Runs on every build, even for cached aars. Files already in the class directory
                // are skipped, never replaced.
                if (Files.exists(jar)) unzipClasses(jar, classes);
                Path libDir = out.resolve("libs");
                if (Files.isDirectory(libDir)) try (Stream<Path> s = Files.list(libDir)) {
                    // The cast makes the stream usable in a for-each loop; jars bundled in the
                    // aar's libs folder are merged like classes.jar.
                    for (Path j : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".jar"))::iterator) unzipClasses(j, classes);
                }
                if (kind.equals("main")) {
                    if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
                    libs.add(out);
                }
            }
        }
        Files.createDirectories(rDir);
        Files.createDirectories(aapt);
        // -f overwrites existing output and -m puts R.java under package directories.
        // --auto-add-overlay lets later -S directories add new resources instead of failing.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        for (Path r : resDirs) if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path genAssets = target.resolve("generated-assets");
        // Holds municipios.tsv from MunicipiosIbge, which must run first; when the directory is
        // missing, the asset is simply not packaged.
        if (Files.isDirectory(genAssets)) { cmd.add("-A"); cmd.add(genAssets.toString()); }
        // R.txt in the aapt directory (from --output-text-symbols) is what writeLibraryR reads;
        // resources.ap_ is the compiled resource package.
        cmd.addAll(List.of("--extra-packages", EXTRA_PACKAGES, "-J", rDir.toString(),
                "--output-text-symbols", aapt.toString(), "-F", aapt.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before R.txt is read.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeLibraryR(aapt.resolve("R.txt"), libs, rDir);
        // Written into test-classes so tests find the manifest, the resource package and the
        // package name on their classpath.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + aapt.resolve("resources.ap_") + "\n"
                + "android_custom_package=br.com.lorvidor.jkbrasilia\n");
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = out.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                // ZipInputStream ends at the current entry's end, so only that entry's bytes are
                // copied. Existing files are replaced.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Kotlin finds top-level declarations through META-INF/*.kotlin_module.
                boolean module = e.getName().startsWith("META-INF/") && e.getName().endsWith(".kotlin_module");
                // Skips directories. kotlin_module files are always kept. Anything else is kept
                // only if it ends in .class and is outside META-INF, so class files under META-INF
                // are dropped.
                if (e.isDirectory() || !module && (!e.getName().endsWith(".class") || e.getName().startsWith("META-INF"))) continue;
                Path f = classes.resolve(e.getName()).normalize();
                if (Files.exists(f)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f);
            }
        }
    }

    /** aar res/ is written for aapt2; these rewrites keep its meaning for aapt v1. */
    static void rewriteRes(Path res) throws IOException {
        // Turns <id name="x"/> into <item type="id" name="x"/>.
        Pattern idTag = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
        // Removes format from an attr that names an android: attribute, so <attr
        // name="android:textColor" format="color"/> becomes <attr name="android:textColor"/>. The
        // second pattern does the same when format comes first.
        Pattern androidAttr = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
        Pattern androidAttr2 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String text = Files.readString(f);
            // The folder name picks the rule: values and qualified values-* folders get the
            // declaration rewrites, while layout, drawable and the rest get the reference rewrite.
            String dir = f.getParent().getFileName().toString();
            String t = text;
            if (dir.startsWith("values")) {
                t = idTag.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                t = androidAttr.matcher(t).replaceAll("$1");
                t = androidAttr2.matcher(t).replaceAll("<attr $1");
            } else {
                // "@id/x" becomes "@+id/x" so aapt v1 creates the id where it is first used. The
                // rewrite touches only quoted values that start exactly with @id/.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Only changed files are written back.
            if (!t.equals(text)) Files.writeString(f, t);
        }
    }

    /** R for each library package, with the values of the merged table. */
    static void writeLibraryR(Path merged, List<Path> libs, Path rDir) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(merged)) {
            // R.txt lines look like "int id foo 0x7f0b0001" or "int[] styleable Foo { 0x1, 0x2 }".
            // The limit of 4 keeps an array value, spaces included, in c[3].
            String[] c = line.split(" ", 4);
            if (c.length == 4) values.put(c[1] + "/" + c[2], c[3]);
        }
        // Seeded with the app package and the extra packages, whose R classes aapt already wrote.
        // A second library with the same package is skipped, so the first in libs wins.
        Set<String> done = new HashSet<>(Arrays.asList(("br.com.lorvidor.jkbrasilia:" + EXTRA_PACKAGES).split(":")));
        Pattern pkgAttr = Pattern.compile("package=\"([^\"]+)\"");
        for (Path lib : libs) {
            Path rTxt = lib.resolve("R.txt");
            Path manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            Matcher m = pkgAttr.matcher(Files.readString(manifest));
            // Uses the first package= attribute in the manifest.
            if (!m.find() || !done.add(m.group(1))) continue;
            String pkg = m.group(1);
            // TreeMap orders the inner classes by resource type name.
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String line : Files.readAllLines(rTxt)) {
                String[] c = line.split(" ", 4);
                if (c.length < 4) continue;
                String v = values.get(c[1] + "/" + c[2]);
                // Entries missing from the merged table are dropped, so each generated R holds
                // only what aapt actually compiled.
                if (v == null) continue;
                StringBuilder sb = classes.computeIfAbsent(c[1], k -> new StringBuilder());
                // Type and name come from the library's R.txt, value from the merged table. An
                // int[] value "{ 0x1, 0x2 }" becomes "new int[]{ 0x1, 0x2 }", and fields are
                // declared without final.
                sb.append("    public static ").append(c[0]).append(' ').append(c[2]).append(" = ")
                        .append(c[0].equals("int[]") ? "new int[]" + v : v).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : classes.entrySet())
                src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
            src.append("}\n");
            Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.toString());
        }
    }
}
