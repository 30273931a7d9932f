/*
 * Compiles Java source held in memory and loads the result as a Class. compile registers the
 * source with the shared file manager, runs the system compiler on that one file, and on success
 * loads the class through the shared loader. The compiler, loader, file manager and options are
 * set once per instance and reused by every call. compile is synchronized, so calls on the same
 * instance run one after another.
 */
package org.renbetix.common.code.compile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

/**
 * 在内存中编译 Java 源码并加载生成的类 (needs a JDK: javax.tools.ToolProvider's system compiler).
 */
public class CharSequenceCompiler<T> {
    private final JavaCompiler compiler;
    private final ClassLoaderImpl classLoader;
    private final FileManagerImpl fileManager;
    /**
     * A private copy of the caller's options, so later changes to the caller's iterable do not
     * affect compilation.
     */
    private final List<String> options = new ArrayList<String>();

    /**
     * @param loader 父类加载器(编译出的类通过它找到其它类)
     * @param options 编译选项, 如 "-encoding","UTF-8"
     */
    public CharSequenceCompiler(ClassLoader loader, Iterable<String> options) {
        // Returns null when the runtime has no compiler, such as a JRE without the JDK tools; the
        // constructor fails here rather than inside compile.
        compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new IllegalStateException("未找到 Java 编译器(需要 JDK)");
        }
        if (options != null) {
            for (String option : options) {
                this.options.add(option);
            }
        }
        classLoader = new ClassLoaderImpl(loader);
        StandardJavaFileManager standard = compiler.getStandardFileManager(null, null, null);
        // The file manager gets the same loader that compile later loads classes from.
        fileManager = new FileManagerImpl(standard, classLoader);
    }

    /**
     * 编译并加载一个类.
     * @param qualifiedName 类全名
     * @param source 源码
     * @param diagnostics 收集编译信息, 可为 null
     * @return 加载的类
     * @throws IllegalArgumentException 编译失败(消息含编译错误)
     */
    @SuppressWarnings("unchecked")
    public synchronized Class<T> compile(String qualifiedName, CharSequence source,
            DiagnosticCollector<JavaFileObject> diagnostics) throws ClassNotFoundException {
        // With no caller collector, a local one still gathers the messages used in the failure
        // text.
        DiagnosticCollector<JavaFileObject> collector = diagnostics != null ? diagnostics
                : new DiagnosticCollector<JavaFileObject>();
        int dot = qualifiedName.lastIndexOf('.');
        String packageName = dot < 0 ? "" : qualifiedName.substring(0, dot);
        // "com.a.Foo" gives package "com.a" and class "Foo"; "Foo" with no dot gives package ""
        // and class "Foo".
        String className = dot < 0 ? qualifiedName : qualifiedName.substring(dot + 1);
        JavaFileObjectImpl sourceFile = new JavaFileObjectImpl(className + JavaFileObject.Kind.SOURCE.extension, source);
        fileManager.putFileForInput(StandardLocation.SOURCE_PATH, packageName,
                className + JavaFileObject.Kind.SOURCE.extension, sourceFile);
        // The null writer sends extra compiler output to System.err. The null class-name list
        // means no classes are named for annotation processing, and the single file is the only
        // compilation unit.
        Boolean ok = compiler.getTask(null, fileManager, collector, options, null,
                Collections.singletonList(sourceFile)).call();
        if (ok == null || !ok.booleanValue()) {
            StringBuilder sb = new StringBuilder("编译失败:" + qualifiedName);
            for (Diagnostic<? extends JavaFileObject> d : collector.getDiagnostics()) {
                // Each line reads "<line>: <message>", with the message in the default locale
                // (null locale).
                sb.append("\n").append(d.getLineNumber()).append(": ").append(d.getMessage(null));
            }
            throw new IllegalArgumentException(sb.toString());
        }
        // Throws ClassNotFoundException when qualifiedName does not match the class declared in
        // the source.
        return (Class<T>) classLoader.loadClass(qualifiedName);
    }
}
