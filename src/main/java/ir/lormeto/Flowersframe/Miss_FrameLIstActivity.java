/*
 * Lists drawable ids in a GridView and reacts to a tap; items() and onPicked() are the two hooks a
 * subclass overrides to reuse the grid for other pictures. A tap stores the position in
 * AppState.frameIndex, and AppState.openedFromMain, set by the start screen before it launches
 * this one, decides whether a new editor starts or this screen returns RESULT_OK to the screen
 * that called it.
 */
package ir.lormeto.Flowersframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the frames in a grid. Opened from the start screen, a tapped frame opens the editor;
 * opened from the editor, it is handed back with RESULT_OK.
 */
public class Miss_FrameLIstActivity extends AppCompatActivity {
    /**
     * AppState.frameIndex holds a position in this list, so the order of the ids matters.
     */
    public static ArrayList<Integer> frameList = new ArrayList<Integer>(Arrays.asList(
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miss_activity_list);
        GridView grid = findViewById(R.id.miss_grid);
        // The resource id 0 is never inflated because getView builds its own ImageView cells.
        grid.setAdapter(new ArrayAdapter<Integer>(this, 0, items()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, so every property a cell needs is set again
                // below.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setAdjustViewBounds(true);
                imageView.setImageResource(getItem(position));
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(position);
            }
        });
    }

    protected List<Integer> items() {
        return frameList;
    }

    protected void onPicked(int position) {
        // Stored before either branch, so whichever screen comes next can read the choice from
        // AppState.
        AppState.frameIndex = position;
        if (AppState.openedFromMain) {
            startActivity(new Intent(this, Miss_EditFrameActivity.class));
        } else {
            // No data is attached, so the caller learns the choice only through
            // AppState.frameIndex.
            setResult(RESULT_OK);
            finish();
        }
    }
}
