/*
 * Base for named preference stores. Each instance holds a SecurePreferences that SecureFactory
 * returns for its name and a fixed key string. The store is fetched in the constructor and fetched
 * again by getPreferences whenever the field is null, so subclasses should read it through
 * getPreferences.
 */
package tv.douyu.core.model.SharePreference.type;

import android.content.Context;

import com.evmeto.dputils.SharePreferenceUtils.SecureFactory;
import com.evmeto.dputils.SharePreferenceUtils.SecurePreferences;

public class SPBase {

    public Context context;
    public String name;

    public SecurePreferences preferences;

    public SecurePreferences getPreferences() {
        if (preferences == null) initPreferences();
        return preferences;
    }

    public SPBase(Context c, String name) {
        this.context = c;
        this.name = name;
        if (preferences == null) initPreferences();
    }

    public void initPreferences() {
        preferences = SecureFactory.getPreferences(context, name, "PREFERENCES_SECRET_KEY", true);
    }

}
