/*
 * Static validators and extractors built on java.util.regex: the check methods require the whole
 * input to match through Pattern.matches, while the get methods return the first match found
 * anywhere, or null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

    public static boolean checkEmail(String email) {
        boolean ret = false;
        if (null == email) {
            return ret;
        }
        String reg = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        ret = Pattern.matches(reg, email);
        return ret;
    }

    public static boolean checkPhone(String phone) {
        boolean ret = false;
        if (null == phone) {
            return ret;
        }
        // Accepts exactly 11 digits starting with 1, with no spaces, hyphens or plus sign.
        String reg = "^(1)\\d{10}$";
        ret = Pattern.matches(reg, phone);
        return ret;
    }

    public static boolean checkISBN(String isbn) {
        if (TextUtils.isEmpty(isbn)) {
            return false;
        }

        // Four groups of 1 to 5 digits with optional hyphens, then a digit or an uppercase X;
        // 978-7-111-12345-6 matches.
        String reg = "(\\d){1,5}(-?(\\d){1,5}){3}-?(\\d|X)";
        boolean ret = Pattern.matches(reg, isbn);
        return ret;
    }

    public static String getISBN(String str) {
        String ret = null;
        if (TextUtils.isEmpty(str)) {
            return ret;
        }
        String reg = "(\\d){1,5}(-?(\\d){1,5}){3}-?(\\d|X)";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(str);
        if (mat.find()) {
            ret = mat.group();
        }
        return ret;
    }

    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String reg = "^((http[s]?:\\/\\/)|www\\.)([\\w-]+\\.)+[\\w-]+([\\w-.:/?%&=]*)?$";
        boolean ret = Pattern.matches(reg, url);
        return ret;
    }

    public static String getUrl(String url) {
        String ret = null;
        if (TextUtils.isEmpty(url)) {
            return ret;
        }

        // The pattern is anchored with ^ and $, so find acts like a full match: either the whole
        // input comes back or null does.
        String reg = "^((http[s]?:\\/\\/)|www\\.)([\\w-]+\\.)+[\\w-]+([\\w-.:/?%&=]*)?$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(url);
        if (mat.find()) {
            ret = mat.group();
        }
        return ret;
    }

}
