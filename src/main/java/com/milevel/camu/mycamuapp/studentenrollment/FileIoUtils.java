package com.milevel.camu.mycamuapp.studentenrollment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * A helper class for file input output functionality
 */
public abstract class FileIoUtils {

  /**
   * Resolves given path from the parent directory.
   * 
   * @param path
   *          to be resolved
   * @return resolved path
   */
  public static Path resolveUnderParent(String[] path) {
    // Prefixes ".." so the result is relative to the parent of the working directory, e.g.
    // {"a","b.txt"} becomes "../a/b.txt".
    return Paths.get("..", path);
  }
  
  /**
   * Resolves given path from the current directory.
   * 
   * @param path
   *          to be resolved
   * @return resolved path
   */
  public static Path resolveUnderCurrent(String[] path) {
    // An empty first element leaves the path relative to the working directory, e.g. {"a","b.txt"}
    // becomes "a/b.txt".
    return Paths.get("", path);
  }
  
  /**
   * Returns an append option for writing additional data to file.
   * 
   * @return the append open option
   */
  public static OpenOption appendOption() {
    return StandardOpenOption.APPEND;
  }

  /**
   * Writes array of bytes data to the given file path.
   * 
   * @param fPath
   *          for writing data
   * @param byteData
   *          to be written into file
   * @param options
   *          various writing options
   * @throws IOException
   *           if writing error occurs
   */
  public static void writeBytes(Path fPath, byte[] byteData, OpenOption[] options) throws IOException {
    // With no options given, Files.write creates or truncates the file; APPEND alone requires that
    // the file already exists.
    Files.write(fPath, byteData, options);
  }

}
