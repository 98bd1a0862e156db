/*
 * A plain page; the caller's bundle becomes its arguments, so the message is still there when the
 * system rebuilds the page.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The LimitedOffer page: a plain page (the caller's message and a close control).
 */
public class LimitedOfferFragment extends PlainPageFragment {

    public static LimitedOfferFragment newInstance(Bundle args) {
        LimitedOfferFragment fragment = new LimitedOfferFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
