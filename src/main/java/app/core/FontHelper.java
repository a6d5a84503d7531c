/*
 * Abstract base that joins typeface creation, config parsing, request-argument checks, cookie-date
 * parsing and batched SQL inserts. Typeface creation copies a font stream or resource into a temp
 * file, loads it, and deletes the file on every path. parseDnsConfigText and parseDnsConfig turn
 * JSON into a NetworkStrategy and fall back to defaults. parseHttpDate splits a date string into
 * tokens with findTokenEnd and matches each one against the cookie patterns. insertAll prepares
 * the subclass's getSql once and feeds each element through bindValue.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import app.journal.NetworkStrategy;
import app.nativesupport.NativeSupport;

import callbacks.ModeCallback;

import closeables.AutoCloseables;

import com.facebook.react.bridge.ReadableArray;

import fontdata.FontEntry;

import fontfiles.FontFiles;

import fontres.FontFamilyEntry;

import headers.HeaderPair;

import http.CookieParser;

import httputil.HttpUtil;

import imagerequest.CacheKind;
import imagerequest.ImageFetchRequest;

import imaging.RequestPriority;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import modes.ActionModeInstance;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Result;

import shared.DiskCacheStore;

import sqlite.DbConnection;
import sqlite.DbStatement;

import styling.StyleSpec;

import text.StringHelpers;

public abstract class FontHelper {
    public FontHelper() {
        new ConcurrentHashMap<>();
    }

    public FontHelper(int ignored) {
    }

    public abstract void bindValue(DbStatement statement, Object obj);

    /**
     * The base class always throws; only subclasses for newer platforms override it.
     */
    public Typeface createFallbackTypeface(Context context, List fonts, int style) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract Typeface createTypefaceFromFamily(Context context, FontEntry[] fonts, int style);

    public abstract Typeface createTypefaceFromFont(Context context, FontFamilyEntry fontInfo, Resources resources, int id);

    public abstract int getCount();

    public abstract String getSql();

    /**
     * Parses the given JSON text into a {@link NetworkStrategy}; blank or malformed text yields the defaults.
     */
    public static NetworkStrategy parseDnsConfigText(String jsonString) {
        // Any Throwable from parsing or conversion is wrapped as a Result.Failure and replaced by
        // a default NetworkStrategy; otherwise the result is the parsed strategy.
        if (jsonString != null && !StringHelpers.isBlank(jsonString)) {
            Object result;
            try {
                result = parseDnsConfig(new JSONObject(jsonString));
            } catch (Throwable th) {
                result = NativeSupport.wrapFailure(th);
            }
            NetworkStrategy fallbackStrategy = new NetworkStrategy();
            return (NetworkStrategy) (result instanceof Result.Failure ? fallbackStrategy : result);
        }
        return new NetworkStrategy();
    }

    /**
     * A null object gives the default strategy.
     */
    public static NetworkStrategy parseDnsConfig(JSONObject obj) {
        if (obj == null) {
            return new NetworkStrategy();
        }
        String raw = obj.optString("dns_strategy", "dual_stack");
        String normalizedDnsStrategy = StringHelpers.trim(raw).toString();

        // The check is exact and case-sensitive after trimming, so " ipv4_only " is kept but
        // "IPV4_ONLY" becomes dual_stack.
        if (!(normalizedDnsStrategy.equals("dual_stack") ||
                normalizedDnsStrategy.equals("ipv4_only") ||
                normalizedDnsStrategy.equals("ipv6_only") ||
                normalizedDnsStrategy.equals("system"))) {
            normalizedDnsStrategy = "dual_stack";
        }

        // The MTU is held in 1280–1500, so 9000 becomes 1500 and 576 becomes 1280.
        int mtu = obj.has("mtu") ? obj.optInt("mtu", 1500) : 1500;
        boolean blockQuic = obj.optBoolean("block_quic", false);
        return new NetworkStrategy(
                obj.optBoolean("ipv6_enabled", true),
                normalizedDnsStrategy,
                Clamps.clamp(mtu, 1280, 1500), blockQuic
        );
    }

    /**
     * Keys from right win; only when both sides hold a JSON object is the value merged
     * recursively, so arrays and mixed types are replaced whole, e.g. {"a":{"x":1,"y":2}} merged
     * with {"a":{"y":3}} gives {"a":{"x":1,"y":3}}.
     */
    public static final JSONObject deepMerge(JSONObject left, JSONObject right) throws JSONException {
        Iterator<String> keys = right.keys();
        // The result starts as a copy of left parsed from its text, so left itself is not
        // modified.
        JSONObject result = new JSONObject(left.toString());

        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject leftObj = left.optJSONObject(key);
            JSONObject rightObj = right.optJSONObject(key);

            if (leftObj != null && rightObj != null) {
                result.put(key, deepMerge(leftObj, rightObj));
            } else {
                result.put(key, right.get(key));
            }
        }

        return result;
    }

    /**
     * The comparison is case-sensitive, so "get" is treated as allowing a body.
     */
    public static final boolean supportsBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Each element must be a two-item list of a String name and a String or null value; the first
     * element that breaks this fails the whole call with IllegalArgumentException.
     */
    public static final ArrayList mapHeaders(ReadableArray array) {
        ArrayList list = array.toArrayList();

        ArrayList result = new ArrayList();

        for (Object obj : list) {
            if (obj instanceof ArrayList) {
                ArrayList<?> pair = (ArrayList) obj;
                if (pair.size() == 2) {
                    Object name = pair.get(0);
                    Object value = pair.get(1);
                    if (!(name instanceof String) || !(value == null || (value instanceof String))) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    result.add(new HeaderPair((String) name, (String) value));
                    continue;
                }
            }
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        return result;
    }

    /**
     * Fails on the first non-String element, otherwise returns the list from toArrayList
     * unchanged.
     */
    public static final ArrayList mapStrings(ReadableArray array) {
        ArrayList list = array.toArrayList();

        for (Object obj : list) {
            if (!(obj instanceof String)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
        }

        return list;
    }

    // Murmur3 mixing step for a single 32-bit key.
    public static int mixHash(int key) {
        return Integer.rotateLeft(key * -862048943, 15) * 461845907;
    }

    /**
     * SMALL selects small, DEFAULT selects medium, and any other kind gives null.
     */
    public static final DiskCacheStore selectBySize(ImageFetchRequest request, DiskCacheStore small, DiskCacheStore medium, RequestPriority priority) {
        CacheKind cacheKind = request.cacheKind;
        return cacheKind == CacheKind.SMALL ? small : cacheKind == CacheKind.DEFAULT ? medium : null;
    }

    /**
     * A null iterable returns before a statement is prepared; null elements are skipped; the
     * statement is closed once, on success or failure.
     */
    public void insertAll(DbConnection connection, Iterable iterable) {
        if (iterable == null) return;
        DbStatement statement = connection.prepare(getSql());
        try {
            for (Object value : iterable) {
                if (value != null) {
                    bindValue(statement, value);
                    // Resetting after each step lets the same prepared statement take the next
                    // element's values.
                    statement.step();
                    statement.reset();
                }
            }
        } catch (Throwable th) {
            // On failure the statement is closed with the pending throwable before it propagates.
            try {
                throw th;
            } finally {
                AutoCloseables.closeFinally(statement, th);
            }
        }
        AutoCloseables.closeFinally(statement, null);
    }

    /**
     * Returns the index of the first character in [startAt, endIndex) whose membership in the
     * date-character set differs from {@code isInvalidToken}, or {@code endIndex} if there is none.
     */
    public static int findTokenEnd(String value, int startAt, int endIndex, boolean isInvalidToken) {
        int index = startAt;
        while (index < endIndex) {
            char c = value.charAt(index);
            // Date characters are control characters other than tab, codes from 0x7f up, digits,
            // ASCII letters and ':'; for "ab, 12", findTokenEnd(s, 2, 6, false) returns 4 and
            // findTokenEnd(s, 5, 6, true) returns 6.
            boolean isDateChar = (c < ' ' && c != '\t') || c >= '\u007f' || ('0' <= c && '9' >= c)
                    || ('a' <= c && 'z' >= c) || ('A' <= c && 'Z' >= c) || c == ':';
            if (isDateChar == !isInvalidToken) {
                return index;
            }
            index++;
        }
        return endIndex;
    }

    /**
     * Walks tokens of str up to endIndex and keeps the first time, day-of-month, month and year
     * token each found; any field left missing or out of range raises IllegalArgumentException,
     * otherwise the UTC epoch milliseconds are returned.
     */
    public static long parseHttpDate(int endIndex, String str) {
        int pos = findTokenEnd(str, 0, endIndex, false);
        Matcher matcher = CookieParser.TIME_PATTERN.matcher(str);
        int year = -1;
        int hour = -1;
        int dayOfMonth = -1;
        int month = -1;
        int minute = -1;
        int second = -1;
        while (pos < endIndex) {
            // The character at pos is already known to be a date character, so the token's end is
            // sought from pos + 1.
            int end = findTokenEnd(str, pos + 1, endIndex, true);
            matcher.region(pos, end);

            // Patterns are tried in a fixed order and each field is filled once, so a later token
            // matching an already filled field is ignored.
            if (hour == -1 && matcher.usePattern(CookieParser.TIME_PATTERN).matches()) {
                String group1 = matcher.group(1);
                hour = Integer.parseInt(group1);
                String group2 = matcher.group(2);
                minute = Integer.parseInt(group2);
                String group3 = matcher.group(3);
                second = Integer.parseInt(group3);
            } else if (dayOfMonth == -1 && matcher.usePattern(CookieParser.DAY_OF_MONTH_PATTERN).matches()) {
                String dayGroup = matcher.group(1);
                dayOfMonth = Integer.parseInt(dayGroup);
            } else if (month == -1 && matcher.usePattern(CookieParser.MONTH_PATTERN).matches()) {
                // The match is lowercased in Locale.US before its place in the month pattern text
                // is looked up.
                String monthGroup = matcher.group(1);
                Locale locale = Locale.US;
                String lowerCase = monthGroup.toLowerCase(locale);
                String pattern = CookieParser.MONTH_PATTERN.pattern();

                // Month names are four characters apart in the pattern.
                month = StringHelpers.indexOf(pattern, lowerCase, 0, false, 6) / 4;
            } else if (year == -1 && matcher.usePattern(CookieParser.YEAR_PATTERN).matches()) {
                String yearGroup = matcher.group(1);
                year = Integer.parseInt(yearGroup);
            }

            pos = findTokenEnd(str, end + 1, endIndex, false);
        }
        // Two-digit years are windowed: 70–99 map to 1970–1999 and 0–69 to 2000–2069, so "95"
        // becomes 1995 and "07" becomes 2007.
        if (70 <= year && 99 >= year) {
            year += 1900;
        }
        if (year >= 0 && 69 >= year) {
            year += 2000;
        }

        // A year never found stays -1 and fails here like any year below 1601.
        if (year < 1601) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (month == -1) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if ((1 > dayOfMonth || 31 < dayOfMonth)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (hour < 0 || 23 < hour) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (minute < 0 || 59 < minute) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (second < 0 || 59 < second) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        // Non-lenient UTC calendar; fields 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH,
        // DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        Calendar calendar = new GregorianCalendar(HttpUtil.UTC);
        calendar.setLenient(false);
        calendar.set(1, year);
        // Calendar months are zero-based, so the derived month is shifted down by one.
        calendar.set(2, month - 1);
        calendar.set(5, dayOfMonth);
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, second);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    public abstract boolean isActive();

    public void clearState() {
    }

    public abstract void refresh();

    public abstract void setBold(boolean bold);

    /**
     * Returns null when no temp file is available, the copy fails or loading throws a
     * RuntimeException; other throwables are rethrown after the temp file is deleted.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        File tempFile = FontFiles.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!FontFiles.copyStreamToFile(tempFile, inputStream)) {
                tempFile.delete();
                return null;
            }
            Typeface fromFile = Typeface.createFromFile(tempFile.getPath());
            tempFile.delete();
            return fromFile;
        } catch (RuntimeException e) {
            tempFile.delete();
            return null;
        } catch (Throwable th) {
            tempFile.delete();
            throw th;
        }
    }

    /**
     * Works like createTypefaceFromStream but copies the font resource with the given id into the
     * temp file.
     */
    public Typeface createTypefaceFromResource(Context context, Resources resources, int id, String path, int style) {
        File tempFile = FontFiles.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!FontFiles.copyResourceToFile(tempFile, resources, id)) {
                tempFile.delete();
                return null;
            }
            Typeface fromFile = Typeface.createFromFile(tempFile.getPath());
            tempFile.delete();
            return fromFile;
        } catch (RuntimeException e) {
            tempFile.delete();
            return null;
        } catch (Throwable th) {
            tempFile.delete();
            throw th;
        }
    }

    public ActionModeInstance resolveFontFamily(ModeCallback info) {
        return null;
    }

    public boolean isCustomFontSupported() {
        return false;
    }

    /**
     * Score is twice the weight distance plus 1 for an italic mismatch, so weight dominates: for
     * style 3 (bold italic, target 700), a 700 upright font scores 1 and beats a 600 italic at
     * 200; an empty array gives null.
     */
    public FontEntry findBestFontMatch(FontEntry[] fonts, int style) {
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean isItalic = (style & 2) != 0;
        FontEntry bestMatch = null;
        int bestScore = Integer.MAX_VALUE;

        for (FontEntry font : fonts) {
            int score = Math.abs(font.weight - targetWeight) * 2 + (font.italic == isItalic ? 0 : 1);
            // The strict comparison keeps the earlier font when scores tie.
            if (bestMatch == null || bestScore > score) {
                bestScore = score;
                bestMatch = font;
            }
        }
        return bestMatch;
    }

    public boolean isLoaded() {
        return false;
    }

    public abstract boolean onKeyEventAt(int index, KeyEvent event);

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public abstract void setLocked(boolean locked);

    public abstract void setItalic(boolean bool);

    public abstract void setUnderline(boolean bool);

    public abstract void setDrawable(Drawable drawable);

    public abstract void setText(CharSequence charSequence);

    public abstract void setShadow(StyleSpec style, float amount);

    public abstract void setHint(CharSequence charSequence);

    public abstract Context getContext();

    public abstract float measureWidth(StyleSpec style);
}
