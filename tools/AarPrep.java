// Single-file Java program (run with `java tools/AarPrep.java ...`, JDK 11+; no dependencies).
// Called by Maven (exec-maven-plugin, generate-sources). It:
//  1. reads the list of resolved .aar files written by `dependency:build-classpath -DincludeTypes=aar`
//  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes so that javac, kotlinc and
//     surefire see them (Maven itself never puts an AAR on a class path)
//  3. copies each AAR's res/ into target/aar/<name>/res and reads its package from AndroidManifest.xml
//  4. runs Debian's aapt once over src/main/res + all library res dirs, generating R.java for the app
//     package and for every library package (--extra-packages, non-final ids) plus target/resources.ap_
//  5. writes com/android/tools/test_config.properties into target/test-classes for Robolectric
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarPrep {
  /**
   * Options parsed from --key=value arguments. A repeated key keeps its last value.
   */
  static Map<String, String> opt = new HashMap<>();

  /**
   * Reads a required option, and fails the run naming it when the option is absent.
   */
  static String o(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k + "=...");
    return v;
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      // Only the first '=' separates key from value, so --res=a=b gives res -> a=b.
      if (!a.startsWith("--") || i < 0) throw new IllegalArgumentException("bad arg " + a);
      opt.put(a.substring(2, i), a.substring(i + 1));
    }
    Path aarList = Paths.get(o("aar-list"));
    Path work = Paths.get(o("work"));
    Path classes = Paths.get(o("classes"));
    Path gen = Paths.get(o("gen"));
    Path apk = Paths.get(o("apk"));
    Path manifest = Paths.get(o("manifest")).toAbsolutePath();
    Path appRes = Paths.get(o("res"));
    Path assets = Paths.get(o("assets")).toAbsolutePath();
    String appPackage = o("package");
    // patchRes deletes resource folders qualified for an API level above this one. The default is
    // 29.
    int maxApi = Integer.parseInt(opt.getOrDefault("max-api", "29"));

    // A missing list file means no AARs. The list is one line joined by the platform path
    // separator, and only entries ending in .aar are kept.
    String cp = Files.exists(aarList) ? new String(Files.readAllBytes(aarList), StandardCharsets.UTF_8).trim() : "";
    List<String> aars = new ArrayList<>();
    for (String p : cp.split(Pattern.quote(File.pathSeparator))) if (p.endsWith(".aar")) aars.add(p);

    Files.createDirectories(work);
    Files.createDirectories(classes);
    List<Path> resDirs = new ArrayList<>();
    // Ordered and without duplicates, so several AARs that share a package add it once and the
    // aapt command stays stable between runs.
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    int extracted = 0;
    for (String aarPath : aars) {
      File aar = new File(aarPath);
      // The file name without .aar names the work folder and both stamps, so lib.aar gives lib.
      String name = aar.getName().replaceFirst("\\.aar$", "");
      Path dir = work.resolve(name);
      Path stamp = dir.resolve(".stamp");
      Path classesStamp = classes.resolve("META-INF/aar-prep/" + name + ".stamp");
      // Path, size and modification time together identify the AAR, so a change in any of them
      // re-extracts it.
      String stampText = aar.getAbsolutePath() + "|" + aar.length() + "|" + aar.lastModified();
      // Both stamps must exist. The one inside the classes folder disappears when that folder is
      // cleaned, and the jars must then be unzipped again even if the extracted resources are
      // still there.
      boolean upToDate = Files.exists(stamp) && Files.exists(classesStamp)
          && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(stampText);
      if (!upToDate) {
        // The work folder is rebuilt from scratch so files from an older AAR don't linger. Classes
        // already unzipped are only overwritten, never removed.
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipFile zf = new ZipFile(aar)) {
          for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
            ZipEntry e = en.nextElement();
            String n = e.getName();
            if (e.isDirectory()) continue;
            // Jars are unzipped straight into the shared classes folder, so a later AAR overwrites
            // same-named classes from an earlier one.
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              try (InputStream in = zf.getInputStream(e)) { unzipJar(in, classes); }
            } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
              // An entry that normalizes outside the work folder, such as ../x, stops the run.
              Path out = dir.resolve(n).normalize();
              if (!out.startsWith(dir)) throw new IOException("bad entry " + n);
              Files.createDirectories(out.getParent());
              try (InputStream in = zf.getInputStream(e)) {
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
              }
            }
          }
        }
        // Patching happens before the stamp is written, so a run interrupted in between extracts
        // and patches again next time.
        if (Files.isDirectory(dir.resolve("res"))) patchRes(dir.resolve("res"), maxApi);
        Files.write(stamp, stampText.getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(classesStamp.getParent());
        Files.write(classesStamp, stampText.getBytes(StandardCharsets.UTF_8));
        extracted++;
      }
      Path res = dir.resolve("res");
      if (Files.isDirectory(res)) {
        // A library whose res folder is empty is left out of both the resource list and the
        // package list.
        try (var s = Files.list(res)) { if (s.findAny().isEmpty()) continue; }
        resDirs.add(res);
        Path mf = dir.resolve("AndroidManifest.xml");
        if (Files.exists(mf)) {
          // The first package attribute is taken from the raw manifest text. The app's own package
          // is skipped, since aapt already generates its R from the -M manifest.
          Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
              .matcher(new String(Files.readAllBytes(mf), StandardCharsets.UTF_8));
          if (m.find() && !m.group(1).equals(appPackage)) packages.add(m.group(1));
        }
      }
    }
    System.out.println("[aar-prep] " + aars.size() + " AARs (" + extracted + " extracted), "
        + resDirs.size() + " with resources");

    // ---- aapt ----
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    // With -m and -J aapt writes R.java sources into gen. -F writes the packaged resources,
    // --non-constant-id makes the ids non-final, and --auto-add-overlay lets later -S folders add
    // new resources as well as override existing ones.
    List<String> cmd = new ArrayList<>(List.of(o("aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--non-constant-id", "--no-version-vectors",
        "-M", manifest.toString(),
        "-I", o("framework"),
        "-J", gen.toString(),
        "-F", apk.toString()));
    if (opt.containsKey("min-sdk")) { cmd.add("--min-sdk-version"); cmd.add(opt.get("min-sdk")); }
    if (opt.containsKey("target-sdk")) { cmd.add("--target-sdk-version"); cmd.add(opt.get("target-sdk")); }
    // The app's folder is the first -S option, and aapt gives earlier folders precedence, so app
    // resources win over library ones.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    // The command is saved before aapt runs, so a failure can be rerun by hand.
    Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Stderr is merged into stdout, and the output is read fully before waitFor, so a large output
    // cannot fill the pipe and stall aapt.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(out);
      System.err.println("[aar-prep] aapt failed (exit " + rc + "); command in " + work.resolve("aapt-command.txt"));
      // The nonzero exit fails the Maven step.
      System.exit(1);
    }
    // R is compiled only after aapt has succeeded, so gen always holds the fresh sources at this
    // point.
    compileR(gen, classes);

    // ---- Robolectric: binary resources mode config ----
    Path cfg = Paths.get(o("test-config"));
    Files.createDirectories(cfg.getParent());
    // Absolute paths, so Robolectric finds the files from any working folder.
    String props = "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_merged_assets=" + assets + "\n"
        + "android_custom_package=" + appPackage + "\n";
    // Backslashes become slashes because a properties file treats a backslash as an escape, which
    // would mangle Windows paths.
    Files.write(cfg, props.replace("\\", "/").getBytes(StandardCharsets.UTF_8));
    System.out.println("[aar-prep] R.java for " + (packages.size() + 1) + " packages, " + apk);
  }

  // ---- make aapt2-era library resources digestible for Debian's aapt (v1) + API-29 framework-res ----
  static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)(?=-|$)");
  /**
   * A non-greedy match with DOTALL, so each macro's body ends at its own closing tag, even across
   * lines.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  /**
   * Rewrites the XML files of one freshly extracted res folder in place. The caller only calls it
   * right after extraction, so each copy is patched once.
   */
  static void patchRes(Path res, int maxApi) throws IOException {
    // 1. folders for API levels the API-29 framework-res cannot describe (values-v31, color-v31, ...):
    //    they reference android:color/system_* etc. Drop them; tests then see the pre-31 variants.
    try (var s = Files.list(res)) {
      for (Path d : (Iterable<Path>) s::iterator) {
        Matcher m = QUALIFIER_API.matcher(d.getFileName().toString());
        // For example, values-v31 gives 31 and is deleted when maxApi is 29. The lookahead
        // requires a dash or the end after the digits, so a qualifier such as -v21x is not taken
        // as an API level.
        if (m.find() && Integer.parseInt(m.group(1)) > maxApi) deleteTree(d);
      }
    }
    List<Path> xmls;
    try (var s = Files.walk(res)) {
      xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(java.util.stream.Collectors.toList());
    }
    // 2. <macro> (aapt2 only): collect, then inline every @macro/name reference
    Map<String, String> macros = new HashMap<>();
    for (Path f : xmls) {
      // Macros are collected from every values folder before any file is rewritten, so a reference
      // may sit in a different file from its definition.
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    for (Path f : xmls) {
      String x = Files.readString(f), y = x;
      if (!macros.isEmpty()) {
        // Once any macro exists, the definitions are stripped from every file, and their bodies
        // are inlined where they are referenced.
        y = MACRO.matcher(y).replaceAll("");
        // Up to five passes, so a macro whose body refers to another macro is expanded too. A
        // reference with no definition stays as written.
        for (int pass = 0; pass < 5 && y.contains("@macro/"); pass++) {
          Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(y);
          StringBuilder sb = new StringBuilder();
          while (m.find()) {
            String v = macros.get(m.group(1));
            // quoteReplacement keeps any $ or \ in a macro body literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
          }
          m.appendTail(sb);
          y = sb.toString();
        }
      }
      // 3. <id name="x"/> shorthand (aapt2) -> <item type="id" name="x"/>
      y = y.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
      // 4. android:lStar (API 31) is declared in androidx.core's ColorStateListItem styleable. Rename it to a
      //    private attr "android_lStar": the generated field R.styleable.ColorStateListItem_android_lStar,
      //    which core's classes read, still exists.
      y = y.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
      // 5. aapt (v1) treats a format= on an android: attr inside a styleable as a redefinition
      y = y.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:")
           .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
      // 6. <dimen>30%</dimen>: aapt (v1) only accepts fractions as <item type="dimen">
      y = y.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
      // 7. aapt (v1) needs "@+id/" where a layout/xml refers to an id declared later in the file
      if (!f.getParent().getFileName().toString().startsWith("values")) y = y.replace("=\"@id/", "=\"@+id/");
      // Only changed files are written back, so untouched files keep their timestamps.
      if (!y.equals(x)) Files.writeString(f, y);
    }
  }

  // The R sources (one per package, about 99 MB) are compiled here once, into the classes folder, and
  // only again when the app's R.java (which holds every id) changes: kotlinc and javac then read R
  // as classes instead of parsing it on every build.
  static void compileR(Path gen, Path classes) throws Exception {
    List<String> sources = new ArrayList<>();
    try (var s = Files.walk(gen)) {
      s.filter(f -> f.getFileName().toString().equals("R.java")).forEach(f -> sources.add(f.toString()));
    }
    // Sorted so javac gets the sources in a stable order.
    Collections.sort(sources);
    // The stamp is the number of R files plus the SHA-256 of the app package's R.java. For
    // example, 12 files give "12|" followed by the hex digest.
    byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(
        Files.readAllBytes(gen.resolve(o("package").replace('.', '/')).resolve("R.java")));
    String stampText = sources.size() + "|" + java.util.HexFormat.of().formatHex(digest);
    Path stamp = classes.resolve("META-INF/aar-prep/R.stamp");
    // An equal stamp skips compilation, and the R classes already in the classes folder are
    // reused.
    if (Files.exists(stamp) && Files.readString(stamp).equals(stampText)) return;
    // -proc:none turns off annotation processing, and -nowarn quiets warnings on these generated
    // sources.
    List<String> args = new ArrayList<>(List.of("-nowarn", "-proc:none", "-d", classes.toString()));
    args.addAll(sources);
    // Uses the JDK's in-process compiler, so the program must run on a JDK. The null streams mean
    // javac uses the standard console streams.
    int rc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
    if (rc != 0) throw new IOException("javac failed on the R sources (exit " + rc + ")");
    // The stamp is written only after a successful compile, so a failed run compiles again next
    // time.
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, stampText);
    System.out.println("[aar-prep] compiled " + sources.size() + " R classes");
  }

  static void unzipJar(InputStream in, Path dest) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      // All jars share one folder, so each jar's MANIFEST.MF and module-info.class are skipped
      // rather than left to overwrite one another.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
      Path out = dest.resolve(n).normalize();
      // An entry whose normalized path leaves dest, such as ../x.class, stops the run.
      if (!out.startsWith(dest.normalize())) throw new IOException("bad entry " + n);
      Files.createDirectories(out.getParent());
      // ZipInputStream reports the end of the stream at the end of the current entry, so
      // Files.copy reads exactly this entry's bytes.
      Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void deleteTree(Path p) throws IOException {
    // A missing path is a no-op.
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      // Reverse order puts children before their parents, so each folder is already empty when its
      // own delete comes.
      s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
  }
}
