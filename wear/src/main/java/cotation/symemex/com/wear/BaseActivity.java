/*
 * Gives subclass activities a helper that builds a new Typeface from the italic font asset each
 * time it is called.
 */
package cotation.symemex.com.wear;

import android.app.Activity;
import android.graphics.Typeface;

public class BaseActivity extends Activity {
    public Typeface getCustomFont(){
        return  Typeface.createFromAsset(getAssets(), "georgia-italic.ttf");
    }
}
