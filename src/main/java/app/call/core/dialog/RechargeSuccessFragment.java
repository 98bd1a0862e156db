/*
 * A plain page that also reads an integer tip type from its arguments. For types 0 to 2 it sets
 * the matching image and makes it visible.
 */
package app.call.core.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valneria.chat.R;

/**
 * The RechargeSuccess page: the image of what was bought by tip type (hy_pk_tip_typerelease 0 VIP,
 * 1 Coin, 2 Diamond, the pay page's images), the tip and a close control.
 */
public class RechargeSuccessFragment extends PlainPageFragment {

    /**
     * Defaults to -1, so a missing key selects no image.
     */
    public int tipType = -1;

    public static RechargeSuccessFragment newInstance(Bundle args) {
        RechargeSuccessFragment fragment = new RechargeSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle args) {
        // The parent's read comes first, so the message is still taken from the same bundle.
        super.readArguments(args);
        if (args != null) {
            tipType = args.getInt("hy_pk_tip_typerelease", -1);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        ImageView image = (ImageView) findView(R.id.img_icon);
        switch (tipType) {
            case 0:
                image.setImageResource(R.drawable.zbwmzcygfftpl);
                break;
            case 1:
                image.setImageResource(R.drawable.qzpsblvrvkxtodx);
                break;
            case 2:
                image.setImageResource(R.drawable.tpnkckmyx);
                break;
            default:
                // Any other type returns before the visibility change, which leaves the image as
                // the layout defines it.
                return;
        }
        image.setVisibility(View.VISIBLE);
    }
}
