/*
 * Robolectric host shim: Robolectric's getCurrentActivity() answers only what
 * setCurrentActivity() stored; the real one asks the group's LocalActivityManager.
 */
package michael.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(ActivityGroup.class)
public class ShadowTabActivityGroup extends ShadowActivityGroup {
	@Implementation
	@Override
	protected Activity getCurrentActivity() {
		Activity current = super.getCurrentActivity();
		return current != null ? current
				: ((ActivityGroup) realActivity).getLocalActivityManager().getCurrentActivity();
	}
}
