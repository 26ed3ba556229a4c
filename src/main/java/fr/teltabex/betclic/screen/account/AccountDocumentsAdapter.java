/*
 * Builds the whole document-upload screen as the single cell of a list: buttons that pass clicks
 * to caller-supplied listeners for the identity card, passport, RIB and send actions, thumbnails
 * of files already saved, and a legal message chosen by market version. Saved file paths, keyed by
 * ButtonType ordinal, are read from DocumentStateManager at construction and can be swapped with
 * setSavedFilePath. Each getView call looks up every subview, stores it in a field, and then runs
 * refreshScreen. refreshScreen decodes thumbnails and calls checkButtonText to relabel the
 * buttons. Both helpers read those fields, so they only work after getView has bound them.
 */
package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.helper.DocumentStateManager;
import fr.teltabex.betclic.screen.ui.FlowTextView;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.io.File;
import java.util.HashMap;

/**
 * The adapter displaying the account documents screen in a single list cell.
 *
 */
public class AccountDocumentsAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Singleton for this context. Its isEnabled flag and pending count decide which thumbnail slot
     * a passport goes to, which labels the buttons get, and when sending is allowed.
     */
    private final DocumentStateManager documentManager;

    /**
     * These view fields are reassigned on every getView call and then read by refreshScreen and
     * checkButtonText, so they always point at the cell view that was bound most recently.
     */
    private ImageView mImageCard;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageRIB;
    private LinearLayout mCheckbox1;
    private LinearLayout mCheckbox2;
    private LinearLayout mCheckbox3;

    /**
     * Last thumbnails decoded by refreshScreen. mBitmapRecto holds whichever of the passport or
     * card images was decoded last into slot 1.
     */
    private Bitmap mBitmapRecto;
    private Bitmap mBitmapVerso;
    private Bitmap mBitmapRIB;

    private Button mIdentityCardButton;
    private Button mPassportCardButton;
    private Button mRIBButton;
    private Button mSendDocumentButton;

    /**
     * Holds the pending count from the state manager, which checkButtonText compares against
     * ButtonType ordinals.
     */
    private int mButtonId;
    private TextView ribTextView;
    private RelativeLayout ribContainer;

    private final View.OnClickListener mTakePictureIdentity;
    private final View.OnClickListener mTakePicturePasseport;
    private final View.OnClickListener mTakePictureRIB;
    private final View.OnClickListener mSendDocument;

    /**
     * Maps a ButtonType ordinal (1 card, 2 passport, 3 RIB) to the path of a saved image. When it
     * is null, getView skips refreshScreen, so no thumbnails appear and sending stays disabled.
     */
    private HashMap<Integer, String> mSavedFilePath;

    /**
     * Construct a new AccountDocumentsAdapter
     * 
     * @param context The context used by the adapter to build its own view.
     * @param takePictureIdentity Listener of the identity card button.
     * @param takePicturePasseport Listener of the passport button.
     * @param takePictureRIB Listener of the RIB button.
     * @param sendDocument Listener of the send document button.
     */
    public AccountDocumentsAdapter(final Context context, final View.OnClickListener takePictureIdentity,
            final View.OnClickListener takePicturePasseport, final View.OnClickListener takePictureRIB,
            final View.OnClickListener sendDocument) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;

        mTakePictureIdentity = takePictureIdentity;
        mTakePicturePasseport = takePicturePasseport;
        mTakePictureRIB = takePictureRIB;
        mSendDocument = sendDocument;

        documentManager = DocumentStateManager.getInstance(mContext);

        // Read only here. Later changes reach the adapter only through setSavedFilePath.
        mSavedFilePath = documentManager.getDocumentPaths();
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A single cell holds the whole screen, so the position argument is ignored here and in
        // getItem and getItemId.
        return 1;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A recycled cell is reused, but every subview is still looked up again below so the
        // fields track the view being returned.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.document_screen_cell, null);
        }
        mIdentityCardButton = (Button) convertView.findViewById(R.id.identity_card_button);
        mIdentityCardButton.setOnClickListener(mTakePictureIdentity);

        mPassportCardButton = (Button) convertView.findViewById(R.id.passeport_button);
        mPassportCardButton.setOnClickListener(mTakePicturePasseport);

        mRIBButton = (Button) convertView.findViewById(R.id.RIB_button);
        mRIBButton.setOnClickListener(mTakePictureRIB);

        mSendDocumentButton = (Button) convertView.findViewById(R.id.send_document);
        mSendDocumentButton.setOnClickListener(mSendDocument);
        // Disabled on every bind. refreshScreen turns it back on only when the saved paths meet
        // its rules, so it stays off if the map is null or nothing qualifies.
        mSendDocumentButton.setEnabled(false);

        mImageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
        mImageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
        mImageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
        mImageCard = (ImageView) convertView.findViewById(R.id.image_card);
        mImageRIB = (ImageView) convertView.findViewById(R.id.image_RIB);

        mCheckbox1 = (LinearLayout) convertView.findViewById(R.id.checkbox_and_image1);
        mCheckbox2 = (LinearLayout) convertView.findViewById(R.id.checkbox_and_image2);
        mCheckbox3 = (LinearLayout) convertView.findViewById(R.id.checkbox_and_image3);

        ribTextView = (TextView) convertView.findViewById(R.id.textView5);
        ribContainer = (RelativeLayout) convertView.findViewById(R.id.rib_container);

        // A null stand-by day count selects the message without days and hides the X_day view.
        // Otherwise the count is shown there, followed by the days label.
        final Integer standByDays = AuthenticationManager.getInstance().getUserDocumentsStandByDays();
        ((TextView) convertView.findViewById(R.id.confirm_document_text))
                .setText(standByDays != null ? R.string.account_documents_confirm_inscription_with_days
                        : R.string.account_documents_confirm_inscription);

        TextView xDayView = ((TextView) convertView.findViewById(R.id.X_day));
        xDayView.setText(standByDays + " "
                + mContext.getResources().getString(R.string.account_documents_confirm_inscription_days));
        xDayView.setVisibility(standByDays != null ? View.VISIBLE : View.GONE);

        if (mSavedFilePath != null) {
            refreshScreen();
        }

        // Zero means no legal message. Versions other than French and Italian leave the
        // FlowTextView with whatever text the layout gives it.
        int legalContainerTextId = 0;
        if (GlobalSettingsManager.isFrVersion()) {
            legalContainerTextId = R.string.account_documents_pci_dcc_legal_message_fr;
        } else if (GlobalSettingsManager.isItalianVersion()) {
            legalContainerTextId = R.string.account_documents_pci_dcc_legal_message_it;
        }

        if (legalContainerTextId > 0) {
            final String htmlText = convertView.getResources().getString(legalContainerTextId);
            FlowTextView container = ((FlowTextView) convertView.findViewById(R.id.pci_dcc_container));
            container.setText(htmlText);
        }

        return convertView;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // With 45 types declared, the 18 returned by getItemViewType is a valid type index,
        // because ListView needs every type to be below this count.
        return 45;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        return 18;
    }

    /**
     * Applies the saved paths to the bound views in a fixed order: Italian layout changes,
     * identity thumbnails, RIB thumbnail, and finally the send button state, which depends on all
     * of them.
     */
    private void refreshScreen() {

        // The Italian version removes the RIB section and swaps the card placeholder image.
        // checkButtonText then sets the Italian labels.
        if (GlobalSettingsManager.isItalianVersion()) {
            ribTextView.setVisibility(View.GONE);
            ribContainer.setVisibility(View.GONE);
            mImageCard.setImageResource(R.drawable.account_documents_card_it);
            checkButtonText();
        }

        if (mSavedFilePath.containsKey(ButtonType.BUTTON_CARD.ordinal())
                || mSavedFilePath.containsKey(ButtonType.BUTTON_PASSEPORT.ordinal())) {

            // Uses INVISIBLE rather than GONE, so the placeholder keeps its space while the
            // thumbnails show in the checkbox rows.
            mImageCard.setVisibility(View.INVISIBLE);

            // With the manager enabled, the passport image is treated as the front and goes to
            // slot 1. Otherwise it is treated as the back and goes to slot 2.
            if (documentManager.isEnabled() && mSavedFilePath.containsKey(ButtonType.BUTTON_PASSEPORT.ordinal())) {

                // A path whose file no longer exists is skipped. That slot is left as it was, even
                // though the placeholder above has already been hidden.
                if (new File(mSavedFilePath.get(ButtonType.BUTTON_PASSEPORT.ordinal())).exists()) {
                    mBitmapRecto = reduceBitmapSize(mSavedFilePath.get(ButtonType.BUTTON_PASSEPORT.ordinal()), 50, 50);
                    mImageView1.setImageBitmap(mBitmapRecto);
                    mCheckbox1.setVisibility(View.VISIBLE);
                }

            } else if (mSavedFilePath.containsKey(ButtonType.BUTTON_PASSEPORT.ordinal())) {

                if (new File(mSavedFilePath.get(ButtonType.BUTTON_PASSEPORT.ordinal())).exists()) {
                    mBitmapVerso = reduceBitmapSize(mSavedFilePath.get(ButtonType.BUTTON_PASSEPORT.ordinal()), 50, 50);
                    mImageView2.setImageBitmap(mBitmapVerso);
                    mCheckbox2.setVisibility(View.VISIBLE);
                }
            }

            // This runs after the passport branch, so a saved card always wins slot 1. With the
            // manager enabled and both images saved, the card overwrites the passport thumbnail.
            // With it disabled, the card sits in slot 1 and the passport in slot 2.
            if (mSavedFilePath.containsKey(ButtonType.BUTTON_CARD.ordinal())) {

                if (new File(mSavedFilePath.get(ButtonType.BUTTON_CARD.ordinal())).exists()) {
                    mBitmapRecto = reduceBitmapSize(mSavedFilePath.get(ButtonType.BUTTON_CARD.ordinal()), 50, 50);
                    mImageView1.setImageBitmap(mBitmapRecto);
                    mCheckbox1.setVisibility(View.VISIBLE);
                }
            }

            checkButtonText();
        }

        // A saved RIB hides its placeholder and relabels the buttons even when the file is
        // missing; only the thumbnail depends on the file existing.
        if (mSavedFilePath.containsKey(ButtonType.BUTTON_RIB.ordinal())) {
            mImageRIB.setVisibility(View.INVISIBLE);
            checkButtonText();
            if (new File(mSavedFilePath.get(ButtonType.BUTTON_RIB.ordinal())).exists()) {
                mBitmapRIB = reduceBitmapSize(mSavedFilePath.get(ButtonType.BUTTON_RIB.ordinal()), 50, 50);
                mImageView3.setImageBitmap(mBitmapRIB);
                mCheckbox3.setVisibility(View.VISIBLE);
            }
        }

        // Sending is allowed in three cases: card plus passport when the manager is disabled,
        // passport alone when it is enabled, or any saved RIB. For example, with the manager
        // disabled and only a card saved, the button stays disabled; adding a RIB path enables it.
        if ((mSavedFilePath.containsKey(ButtonType.BUTTON_CARD.ordinal())
                && mSavedFilePath.containsKey(ButtonType.BUTTON_PASSEPORT.ordinal()) && !documentManager.isEnabled())
                || (mSavedFilePath.containsKey(ButtonType.BUTTON_PASSEPORT.ordinal()) && documentManager.isEnabled())
                || (mSavedFilePath.containsKey(ButtonType.BUTTON_RIB.ordinal()))) {
            mSendDocumentButton.setEnabled(true);
        } else {
            mSendDocumentButton.setEnabled(false);
        }
    }

    /**
     * Decode a down-sampled bitmap from the given file
     * 
     * @param filePath : Original file path
     * @param reqWidth : Require Width
     * @param reqHeight : Require Height
     * */
    protected Bitmap reduceBitmapSize(final String filePath, final int reqWidth, final int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        final float heightRatio = options.outHeight;
        // Each scale is the ceiling of the source size divided by the requested size. For example,
        // a 4000x3000 image at 50x50 gives a width scale of 80 and a height scale of 60, so
        // inSampleSize becomes 80.
        final int scaleHeight = (int) Math.ceil(heightRatio / reqHeight);
        final float widthRatio = options.outWidth;
        final int scaleWidth = (int) Math.ceil(widthRatio / reqWidth);

        // Use the larger of the two scale factors
        if (scaleHeight > 1 || scaleWidth > 1) {
            if (scaleHeight > scaleWidth) {
                options.inSampleSize = scaleHeight;
            } else {
                options.inSampleSize = scaleWidth;
            }
        }

        // Decode again with the sample size to reduce the size of the image
        options.inJustDecodeBounds = false;

        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Relabels the capture buttons and shows or hides thumbnail slots from the pending count and
     * the manager state. refreshScreen calls it once for each section that has content, up to
     * three times per refresh.
     */
    private void checkButtonText() {

        // The count is matched against ordinals: 0 undefined, 1 card, 2 passport, 3 RIB. Outside
        // the Italian branch, any other count matches no branch and changes no label.
        mButtonId = documentManager.getPendingCount();

        Logger.d("AccountDocumentAdapter", "checkButtonText %s and buttonId is %s ", documentManager.isEnabled(),
                mButtonId);
        final Resources resources = mContext.getResources();

        if (GlobalSettingsManager.isItalianVersion()) {
            final String rectoText = resources.getString(R.string.document_id_card_recto);
            final String fronteAgainText = resources.getString(R.string.document_id_card_fronte_again);

            if (documentManager.isEnabled()) {

                // Count 0: both thumbnails are hidden, and the second button is disabled until a
                // front image exists.
                if (ButtonType.BUTTON_UNDEFINED.ordinal() == mButtonId) {
                    mImageView1.setVisibility(View.GONE);
                    mImageView2.setVisibility(View.GONE);

                    final String fronteText = resources.getString(R.string.document_id_card_fronte);
                    mIdentityCardButton.setText(fronteText);
                    mPassportCardButton.setText(rectoText);
                    mPassportCardButton.setEnabled(false);

                } else {
                    mImageView1.setVisibility(View.VISIBLE);
                    mIdentityCardButton.setText(fronteAgainText);
                    mPassportCardButton.setText(rectoText);
                    mPassportCardButton.setEnabled(true);
                }

            } else {
                // With the manager disabled, the second button is always usable. Count 1 relabels
                // the first button; any other count shows slot 2 and relabels the second button.
                mPassportCardButton.setEnabled(true);
                if (ButtonType.BUTTON_CARD.ordinal() == mButtonId) {
                    mIdentityCardButton.setText(fronteAgainText);

                } else {
                    mImageView2.setVisibility(View.VISIBLE);

                    final String rectoAgainIdText = resources.getString(R.string.document_id_card_recto_again);
                    mPassportCardButton.setText(rectoAgainIdText);
                }
            }

        } else {
            // Hides the second checkbox row whenever its thumbnail is gone, before any per-count
            // labels are applied.
            if (mImageView2.getVisibility() == View.GONE) {
                mCheckbox2.setVisibility(View.GONE);
            }
            final String ribAgainText = resources.getString(R.string.document_rib_again);

            if (documentManager.isEnabled()) {
                if (ButtonType.BUTTON_CARD.ordinal() == mButtonId) {
                    final String rectoAgainText = resources.getString(R.string.document_recto_again);
                    mIdentityCardButton.setText(rectoAgainText);
                    final String versoText = resources.getString(R.string.document_verso);
                    mPassportCardButton.setText(versoText);
                } else if (ButtonType.BUTTON_RIB.ordinal() == mButtonId) {
                    mRIBButton.setText(ribAgainText);
                } else if (ButtonType.BUTTON_PASSEPORT.ordinal() == mButtonId) {
                    // Passport count with the manager enabled: the first button alone covers the
                    // passport, so the second button and slot 2 are hidden.
                    mIdentityCardButton.setText(PASSEPORT_TEXT);
                    mPassportCardButton.setVisibility(View.GONE);
                    mImageView2.setVisibility(View.GONE);
                }
            } else {
                if (ButtonType.BUTTON_PASSEPORT.ordinal() == mButtonId) {
                    final String versoAgainText = resources.getString(R.string.document_verso_again);
                    mPassportCardButton.setText(versoAgainText);
                } else if (ButtonType.BUTTON_RIB.ordinal() == mButtonId) {
                    mRIBButton.setText(ribAgainText);
                } else if (ButtonType.BUTTON_CARD.ordinal() == mButtonId) {
                    if (mImageView2.getVisibility() == View.GONE) {
                        mCheckbox2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Only replaces the map reference and does not refresh the views. The new paths show the next
     * time getView runs.
     */
    public void setSavedFilePath(final HashMap<Integer, String> savedFilePath) {
        mSavedFilePath = savedFilePath;
    }

    /**
     * Defines the file types handled by the account document screen.
     */
    public enum FileType {
        /**
         * Value used to specify all existing file.
         */
        ALL,
        /**
         * Value used to specify card (ID) file.
         */
        CARD,
        /**
         * Value used to specify passeport file.
         */
        PASSEPORT,
        /**
         * Value used to specify a retaken passeport file.
         */
        RETAKE_PASSEPORT
    }

    /**
     * Fixed label that checkButtonText puts on the first button in the enabled passport case. The
     * other labels come from string resources.
     */
    private static final String PASSEPORT_TEXT = "Reprendre le passeport";

    /**
     * Define the enumeration value of each button.
     */
    private enum ButtonType {
        /**
         * Enum value use to detect button that represent undefined button type.
         */
        BUTTON_UNDEFINED,
        /**
         * Enum value use to detect button that represent Card (ID).
         */
        BUTTON_CARD,
        /**
         * Enum value use to detect button that represent passport button.
         */
        BUTTON_PASSEPORT,
        /**
         * Enum value use to detect button that represent RIB button.
         */
        BUTTON_RIB;
    }

}
