/*
 * DateTypeAdapter for the given class whose conversion returns the incoming Date unchanged.
 */
package unnamed;

import java.util.Date;

public final class IdentityDateAdapter extends DateTypeAdapter {
    public IdentityDateAdapter(Class cls) {
        super(cls);
    }

    @Override
    public final Date convert(Date date) {
        return date;
    }
}
