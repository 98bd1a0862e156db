/*
 * Runs a pick flow through a helper activity. start puts the crop flag, size and aspect into an
 * Intent for PickActivity, which asks the system for an image, then decodes, crops, scales and
 * saves it. The file comes back through setResult under the caller's request code. Nothing is kept
 * between calls, and each start opens a fresh PickActivity. A cancelled pick or any failure while
 * saving returns RESULT_CANCELED with no data.
 */
package common.picture.selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image, crops it to aspectX:aspectY (when crop is set), scales it to
 * width x height, saves it as a JPEG in the cache dir and returns a PictureResult under
 * "picture_result" to the caller's onActivityResult with the given request code.
 */
public class PictureSelector {
    public final Activity activity;
    public final int requestCode;

    public PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector with(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void start(boolean crop, int width, int height, int aspectX, int aspectY) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("crop", crop);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("aspect_x", aspectX);
        intent.putExtra("aspect_y", aspectY);
        // Started from the given activity, so the result arrives in that activity's
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks the system for an image/* and turns the picked Uri into the result file.
     */
    public static class PickActivity extends Activity {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only on first creation: after recreation the earlier system picker is still pending
            // and its result still arrives, so launching again would open a second picker.
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        }

        @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            File file = null;
            // A cancelled pick, missing data or a missing Uri skips saving, and the result becomes
            // RESULT_CANCELED.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                try {
                    file = save(data.getData());
                } catch (Exception e) {
                    // A failed save leaves file null, which the caller also sees as
                    // RESULT_CANCELED.
                    e.printStackTrace();
                }
            }
            if (file != null) {
                // Returns both the absolute path and a file Uri for the same saved file.
                setResult(RESULT_OK, new Intent().putExtra("picture_result", new PictureResult(file.getAbsolutePath(), Uri.fromFile(file))));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }

        public File save(Uri uri) throws Exception {
            Intent args = getIntent();
            // Missing extras fall back to 200 x 200.
            int width = args.getIntExtra("width", 200);
            int height = args.getIntExtra("height", 200);
            // Decodes at a reduced size first: never below twice the asked size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Example: a 4000x3000 source with a 200x200 target gives 2000x1500 (sample 2), then
            // 1000x750 (sample 4); 500x375 falls below 400, so decoding uses sample 4.
            while (options.outWidth / (options.inSampleSize * 2) >= width * 2 && options.outHeight / (options.inSampleSize * 2) >= height * 2) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // An undecodable image yields null, which PickActivity reports as RESULT_CANCELED.
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int aspectX = args.getIntExtra("aspect_x", 0);
            int aspectY = args.getIntExtra("aspect_y", 0);
            if (args.getBooleanExtra("crop", false) && aspectX > 0 && aspectY > 0) {
                // The largest centred part with the asked aspect.
                if ((long) w * aspectY > (long) h * aspectX) {
                    w = h * aspectX / aspectY;
                } else {
                    h = w * aspectY / aspectX;
                }
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            }
            // Always scaled to exactly width x height, so without crop an image of another aspect
            // is stretched.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The name comes from the current time in ms, and nothing here deletes older files.
            File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; the stream is closed before the file is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        }
    }
}
