/*
 * Built with no arguments set; readArguments sees null and nothing is shown above the close
 * control.
 */
package app.call.core.dialog;

/**
 * The Report page: a plain page (a close control; its caller passes
 * no message, and the strings are not used).
 */
public class ReportFragment extends PlainPageFragment {

    public static ReportFragment newInstance(String arg1, String arg2) {
        return new ReportFragment();
    }
}
