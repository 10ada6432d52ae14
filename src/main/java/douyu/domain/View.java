/*
 * Minimal view contract that supplies the Android Context it runs in.
 */
package douyu.domain;

import android.content.Context;

public interface View {

    Context getContext();

}
