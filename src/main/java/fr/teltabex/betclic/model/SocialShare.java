package fr.teltabex.betclic.model;

import android.content.Context;
import android.database.Cursor;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.bettingslip.BetDetails;
import fr.teltabex.betclic.screen.ui.model.StakeDetailsBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.net.URL;
import java.util.List;

/**
 * A bean used for content social network sharing.
 * 
 */
public class SocialShare {

    /** Tells which social network should display the content pointed by the URL. */
    public static enum SocialNetwork {
        ALL, FACEBOOK, TWITTER, MAIL;
    }

    /** The social network. **/
    private SocialNetwork mNetwork;
    /** The subject. **/
    private String mSubject;
    /** The message. **/
    private String mMessage;
    /** The target URL. **/
    private URL mURL;

    /**
     * The %d placeholder is filled by String.format with the external bet id or the match id; a
     * non-integer argument throws IllegalFormatConversionException.
     */
    private final static String SHARING_URL_FR = "https://www.sharing-fr.example/partner.aspx?p=FAS-frfr&z=c8&m=%d";
    private final static String SHARING_URL_IT = "https://www.sharing-it.example/partner.aspx?p=FAS-itit&z=000&m=%d";

    /**
     * Leaves every field null, including the network, which toString() switches on.
     */
    public SocialShare() {
        this(null, null, null, null);
    }

    public SocialShare(SocialNetwork network, String subject, String message, URL URL) {
        super();
        this.mNetwork = network;
        this.mSubject = subject;
        this.mMessage = message;
        this.mURL = URL;
    }

    /**
     * Generate the matches description for a given stake detail list.
     * 
     * @param context
     *            The Context.
     * @param stakeDetailList
     *            The List<StakeDetailsBean> cursor.
     * @return The matches description text.
     */
    public static String generateMatchesDescriptionWithStakeDetailCursor(Context context,
                    List<StakeDetailsBean> stakeDetailList) {
        // Builds a natural-language list. For captions A, B, C it gives "A, B and C", with "and"
        // taken from a localized string. Two captions give "A and B", one gives "A", and a null or
        // empty list gives "".
        StringBuffer matchesDescriptionBuffer = new StringBuffer();
        if (stakeDetailList != null) {
            int totalMatches = stakeDetailList.size();
            int index = 1;
            for (StakeDetailsBean stakeDetailBean : stakeDetailList) {
                String matchCaption = stakeDetailBean.getMatchCaption();
                // A single caption needs no separator at all.
                if (index == 1 && index == totalMatches) {
                    // Do nothing.
                } else if (index == 1 || index == totalMatches) {
                    // The first caption takes no separator. Only the last one, when it is not also
                    // the first, is preceded by the localized "and".
                    if (index != 1 && index == totalMatches) {
                        // If it is last match, add "and".
                        String and = context.getString(R.string.sharing_matches_description_and);
                        matchesDescriptionBuffer.append(" " + and + " ");
                    }
                } else {
                    // Middle captions are joined with a comma.
                    matchesDescriptionBuffer.append(", ");
                }
                // Append the match caption.
                matchesDescriptionBuffer.append(matchCaption);
                index++;
            }
        }
        return matchesDescriptionBuffer.toString();
    }

    /**
     * Generate the matches description for a given summary detail list.
     * 
     * @param context
     *            The Context.
     * @param summaryDetailList
     *            The List<BetDetails> cursor.
     * @return The matches description text.
     */
    public static String generateMatchesDescriptionWithSummarDetailCursor(Context context,
                    List<BetDetails> summaryDetailList) {
        StringBuffer matchesDescriptionBuffer = new StringBuffer();
        if (summaryDetailList != null) {
            int totalMatches = summaryDetailList.size();
            int index = 1;
            for (BetDetails summaryDetailBean : summaryDetailList) {
                String matchCaption = summaryDetailBean.getMatchCaption();
                // Same joining rule as the stake detail variant, applied to BetDetails captions.
                if (index == 1 && index == totalMatches) {
                    // Do nothing.
                } else if (index == 1 || index == totalMatches) {
                    if (index != 1 && index == totalMatches) {
                        // If it is last match, add "and".
                        String and = context.getString(R.string.sharing_matches_description_and);
                        matchesDescriptionBuffer.append(" " + and + " ");
                    }
                } else {
                    matchesDescriptionBuffer.append(", ");
                }
                // Append the match caption.
                matchesDescriptionBuffer.append(matchCaption);
                index++;
            }
        }
        return matchesDescriptionBuffer.toString();
    }

    /**
     * Generate the matches description for a given selectionCursor.
     * 
     * @param context
     *            The Context.
     * @param selectionCursor
     *            The selection cursor.
     * @return The matches description text.
     */
    public static String generateMatchesDescriptionWithSelectionCursor(Context context, Cursor selectionCursor) {
        StringBuffer matchesDescriptionBuffer = new StringBuffer();
        // An empty cursor makes moveToFirst() return false, so the result is "". The loop leaves
        // the cursor after its last row.
        if (selectionCursor != null && selectionCursor.moveToFirst()) {
            // Throws IllegalArgumentException when the cursor has no "selectionCaption" column.
            int matchCaptionColumnIndex = selectionCursor.getColumnIndex("selectionCaption");
            Preconditions
                            .checkArgument(matchCaptionColumnIndex > -1, "SelectionCursor must contains matchCaption.");
            while (!selectionCursor.isAfterLast()) {
                String matchCaption = selectionCursor.getString(matchCaptionColumnIndex);
                // The cursor position replaces the index counter used by the list variants; first
                // and last are checked the same way.
                if (selectionCursor.isFirst() && selectionCursor.isLast()) {
                    // Do nothing.
                } else if (selectionCursor.isFirst() || selectionCursor.isLast()) {
                    if (!selectionCursor.isFirst() && selectionCursor.isLast()) {
                        // If it is last match, add "and".
                        String and = context.getString(R.string.sharing_matches_description_and);
                        matchesDescriptionBuffer.append(" " + and + " ");
                    }
                } else {
                    matchesDescriptionBuffer.append(", ");
                }
                // Append the match caption.
                matchesDescriptionBuffer.append(matchCaption);
                selectionCursor.moveToNext();
            }
        }
        return matchesDescriptionBuffer.toString();
    }

    /**
     * Generate the URL for a given external bet id.
     * 
     * @param context
     *            The Context.
     * @param ExternalBetId
     *            The social sharing external betid.
     * @return The sharing URL.
     */
    public static String generateURLWithStakeDetailsCursor(Context context, Integer ExternalBetId) {
        // A null id gives "". Messages built on top of it then end with the suffix and a trailing
        // space.
        if (ExternalBetId != null) {

            // FR and IT use the hard-coded templates above. Every other app version formats the
            // localized sharing_url_com resource with the id.
            if (GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion) {
                return String.format(SHARING_URL_FR, ExternalBetId);
            } else if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
                return String.format(SHARING_URL_IT, ExternalBetId);
            } else {
                return context.getString(R.string.sharing_url_com, ExternalBetId);
            }

        } else {
            return new String();
        }
    }

    /**
     * Generate the URL for a given selectionCursor.
     * 
     * @param context
     *            The Context.
     * @param selectionCursor
     *            The selection cursor.
     * @return The sharing URL.
     */
    public static String generateURLWithSelectionCursor(Context context, Cursor selectionCursor) {
        // Repositions the cursor itself, so it still works after the description builder has moved
        // the cursor past its last row.
        if (selectionCursor != null && selectionCursor.moveToFirst()) {
            int matchIdColumnIndex = selectionCursor.getColumnIndex("matchId");
            Preconditions.checkArgument(matchIdColumnIndex > -1, "selectionCursor must contains id.");
            // Only the first row's matchId is used, even when the cursor holds several selections.
            int matchId = selectionCursor.getInt(matchIdColumnIndex);
            if (GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion) {
                return String.format(SHARING_URL_FR, matchId);
            } else if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
                return String.format(SHARING_URL_IT, matchId);
            } else {
                return context.getString(R.string.sharing_url_com, matchId);
            }
        } else {
            return new String();
        }
    }

    /**
     * Generate the subject for a given stake detail list.
     * 
     * @param context
     *            The Context.
     * @param stakeDetailList
     *            The List<StakeDetailsBean> pointing to the whole detail bet.
     * @return The subject.
     */
    public static String generateSubjectWithStackDetailsCursor(Context context, List<StakeDetailsBean> stakeDetailList) {
        // Result is prefix + " " + description + ".", so an empty list yields the prefix followed
        // by " .".
        return new StringBuilder(context.getString(R.string.sharing_subject_prefix)).append(" ")
                        .append(generateMatchesDescriptionWithStakeDetailCursor(context, stakeDetailList))
                        .append(".").toString();
    }

    /**
     * Generate the subject for a given summary detail list.
     * 
     * @param context
     *            The Context.
     * @param summaryDetailList
     *            The list of summaryDetail bet.
     * @return The subject.
     */
    public static String generateSubjectWithSummaryDetailsCursor(Context context,
                    List<BetDetails> summaryDetailList) {
        return new StringBuilder(context.getString(R.string.sharing_subject_prefix)).append(" ")
                        .append(generateMatchesDescriptionWithSummarDetailCursor(context, summaryDetailList))
                        .append(".").toString();
    }

    /**
     * Generate the subject for a given selectionCursor.
     * 
     * @param context
     *            The Context.
     * @param selectionCursor
     *            The selection cursor.
     * @return The subject.
     */
    public static String generateSubjectWithSelectionCursor(Context context, Cursor selectionCursor) {
        return new StringBuilder(context.getString(R.string.sharing_subject_prefix)).append(" ")
                        .append(generateMatchesDescriptionWithSelectionCursor(context, selectionCursor)).append(".")
                        .toString();
    }

    /**
     * Generate the message for a given stake detail list.
     * 
     * @param context
     *            The Context.
     * @param stackDetailList
     *            The list of stackDetail bet.
     * @param externalBetId
     *            The externalBetId.
     * @return The message.
     */
    public static String generateMessageWithStakeDetailsCursor(Context context,
                    List<StakeDetailsBean> stackDetailList, Integer externalBetId) {
        return new StringBuilder(context.getString(R.string.sharing_message_prefix)).append(" ")
                        .append(generateMatchesDescriptionWithStakeDetailCursor(context, stackDetailList))
                        .append(" ").append(context.getString(R.string.sharing_message_suffix)).append(" ")
                        .append(generateURLWithStakeDetailsCursor(context, externalBetId)).toString();

    }

    /**
     * Generate the message for a given summary detail list.
     * 
     * @param context
     *            The Context.
     * @param summaryDetailList
     *            The list of summaryDetail bet.
     * @param externalBetId
     *            The externalBetId.
     * @return The message.
     */
    public static String generateMessageWithSummarDetailsCursor(Context context, List<BetDetails> summaryDetailList,
                    Integer externalBetId) {
        // Reuses the stake-details URL builder, because the URL depends only on the external bet
        // id.
        return new StringBuilder(context.getString(R.string.sharing_message_prefix)).append(" ")
                        .append(generateMatchesDescriptionWithSummarDetailCursor(context, summaryDetailList))
                        .append(" ").append(context.getString(R.string.sharing_message_suffix)).append(" ")
                        .append(generateURLWithStakeDetailsCursor(context, externalBetId)).toString();

    }

    /**
     * Generate the message for a given selectionCursor.
     * 
     * @param context
     *            The Context.
     * @param selectionCursor
     *            The selection cursor.
     * @return The message.
     */
    public static String generateMessageWithSelectionCursor(Context context, Cursor selectionCursor) {
        // The description is built first and leaves the cursor after its last row. The URL builder
        // then moves back to the first row.
        return new StringBuilder(context.getString(R.string.sharing_message_prefix)).append(" ")
                        .append(generateMatchesDescriptionWithSelectionCursor(context, selectionCursor)).append(" ")
                        .append(context.getString(R.string.sharing_message_suffix)).append(" ")
                        .append(generateURLWithSelectionCursor(context, selectionCursor)).toString();
    }

    public SocialNetwork getNetwork() {
        return mNetwork;
    }

    public void setNetwork(SocialNetwork network) {
        this.mNetwork = network;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public URL getURL() {
        return mURL;
    }

    public void setURL(URL URL) {
        this.mURL = URL;
    }

    @Override
    public String toString() {
        String network = null;
        // Switching on a null mNetwork throws NullPointerException, so the network must be set
        // before toString() is called.
        switch (mNetwork) {
            case ALL:
                network = "All";
                break;
            case FACEBOOK:
                network = "Facebook";
                break;
            case TWITTER:
                network = "Twitter";
                break;
            case MAIL:
                network = "Mail";
                break;
            // Unreachable for the four current constants. A new constant would fall through here,
            // and toString() would return null.
            default:
                break;
        }
        return network;
    }
}
