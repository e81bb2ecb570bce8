/*
 * Holds one process-wide list of HTTP cookies behind a lazily created single instance, and renders
 * that list as one name=value string.
 */
package unnamed;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class CookieManager2 {
    /**
     * 单例模式
     */
    private static CookieManager2 instance = null;

    /**
     * 保存登录成功后返回的cookies
     */
    private List<Cookie> cookies;

    private CookieManager2(){

    }

    /**
     * 获取实例
     */
    public static CookieManager2 getInstance() {
        // The instance is created on the first call and reused after that; the constructor is
        // private, so this is the only way to get one.
        if (instance == null) {
            instance = new CookieManager2();
        }
        return instance;
    }

    /**
     * get cookie string
     */
    public String getCookieString() {
        // Joins name=value pairs with ';' and no space, so cookies a=1 and b=2 give "a=1;b=2". A
        // null or empty list gives "".
        String cookieString = "";
        if (cookies != null) {
            Cookie cookie;
            for (int i = 0; i < cookies.size(); i++) {
                cookie = cookies.get(i);
                if (i == 0)
                    cookieString += cookie.getName() + "=" + cookie.getValue();
                else
                    cookieString += ";" + cookie.getName() + "=" + cookie.getValue();
            }
            return cookieString;
        }
        return cookieString;
    }

    public List<Cookie> getCookies() {
        return cookies;
    }

    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }

}
