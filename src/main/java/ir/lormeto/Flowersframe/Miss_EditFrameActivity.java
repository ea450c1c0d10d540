/*
 * Lets the user compose a photo under a decorative frame, add image and text stickers, adjust the
 * photo's flip, rotation, contrast, brightness and tint and the frame's tint and opacity, and then
 * save everything as a JPEG on external storage. onCreate finds the views, sets up every slider
 * and button, and starts the banner, interstitial and rewarded ads. onClick sends each tool tap to
 * its panel or action. onActivityResult handles what comes back from the frame list (request 2),
 * the sticker list (3), the gallery picker (6) and the final share screen (20). The ids of added
 * stickers and text views are kept in viewIds so that hideControlItems can find them again. Saving
 * must render and trim frameContainer on the UI thread before the background write, and savedUri
 * carries the written file's location to whichever path opens the final screen.
 */
package ir.lormeto.Flowersframe;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dialog.TextEditDialog;
import utils.ImageUtils;
import sticker.StickerImageView;
import sticker.StickerView;
import sticker.TextStickerView;

import ir.lormeto.Flowersframe.multitouch.MultiTouchListener;
import ir.lormeto.Flowersframe.start.MainActivity;

import me.priyesh.chroma.ChromaDialog;
import me.priyesh.chroma.ColorMode;
import me.priyesh.chroma.ColorSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class Miss_EditFrameActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the path resolved from the last gallery pick in onActivityResult case 6, with the
     * "file:/" text still in it; the copy passed to loadImage has that text stripped.
     */
    public static String imagePath;
    private TextView brightnessText;
    private TextView contrastText;
    private ImageView frameOverlay;
    private ImageView mainImage;
    private LinearLayout flipButton;
    private LinearLayout rotateButton;
    private LinearLayout contrastButton;
    private LinearLayout brightnessButton;
    private LinearLayout colorButton;
    private LinearLayout colorFilterButton;
    private LinearLayout contrastPanel;
    private LinearLayout brightnessPanel;
    private LinearLayout colorPanel;
    private LinearLayout colorFilterPanel;
    private LinearLayout opacityButton;
    private LinearLayout opacityPanel;
    private LinearLayout doneButton;
    private LinearLayout textButton;
    private LinearLayout cameraButton;
    private LinearLayout galleryButton;
    private FrameLayout frameContainer;
    private LinearLayout stickerButton;
    /**
     * Reassigned for every sticker added through request 3, so it refers to the most recently
     * added one.
     */
    private StickerImageView currentSticker;
    private int stickerViewId;
    /**
     * Drawable resource id taken from the "stickerID" extra of the sticker list result.
     */
    private int stickerResId;
    private Bundle extras;
    private int textViewId;
    /**
     * Written by trimBitmap in SaveImageTask.onPreExecute on the UI thread and read by
     * doInBackground, so it must be set before the task's background step runs.
     */
    Bitmap processedBitmap;
    String savedUri;
    LinearLayout rootLayout;

    /**
     * Called in the shown code only from the gallery result (case 6). Glide loads the image
     * asynchronously, so mainImage and AppState.selectedBitmap change only once the bitmap
     * arrives.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadImage(String path) {
        // The loaded photo is also kept in AppState.selectedBitmap, which flip starts from.
        Glide.with(this).load(path).asBitmap().fitCenter().into(new BitmapImageViewTarget(mainImage) {
            @Override
            protected void setResource(Bitmap resource) {
                // The superclass call draws the bitmap into mainImage; the next line then records
                // the same bitmap.
                super.setResource(resource);
                AppState.selectedBitmap = resource;
            }
        });
        // Replaces the touch listener set in onCreate with a new MultiTouchListener instance.
        mainImage.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Counts rotate taps; reset to 0 in onCreate. The angle actually shown comes from mainImage's
     * own rotation property.
     */
    int rotation;
    ImageView errorImage;
    /**
     * The watermark tap area. It is made visible when a rewarded ad has loaded and hidden again
     * when the reward is granted.
     */
    RelativeLayout watermarkLayout;
    Dialog watermarkDialog;
    /**
     * Created and loaded once in onCreate and shown after a successful save when it has finished
     * loading.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    break;
                case 2:
                    // Re-reads the overlay from Miss_FrameLIstActivity.frameList at
                    // AppState.frameIndex, exactly as onCreate does, so AppState.frameIndex must
                    // index a valid entry when the frame list returns.
                    frameOverlay.setImageResource(Miss_FrameLIstActivity.frameList.get(AppState.frameIndex));
                    break;
                case 3:
                    // Builds a new sticker view from the returned resource and gives it a random
                    // positive id. The id is recorded in viewIds so that hideControlItems can
                    // reach the sticker later.
                    currentSticker = new StickerImageView(this);
                    extras = data.getExtras();
                    stickerResId = extras.getInt("stickerID");
                    currentSticker.setImageResource(stickerResId);
                    Random random = new Random();
                    stickerViewId = random.nextInt();
                    // Keep view ids positive
                    if (stickerViewId < 0) {
                        // Subtracting twice the value negates it, for example -7 - (-14) = 7.
                        stickerViewId = stickerViewId - stickerViewId * 2;
                    }
                    currentSticker.setId(stickerViewId);
                    viewIds.add(stickerViewId);
                    // The listener passed here has no overrides of its own.
                    currentSticker.setStickerTouchListener(new StickerView.StickerTouchListener() {
                    });
                    currentSticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows the resize and delete handles again; hideControlItems hides
                            // them.
                            currentSticker.setControlItemsHidden(false);
                        }
                    });
                    // Added as the last child of frameContainer, so it is drawn above the photo,
                    // the frame overlay and any earlier stickers.
                    frameContainer.addView(currentSticker);
                    break;
                case 6:
                    Uri selectedImageUri = data.getData();
                    // ImageUtils.getPath turns the picked content URI into a file path; it is then
                    // passed to loadImage with every "file:/" occurrence removed.
                    imagePath = ImageUtils.getPath(
                            this, selectedImageUri);
                    loadImage(imagePath.replace("file:/", ""));
                    break;
                case 20:
                    extras = data.getExtras();
                    // The final screen reports through the "ToHome" extra whether the user wants
                    // to leave; when it is true this editor closes too, and otherwise the user
                    // stays in the editor.
                    boolean toHome = extras.getBoolean("ToHome");
                    if (toHome) {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each panel button shows its own slider panel and hides the other four, so at most one
        // panel is open after such a tap. The action buttons hide all five panels before they act.
        switch (view.getId()) {
            case R.id.miss_iv_contrast:
                contrastPanel.setVisibility(View.VISIBLE);
                brightnessPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                return;
            case R.id.miss_iv_brightness:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                return;
            case R.id.miss_iv_colorfilter:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                return;
            case R.id.miss_iv_colorfilter1:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.VISIBLE);
                opacityPanel.setVisibility(View.GONE);
                return;
            case R.id.miss_iv_opacity:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.miss_iv_flip:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                // flipCount starts at 0, so the first tap shows the bitmap mirrored and every
                // even count shows it unmirrored. Both branches start from AppState.selectedBitmap,
                // not from the image currently shown.
                flipCount++;
                if (flipCount % 2 != 0) {
                    // Type 2 mirrors left to right; see flipBitmap.
                    mainImage.setImageBitmap(flipBitmap(AppState.selectedBitmap, 2));
                } else {
                    mainImage.setImageBitmap(AppState.selectedBitmap);
                }
                return;
            case R.id.miss_iv_rotate:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                rotation++;
                // Adds 90 degrees to the view's accumulated rotation each tap (0, 90, 180, 270,
                // 360 and so on). The bitmap itself is never rotated; only the rendered container
                // shows the turn.
                mainImage.setRotation(mainImage.getRotation() + 90);
                return;
            case R.id.miss_iv_sticker:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                // Handles are hidden before the sticker list opens, and the chosen sticker comes
                // back through request code 3.
                hideControlItems();
                Intent stickerIntent = new Intent(this, Miss_StickerListFrameActivity.class);
                startActivityForResult(stickerIntent, 3);
                return;
            case R.id.miss_iv_gallery:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                // Cleared before opening the frame list; the chosen frame is applied when the list
                // returns to case 2.
                AppState.openedFromMain = false;
                Intent galleryIntent = new Intent(this, Miss_FrameLIstActivity.class);
                startActivityForResult(galleryIntent, 2);
                return;
            // Needs read access on API 23 and above. When it is granted, the gallery picker opens
            // with request 6. When it is not, the tap only asks for permission with code 15, and
            // the picker is not opened on this tap.
            case R.id.miss_iv_camera:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
                            }
                            try {
                                pickImageFromGallery();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
                        }
                    } else {
                        try {
                            pickImageFromGallery();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Sticker handles are hidden before saving because trimBitmap renders frameContainer
            // as it is currently drawn, so visible handles would end up in the saved image.
            case R.id.miss_iv_done:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorFilterPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                hideControlItems();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and above the save runs only when write access is already
                        // granted; otherwise this tap just requests it with code 15 and nothing is
                        // saved.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 15);
                            }
                            try {
                                saveImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 15);
                        }
                    } else {
                        try {
                            saveImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.miss_main_frm:
                // Tapping the empty frame area hides every sticker's handles.
                hideControlItems();
                return;
            case R.id.miss_iv_text:
                hideControlItems();
                // Opens the text dialog with empty starting text; confirming it calls
                // textListener.onTextAdded, which adds the text view.
                new TextEditDialog(this, "", textListener).show();
                return;
            default:
                return;
        }

    }

    /**
     * Looks up each recorded id inside frameContainer. An id with no matching view gives null, and
     * both instanceof checks then skip it.
     */
    private void hideControlItems() {
        for (int i = 0; i < viewIds.size(); i++) {
            View viewById = frameContainer.findViewById(viewIds.get(i));
            if (viewById instanceof StickerImageView) {
                ((StickerImageView) viewById).setControlItemsHidden(true);
            }
            if (viewById instanceof TextStickerView) {
                ((TextStickerView) viewById).setControlItemsHidden(true);
            }
        }
    }

    private void pickImageFromGallery() {
        // The picked image comes back to onActivityResult as request 6.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 6);
    }

    // Renders the frame container and crops away its fully transparent margins
    private Bitmap trimBitmap() {
        // The drawing cache is turned on only for the capture and switched off again afterwards.
        frameContainer.setDrawingCacheEnabled(true);
        Bitmap renderedBitmap = Bitmap.createBitmap(frameContainer.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            renderedBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        frameContainer.setDrawingCacheEnabled(false);
        int height = renderedBitmap.getHeight();
        int width = renderedBitmap.getWidth();
        // left and top start at the full size, and the right and bottom margins start at the full
        // width and height, so the first content pixel lowers all four.
        int top = height;
        int bottom = top;
        int left = width;
        int right = left;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // getPixel returns a packed ARGB value; only 0 (fully transparent black) counts as
                // empty, and any other value marks content.
                if (renderedBitmap.getPixel(x, y) != 0) {
                    if (x < left) {
                        left = x;
                    }
                    // right and bottom hold the widths of the far margins, not coordinates, so they
                    // shrink toward the content just as left and top do.
                    if (width - 1 - x < right) {
                        right = width - 1 - x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (height - 1 - y < bottom) {
                        bottom = height - 1 - y;
                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // With a width of 100 and content in columns 10 to 89, left is 10 and right is 100-1-89 =
        // 10, so the crop is 100-10-10 = 80 pixels wide and covers exactly columns 10 to 89. If
        // every pixel is 0, the width works out negative and createBitmap throws.
        return Bitmap.createBitmap(renderedBitmap, left, top, (width - left) - right, (height - top) - bottom);
    }

    private void saveImage() {
        Log.v("TAG", "saveImageInCache is called");
        // Hides the error image before the capture so it is not part of the rendered container.
        errorImage.setVisibility(View.GONE);
        // The frame is rendered on the UI thread in onPreExecute. The progress dialog opens there
        // and closes in onPostExecute, around the background write.
        new SaveImageTask().execute();
    }

    /**
     * Writes processedBitmap on a background thread. The UI thread does the view rendering before
     * it and the navigation after it.
     */
    private class SaveImageTask extends AsyncTask<Void, Object, Void> {
        protected Void doInBackground(Void... params) {
            // The folder ImageUtils.folderName under the external storage root is created if it is
            // missing. The result of mkdirs is not checked, so a failure there only shows up when
            // opening the stream throws.
            File storageDirectory = Environment.getExternalStorageDirectory();
            File folder = new File(storageDirectory.getAbsolutePath() + "/" + ImageUtils.folderName);
            folder.mkdirs();
            // The name has one-second resolution, so two saves in the same second get the same
            // name, and FileOutputStream overwrites the first file.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
            File imageFile = new File(folder, fileName);
            imageFile.renameTo(imageFile);
            savedUri = "file://" + storageDirectory.getAbsolutePath() + "/" + ImageUtils.folderName + "/" + fileName;
            Log.d("cache uri=", savedUri);
            // Try-with-resources closes the stream on success and on failure. The image is written
            // as JPEG at quality 100.
            try (OutputStream fos = new FileOutputStream(imageFile)) {
                processedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A null savedUri tells onPostExecute that the write failed.
                savedUri = null;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs here because onPreExecute runs on the calling UI thread, and rendering the view
            // hierarchy has to happen there.
            processedBitmap = trimBitmap();
            ImageUtils.showProgress(Miss_EditFrameActivity.this, "در حال آماده سازی ذخیره تصویر...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ImageUtils.hideProgress();
            // A failed write stays in the editor. Otherwise both branches end on the final screen
            // with request code 20. When an interstitial is ready, its onAdClosed listener opens
            // that screen after the ad.
            if (savedUri == null) {
                Toast.makeText(Miss_EditFrameActivity.this, "Oops ! Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // When an interstitial has loaded, it is shown and its onAdClosed listener opens the
            // final screen; otherwise the final screen opens right away.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Intent finalImageShare = new Intent(Miss_EditFrameActivity.this, ImageSaveFinalFrameActivity.class);
                finalImageShare.putExtra("_url", savedUri);
                startActivityForResult(finalImageShare, 20);
            }
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting; a null
     * NetworkInfo means there is none. It is used once, in onCreate, to decide whether to build
     * the banner.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private AdView bannerAdView;
    private RewardedVideoAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framo_activity_edit_frame);
        // The up arrow is handled in onOptionsItemSelected, where it closes the editor.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootLayout = findViewById(R.id.miss_mainLin);
        frameContainer = findViewById(R.id.miss_main_frm);
        mainImage = findViewById(R.id.miss_iv_img);
        // Touch handling on the photo is given to MultiTouchListener; loadImage installs a fresh
        // one after each gallery pick.
        mainImage.setOnTouchListener(new MultiTouchListener());
        frameOverlay = findViewById(R.id.miss_iv_frm);
        doneButton = findViewById(R.id.miss_iv_done);
        // Requires AppState.frameIndex to be a valid index into Miss_FrameLIstActivity.frameList
        // when this screen starts; otherwise get throws.
        frameOverlay.setImageResource(Miss_FrameLIstActivity.frameList.get(AppState.frameIndex));
        stickerButton = findViewById(R.id.miss_iv_sticker);
        textButton = findViewById(R.id.miss_iv_text);
        cameraButton = findViewById(R.id.miss_iv_camera);
        galleryButton = findViewById(R.id.miss_iv_gallery);
        flipButton = findViewById(R.id.miss_iv_flip);
        rotateButton = findViewById(R.id.miss_iv_rotate);
        contrastButton = findViewById(R.id.miss_iv_contrast);
        brightnessButton = findViewById(R.id.miss_iv_brightness);
        colorButton = findViewById(R.id.miss_iv_colorfilter);
        colorFilterButton = findViewById(R.id.miss_iv_colorfilter1);
        opacityButton = findViewById(R.id.miss_iv_opacity);
        contrastPanel = findViewById(R.id.miss_llSeek);
        brightnessPanel = findViewById(R.id.miss_llSeekBright);
        colorPanel = findViewById(R.id.miss_llSeekColor);
        colorFilterPanel = findViewById(R.id.miss_llSeekColorfilter);
        opacityPanel = findViewById(R.id.miss_llSeekOpacity);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        colorFilterButton.setOnClickListener(this);
        opacityButton.setOnClickListener(this);
        // Registering the container itself lets a tap on empty space reach onClick's miss_main_frm
        // case and hide the sticker handles.
        frameContainer.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        contrastPanel.setVisibility(View.GONE);
        brightnessPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        colorFilterPanel.setVisibility(View.GONE);

        // The rewarded-ad listener uses watermarkLayout, which is assigned just below. Its
        // callbacks are delivered to the main thread after this method returns, so the field is
        // set by the time they run.
        initRewardedAd();

        watermarkLayout = findViewById(R.id.relWater);
        errorImage = findViewById(R.id.img_error);
        // The remove-watermark dialog opens only when MainActivity.isConnected reports a
        // connection; otherwise a toast is shown.
        watermarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.isConnected(Miss_EditFrameActivity.this)) {
                    showWatermarkDialog();
                    System.out.println("NET==  1");
                } else {
                    Toast.makeText(
                            Miss_EditFrameActivity.this,
                            "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Loaded once here; SaveImageTask.onPostExecute shows it only if isLoaded is true at that
        // moment.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_Interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent finalImageShare = new Intent(Miss_EditFrameActivity.this, ImageSaveFinalFrameActivity.class);
                finalImageShare.putExtra("_url", savedUri);
                startActivityForResult(finalImageShare, 20);
            }
        });

        // The banner is built only when online. Otherwise its container is hidden and bannerAdView
        // stays null, which onPause, onResume and onDestroy check for.
        if (isNetworkAvailable()) {
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.SMART_BANNER);
            bannerAdView.setAdUnitId(getResources().getString(R.string.admob_banner));
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner is put into gBanner only after it has loaded, and any earlier
                    // child is cleared first.
                    RelativeLayout layout = findViewById(R.id.gBanner);
                    layout.removeAllViews();
                    layout.addView(bannerAdView);
                }
            });
            AdRequest adRequest1 = new AdRequest.Builder()
                    .build();
            bannerAdView.loadAd(adRequest1);
        } else {
            RelativeLayout layout = findViewById(R.id.gBanner);
            layout.setVisibility(View.GONE);
        }

        // Tap counters are reset so that the first flip tap mirrors the photo.
        rotation = 0;
        flipCount = 0;
        initialized = true;
        SeekBar seekbar = findViewById(R.id.miss_seekBarContrast);
        contrastText = findViewById(R.id.miss_txtContrastP);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Maps slider progress to an extra contrast amount of progress/180, so a progress
                // of 0 is the identity. Each setColorFilter call on mainImage replaces its
                // previous filter, so contrast, brightness and the photo tint do not stack; the
                // slider used last decides.
                setContrast(colorMatrix, (float) progress / 180);
                mainImage.setColorFilter(new ColorMatrixColorFilter(
                        colorMatrix));
                contrastText.setText(progress + "");
            }
        });
        SeekBar seekbarBright = findViewById(R.id.miss_seekBarBright);
        brightnessText = findViewById(R.id.miss_txtBrightP);
        seekbarBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The filter offset is progress minus 255, applied to R, G and B. The label shows
                // progress/500*100 - 50: progress 400 shows 30, progress 100 shows -30, and
                // exactly 250 shows 0.
                setBrightness(mainImage, progress);
                if (progress == 250) {
                    brightnessText.setText("0");
                } else {
                    if (progress > 250) {
                        int decimalPart = (int) ((float) progress / 500 * 100);
                        brightnessText.setText(decimalPart - 50 + "");
                    } else {
                        int decimalPart = (int) ((float) progress / 500 * 100);
                        brightnessText.setText(decimalPart - 50 + "");
                    }
                }
            }
        });
        SeekBar seekbarColor = findViewById(R.id.miss_seekBarColor);
        SeekBar seekbarColorfilter = findViewById(R.id.miss_seekBarColorfilter);
        seekbarColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Random rnd = new Random();
                // Any nonzero position tints the frame with a new random colour under MULTIPLY,
                // where each channel comes from nextInt(255) and so ranges from 0 to 254. Position
                // 0 removes the tint.
                if (progress == 0) {
                    frameOverlay.clearColorFilter();
                } else {
                    frameOverlay.setColorFilter(new PorterDuffColorFilter(Color.rgb(rnd.nextInt(255),
                            rnd.nextInt(255), rnd.nextInt(255)), PorterDuff.Mode.MULTIPLY));
                }
            }
        });
        seekbarColorfilter
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        Random rnd = new Random();
                        if (progress == 0) {
                            // Position 0 removes any colour filter from the photo, including a
                            // contrast or brightness filter set earlier.
                            mainImage.clearColorFilter();
                        } else {
                            mainImage.setColorFilter(new PorterDuffColorFilter(
                                    Color.rgb(rnd.nextInt(255),
                                            rnd.nextInt(255), rnd.nextInt(255)),
                                    PorterDuff.Mode.OVERLAY));
                        }
                    }
                });
        SeekBar seekbarOcp = findViewById(R.id.miss_seekBarOpacity);
        // The range matches ImageView.setAlpha(int), which takes 0 to 255; the slider starts at
        // 255, a fully opaque frame.
        seekbarOcp.setMax(255);
        seekbarOcp.setProgress(255);
        seekbarOcp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                frameOverlay.setAlpha(progress);
            }
        });
    }

    /**
     * Initializes the Mobile Ads SDK with the app id, takes the shared rewarded-video instance,
     * attaches the listener and asks for the first ad.
     */
    private void initRewardedAd() {
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The watermark tap area appears only once a rewarded ad is ready to play.
                watermarkLayout.setVisibility(View.VISIBLE);
                System.out.println("FAIL== 1");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                System.out.println("FAIL== 2");
            }

            @Override
            public void onRewardedVideoStarted() {
                System.out.println("FAIL== 3");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                System.out.println("FAIL== 4");
                // If the watermark is still visible when the ad closes, no reward was granted, so
                // another ad is requested for the next attempt.
                if (watermarkLayout.getVisibility() == View.VISIBLE) {
                    loadRewardedAd();
                }
            }

            @Override
            public void onRewarded(RewardItem reward) {
                System.out.println("FAIL== 5");
                // A granted reward hides the watermark tap area; it becomes visible again only
                // when another rewarded ad finishes loading.
                watermarkLayout.setVisibility(View.GONE);
                Toast.makeText(Miss_EditFrameActivity.this, "Congrats ! Watermark Removed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                System.out.println("FAIL== 6");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                System.out.println("FAIL== 7");
            }

            @Override
            public void onRewardedVideoCompleted() {
                System.out.println("FAIL== 8");
            }
        });

        loadRewardedAd();
    }

    private void loadRewardedAd() {
        // Skips the request while an ad is already loaded, so repeated calls do not queue
        // duplicate loads.
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd(getString(R.string.ad_reward_id),
                    new AdRequest.Builder().build());
        }
    }

    private void showWatermarkDialog() {
        watermarkDialog = new Dialog(Miss_EditFrameActivity.this, R.style.Theme_Dialog);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot dismiss the dialog; only its two buttons close it.
        watermarkDialog.setCancelable(false);
        watermarkDialog.setContentView(R.layout.remove_watermark);
        Button btnc = watermarkDialog.findViewById(R.id.btnCancel);
        Button btnv = watermarkDialog.findViewById(R.id.btnVideo);

        btnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
            }
        });
        btnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
                // Plays the ad if one is ready; otherwise it tells the user and requests another
                // one.
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                } else {
                    Toast.makeText(Miss_EditFrameActivity.this, "Oops ! Please Try Again Later", Toast.LENGTH_SHORT).show();
                    loadRewardedAd();
                }
            }
        });

        if (MainActivity.isConnected(Miss_EditFrameActivity.this)) {
            watermarkDialog.show();
        } else {
            Toast.makeText(Miss_EditFrameActivity.this,
                    "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ids of every sticker and text view added to frameContainer, in the order they were added;
     * hideControlItems walks this list.
     */
    ArrayList<Integer> viewIds = new ArrayList<Integer>();
    /**
     * Reused by the contrast slider; setContrast overwrites all 20 entries on each change.
     */
    ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * A 4x5 row-major identity colour matrix. Entries 4, 9 and 14 are the red, green and blue
     * offset columns that setBrightness writes.
     */
    public float[] colorMatrixValues = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1,
            0, 0, 0, 0, 0, 1, 0};
    /**
     * Its parity decides whether the flip button shows the mirrored or the unmirrored photo.
     */
    private int flipCount;
    private boolean initialized;

    /**
     * Type 1 scales y by -1 (upside down), type 2 scales x by -1 (left-right mirror), and any
     * other type returns null. The result has the same size as src, and src must not be null.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    private void setBrightness(ImageView im, int brightness) {
        // For example, a brightness of 300 gives +45 and a brightness of 200 gives -55, added to
        // each colour channel before clamping.
        final int finalBrightness = brightness - 255;
        colorMatrixValues[4] = finalBrightness;
        colorMatrixValues[9] = finalBrightness;
        colorMatrixValues[14] = finalBrightness;
        im.setColorFilter(new ColorMatrixColorFilter(colorMatrixValues));
    }

    private static void setContrast(ColorMatrix cm, float value) {
        // Scales each channel by c = value + 1 around the midpoint 127.5 by shifting by (0.5 -
        // 0.5c) * 255. With value 0.5, c is 1.5 and the shift is -63.75, so 127.5 stays 127.5 and
        // 200 becomes 236.25, later clamped to 255. Alpha passes through unchanged.
        float contrastFloat = (value + 1);
        float translate = (-0.5f * contrastFloat + 0.5f) * 255.0f;
        cm.set(new float[]{contrastFloat, 0.0f, 0.0f, 0.0f, translate,
                0.0f, contrastFloat, 0.0f, 0.0f, translate, 0.0f, 0.0f,
                contrastFloat, 0.0f, translate, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // Runs the same hide-then-save path as the done button, including the permission
            // request with code 15.
            case R.id.menu_save:
                contrastPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                hideControlItems();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 15);
                            }
                            try {
                                saveImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 15);
                        }
                    } else {
                        try {
                            saveImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // bannerAdView is null when the device was offline in onCreate, so each banner lifecycle
        // call is guarded.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // rewardedAd is always assigned by initRewardedAd in onCreate, so it is not null-checked
        // here; the ads are released before the superclass teardown.
        rewardedAd.destroy(this);
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The contract between TextEditDialog and this screen: one call adds finished text, the other
     * asks for a colour picker.
     */
    TextEditListener textListener = new TextEditListener() {
        @Override
        public void onTextAdded(String inputText, int color, String font, String addminfo) {
            // The view is attached before its colour and font are set. It gets a random positive
            // id by the same negation as stickers and is recorded in viewIds so its handles can be
            // hidden.
            TextStickerView textStickerView = new TextStickerView(Miss_EditFrameActivity.this);
            textStickerView.setText(inputText);
            frameContainer.addView(textStickerView);
            textStickerView.setColor(color);
            textStickerView.setFont(font);
            Random random = new Random();
            textViewId = random.nextInt();
            // Keep view ids positive
            if (textViewId < 0) {
                textViewId = textViewId - textViewId * 2;
            }
            textStickerView.setId(textViewId);
            viewIds.add(textViewId);
        }

        @Override
        public void onColorPickRequested(final String previousText) {
            new ChromaDialog.Builder()
                    .initialColor(Color.GREEN)
                    .colorMode(ColorMode.HSV)
                    .onColorSelected(new ColorSelectListener() {
                        @Override
                        public void onColorSelected(int color) {
                            new TextEditDialog(Miss_EditFrameActivity.this, textListener, color, previousText).show();
                        }
                    }).create()
                    .show(getSupportFragmentManager(), "Choose Color");
        }
    };

    /**
     * Lets a TextEditDialog report back without depending on this activity directly; textListener
     * is the implementation it receives.
     */
    public interface TextEditListener {
        void onTextAdded(String inputText, int color, String font, String addminfo);

        void onColorPickRequested(String previousText);
    }
}
