/*
 * Connects the country request to the UI. On success it posts a WheelSetupTask to the stored view,
 * so the wheel is set up on that view's thread; errors and finish are not overridden.
 */
package app.call.dialog;

import android.view.View;

import c.app.core.data.api.ResponseCallback;

public class CountryFetchCallback extends ResponseCallback {
    public final CountryPickerFragment fragment;
    public final View view;

    public CountryFetchCallback(CountryPickerFragment requestFragment, View requestView) {
        fragment = requestFragment;
        view = requestView;
    }

    @Override
    public void success(String data) {
        view.post(new WheelSetupTask(this));
    }
}
