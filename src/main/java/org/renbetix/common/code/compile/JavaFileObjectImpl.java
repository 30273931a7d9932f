/*
 * In-memory file object for the compiler. A source instance returns its text, while an output
 * instance gathers the class bytes the compiler writes, and getByteCode reads them back.
 * openInputStream serves those same bytes, so reading before anything is written gives an empty
 * stream.
 */
package org.renbetix.common.code.compile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.tools.SimpleJavaFileObject;

/**
 * 内存中的源文件或编译结果: a source holds its text; a class file collects the bytes the compiler
 * writes and hands them to ClassLoaderImpl.
 */
final class JavaFileObjectImpl extends SimpleJavaFileObject {
    private final String name;
    private CharSequence source;
    private ByteArrayOutputStream byteCode;

    /** 编译输出, name 为类的全名 */
    JavaFileObjectImpl(final String name, final Kind kind) {
        // The name is turned into a URI, which throws if it is not valid URI syntax.
        super(Utils.toURI(name), kind);
        this.name = name;
    }

    /** 源文件, baseName 如 "C.java" */
    JavaFileObjectImpl(final String baseName, final CharSequence source) {
        super(Utils.toURI(baseName), Kind.SOURCE);
        this.name = baseName;
        this.source = source;
    }

    /** 全名(用作二进制名) */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public CharSequence getCharContent(final boolean ignoreEncodingErrors) {
        // Only the source constructor sets text; asking an output object for characters fails.
        if (source == null) {
            throw new UnsupportedOperationException("getCharContent()");
        }
        return source;
    }

    @Override
    public InputStream openInputStream() {
        return new ByteArrayInputStream(getByteCode());
    }

    @Override
    public OutputStream openOutputStream() {
        // Each call starts a fresh buffer, so a second write replaces the earlier bytes rather
        // than adding to them.
        byteCode = new ByteArrayOutputStream();
        return byteCode;
    }

    byte[] getByteCode() {
        // Empty array, not null, when nothing has been written yet.
        return byteCode == null ? new byte[0] : byteCode.toByteArray();
    }
}
