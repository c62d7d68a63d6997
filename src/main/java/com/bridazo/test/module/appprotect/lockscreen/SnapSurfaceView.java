/*
 * Opens the front-facing camera once this view's surface exists, shows a preview on it, and half a
 * second later takes one picture. Surface callbacks drive the flow: surfaceCreated finds and opens
 * the camera and schedules captureRunnable on the handler. The picture comes back in
 * onPictureTaken, which mirrors, rotates and writes a JPEG on a worker thread. Results return as
 * CameraHandler messages, 100 with the saved path and 101 for any failure, and both reach the
 * optional PhotoTakenListener. surfaceDestroyed and releaseCamera free the camera and cancel a
 * capture that has not run yet.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.solvivan.rocket.applock.free.LanguageUtils;
import com.bridazo.test.module.appprotect.AppLockProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Surface view that takes intruder selfies with the front camera.
 */
public class SnapSurfaceView extends SurfaceView implements Camera.PictureCallback, SurfaceHolder.Callback {

    /**
     * Set in surfaceCreated and cleared in releaseCamera; null means no camera is held, which
     * surfaceChanged checks before touching it.
     */
    private Camera camera;
    /**
     * Index of the first front-facing camera found, or -1 until one is found; it keeps its value
     * across later surface creations.
     */
    private int cameraId = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so messages
     * sent from the save thread are handled there.
     */
    private CameraHandler handler = new CameraHandler(this);
    /**
     * Used as the saved file's name prefix; if it is never set, string concatenation writes the
     * text null in its place.
     */
    private String intrudePackageName;

    /**
     * Read by getLocation and cleared by message 102; getLocation returns an empty string while
     * the manager or the location is null.
     */
    private LocationListener locationListener;
    private LocationManager locationManager;
    private Location location;

    /**
     * Optional; CameraHandler checks it for null before every callback.
     */
    private PhotoTakenListener photoTakenListener;

    public SnapSurfaceView(Context context) {
        super(context);
        // In the layout editor no holder callback is registered, so no camera is ever opened
        // there.
        if (!isInEditMode()) {
            initHolder();
        }
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initHolder();
        }
    }

    /**
     * Returns the rotation in degrees, one of 0, 90, 180 or 270, that turns the camera image
     * upright for the current display rotation. Example: a back camera with sensor orientation 90
     * and a display at ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
     */
    private int computeDisplayOrientation(int cameraId) {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, camInfo);

        Display display;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // Any other rotation value leaves degrees at 0.
            default:
                break;
        }

        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera the outer modulo maps 360 back to 0: orientation 270 with degrees
            // 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0, while orientation 270 with
            // degrees 0 gives 90.
            return (360 - (camInfo.orientation + degrees) % 360) % 360;
        } else { // back-facing
            // Adding 360 keeps the difference non-negative before the modulo, so orientation 90
            // with degrees 180 gives 270 rather than -90.
            return (camInfo.orientation - degrees + 360) % 360;
        }
    }

    private void initHolder() {
        // Registering this view as the holder callback is what starts and stops the camera with
        // the surface; the screen stays on while the surface is shown.
        getHolder().setKeepScreenOn(true);
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Builds a one-line address by reverse geocoding the stored location, using the saved language
     * and country as the locale. An empty string comes back when there is no location or manager,
     * no connected network, no match, or any exception. Example shape: street, city,
     * region(postcode), country; with no postal code only ", " follows the region.
     */
    private String getLocation() {
        if (locationManager == null || location == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        try {
            final ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr == null) {
                return "";
            }
            // Geocoder lookups go over the network, so they are skipped when no connection is
            // active.
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnected()) {
                return "";
            }

            Locale locale = new Locale(LanguageUtils.getSavedLanguage(), LanguageUtils.getSavedCountry());
            Geocoder geocoder = new Geocoder(getContext(), locale);
            // Asks for at most one match; the call runs synchronously, and an IOException it
            // throws lands in the catch below.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.getAddressLine(0) != null) {
                    sb.append(address.getAddressLine(0)).append(", ");
                }
                if (address.getLocality() != null) {
                    sb.append(address.getLocality()).append(", ");
                }
                if (address.getAdminArea() != null) {
                    sb.append(address.getAdminArea());
                }
                if (address.getPostalCode() == null) {
                    sb.append(", ");
                } else {
                    sb.append("(").append(address.getPostalCode()).append("), ");
                }

                if (address.getCountryName() != null) {
                    sb.append(address.getCountryName());
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    /**
     * Can be called more than once, because the null check skips a second release. Removing
     * captureRunnable stops a pending capture from calling takePicture after the camera is gone.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        handler.removeCallbacks(captureRunnable);
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        if (data != null) {
            // Decode, rotate and save the photo on a background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        Matrix matrix = new Matrix();
                        // Pre operations apply first, so the image is mirrored left to right and
                        // then rotated by the current display orientation.
                        matrix.preScale(-1, 1);
                        matrix.postRotate(computeDisplayOrientation(cameraId));
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The decoded bitmap is no longer needed once the transformed copy exists.
                        bitmap.recycle();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] rotateData = stream.toByteArray();

                        // Photos go into an Intruder Selfies folder under the app's private files
                        // directory; mkdir creates only that one level.
                        File destFileDir = new File(getContext().getFilesDir().getAbsolutePath() + "/Intruder Selfies");
                        if (!destFileDir.exists()) {
                            destFileDir.mkdir();
                        }

                        // The name is the package name, an underscore, a timestamp in the pattern
                        // yyyyMMdd-HHmmss, and .jpg. Two captures in the same second share one
                        // name, and the second write replaces the first file's content.
                        String fileName = intrudePackageName + "_" + DateFormat.format("yyyyMMdd-HHmmss", Calendar.getInstance()) + ".jpg";
                        File destFile = new File(destFileDir, fileName);
                        if (!destFile.exists()) {
                            try {
                                // If createNewFile returns false, the thread ends without sending
                                // any message.
                                if (!destFile.createNewFile()) {
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(101);
                                return;
                            }
                        }

                        FileOutputStream fos = null;
                        // Opening the stream truncates any existing file, and close runs in
                        // finally whether the write succeeded or not.
                        try {
                            fos = new FileOutputStream(destFile);
                            fos.write(rotateData);
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(101);
                            return;
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Message 100 carries the absolute path as its obj, and it is sent only
                        // after the bytes are written.
                        Message message = handler.obtainMessage(100, destFile.getAbsolutePath());
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
    }

    public void setIntrudePackageName(String intrudePackageName) {
        this.intrudePackageName = intrudePackageName;
    }

    public void setOnPhotoTakenListener(PhotoTakenListener listener) {
        photoTakenListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Recomputes the preview rotation whenever the surface changes size or format; nothing
        // happens until a camera is open.
        if (holder == null || camera == null) {
            return;
        }
        try {
            camera.setDisplayOrientation(computeDisplayOrientation(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Scans cameras in index order and keeps the first front-facing one; if getCameraInfo
        // throws, the scan stops and cameraId keeps its earlier value.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int idx = 0; idx < numberOfCameras; idx++) {
            try {
                Camera.getCameraInfo(idx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = idx;
                    break;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                break;
            }
        }

        // When no front camera is found, nothing is opened and no message is sent.
        if (cameraId >= 0) {
            try {
                camera = Camera.open(cameraId);
                // The preview display must be set before startPreview, and a running preview is
                // needed for takePicture.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // cameraId is already non-negative here, so this reports failure when Camera.open
            // threw and camera stayed null.
            if (cameraId < 0 || camera == null) {
                handler.sendEmptyMessage(101);
            } else {
                // take the photo after a short delay
                handler.postDelayed(captureRunnable, 500);

            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so the camera and any pending capture are released with it.
        releaseCamera();
    }

    // takes a picture with the opened camera
    private Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                camera.takePicture(null, null, SnapSurfaceView.this);
            } catch (RuntimeException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Called on the handler's thread: onPhotoSaved after the JPEG is written, and
     * onPhotoSaveFailed when opening, capturing or writing fails.
     */
    public interface PhotoTakenListener {
        void onPhotoSaved();

        void onPhotoSaveFailed();
    }

    /**
     * Holds the view only through a WeakReference, so pending messages do not keep it reachable;
     * messages that arrive after the view is collected are dropped.
     */
    final static class CameraHandler extends Handler {
        private WeakReference<SnapSurfaceView> viewRef;

        CameraHandler(SnapSurfaceView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SnapSurfaceView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    // photo saved
                    case 100: {
                        if (view.photoTakenListener != null) {
                            view.photoTakenListener.onPhotoSaved();
                        }
                        // After a save, both AppLockProvider flags are set to true, whether or not
                        // a listener is set.
                        AppLockProvider.setNeedHintIntruderValue(true);
                        AppLockProvider.setNewIntruderPhoto(true);
                        break;
                    }

                    // camera or saving failed
                    case 101: {
                        if (view.photoTakenListener != null) {
                            view.photoTakenListener.onPhotoSaveFailed();
                        }
                        break;
                    }

                    // stop location updates
                    case 102: {
                        // Removes location updates and nulls the listener, so a repeated 102
                        // message does nothing.
                        if (view.locationManager != null && view.locationListener != null) {
                            view.locationManager.removeUpdates(view.locationListener);
                            view.locationListener = null;
                        }
                        break;
                    }
                }
            }
        }
    }
}
