/*
 * Start screen: its one button marks the flow as begun here and opens the frame list. It also
 * provides a static helper that reports whether any network is active.
 */
package ir.lormeto.Flowersframe.start;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ir.lormeto.Flowersframe.AppState;
import ir.lormeto.Flowersframe.Miss_FrameLIstActivity;
import ir.lormeto.Flowersframe.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A frame chosen from here opens a new editor.
                AppState.openedFromMain = true;
                // The flag is set before the start, so the list screen finds it already set when a
                // frame is tapped.
                startActivity(new Intent(MainActivity.this, Miss_FrameLIstActivity.class));
            }
        });
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which gives false; a
        // network that is still connecting counts as connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
