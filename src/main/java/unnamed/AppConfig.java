/*
 * Holds process-wide settings as public mutable static fields that any code may read or overwrite;
 * lastErrorCode starts at -1.
 */
package unnamed;

/**
 *
 * 说明：系统参数配置类
 */
public class AppConfig {
    public static String baseUrl = "";
    public static String apiKey = "";
    public static int lastErrorCode = -1;
    public static String token;

    /** 用户信息 */
    public static String account;
    public static String password;

    public static int version = 1;

}
