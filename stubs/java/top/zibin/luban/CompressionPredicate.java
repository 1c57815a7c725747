// Stand-in for Luban 1.1.x (top.zibin.luban), which no registry serves.
package top.zibin.luban;

public interface CompressionPredicate {
    /** false: the file is handed back uncompressed. */
    boolean apply(String path);
}
