/*
 * Gathers device facts as lists of Apache NameValuePair entries, each list built fresh per call.
 * Network details come from the telephony and connectivity services, and OS and hardware details
 * from Build constants. Screen details come from the display metrics of the context's resources.
 * getLocalIpAddress scans the network interfaces separately. The methods share no state and can be
 * called in any order.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceInfo {

    public static List<NameValuePair> getNetworkParams(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Network type is the telephony integer code turned into a string with String.valueOf.
        params.add(new BasicNameValuePair("NetworkOperatorName", tm
                .getNetworkOperatorName()));
        params.add(new BasicNameValuePair("NetworkType", String.valueOf(tm
                .getNetworkType())));

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the list then holds two
        // pairs instead of three.
        NetworkInfo nwi = cm.getActiveNetworkInfo();
        if (nwi != null) {
            params.add(new BasicNameValuePair("NetworkTypeName", nwi
                    .getTypeName()));
        }

        return params;
    }


    /**
     * The context argument is not read; both values come from Build.VERSION.
     */
    public static List<NameValuePair> getOSParams(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("sdk", String
                .valueOf(Build.VERSION.SDK_INT)));

        return params;
    }


    public static List<NameValuePair> getHardwareParams(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Three pairs taken straight from Build constants; the context is not read.
        params.add(new BasicNameValuePair("cpuAbi", Build.CPU_ABI));
        params.add(new BasicNameValuePair("cpuAbi2", Build.CPU_ABI2));
        params.add(new BasicNameValuePair("model", Build.MODEL));

        return params;
    }


    public static List<NameValuePair> getDisplayParams(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Metrics follow the current configuration: density and scaledDensity are float scale
        // factors, densityDpi is an integer, and the pixel sizes are integers.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.add(new BasicNameValuePair("density", String.valueOf(dm.density)));
        params.add(new BasicNameValuePair("densityDpi", String.valueOf(dm.densityDpi)));
        params.add(new BasicNameValuePair("scaledDensity", String.valueOf(dm.scaledDensity)));
        params.add(new BasicNameValuePair("heightPixels", String.valueOf(dm.heightPixels)));
        params.add(new BasicNameValuePair("widthPixels", String.valueOf(dm.widthPixels)));
        params.add(new BasicNameValuePair("xdpi", String.valueOf(dm.xdpi)));
        params.add(new BasicNameValuePair("ydpi", String.valueOf(dm.ydpi)));

        return params;

    }

    /**
     * Gets the local ip address.
     *
     * @return the local ip address
     */
    public static  String getLocalIpAddress() {
        try {
            // Returns the first address, in enumeration order, that is neither loopback nor
            // link-local, which may be IPv4 or IPv6; an interface holding only loopback and
            // link-local addresses is passed over entirely.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress()) {
                        continue;
                    } else {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            // After a SocketException is logged, the method falls through to null, which it also
            // returns when no interface has a qualifying address.
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

}
