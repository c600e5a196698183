/*
 * Sets up the shared context holder and the ARouter router when the process starts, and tears both
 * down on terminate. onCreate calls initLibraries, which initializes AppContext, then turns on
 * ARouter logging and debug mode when the subclass's isDebug returns true. It then registers any
 * route tables found as class files or jar entries on the class path, and only after that calls
 * ARouter.init. Subclasses supply isDebug and may override initLibraries.
 */
package com.common.library;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.common.library.utils.AppContext;

import java.io.File;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate () {
        super.onCreate ();
        initLibraries (this);
    }


    @Override
    public void onTerminate () {
        super.onTerminate ();
        AppContext.release ();
        ARouter.getInstance ().destroy ();
    }


    /**
     * An override should keep this order: AppContext first, then the debug switches, then table
     * registration, and ARouter.init last.
     */
    protected void initLibraries(Application app){
        //初始化 AppContext
        AppContext.init(app);

        //初始化 ARouter
        if (isDebug()) {
            ARouter.openLog ();
            ARouter.openDebug();
        }

        // Before init, so the interceptor service that init starts finds the tables' entries.
        registerRouteTables(getClassLoader());
        ARouter.init(app);
    }

    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    /**
     * Where the route tables are plain classes on the class path (a JVM host such as Robolectric,
     * which has no dex files for ARouter's own scan), hands each Root/Interceptors/Providers table
     * to the entry ARouter's build-time register plugin calls. Group tables load through the roots.
     */
    static void registerRouteTables(ClassLoader loader) {
        // The TreeSet drops a table that appears in two class-path roots and registers names in
        // sorted order.
        Set<String> names = new TreeSet<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        try {
            // getResources returns every class-path root that holds the package directory, so
            // tables spread across modules are all gathered.
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // list() returns null when the path is not a readable directory, and that root
                    // is then skipped.
                    String[] files = new File(url.toURI()).list();
                    if (files != null) for (String f : files) addTable(names, f);
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        // Jar entries carry full paths, so the prefix is stripped to give addTable
                        // the same bare name as the directory branch. For example,
                        // com/alibaba/android/arouter/routes/ARouter$$Root$$app.class becomes
                        // ARouter$$Root$$app.class.
                        if (entry.startsWith(dir + "/")) addTable(names, entry.substring(dir.length() + 1));
                    }
                }
            }
            // When nothing is found, the reflective lookup is skipped and registration is left to
            // ARouter itself.
            if (names.isEmpty()) return;
            // The register method is not public, so it is looked up by name and made accessible.
            // It is static, which is why invoke gets a null receiver.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : names) register.invoke(null, name);
        } catch (Exception e) {
            // Any failure, such as I/O, a bad URI or a missing method, is logged and swallowed, so
            // startup continues without these tables.
            ARouter.logger.error("ARouter::", "route tables not registered", e);
        }
    }

    private static void addTable(Set<String> names, String file) {
        // Accepts only files directly in the package (no '/') whose names start with one of the
        // three table prefixes; ARouter$$Group$$ files fall through.
        if (file.endsWith(".class") && file.indexOf('/') < 0
                && (file.startsWith("ARouter$$Root$$") || file.startsWith("ARouter$$Interceptors$$") || file.startsWith("ARouter$$Providers$$"))) {
            // For example, ARouter$$Providers$$app.class becomes
            // com.alibaba.android.arouter.routes.ARouter$$Providers$$app.
            names.add(ROUTES_PACKAGE + "." + file.substring(0, file.length() - ".class".length()));
        }
    }


    /**
     * Decides whether ARouter logging and debug mode are switched on before init.
     */
    protected abstract boolean isDebug();

}
