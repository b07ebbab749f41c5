/*
 * Holds two custom permission names as string constants, each prefixed with the app's package
 * name.
 */
package in.taltenia.familyapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="in.taltenia.familyapp.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="in.taltenia.familyapp.permission.MAPS_RECEIVE";
  }
}
