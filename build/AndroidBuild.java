/*
 * Build step that pom.xml runs in generate-sources (maven-antrun-plugin), in place of the Android
 * Gradle plugin: puts the AARs' classes on the classpath, makes R.java and the resource package
 * with Debian's aapt, and writes the test_config.properties that Robolectric reads.
 * Arguments: framework-res.apk, then the main and the test AARs as comma-separated paths.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Work happens in one pass in main: the aapt arguments are collected while each AAR is unpacked,
 * aapt runs once to write R.java and resources.ap_, and the properties file is written last.
 */
public class AndroidBuild {
    private static final Path TARGET = Paths.get("target").toAbsolutePath();
    private static final Path MANIFEST = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
    private static final Path RES = Paths.get("src/main/res").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        // -f overwrites earlier outputs and -m puts R.java under package folders.
        // --auto-add-overlay lets resource folders added later bring in resources the project's
        // own res does not declare. The framework APK and the generated lStar APK go in as -I
        // includes, so their attributes resolve without being packaged.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", MANIFEST.toString(), "-I", args[0], "-I", lStarApk().toString(), "-S", RES.toString()));
        // Insertion order is kept, and a package shared by two AARs is listed once.
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : split(args, 1)) {
            Path dir = unpackAar(Paths.get(aar), TARGET.resolve("classes"));
            Path res = dir.resolve("res");
            // Values files are rewritten before the folder joins the command, so aapt only ever
            // reads the rewritten copies.
            if (Files.isDirectory(res)) {
                fixValues(res);
                command.addAll(Arrays.asList("-S", res.toString()));
            }
            Path rTxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt adds its manifest package. aapt then writes an
            // extra R class in that package for the library's own code.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        // Test AARs only add classes to target/test-classes; their resources never reach aapt.
        for (String aar : split(args, 2)) {
            unpackAar(Paths.get(aar), TARGET.resolve("test-classes"));
        }
        Path rDir = TARGET.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        command.addAll(Arrays.asList("-J", rDir.toString(), "-F", TARGET.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        // run throws when aapt exits non-zero, so the properties file is written only after a
        // successful package.
        run(command);

        // The file sits under test-classes so that it is on the test classpath at
        // com/android/tools/test_config.properties.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + MANIFEST + "\n"
                + "android_merged_resources=" + RES + "\n"
                + "android_merged_assets=" + TARGET.resolve("assets") + "\n"
                + "android_resource_apk=" + TARGET.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + manifestPackage(MANIFEST) + "\n");
    }

    /**
     * Returns an empty list when the argument is absent and drops blank parts, so "a.aar,,b.aar,"
     * yields [a.aar, b.aar].
     */
    private static List<String> split(String[] args, int index) {
        List<String> paths = new ArrayList<>();
        if (args.length > index) {
            for (String path : args[index].split(",")) {
                if (!path.isBlank()) paths.add(path);
            }
        }
        return paths;
    }

    /** Unzips the AAR under target/aars, and its classes.jar and libs/*.jar into classesDir. */
    private static Path unpackAar(Path aar, Path classesDir) throws IOException {
        // The folder is the file name minus a trailing .aar: core-1.0.aar unpacks to
        // target/aars/core-1.0. Two AARs with the same file name share one folder.
        Path dir = TARGET.resolve("aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) unzip(Files.newInputStream(jar), classesDir);
        }
        return dir;
    }

    private static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entries are normalized first, so one such as "../x" resolves outside dir and is
                // skipped. module-info.class is skipped at any depth.
                Path out = dir.resolve(entry.getName()).normalize();
                if (!out.startsWith(dir) || entry.getName().endsWith("module-info.class")) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parents are created for every file because an archive need not list its
                    // directory entries.
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites what aapt v1 rejects in the AARs' values: the id shorthand and formats on android: attrs. */
    private static void fixValues(Path res) throws IOException {
        // Only XML files whose parent folder name starts with values are touched, such as values/
        // or values-v21/.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(file, StandardCharsets.UTF_8);
                // For example, <id name="x"/> becomes <item type="id" name="x"/>, and <attr
                // name="android:textColor" format="color"/> loses its format. The third pattern
                // covers format written before name.
                String fixed = xml.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                if (!fixed.equals(xml)) Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /** API 29's framework-res lacks android:lStar; a second framework package declares it with its real id. */
    private static Path lStarApk() throws Exception {
        Path dir = TARGET.resolve("lstar");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources>\n"
                + "    <attr name=\"lStar\" format=\"float\"/>\n"
                + "    <public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n"
                + "</resources>\n");
        Path apk = dir.resolve("lstar.apk");
        // -x builds non-application resource ids, which lets the fixed public id be assigned in
        // this package.
        run(Arrays.asList("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    private static String manifestPackage(Path manifest) throws IOException {
        // A plain regex takes the first package="..." attribute anywhere in the file and throws
        // IOException when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    private static void run(List<String> command) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor. The child cannot block
        // on a full pipe, and the failure message carries everything aapt printed.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed:\n" + output);
        }
    }
}
