/*
 * Holds the app's custom permission name strings as constants.
 */
package fun.app.store.utillife;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="fun.app.store.utillife.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="fun.app.store.utillife.permission.MAPS_RECEIVE";
  }
}
