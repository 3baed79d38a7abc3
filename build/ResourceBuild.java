/*
 * Builds the resource side of an Android app in one run: main unpacks the main and test AARs, runs
 * aapt package over the app res plus the patched library res, then writes a Java R source per
 * library package from that library's R.txt, using the ids aapt gave the app. State passes through
 * the static target path and through files: unpack fills the res list and the R.txt map, aapt
 * writes target/R.txt, and writeLibraryRClasses reads it, so aapt must succeed first. Unpacked
 * AARs stay under target/aar and are reused on later runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The resource step of the Maven build (run by exec-maven-plugin as a single-file Java program):
 * unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into
 * target/classes or target/test-classes, their res into target/aar-res with the changes Debian's
 * aapt 1 needs), runs aapt over src/main/res and the libraries' res, and writes the library R classes
 * from each AAR's R.txt with the app's final ids. Arguments: the target folder, framework-res.apk.
 */
public class ResourceBuild {
  /**
   * Absolute build folder, set first in main; unpack and writeLibraryRClasses resolve their paths
   * against it, so neither works before main assigns it.
   */
  static Path target;

  public static void main(String[] args) throws Exception {
    target = Paths.get(args[0]).toAbsolutePath();
    String framework = args[1];
    List<Path> resDirs = new ArrayList<>();
    // Keyed package|aarName so two AARs sharing a package both keep their R.txt; the TreeMap keeps
    // the generated output in a stable order.
    Map<String, Path> libraryRTxt = new TreeMap<>();
    unpack(target.resolve("aars/main"), target.resolve("classes"), resDirs, libraryRTxt);
    // Test AARs contribute classes only: their res folders and R.txt files go into throwaway
    // collections and never reach aapt.
    unpack(target.resolve("aars/test"), target.resolve("test-classes"), new ArrayList<>(), new TreeMap<>());

    Path gen = target.resolve("generated-sources/r");
    // Emptied first because writeLibraryRClasses skips any R.java that already exists; a library R
    // left from an earlier run would otherwise survive, while after this only the R that aapt
    // writes can be present.
    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-A", "src/main/assets"));
    for (Path dir : resDirs) {
      cmd.add("-S");
      cmd.add(dir.toString());
    }
    // --output-text-symbols makes aapt write target/R.txt, the source of the final ids in
    // writeLibraryRClasses; -F writes the packaged resources to resources.ap_.
    cmd.addAll(List.of("-I", framework, "-J", gen.toString(), "-F",
        target.resolve("resources.ap_").toString(), "--output-text-symbols", target.toString()));
    // inheritIO sends aapt's messages to the build console; a nonzero exit aborts before any
    // library R class or the test properties are written.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) {
      throw new IllegalStateException("aapt failed");
    }
    writeLibraryRClasses(gen, libraryRTxt);

    // Records the absolute path of resources.ap_ under android_resource_apk in a properties file
    // on the test classpath.
    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n");
    Files.createDirectories(target.resolve("tmp")); // java.io.tmpdir of the tests
  }

  /** Unpacks each AAR once; a stamp file marks the ones done. */
  static void unpack(Path aars, Path classes, List<Path> resDirs, Map<String, Path> rTxt)
      throws IOException {
    if (!Files.isDirectory(aars)) {
      return;
    }
    Files.createDirectories(classes);
    List<Path> files;
    try (Stream<Path> s = Files.list(aars)) {
      // Sorted so AARs unpack in name order; when two contain the same class file, the later name
      // overwrites the earlier copy in classes.
      files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path aar : files) {
      // Only a trailing .aar is stripped: core-1.9.0.aar unpacks to target/aar/core-1.9.0.
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path out = target.resolve("aar").resolve(name);
      Path stamp = out.resolve(".done");
      // The stamp is written last, so an unpack cut short leaves no stamp and is wiped and redone
      // on the next run.
      if (!Files.exists(stamp)) {
        deleteTree(out);
        Files.createDirectories(out);
        unzip(Files.newInputStream(aar), out, e -> true);
        fixResources(out.resolve("res"), name);
        Files.writeString(stamp, "");
      }
      // Classes go to the output folder every run (mvn clean or not).
      for (Path jar : jars(out)) {
        // Skips META-INF except .kotlin_module files, which the Kotlin compiler reads from the
        // classpath to find a library's top-level declarations.
        unzip(Files.newInputStream(jar), classes,
            e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module"));
      }
      Path res = out.resolve("res");
      // A res folder left empty, for example after fixResources deleted all of its qualifier
      // folders, is not passed to aapt.
      if (Files.isDirectory(res) && !list(res).isEmpty()) {
        resDirs.add(res);
      }
      Path r = out.resolve("R.txt");
      Path manifest = out.resolve("AndroidManifest.xml");
      // Only AARs with a non-empty R.txt and a package attribute in their manifest get an R class;
      // the first package= match names the package.
      if (Files.exists(r) && Files.size(r) > 0 && Files.exists(manifest)) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (m.find()) {
          rTxt.put(m.group(1) + "|" + name, r);
        }
      }
    }
  }

  static List<Path> jars(Path out) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(out.resolve("classes.jar"))) {
      jars.add(out.resolve("classes.jar"));
    }
    Path libs = out.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    return jars;
  }

  interface NameFilter {
    boolean accept(String name);
  }

  static void unzip(InputStream in, Path dir, NameFilter filter) throws IOException {
    try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
      ZipEntry e;
      while ((e = zip.getNextEntry()) != null) {
        if (e.isDirectory() || !filter.accept(e.getName())) {
          continue;
        }
        // An entry name such as ../x normalizes to a path outside dir and is skipped, so nothing
        // is written beside the destination folder.
        Path f = dir.resolve(e.getName()).normalize();
        if (!f.startsWith(dir)) {
          continue;
        }
        Files.createDirectories(f.getParent());
        Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** The changes aapt 1 (API 29 framework) needs in the newer AARs' resources. */
  static void fixResources(Path res, String aar) throws IOException {
    if (!Files.isDirectory(res)) {
      return;
    }
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) {
      dirs = s.sorted().collect(Collectors.toList());
    }
    // Gathered from all remaining folders before any file is rewritten, because a file can use a
    // macro defined in a file read later; on a duplicate name the last one in sorted order wins.
    Map<String, String> macros = new HashMap<>();
    Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    for (Path dir : dirs) {
      // Any -v followed by digits in the folder name counts as the API qualifier: values-v31 is
      // deleted, while values-v21 and drawable-v24 stay. Deleted folders contribute no macros.
      Matcher v = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
      if (v.find() && Integer.parseInt(v.group(1)) > 29) {
        deleteTree(dir);
        continue;
      }
      for (Path f : list(dir)) {
        if (!f.toString().endsWith(".xml")) {
          continue;
        }
        String text = Files.readString(f, StandardCharsets.UTF_8);
        Matcher m = macro.matcher(text);
        while (m.find()) {
          macros.put(m.group(1), m.group(2).trim());
        }
      }
    }
    for (Path dir : list(res)) {
      boolean values = dir.getFileName().toString().startsWith("values");
      for (Path f : list(dir)) {
        if (!f.toString().endsWith(".xml")) {
          continue;
        }
        String text = Files.readString(f, StandardCharsets.UTF_8);
        String old = text;
        // Definitions are removed and each use inlined, either as element text (@macro/m directly
        // followed by the closing tag) or as a whole quoted attribute value: with m defined as
        // @color/c, the text @macro/m becomes @color/c.
        text = macro.matcher(text).replaceAll("");
        for (Map.Entry<String, String> e : macros.entrySet()) {
          text = text.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
              .replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
        }
        text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
            .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
            .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
            .replaceAll("\\s+android:lStar=\"[^\"]*\"", "")
            .replaceAll("(<attr name=\"android:[A-Za-z]+\") format=\"[^\"]*\"", "$1")
            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[A-Za-z]+\")", "<attr $1")
            .replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>",
                "<item name=\"$1\" type=\"dimen\">$2</item>");
        // Outside values folders, quoted @id/ references become @+id/, so aapt creates the id even
        // when no values file declares it.
        if (!values) {
          text = text.replace("\"@id/", "\"@+id/");
        }
        // Unchanged files are left untouched, keeping their timestamps.
        if (!text.equals(old)) {
          Files.writeString(f, text, StandardCharsets.UTF_8);
        }
      }
    }
  }

  /**
   * Sorted for a stable order; a path that is not a directory yields an empty list rather than an
   * exception.
   */
  static List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) {
      return List.of();
    }
    try (Stream<Path> s = Files.list(dir)) {
      return s.sorted().collect(Collectors.toList());
    }
  }

  /** Library R classes: each AAR's symbols, with the ids aapt gave the app (target/R.txt). */
  static void writeLibraryRClasses(Path gen, Map<String, Path> libraries) throws IOException {
    // R.txt lines split into type, resource type, name and value; this maps resource type plus
    // name to the app's value.
    Map<String, String> ids = new HashMap<>();
    for (String line : Files.readAllLines(target.resolve("R.txt"))) {
      String[] parts = line.split(" ", 4);
      ids.put(parts[1] + " " + parts[2], parts[3]);
    }
    Map<String, Map<String, TreeMap<String, String>>> packages = new TreeMap<>();
    for (Map.Entry<String, Path> lib : libraries.entrySet()) {
      // AARs that share a package merge into one R class; the nested TreeMaps emit the classes and
      // fields sorted by name.
      String pkg = lib.getKey().split("\\|")[0];
      Map<String, TreeMap<String, String>> types =
          packages.computeIfAbsent(pkg, k -> new TreeMap<>());
      for (String line : Files.readAllLines(lib.getValue())) {
        String[] parts = line.split(" ", 4);
        if (parts.length < 3) {
          continue;
        }
        String value = ids.get(parts[1] + " " + parts[2]);
        // fixResources strips android:lStar, so the app has no Foo_android_lStar styleable entry;
        // the lookup then tries Foo_lStar.
        if (value == null && parts[2].endsWith("_android_lStar")) {
          value = ids.get(parts[1] + " " + parts[2].replace("_android_lStar", "_lStar"));
        }
        // Symbols the app has no id for are left out rather than given a value that matches
        // nothing in resources.ap_.
        if (value == null) {
          continue;
        }
        // For styleables the value is the whole brace list: int[] styleable Foo { 0x7f010000,
        // 0x7f010001 } becomes int[] Foo = { 0x7f010000, 0x7f010001 }.
        String decl = parts[0].equals("int[]") ? "int[] " + parts[2] + " = " + value
            : "int " + parts[2] + " = " + value;
        types.computeIfAbsent(parts[1], k -> new TreeMap<>()).put(parts[2], decl);
      }
    }
    for (Map.Entry<String, Map<String, TreeMap<String, String>>> pkg : packages.entrySet()) {
      StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, TreeMap<String, String>> type : pkg.getValue().entrySet()) {
        sb.append("  public static final class ").append(type.getKey()).append(" {\n");
        for (String decl : type.getValue().values()) {
          sb.append("    public static final ").append(decl).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path file = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
      if (Files.exists(file)) {
        continue; // the app's own R, written by aapt
      }
      Files.createDirectories(file.getParent());
      Files.writeString(file, sb.toString());
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) {
      return;
    }
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse path order puts every entry before its parent folder, as Files.delete fails on a
      // folder that still has entries.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
        Files.delete(f);
      }
    }
  }
}
