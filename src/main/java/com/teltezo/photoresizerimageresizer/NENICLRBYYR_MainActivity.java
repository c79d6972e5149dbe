/*
 * A single-screen photo resizer. The user loads an image from the gallery or the camera, picks an
 * output size from preset, percentage or typed-size dialogs, can crop it with UCrop and change the
 * workspace background color, then saves the result as a JPEG and moves on to a share screen.
 * onActivityResult decodes the chosen image into the static bm, caps its size through
 * setSizeImage_gal or setSizeImage_camera, and records the shown size in iwidth/iheight. Each
 * sizing method scales bm into the ImageView and stores targetWidth/targetHeight, which saveImage
 * later applies to a capture of frameImage. showDialogue runs four dialog modes over the shared
 * dialog field and the heightA..widthOpt fields, and each list's click handler reads back the
 * values written by the call that built it.
 */
package com.teltezo.photoresizerimageresizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import com.yalantis.ucrop.UCrop;

import photoeditor_MultiTouch.NENICLRBYYR_MultiTouchListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * All editing state lives in fields. bm, stringList, capturedBitmap and mFileTemp are static, so
 * they outlive a single instance, which is why onCreate resets bm.
 */
@SuppressLint({"CutPasteId", "UseValueOf"})
public class NENICLRBYYR_MainActivity extends Activity {

    // Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
    // Crop results come back under UCrop.REQUEST_CROP instead.
    static final int RESULT_LOAD_IMAGE = 1000;
    static final int RESULT_CAPTURE = 1001;
    private static final int CROP_IMAGE = 1002;
    // Source image that every sizing method scales from. Because it is static, onCreate clears it,
    // and onClick treats null as "no image loaded yet".
    public static Bitmap bm;
    // Last bitmap drawn by setSizeImage, setSizeImage_gal, setSizeImage_camera or
    // setSizeImage_custom_pix. onActivityResult and handleCropResult read its size right after the
    // gal or camera call.
    Bitmap scaledBitmap;
    public static Bitmap bitmap_crop;
    public static Bitmap bmp;
    // Row labels for whichever list dialog showDialogue is building. The list is cleared and
    // refilled on every call and handed to NENICLRBYYR_LazyAdapter, so row order must match the
    // position switch in that dialog's click handler.
    public static ArrayList<String> stringList = new ArrayList<String>();
    public static Bitmap capturedBitmap;
    public static File mFileTemp;
    Button bCm, bInch, bMm, bpixel;
    ListView dialog_ListView, percentListView;
    int ihbit;
    int iwbit;
    // heightA..heightOpt and their width twins are rewritten by each showDialogue call before its
    // list is shown, and the list's handler reads them back at click time.
    // targetWidth/targetHeight keep the last chosen output size for saveImage.
    int height, heightA, heightB, heightC, heightD, heightE, heightF, heightG, heightH, heightOpt, targetHeight;
    int width, widthA, widthB, widthC, widthD, widthE, widthF, widthG, widthH, widthOpt, targetWidth;
    int percentwidth, percentheight, percewidth, perceheight;
    int pixelWidth, pixelHeight;
    int aspr;
    // color is the color picker's starting value and is replaced by each color accepted in
    // openDialog.
    int modeN, color = 0xFFFFFF00, mode0 = 0, mode1 = 1, mode2 = 2, mode3 = 3;
    String label, percentText, perWidth, perHeight;
    ImageView iv, bg_color, edit_image, sizePer, crop, camera, gallery, save, back, share, print;
    // flag records the last image source: 12 after a gallery pick, 13 after a camera capture.
    // handleCropResult uses it to choose which size-capping rule to apply to the crop.
    int flag = 0, BitWidth, BitHeight;
    Float percentValue;

    int mode4 = 0, mode5 = 0;
    EditText eheight, ewidth, percentEdit, editWidth, editHeight;
    String heightAStr, widthAStr, heightBStr, widthBStr, heightCStr, widthCStr, heightDStr, widthDStr, heightOptStr, widthOptStr, savedImagePath;
    String heightEStr, widthEStr, heightFStr, widthFStr, heightGStr, widthGStr, heightHStr, widthHStr, stringUri;
    Dialog dialog;
    String text;
    TextView tbyte, tsize, text1;
    private Uri mSavedUri, myUri;
    Uri selectedImage, selectedImage1;

    // bmWidth, bmHeight and aspectratio describe bm itself, with the ratio as height over width.
    // iwidth/iheight hold the size currently shown after capping, which the preset orientation
    // test and the percentage dialogs use.
    float bmWidth, bmHeight, aspectratio;
    int iwidth, iheight;

    RelativeLayout relate, rel, relativeLayoutWorkspace;
    FrameLayout mcontent, frameImage;
    boolean check = true;
    // checkflag mirrors the keep-ratio checkbox. efirstflag and esecondflag say whether the width
    // or the height field drives the other, so that only one TextWatcher writes at a time.
    boolean checkflag = false, efirstflag = false, esecondflag = false;

    String savedFilePath;
    String appname;
    CheckBox cbratio;
    ImageView chain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Set Full Screen Layout
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These window settings come before setContentView below, as requestWindowFeature
        // requires. The screen is also locked to portrait.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.neniclrbyyr_activity_main);
        /**
         * Initialize View variables
         */
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With external storage mounted, the temp file goes at its root; otherwise it goes
            // into the app's private files dir.
            mFileTemp = new File(Environment.getExternalStorageDirectory(), NENICLRBYYR_Utils.TEMP_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), NENICLRBYYR_Utils.TEMP_FILE_NAME);
        }

        gallery = findViewById(R.id.buttonLoadPhoto);
        camera = findViewById(R.id.buttonCamera);
        bg_color = findViewById(R.id.buttonChangeColor);
        edit_image = findViewById(R.id.reduce);
        sizePer = findViewById(R.id.sizePer);
        crop = findViewById(R.id.buttonCrop);
        save = findViewById(R.id.buttonSave);

        iv = findViewById(R.id.imageViewPhoto);
        relate = findViewById(R.id.relativeLayoutWorkspace);
        mcontent = findViewById(R.id.relativeLayoutImageView);
        frameImage = findViewById(R.id.frameImage);
        tbyte = findViewById(R.id.textViewImageInfoName);
        tsize = findViewById(R.id.textViewImageInfoSize);


        // bm is static, so an image from an earlier instance would otherwise remain. Setting it to
        // null makes the resize, percentage, crop and save buttons ask for an image first.
        bm = null;
        setLayout();
    }

    // mode 0 lists fixed preset sizes, 1 lists percentages of the shown size, 2 asks for a typed
    // percentage and 3 asks for typed pixels. Modes 0 and 1 chain to 3 and 2 through their
    // "Custom" row; any other mode shows nothing.
    public void showDialogue(int mode) {
        if (mode == 0) {
            dialog = new Dialog(this, R.style.MyDialogTheme);
            dialog.setContentView(R.layout.neniclrbyyr_custom_dialogue);
            dialog.show();
            // Fixed preset sizes, stored with height as the longer side. The orientation branch
            // below decides which side each one becomes on screen.
            heightA = 1200;
            widthA = 800;
            heightB = 1024;
            widthB = 768;
            heightC = 1024;
            widthC = 600;
            heightD = 940;
            widthD = 640;
            heightE = 854;
            widthE = 480;
            heightF = 640;
            widthF = 360;
            heightG = 480;
            widthG = 320;
            heightH = 400;
            widthH = 240;
            heightOpt = 176;
            widthOpt = 144;

            heightAStr = String.valueOf(heightA);
            widthAStr = String.valueOf(widthA);

            heightBStr = String.valueOf(heightB);
            widthBStr = String.valueOf(widthB);

            heightCStr = String.valueOf(heightC);
            widthCStr = String.valueOf(widthC);

            heightDStr = String.valueOf(heightD);
            widthDStr = String.valueOf(widthD);

            heightOptStr = String.valueOf(heightOpt);
            widthOptStr = String.valueOf(widthOpt);

            heightEStr = String.valueOf(heightE);
            widthEStr = String.valueOf(widthE);

            heightGStr = String.valueOf(heightG);
            widthGStr = String.valueOf(widthG);

            heightHStr = String.valueOf(heightH);
            widthHStr = String.valueOf(widthH);

            heightFStr = String.valueOf(heightF);
            widthFStr = String.valueOf(widthF);


            // Portrait images (height greater than width) list presets as width x height with the
            // long side vertical. Square and landscape images take the else branch, where the
            // sides are swapped. Example: WXGA is offered as 800x1200 here and as 1200x800 there.
            if (iheight > iwidth) {

                stringList.clear();
                stringList.add("Custom");
                stringList.add(widthAStr + "x" + heightAStr + "(WXGA)");
                stringList.add(widthBStr + "x" + heightBStr + "(XGA)");
                stringList.add(widthCStr + "x" + heightCStr + "(WSVGA)");
                stringList.add(widthDStr + "x" + heightDStr + "(DVGA)");
                // The SVGA row is built from widthC and widthA (600 and 800), not from a pair of
                // its own, and case 5 below passes the same pair.
                stringList.add(widthCStr + "x" + widthAStr + "(SVGA)");
                stringList.add(widthEStr + "x" + heightEStr + "(FWVGA)");
                stringList.add(widthFStr + "x" + heightFStr + "(HVGAW)");
                stringList.add(widthGStr + "x" + heightGStr + "(HVGA)");
                stringList.add(widthHStr + "x" + heightHStr + "(WQVGA)");
                // The QVGA row is built from widthH and widthG (240 and 320), matched by case 10
                // below.
                stringList.add(widthHStr + "x" + widthGStr + "(QVGA)");
                stringList.add(widthOptStr + "x" + heightOptStr + "(QCIF)");

                dialog_ListView = dialog.findViewById(R.id.dialoglist);
                NENICLRBYYR_LazyAdapter adapter_dia = new NENICLRBYYR_LazyAdapter(NENICLRBYYR_MainActivity.this, stringList);
                dialog_ListView.setAdapter(adapter_dia);
                dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                               // The dialog is dismissed before acting, because
                                                               // case 0 calls showDialogue, which replaces the
                                                               // shared dialog field with a new one.
                                                               dialog.dismiss();
                                                               // Positions follow the order in which stringList was
                                                               // filled, so adding or moving a row needs the
                                                               // matching case changed too. setSizeImage takes
                                                               // height first: case 1 calls setSizeImage(1200,
                                                               // 800), giving an image 800 wide and 1200 high.
                                                               switch (position) {
                                                                   case 0:
                                                                       showDialogue(3);
                                                                       break;

                                                                   case 1:
                                                                       setSizeImage(heightA, widthA);
                                                                       break;

                                                                   case 2:
                                                                       setSizeImage(heightB, widthB);
                                                                       break;

                                                                   case 3:
                                                                       setSizeImage(heightC, widthC);
                                                                       break;
                                                                   case 4:
                                                                       setSizeImage(heightD, widthD);
                                                                       break;
                                                                   case 5:
                                                                       setSizeImage(widthA, widthC);
                                                                       break;
                                                                   case 6:
                                                                       setSizeImage(heightE, widthE);
                                                                       break;
                                                                   case 7:
                                                                       setSizeImage(heightF, widthF);
                                                                       break;
                                                                   case 8:
                                                                       setSizeImage(heightG, widthG);
                                                                       break;
                                                                   case 9:
                                                                       setSizeImage(heightH, widthH);
                                                                       break;
                                                                   case 10:
                                                                       setSizeImage(widthG, widthH);
                                                                       break;
                                                                   case 11:
                                                                       setSizeImage(heightOpt, widthOpt);
                                                                       break;
                                                               }

                                                           }
                                                       }

                );
            } else {

                stringList.clear();
                stringList.add("Custom");
                // Labels here read long side first, and each case passes the width value as the
                // height argument to match. Example: row 1 reads 1200x800, and case 1 calls
                // setSizeImage(800, 1200), giving 1200 wide and 800 high.
                stringList.add(heightAStr + "x" + widthAStr + "(WXGA)");
                stringList.add(heightBStr + "x" + widthBStr + "(XGA)");
                stringList.add(heightCStr + "x" + widthCStr + "(WSVGA)");
                stringList.add(heightDStr + "x" + widthDStr + "(DVGA)");
                stringList.add(widthAStr + "x" + widthCStr + "(SVGA)");
                stringList.add(heightEStr + "x" + widthEStr + "(FWVGA)");
                stringList.add(heightFStr + "x" + widthFStr + "(HVGAW)");
                stringList.add(heightGStr + "x" + widthGStr + "(HVGA)");
                stringList.add(heightHStr + "x" + widthHStr + "(WQVGA)");
                stringList.add(widthGStr + "x" + widthHStr + "(QVGA)");
                stringList.add(heightOptStr + "x" + widthOptStr + "(QCIF)");

                dialog_ListView = dialog.findViewById(R.id.dialoglist);
                NENICLRBYYR_LazyAdapter adapter_dia = new NENICLRBYYR_LazyAdapter(NENICLRBYYR_MainActivity.this, stringList);
                dialog_ListView.setAdapter(adapter_dia);
                dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                               dialog.dismiss();
                                                               switch (position) {
                                                                   case 0:
                                                                       showDialogue(3);
                                                                       break;

                                                                   case 1:
                                                                       setSizeImage(widthA, heightA);
                                                                       break;

                                                                   case 2:
                                                                       setSizeImage(widthB, heightB);
                                                                       break;

                                                                   case 3:
                                                                       setSizeImage(widthC, heightC);
                                                                       break;

                                                                   case 4:
                                                                       setSizeImage(widthD, heightD);
                                                                       break;
                                                                   case 5:
                                                                       setSizeImage(widthC, widthA);
                                                                       break;

                                                                   case 6:
                                                                       setSizeImage(widthE, heightE);
                                                                       break;
                                                                   case 7:
                                                                       setSizeImage(widthF, heightF);
                                                                       break;
                                                                   case 8:
                                                                       setSizeImage(widthG, heightG);
                                                                       break;
                                                                   case 9:
                                                                       setSizeImage(widthH, heightH);
                                                                       break;

                                                                   case 10:
                                                                       setSizeImage(widthH, widthG);
                                                                       break;
                                                                   case 11:
                                                                       setSizeImage(widthOpt, heightOpt);
                                                                       break;
                                                               }

                                                           }
                                                       }

                );
            }

            dialog.show();
        }

        if (mode == 1) {
            dialog = new Dialog(NENICLRBYYR_MainActivity.this, R.style.MyDialogTheme);
            dialog.setContentView(R.layout.neniclrbyyr_custom_dialogue_percentage);
            dialog.setTitle("Choose Size(%)");

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Percentages are taken of iwidth/iheight, the shown size, and truncated to int.
            // Example: a shown size of 3000x4000 gives 750x1000 at 25% and 1500x2000 at 50%.
            // heightOpt/widthOpt hold the shown size for the "Original" row.
            heightA = (int) (iheight * 0.25);
            widthA = (int) (iwidth * 0.25);
            heightB = (int) (iheight * 0.40);
            widthB = (int) (iwidth * 0.40);
            heightC = (int) (iheight * 0.50);
            widthC = (int) (iwidth * 0.50);
            heightD = (int) (iheight * 0.75);
            widthD = (int) (iwidth * 0.75);
            heightOpt = iheight;
            widthOpt = iwidth;

            heightAStr = String.valueOf(heightA);
            widthAStr = String.valueOf(widthA);

            heightBStr = String.valueOf(heightB);
            widthBStr = String.valueOf(widthB);

            heightCStr = String.valueOf(heightC);
            widthCStr = String.valueOf(widthC);

            heightDStr = String.valueOf(heightD);
            widthDStr = String.valueOf(widthD);

            heightOptStr = String.valueOf(heightOpt);
            widthOptStr = String.valueOf(widthOpt);

            // Both branches build the same width x height labels and the same handlers, so
            // orientation does not change this list.
            if (iheight > iwidth) {
                stringList.clear();
                stringList.add("Custom");
                stringList.add(widthAStr + "x" + heightAStr + "(25%)");
                stringList.add(widthBStr + "x" + heightBStr + "(40%)");
                stringList.add(widthCStr + "x" + heightCStr + "(50%)");
                stringList.add(widthDStr + "x" + heightDStr + "(75%)");
                stringList.add(widthOptStr + "x" + heightOptStr + "(Original)");


                percentListView = dialog.findViewById(R.id.dialoglist_per);
                NENICLRBYYR_LazyAdapter adapter_dia = new NENICLRBYYR_LazyAdapter(NENICLRBYYR_MainActivity.this, stringList);
                percentListView.setAdapter(adapter_dia);
                percentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                               dialog.dismiss();
                                                               switch (position) {
                                                                   case 0:
                                                                       // The "Custom" row opens the typed-percentage
                                                                       // dialog, mode 2.
                                                                       showDialogue(2);
                                                                       break;

                                                                   case 1:
                                                                       setSizeImage(heightA, widthA);
                                                                       break;

                                                                   case 2:
                                                                       setSizeImage(heightB, widthB);
                                                                       break;

                                                                   case 3:
                                                                       setSizeImage(heightC, widthC);
                                                                       break;

                                                                   case 4:
                                                                       setSizeImage(heightD, widthD);
                                                                       break;

                                                                   case 5:
                                                                       setSizeImage(heightOpt, widthOpt);
                                                                       break;
                                                               }

                                                           }
                                                       }

                );
            } else {
                stringList.clear();
                stringList.add("Custom");
                stringList.add(widthAStr + "x" + heightAStr + "(25%)");
                stringList.add(widthBStr + "x" + heightBStr + "(40%)");
                stringList.add(widthCStr + "x" + heightCStr + "(50%)");
                stringList.add(widthDStr + "x" + heightDStr + "(75%)");
                stringList.add(widthOptStr + "x" + heightOptStr + "(Original)");


                percentListView = dialog.findViewById(R.id.dialoglist_per);
                NENICLRBYYR_LazyAdapter adapter_dia = new NENICLRBYYR_LazyAdapter(NENICLRBYYR_MainActivity.this, stringList);
                percentListView.setAdapter(adapter_dia);
                percentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                               dialog.dismiss();

                                                               switch (position) {
                                                                   case 0:
                                                                       showDialogue(2);
                                                                       break;

                                                                   case 1:
                                                                       setSizeImage(heightA, widthA);
                                                                       break;

                                                                   case 2:
                                                                       setSizeImage(heightB, widthB);
                                                                       break;

                                                                   case 3:
                                                                       setSizeImage(heightC, widthC);
                                                                       break;

                                                                   case 4:
                                                                       setSizeImage(heightD, widthD);
                                                                       break;

                                                                   case 5:
                                                                       setSizeImage(heightOpt, widthOpt);
                                                                       break;
                                                               }

                                                           }
                                                       }

                );
            }
            dialog.show();
        }
        if (mode == 2) {
            // A plain Dialog with a transparent background and zero dim, so the screen behind
            // stays fully visible.
            dialog = new Dialog(NENICLRBYYR_MainActivity.this);
            dialog.setContentView(R.layout.neniclrbyyr_custom_edittext_percentage);
            dialog.getWindow().getDecorView().setBackgroundResource(
                    android.R.color.transparent);
            dialog.getWindow().setDimAmount(0.0f);
            LinearLayout ok = dialog.findViewById(R.id.lyOk);
            LinearLayout cancel = dialog.findViewById(R.id.lyCancel);
            percentEdit = dialog.findViewById(R.id.edit1);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    percentText = percentEdit.getText().toString();
                    // An empty field, or a lone ".", counts as 0%.
                    try {
                        percentValue = Float.parseFloat(percentText);
                    } catch (NumberFormatException e) {
                        percentValue = 0f;
                    }
                    // A value above 100, or one that leaves no pixel, gets a toast and the dialog
                    // stays open. Only an accepted value dismisses it.
                    if (percentValue <= 100 && (int) (Math.min(iheight, iwidth) * percentValue) / 100 > 0) {

                        // Both branches compute the same sizes: the float product is truncated to
                        // int before the integer division by 100. Example: 3000x4000 at 50 gives
                        // widthA 1500 and heightA 2000. The check above uses the same math, so
                        // with a 400-pixel short side, 0.2 gives 80/100 = 0 and is refused, while
                        // 0.25 gives 1.
                        if (iheight > iwidth) {
                            heightA = (int) (iheight * percentValue) / 100;
                            widthA = (int) (iwidth * percentValue) / 100;
                            // setnewcustomPercent leaves iwidth/iheight alone, so a later
                            // percentage is again taken of the size set at load or crop time
                            // rather than compounding.
                            setnewcustomPercent(heightA, widthA);
                            dialog.dismiss();

                        } else {
                            heightA = (int) (iheight * percentValue) / 100;
                            widthA = (int) (iwidth * percentValue) / 100;
                            setnewcustomPercent(heightA, widthA);
                            dialog.dismiss();
                        }

                    } else {
                        Toast.makeText(NENICLRBYYR_MainActivity.this, "please Select more than 0% and less than 100%.!!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        if (mode == 3) {
            dialog = new Dialog(NENICLRBYYR_MainActivity.this);
            dialog.setContentView(R.layout.neniclrbyyr_custom_dia_pix);
            dialog.getWindow().getDecorView().setBackgroundResource(
                    android.R.color.transparent);
            dialog.getWindow().setDimAmount(0.0f);
            LinearLayout ok1 = dialog.findViewById(R.id.lyOk1);
            LinearLayout cancel1 = dialog.findViewById(R.id.lyCancel1);
            editWidth = dialog.findViewById(R.id.edit11);
            editHeight = dialog.findViewById(R.id.edit12);

            cbratio = dialog.findViewById(R.id.CheckBox_ratio);

            rel = dialog.findViewById(R.id.rel);
            // This mode is reached only from the preset list, which onClick opens only when bm is
            // set. The ratio comes from bm, not from the shown size. Example: bm 2000x1000 gives
            // 0.5.
            bmWidth = bm.getWidth();
            bmHeight = bm.getHeight();
            aspectratio = bmHeight / bmWidth;
            // Checking the box makes width the driving field until the height field is touched.
            // Unchecking clears both driver flags, so neither watcher rewrites the other field.
            cbratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (cbratio.isChecked()) {
                        checkflag = true;
                        efirstflag = true;
                    } else {
                        checkflag = false;
                        efirstflag = false;
                        esecondflag = false;
                    }

                }
            });

            // A touch chooses which field drives the other. Returning false lets the EditText
            // still handle the touch for focus and cursor placement.
            editWidth.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (checkflag) {
                        efirstflag = true;
                        esecondflag = false;
                    } else {
                        efirstflag = false;
                        esecondflag = false;
                    }

                    return false;
                }
            });
            editHeight.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (checkflag) {
                        efirstflag = false;
                        esecondflag = true;
                    } else {
                        efirstflag = false;
                        esecondflag = false;
                    }

                    return false;
                }
            });
            editWidth.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    Log.e("flag", "My flag chek=" + checkflag + " first= " + efirstflag + " second=" + esecondflag);
                    // Only the driving field's watcher acts, so the setText below does not feed
                    // back: the height watcher sees esecondflag false. count is the number of
                    // characters just inserted, so a pure deletion blanks the other field.
                    // Example: aspectratio 0.5 and width 600 gives height 300.
                    if (efirstflag) {
                        if (count != 0) {
                            pixelWidth = Integer.parseInt(editWidth.getText()
                                    .toString().trim());
                            pixelHeight = (int) (aspectratio * pixelWidth);
                            editHeight.setText("" + pixelHeight);
                        } else {
                            editHeight.setText(" ");
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            editHeight.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    Log.e("flag", "My flag chek=" + checkflag + " first= " + efirstflag + " second=" + esecondflag);
                    // Mirror of the width watcher: height 300 with aspectratio 0.5 gives width
                    // 600. The written text starts with a space, which the trim() calls strip
                    // before parsing.
                    if (esecondflag) {
                        if (count != 0) {

                            pixelHeight = Integer.parseInt(editHeight.getText()
                                    .toString().trim());
                            pixelWidth = (int) (pixelHeight / aspectratio);
                            editWidth.setText(" " + pixelWidth);
                        } else {
                            editWidth.setText(" ");
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            ok1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With the ratio kept, the sizes last computed by the watchers are used. They
                    // are 0 before any typing, and setSizeImage_custom_pix refuses 0.
                    if (cbratio.isChecked()) {
                        setSizeImage_custom_pix(pixelWidth, pixelHeight);
                        dialog.dismiss();
                    } else {
                        // An empty field counts as 0, which setSizeImage_custom_pix turns down.
                        try {
                            pixelWidth = Integer.parseInt(editWidth.getText()
                                    .toString().trim());
                            pixelHeight = Integer.parseInt(editHeight.getText()
                                    .toString().trim());
                        } catch (NumberFormatException e) {
                            // A parse failure in either field zeroes only the width, which is
                            // enough for the size check to refuse.
                            pixelWidth = 0;
                        }
                        setSizeImage_custom_pix(pixelWidth, pixelHeight);
                        dialog.dismiss();
                    }

                }
            });
            cancel1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // Each pick scales bm rather than the last scaled bitmap, and iwidth/iheight stay unchanged.
    // Height comes first, and the label is built from the float parameters, so it reads like
    // "800.0x1200.0".
    public void setSizeImage(float h, float w) {
        tsize.setText(w + "x" + h);
        targetWidth = (int) w;
        targetHeight = (int) h;
        scaledBitmap = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
        iv.setImageBitmap(scaledBitmap);
    }

    // Caps each side at 4000 on its own, without keeping the aspect ratio. Example: 5000x3000
    // becomes 4000x3000, 3000x6000 becomes 3000x4000, 5000x6000 becomes 4000x4000, and 1200x800
    // stays as it is.
    public void setSizeImage_gal(float h, float w) {
        targetWidth = (int) w;
        targetHeight = (int) h;

        if (targetWidth >= 4000 && targetHeight < 4000) {
            targetWidth = 4000;
            targetHeight = (int) h;
        } else if (targetHeight >= 4000 && targetWidth < 4000) {
            targetHeight = 4000;
            targetWidth = (int) w;
        } else if (targetWidth < 4000 && targetHeight < 4000) {
            targetWidth = (int) w;
            targetHeight = (int) h;
        } else {
            targetWidth = 4000;
            targetHeight = 4000;
        }
        // The int sizes keep this label free of decimals, for example "4000x3000".
        tsize.setText(targetWidth + "x" + targetHeight);

        scaledBitmap = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
        iv.setImageBitmap(scaledBitmap);
    }

    // Follows a different rule from setSizeImage_gal. A side of 4000 or more is capped at 4000
    // while the other side of at most 4000 is kept; any other case, including both sides under
    // 4000 or both over, becomes 3120x4000. Example: 160x120 becomes 3120x4000, and 5000x3000
    // becomes 4000x3000.
    public void setSizeImage_camera(float h, float w) {

        targetWidth = (int) w;
        targetHeight = (int) h;
        if (targetWidth >= 4000 && targetHeight <= 4000) {
            targetWidth = 4000;
            targetHeight = (int) h;
        } else if (targetHeight >= 4000 && targetWidth <= 4000) {
            targetHeight = 4000;
            targetWidth = (int) w;
        } else {
            targetWidth = 3120;
            targetHeight = 4000;
        }


        tsize.setText(targetWidth + "x" + targetHeight);
        scaledBitmap = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);

        iv.setImageBitmap(scaledBitmap);
    }

    // Takes width first, unlike the other sizing methods. When both sides are within 4000, they
    // are applied. A larger side shows the image at iwidth x iheight instead, yet
    // targetWidth/targetHeight keep the oversized values, which makes saveImage fall back to
    // iwidth x iheight as well.
    public void setSizeImage_custom_pix(float w, float h) {
        // A side of 0 leaves the image and its size as they are.
        if (w <= 0 || h <= 0) {
            Toast.makeText(getApplication(), "Enter width and height above 0 !!", Toast.LENGTH_SHORT).show();
            return;
        }
        targetWidth = (int) w;
        targetHeight = (int) h;
        if (targetWidth <= 4000 && targetHeight <= 4000) {
            // The label comes from the float parameters, so it reads like "640.0x480.0".
            tsize.setText(w + "x" + h);
            scaledBitmap = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);

            iv.setImageBitmap(scaledBitmap);
        } else {
            tsize.setText(iwidth + "x" + iheight);
            scaledBitmap = Bitmap.createScaledBitmap(bm, iwidth, iheight, true);

            iv.setImageBitmap(scaledBitmap);
            Toast.makeText(getApplication(), "Resize only <=4000 !!", Toast.LENGTH_SHORT).show();
        }
    }

    // Same as setSizeImage, except the scaled bitmap goes only to the ImageView and scaledBitmap
    // keeps its previous value.
    public void setnewcustomPercent(float h, float w) {
        tsize.setText(w + "x" + h);
        targetWidth = (int) w;
        targetHeight = (int) h;
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, (int) w,
                (int) h, true);
        iv.setImageBitmap(bitmap);
    }

    // Starts a new instance of this activity with uri as the Intent's data.
    public static void startWithUri(NENICLRBYYR_MainActivity activity, Uri uri) {
        Intent intent = new Intent(activity, NENICLRBYYR_MainActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as dialog_exit; the activity finishes
        // only on "yes".
        dialog_exit(null);
    }

    // Takes a View so it has the shape of a click handler. The back key passes null, which is
    // never read.
    public void dialog_exit(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure You want to Exit ???");
        builder.setPositiveButton("yes",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton("No",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();

    }

    // Dispatches on the clicked view's id. The ids differ, so at most one branch runs. Resize,
    // percentage, crop and save all require bm.
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
        if (v.getId() == R.id.buttonLoadPhoto) {
            getImageFromAlbum();
        }
        if (v.getId() == R.id.buttonCamera) {
            takePhoto();
        }
        if (v.getId() == R.id.buttonChangeColor) {
            openDialog(true);
        }
        if (v.getId() == R.id.reduce) {
            if (bm != null) {
                showDialogue(0);
            } else {
                Toast.makeText(getApplicationContext(), "First Select the Image!!! ", Toast.LENGTH_SHORT).show();
            }
        }


        if (v.getId() == R.id.sizePer) {
            if (bm != null) {
                showDialogue(1);
            } else {
                Toast.makeText(getApplicationContext(), "First Select the Image!!! ", Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == R.id.buttonCrop) {
            if (bm != null) {
                // Crop also needs the source Uri; with bm set but no selectedImage, the click does
                // nothing.
                if (selectedImage != null) {
                    startCropActivity(selectedImage);
                }
            } else {
                Toast.makeText(getApplicationContext(), "First Select the Image Then u Crop the Image..!!! ", Toast.LENGTH_SHORT).show();
            }
        }

        if (v.getId() == R.id.buttonSave) {


            if (bm != null) {
                // frameImage is captured as drawn on screen, then saveImage rescales the capture
                // to the chosen size. The returned path goes to the share screen under "data11",
                // and this activity finishes, leaving the share screen in its place.
                capturedBitmap = convertToBitmap(frameImage);
                savedImagePath = saveImage(capturedBitmap);
                Toast.makeText(getApplicationContext(), "Saved Successfully!!!", Toast.LENGTH_LONG).show();
                Bundle b = new Bundle();
                Intent i = new Intent(getBaseContext(), NENICLRBYYR_Share_main.class);
                b.putString("data11", savedImagePath);
                i.putExtras(b);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "First Select the Image!!! ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Opens the system picker over MediaStore images; the result arrives in onActivityResult under
    // RESULT_LOAD_IMAGE. A failure to start the picker is only logged.
    private void getImageFromAlbum() {
        try {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, RESULT_LOAD_IMAGE);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }
    }

    // No output Uri is supplied, so the camera app returns a small bitmap in the result's "data"
    // extra, which onActivityResult reads.
    private void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, RESULT_CAPTURE);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }
    }

    // Encodes as JPEG at quality 70, the same setting saveImage writes.
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    // Reads the file at the Uri's path, so only file Uris give a real length; a path with no file
    // gives 0 and "0.0". The result is megabytes as an unrounded float string, also shown as a
    // toast. Example: 3,145,728 bytes gives "3.0".
    public String calculateFileSize(Uri uri) {

        File file = new File(uri.getPath());
        float size = (float) file.length() / 1024 / 1024;
        String sizeText = Float.toString(size);
        Toast.makeText(getApplicationContext(), sizeText + "", Toast.LENGTH_SHORT).show();
        return sizeText;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: the MediaStore DATA column gives the file path that BitmapFactory
        // decodes.
        if ((requestCode == RESULT_LOAD_IMAGE) && (resultCode == RESULT_OK)
                && (null != data)) {
            flag = 12;
            selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);

            cursor.close();
            bm = BitmapFactory.decodeFile(picturePath);
            // No path, or a file that is no image, leaves bm null, so the buttons ask for an image.
            if (bm == null) {
                Toast.makeText(NENICLRBYYR_MainActivity.this, "cannot retrive", Toast.LENGTH_SHORT).show();
                return;
            }
            File pictureFile = new File(picturePath);
            // Whole kilobytes of the file on disk, not of the bitmap. Example: 1,536,000 bytes
            // shows "1500(KB)".
            long size = pictureFile.length() / 1024;
            tbyte.setText(size + "(KB)");

            // The original size feeds the cap. Afterwards, iwidth/iheight are replaced by the
            // capped size, which the preset orientation test and the percentage dialogs then use.
            iwidth = bm.getWidth();
            iheight = bm.getHeight();
            setSizeImage_gal(iheight, iwidth);
            iwidth = scaledBitmap.getWidth();
            iheight = scaledBitmap.getHeight();
            // The multi-touch listener goes on the image container once an image is present.
            mcontent.setOnTouchListener(new NENICLRBYYR_MultiTouchListener());
            iv.invalidate();
            save.setVisibility(View.VISIBLE);

        }

        if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK && null != data) {
            flag = 13;

            // The camera thumbnail from the "data" extra becomes the new source.
            bm = (Bitmap) data.getExtras().get("data");
            mcontent.setOnTouchListener(new NENICLRBYYR_MultiTouchListener());

            // The thumbnail is inserted into MediaStore so that crop has a content Uri to read and
            // its file size can be shown.
            selectedImage = getImageUri(this, bm);
            String picturePath = getRealPathFromURI(selectedImage);
            File pictureFile = new File(picturePath);
            long size = pictureFile.length() / 1024;
            tbyte.setText(size + "(KB)");
            bmWidth = bm.getWidth();
            bmHeight = bm.getHeight();
            setSizeImage_camera(bmHeight, bmWidth);
            iwidth = scaledBitmap.getWidth();
            iheight = scaledBitmap.getHeight();
            iv.invalidate();
            save.setVisibility(View.VISIBLE);
        }

        // Crop results return under UCrop's own request code, while crop errors are matched on the
        // result code alone.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        }

        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

    }

    // Color picker seeded with the last chosen color. Only OK changes anything, and the new color
    // is kept for the next opening.
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                NENICLRBYYR_MainActivity.this.color = color;
                changeBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    // Also shows the save button, though saving still requires an image.
    private void changeBackgroundColor(int color) {
        relate.setBackgroundColor(color);
        save.setVisibility(View.VISIBLE);

    }

    // Renders the frame through its drawing cache. The bitmap is made from the cache before
    // destroyDrawingCache releases it, so these steps must stay in this order. The capture has the
    // frame's on-screen pixel size.
    private Bitmap convertToBitmap(FrameLayout frameLayout) {
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
        frameLayout.destroyDrawingCache();
        return bitmap;
    }

    public void shareImage(String path) {
        Toast.makeText(getApplicationContext(), path + "", Toast.LENGTH_LONG).show();
        Uri contentUri = Uri.parse("file://" + new File(path).getAbsolutePath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }


    public String saveImage(Bitmap captured) {
        Bitmap ourBitmap;
        // targetWidth/targetHeight hold the size last chosen through setSizeImage,
        // setSizeImage_gal, setSizeImage_camera, setSizeImage_custom_pix or setnewcustomPercent.
        // The on-screen capture is rescaled to that size, so the file gets the chosen pixel size
        // whatever the view size is.
        if (targetWidth <= 4000 && targetHeight <= 4000) {
            ourBitmap = Bitmap.createScaledBitmap(captured, targetWidth, targetHeight, true);
        } else {
            ourBitmap = Bitmap
                    .createScaledBitmap(captured, iwidth, iheight, true);
        }

        // The output folder sits at the external storage root and is named after the app_name
        // string; mkdirs creates it on the first save.
        appname = getResources().getString(R.string.app_name);

        File file = new File(Environment.getExternalStorageDirectory() + "/" + appname);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The image file is only written on KitKat and later
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            // A millisecond timestamp gives each save its own file name.
            savedFilePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

            try {
                FileOutputStream out = new FileOutputStream(savedFilePath);
                ourBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();
            } catch (IOException e) {
                // A failed write is only printed; the path is still returned and passed on.
                e.printStackTrace();
            }

            // The scan broadcast is sent for the new file, so the gallery indexes it.
            intent.setData(Uri.fromFile(new File(savedFilePath)));
            sendBroadcast(intent);

        } else {
            // code for devices before kitkat
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())
            ));
        }

        // On KitKat and later, a further scan request is sent for savedFilePath; earlier releases
        // get a further mount broadcast for the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(savedFilePath));
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);

        } else {
            this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())
            ));
        }

        // Before KitKat nothing is written in this method, so this returns whatever savedFilePath
        // held before, which is null on first use.
        return savedFilePath;
    }

    // Formats a size given in kilobytes. Above 1024 it shows megabytes with two decimals;
    // otherwise it shows the kilobyte count itself. Example: 2048 gives "2.00 MB", 1024 gives
    // "1024.00 KB" and 512 gives "512.00 KB".
    public String size(int size) {
        double m = size / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.00");

        return m > 1 ? dec.format(m).concat(" MB") : dec.format(size).concat(" KB");
    }


    // Inserts the bitmap into MediaStore under the title "Title" and parses the Uri string that
    // insertImage returns.
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        Log.d("abc", path);
        return Uri.parse(path);
    }

    // Looks up the DATA column for a content Uri, returning null when the query yields no rows.
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }


    // Crop output always goes to the same ".jpg" file in the cache dir, so each crop overwrites
    // the last. UCrop reports back to onActivityResult under UCrop.REQUEST_CROP.
    private void startCropActivity(@NonNull Uri uri) {


        String destinationFileName = ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        uCrop = advancedConfig(uCrop);


        uCrop.start(NENICLRBYYR_MainActivity.this);
    }


    // Only free-style cropping is turned on, which lets the user resize the crop frame freely;
    // other options stay at UCrop defaults.
    private UCrop advancedConfig(@NonNull UCrop uCrop) {

        UCrop.Options options = new UCrop.Options();


        options.setFreeStyleCropEnabled(true);


        return uCrop.withOptions(options);
    }

    // The cropped image replaces bm, so later presets and percentages scale the crop. It is shown
    // unscaled first, then the cap rule of the original source, chosen by flag, is applied. After
    // a camera source, iwidth/iheight are set to 3120x4000 directly rather than read from
    // scaledBitmap.
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

                iwbit = bm.getWidth();
                ihbit = bm.getHeight();
                iv.setImageBitmap(bm);
                if (flag == 12) {
                    setSizeImage_gal(ihbit, iwbit);
                    iwidth = scaledBitmap.getWidth();
                    iheight = scaledBitmap.getHeight();
                } else if (flag == 13) {
                    setSizeImage_camera(ihbit, iwbit);
                    iwidth = 3120;
                    iheight = 4000;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(NENICLRBYYR_MainActivity.this, "cannot retrive", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method show the toast for crop error
     */
    private void handleCropError(@NonNull Intent result) {
        // UCrop's error, when present, supplies the message; otherwise a generic one is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(NENICLRBYYR_MainActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(NENICLRBYYR_MainActivity.this, "unexpected error", Toast.LENGTH_SHORT).show();
        }

    }

    // Sizes the back and save buttons to 90 pixels, scaled from a 1080x1920 reference to the
    // actual screen. Example: a 720x1280 screen gives 60x60. It runs after setContentView and
    // after save is looked up, since both views must exist.
    void setLayout() {

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        lparams.gravity = Gravity.CENTER;
        findViewById(R.id.back).setLayoutParams(lparams);
        save.setLayoutParams(lparams);

    }
}
