/*
 * Replaces DexFile under Robolectric with a listing of compiled classes. The constructor ignores
 * the file name and close does nothing. entries() walks every file-system root of the class path
 * and turns each .class file below it into a dotted class name.
 */
package com.solrazo.chhd.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Robolectric has no dex files: this shadow lists the classes of the class-path directories instead,
 * so that ARouter's own init finds its generated routes.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            // Roots inside jars come back with another protocol and are skipped.
            if ("file".equals(root.getProtocol())) {
                File dir = new File(root.getPath());
                // The + 1 skips the separator after the root. With root /out/classes, the file
                // /out/classes/com/a/B.class starts its name at com, loses its 6-character .class
                // ending and becomes com.a.B.
                collect(dir, dir.getAbsolutePath().length() + 1, names);
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void collect(File file, int rootLength, List<String> names) {
        File[] children = file.listFiles();
        if (children == null) {
            String path = file.getAbsolutePath();
            if (path.endsWith(".class")) {
                names.add(path.substring(rootLength, path.length() - 6).replace(File.separatorChar, '.'));
            }
            return;
        }
        for (File child : children) {
            collect(child, rootLength, names);
        }
    }
}
