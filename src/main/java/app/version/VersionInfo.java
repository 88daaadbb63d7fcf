package app.version;

/**
 * Information about the current version
 */
public class VersionInfo {
  /**
   * Version as "major.minor.patch"
   */
  public static String version = "3.1.1";
}
