package cn.melbelia.kozhibo.util;

public class QiniuConstants {
    /**
     * Not final, so any code can reassign this base address while running.
     */
    public static String basePath = "http://files.example/";
}
