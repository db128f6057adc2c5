/*
 * Host part for Robolectric (the app's host is Android; here Robolectric stands in for it).
 * ARouter finds its generated route classes by listing the APK's dex entries with
 * dalvik.system.DexFile, which Robolectric has no dex for. This shadow lists the classes on the
 * class path instead, directories and jars alike, so the routes of the app and of arouter-api are
 * found.
 */
package stubhost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import dalvik.system.DexFile;

@Implements(DexFile.class)
public class ShadowDexFile {
    private static List<String> classNames;

    /**
     * The file name is ignored. The real DexFile opens that dex file, but here every instance
     * stands for the whole class path.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    /**
     * outputPathName and flags are ignored, and nothing is written. The real loadDex writes an
     * optimised copy to outputPathName.
     */
    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    /**
     * Lists every class on the class path, not only the classes of one dex file.
     */
    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    /**
     * Empty body: there is no native dex file to release.
     */
    @Implementation
    protected void close() {
    }

    private static synchronized List<String> classNames() {
        if (classNames == null) {
            List<String> names = new ArrayList<>();
            String path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            for (String element : path.split(File.pathSeparator)) {
                File file = new File(element);
                if (file.isDirectory()) {
                    addDirectory(file.toPath(), names);
                } else if (file.isFile() && element.endsWith(".jar")) {
                    addJar(file, names);
                }
            }
            classNames = names;
        }
        return classNames;
    }

    private static void addDirectory(Path root, List<String> names) {
        try (Stream<Path> files = Files.walk(root)) {
            files.map(p -> root.relativize(p).toString())
                    .filter(p -> p.endsWith(".class"))
                    .forEach(p -> names.add(toClassName(p.replace(File.separatorChar, '/'))));
        } catch (IOException ignored) {
        }
    }

    private static void addJar(File jar, List<String> names) {
        try (JarFile file = new JarFile(jar)) {
            for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                if (name.endsWith(".class")) {
                    names.add(toClassName(name));
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
