package elearning.base.login.manager;

import android.content.Context;
import android.content.SharedPreferences;

import elearning.base.login.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signs a user in against the school service and keeps the answer, so that the same user comes
 * back from local storage after a restart.
 */
public abstract class UserManager {

    private static final String PREFS = "UserManager";
    private static final String KEY_RESPONSE = "response";

    /** "/Date(1262304000000+0800)/", the service's way of writing a time. */
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    protected Context context;

    public UserManager(Context context) {
        this.context = context;
    }

    public abstract String getResponseString(String id, String pwd);

    public abstract User parseJson(String jsonResponse);

    /**
     * Null when nobody is signed in.
     */
    public User getFromLocal() {
        SharedPreferences prefs = prefs();
        String response = prefs.getString(KEY_RESPONSE, null);
        if (response == null) {
            return null;
        }
        return withLogin(parseJson(response), prefs.getString(User.KEY_LOGIN_ID, null),
                prefs.getString(User.KEY_PWD, null));
    }

    /**
     * Null when the service refuses the id and password or cannot be reached.
     */
    public User getFromNetwork(String id, String pwd) {
        String response = getResponseString(id, pwd);
        User user = response == null ? null : withLogin(parseJson(response), id, pwd);
        if (user != null) {
            prefs().edit().putString(KEY_RESPONSE, response).putString(User.KEY_LOGIN_ID, id)
                    .putString(User.KEY_PWD, pwd).commit();
        }
        return user;
    }

    public void clear() {
        prefs().edit().clear().commit();
    }

    /**
     * "/Date(ms+zone)/" as yyyy-MM-dd in that zone (the device's when none is given); other text as
     * it is.
     */
    protected String convertStringToTime(String time) {
        if (time == null) {
            return null;
        }
        Matcher matcher = JSON_DATE.matcher(time);
        if (!matcher.find()) {
            return time;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        if (matcher.group(2) != null) {
            format.setTimeZone(TimeZone.getTimeZone("GMT" + matcher.group(2)));
        }
        return format.format(new Date(Long.parseLong(matcher.group(1))));
    }

    private User withLogin(User user, String id, String pwd) {
        if (user != null) {
            user.setInfo(User.KEY_LOGIN_ID, id);
            user.setInfo(User.KEY_PWD, pwd);
        }
        return user;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
