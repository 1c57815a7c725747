/*
 * Stand-in for uCrop's crop screen (package ucrop): crops at once with UCrop.crop and answers with the
 * destination URI; no screen is shown.
 */
package ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        boolean cropped = source != null && output != null && output.getPath() != null
                && UCrop.crop(this, source, new File(output.getPath()), intent.getFloatExtra(UCrop.EXTRA_RATIO_X, 0),
                intent.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0), intent.getIntExtra(UCrop.EXTRA_QUALITY, 90));
        setResult(cropped ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }
}
