/*
 * Launcher screen that opens ContentActivity with extra "Pos" set to 0 and then finishes, so back
 * does not return to it.
 */
package com.app.sindoorlaalchadayo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ContentActivity.class).putExtra("Pos", 0));
        finish();
    }
}
