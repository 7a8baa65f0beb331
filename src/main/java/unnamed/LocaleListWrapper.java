/*
 * Wraps the platform LocaleList in a value type with indexed access and size, and delegates
 * equality, hashing and text to the wrapped list. Instances are built from a platform list, from
 * the system default, or by parsing comma-separated language tags. A null or empty tag string
 * yields the shared EMPTY instance.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper {
    /**
     * Built once from a zero-length platform list.
     */
    public static final LocaleListWrapper EMPTY = wrap(new LocaleList(new Locale[0]));
    public final PlatformLocaleList wrapped;

    public LocaleListWrapper(PlatformLocaleList wrapped) {
        this.wrapped = wrapped;
    }

    public static LocaleListWrapper wrap(LocaleList localeList) {
        return new LocaleListWrapper(new PlatformLocaleList(localeList));
    }

    public static LocaleListWrapper getDefault() {
        return wrap(LocaleList.getDefault());
    }

    public final Locale get(int index) {
        PlatformLocaleList platformList = this.wrapped;
        return (Locale) platformList.localeList.get(index);
    }

    public final int size() {
        PlatformLocaleList platformList = this.wrapped;
        return platformList.localeList.size();
    }

    public final boolean equals(Object obj) {
        if (obj instanceof LocaleListWrapper) {
            PlatformLocaleList platformList = this.wrapped;
            PlatformLocaleList otherList = ((LocaleListWrapper) obj).wrapped;
            // Equality is delegated to PlatformLocaleList.equals.
            return platformList.equals(otherList);
        }
        return false;
    }

    public final int hashCode() {
        PlatformLocaleList platformList = this.wrapped;
        return platformList.localeList.hashCode();
    }

    public final String toString() {
        return this.wrapped.localeList.toString();
    }

    public static LocaleListWrapper forLanguageTags(String tags) {
        if (tags != null && !tags.isEmpty()) {
            // Limit -1 keeps empty pieces, so "en,,fr" gives three entries, the middle one parsed
            // from an empty tag.
            String[] split = tags.split(",", -1);
            int length = split.length;
            Locale[] localeArr = new Locale[length];
            for (int i = 0; i < length; i++) {
                localeArr[i] = Locale.forLanguageTag(split[i]);
            }
            return wrap(new LocaleList(localeArr));
        }
        return EMPTY;
    }
}
