/*
 * Prepares Android library archives and resources so that plain javac and Robolectric can use
 * them, driven by four path arguments. main reads the two class path lists, unpacks each AAR
 * through unpack, and collects res directories and manifest packages for aapt. aapt must run
 * before compileR, because it produces the R sources that compileR hashes and compiles. Stamp
 * files in the aar directory and in r-classes let repeat runs skip unpacking and recompiling. The
 * two class path files are written last, joining plain jars with the unpacked and compiled output
 * directories.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build prep, run by Maven (exec-maven-plugin) in generate-sources with the JDK alone:
 *   java tools/Prep.java BASEDIR TARGET RDIR APK
 * Maven puts no AAR on a class path, so this
 *  - unpacks each AAR of the main class path (target/aar/main-cp.txt) into target/aar/NAME and its
 *    classes.jar and libs/*.jar into target/classes; the test-only AARs (target/aar/test-cp.txt)
 *    into target/test-classes;
 *  - runs aapt once over src/main/res and every AAR's res, writing R sources (final ids) to RDIR and
 *    the resource apk APK (with src/main/assets) that Robolectric reads;
 *  - compiles the R sources into target/r-classes and writes target/compile-cp.txt (main) and
 *    target/test-cp.txt (main + tests) for compiling single files with javac.
 */
public class Prep {
    /**
     * aapt links against this with -I, and aapt() refuses to run when the file is absent.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        Path rDir = Paths.get(args[2]);
        Path apk = Paths.get(args[3]);
        Path aarDir = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");

        // Both list files must exist; a missing one throws here, before anything is unpacked.
        List<String> mainCp = readCp(aarDir.resolve("main-cp.txt"));
        List<String> testCp = readCp(aarDir.resolve("test-cp.txt"));

        List<String> mainJars = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String e : mainCp) {
            if (!e.endsWith(".aar")) {
                mainJars.add(e);
                continue;
            }
            Path dir = unpack(Paths.get(e), aarDir, classes);
            Path res = dir.resolve("res");
            // Only main AARs contribute resources, and a res tree with no regular file in it is
            // left out of the aapt call.
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // Duplicates are dropped so each package appears once in --extra-packages, in class
            // path order.
            if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
        }
        List<String> testJars = new ArrayList<>();
        for (String e : testCp) {
            // Entries already on the main list are skipped, so a shared AAR is unpacked only into
            // target/classes and a shared jar is not listed twice in test-cp.txt.
            if (mainCp.contains(e)) continue;
            if (e.endsWith(".aar")) unpack(Paths.get(e), aarDir, testClasses);
            else testJars.add(e);
        }

        aapt(base, rDir, apk, resDirs, packages);
        Path rClasses = target.resolve("r-classes");
        compileR(rDir, rClasses);

        // Order matters for javac lookup: main jars come first, then unpacked classes, then R
        // classes, with the test entries appended after all of them.
        List<String> cp = new ArrayList<>(mainJars);
        cp.add(classes.toString());
        cp.add(rClasses.toString());
        write(target.resolve("compile-cp.txt"), String.join(File.pathSeparator, cp));
        List<String> tcp = new ArrayList<>(cp);
        tcp.addAll(testJars);
        tcp.add(testClasses.toString());
        write(target.resolve("test-cp.txt"), String.join(File.pathSeparator, tcp));
        // The added one counts the app's own package, whose R class aapt writes from
        // src/main/AndroidManifest.xml.
        System.out.println("Prep: " + resDirs.size() + " AAR res dirs, R for " + (packages.size() + 1)
                + " packages, " + apk.getFileName() + ", compile-cp.txt, test-cp.txt");
    }

    static List<String> readCp(Path f) throws IOException {
        List<String> out = new ArrayList<>();
        // trim drops a trailing newline, and empty pieces are skipped, so with ':' as separator
        // "a.jar::b.aar\n" gives [a.jar, b.aar] and an empty file gives an empty list.
        for (String s : new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** Unzips the AAR into aarDir/NAME (once) and its jars' classes into classesOut. */
    static Path unpack(Path aar, Path aarDir, Path classesOut) throws IOException {
        // For example, ".../appcompat-1.0.aar" gives name "appcompat-1.0", unpacked into
        // aarDir/appcompat-1.0; two AARs with the same file name share one directory.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarDir.resolve(name);
        // The stamp is keyed by the output directory's name, such as "appcompat-1.0.done-classes",
        // and the skip also needs that output directory to exist, so deleting target/classes
        // forces a fresh unpack.
        Path stamp = aarDir.resolve(name + ".done-" + classesOut.getFileName());
        if (Files.exists(stamp) && Files.exists(classesOut)) return dir;
        unzip(Files.newInputStream(aar), dir);
        Files.createDirectories(classesOut);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path j : ds) jars.add(j);
            }
        }
        for (Path j : jars) unzipClasses(j, classesOut);
        // The stamp is written last, so a run that throws partway leaves no stamp and the next run
        // redoes the work.
        Files.write(stamp, new byte[0]);
        return dir;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside dir, for example through "..", are
                // skipped rather than written.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                // META-INF entries are not copied into the shared output directory; a class with
                // the same name in a later jar overwrites the earlier copy.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the raw text, allowing whitespace around '='; null from
        // a missing file or no match adds no package in main.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static void aapt(Path base, Path rDir, Path apk, List<Path> resDirs, List<String> packages)
            throws IOException, InterruptedException {
        if (!Files.exists(Paths.get(FRAMEWORK))) {
            throw new IllegalStateException("missing " + FRAMEWORK
                    + ": apt-get install aapt android-framework-res");
        }
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        // -m makes package directories under the -J directory, and -f overwrites an existing apk.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK));
        Path res = base.resolve("src/main/res");
        if (Files.isDirectory(res)) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // aapt takes the first match across -S directories from left to right, so the app's own
        // res, added first, takes precedence over AAR resources.
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.add("-J");
        cmd.add(rDir.toString());
        // Asks aapt for an extra R class per AAR package, joined with ':' as aapt expects.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.add("-F");
        cmd.add(apk.toString());
        // inheritIO sends aapt's output to this process's console, and waitFor blocks until aapt
        // exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
    }

    /** Compiles the R sources for compile-cp.txt; skipped when they did not change. */
    static void compileR(Path rDir, Path out) throws Exception {
        List<Path> sources = new ArrayList<>();
        // Sorting fixes the hashing order so the digest does not depend on the directory walk
        // order.
        try (java.util.stream.Stream<Path> s = Files.walk(rDir)) {
            s.filter(f -> f.toString().endsWith(".java")).sorted().forEach(sources::add);
        }
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path f : sources) md.update(Files.readAllBytes(f));
        // The hex form drops leading zeros; that is harmless because the same form is both written
        // and compared.
        String hash = new java.math.BigInteger(1, md.digest()).toString(16);
        Path stamp = out.resolve(".sources-hash");
        // An equal stored hash means the R sources are unchanged, so javac is skipped; removing
        // the output directory also removes the stamp and forces a compile.
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(hash)) {
            return;
        }
        Files.createDirectories(out);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> opts = new ArrayList<>(Arrays.asList("-nowarn", "-d", out.toString()));
        for (Path f : sources) opts.add(f.toString());
        // Null streams make javac use the standard streams; the stamp is written only after a zero
        // exit, so a failed compile is retried on the next run.
        int rc = javac.run(null, null, null, opts.toArray(new String[0]));
        if (rc != 0) throw new IllegalStateException("javac failed on the R sources");
        write(stamp, hash);
    }

    static void write(Path f, String s) throws IOException {
        // Creates missing parent directories and replaces any existing content.
        Files.createDirectories(f.getParent());
        Files.write(f, s.getBytes(StandardCharsets.UTF_8));
    }
}
