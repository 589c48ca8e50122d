/*
 * Base activity that lets a subclass get an image from the camera or the gallery, or a file from
 * ChooseFileActivity, and receive it through the abstract hooks. pickImage sets imageName, shows a
 * two-item dialog, checks runtime permissions and launches the chosen intent. onActivityResult
 * then decodes a scaled bitmap, rotates it by its EXIF orientation, writes it as JPEG to the file
 * named imageName in the external cache dir, and calls onImageSelected. imageName is the shared
 * state linking these steps. It is saved in onSaveInstanceState and restored in onCreate, so a
 * camera result can still find its file after the activity is recreated.
 */
package cn.elrotia.learn1.modules.user;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.BitmapUtils;
import app.util.ToastHelper;
import app.ui.dialog.ItemListDialogFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.ixrafen.ChooseFileActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用载体Activity对于摄像、照片拍摄、相册选择、裁剪的操作
 */
public abstract class UserAvatarActivity extends NavSlideQuiteBaseActivity
        implements View.OnClickListener
{
    /**
     * Request codes that onActivityResult dispatches on. They must stay distinct from each other
     * and from any codes a subclass uses.
     */
    public static final int PHOTO_REQUEST_TAKE_PHOTO = 1;
    public static final int PHOTO_REQUEST_GALLERY = 2;
    public static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Permission request codes: 13 asks for camera plus storage, 14 for storage only.
     * onRequestPermissionsResult branches on them to resume the camera or the gallery.
     */
    public static final int MY_REQUEST_CODE = 13;
    /**
     * Static, so it is shared by every instance. It is set to true after any camera permission
     * callback, whatever the grant results.
     */
    public static boolean HAS_PERMISSION = false;
    public static final int MY_REQUEST_STORAGE = 14;

    public static final int REQUEST_CODE_FILE = 4;
    /**
     * Name of the cache file that receives camera and gallery output. It is set in pickImage and
     * must be non-empty before startCamera, since getTempFile returns null for an empty name.
     */
    public String imageName;

    /**
     * Only the crop branch of onActivityResult assigns this field. The gallery branch and saveFile
     * use locals of the same name.
     */
    public File photoFile;

    /**
     * 读取图片方向
     *
     * @param path 图片路径
     * @return 图片方向
     */
    public static int readPictureDegree(String path)
    {
        // A null or empty path returns 0 without opening ExifInterface.
        if (TextUtils.isEmpty(path))
        {
            return 0;
        }
        int degree = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag defaults to ORIENTATION_NORMAL, which falls through the
            // switch and yields 0.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Mirrored, transposed or undefined
            // orientations leave degree at 0, so no rotation is applied.
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                {
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:
                {
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270:
                {
                    degree = 270;
                    break;
                }
            }
            return degree;

        } catch (Exception e)
        {
            // Any read failure, such as a missing file, is logged and the method returns 0, so
            // rotateBitmap then applies a zero rotation.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param bitmap    要旋转的bitmap
     * @param imagePath bitmap的file
     * @return 取得方向后的bitmap
     */
    public static Bitmap rotateBitmap(String imagePath, Bitmap bitmap)
    {
        // The angle comes from the file at imagePath, not from the bitmap. A scaled bitmap is
        // rotated by its source file's EXIF angle; for example a 480x800 bitmap with ROTATE_90
        // becomes 800x480.
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int degree = readPictureDegree(imagePath);

        matrix.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
    }

    /**
     * The chooser reads the "type" extra. Its result arrives under REQUEST_CODE_FILE, and the
     * "path" extra is turned into a File for onFileSelected.
     */
    public void pickFile(int type)
    {
        Intent intent = new Intent(this, ChooseFileActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    /**
     * Called with the JPEG written to the cache dir, after the camera, gallery or crop result is
     * processed.
     */
    public abstract void onImageSelected(File file);

    public abstract void onFileSelected(File file);

    public final void startCamera()
    {
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            ContentValues contentValues = new ContentValues(1);
            // getTempFile(imageName) is null when imageName is unset, so this line needs pickImage
            // to have run first.
            contentValues.put(MediaStore.Images.Media.DATA, getTempFile(imageName).getAbsolutePath());
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        else
        {
            uri = Uri.fromFile(getTempFile(imageName));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //调用系统相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //设置图片输出地址
        startActivityForResult(intent, PHOTO_REQUEST_TAKE_PHOTO);
    }

    /**
     * Static entry point used by the dialog listener in pickImage to start the camera on a given
     * activity.
     */
    public static void openCamera(UserAvatarActivity activity)
    {
        activity.startCamera();
    }

    public void pickImage()
    {
        // The name is built from the current millisecond count, so each pick gets a new cache file
        // name. The name is kept for the whole round trip to the camera or gallery.
        imageName = System.currentTimeMillis() + ".png";

        ItemListDialogFragment itemListDialog = new ItemListDialogFragment();
        // Item 0 starts the camera; any other item opens the gallery.
        itemListDialog.setItems(new CharSequence[]{"拍照", "相册"},
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 0)
                        {
                            // Runtime permissions exist only from Android M. If either permission
                            // is missing, both are requested, and the camera is started later from
                            // onRequestPermissionsResult.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                {
                                    openCamera(UserAvatarActivity.this);
                                } else
                                {
                                    requestPermissions(new String[]{
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            MY_REQUEST_CODE);
                                }
                            } else
                            {
                                openCamera(UserAvatarActivity.this);
                            }
                        } else
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                // Without storage permission, the gallery is opened from
                                // onRequestPermissionsResult once the user grants it.
                                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_STORAGE);
                                } else
                                {
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    photoPickerIntent.setType("image/*");
                                    startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
                                }
                            } else
                            {
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                photoPickerIntent.setType("image/*");
                                startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
                            }
                        }
                        // The dialog is dismissed in every branch, whether an intent was started
                        // or permissions were requested.
                        dialog.dismiss();
                    }
                });

        itemListDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK, such as a cancelled camera, are not processed here.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                //相机
                case PHOTO_REQUEST_TAKE_PHOTO:
                {
                    if (getTempFile(imageName) != null)
                    {
                        Bitmap cameraBitmapOri = BitmapUtils.decodeScaledBitmap(getPathFromUri(Uri.fromFile(getTempFile(imageName))), 480, 800, 100 * 1024);
                        Bitmap cameraBitmap = rotateBitmap(getPathFromUri(Uri.fromFile(getTempFile(imageName))), cameraBitmapOri);
                        try
                        {
                            // saveFile overwrites the same cache file with the rotated JPEG and
                            // calls onImageSelected. If it throws, the exception is only logged
                            // and the hook is not called.
                            saveFile(cameraBitmap, imageName);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                //相册
                case PHOTO_REQUEST_GALLERY:
                {
                    if (data != null)
                    {
                        // The gallery Uri is resolved through the MediaStore DATA column. A null
                        // path skips the whole branch without notice.
                        String picturePath = getPathFromUri(data.getData());

                        if (picturePath != null)
                        {
                            Bitmap galleryBitmapOri = BitmapUtils.decodeScaledBitmap(picturePath, 480, 800, 100 * 1024);
                            Bitmap galleryBitmap = rotateBitmap(picturePath, galleryBitmapOri);
                            // The result goes to the app's cache file, so the picked gallery image
                            // itself is never modified.
                            File photoFile = getTempFile(imageName);
                            BufferedOutputStream bos = null;
                            try
                            {
                                bos = new BufferedOutputStream(new FileOutputStream(photoFile));
                            } catch (FileNotFoundException e)
                            {
                                e.printStackTrace();
                                // If the cache file cannot be opened, break leaves the switch, so
                                // onImageSelected is not called.
                                break;
                            }
                            // Quality 100 is used, and the bitmap is written as JPEG regardless of
                            // the name's extension.
                            galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            try
                            {
                                if (bos != null)
                                {
                                    bos.flush();
                                    bos.close();
                                }
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            onImageSelected(photoFile);
                        }
                    }
                    break;

                }
                case PHOTO_REQUEST_CUT:
                {
                    // The crop result is read from the same cache file name. The hook runs only if
                    // imageName is set.
                    photoFile = getTempFile(imageName);
                    if (photoFile != null)
                    {
                        onImageSelected(photoFile);
                    }
                    break;
                }
                case REQUEST_CODE_FILE:
                {
                    if (data != null)
                    {
                        // The path comes from the "path" extra that ChooseFileActivity returns.
                        File file = new File(data.getStringExtra("path"));
                        onFileSelected(file);
                    }
                    break;
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The name is restored so that a camera result delivered to a recreated activity resolves
        // to the file the camera wrote.
        if (savedInstanceState != null)
        {
            imageName = savedInstanceState.getString("ImageName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_REQUEST_CODE)
        {
            // Camera denial is checked first. For example, results [GRANTED, DENIED] show the
            // storage message. An empty results array, as when the request is interrupted, shows
            // no message.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                startCamera();
            } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                ToastHelper.showShort(UserAvatarActivity.this, R.string.my_per_please_open_cameras_permissions);
            } else if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED)
            {
                ToastHelper.showShort(UserAvatarActivity.this, R.string.my_per_please_open_storage_permissions);
            }
            HAS_PERMISSION = true;
        } else if (requestCode == MY_REQUEST_STORAGE)
        {
            // Builds the same gallery intent as pickImage, so the flow resumes right after the
            // grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
            } else
            {
                ToastHelper.showShort(UserAvatarActivity.this, R.string.my_per_please_open_storage_permissions);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Pairs with the restore in onCreate under the same "ImageName" key.
        outState.putString("ImageName", imageName);
        super.onSaveInstanceState(outState);
    }

    /**
     * The write target comes from the imageName field, not from fileName. fileName is only checked
     * and deleted as a path relative to the process working directory.
     */
    public void saveFile(Bitmap bm, String fileName) throws Exception
    {
        File myCaptureFile = new File(fileName);
        if (myCaptureFile.exists())
        {
            myCaptureFile.delete();
        }
        BufferedOutputStream bos = null;

        File photoFile = getTempFile(imageName);
        if (photoFile != null)
        {
            bos = new BufferedOutputStream(new FileOutputStream(photoFile));
        }

        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        if (bos != null)
        {
            bos.flush();
            bos.close();
        }

        // The hook receives the cache file that was just written.
        onImageSelected(photoFile);
    }

    /**
     * Files live in the app's external cache dir, named by the given name. Null or empty names
     * return null, which callers check.
     */
    public final File getTempFile(String imageName)
    {
        if (!TextUtils.isEmpty(imageName))
        {
            File dir = getExternalCacheDir();
            return new File(dir, imageName);
        } else
        {
            return null;
        }
    }

    // 通过Uri获取路径
    public final String getPathFromUri(Uri uri)
    {
        String path;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (null == cursor)
        {
            path = uri.getPath();
        } else
        {
            try
            {
                int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = (cursor.moveToFirst() && idx >= 0) ? cursor.getString(idx) : null;
            } finally
            {
                cursor.close();
            }
        }
        return path;
    }
}
