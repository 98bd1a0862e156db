/*
 * Runs on the thread of the view that CountryFetchCallback posted it to, and reaches the fragment
 * only through its static accessors.
 */
package app.call.dialog;

import com.valneria.chat.R;
import com.call.app.widget.wheel.WheelAdapter;

/**
 * Fills the country wheel once the country list has been loaded.
 */
public class WheelSetupTask implements Runnable {

    public final CountryFetchCallback callback;

    public WheelSetupTask(CountryFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Storing the wheel found in the posted view makes it non-null, so OK can read a
        // selection. The wheel then shows countryNames cyclically, five rows at a time, starting
        // at the first.
        CountryPickerFragment.setWheelView(callback.fragment, callback.view.findViewById(R.id.wheelview));
        CountryPickerFragment.getWheelView(callback.fragment).setAdapter(new WheelAdapter<>(CountryPickerFragment.getCountryNames(callback.fragment)));
        CountryPickerFragment.getWheelView(callback.fragment).setCyclic(true);
        CountryPickerFragment.getWheelView(callback.fragment).setVisibleItems(5);
        CountryPickerFragment.getWheelView(callback.fragment).setCurrentItem(0);
        CountryPickerFragment.getWheelView(callback.fragment).addScrollingListener(CountryPickerFragment.getCountryListener(callback.fragment));
    }
}
