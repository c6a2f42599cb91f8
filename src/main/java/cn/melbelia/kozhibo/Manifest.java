/*
 * Holds the app's custom broadcast permission name as a compile-time constant.
 */
package cn.melbelia.kozhibo;

public final class Manifest {
    
  public static final class permission {
    /** 自定义广播权限 */
    public static final String JPUSH_MESSAGE = "cn.melbelia.kozhibo.permission.JPUSH_MESSAGE";
  }
}
