package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Closes its screen when its view is clicked, discarding any input.
 */
public class FinishClickListener implements View.OnClickListener {
    public final Activity activity;

    public FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
