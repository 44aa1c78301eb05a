// Replacement for top.zibin.luban.CompressionPredicate (Luban compressor): says which paths to compress.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
