/*
 * Every input arrives in the "_url" extra: the Uri parsed from it is decoded for display and is
 * also the stream the share intent sends, so both buttons act on the same image. Home ends this
 * screen with a result and leaves closing the caller to it.
 */
package ir.lormeto.Flowersframe;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the saved image named by "_url". Share sends it on; Home tells the editor to close too.
 */
public class ImageSaveFinalFrameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_save_final);
        // Uri.parse needs a non-null string, so this screen must be started with "_url" set; the
        // Uri is final because both click listeners capture it.
        final Uri imageUri = Uri.parse(getIntent().getStringExtra("_url"));
        ImageView image = findViewById(R.id.final_iv_image);
        // decodeFile reads only the Uri's path part; if decoding fails it returns null and the
        // ImageView shows nothing.
        image.setImageBitmap(BitmapFactory.decodeFile(imageUri.getPath()));
        findViewById(R.id.final_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(share);
            }
        });
        findViewById(R.id.final_btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag only reaches a caller that started this screen for a result, and
                // finish() then returns to that caller.
                setResult(RESULT_OK, new Intent().putExtra("ToHome", true));
                finish();
            }
        });
    }
}
