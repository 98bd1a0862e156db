/*
 * A plain page; its message comes from the arguments bundle set by newInstance before the page is
 * attached.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The RechargeVip3 page: a plain page (the caller's message and a close control).
 */
public class RechargeVip3Fragment extends PlainPageFragment {

    public static RechargeVip3Fragment newInstance(Bundle args) {
        RechargeVip3Fragment fragment = new RechargeVip3Fragment();
        fragment.setArguments(args);
        return fragment;
    }
}
