package fr.teltabex.betclic.screen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Betclic interface with sliding menu from the left or right side and expandable list activity to manage the camera.
 */
public abstract class GenericSlidingCameraActivity extends GenericSlidingExpandableListActivity implements DialogFragmentListener {
    private static final String TAG = "GenericCameraActivity";
    /*
     * The image uri corresponding to the camera result. 
     */
    private Uri mCameraImageUri;

    /*
     * The document type being selected
     */
    private Integer mDocumentType;

    /*
     * The file paths of the selected documents, by document type.
     */
    private final HashMap<Integer, String> mFilePaths = new HashMap<Integer, String>();

    /*
     * Alert dialog fragment
     */
    private AlertDialogFragment alertDialogFragment;

    /*
     * Result code to know which intent was used to get the result.
     */
    private static final int GALLERY_IMAGE_RESULT_CODE = 1;
    /**
     * Request codes tell gallery results from camera results in onActivityResult.
     */
    private static final int CAMERA_PIC_RESULT_CODE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onGenericCameraActivityResult");
        String filePath = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_IMAGE_RESULT_CODE:
                    // The gallery picker returns the chosen image's uri in the intent data.
                    filePath = getPathFromUri(data.getData());
                    // Store the file path for the pending document type
                    Preconditions.checkNotNull(mDocumentType, "Document Type cannot be null at this stage, this is a bug.");
                    mFilePaths.put(mDocumentType, filePath);
                    mDocumentType = null;
                    break;
                case CAMERA_PIC_RESULT_CODE:
                    // The camera writes to the EXTRA_OUTPUT uri given at launch, so the stored
                    // mCameraImageUri is read instead of the intent.
                    filePath = getPathFromUri(mCameraImageUri);
                    // Store the file path for the pending document type
                    Preconditions.checkNotNull(mDocumentType, "Document Type cannot be null at this stage, this is a bug.");
                    mFilePaths.put(mDocumentType, filePath);
                    mDocumentType = null;
                    mCameraImageUri = null;
                    break;
                default:
            }

            // Notify the instantiating activity
            onGenericCameraActivityResult((HashMap<Integer, String>) mFilePaths.clone());
        } else {
            Toast.makeText(this, getResources().getString(R.string.document_camera_cancelled), Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Extract the file path from a camera uri.
     *
     * @param uri
     *            The camera uri
     * @return The file path
     */
    private String getPathFromUri(Uri uri) {
        // Returns the DATA column of the first row, or null when there is no cursor, no DATA
        // column or no row.
        String[] projection = {
                MediaStore.Images.Media.DATA
        };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        int columnIndex = cursor.getColumnIndex(projection[0]);
        if (cursor.moveToFirst() && columnIndex != -1) {
            path = cursor.getString(columnIndex);
        }
        cursor.close();
        return path;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");

        // The pending uri and type are saved so a result arriving after the activity is recreated
        // can still be matched.
        if (mCameraImageUri != null) {
            outState.putString("cameraImageUri", mCameraImageUri.toString());
        }

        if (mDocumentType != null) {
            outState.putInt("mDocumentType", mDocumentType);
        }

        // The map is saved as two parallel lists built in one pass, so index i in both lists
        // belongs to the same entry.
        List<Integer> documentTypes = new ArrayList<Integer>();
        List<String> filePaths = new ArrayList<String>();
        for (Integer documentType : mFilePaths.keySet()) {
            documentTypes.add(documentType);
            filePaths.add(mFilePaths.get(documentType));
        }
        outState.putSerializable("documentTypes", (Serializable) documentTypes);
        outState.putSerializable("filePaths", (Serializable) filePaths);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
        if (savedInstanceState.containsKey("cameraImageUri")) {
            mCameraImageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
        }

        if (savedInstanceState.containsKey("mDocumentType")) {
            mDocumentType = savedInstanceState.getInt("mDocumentType");
        }

        List<Integer> documentTypes = (ArrayList<Integer>) savedInstanceState.getSerializable("documentTypes");
        List<String> filePaths = (ArrayList<String>) savedInstanceState.getSerializable("filePaths");
        // Restored entries are added to the existing map.
        for (int i = 0; i < documentTypes.size(); i++) {
            mFilePaths.put(documentTypes.get(i), filePaths.get(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialogFragment != null) {
            alertDialogFragment.clearListener();
        }
    }

    @Override
    public void onDialogFragmentPositiveClick() {
        // Inserting a MediaStore entry yields a uri for the camera to write to. It is kept in
        // mCameraImageUri for onActivityResult and saved state.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Image File name");
        mCameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Logger.i("CameraBetclic", "Strating the camera to take picture name %s", mCameraImageUri.toString());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
        startActivityForResult(takePictureIntent, CAMERA_PIC_RESULT_CODE);
    }

    @Override
    public void onDialogFragmentNegativeClick() {
        // Declining drops the pending document type.
        mDocumentType = null;
    }

    @Override
    public void onDialogFragmentNeutralClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_IMAGE_RESULT_CODE);
    }

    @Override
    public void onDialogFragmentCancelled() {
        // no op
    }

    /**
     * Called after a document was/were selected (either in the gallery or taken with the
     * camera).
     *
     * @param filePaths The list of file paths.
     */
    public abstract void onGenericCameraActivityResult(HashMap<Integer, String> filePaths);
}
