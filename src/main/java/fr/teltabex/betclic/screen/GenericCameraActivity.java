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
import fr.teltabex.betclic.authentication.helper.DocumentState;
import fr.teltabex.betclic.authentication.helper.DocumentStateManager;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;

import java.util.HashMap;

/**
 * Activity common behavior launching external cameras and selecting existing images.
 */
public abstract class GenericCameraActivity extends GenericExpandableListActivity implements DialogFragmentListener {

    /** Logging tag. */
    private static final String logTag2 = GenericCameraActivity.class.getSimpleName();

    // Document helper to store and manage document states
    protected DocumentStateManager documentHelper;

    // Document type used to handle the activity result code
    private Integer documentType;

    // The path used to take pictures from camera
    private Uri captureUri;

    /**
     * Kept so onDestroy can detach this activity as the dialog listener.
     */
    private AlertDialogFragment dialogFragment;

    // ========================================
    // Life cycle methods
    // ========================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get document state manager instance
        this.documentHelper = DocumentStateManager.getInstance(this);

        // documentType and captureUri must survive recreation while the camera or gallery is open.
        // The keys must match onSaveInstanceState.
        if (savedInstanceState != null) {

            // Restore document type
            if (savedInstanceState.containsKey("documentTypes")) {
                // This key is present only if documentType was non-null when saved.
                this.documentType = savedInstanceState.getInt("documentTypes");
            }

            // Restore capture uri
            if (savedInstanceState.containsKey("capturePaths")) {
                this.captureUri = savedInstanceState.getParcelable("capturePaths");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a dialog to retrieve an existing image or new one using camera.
     *
     * @param documentTypeId the document type to use for future storage
     */
    public void showDocumentChoiceDialog(Integer documentTypeId) {
        // Kept until onActivityResult runs. Positive starts the camera (request 100), neutral
        // opens the gallery (request 1), negative clears it.
        this.documentType = documentTypeId;

        // Build Alert Dialog
        this.dialogFragment = AlertDialogFragment.newInstance(getResources().getString(R.string.document_choice_mode_retreive_title),
                getResources().getString(R.string.document_choice_mode_retreive),
                getResources().getString(R.string.document_take_picture),
                getResources().getString(R.string.button_cancel),
                getResources().getString(R.string.document_gallery),
                -1, true, false, true);
        // This class will handle the positive and negative buttons
        this.dialogFragment.setListener(this);
        this.dialogFragment.showDialog(this);
    }

    /**
     * Called before onDestroy() in case the activity has to be recreated, when the screen orientation changes for example.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null fields are not written, so a missing key on restore means null.
        if (this.documentType != null) {
            // Save the document type
            outState.putInt("documentTypes", this.documentType);
        }

        if (this.captureUri != null) {
            // Save the capture path
            outState.putParcelable("capturePaths", this.captureUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(logTag2, "onGenericCameraActivityResult");
        DocumentState document = new DocumentState();
        HashMap<Integer, String> map = new HashMap<>();

        // Any non-OK result only shows a toast, and documentType stays set.
        if (resultCode == Activity.RESULT_OK) {
            String path = null;

            switch (requestCode) {
                // Request 1 is the gallery pick started in onDialogFragmentNeutralClick. Request
                // 100 is the camera capture started in onDialogFragmentPositiveClick.
                case 1:

                    // Get the path of the image selected
                    try {
                        // A failure here, including null data, is logged and leaves path null.
                        path = this.getImagePath(data.getData());
                    } catch (Exception ex) {
                        Logger.e(logTag2, "cannot take a picture");
                    }

                    // Throws NullPointerException if no document type was chosen before this
                    // result arrived.
                    Preconditions.checkNotNull(this.documentType, "Document Type cannot be null at this stage, this is a bug.");

                    if (path != null) {
                        document.setDocumentType(String.valueOf(this.documentType));
                        document.setFilePath(path);
                        map.put(this.documentType, path);
                    } else {
                        map.remove(this.documentType);
                    }
                    // Cleared so a later result cannot reuse this type.
                    this.documentType = null;
                    break;
                case 100:

                	// The camera wrote to the MediaStore row created before launch. This lookup is
                	// not wrapped, so its exceptions propagate.
                	path = getImagePath(this.captureUri);

                    Preconditions.checkNotNull(this.documentType, "Document Type cannot be null at this stage, this is a bug.");

                    if (path != null) {
                        document.setDocumentType(String.valueOf(this.documentType));
                        document.setFilePath(path);
                        map.put(this.documentType, path);
                    } else {
                        map.remove(this.documentType);
                    }
                    this.documentType = null;
                    this.captureUri = null;
                    break;
            }

            // Store document into documentsList
            this.documentHelper.storeDocument(document, this.getApplicationContext());

            // Get a copy
            map = (HashMap<Integer, String>) this.documentHelper.getDocumentPaths().clone();

            // The subclass receives every stored path, not only the one from this result.
            this.onGenericCameraActivityResult(map);
        } else {
            Toast.makeText(GenericCameraActivity.this, getResources().getString(R.string.document_camera_cancelled), Toast.LENGTH_LONG).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gets the selected image path from gallery.
     *
     * @param fileUri the Uri of the file
     * @return String path to the file
     */
    private String getImagePath(Uri fileUri) {
        // Reads the file path from the MediaStore DATA column of the first row.
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor =
            this.getContentResolver().query(fileUri, columns, null, null, null);

        // No cursor, no DATA column or no row gives null.
        if (cursor == null) {
            return null;
        }
        String selectedImagePath = null;
        int columnIndex = cursor.getColumnIndex(columns[0]);
        if (cursor.moveToFirst() && columnIndex != -1) {
            selectedImagePath = cursor.getString(columnIndex);
        }
        cursor.close();

        return selectedImagePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached so the dialog cannot call back into a destroyed activity.
        if (this.dialogFragment != null) {
            this.dialogFragment.clearListener();
        }
    }

    // ========================================
    // Abstract methods
    // ========================================

    /**
     * Callback when the {@link fr.teltabex.betclic.screen.GenericCameraActivity} receives an
     * activity result.
     *
     * @param map the map containing all the paths of files
     */
    public abstract void onGenericCameraActivityResult(HashMap<Integer, String> map);

	@Override
	public void onDialogFragmentPositiveClick() {
        // Creates an empty MediaStore image entry and passes its Uri to the camera as output. If
        // the insert throws or returns null, the toast is shown and the camera is not started.
        try{
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Image File name");
            this.captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Logger.i("CameraBetclic", "Strating the camera to take picture name %s", captureUri.toString());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.captureUri);
            // Request code 100 is handled in onActivityResult.
            startActivityForResult(intent, 100);}
        catch (Exception e){
            Toast.makeText(this, "Please insert an SD card!", Toast.LENGTH_SHORT).show();
        }

	}

	@Override
	public void onDialogFragmentNegativeClick() {
        // Cancelling drops the pending document type.
        this.documentType = null;
	}

	@Override
	public void onDialogFragmentNeutralClick() {
		// Request code 1 is handled in onActivityResult as a gallery pick.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
		        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	public void onDialogFragmentCancelled() {
	}

}
