/*
 * Builds the match header above the markets list and keeps it in step with the user's favorite
 * contestants. The constructor inflates the block into the parent layout and registers this holder
 * with a ContestantMatchLoader and with the UserFavoriteMatchesManager. bindScore fills the date,
 * caption, highlighted-event image and photo; for a logged-in user and an "A - B" caption it also
 * asks for the two contestants. onDataChanged stores their ids and shows two favorite toggles, a
 * click sends an add or delete request, and onFavoriteMatchDataChanged unlocks the toggles. detach
 * unregisters both listeners.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.favorites.cache.FavoriteMatch;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;
import fr.teltabex.betclic.favorites.model.ContestantMatch;
import fr.teltabex.betclic.favorites.request.AddFavoriteManager;
import fr.teltabex.betclic.favorites.request.DeleteFavoriteManager;
import fr.teltabex.betclic.screen.markets.ContestantMatchLoader;
import fr.teltabex.betclic.screen.markets.widgets.MatchPhotoLoader;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Support class managing backing the match block view created on top of the markets list.
 */
public class MatchBlockHolder implements View.OnClickListener, UserFavoriteMatchesManager.FavoriteMatchListener,
        ContestantMatchLoader.ContestantMatchListener {

    /**
     * Positions in the contestant list: entry 0 backs the first toggle and entry 1 the second.
     */
    private static final Integer FIRST_INDEX = 0;
    private static final Integer SECOND_INDEX = 1;

    private final FrameLayout parentLayout;

    private final View rootView;
    private final FrameLayout photoLayout;
    private final ProgressBar photoProgress;
    private final ImageView photoImage;
    private final ProgressBar emptyProgress;
    private final TextView dateTimeText;
    private final TextView captionText;
    /**
     * True from construction until detach, and showPhoto checks it so no photo load starts on a
     * detached holder.
     */
    private final AtomicBoolean attached;

    // Favorit informations
    private final UserFavoriteMatchesManager favoritesManager;

    private final CheckedTextView firstFavoriteView;
    private final CheckedTextView secondFavoriteView;
    private final ProgressBar firstFavoriteProgress;
    private final ProgressBar secondFavoriteProgress;

    private final RelativeLayout favoriteContent;
    private final ContestantMatchLoader presenter;

    /**
     * These stay null until onDataChanged fills them, and onFavoriteMatchDataChanged waits until
     * all four are set.
     */
    private Integer firstContestantId;
    private Integer secondContestantId;
    private Integer firstContestantTypeId;
    private Integer secondContestantTypeId;

    private final Integer matchId;

    private final ImageView specialEventImage;

    /**
     * Plain value holder read by bindScore; competitionPhaseId is compared with the highlighted
     * event id.
     */
    public static class ScoreMatch {
        public String photoUrl;
        public String dateTime;
        public String caption;
        public Integer competitionPhaseId;
    }

    public MatchBlockHolder(final FrameLayout aParentLayout, final Integer aMatchId) {
        super();
        Preconditions.checkNotNull(aParentLayout, "Parent layout cannot be null");
        Preconditions.checkNotNull(aMatchId, "aMatchId  cannot be null");

        attached = new AtomicBoolean(true);
        matchId = aMatchId;
        parentLayout = aParentLayout;
        favoritesManager = UserFavoriteMatchesManager.getInstance(parentLayout.getContext().getApplicationContext());

        // Looked up before the inflate, so this progress bar comes from the parent layout itself
        // rather than from the inflated block.
        emptyProgress = (ProgressBar) parentLayout.findViewById(R.id.prelive_match_header_empty_progress);
        // With attachToRoot set to true the block is added to the parent, which is why the lookups
        // that follow search the parent layout.
        LayoutInflater.from(aParentLayout.getContext()).inflate(R.layout.markets_screen_match_block, parentLayout, true);

        rootView = parentLayout.findViewById(R.id.root_match_view);
        photoLayout = (FrameLayout) parentLayout.findViewById(R.id.markets_screen_match_photo_layout);
        photoProgress = (ProgressBar) parentLayout.findViewById(R.id.markets_screen_match_photo_progressbar);
        photoImage = (ImageView) parentLayout.findViewById(R.id.markets_screen_match_photo_image);
        dateTimeText = (TextView) parentLayout.findViewById(R.id.markets_screen_match_datetime_text);
        captionText = (TextView) parentLayout.findViewById(R.id.markets_screen_match_caption_text);

        firstFavoriteView = (CheckedTextView) parentLayout.findViewById(R.id.first_match_favorit);
        specialEventImage = (ImageView) parentLayout.findViewById(R.id.special_event_image);

        // Stays hidden unless bindScore finds that the match belongs to the highlighted event.
        specialEventImage.setVisibility(View.GONE);
        firstFavoriteView.setOnClickListener(this);
        secondFavoriteView = (CheckedTextView) parentLayout.findViewById(R.id.second_match_favorit);
        secondFavoriteView.setOnClickListener(this);

        firstFavoriteProgress = (ProgressBar) parentLayout.findViewById(R.id.progress_bar_first_favorite);
        secondFavoriteProgress = (ProgressBar) parentLayout.findViewById(R.id.progress_bar_second_favorite);

        favoriteContent = (RelativeLayout) parentLayout.findViewById(R.id.favorit_content);
        presenter = new ContestantMatchLoader();

        // Both registrations keep a reference to this holder until detach removes them.
        presenter.addListener(this);
        favoritesManager.addListener(this);

    }

    protected void bindScore(final ScoreMatch scoreMatch) {
        Preconditions.checkNotNull(scoreMatch, "ScroreMatch cannot be null");

        String photoUrl = scoreMatch.photoUrl;

        String dateTime = scoreMatch.dateTime;
        String caption = scoreMatch.caption;
        Integer competitionPhaseId = scoreMatch.competitionPhaseId;

        final boolean hasPhoto = !TextUtils.isEmpty(photoUrl);

        dateTimeText.setText(dateTime);
        captionText.setText(caption);

        // Contestants are requested only for captions containing " - " and only when a user id
        // exists; otherwise the favorite toggles get no text here.
        if (caption != null && caption.contains(" - ")) {
            if (AuthenticationManager.getInstance().getUserId() != null) {
                Integer aLocaleId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
                presenter.requestContestants(matchId, aLocaleId);
                // Extracting last occurence of the caption to manage matchs having names like
                // "BNP Paribas Arena - Nouveau Palais des Sports - New York Rangers"
                int indexEnd = caption.lastIndexOf(" - ");
                // Splits on the last separator. For "Lyon - Paris", lastIndexOf gives 4, so the
                // first toggle reads "Lyon" and the second, starting at 4 + 3 = 7, reads "Paris".
                // For "A - B - C" the two texts are "A - B" and "C".
                firstFavoriteView.setText(caption.substring(0, indexEnd));
                secondFavoriteView.setText(caption.substring(indexEnd + 3, caption.length()));
            }

        }

        final GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
        final Integer specialEventId = globalSettingsManager.getHighlightedEventId();
        final String specialEventImageLink = globalSettingsManager.getHighlightedEventPreliveImageLink();

        // When a highlighted event id is set, competitionPhaseId must be non-null because equals
        // is called on it. The image is loaded into the hidden view, which is then made visible.
        if (specialEventId != null && competitionPhaseId.equals(specialEventId) && specialEventImageLink != null) {
            Logger.i("competitionPhaseId ", "competitionPhaseId %s is equal to specialEvent %s",
                    new Object[] { competitionPhaseId, specialEventId });
            new ImageLoader(parentLayout).loadInto(specialEventImageLink, R.id.special_event_image);

            specialEventImage.setVisibility(View.VISIBLE);
        }

        // The block is shown and the loading spinner hidden only once bindScore has filled the
        // texts.
        rootView.setVisibility(View.VISIBLE);
        emptyProgress.setVisibility(View.GONE);

        showPhoto(hasPhoto, photoUrl);
    }

    /**
     * release the cache from some references to allow the GC to performs
     */
    public void detach() {

        // After this, showPhoto does nothing and neither the loader nor the manager calls back
        // into this holder. The inflated views stay in the parent.
        attached.set(false);
        presenter.removeListener(this);
        favoritesManager.removeListener(this);
    }

    /**
     * Show the photos in the match, or hide the photo layout when there is none.
     */
    private void showPhoto(final boolean aHasPhoto, final String anUrl) {
        // After detach this returns at once, so a late bind does not start loading a photo into
        // the block.
        if (attached == null || !attached.get() || photoImage == null || photoLayout == null || photoProgress == null) {
            return;
        }
        if (aHasPhoto) {
            photoLayout.setVisibility(View.VISIBLE);
            MatchPhotoLoader.loadMatchPhoto(photoLayout, photoImage, photoProgress, anUrl);
        } else {
            photoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // toggle runs first so the update methods read the new checked state. The view then stays
        // disabled, with its spinner shown, until onFavoriteMatchDataChanged enables it again.
        case R.id.first_match_favorit:
            firstFavoriteView.toggle();
            firstFavoriteView.setEnabled(false);
            firstFavoriteProgress.setVisibility(View.VISIBLE);
            updateFirstFavorite();
            break;

        case R.id.second_match_favorit:

            secondFavoriteView.toggle();
            secondFavoriteView.setEnabled(false);
            secondFavoriteProgress.setVisibility(View.VISIBLE);
            updateSecondFavorite();
            break;

        default:
            break;

        }
    }

    private void updateSecondFavorite() {
        // Checked after the click means add and unchecked means delete, both for the stored second
        // contestant and the current user id.
        if (secondFavoriteView.isChecked()) {
            AddFavoriteManager.getInstance().addContestantFavorite(AuthenticationManager.getInstance().getUserId(),
                    secondContestantId, secondContestantTypeId, false);
        } else {
            DeleteFavoriteManager.getInstance().deleteContestantFavorite(AuthenticationManager.getInstance().getUserId(),
                    secondContestantId, secondContestantTypeId, false);
        }
    }

    private void updateFirstFavorite() {
        // Follows the same rule as updateSecondFavorite, applied to the first contestant.
        if (firstFavoriteView.isChecked()) {
            AddFavoriteManager.getInstance().addContestantFavorite(AuthenticationManager.getInstance().getUserId(),
                    firstContestantId, firstContestantTypeId, false);
        } else {
            DeleteFavoriteManager.getInstance().deleteContestantFavorite(AuthenticationManager.getInstance().getUserId(),
                    firstContestantId, firstContestantTypeId, false);
        }
    }

    @Override
    public void onDataChanged(List<ContestantMatch> aMatchs) {
        // The list needs at least two entries; with fewer, List.get throws
        // IndexOutOfBoundsException.
        firstContestantId = aMatchs.get(FIRST_INDEX).getExternalId();
        firstContestantTypeId = aMatchs.get(FIRST_INDEX).getContestantTypeId();

        secondContestantId = aMatchs.get(SECOND_INDEX).getExternalId();
        secondContestantTypeId = aMatchs.get(SECOND_INDEX).getContestantTypeId();

        refreshFavoriteChecks();
    }

    private void refreshFavoriteChecks() {

        // Check states are taken from the favorites manager and replace whatever the clicks had
        // set. After that, the toggles are shown in place of the plain caption text.
        boolean OddIsFirstcontestantFavorite = favoritesManager.isFavoriteMatch(firstContestantId, firstContestantTypeId);
        firstFavoriteView.setChecked(OddIsFirstcontestantFavorite);

        boolean OddIsSecondcontestantFavorite = favoritesManager.isFavoriteMatch(secondContestantId, secondContestantTypeId);
        secondFavoriteView.setChecked(OddIsSecondcontestantFavorite);

        favoriteContent.setVisibility(View.VISIBLE);
        captionText.setVisibility(View.GONE);
    }

    @Override
    public void onFavoriteMatchDataChanged(List<FavoriteMatch> aMatchs) {
        // Does nothing until onDataChanged has stored all four ids. After that, any favorites
        // change unlocks both toggles, not only the one that was clicked.
        if (firstContestantId == null || firstContestantTypeId == null || secondContestantId == null || secondContestantTypeId == null) {
            return;
        }
        firstFavoriteView.setEnabled(true);
        firstFavoriteProgress.setVisibility(View.GONE);

        secondFavoriteView.setEnabled(true);
        secondFavoriteProgress.setVisibility(View.GONE);

        refreshFavoriteChecks();
    }
}
