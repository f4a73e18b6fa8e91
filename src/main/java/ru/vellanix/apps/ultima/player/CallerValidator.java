/*
 * Decides whether a calling package may use the media browser by matching its signing certificate
 * and package name against an allow-list read once from an XML resource. The constructor parses
 * that resource into a map from certificate text to the entries that declare it. isCallerAllowed
 * encodes the caller's single certificate the same way, looks up those entries and accepts the
 * caller only if one of them names the same package. The system UID and this app's own UID skip
 * the check.
 */
package ru.vellanix.apps.ultima.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Process;
import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.vellanix.apps.ultima.R;

final class CallerValidator {

    private static final class AllowedCaller {

        final String name;
        final String packageName;
        final boolean isRelease;
        final String signature;

        public AllowedCaller(String name, String packageName, boolean isRelease, String signature) {
            this.name = name;
            this.packageName = packageName;
            this.isRelease = isRelease;
            this.signature = signature;
        }
    }

    /**
     * Keyed by the certificate text with all whitespace removed, so it can be compared directly to
     * the NO_WRAP Base64 encoding in isCallerAllowed; several entries may share one key.
     */
    private final Map<String, ArrayList<CallerValidator.AllowedCaller>> callersBySignature;

    CallerValidator(Context context) {
        this.callersBySignature = parseCallers(context.getResources().getXml(R.xml.allowed_media_browser_callers));
    }

    /**
     * Walks the pull parser event by event and turns each signing_certificate start tag into an
     * entry. Name, package and the release flag (false when absent) come from attributes, and the
     * certificate comes from the element text.
     */
    private static Map<String, ArrayList<AllowedCaller>> parseCallers(XmlResourceParser parser) {
        final Map<String, ArrayList<AllowedCaller>> result = new android.support.v4.util.ArrayMap<>();
        try {
            int type = parser.next();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("signing_certificate")) {
                        String callerName = parser.getAttributeValue(null, "name");
                        String callerPackageName = parser.getAttributeValue(null, "package");
                        boolean isRelease = parser.getAttributeBooleanValue(null, "release", false);
                        // Line breaks and indentation inside the element would otherwise make the
                        // key differ from the single-line encoding produced at check time.
                        String callerSignature = parser.nextText().replaceAll("\\s|\\n", "");
                        final AllowedCaller caller = new AllowedCaller(
                                callerName,
                                callerPackageName,
                                isRelease,
                                callerSignature
                        );
                        ArrayList<AllowedCaller> list = result.get(callerSignature);
                        if (list == null) {
                            list = new ArrayList<>();
                            result.put(callerSignature, list);
                        }
                        list.add(caller);
                    }
                }
                type = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Keep whatever was parsed so far.
        }
        // Reached after both a complete parse and a parse error, so the resource parser is closed
        // either way.
        parser.close();
        return result;
    }

    @SuppressLint("PackageManagerGetSignatures")
    final boolean isCallerAllowed(Context context, String callingPackage, int callingUid) {
        if (Process.SYSTEM_UID == callingUid || Process.myUid() == callingUid) {
            // Always allow calls from the system or from our own app.
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();

        final PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        // Only packages signed with exactly one certificate are accepted.
        if (packageInfo.signatures.length != 1) {
            return false;
        }
        // NO_WRAP keeps the encoding on one line, matching the whitespace-stripped keys.
        final String signature = Base64.encodeToString(packageInfo.signatures[0].toByteArray(), Base64.NO_WRAP);

        final ArrayList<AllowedCaller> callers = this.callersBySignature.get(signature);
        if (callers == null) {
            return false;
        }
        // The certificate alone is not enough: the same certificate can be listed for other
        // packages, so the calling package name must match one of its entries.
        for (AllowedCaller caller : callers) {
            if (callingPackage.equals(caller.packageName)) {
                return true;
            }
        }
        return false;
    }
}
