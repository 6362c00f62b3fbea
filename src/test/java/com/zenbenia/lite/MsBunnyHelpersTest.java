/*
 * Checks the module's static helpers under Robolectric, which fakes the connectivity, location,
 * pending-intent and permission state they read. Each test sets that state through shadows, calls
 * the helper directly and asserts its result, or reads the activity it started with
 * getNextStartedActivity. The tests share only the application object, which Robolectric creates
 * anew for each test, so none depends on another's setup.
 */
package com.zenbenia.lite;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import static com.zenbenia.lite.MsBunnyIMNativeModule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's static helpers, called directly as the app's other code calls them. */
@RunWith(RobolectricTestRunner.class)
public class MsBunnyHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void randomStringsHaveTheLengthAndCharacterSetAsked() {
        // The numeric and capital-letter helpers must give exactly the count asked, each character
        // from their own set.
        assertTrue(Bunnyhwhw_getRandomNumbers(6).matches("[0-9]{6}"));
        assertTrue(Bunnyhwhw_getRandomCapitalLetters(40).matches("[A-Z]{40}"));
        // Two 32-character results are only required to differ, so a repeat would fail the test,
        // though that is very unlikely.
        assertNotEquals(Bunnyhwhw_getRandomNumbersAndLetters(32), Bunnyhwhw_getRandomNumbersAndLetters(32));
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wi-Fi is the active network but is only CONNECTING, while mobile is DISCONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setActiveNetworkInfo(wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        // The Wi-Fi checks hold even while the network is only connecting, whereas
        // isNetworkAvailable, false here, needs it connected.
        assertTrue(Bunnyhwhw_isWiFi(app));
        assertTrue(Bunnyhwhw_isWifi(app));
        assertFalse(Bunnyhwhw_is3G(app));
        assertFalse(Bunnyhwhw_is4G(app));
        assertFalse(Bunnyhwhw_isNetworkAvailable(app));
        // An active, connected LTE network counts as both 3G and 4G for these helpers, and as no
        // Wi-Fi.
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        connectivity.setActiveNetworkInfo(lte);
        assertTrue(Bunnyhwhw_is3G(app));
        assertTrue(Bunnyhwhw_is4G(app));
        assertFalse(Bunnyhwhw_isWifi(app));
        assertTrue(Bunnyhwhw_isNetworkAvailable(app));
    }

    @Test
    public void gpsEnabledFollowsTheGpsProvider() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The helper follows only the GPS provider's enabled flag, so toggling the flag flips the
        // result.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(Bunnyhwhw_isGpsEnabled(app));
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(Bunnyhwhw_isGpsEnabled(app));
    }

    @Test
    public void addressChecks() {
        assertTrue(Bunnyhwhw_isEmail("a.b-c@mail.example.com"));
        // A bracketed IP after the @ is accepted as the domain.
        assertTrue(Bunnyhwhw_isEmail("x@[10.0.0.1]"));
        assertFalse(Bunnyhwhw_isEmail("mail.example.com"));
        assertTrue(Bunnyhwhw_isEmail2("first.last@example.co"));
        assertFalse(Bunnyhwhw_isEmail2("a@b.c"));
        assertTrue(Bunnyhwhw_isIP("192.168.1.1"));
        // 256 is out of range for a part, so the check must compare values, not just count digits.
        assertFalse(Bunnyhwhw_isIP("256.1.1.1"));
        assertTrue(Bunnyhwhw_isUrl("https://example.com/a"));
        // A host without a scheme is not a URL for this helper.
        assertFalse(Bunnyhwhw_isUrl("example.com"));
    }

    @Test
    public void ipToIntPutsEachPartInItsOwnByte() {
        assertEquals(167772161, Bunnyhwhw_ipToInt("10.0.0.1"));
        // The literal 0xC0A80101 is a negative int (-1062731519) because 192 in the top byte sets
        // the sign bit, so the helper's result must wrap the same way.
        assertEquals(0xC0A80101, Bunnyhwhw_ipToInt("192.168.1.1"));
    }

    @Test
    public void urlParamsAndFileName() {
        // Values are percent-decoded, so hello%20world gives hello world, and a key with no = maps
        // to the empty string.
        Map<String, String> params = Bunnyhwhw_getUrlParams("https://example.com/p?a=1&b=hello%20world&c");
        assertEquals("1", params.get("a"));
        assertEquals("hello world", params.get("b"));
        assertEquals("", params.get("c"));
        // A URL with no query gives null, not an empty map.
        assertNull(Bunnyhwhw_getUrlParams("https://example.com/p"));
        // The file name is the last path segment of the Uri.
        assertEquals("c.png", msBunny_getFileName(Uri.parse("file:///a/b/c.png")));
    }

    @Test
    public void pollingServiceExistsOnceItsBroadcastIsPending() {
        // The result is false at first; once a broadcast PendingIntent exists for an Intent naming
        // that class, the helper must find it.
        assertFalse(Bunnyhwhw_isPollingServiceExist(app, MsBunnyIMPackage.class));
        PendingIntent.getBroadcast(app, 0, new Intent(app, MsBunnyIMPackage.class), 0);
        assertTrue(Bunnyhwhw_isPollingServiceExist(app, MsBunnyIMPackage.class));
    }

    @Test
    public void callPhonesNeedsANumberAndThePermission() {
        ShadowApplication shadow = shadowOf(app);
        // CALL_PHONE is not granted yet, so nothing starts.
        Bunnyhwhw_callPhones(app, "12345");
        assertNull(shadow.getNextStartedActivity());
        shadow.grantPermissions(Manifest.permission.CALL_PHONE);
        // Even with the permission, an empty number starts nothing.
        Bunnyhwhw_callPhones(app, "");
        assertNull(shadow.getNextStartedActivity());
        Bunnyhwhw_callPhones(app, "12345");
        Intent call = shadow.getNextStartedActivity();
        // With both the permission and a number, an ACTION_CALL activity starts for tel: plus the
        // number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
    }

    @Test
    public void sendMessageIgnoresNamesUnderFourCharacters() {
        ShadowApplication shadow = shadowOf(app);
        // A three-character recipient starts nothing; four characters is the least that opens the
        // SMS screen.
        Bunnyhwhw_sendMessage(app, "123", "hi");
        assertNull(shadow.getNextStartedActivity());
        Bunnyhwhw_sendMessage(app, "1234", "hi");
        Intent sms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:1234", sms.getDataString());
        // The text travels in the sms_body extra.
        assertEquals("hi", sms.getStringExtra("sms_body"));
    }
}
